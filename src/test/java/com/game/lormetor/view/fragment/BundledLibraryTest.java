/*
 * Tests the lists built from bundled asset data: the home tabs, the explore grid and the category
 * screen. Each is checked for its item count and for the screen a tap opens. A picture marked
 * finished with DatabaseHelper.saveStatus opens PixelGameOverActivity, an unfinished one opens
 * PlayActivity, and the locked tiles shown here open a dialog or the pay screen instead. Taps and
 * intent checks use ThemesTest's static helpers. MainActivity comes from ThemesTest.mainShowing,
 * so the fragment under test is shown only after the user has loaded.
 */
package com.game.lormetor.view.fragment;

import android.content.Intent;
import android.os.Looper;
import android.widget.PopupMenu;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.game.lormetor.HostTest;
import com.game.lormetor.model.Item;
import com.game.lormetor.model.Modal;
import com.game.lormetor.utils.CommonUtils;
import com.game.lormetor.utils.DatabaseHelper;
import com.game.lormetor.view.activity.FaqActivity;
import com.game.lormetor.view.activity.ImageArrayActivity;
import com.game.lormetor.view.activity.MainActivity;
import com.game.lormetor.view.activity.PayActivity;
import com.game.lormetor.view.activity.PixelGameOverActivity;
import com.game.lormetor.view.activity.PlayActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lormetor.pokepix.colornumber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.List;

import static com.game.lormetor.view.fragment.ThemesTest.assertStarted;
import static com.game.lormetor.view.fragment.ThemesTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class BundledLibraryTest extends HostTest {

    @Test
    public void homeTabsListTheirPicturesAndOpenPlayOrTheResult() {
        // px_flower is marked finished before the fragment is built, so its tile in the Nature tab
        // leads to the result screen. px_tree is not marked and leads to play.
        DatabaseHelper.saveStatus(app, "px_flower", true);
        HomeFrg home = new HomeFrg();
        MainActivity main = ThemesTest.mainShowing(home, HomeFrg.class.getName());
        TabLayout tabs = home.getView().findViewById(R.id.tab_layout);
        assertEquals(2, tabs.getTabCount());
        tabs.getTabAt(1).select();
        // Idling the main looper runs the pending page switch, so the second page exists before it
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nature", tabs.getTabAt(1).getText().toString());
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        // instantiateItem gives the fragment for position 1, and its view holds the category's
        // list of 3 pictures.
        RecyclerView rv = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView().findViewById(R.id.rv_category);
        assertEquals(3, rv.getAdapter().getItemCount());

        click(rv, 0);
        // getNextStartedActivity removes each intent as it reads it, so after the second tap the
        // intent checked next is that tap's own.
        assertStarted(shadowOf(main).getNextStartedActivity(), PlayActivity.class, "px_tree", "Tree");
        click(rv, 1);
        assertStarted(shadowOf(main).getNextStartedActivity(), PixelGameOverActivity.class, "px_flower", "Flower");
    }

    @Test
    public void exploreListsEveryPictureAndOpensPlayOrTheResult() {
        DatabaseHelper.saveStatus(app, "px_heart", true);
        ExploreFrg explore = new ExploreFrg();
        MainActivity main = ThemesTest.mainShowing(explore, ExploreFrg.TAG);
        RecyclerView rv = explore.getView().findViewById(R.id.rv_category);
        // Explore lists six bundled pictures. Row 0 is px_heart, already finished. Row 1 is
        // px_sun, not yet started. Row 5 opens the watch-video dialog instead of any screen.
        assertEquals(6, rv.getAdapter().getItemCount());
        click(rv, 0);
        assertStarted(shadowOf(main).getNextStartedActivity(), PixelGameOverActivity.class, "px_heart", "Heart");
        click(rv, 1);
        assertStarted(shadowOf(main).getNextStartedActivity(), PlayActivity.class, "px_sun", "Sun");
        // Starting play also puts px_sun first in the in-progress list.
        assertEquals("px_sun", DatabaseHelper.getInProgressList(app).get(0).imageId);
        click(rv, 5);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.btnWatchVideo));
    }

    @Test
    public void imageArrayOpensPlayPayAndFaq() {
        // The second group of data_json.json, parsed with Gson into Modal objects, supplies the
        // category name and images that are passed as the ImageArrayActivity extra.
        List<Modal> modals = new Gson().fromJson(CommonUtils.getInstance().readFileFromAssets("data_json.json"),
                new TypeToken<List<Modal>>() {}.getType());
        Item category = new Item();
        category.name = modals.get(1).name;
        category.images = modals.get(1).images;
        ImageArrayActivity array = Robolectric.buildActivity(ImageArrayActivity.class,
                new Intent(app, ImageArrayActivity.class).putExtra(ImageArrayActivity.EX_ITEM, category)).setup().get();
        RecyclerView rv = array.findViewById(R.id.rv_category);
        assertEquals(3, rv.getAdapter().getItemCount());
        click(rv, 1);
        assertStarted(shadowOf(array).getNextStartedActivity(), PlayActivity.class, "px_flower", "Flower");
        // The third tile leads to PayActivity instead of play.
        click(rv, 2);
        follow(array, PayActivity.class);

        // The overflow button shows a PopupMenu. Its listener is called with the FAQ item, as a
        // tap on that item would, and it must start FaqActivity.
        array.findViewById(R.id.top_bar_menu).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(R.id.menu_faq));
        follow(array, FaqActivity.class);
    }
}
