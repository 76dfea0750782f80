/*
 * Robolectric tests of the social screens reached from the left menu: top users, new works, the
 * following feed, the popular tabs, picture detail and comments. Each test signs in through
 * HostTest and opens a screen with openFromMenu or a start method. It waits on adapter counts and
 * compares the visible rows with JSON fetched by serverGet or with state changed through
 * serverPost. The private helpers collect the visible rows of a list, read text views, fetch a
 * picture's JSON and send device-tagged POSTs; tileIds finds a tile's picture id by clicking it
 * and reading the started intent. Two tests change StandInServer.PAGE_SIZE or recreate an activity
 * to check paging and tab state.
 */
package com.game.lormetor.view.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.lormetor.HostTest;
import com.game.lormetor.data.model.Post;
import com.game.lormetor.model.Picture;
import com.game.lormetor.server.StandInServer;
import com.game.lormetor.utils.ChallengeUtil;
import com.game.lormetor.utils.Util;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormetor.pokepix.colornumber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13-16 and 18: top users, new works, following, popular, picture detail and comments. */
public class SocialTest extends HostTest {
    /**
     * One day in milliseconds, 86,400,000, kept as a long; 30 * DAY is 2,592,000,000, which would
     * overflow an int.
     */
    private static final long DAY = 24 * 3600_000L;

    @Test
    public void topUsersAreRankedByLikesRefreshAndOpenAProfile() throws Exception {
        MainActivity main = signIn();
        TopUserActivity top = openFromMenu(main, "Top User", TopUserActivity.class);
        RecyclerView list = top.findViewById(R.id.rvTopUser);
        waitFor("the top users", () -> list.getAdapter().getItemCount() > 3);
        assertRankedByLikes(list);
        // Records this user's like count before picture 113 is liked, since the refresh is
        // expected to raise exactly this row by one.
        int davidLikes = Integer.parseInt(text(row(list, "David"), R.id.tvRateUser));

        serverPost("image/like/113");
        // onRefresh reloads the list so the new like shows; the order is checked again after the
        // counts change.
        top.onRefresh();
        waitFor("the refreshed likes", () -> Integer.parseInt(text(row(list, "David"), R.id.tvRateUser)) == davidLikes + 1);
        assertRankedByLikes(list);

        // Tapping the top row opens a profile whose title must match that row's name.
        rows(list).get(0).performClick();
        UserDetailActivity profile = follow(top, UserDetailActivity.class);
        assertEquals(text(rows(list).get(0), R.id.tvTitleUser), ((TextView) profile.findViewById(R.id.tvTitleUser)).getText().toString());
    }

    @Test
    public void newWorksShowTheNewestPagedAndOpenTheDetail() throws Exception {
        MainActivity main = signIn();
        NewWorkActivity news = openFromMenu(main, "New Work", NewWorkActivity.class);
        RecyclerView grid = news.findViewById(R.id.rvNewWork);
        waitFor("the first page", () -> grid.getAdapter().getItemCount() >= 12);
        // Scrolling to the last loaded tile should fetch the next page, taking the count above 12.
        grid.scrollToPosition(grid.getAdapter().getItemCount() - 1);
        waitFor("the second page", () -> grid.getAdapter().getItemCount() > 12);

        grid.scrollToPosition(0);
        // Refreshing after scrolling back to the top should reset the grid to one page of exactly
        // 12.
        news.onRefresh();
        waitFor("the refreshed first page", () -> grid.getAdapter().getItemCount() == 12);
        waitFor("the first tile", () -> grid.findViewHolderForAdapterPosition(0) != null);
        grid.findViewHolderForAdapterPosition(0).itemView.performClick();
        DetailPictureActivity detail = follow(news, DetailPictureActivity.class);
        // The first item of page 1 of image/news is the newest picture; its name must appear in
        // the detail screen opened from the first tile.
        JsonObject newest = JsonParser.parseString(serverGet("image/news?page=1")).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(newest.get("name").getAsString(), text(detail.getWindow().getDecorView(), R.id.tvTagPicture));
    }

    @Test
    public void followingFeedShowsFollowedPostsWithLikeCommentShareAndProfile() throws Exception {
        MainActivity main = signIn();
        FollowingActivity feed = openFromMenu(main, "Following", FollowingActivity.class);
        View empty = feed.findViewById(R.id.imgEmpty);
        // With no one followed yet, the feed shows its empty view.
        waitFor("the empty view", () -> empty.getVisibility() == View.VISIBLE);

        // After following user 2 and refreshing, the feed should hold that user's 4 posts and hide
        // the empty view.
        serverPost("user/follow?user_id=2");
        feed.onRefresh();
        RecyclerView list = feed.findViewById(R.id.rvUserWork);
        waitFor("Ben's posts", () -> list.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, empty.getVisibility());
        View row = rows(list).get(0);
        assertEquals("Ben", text(row, R.id.tvTitleUser));
        String id = "105";
        assertEquals("Artwork " + id, text(row, R.id.tvTagPicture));
        // The like count is read from the server before the tap so both the server and the row can
        // be checked for exactly one more.
        int likes = picture(id).get("likes_count").getAsInt();
        row.findViewById(R.id.btnLike).performClick();
        waitFor("the like on the server", () -> picture(id).get("likes_count").getAsInt() == likes + 1);
        // The row is looked up again on each poll because the list may rebind its views after the
        // like.
        waitFor("the count shown", () -> text(rows(list).get(0), R.id.tvNumberLike).equals(String.valueOf(likes + 1)));

        rows(list).get(0).findViewById(R.id.btnShare).performClick();
        rows(list).get(0).findViewById(R.id.btnCmt).performClick();
        // The comment button opens CommentActivity for the post, and its first comment is checked
        // against the expected text.
        CommentActivity comments = follow(feed, CommentActivity.class);
        RecyclerView commentList = comments.findViewById(R.id.rvComment);
        waitFor("the comments", () -> commentList.getAdapter().getItemCount() > 0);
        assertEquals("Great work", text(rows(commentList).get(0), R.id.tvContentCmt));

        rows(list).get(0).findViewById(R.id.tvTitleUser).performClick();
        UserDetailActivity profile = follow(feed, UserDetailActivity.class);
        assertEquals("Ben", ((TextView) profile.findViewById(R.id.tvTitleUser)).getText().toString());
    }

    @Test
    public void popularTabsShowPicturesByLikesWithinTheirPeriod() throws Exception {
        MainActivity main = signIn();
        PopularActivity popular = openFromMenu(main, "Popular", PopularActivity.class);
        TabLayout tabs = popular.findViewById(R.id.tab_layout);
        // The age limit for each of the four tabs: a day, a week, 30 days, and no limit, since
        // Long.MAX_VALUE lets any age pass.
        long[] periods = {DAY, 7 * DAY, 30 * DAY, Long.MAX_VALUE};
        long oldest = 0;
        for (int t = 0; t < 4; t++) {
            tabs.getTabAt(t).select();
            // The loop index is copied into a variable the waitFor lambda can capture.
            int tab = t;
            waitFor("the tab " + t, () -> tileIds(popular, tab).size() > 0);
            // Likes must not increase from one tile to the next, so the first tile is compared
            // against Integer.MAX_VALUE.
            int previousLikes = Integer.MAX_VALUE;
            for (String id : tileIds(popular, t)) {
                JsonObject p = picture(id);
                // Age is now minus created_at, parsed with the default time zone; for example, a
                // picture created two days ago fails the day tab but passes the week tab.
                long age = System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(p.get("created_at").getAsString()).getTime();
                assertTrue(id + " is older than tab " + t + " allows", age < periods[t]);
                assertTrue(id + " out of likes order", p.get("likes_count").getAsInt() <= previousLikes);
                previousLikes = p.get("likes_count").getAsInt();
                // The oldest age across all tabs can pass 30 days only on the all-time tab, so the
                // check after the loop shows that tab really reaches older pictures.
                oldest = Math.max(oldest, age);
            }
        }
        assertTrue("all time shows old pictures", oldest > 30 * DAY);
        RecyclerView allTime = grid(popular, 3);
        allTime.scrollToPosition(allTime.getAdapter().getItemCount() - 1);
        waitFor("the second page", () -> allTime.getAdapter().getItemCount() > 12);
    }

    @Test
    public void pictureDetailLikesFollowsAndPostsComments() throws Exception {
        MainActivity main = signIn();
        // Picture 105 is read from the server through the Post wrapper, and its counts are the
        // expected values for the checks below.
        Picture picture = new Gson().fromJson(serverGet("image/105"), Post.class).getData();
        DetailPictureActivity.start(main, picture);
        // The detail screen is built from the intent main started, and the controller is kept so
        // the screen can be paused and resumed.
        ActivityController<DetailPictureActivity> controller = Robolectric.buildActivity(DetailPictureActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        DetailPictureActivity detail = controller.get();
        RecyclerView commentList = detail.findViewById(R.id.rvComment);
        waitFor("the comments", () -> commentList.getAdapter().getItemCount() > 0);
        assertEquals("Ben", ((TextView) detail.findViewById(R.id.tvTitleUser)).getText().toString());
        assertEquals(String.valueOf(picture.getComments_count()), ((TextView) detail.findViewById(R.id.tvNumberCmt)).getText().toString());

        // Back on the screen, liked before its reload answers: the screen ends with the server's count.
        controller.pause().resume();
        detail.findViewById(R.id.btnLike).performClick();
        TextView likes = detail.findViewById(R.id.tvNumberLike);
        // The count rises by one at once on tap, before the server answers.
        assertEquals(String.valueOf(picture.getLikes_count() + 1), likes.getText().toString());
        waitFor("the like on the server", () -> picture("105").get("likes_count").getAsInt() == picture.getLikes_count() + 1);
        // The like is counted as answered once the pretty challenge reaches a progress of 1.
        waitFor("the like answered", () -> ChallengeUtil.getChallenge(ChallengeUtil.CHALLENGE_ID_PRETTY).getProcess() == 1);
        waitFor("the server's count on screen", () -> likes.getText().toString().equals(String.valueOf(picture.getLikes_count() + 1)));
        detail.findViewById(R.id.btnFolow).performClick();
        // Following is checked in the signed-in user's JSON, which should list user 2, the
        // picture's author, as the only following.
        waitFor("the follow on the server", () -> get("user").contains("\"followings\":[{\"user_id\":2}]"));

        detail.findViewById(R.id.btnCmt).performClick();
        CommentActivity comments = follow(detail, CommentActivity.class);
        RecyclerView list = comments.findViewById(R.id.rvComment);
        waitFor("the comments", () -> list.getAdapter().getItemCount() == picture.getComments_count());
        comments.findViewById(R.id.btnSend).performClick();
        // Sending with an empty field shows the connect_server_error toast and leaves the list
        // count unchanged.
        waitFor("the refused empty comment", () -> comments.getString(R.string.connect_server_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(list.getAdapter().getItemCount(), picture.getComments_count());
        ((EditText) comments.findViewById(R.id.edtComment)).setText("So bright!");
        comments.findViewById(R.id.btnSend).performClick();
        // A posted comment adds one row and raises the server's comments_count by one.
        waitFor("the posted comment", () -> list.getAdapter().getItemCount() == picture.getComments_count() + 1);
        assertEquals(picture.getComments_count() + 1, picture("105").get("comments_count").getAsInt());
        // The stored comment must carry the typed body and the signed-in user's id.
        assertTrue(get("image/comment/105").contains("\"body\":\"So bright!\",\"user\":{\"id\":" + Util.getUser().getId() + ","));
        // The input field is cleared after a successful post.
        assertEquals("", ((EditText) comments.findViewById(R.id.edtComment)).getText().toString());
    }


    /** Opens the left menu from the avatar and taps the item with the given title. */
    private static <T extends Activity> T openFromMenu(MainActivity main, String title, Class<T> screen) {
        // Tapping the avatar opens the menu dialog, whose list is then searched for the title.
        main.findViewById(R.id.holderAvatar).performClick();
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.rvMenu);
        waitFor("the menu", () -> menu.getChildCount() > 0);
        // Every row whose title matches is clicked; the loop does not stop at the first match.
        for (View row : rows(menu)) if (title.equals(text(row, R.id.tvMenuTile))) row.performClick();
        return follow(main, screen);
    }

    /** Ids of the pictures on the visible tiles of a Popular tab, read from the detail each tile opens. */
    private static List<String> tileIds(PopularActivity popular, int tab) {
        List<String> ids = new ArrayList<>();
        // Only tiles with a bound view holder are visited, so ids come from the visible tiles in
        // adapter order.
        for (View tile : rows(grid(popular, tab))) {
            tile.performClick();
            ids.add(((Picture) shadowOf(popular).getNextStartedActivity().getParcelableExtra("picture")).getId());
        }
        return ids;
    }

    private static RecyclerView grid(PopularActivity popular, int tab) {
        // Finds the tab's fragment by the "android:switcher:<pager id>:<position>" tag that
        // FragmentPagerAdapter gives its pages.
        return popular.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab).getView().findViewById(R.id.rvPopular);
    }

    private static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Positions with no bound holder, such as off-screen ones, are skipped, so the list
            // holds only views on screen.
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) rows.add(holder.itemView);
        }
        return rows;
    }

    private static View row(RecyclerView list, String name) {
        for (View row : rows(list)) if (name.equals(text(row, R.id.tvTitleUser))) return row;
        // The AssertionError fails the test if no visible row has the name.
        throw new AssertionError(name + " not shown");
    }

    private static void assertRankedByLikes(RecyclerView list) {
        // Rows must show non-increasing like counts, so the first comparison is against
        // Integer.MAX_VALUE.
        int previous = Integer.MAX_VALUE;
        for (View row : rows(list)) {
            int likes = Integer.parseInt(text(row, R.id.tvRateUser));
            assertTrue(likes + " after " + previous, likes <= previous);
            previous = likes;
        }
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private JsonObject picture(String id) {
        return JsonParser.parseString(get("image/" + id)).getAsJsonObject().getAsJsonObject("data");
    }

    /**
     * Checked exceptions from serverGet are wrapped so this can be called inside waitFor lambdas.
     */
    private String get(String path) {
        try {
            return serverGet(path);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private void serverPost(String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestMethod("POST");
        // The device header identifies the signed-in user the POST acts for; anything but 200
        // fails the test.
        c.setRequestProperty("device", device);
        assertEquals(200, c.getResponseCode());
    }

    @Test
    public void newWorksInPagesOfTenLoadTheSecondPage() {
        // PAGE_SIZE is static, so it is restored to 12 in the finally block even when the test
        // fails.
        StandInServer.PAGE_SIZE = 10;
        try {
            NewWorkActivity news = openFromMenu(signIn(), "New Work", NewWorkActivity.class);
            RecyclerView grid = news.findViewById(R.id.rvNewWork);
            waitFor("the first page", () -> grid.getAdapter().getItemCount() >= 10);
            // Position 9 is the last tile of a 10-item page, so scrolling there should load the
            // second page.
            grid.scrollToPosition(9);
            waitFor("the second page", () -> grid.getAdapter().getItemCount() > 10);
        } finally {
            StandInServer.PAGE_SIZE = 12;
        }
    }

    @Test
    public void popularTabsKeepTheirPeriodWhenRecreated() throws Exception {
        signIn();
        ActivityController<PopularActivity> controller = Robolectric.buildActivity(PopularActivity.class).setup();
        // Recreating the activity before the all-time tab is selected checks that the tab still
        // loads pictures older than 30 days afterwards.
        PopularActivity popular = controller.recreate().get();
        ((TabLayout) popular.findViewById(R.id.tab_layout)).getTabAt(3).select();
        waitFor("the all time tab", () -> tileIds(popular, 3).size() > 0);
        long oldest = 0;
        for (String id : tileIds(popular, 3)) {
            oldest = Math.max(oldest, System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(picture(id).get("created_at").getAsString()).getTime());
        }
        assertTrue("all time shows old pictures", oldest > 30 * DAY);
    }
}
