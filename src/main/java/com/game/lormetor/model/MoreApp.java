/*
 * Serializable entry for another app, holding a position and three int values for the app's name,
 * image and link, with a plain getter and setter for each.
 */
package com.game.lormetor.model;

import java.io.Serializable;

public class MoreApp implements Serializable {
    private int position;
    /**
     * These are stored as ints, not strings, and the accessors return them unchanged.
     */
    private int rAppName;// name
    private int rAppImage;// image
    private int rAppUrl;// url

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getrAppName() {
        return rAppName;
    }

    public void setrAppName(int rAppName) {
        this.rAppName = rAppName;
    }

    public int getrAppImage() {
        return rAppImage;
    }

    public void setrAppImage(int rAppImage) {
        this.rAppImage = rAppImage;
    }

    public int getrAppUrl() {
        return rAppUrl;
    }

    public void setrAppUrl(int rAppUrl) {
        this.rAppUrl = rAppUrl;
    }
}
