/*
 * Drives the numbered play screen, MainPlayActivity, and the result screen, GameOverActivity, on
 * pictures served by StandInServer. item looks a picture up by id and open starts it as this
 * test's device. tap hits a pixel of the 64 px picture by mapping it through the board's fit and
 * the pole's 100 px frame, and complete fills every quadrant listed in REGIONS, then opens the
 * result. Controllers are kept in opened, newest first, so a test can pause, stop and destroy a
 * screen in order. Tests cover saving and restoring fills, hints, the result's replay, download,
 * upload and restart, being offline, cut-off downloads, colour taps during the done delay, and the
 * render loops of both surfaces.
 */
package com.game.lormetor.view.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.lormetor.HostTest;
import com.game.lormetor.data.database.DatabaseHelper;
import com.game.lormetor.data.model.ImageItem;
import com.game.lormetor.data.model.ProgressImage;
import com.game.lormetor.data.rest.RestAPI;
import com.game.lormetor.data.model.preprocessing.ImageData2;
import com.game.lormetor.model.image.Pole;
import com.game.lormetor.server.StandInServer;
import com.game.lormetor.utils.ChallengeUtil;
import com.game.lormetor.utils.PathUtil;
import com.game.lormetor.utils.SharePreferencesManager;
import com.game.lormetor.utils.Util;
import com.game.lormetor.view.widget.ColorCircleView;
import com.game.lormetor.view.widget.MainSurfaceView;
import com.game.lormetor.view.widget.RecapSurfaceView;
import com.caverock.androidsvg.SVG;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lormetor.pokepix.colornumber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import rx.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Numbered play from the server and the result screen. */
public class MainPlayTest extends HostTest {
    // Centres (column, row) of the placeholder's quadrants, by number: 1 top-left and bottom-right, 2 top-right, 3 bottom-left.
    private static final int[][][] REGIONS = {{{16, 16}, {48, 48}}, {{48, 16}}, {{16, 48}}};
    /**
     * open and complete insert at index 0, so get(0) and remove(0) are always the screen opened
     * most recently.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Test
    public void fillsAreSavedAtOnceAndRestoredOnReopening() {
        MainPlayActivity play = open(new Intent().putExtra(MainPlayActivity.EX_IMAGE_ITEM, (Parcelable) item(10)));
        // Rows already saved for picture 10 are counted first, so the checks below are relative
        // and do not assume an empty database.
        int saved = progress(10).size();
        LinearLayout colors = play.findViewById(R.id.ca_colors);
        TextView percent = play.findViewById(R.id.percentFill);
        // Three colour circles, one for each number in REGIONS.
        assertEquals(3, colors.getChildCount());
        int color = ((ColorCircleView) colors.getChildAt(0)).getColor();
        // Tapping (16,16) fills one of number 1's two quadrants, so its ring shows 50.
        tap(play, 16, 16);
        waitFor("the ring of number 1", () -> ring(play, 0) == 50);
        // The percentage counts finished numbers, so a half-filled number 1 still shows 0%.
        assertEquals("0%", percent.getText().toString());
        assertEquals(saved + 1, progress(10).size());
        // (116,116) is picture pixel (16,16) shifted by the 100 px frame.
        assertEquals(color, play.viewModel.getPole().getFinalBitmap().getPixel(116, 116));
        tap(play, 48, 48);
        waitFor("number 1 done", () -> colors.getChildAt(0).getVisibility() == View.GONE);
        // One of three numbers is done: 1 * 100 / 3 = 33%.
        assertEquals("33%", percent.getText().toString());
        assertEquals(saved + 2, progress(10).size());

        // The preview is checked only after the screen has been destroyed.
        opened.remove(0).pause().stop().destroy();
        // The in-progress tile's preview: the outline, number 1's quadrants filled, the others still empty.
        Bitmap preview = BitmapFactory.decodeFile(Util.getAlbumStorageDir(app, "preview") + "/10.png");
        assertEquals(Color.BLACK, preview.getPixel(32, 16));
        assertEquals(color, preview.getPixel(16, 16));
        assertEquals(color, preview.getPixel(48, 48));
        assertEquals(Color.TRANSPARENT, preview.getPixel(48, 16));
        assertEquals(Color.TRANSPARENT, preview.getPixel(16, 48));
        // The screen is reopened with the id alone, without the item extra, so its state has to
        // come from the saved progress.
        MainPlayActivity again = open(new Intent().putExtra(MainPlayActivity.EX_COLOR_IMAGE_ID, 10));
        LinearLayout restored = again.findViewById(R.id.ca_colors);
        waitFor("the restored progress", () -> restored.getChildAt(0).getVisibility() == View.GONE);
        assertEquals("33%", ((TextView) again.findViewById(R.id.percentFill)).getText().toString());
        // (148,148) is picture pixel (48,48) plus the frame, the second quadrant of number 1.
        assertEquals(color, again.viewModel.getPole().getFinalBitmap().getPixel(148, 148));
    }

    @Test
    public void theHintUsesATipAndZoomsToAnUnfilledRegion() {
        MainPlayActivity play = open(new Intent().putExtra(MainPlayActivity.EX_IMAGE_ITEM, (Parcelable) item(11)));
        // Pressing the pen button must spend exactly one tip.
        int tips = Util.getTips();
        play.findViewById(R.id.ca_pen).performClick();
        assertEquals(tips - 1, Util.getTips());
        View zoomOut = play.findViewById(R.id.ca_zoom_in);
        assertEquals(View.VISIBLE, zoomOut.getVisibility());
        // Zoomed in on the hinted region (number 1's top-left), a spot far above where the picture showed lands in it.
        tap(play, 16, -60);
        waitFor("the hinted region filled", () -> ring(play, 0) == 50);
        // Pressing the zoom control again ends the hint zoom and hides the control.
        zoomOut.performClick();
        assertEquals(View.GONE, zoomOut.getVisibility());
    }

    @Test
    public void theResultReplaysTheFillsTogglesDownloadsAndGoesHome() throws Exception {
        GameOverActivity over = complete(12);
        // Finishing one picture moves both the BEGIN and the QUALIFIED challenge to 1.
        assertEquals(1, ChallengeUtil.getChallenge(ChallengeUtil.CHALLENGE_ID_BEGIN).getProcess());
        assertEquals(1, ChallengeUtil.getChallenge(ChallengeUtil.CHALLENGE_ID_QUALIFIED).getProcess());
        View original = over.findViewById(R.id.originImage);
        // originImage turns visible when the replay has run; this waits for it.
        waitFor("the replay", () -> original.getVisibility() == View.VISIBLE);

        // The first toggle leaves the original shown. Toggling back restarts the replay, which
        // ends with the original visible again.
        over.findViewById(R.id.sw_high_light).performClick();
        assertEquals(View.VISIBLE, original.getVisibility());
        over.findViewById(R.id.sw_high_light).performClick();
        waitFor("the replay again", () -> original.getVisibility() == View.VISIBLE);

        // Write permission is granted before the click, so the download saves without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        over.findViewById(R.id.btnDownload).performClick();
        // The picture is saved as color_number/<id>.png under Downloads and must decode.
        File png = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "color_number/12.png");
        assertNotNull(BitmapFactory.decodeFile(png.getPath()));

        // iv_check must finish the result screen with result code 3.
        over.findViewById(R.id.iv_check).performClick();
        assertEquals(3, shadowOf(over).getResultCode());
        assertTrue(over.isFinishing());
    }

    @Test
    public void theResultUploadsThePictureAsAPost() throws Exception {
        GameOverActivity over = complete(13);
        over.findViewById(R.id.btnUpload).performClick();
        // Upload opens a dialog for the post's text, and its add button sends the post.
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtNameUser)).setText("My fox");
        dialog.findViewById(R.id.btnAddPicture).performClick();
        waitFor("the post", () -> over.isFinishing());
        // The user's id comes from the server, then that user's images list; its first entry is
        // taken as the new post.
        JsonObject me = new Gson().fromJson(serverGet("user"), JsonObject.class).getAsJsonObject("data");
        JsonObject post = new Gson().fromJson(serverGet("user/" + me.get("id") + "/images"), JsonObject.class)
                .getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("Picture 13", post.get("name").getAsString());
        assertEquals("My fox", post.get("content").getAsString());
        // The uploaded file is fetched by its URL and must decode 64 px wide, the picture's size.
        try (InputStream in = new URL(post.get("file").getAsString()).openStream()) {
            assertEquals(64, BitmapFactory.decodeStream(in).getWidth());
        }
        // The upload ends in the artworks feed, where the new post comes first; the main screen keeps the user.
        Util.setUser(new Gson().fromJson(serverGet("user"), com.game.lormetor.data.model.User.class).getData());
        RecyclerView feed = follow(over, UserWorkActivity.class).findViewById(R.id.rvUserWork);
        waitFor("the feed", () -> feed.findViewHolderForAdapterPosition(0) != null);
        assertEquals("My fox", ((TextView) feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvContent)).getText().toString());
    }

    @Test
    public void restartDeletesTheProgressAndOpensThePlayAgain() throws Exception {
        GameOverActivity over = complete(14);
        over.findViewById(R.id.btnRestart).performClick();
        // btnYes confirms the restart dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnYes).performClick();
        waitFor("the play screen", () -> shadowOf(over).peekNextStartedActivity() != null);
        // The progress rows for picture 14 are deleted by the time the play screen is started.
        assertEquals(0, progress(14).size());
        MainPlayActivity play = follow(over, MainPlayActivity.class);
        waitFor("a fresh picture", () -> !play.viewModel.isLoading.get());
        // On the fresh picture, number 1's ring is back at 0.
        assertEquals(0, ring(play, 0));
    }

    @Test
    public void offlineShowsTheErrorLayout() {
        // Offline is set before the screen is built, so it has no network from the start.
        setOnline(false);
        // Built directly rather than through open, which would wait for loading to end.
        ActivityController<MainPlayActivity> c = Robolectric.buildActivity(MainPlayActivity.class,
                new Intent(app, MainPlayActivity.class).putExtra(MainPlayActivity.EX_IMAGE_ITEM, (Parcelable) item(15))).setup();
        opened.add(c);
        View error = c.get().findViewById(R.id.errorLayout);
        waitFor("the error layout", () -> error.getVisibility() == View.VISIBLE);
        c.get().findViewById(R.id.btnRetry).performClick();
        // Retry on the error layout finishes the screen.
        assertTrue(c.get().isFinishing());
    }

    /** A picture file whose name has no extension is uploaded as a post all the same. */
    @Test
    public void aPictureFileWithoutAnExtensionIsUploaded() throws Exception {
        GameOverActivity over = complete(2);
        File picture = new File(app.getCacheDir(), "picture");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The presenter is called directly so that the test chooses the file name.
        over.presenter.uploadImage(picture, "Picture 2", "No extension");
        waitFor("the post", () -> over.isFinishing());
        // The post shows up in image/news by its content.
        assertTrue(serverGet("image/news").contains("\"content\":\"No extension\""));
    }

    /** Downloads cut off partway show the error layout and leave no partial file to be taken for the picture next time. */
    @Test
    public void cutOffDownloadsShowTheErrorAndKeepNoPartialFile() throws Exception {
        ImageItem.Items item = item(4);
        RestAPI.getRestAPI(); // the data request stays on the stand-in; only the four file downloads go to the cut-off server
        // A loopback socket with a backlog of 4. The thread answers four connections, each with a
        // chunked 200 whose only chunk is the 7 bytes of partial, then closes the socket without
        // the final 0 chunk, so every download ends early.
        try (ServerSocket cut = new ServerSocket(0, 4, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                for (int i = 0; i < 4; i++) {
                    try (Socket s = cut.accept()) {
                        // Reads the request, up to 1024 bytes, before answering.
                        s.getInputStream().read(new byte[1024]);
                        s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n7\r\npartial\r\n".getBytes());
                    } catch (IOException e) {
                        // A failed accept, for example once the socket is closed at the end of the
                        // test, ends the thread.
                        return;
                    }
                }
            }).start();
            // Only the base URL changes, and the finally below points it back at the local server
            // for later tests.
            System.setProperty("restapi.url", "http://127.0.0.1:" + cut.getLocalPort() + "/");
            try {
                MainPlayActivity play = open(new Intent().putExtra(MainPlayActivity.EX_IMAGE_ITEM, (Parcelable) item));
                // open returns only when loading has ended, so the error layout is already visible
                // here.
                assertEquals(View.VISIBLE, play.findViewById(R.id.errorLayout).getVisibility());
                // Polled rather than checked once. All four files (svg, outline, color and origin)
                // must be absent.
                waitFor("no partial file", () -> !PathUtil.checkExistedFile(app, "svg", "4.svg") && !PathUtil.checkExistedFile(app, "outline", "4.png")
                        && !PathUtil.checkExistedFile(app, "color", "4.png") && !PathUtil.checkExistedFile(app, "origin", "4.png"));
            } finally {
                System.setProperty("restapi.url", server.url());
            }
        }
    }

    @Test
    public void aColorTappedJustAfterANumberIsDoneStaysOpen() {
        MainPlayActivity play = open(new Intent().putExtra(MainPlayActivity.EX_IMAGE_ITEM, (Parcelable) item(6)));
        LinearLayout colors = play.findViewById(R.id.ca_colors);
        tap(play, 16, 16);
        tap(play, 48, 48);
        colors.getChildAt(2).performClick(); // within the 250 ms before number 1 is marked done
        waitFor("number 1 done", () -> colors.getChildAt(0).getVisibility() == View.GONE);
        // The third colour, tapped during the delay, must still be visible after number 1 is
        // marked done.
        assertEquals(View.VISIBLE, colors.getChildAt(2).getVisibility());
    }

    /** Re-measured, then paused with its surface recreated: one render loop, fitted to the new size; medium zoom redraws; a frame that fails still posts. */
    @Test
    public void theBoardKeepsOneRenderLoopFittedToItsSize() throws Exception {
        MainPlayActivity play = open(new Intent().putExtra(MainPlayActivity.EX_IMAGE_ITEM, (Parcelable) item(7)));
        MainSurfaceView surface = play.sViewMain;
        int color = ((ColorCircleView) ((LinearLayout) play.findViewById(R.id.ca_colors)).getChildAt(0)).getColor();
        // renderThread is read by reflection to check that a size change ends the old loop.
        Thread loop = (Thread) field(surface, "renderThread");
        int height = surface.getHeight();
        ((ViewGroup.MarginLayoutParams) surface.getLayoutParams()).bottomMargin = height / 2;
        // Raising the bottom margin to half the height forces a re-measure, after which the old
        // loop must end within 1 s.
        surface.requestLayout();
        waitFor("the smaller board", () -> surface.getHeight() < height);
        loop.join(1000);
        assertFalse(loop.isAlive());
        tap(play, 16, 16);
        // After the refit, tap still maps correctly: picture (16,16) fills pole pixel (116,116).
        assertEquals(color, play.viewModel.getPole().getFinalBitmap().getPixel(116, 116));

        // Pause, surface destroyed, resume, surface created: surfaceCreated must keep the thread
        // that resume left, so only one loop runs.
        opened.get(0).pause();
        surface.surfaceDestroyed(surface.getHolder());
        opened.get(0).resume();
        loop = (Thread) field(surface, "renderThread");
        surface.surfaceCreated(surface.getHolder());
        assertSame(loop, field(surface, "renderThread"));

        Thread.sleep(300); // the frame of the resume
        int frames = frames(surface);
        // Two medium zoom steps must reach a saveScale of 4.5 and post a new frame.
        surface.scaleMedium();
        surface.scaleMedium();
        assertEquals(4.5f, (float) field(surface, "saveScale"), 0.01f);
        waitFor("the medium zoom drawn", () -> frames(surface) > frames);
        // With a null picture the next frame cannot draw the line art but must still post; a real
        // Picture is restored at the end.
        surface.setPicture(null);
        Thread.sleep(100);
        int drawn = frames(surface);
        surface.scaleToMin();
        waitFor("a frame without the line art", () -> frames(surface) > drawn);
        surface.setPicture(new android.graphics.Picture());
    }

    /** A 300x200 picture, red left of column 250, blue right of it: labelled, centred on the board, and replayed within its colour. */
    @Test
    public void aPictureWiderThanTallIsLabelledCentredAndReplayed() throws Exception {
        // The outline is white and the origin red, with blue in columns 250 to 299; clear stays
        // fully transparent.
        Bitmap outline = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888), origin = outline.copy(Bitmap.Config.ARGB_8888, true);
        outline.eraseColor(Color.WHITE);
        origin.eraseColor(Color.RED);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(origin).drawRect(250, 0, 300, 200, blue);
        Bitmap clear = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        SVG svg = SVG.getFromString("<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"300\" height=\"200\"/>");
        // One red colour group with a single block whose label sits at (0,0) with size 40.
        ImageData2 data = new Gson().fromJson("{colorGroupList:[{index:1,color:" + Color.RED + ",blockList:[{index:1,color:" + Color.RED
                + ",centerPoint:{x:0,y:0,size:40}}]}]}", ImageData2.class);
        Pole pole = new Pole(outline, origin, clear, origin, data, svg);
        MainSurfaceView surface = open(new Intent().putExtra(MainPlayActivity.EX_IMAGE_ITEM, (Parcelable) item(8))).sViewMain;
        surface.setPole(pole);
        // The picture's centre (150,100), mapped through the board's matrix, must land within 1 px
        // of the view's centre, so a 300x200 picture is centred on both axes.
        float[] centre = {150, 100};
        ((Matrix) field(surface, "matrix")).mapPoints(centre);
        assertEquals(surface.getWidth() / 2f, centre[0], 1);
        assertEquals(surface.getHeight() / 2f, centre[1], 1);

        // This replay pole is built without colour data. After the two fills, the first pixel
        // checked takes red and the second stays transparent.
        Pole replay = new Pole(outline, origin, clear, svg);
        replay.reFillColor(new ProgressImage(8, 100 + 200, 100, 0));
        replay.reFillColor(new ProgressImage(8, 100 + 100, 100 + 50, 0));
        assertEquals(Color.RED, replay.getFinalBitmap().getPixel(200, 100));
        assertEquals(Color.TRANSPARENT, replay.getFinalBitmap().getPixel(275, 100));
    }

    /** The result's surface, re-measured, keeps one render loop, and a frame that fails still posts. */
    @Test
    public void theResultKeepsOneRenderLoop() throws Exception {
        GameOverActivity over = complete(9);
        RecapSurfaceView surface = over.findViewById(R.id.sf_view);
        Thread loop = (Thread) field(surface, "renderThread");
        // forceLayout followed by an exact re-measure at the same size must still end the old
        // render thread within 1 s.
        surface.forceLayout();
        surface.measure(View.MeasureSpec.makeMeasureSpec(surface.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(surface.getHeight(), View.MeasureSpec.EXACTLY));
        loop.join(1000);
        assertFalse(loop.isAlive());
        surface.setPicture(null);
        Thread.sleep(100);
        int frames = frames(surface);
        // After a frame that failed, onResume must still post a new frame.
        surface.onResume();
        waitFor("a frame without the line art", () -> frames(surface) > frames);
        surface.setPicture(new android.graphics.Picture());
    }

    private ImageItem.Items item(int id) {
        try {
            // Pictures come in pages of StandInServer.PAGE_SIZE. With a page size of 10, for
            // example, id 13 is on page (13 - 1) / 10 + 1 = 2.
            for (ImageItem.Items i : new Gson().fromJson(serverGet("image/category/1?page=" + ((id - 1) / StandInServer.PAGE_SIZE + 1)), ImageItem.class).getData().getData()) {
                if (i.getId() == id) return i;
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        throw new AssertionError("no picture " + id);
    }

    /** Starts the play screen as this device and waits until the picture is ready to paint. */
    private MainPlayActivity open(Intent extras) {
        // device_id is stored so that the screen's requests are made as this test's device.
        SharePreferencesManager.getInstance().setValue("device_id", device);
        ChallengeUtil.resetChallenge(); // as the main screen does on the day's first launch
        ActivityController<MainPlayActivity> c = Robolectric.buildActivity(MainPlayActivity.class, extras.setClass(app, MainPlayActivity.class)).setup();
        // The newest controller goes first in opened.
        opened.add(0, c);
        // Returns once isLoading is false, whether the picture loaded or the error layout is
        // showing.
        waitFor("the picture", () -> !c.get().viewModel.isLoading.get());
        return c.get();
    }

    /** Fills every region of picture id, number by number, and opens the result. */
    private GameOverActivity complete(int id) {
        MainPlayActivity play = open(new Intent().putExtra(MainPlayActivity.EX_IMAGE_ITEM, (Parcelable) item(id)));
        LinearLayout colors = play.findViewById(R.id.ca_colors);
        for (int n = 0; n < REGIONS.length; n++) {
            // The number's colour is selected first, so the taps fill that number's quadrants.
            colors.getChildAt(n).performClick();
            for (int[] r : REGIONS[n]) tap(play, r[0], r[1]);
            View done = colors.getChildAt(n);
            waitFor("number " + (n + 1) + " done", () -> done.getVisibility() == View.GONE);
            // After n + 1 numbers, integer division gives 33%, 66% and then 100%.
            assertEquals((n + 1) * 100 / 3 + "%", ((TextView) play.findViewById(R.id.percentFill)).getText().toString());
        }
        // The result screen is started after the last number is done, so this waits for its
        // intent.
        waitFor("the result", () -> shadowOf(play).peekNextStartedActivity() != null);
        Intent intent = shadowOf(play).getNextStartedActivity();
        opened.remove(0).pause().stop().destroy();
        assertEquals(id, intent.getIntExtra(GameOverActivity.EX_IMAGE_ID, 0));
        assertEquals("Picture " + id, intent.getStringExtra(GameOverActivity.EX_IMAGE_NAME));
        // Uses the utils DatabaseHelper by its full name, because the imported one is the
        // data.database class.
        assertTrue(com.game.lormetor.utils.DatabaseHelper.isImageDone(app, id));
        ActivityController<GameOverActivity> c = Robolectric.buildActivity(GameOverActivity.class, intent).setup();
        opened.add(0, c);
        return c.get();
    }

    private static int ring(MainPlayActivity play, int index) {
        return ((ColorCircleView) ((LinearLayout) play.findViewById(R.id.ca_colors)).getChildAt(index)).getCurrentPercentage();
    }

    private static List<ProgressImage> progress(int id) {
        // Runs the Rx query on the io scheduler and blocks for its first emission.
        return DatabaseHelper.getListProgressImage(id).subscribeOn(Schedulers.io()).toBlocking().first();
    }

    /** Taps the surface where the given pixel of the 64 px picture shows (fitted, with the pole's 100 px frame). */
    private static void tap(MainPlayActivity play, int column, int row) {
        MainSurfaceView surface = play.findViewById(R.id.color_surface_view);
        // The pole's width includes the frame. For example, with a 528x528 board and a pole width
        // of 264, the scale is 2 and column 16 maps to x = (100 + 16) * 2 = 232.
        float side = play.viewModel.getPole().getWidth(), scale = Math.min(surface.getWidth() / side, surface.getHeight() / side);
        float x = (surface.getWidth() - scale * side) / 2 + (100 + column) * scale, y = (surface.getHeight() - scale * side) / 2 + (100 + row) * scale;
        // A DOWN and an UP at the same point, 50 ms apart, make a tap.
        long t = SystemClock.uptimeMillis();
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        surface.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static Object field(Object o, String name) throws Exception {
        // getDeclaredField finds only fields declared on the object's own class, not inherited
        // ones.
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    private static int frames(View surface) {
        // Frames posted so far, as counted by the HostSurface shadow.
        return ((HostSurface) Shadow.extract(surface)).frames;
    }
}
