/*
 * Pairs a number with a count of areas. Both are plain mutable ints with no checks, so zero or
 * negative values pass through unchanged.
 */
package com.game.lormetor.model.color;

public class NumberArea {
    int number;
    int countArea;

    public NumberArea(int number, int countArea) {
        this.number = number;
        this.countArea = countArea;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getCountArea() {
        return countArea;
    }

    public void setCountArea(int countArea) {
        this.countArea = countArea;
    }
}
