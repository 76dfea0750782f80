// Stand-in for the Google Mobile Ads full-screen ad activity: never started, only named.
package com.google.android.gms.ads;

import android.app.Activity;

public final class AdActivity extends Activity {
}
