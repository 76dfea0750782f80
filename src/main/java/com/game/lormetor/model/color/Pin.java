package com.game.lormetor.model.color;

import java.io.Serializable;

/**
 * One painted pixel-art cell and the colour put on it.
 */
public class Pin implements Serializable {
    /**
     * These fields make up the serialized form, so changing them changes how stored pins are read.
     */
    public int x;
    public int y;
    public int color;

    public Pin(int x, int y, int color) {
        this.x = x;
        this.y = y;
        this.color = color;
    }
}
