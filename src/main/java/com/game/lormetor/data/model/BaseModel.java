package com.game.lormetor.data.model;

/**
 * Base response type whose alert text is inherited by the response models that extend it.
 */
public class BaseModel {
    String alert;

    public String getAlert() {
        return alert;
    }
}
