/*
 * An IOException whose message is always the fixed text below.
 */
package com.game.lormetor.data.rest.exception;

import java.io.IOException;

public class NoConnectivityException extends IOException {
    @Override
    public String getMessage() {
        return "no network connection!";
    }
}
