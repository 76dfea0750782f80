/*
 * Tests the Mine tab of the main screen, whose two pages list pictures in progress and pictures
 * completed. Each test seeds DatabaseHelper, ImageUtils and Util with pictures of two kinds: a
 * pixel one keyed by a string id and a numbered one keyed by an int id. It then opens the tab
 * through openMine and checks the tiles, the progress text and the screen each tap starts. The
 * controller field holds the activity's lifecycle driver, so a test can stop and restart the
 * activity around a returned result.
 */
package com.game.lormetor.view.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.game.lormetor.HostTest;
import com.game.lormetor.data.model.ImageItem;
import com.game.lormetor.model.Item;
import com.game.lormetor.utils.DatabaseHelper;
import com.game.lormetor.utils.ImageUtils;
import com.game.lormetor.utils.Util;
import com.game.lormetor.view.activity.GameOverActivity;
import com.game.lormetor.view.activity.MainActivity;
import com.game.lormetor.view.activity.MainPlayActivity;
import com.game.lormetor.view.activity.PixelGameOverActivity;
import com.game.lormetor.view.activity.PlayActivity;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.tabs.TabLayout;
import com.lormetor.pokepix.colornumber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class MineTest extends HostTest {
    /**
     * openMine sets this in each test. The completed test uses it to step the activity through
     * pause, stop, restart and resume.
     */
    private ActivityController<MainActivity> controller;

    /** Pictures started in play are listed with their progress; a tap resumes the right play screen. */
    @Test
    public void inProgressListsPicturesAndResumesPlay() {
        Item heart = new Item();
        heart.setImageId("px_heart");
        heart.setName("Heart");
        // A pixel picture keyed by the string id px_heart, with its progress set to 40.
        DatabaseHelper.saveInprogress(app, heart);
        DatabaseHelper.setProgressPixel(app, "px_heart", 40);
        // A numbered picture keyed by the int id 3. Its progress is stored through ImageUtils, and
        // an 8 by 8 red bitmap is saved as its preview under the id "3", so its tile has an image
        // to load.
        ImageItem.Items cat = new ImageItem.Items();
        cat.setId(3);
        cat.setName("Cat");
        DatabaseHelper.saveInprogress(app, cat);
        ImageUtils.setProgressImage(3, 25);
        Bitmap preview = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        preview.eraseColor(Color.RED);
        Util.saveBitMapPreview(app, preview, "preview", "3");

        MainActivity main = openMine();
        RecyclerView rv = page(main, 0).findViewById(R.id.rv_category);
        // Two tiles are expected. The picture saved second comes first in the list, so row 0 (Cat)
        // shows 25% and row 1 (Heart) shows 40%.
        tiles(rv, 2);
        assertEquals("25%", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_progress)).getText().toString());
        assertEquals("40%", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_progress)).getText().toString());
        // Row 0's preview is waited for, while row 1's image is checked at once.
        waitFor("the saved preview", () -> ((ImageView) rv.getChildAt(0).findViewById(R.id.item_image)).getDrawable() != null);
        assertNotNull(((ImageView) rv.getChildAt(1).findViewById(R.id.item_image)).getDrawable());
        assertEquals(View.GONE, page(main, 0).findViewById(R.id.view_empty).getVisibility());

        // The numbered picture resumes in MainPlayActivity with its int id and name. The pixel one
        // resumes in PlayActivity with its string id and name.
        rv.getChildAt(0).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MainPlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra(MainPlayActivity.EX_COLOR_IMAGE_ID, 0));
        assertEquals("Cat", next.getStringExtra(MainPlayActivity.EX_COLOR_IMAGE_NAME));
        rv.getChildAt(1).performClick();
        next = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("px_heart", next.getStringExtra(PlayActivity.EX_COLOR_IMAGE_ID));
        assertEquals("Heart", next.getStringExtra(PlayActivity.EX_COLOR_IMAGE_NAME));
    }

    /** Finished pictures open their result screen; coming back with result 3 shows the list again, as saved meanwhile. */
    @Test
    public void completedOpensTheResultAndComingBackRefreshes() {
        // px_sun is saved both as finished and as completed, so the Completed page shows exactly
        // one tile for it.
        DatabaseHelper.saveStatus(app, "px_sun", true);
        DatabaseHelper.saveCompleted(app, "px_sun", "Sun");

        MainActivity main = openMine();
        RecyclerView rv = page(main, 1).findViewById(R.id.rv_category);
        tiles(rv, 1);
        rv.getChildAt(0).performClick();
        // The result screen is started for a result, so its intent is read from the for-result
        // queue. Its extras use the literal keys "ex image id" and "ex image name".
        Intent result = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PixelGameOverActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("px_sun", result.getStringExtra("ex image id"));
        assertEquals("Sun", result.getStringExtra("ex image name"));

        // The activity is paused and stopped as if the result screen covered it. Owl is saved in
        // the meantime, result code 3 is delivered, and the restart and resume let the page
        // reload. Two tiles are then expected.
        controller.pause().stop();
        DatabaseHelper.saveCompleted(app, 5, "Owl");
        shadowOf(main).receiveResult(result, 3, null);
        controller.restart().resume();
        tiles(rv, 2);
        // Owl, the numbered picture just saved, is now row 0 and opens GameOverActivity with id 5.
        rv.getChildAt(0).performClick();
        Intent color = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(GameOverActivity.class.getName(), color.getComponent().getClassName());
        assertEquals(5, color.getIntExtra(GameOverActivity.EX_IMAGE_ID, 0));
    }

    /**
     * With nothing saved, both pages show their empty view.
     */
    @Test
    public void emptyListsShowTheEmptyView() {
        MainActivity main = openMine();
        assertEquals(View.VISIBLE, page(main, 0).findViewById(R.id.view_empty).getVisibility());
        assertEquals(View.VISIBLE, page(main, 1).findViewById(R.id.view_empty).getVisibility());
    }

    /**
     * Builds MainActivity, waits for the bottom bar and selects Mine. It waits until MineFrg is
     * attached and has a view, then checks the two tab titles in order.
     */
    private MainActivity openMine() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        BottomNavigationView nav = main.findViewById(R.id.main_navigation);
        waitFor("the bottom bar", () -> nav.getVisibility() == View.VISIBLE);
        nav.setSelectedItemId(R.id.nav_mine);
        waitFor("the Mine tab", () -> mine(main) != null && mine(main).getView() != null);
        TabLayout tabs = mine(main).getView().findViewById(R.id.tab_layout);
        assertEquals("In progress", tabs.getTabAt(0).getText().toString());
        assertEquals("Completed", tabs.getTabAt(1).getText().toString());
        return main;
    }

    /** Selects a Mine tab and returns its page once shown. */
    private static View page(MainActivity main, int index) {
        ViewPager pager = mine(main).getView().findViewById(R.id.view_pager);
        ((TabLayout) mine(main).getView().findViewById(R.id.tab_layout)).getTabAt(index).select();
        // Before the page is read, the pager must be on the index and hold at least index + 1
        // children; for example, page 1 needs two. The child fragment list is then read at the
        // same index as the tab.
        waitFor("page " + index, () -> pager.getCurrentItem() == index && pager.getChildCount() > index);
        return mine(main).getChildFragmentManager().getFragments().get(index).getView();
    }

    private static void tiles(RecyclerView rv, int count) {
        // Waits for exactly count children with no layout pending, so the rows read by getChildAt
        // reflect the current data.
        waitFor(count + " tiles", () -> rv.getChildCount() == count && !rv.isLayoutRequested());
    }

    private static MineFrg mine(MainActivity main) {
        // Returns null until the Mine tab has been selected and committed, which is why openMine
        // checks for null first.
        return (MineFrg) main.getSupportFragmentManager().findFragmentByTag(MineFrg.TAG);
    }
}
