package com.game.lormetor.data.model.preprocessing;

/**
 * One paintable region: its group number (index), its colour and the point its number sits on.
 */
public class Block {
    private int index;
    /**
     * There is no setter for color, so it keeps the value the object was built with, 0 by default.
     */
    private int color;
    private CenterPoint centerPoint;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getColor() {
        return color;
    }

    public CenterPoint getCenterPoint() {
        return centerPoint;
    }

    public void setCenterPoint(CenterPoint centerPoint) {
        this.centerPoint = centerPoint;
    }
}
