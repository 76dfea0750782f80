/*
 * Holds two string keys, one for an ad timeout and one for a splash switch.
 */
package com.game.lormetor;

public class AppConstant {
    public final static String AD_TIMEOUT = "ad_timeout";
    public final static String ENABLE_SPLASH = "enable_splash";
}
