/*
 * Tests the themes list and its theme screens, and holds static helpers that BundledLibraryTest
 * also uses. mainShowing puts a fragment on the main screen after the user has loaded, click taps
 * a RecyclerView row once its holder exists, and assertStarted checks a started intent's screen,
 * picture id and name. A tap on the first theme opens ThemesActivity, whose grid starts play or
 * the result screen. The VIP theme opens once coins are spent, but watching a video with no reward
 * ready opens nothing.
 */
package com.game.lormetor.view.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.game.lormetor.HostTest;
import com.game.lormetor.utils.ChallengeUtil;
import com.game.lormetor.utils.DatabaseHelper;
import com.game.lormetor.view.activity.MainActivity;
import com.game.lormetor.view.activity.PixelGameOverActivity;
import com.game.lormetor.view.activity.PlayActivity;
import com.game.lormetor.view.activity.ThemesActivity;
import com.lormetor.pokepix.colornumber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ThemesTest extends HostTest {

    /** The main screen once its user is loaded, showing the given fragment. */
    static MainActivity mainShowing(Fragment fragment, String tag) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.findViewById(R.id.tvNameUser);
        waitFor("the user's name", () -> name.getText().length() > 0);
        main.showFragment(fragment, tag, false);
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    static void click(RecyclerView rv, int position) {
        // A row has a holder only once it is laid out, so reading it any earlier would give null
        // and the click would throw.
        waitFor("row " + position, () -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    static void assertStarted(Intent intent, Class<?> screen, String id, String name) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // PlayActivity is checked with its own extra constants. Every other screen here is checked
        // with the literal keys "ex image id" and "ex image name".
        assertEquals(id, intent.getStringExtra(screen == PlayActivity.class ? PlayActivity.EX_COLOR_IMAGE_ID : "ex image id"));
        assertEquals(name, intent.getStringExtra(screen == PlayActivity.class ? PlayActivity.EX_COLOR_IMAGE_NAME : "ex image name"));
    }

    @Test
    public void aThemeListsItsPicturesAndOpensPlayOrTheResult() {
        // px_tree is marked finished. In the first theme's grid, row 0 (px_flower) therefore
        // starts play and row 1 (px_tree) opens the result screen.
        DatabaseHelper.saveStatus(app, "px_tree", true);
        ThemesFragment fragment = new ThemesFragment();
        MainActivity main = mainShowing(fragment, ThemesFragment.TAG);
        click(fragment.getView().findViewById(R.id.rv_themes), 0);
        ThemesActivity themes = follow(main, ThemesActivity.class);
        RecyclerView grid = themes.findViewById(R.id.rv_themes);
        assertEquals(3, grid.getAdapter().getItemCount());

        click(grid, 0);
        assertStarted(shadowOf(themes).getNextStartedActivity(), PlayActivity.class, "px_flower", "Flower");
        // Starting play records px_flower first in the in-progress list.
        assertEquals("px_flower", DatabaseHelper.getInProgressList(app).get(0).imageId);
        click(grid, 1);
        assertStarted(shadowOf(themes).getNextStartedActivity(), PixelGameOverActivity.class, "px_tree", "Tree");
    }

    @Test
    public void aVipThemeOpensForCoinsButNotWithoutAReward() {
        ThemesFragment fragment = new ThemesFragment();
        MainActivity main = mainShowing(fragment, ThemesFragment.TAG);
        RecyclerView rv = fragment.getView().findViewById(R.id.rv_themes);
        click(rv, 1);
        // With no reward ready, watching the video leaves the theme closed: after the looper
        // idles, no activity has been started.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWatchVideo).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivity());

        // Granting exactly COIN_OPEN_THEME_VIP lets btnUseVideo open the theme and bring the
        // balance down to 0. The theme that opens is titled Home.
        ChallengeUtil.upCoin(ChallengeUtil.COIN_OPEN_THEME_VIP);
        click(rv, 1);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnUseVideo).performClick();
        assertEquals(0, ChallengeUtil.getCoin());
        assertEquals("Home", ((TextView) follow(main, ThemesActivity.class).findViewById(R.id.txt_themes_title)).getText().toString());
    }
}
