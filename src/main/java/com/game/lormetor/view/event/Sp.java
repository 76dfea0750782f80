/*
 * Holds string keys for stored values, such as counts, flags, names, versions, ad identifiers and
 * rating state, plus a single integer constant.
 */
package com.game.lormetor.view.event;

public interface Sp {
    /**
     * Fields declared in an interface are implicitly public static final, so none of these can be
     * reassigned and the modifiers add nothing.
     */
    public static String SP_FB_URL = "sp fb url";
    public static String SP_IS_FAQ = "is faq";
    public static String SP_NAME_USER = "name_user";
    public static String SP_MORE_APPS = "sp more apps";
    public static String SP_MORE_APP_UP = "sp more app up";
    /**
     * Constant names and their text differ in places, for example SP_TOTAL_FILL holds "total pill"
     * and SP_IS_FREE5DAY holds "is free 4 day", so go by the text, not the name.
     */
    public static String SP_TOTAL_FILL = "total pill";
    public static String SP_TOTAL_POURING = "total pouring";
    public static String SP_TOTAL_TIPS = "total tips";
    public static String SP_KEY = "sp key";
    public static String KEY_COUNT_GAME_PLAY = "game_play";
    public static String KEY_COUNT_IMAGE_BY_USER = "image_by_user";
    public static String KEY_COUNT_BACK_PRESS = "back_press";
    public static String SP_IS_FREE5DAY = "is free 4 day";
    public static String SP_APP_NAME = "app name";
    public static String SP_NAME_DATA_VERSION = "data_version";
    public static String SP_TMP_FILE_VER = "tmp file version";
    public static String SP_APP_RUNNING = "app_running";
    public static String SP_CHECK_FIRST_ON_DAY = "fisrtday";

    /**
     * The four ad-related keys, for banner, interstitial, app id and video.
     */
    public static String SP_ADS_BANNER_ID ="ads banner id" ;
    public static String SP_ADS_INTERSTITIAL_ID = "ads interstitial id";
    public static String SP_ADS_APP_ID = "ads app id";
    public static String SP_ADS_VIDEO = "ads video";

    public static String KEY_RATING_SUCCESS = "rating_succes";
    public static String KEY_FIRST_UPLOAD_PICTURE = "first_upload";
    public static String SP_INTER_INC = "inter inc";
    /**
     * The only int and the only lowercase name here, with value 5.
     */
    public static int sp_inter_inc_const =5;
}
