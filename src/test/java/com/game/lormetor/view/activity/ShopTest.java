/*
 * Robolectric tests of the shop, pay and VIP-unlock screens, built directly with
 * Robolectric.buildActivity and driven by button clicks. After each step the main looper is idled
 * so work posted by the click runs. The tests then check the tip, fill and coin counters in Util
 * and ChallengeUtil and that no activity was started, showing that nothing is granted without an
 * ad or a purchase.
 */
package com.game.lormetor.view.activity;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.lormetor.HostTest;
import com.game.lormetor.utils.ChallengeUtil;
import com.game.lormetor.utils.Util;
import com.game.lormetor.view.OnDilogCallback;
import com.lormetor.pokepix.colornumber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShopTest extends HostTest {

    /** The reward row finds no ad and the purchase rows and buttons stay unpaid: nothing is granted. */
    @Test
    public void shopAndPayGrantNothingWithoutAnAdOrAPurchase() {
        ShopActivity shop = Robolectric.buildActivity(ShopActivity.class).setup().get();
        RecyclerView rows = shop.findViewById(R.id.shop_recycler);
        // The shop list is expected to show three rows, the second being the remove-ads row.
        waitFor("the shop rows", () -> rows.getChildCount() == 3);
        assertEquals(shop.getString(R.string.remove_ads), ((TextView) rows.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());
        for (int i = 0; i < 3; i++) {
            rows.getChildAt(i).findViewById(R.id.btnAction).performClick();
            // The main looper is idled after each click so anything the click posts runs before
            // the next row is tried.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Tips and fills both stay at 3, so neither the reward row nor the purchase rows added
        // anything.
        assertEquals(3, Util.getTips());
        assertEquals(3, Util.getFillNumber());
        assertNull(shadowOf(shop).getNextStartedActivity());

        PayActivity pay = Robolectric.buildActivity(PayActivity.class).setup().get();
        pay.findViewById(R.id.month_btn).performClick();
        pay.findViewById(R.id.member_btn).performClick();
        // Neither plan button finishes PayActivity or starts another activity; only the close
        // button finishes it.
        assertFalse(pay.isFinishing());
        assertNull(shadowOf(pay).getNextStartedActivity());
        pay.findViewById(R.id.img_close).performClick();
        assertTrue(pay.isFinishing());
    }

    /** Enough coins unlock and take the price; too few are refused; the video path grants nothing without an ad. */
    @Test
    public void vipUnlockPaysCoinsOrRefuses() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Adds the difference between 4 and the current balance so the test starts from 4 coins;
        // the later check of 1 means this unlock is expected to cost 3.
        ChallengeUtil.upCoin(4 - ChallengeUtil.getCoin());
        List<Integer> selected = new ArrayList<>();
        // The callback records every onSelected index, so the list size counts the unlocks
        // granted.
        OnDilogCallback callback = new OnDilogCallback() {
            @Override
            public void onSelected(int i) {
                selected.add(i);
            }

            @Override
            public void onCancel() {
            }
        };
        main.dialogOpenVip(ChallengeUtil.COIN_OPEN_PIC_VIP, 0, callback);
        Dialog vip = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.dialog_open_vip), ((TextView) vip.findViewById(R.id.textView11)).getText().toString());
        // With 4 coins, btnUseVideo takes the price: the balance goes from 4 to 1 and one
        // selection is recorded.
        vip.findViewById(R.id.btnUseVideo).performClick();
        assertEquals(1, ChallengeUtil.getCoin());
        assertEquals(1, selected.size());

        main.dialogOpenVip(ChallengeUtil.COIN_OPEN_PIC_VIP, 0, callback);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUseVideo).performClick();
        // With 1 coin left, the same button shows a toast and leaves the balance at 1.
        assertEquals("not enough videos", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ChallengeUtil.getCoin());

        main.dialogOpenVip(ChallengeUtil.COIN_OPEN_PIC_VIP, 0, callback);
        // btnWatchVideo finds no ad here, so even after idling no second selection is recorded.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWatchVideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, selected.size());
    }
}
