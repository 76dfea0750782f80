/*
 * End-to-end tests of the artworks screen, UserWorkActivity, opened from the signed-in main
 * screen. They cover liking and following from the feed, and turning a gallery photo into a pixel
 * picture through the crop and process screens. They also cover sending a camera photo to the crop
 * screen, the permission step before the gallery opens, and checking that recycled feed rows act
 * only on their own picture.
 */
package com.game.lormetor.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.lormetor.HostTest;
import com.game.lormetor.llib.FileCache;
import com.game.lormetor.utils.Util;
import com.game.lormetor.view.activity.image_process.CropImageActivity;
import com.game.lormetor.view.activity.image_process.ProcessImageActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lormetor.pokepix.colornumber.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArtworksTest extends HostTest {


    private static RecyclerView feedOf(UserWorkActivity work) {
        RecyclerView feed = work.findViewById(R.id.rvUserWork);
        // The feed loads after the screen opens, so this waits until row 0 has a bound holder.
        waitFor("the feed", () -> feed.findViewHolderForAdapterPosition(0) != null);
        return feed;
    }

    private UserWorkActivity artworks() {
        MainActivity main = signIn();
        UserWorkActivity.start(main);
        return follow(main, UserWorkActivity.class);
    }

    /** Picks a photo: the camera writes to the Uri it was handed, the gallery answers a Uri. */
    private void pick(UserWorkActivity work, int button) throws Exception {
        // CAMERA is granted up front so that both buttons go straight to their picker instead of
        // asking for permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        work.findViewById(button).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(work).getNextStartedActivityForResult();
        // The photo is 300x200 white with a 100 px wide stripe in columns 100 to 199: red in rows
        // 0 to 99 and blue in rows 100 to 199. That gives two colours besides white.
        Bitmap photo = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.WHITE);
        for (int x = 100; x < 200; x++) {
            for (int y = 0; y < 200; y++) photo.setPixel(x, y, y < 100 ? Color.RED : Color.BLUE);
        }
        // A camera intent carries EXTRA_OUTPUT and gets the photo written there with no data in
        // the reply. A gallery intent has no output Uri, so the photo goes to a cache file and its
        // Uri is returned as the reply's data.
        Uri uri = picker.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Intent answer = null;
        if (uri == null) {
            uri = Uri.fromFile(new File(app.getCacheDir(), "photo.png"));
            answer = new Intent().setData(uri);
        }
        try (OutputStream out = app.getContentResolver().openOutputStream(uri)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivered as the activity result for the picker's own intent.
        shadowOf(work).receiveResult(picker.intent, Activity.RESULT_OK, answer);
    }

    @Test
    public void feedLikesAndFollows() throws Exception {
        UserWorkActivity work = artworks();
        View row = feedOf(work).findViewHolderForAdapterPosition(0).itemView;
        row.findViewById(R.id.btnLike).performClick();
        row.findViewById(R.id.btnFolow).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        String author = ((TextView) row.findViewById(R.id.tvTitleUser)).getText().toString();
        // The snackbar confirms the follow and names the row's author.
        assertEquals(work.getString(R.string.followed_user, author),
                ((TextView) work.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // Polls the server until both counts reach 1, because the like and the follow reach it in
        // the background.
        waitFor("the like and the follow on the server", () -> {
            try {
                String user = serverGet("user");
                return user.contains("\"likeds_count\":1") && user.contains("\"followings_count\":1");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // The more button must open a bottom sheet dialog.
        row.findViewById(R.id.btnMore).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomSheetDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void galleryPhotoBecomesAPixelPicture() throws Exception {
        UserWorkActivity work = artworks();
        pick(work, R.id.btnGallery);
        CropImageActivity crop = follow(work, CropImageActivity.class);
        crop.findViewById(R.id.btnDone).performClick();
        ProcessImageActivity process = follow(crop, ProcessImageActivity.class);
        ((SeekBar) process.findViewById(R.id.sbPixel)).setProgress(0);
        ((SeekBar) process.findViewById(R.id.sbColor)).setProgress(0);
        // With both sliders at 0, the labels show 20 pixels and 2 colours; the saved picture's
        // width below is checked against the same 20.
        assertEquals("20", ((TextView) process.findViewById(R.id.tvPixel)).getText().toString());
        assertEquals("2", ((TextView) process.findViewById(R.id.tvColor)).getText().toString());

        process.findViewById(R.id.btnDone).performClick();
        PlayActivity play = follow(process, PlayActivity.class);
        // Red and blue become the two numbers; the white around them stays blank.
        assertEquals(2, ((ViewGroup) play.findViewById(R.id.ca_colors)).getChildCount());
        // The saved picture is read back by the id passed to PlayActivity.
        assertEquals(20, new FileCache(app).readPoleFromUser(play.getIntent().getStringExtra(PlayActivity.EX_COLOR_IMAGE_ID)).width);
    }

    @Test
    public void cameraPhotoGoesToTheCropScreen() throws Exception {
        UserWorkActivity work = artworks();
        pick(work, R.id.btnCamera);
        CropImageActivity crop = follow(work, CropImageActivity.class);
        // The path extra must point to a file that received the camera's PNG.
        assertTrue(new File(crop.getIntent().getStringExtra("path")).length() > 0);
    }

    @Test
    public void galleryAsksForTheCameraAndThenOpensTheGallery() {
        UserWorkActivity work = artworks();
        work.findViewById(R.id.btnGallery).performClick();
        // The click first asks for a permission. The test grants it and hands the result back by
        // hand, after which the picker must be ACTION_GET_CONTENT.
        ShadowActivity.PermissionsRequest request = shadowOf(work).getLastRequestedPermission();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        work.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(work).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void recycledFeedRowsLikeAndFollowOnlyTheirOwnPicture() {
        UserWorkActivity work = artworks();
        RecyclerView feed = feedOf(work);
        View first = feed.findViewHolderForAdapterPosition(0).itemView;
        String author = ((TextView) first.findViewById(R.id.tvTitleUser)).getText().toString();
        first.findViewById(R.id.btnLike).performClick();
        first.findViewById(R.id.btnFolow).performClick();
        for (int i = 0; i < feed.getAdapter().getItemCount(); i++) {
            // Each row is scrolled into view and bound before it is checked, so rows that reuse
            // recycled holders are covered too.
            feed.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = feed.findViewHolderForAdapterPosition(i).itemView;
            // Only row 0 was liked, so only its like button is disabled.
            assertEquals(i > 0, row.findViewById(R.id.btnLike).isEnabled());
            // Rows by the already followed author get another follow click. The final count of 1
            // shows that this adds no second following.
            if (author.equals(((TextView) row.findViewById(R.id.tvTitleUser)).getText().toString())) {
                row.findViewById(R.id.btnFolow).performClick();
            } else {
                assertTrue(row.findViewById(R.id.btnFolow).isEnabled());
            }
        }
        assertEquals(1, Util.getUser().getFollowings().size());
        assertEquals(1, Util.getUser().getLikeds().size());
    }
}
