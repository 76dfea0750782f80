/*
 * Robolectric tests of the user profile screen, run against the server and sign-in helpers
 * inherited from HostTest. Each test opens UserDetailActivity, either for the signed-in user
 * cached in Util or for an author reached from the work feed. It then drives the views, waits with
 * waitFor for asynchronous loads, and compares the screen with JSON read back from the server.
 * ownProfile and tab are the shared steps: the first opens the profile from the main screen, and
 * the second reaches the list inside one ViewPager page. The tests cover paging liked pictures,
 * renaming, avatar upload through the chooser result and through the presenter, and another user's
 * profile.
 */
package com.game.lormetor.view.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.game.lormetor.HostTest;
import com.game.lormetor.model.User;
import com.game.lormetor.utils.Util;
import com.game.lormetor.view.adapter.LikedUserAdapter;
import com.game.lormetor.view.adapter.PaperAdapter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lormetor.pokepix.colornumber.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends HostTest {

    /** Splash registers this device; the main screen caches its user. */

    private UserDetailActivity ownProfile() {
        // The profile is started from the signed-in main screen, so follow is given that activity
        // and returns the UserDetailActivity the test then drives.
        MainActivity main = signIn();
        UserDetailActivity.start(main, Util.getUser(), 0);
        return follow(main, UserDetailActivity.class);
    }

    /**
     * PaperAdapter.getItem returns the page fragment, and the list is looked up in its view; these
     * tests use position 0 for the author's pictures and 1 for liked pictures. The fragment view
     * must already exist, so call this only after the profile is set up.
     */
    private static RecyclerView tab(UserDetailActivity profile, int position) {
        ViewPager pager = profile.findViewById(R.id.vpDetailUser);
        return ((PaperAdapter) pager.getAdapter()).getItem(position).getView().findViewById(R.id.rvCategoryUser);
    }

    @Test
    public void ownProfilePagesThroughTheLikedPictures() throws Exception {
        signIn();
        // Thirteen likes, ids 101 to 113, are one more than a 12-row page, so the liked tab's
        // second page should add exactly one row.
        for (int id = 101; id <= 113; id++) {
            HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "image/like/" + id).openConnection();
            c.setRequestMethod("POST");
            // The device header ties each like to the same device the app signed in with, so the
            // likes land on the profile opened below.
            c.setRequestProperty("device", device);
            assertEquals(200, c.getResponseCode());
        }
        UserDetailActivity profile = ownProfile();
        assertEquals(Util.getUser().getName(), ((TextView) profile.findViewById(R.id.tvTitleUser)).getText().toString());
        RecyclerView liked = tab(profile, 1);
        // The adapter is checked for type first because the count is only meaningful once the
        // LikedUserAdapter is in place; 12 rows means one page of the 13 likes.
        waitFor("the first page of liked pictures", () -> liked.getAdapter() instanceof LikedUserAdapter && liked.getAdapter().getItemCount() == 12);
        // The liked counter shows the server total of 13 even though only 12 rows are loaded.
        assertEquals("13", ((TextView) profile.findViewById(R.id.tvNumberLiked)).getText().toString());

        // Scrolling far past the end reaches the last row, which should trigger the next page and
        // raise the count from 12 to 13.
        liked.scrollBy(0, 10000);
        waitFor("the second page", () -> liked.getAdapter().getItemCount() == 13);
    }

    @Test
    public void renameSendsTheTrimmedName() throws Exception {
        UserDetailActivity profile = ownProfile();
        profile.findViewById(R.id.btnEditName).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtNameUser)).setText("  Zoe  ");
        // In the rename dialog, btnAddPicture is the button that submits the name.
        dialog.findViewById(R.id.btnAddPicture).performClick();
        TextView title = profile.findViewById(R.id.tvTitleUser);
        waitFor("the new name", () -> title.getText().toString().equals("Zoe"));
        assertEquals("Zoe", Util.getUser().getName());
        // The raw JSON of the signed-in user is searched for the trimmed name, proving the server
        // stored it without the spaces.
        assertTrue(serverGet("user").contains("\"name\":\"Zoe\""));
    }

    @Test
    public void pickedPhotoBecomesTheAvatar() throws Exception {
        UserDetailActivity profile = ownProfile();
        // The camera permission is granted before the tap; the test then expects the tap to start
        // an ACTION_CHOOSER intent for a result.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        profile.findViewById(R.id.imageView).performClick();
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());

        File photo = new File(app.getCacheDir(), "photo.jpg");
        // A 200 by 100 red bitmap is written as JPEG; its width of 200 is checked after the round
        // trip through the server.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivers the photo's file Uri as the chooser's result, so the activity's result handling
        // starts the upload.
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        waitFor("the uploaded avatar", () -> Util.getUser().getAvatar() != null);
        String avatar = Util.getUser().getAvatar();
        assertTrue(serverGet("user").contains("\"avatar\":\"" + avatar + "\""));
        // Downloads the avatar URL the server returned and decodes it; a width of 200 shows the
        // file served is the picture written above.
        try (InputStream in = new URL(avatar).openStream()) {
            assertEquals(200, BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void authorsProfileShowsTheirPicturesAndLikes() throws Exception {
        MainActivity main = signIn();
        UserWorkActivity.start(main);
        UserWorkActivity work = follow(main, UserWorkActivity.class);
        RecyclerView feed = work.findViewById(R.id.rvUserWork);
        waitFor("the feed", () -> feed.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first post's picture opens its author's profile rather than the signed-in
        // user's.
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.simpleDraweeView).performClick();
        UserDetailActivity profile = follow(work, UserDetailActivity.class);
        // The author id comes from the "user" extra of the intent that opened the profile, and the
        // server's user/find record for it supplies the expected values.
        String id = ((User) profile.getIntent().getParcelableExtra("user")).getId();
        JsonObject author = JsonParser.parseString(serverGet("user/find/" + id)).getAsJsonObject().getAsJsonObject("data");

        RecyclerView pictures = tab(profile, 0);
        RecyclerView liked = tab(profile, 1);
        waitFor("both tabs", () -> pictures.getAdapter().getItemCount() > 0 && liked.getAdapter() instanceof LikedUserAdapter);
        assertEquals(author.get("name").getAsString(), ((TextView) profile.findViewById(R.id.tvTitleUser)).getText().toString());
        // Each tab loads one page of at most 12; an author with 5 images expects 5 rows, one with
        // 20 expects 12.
        assertEquals(Math.min(12, author.get("images_count").getAsInt()), pictures.getAdapter().getItemCount());
        assertEquals(Math.min(12, author.get("likeds_count").getAsInt()), liked.getAdapter().getItemCount());
        // The follower count is compared as text, the form the label shows.
        assertEquals(author.get("followers_count").getAsString(), ((TextView) profile.findViewById(R.id.tvNumberFolower)).getText().toString());
        // Renaming is for the user's own profile only.
        assertEquals(android.view.View.GONE, profile.findViewById(R.id.btnEditName).getVisibility());
    }

    /** An avatar file whose name has no extension is uploaded all the same. */
    @Test
    public void anAvatarFileWithoutAnExtensionIsUploaded() throws Exception {
        UserDetailActivity profile = ownProfile();
        File photo = new File(app.getCacheDir(), "photo");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Only the file name lacks an extension; the content is a valid PNG.
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The presenter is called directly with the file, skipping the chooser flow.
        profile.presenter.uploadAvatar(photo);
        profile.dialog = ProgressDialog.show(profile, "", "", true); // as the picker's callback does after the call
        waitFor("the uploaded avatar", () -> Util.getUser().getAvatar() != null);
        assertTrue(serverGet("user").contains("\"avatar\":\"" + Util.getUser().getAvatar() + "\""));
    }
}
