/*
 * One board cell. It holds a number, its original, painted, current and black-and-white colors,
 * and its position. The getters work out the displayed color, the text and highlight colors, and
 * whether the number is still shown.
 */
package com.game.lormetor.model.color;

import android.graphics.Color;

import java.io.Serializable;

public class PPixel implements Serializable {
    public int num;


    public boolean isDraw;
    public int color = Color.WHITE;
    public int origColor, paintedColor;
    public int bwColor;

    private int x,y;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getColor() {
        // White means unpainted, and such a cell shows its black-and-white color instead.
        return color == Color.WHITE ? bwColor : color;
    }

    public int getOrigColor() {
        return origColor;
    }

    public int getTextColor(int paintedColor) {
        return paintedColor == origColor && getColor() != Color.WHITE ? Color.parseColor("#535353") : Color.BLACK;
    }

    public int getPaintColor(int paintedColor) {
        return paintedColor == origColor && getColor() != Color.WHITE ? Color.parseColor("#CECECE") : Color.WHITE;
    }

    public int getNum() {
        // The number is hidden (returns 0) once the painted color equals the original.
        return origColor == paintedColor ? 0 : num;
    }

    public boolean isAlpha() {
        return getColor() == bwColor;
    }

    public boolean testPixel(int paintColor) {
        // This is true only when paintColor is this cell's target color and the cell has not yet
        // been painted with it.
        return  origColor == paintColor && paintedColor != paintColor;
    }
}
