/*
 * Wraps one ImageData2 in a package-private field that getData returns.
 */
package com.game.lormetor.data.model.preprocessing;

public class ImageDataMain {
    ImageData2 data;
    public ImageDataMain() {
    }
    public ImageData2 getData() {
        return data;
    }


}
