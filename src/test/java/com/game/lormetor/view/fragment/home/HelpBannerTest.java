/*
 * Checks the fill help banner, added straight into the main screen's container: its dialog offers
 * 5, and when the rewarded video is not ready the tap grants neither tips nor fills and a toast
 * says so.
 */
package com.game.lormetor.view.fragment.home;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.game.lormetor.HostTest;
import com.game.lormetor.utils.Util;
import com.game.lormetor.view.activity.MainActivity;
import com.lormetor.pokepix.colornumber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HelpBannerTest extends HostTest {

    @Test
    public void theFillOfferGrantsNothingWithoutAnAd() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HelpBannerFragment banner = HelpBannerFragment.newInstance(HelpBannerFragment.TypeHelp.FILL);
        // commitNow attaches the banner synchronously, so getView is non-null on the following
        // lines.
        main.getSupportFragmentManager().beginTransaction().add(R.id.fr_main, banner).commitNow();
        // Both counters are captured before the tap, so the assertions can show they did not
        // change.
        int tips = Util.getTips(), fills = Util.getFillNumber();
        banner.getView().findViewById(R.id.btnAction).performClick();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("5", ((TextView) offer.findViewById(R.id.numberCollect)).getText().toString());
        offer.findViewById(R.id.btnWatchVideo).performClick();
        // Idling the main looper runs any posted work before the toast text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Reward isn't ready", ShadowToast.getTextOfLatestToast());
        assertEquals(tips, Util.getTips());
        assertEquals(fills, Util.getFillNumber());
    }
}
