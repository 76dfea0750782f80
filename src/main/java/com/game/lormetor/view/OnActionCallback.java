package com.game.lormetor.view;

/**
 * Lets a fragment hand an action, named by a string, with its data to its host.
 */
public interface OnActionCallback {
    /**
     * The receiver tells actions apart only by this string; data carries no type of its own.
     */
    void callback(String action, Object data);
}
