// Stand-in for the maker's rating library R: its names point at the app's resources of the same name.
package com.rate.control;

public final class R {
    public static final class string {
        public static final int app_name = com.lormetor.pokepix.colornumber.R.string.app_name;
    }
}
