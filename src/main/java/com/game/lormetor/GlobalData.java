/*
 * Holds a single string constant whose value matches its own name.
 */
package com.game.lormetor;

public final class GlobalData {

    public final static String TYPE_PREMIUM = "TYPE_PREMIUM";
}
