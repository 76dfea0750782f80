// Stand-in for the Google Mobile Ads error: handed to a failed show's callback.
package com.google.android.gms.ads;

public class AdError {

    public AdError(int code, String message) {
    }
}
