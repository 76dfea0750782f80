package com.game.lormetor.model.image;

/**
 * One cell position on the numbered picture.
 */
public class Pin {
    /**
     * Unlike model.color.Pin, this one carries no colour and is not Serializable.
     */
    public int x;
    public int y;

    public Pin(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
