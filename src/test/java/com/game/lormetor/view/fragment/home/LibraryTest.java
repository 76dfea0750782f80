/*
 * Tests the Library home, a HomeFragment whose tabs come from the test server. Each tab holds one
 * HomeChildFragment per category, found by the int id in its arguments. Category 1 pages numbered
 * pictures from the server, category 2 shows bundled pixel pictures read through FcSingle, and
 * category 3, the Flowers tab at pager position 2, is used for the offline error. openHome sets
 * the main and home fields that child and list rely on. The FcSingle test is the only one that
 * works on the singleton directly and never calls it.
 */
package com.game.lormetor.view.fragment.home;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.game.lormetor.HostTest;
import com.game.lormetor.data.model.ImageItem;
import com.game.lormetor.model.BaseItem;
import com.game.lormetor.utils.DatabaseHelper;
import com.game.lormetor.utils.FcSingle;
import com.game.lormetor.utils.Util;
import com.game.lormetor.view.activity.GameOverActivity;
import com.game.lormetor.view.activity.MainActivity;
import com.game.lormetor.view.activity.MainPlayActivity;
import com.game.lormetor.view.activity.PlayActivity;
import com.google.android.material.tabs.TabLayout;
import com.lormetor.pokepix.colornumber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LibraryTest extends HostTest {
    /**
     * main and home are set by openHome and read by child and list.
     */
    private MainActivity main;
    private HomeFragment home;

    /** Tabs from the server; a numbered tab shows its first page of thumbnails, the next page on scrolling, and stops at an empty page. */
    @Test
    public void tabsFromServerWithANumberedPageAndTheNextPage() {
        openHome();
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        assertEquals("Animals", tabs.getTabAt(0).getText().toString());
        assertEquals("Flowers", tabs.getTabAt(2).getText().toString());
        RecyclerView rv = list(1);
        // The first page holds 12 pictures. Scrolling to its last row, position 11, loads the next
        // page, which adds 3 and brings the count to 15.
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 12);
        // findViewByPosition is non-null only for a laid-out row. The thumbnail's drawable is
        // waited for because it is set later.
        ImageView thumb = rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_image);
        waitFor("a thumbnail", () -> thumb.getDrawable() != null);

        rv.scrollToPosition(11);
        waitFor("the next page", () -> rv.getAdapter().getItemCount() == 15);
        // Reaching position 14 requests another page. It comes back empty, and the page counter
        // ends at 4.
        rv.scrollToPosition(14);
        waitFor("the empty page", () -> child(1).page == 4);
        // A further scroll after the empty page must neither add rows nor advance the page, which
        // shows that loading has stopped.
        rv.scrollBy(0, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(15, rv.getAdapter().getItemCount());
        assertEquals(4, child(1).page);
    }

    /** The Pixel tab: the first group of data_pixel.json, drawn from data2.dat. */
    @Test
    public void pixelTabShowsThePicturesOfTheAssets() {
        openHome();
        RecyclerView rv = list(2);
        // Six pixel pictures are listed, and the first tile's image is already drawn without any
        // waiting.
        assertEquals(6, rv.getAdapter().getItemCount());
        ImageView image = rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.item_image);
        assertNotNull(image.getDrawable());
    }

    /** Past the interstitial stand-in, a pixel picture opens PlayActivity and a numbered one MainPlayActivity. */
    @Test
    public void tapOnAPictureStartsThePlayScreenAndRecordsItInProgress() {
        openHome();
        RecyclerView pixel = list(2);
        // Row 0 of the pixel tab is px_heart.
        pixel.getLayoutManager().findViewByPosition(0).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();
        assertEquals(PlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("px_heart", play.getStringExtra(PlayActivity.EX_COLOR_IMAGE_ID));
        assertEquals("Heart", play.getStringExtra(PlayActivity.EX_COLOR_IMAGE_NAME));

        RecyclerView numbered = list(1);
        waitFor("the first page", () -> numbered.getAdapter().getItemCount() > 0);
        numbered.getLayoutManager().findViewByPosition(0).performClick();
        Intent numberedPlay = shadowOf(main).getNextStartedActivity();
        assertEquals(MainPlayActivity.class.getName(), numberedPlay.getComponent().getClassName());
        // A numbered picture is passed whole as a parcelable. Its outline URL must be built on the
        // test server's base URL.
        ImageItem.Items item = numberedPlay.getParcelableExtra(MainPlayActivity.EX_IMAGE_ITEM);
        assertEquals(1, item.getId());
        assertTrue(item.getOutlineImageURL().startsWith(server.url()));
        // Both taps are recorded with the latest first: numbered picture 1 at index 0 and px_heart
        // at index 1.
        List<BaseItem> inProgress = DatabaseHelper.getInProgressList(main);
        assertEquals(1, inProgress.get(0).id);
        assertEquals("px_heart", inProgress.get(1).imageId);
    }

    /** A finished numbered picture opens the result screen with its id and name, not as in progress. */
    @Test
    public void finishedPictureOpensTheResultScreen() {
        openHome();
        // The completion is saved after the home has opened, and the tap still sees it: the result
        // screen opens and nothing is added to the in-progress list.
        DatabaseHelper.saveCompleted(main, 1, "Picture 1");
        RecyclerView numbered = list(1);
        waitFor("the first page", () -> numbered.getAdapter().getItemCount() > 0);
        numbered.getLayoutManager().findViewByPosition(0).performClick();
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(GameOverActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra(GameOverActivity.EX_IMAGE_ID, 0));
        assertEquals("Picture 1", result.getStringExtra(GameOverActivity.EX_IMAGE_NAME));
        assertTrue(DatabaseHelper.getInProgressList(main).isEmpty());
    }

    /** No rewarded ad can be shown, so the user is told and nothing opens. */
    @Test
    public void rewardPictureStaysLockedWithoutAReward() {
        openHome();
        RecyclerView rv = list(1);
        waitFor("the first page", () -> rv.getAdapter().getItemCount() > 0);
        // Row 2 of the first page shows the ad badge.
        View locked = rv.getLayoutManager().findViewByPosition(2);
        assertEquals(View.VISIBLE, locked.findViewById(R.id.img_ads).getVisibility());
        locked.performClick();
        // The toast is waited for. After it appears, no screen has been started and nothing has
        // been recorded as in progress.
        waitFor("the toast", () -> "Reward isn't ready".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(DatabaseHelper.getInProgressList(main).isEmpty());
    }

    /** A tab first opened offline shows its error; Retry loads the pictures. */
    @Test
    public void offlineTabShowsTheErrorAndRetryLoads() {
        openHome();
        // Going offline before paging to position 2 makes the first load of category 3, the
        // Flowers tab, fail.
        setOnline(false);
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        // child returns null until the fragment for category 3 is attached.
        waitFor("the Flowers tab", () -> child(3) != null);
        View error = child(3).getView().findViewById(R.id.errorLayout);
        waitFor("the error", () -> error.getVisibility() == View.VISIBLE);

        setOnline(true);
        child(3).getView().findViewById(R.id.btnRetry).performClick();
        RecyclerView rv = list(3);
        // Retry loads the four Flowers pictures and hides the error layout.
        waitFor("the pictures", () -> rv.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, error.getVisibility());
    }

    /** A failed load of the pixel data is not kept, and a server copy that fails keeps the old data version. */
    @Test
    public void aFailedLoadOfThePixelDataIsTriedAgain() throws Exception {
        // FcSingle keeps its instance in a private static field. Reflection saves it, clears it
        // before each check and restores it in finally, so later tests still find the loaded data.
        java.lang.reflect.Field instance = FcSingle.class.getDeclaredField("instance");
        instance.setAccessible(true);
        Object loaded = instance.get(null);
        try {
            instance.set(null, null);
            // A missing asset yields null and is not kept, so the next init with data2.dat loads
            // the data and can read px_heart.
            assertNull(FcSingle.init("none.dat", app));
            assertNotNull(FcSingle.init("data2.dat", app).readFile("px_heart"));

            instance.set(null, null);
            // After init with a version argument of 2f, the stored data version must still read 0.
            FcSingle.init("data2.dat", app, 2f);
            assertEquals(0f, Util.getDataVersion(), 0f);
        } finally {
            instance.set(null, loaded);
        }
    }

    /**
     * Builds MainActivity and waits for the home's tab layout. It takes the first fragment as the
     * HomeFragment, then waits until all three server categories are tabs.
     */
    private void openHome() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor("the home", () -> main.findViewById(R.id.tab_layout) != null);
        home = (HomeFragment) main.getSupportFragmentManager().getFragments().get(0);
        TabLayout tabs = main.findViewById(R.id.tab_layout);
        waitFor("the category tabs", () -> tabs.getTabCount() == 3);
    }


    /**
     * Compares each child fragment's int argument id with the category, and returns null when no
     * fragment for that category is attached yet.
     */
    private HomeChildFragment child(int category) {
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("id") == category) return (HomeChildFragment) f;
        }
        return null;
    }

    /**
     * The category's fragment must already be attached, since child returns null otherwise.
     */
    private RecyclerView list(int category) {
        return child(category).getView().findViewById(R.id.rv_category);
    }

    /** A later page that fails offline is the page Retry loads, appended once. */
    @Test
    public void retryAfterAFailedLaterPageLoadsThatPage() {
        openHome();
        RecyclerView rv = list(1);
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 12);
        // Connectivity is switched off only after the first page has loaded, so it is the next
        // page, requested by scrolling to row 11, that fails.
        setOnline(false);
        rv.scrollToPosition(11);
        View error = child(1).getView().findViewById(R.id.errorLayout);
        waitFor("the error", () -> error.getVisibility() == View.VISIBLE);

        setOnline(true);
        child(1).getView().findViewById(R.id.btnRetry).performClick();
        // Retry loads the failed page exactly once: the page counter reaches 3 and the list grows
        // from 12 to 15, not 18.
        waitFor("the next page", () -> child(1).page == 3);
        assertEquals(15, rv.getAdapter().getItemCount());
    }
}
