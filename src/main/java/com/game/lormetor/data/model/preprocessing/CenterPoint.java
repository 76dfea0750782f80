package com.game.lormetor.data.model.preprocessing;

/**
 * Where a region's number is drawn; x is the row and y the column of the pixel arrays, size the
 * number's size.
 */
public class CenterPoint {
    /**
     * All three fields default to 0, so an unset point sits at the first row and column with size
     * 0.
     */
    private int x;
    private int y;
    private int size;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
