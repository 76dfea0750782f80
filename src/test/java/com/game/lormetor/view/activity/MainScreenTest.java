/*
 * Robolectric tests of the main screen, using the app context, device value, waitFor and follow
 * inherited from HostTest. Each test starts MainActivity through start(), which waits until the
 * user's name is shown. It then clicks views and reads the newest dialog from
 * ShadowDialog.getLatestDialog(), so every dialog check must come after the click that opens that
 * dialog. The tests cover the daily gift and challenge reset, which depend on a day stored in
 * shared preferences; the avatar menu and the screens it opens; and the exit and rating dialogs on
 * back, with the feedback read back from Firebase.
 */
package com.game.lormetor.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.lormetor.HostTest;
import com.game.lormetor.data.model.Challenge;
import com.game.lormetor.utils.ChallengeUtil;
import com.game.lormetor.utils.Util;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.lormetor.pokepix.colornumber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainScreenTest extends HostTest {

    /** The first start of a day shows the gift (close: no tip, collect: one) and resets the challenges; a second start that day shows nothing. */
    @Test
    public void firstStartOfTheDayShowsTheGiftOnce() {
        // Seeds a challenge before the first start, so the reset that start performs has something
        // to clear. The count check below expects seven challenges at process 0 and not collected.
        ChallengeUtil.setChallenge(new Challenge(ChallengeUtil.CHALLENGE_ID_BEGIN, 3, "", "", 1, 1, 0, true));
        start();
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift.isShowing());
        gift.findViewById(R.id.btnClose).performClick();
        // Closing the gift grants nothing, so tips stay at 3. Collecting on a later day raises
        // them to 4.
        assertEquals(3, Util.getTips());
        assertEquals(7, ChallengeUtil.getListChallenge().stream().filter(c -> c.getProcess() == 0 && !c.isCollectSucces()).count());

        // A second start on the same day opens no dialog, so the newest dialog is still the same
        // gift instance.
        start();
        assertSame(gift, ShadowDialog.getLatestDialog());

        // Writing an earlier day under the "fisrtday" key makes the next start count as the day's
        // first launch again.
        app.getSharedPreferences("sp key", Context.MODE_PRIVATE).edit().putString("fisrtday", "2000/01/01").apply();
        start();
        Dialog next = ShadowDialog.getLatestDialog();
        // Comparing identity proves this is a newly created dialog and not the old gift shown
        // again.
        assertTrue(next != gift && next.isShowing());
        next.findViewById(R.id.btnCollect).performClick();
        assertEquals(4, Util.getTips());
        assertFalse(next.isShowing());
    }

    /** The avatar header opens the menu; each entry opens its screen or dialog (the shop's Go Premium the shop), the header the own profile, next the first top user. */
    @Test
    @SuppressWarnings("unchecked")
    public void leftMenuOpensEachEntry() {
        MainActivity main = start();
        // Index i maps to menu place i + 2. For example, index 0 clicks place 2 and expects
        // TopUserActivity; index 3 clicks place 5 and expects PopularActivity.
        Class<?>[] screens = {TopUserActivity.class, NewWorkActivity.class, FollowingActivity.class, PopularActivity.class};
        for (int i = 0; i < screens.length; i++) {
            // menuItem reopens the menu each time, because opening a screen leaves the earlier
            // menu dialog behind.
            menuItem(main, i + 2).performClick();
            // The cast is unchecked because the array holds Class<?>, which is why the method
            // carries @SuppressWarnings.
            follow(main, (Class<? extends Activity>) screens[i]);
        }
        menuItem(main, 1).performClick();
        // Place 1 opens the shop dialog. Its Go Premium button must both dismiss the dialog and
        // open ShopActivity.
        Dialog shop = ShadowDialog.getLatestDialog();
        shop.findViewById(R.id.tvGoPremium).performClick();
        assertFalse(shop.isShowing());
        assertEquals("Unlocks available: 0", ((TextView) follow(main, ShopActivity.class).findViewById(R.id.txtUnlockVipAvailable)).getText().toString());
        // Place 6 is identified only by a RatingBar somewhere in its dialog's view tree.
        menuItem(main, 6).performClick();
        assertNotNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RatingBar.class));

        Dialog menu = openMenu(main);
        assertEquals(Util.getUser().getName(), ((TextView) menu.findViewById(R.id.tvTitleUser)).getText().toString());
        menu.findViewById(R.id.svAvataUser).performClick();
        UserDetailActivity own = follow(main, UserDetailActivity.class);
        assertEquals(Util.getUser().getName(), ((TextView) own.findViewById(R.id.tvTitleUser)).getText().toString());
        // btnNext on the menu header is expected to open the profile of the first top user.
        openMenu(main).findViewById(R.id.btnNext).performClick();
        UserDetailActivity top = follow(main, UserDetailActivity.class);
        assertEquals("Anna", ((TextView) top.findViewById(R.id.tvTitleUser)).getText().toString());
    }

    /** Back asks to exit; the fourth press asks for a rating, which is stored, sent as feedback and, at 4+, asks for the review. */
    @Test
    public void backShowsExitThenRatingOnTheFourthPress() {
        MainActivity main = start();
        // Each of the first three presses shows a plain exit dialog with no RatingBar. Its
        // negative button keeps the activity running.
        for (int press = 1; press <= 3; press++) {
            main.onBackPressed();
            AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
            assertNull(find(exit.getWindow().getDecorView(), RatingBar.class));
            click(exit.getButton(DialogInterface.BUTTON_NEGATIVE));
        }
        assertFalse(main.isFinishing());
        // The shadow application refuses to bind this action, so the in-app review connection
        // cannot be made in the host.
        shadowOf(app).declareActionUnbindable("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE");
        main.onBackPressed();
        AlertDialog rating = (AlertDialog) ShadowDialog.getLatestDialog();
        find(rating.getWindow().getDecorView(), RatingBar.class).setRating(5);
        // Adding the device value makes the text specific, so the contains check on the whole
        // feedback node below matches this entry.
        String message = "Lovely " + device;
        find(rating.getWindow().getDecorView(), EditText.class).setText(message);
        click(rating.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(Util.isRatingSucces());
        // A StringBuilder is used because the lambda below needs an effectively final variable
        // that the callback can still fill in.
        StringBuilder feedback = new StringBuilder();
        // Reads the whole "feedback" node once. Its string form has to contain the submitted
        // message.
        FirebaseDatabase.getInstance().getReference("feedback").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                feedback.append(dataSnapshot.getValue());
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        // The Firebase callback arrives later, so waitFor polls until something has been appended.
        waitFor("the feedback", () -> feedback.length() > 0);
        assertTrue(feedback.toString().contains(message));
        // No store app in the host: the review request is refused and the screen stays.
        waitFor("the review request", () -> ShadowLog.getLogs().stream().anyMatch(l -> l.tag.equals("ReviewError")));
        assertFalse(main.isFinishing());

        // After the rating, the next press shows the exit dialog again, and its positive button
        // finishes the activity.
        main.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        click(exit.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(main.isFinishing());
    }

    private MainActivity start() {
        // setup() drives create, start and resume. The name is filled in later, so callers wait
        // for it before clicking anything.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.tvNameUser);
        waitFor("the user's name", () -> name.getText().length() > 0);
        return main;
    }

    private static Dialog openMenu(MainActivity main) {
        main.findViewById(R.id.holderAvatar).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        // getLatestDialog returns whichever dialog is newest, so checking for rvMenu confirms that
        // the menu is the one shown.
        assertNotNull(menu.findViewById(R.id.rvMenu));
        return menu;
    }

    /** The menu's row for the given place, 1 = Shop ... 6 = Rate us. */
    private static View menuItem(MainActivity main, int place) {
        RecyclerView rv = openMenu(main).findViewById(R.id.rvMenu);
        // The rows are laid out after the dialog appears. Waiting for all six keeps getChildAt in
        // range; for example, place 6 reads child 5.
        waitFor("the menu rows", () -> rv.getChildCount() == 6);
        return rv.getChildAt(place - 1);
    }

    /** Dialog buttons answer through the main looper. */
    private static void click(View button) {
        button.performClick();
        // idle() runs every task queued on the main looper, so the button's listener has finished
        // when this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends View> T find(View view, Class<T> type) {
        // Depth-first, pre-order search that checks the view itself before its children and
        // returns the first match. It returns null when nothing matches, and the exit-dialog
        // checks depend on that null.
        if (type.isInstance(view)) return (T) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
