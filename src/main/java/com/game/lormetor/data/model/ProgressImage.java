/*
 * One saved progress entry for an image: an x, y position and an index value, plus a database row
 * id.
 */
package com.game.lormetor.data.model;

public class ProgressImage {

    public int id;

    public int image;

    public int x;

    public int y;

    public int index;

    /**
     * id is left at 0 here, and the DAO insert binds 0 as NULL.
     */
    public ProgressImage(int image, int x, int y, int index) {
        this.image = image;
        this.x = x;
        this.y = y;
        this.index = index;
    }

}
