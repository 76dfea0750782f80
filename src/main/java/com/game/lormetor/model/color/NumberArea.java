package com.game.lormetor.model.color;

/**
 * Pairs a color number with a count of areas.
 */
public class NumberArea {
    int number;
    int coutArea;

    public NumberArea(int number, int coutArea) {
        this.number = number;
        this.coutArea = coutArea;
    }

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public int getCoutArea() {
        return coutArea;
    }

    public void setCoutArea(int coutArea) {
        this.coutArea = coutArea;
    }
}
