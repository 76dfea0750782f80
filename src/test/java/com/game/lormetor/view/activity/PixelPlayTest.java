/*
 * Robolectric tests of the pixel colouring screen, PlayActivity, on the bundled heart picture.
 * They drive its boards with synthetic MotionEvents aimed at computed cell centres, and read
 * private state (pole, _height, matrix) through reflection. Board and minimap output is read from
 * the HostSurface shadow of each SurfaceView. The minimap's camera box is located by scanning that
 * frame for pure green pixels. open() records each ActivityController in opened, and the first
 * test takes its own controller out of that list to run the teardown before reopening the picture.
 * The touch helpers assume the board is centred and that a cell measures min(width, height) / 16
 * multiplied by the zoom.
 */
package com.game.lormetor.view.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.game.lormetor.HostTest;
import com.game.lormetor.model.color.PPixel;
import com.game.lormetor.model.color.Pole;
import com.game.lormetor.utils.ChallengeUtil;
import com.game.lormetor.utils.DatabaseHelper;
import com.game.lormetor.utils.Util;
import com.game.lormetor.view.widget.ColorCircleView;
import com.game.lormetor.view.widget.ColorSurfaceView;
import com.game.lormetor.view.widget.ResultSurfaceView;
import com.lormetor.pokepix.colornumber.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Pixel play (PlayActivity) on the bundled heart: 16x16, number 1 red (120 cells), number 2 pink (4 cells). */
public class PixelPlayTest extends HostTest {
    /**
     * At this zoom a cell is min(width, height) / 6 pixels, so about six cells span the board's
     * shorter side.
     */
    private static final float MAX = 16 / 6f; // the board's largest zoom for a 16-cell-wide picture
    /**
     * Holds the controllers of the screens the tests open. The first test removes index 0 to run
     * pause, stop and destroy itself.
     */
    private final List<ActivityController<PlayActivity>> opened = new ArrayList<>();

    /** Paint by number, zoom and minimap, eraser, fill, hint (no reward without an ad); leaving and reopening keeps the work. */
    @Test
    public void paintsByNumberAndKeepsTheWork() throws Exception {
        PlayActivity play = open();
        Pole pole = pole(play);
        SurfaceView board = play.findViewById(R.id.color_surface_view);
        SurfaceView minimap = play.findViewById(R.id.surface_preview);
        LinearLayout palette = play.findViewById(R.id.ca_colors);
        // Palette order follows the numbers: child 0 is number 1 and child 1 is number 2.
        ColorCircleView red = (ColorCircleView) palette.getChildAt(0), pink = (ColorCircleView) palette.getChildAt(1);
        assertEquals(2, palette.getChildCount());
        // The counter shows painted over total for the selected number, which starts as number 1.
        assertEquals("0/120", play.tvCoutNumberCurrent.getText() + "/" + play.tvCoutNumberTotal.getText());
        // Before any zoom, the minimap shows the picture with a non-white centre and no green
        // camera box (camera returns -1).
        waitFor("the minimap to show the picture", () -> frames(minimap) > 0 && camera(minimap) < 0
                && frame(minimap).getPixel(minimap.getWidth() / 2, minimap.getHeight() / 2) != Color.WHITE);

        // ca_zoom_in works as a toggle: this click zooms in, and the second click further down
        // returns the board to the fitted view.
        play.findViewById(R.id.ca_zoom_in).performClick();
        assertTrue(play.color_surface_view.isScaled());
        waitFor("the minimap's camera", () -> camera(minimap) >= 0);
        // Number 1 is selected, so this tap on a number 2 cell paints nothing. The total over
        // numbers 0 to 2 below therefore stays at 6.
        tapCell(board, 5, 5, MAX); // a cell of number 2
        // Cells x = 5 to 10 on row 8 are six cells of number 1.
        drag(board, 5, 10, 8, MAX); // six cells of number 1
        assertEquals(6, painted(pole, 1));
        assertEquals(6, painted(pole, 0) + painted(pole, 1) + painted(pole, 2));
        waitFor("the counter", () -> "6".contentEquals(play.tvCoutNumberCurrent.getText()));
        // Integer percentage: 6 * 100 / 120 = 5.
        assertEquals(6 * 100 / 120, red.getCurrentPercentage());
        // After the eraser tap, cell (8, 8) still counts as painted, and the red count of 6 is
        // still there after reopening.
        play.findViewById(R.id.iv_eraser).performClick();
        tapCell(board, 8, 8, MAX);
        assertTrue(pole.pixels[8 * 16 + 8].isDraw);

        pink.performClick();
        // A pour on one number 2 cell fills all four of them and marks the pink circle as fixed.
        // It uses up one fill, leaving 2, and the pour tool switches itself off.
        play.ca_pouring.performClick();
        tapCell(board, 5, 5, MAX);
        assertEquals(4, painted(pole, 2));
        assertTrue(pink.isFix());
        assertEquals(2, Util.getFillNumber());
        assertFalse(play.ca_pouring.isActive());

        // Dragging the board 100 px to the left brings more of the picture's right side into view,
        // so the camera box's left edge must move right.
        int left = camera(minimap);
        float[] c = at(board, 8, 8, MAX);
        touch(board, MotionEvent.ACTION_DOWN, c);
        touch(board, MotionEvent.ACTION_MOVE, new float[]{c[0] - 100, c[1]});
        touch(board, MotionEvent.ACTION_UP, new float[]{c[0] - 100, c[1]});
        waitFor("the camera to follow the board", () -> camera(minimap) > left);
        play.findViewById(R.id.ca_zoom_in).performClick();
        assertFalse(play.color_surface_view.isScaled());
        waitFor("the camera to go", () -> camera(minimap) < 0);

        // Each hint click spends one tip, so three clicks read 2, 1 and 0. The hint also zooms the
        // board in.
        for (int tips = 2; tips >= 0; tips--) {
            play.findViewById(R.id.ca_pen).performClick();
            assertEquals(tips, Util.getTips());
        }
        assertTrue(play.color_surface_view.isScaled());
        // With no tips left, the pen opens the video offer. No ad is loaded in the host, so only a
        // toast appears and the tips stay at 0.
        play.findViewById(R.id.ca_pen).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnWatchVideo).performClick();
        // The toast is posted through the main looper, so the looper is idled before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Reward isn't ready", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Util.getTips());

        play.findViewById(R.id.top_bar_back).performClick();
        assertTrue(play.isFinishing());
        // The picture file and stored progress checked next are expected to exist once this
        // teardown has run.
        opened.remove(0).pause().stop().destroy();
        assertTrue(new File(app.getExternalFilesDir(null), "color/px_heart").exists());
        // Progress counts both numbers: 6 red plus 4 pink is 10 of 124 cells, and 1000 / 124 = 8.
        assertEquals(10 * 100 / 124, DatabaseHelper.getProgressPixel(app, "px_heart"));
        PlayActivity again = open();
        Pole restored = pole(again);
        assertEquals(6, painted(restored, 1));
        assertEquals(4, painted(restored, 2));
        // The restored preview bitmap shows the painted cell (8, 8) in its original colour.
        assertEquals(restored.pixels[8 * 16 + 8].origColor, restored.preview.getPixel(8, 8));
        assertEquals("6/120", again.tvCoutNumberCurrent.getText() + "/" + again.tvCoutNumberTotal.getText());
        assertTrue(((ColorCircleView) ((LinearLayout) again.findViewById(R.id.ca_colors)).getChildAt(1)).isFix());
    }

    /** Painting every cell completes the picture, counts it in the challenges and opens the result; home there ends with result 3. */
    @Test
    public void finishingOpensTheResult() throws Exception {
        ChallengeUtil.resetChallenge(); // as the main screen does on the day's first launch
        PlayActivity play = open();
        SurfaceView board = play.findViewById(R.id.color_surface_view);
        ((LinearLayout) play.findViewById(R.id.ca_colors)).getChildAt(1).performClick();
        // The board has not been zoomed, so taps use zoom 1. The pour tool switches off after each
        // fill, so it is clicked again before the second tap.
        play.ca_pouring.performClick();
        tapCell(board, 4, 4, 1);
        play.ca_pouring.performClick();
        tapCell(board, 8, 8, 1);

        // The last fill completes the picture, which finishes PlayActivity and starts
        // PixelGameOverActivity with the picture's id and name.
        assertTrue(play.isFinishing());
        PixelGameOverActivity result = follow(play, PixelGameOverActivity.class);
        assertEquals("px_heart", result.getIntent().getStringExtra("ex image id"));
        assertTrue(result.getIntent().getBooleanExtra("color by user", false));
        assertEquals("Heart", ((TextView) result.findViewById(R.id.top_bar_title)).getText().toString());
        Bitmap shown = ((BitmapDrawable) ((ImageView) result.findViewById(R.id.imgResult)).getDrawable()).getBitmap();
        // One cell of the result bitmap is its width / 16 pixels, so the samples fall on the
        // top-left corners of cells (8, 8) and (4, 4).
        int cell = shown.getWidth() / 16;
        assertEquals(Color.rgb(229, 57, 53), shown.getPixel(8 * cell, 8 * cell));
        assertEquals(Color.rgb(248, 187, 208), shown.getPixel(4 * cell, 4 * cell));
        assertTrue(DatabaseHelper.isDone(app, "px_heart"));
        assertEquals("px_heart", DatabaseHelper.getCompletedList(app).get(0).imageId);
        // A freshly built challenges screen reads the stored challenges. Its first two rows must
        // each show one completion.
        RecyclerView challenges = Robolectric.buildActivity(ChallenActivity.class).setup().get().findViewById(R.id.rvChallenge);
        waitFor("the challenges", () -> challenges.getChildCount() > 1);
        assertEquals("1/1", ((TextView) challenges.getChildAt(0).findViewById(R.id.tvProcessChallen)).getText().toString());
        assertEquals("1/10", ((TextView) challenges.getChildAt(1).findViewById(R.id.tvProcessChallen)).getText().toString());

        result.findViewById(R.id.iv_check).performClick();
        assertEquals(3, shadowOf(result).getResultCode());
        assertTrue(result.isFinishing());
    }

    /** The promo shows after a minute and hides 10 s later, leaving no invisible tap target. */
    @Test
    public void thePromoHidesAgain() throws Exception {
        PlayActivity play = open();
        View promo = play.findViewById(R.id.imgAds);
        // The promo's timer runs in real time; meanwhile the boards log every cell of every frame,
        // so the host's log is emptied as the test waits.
        for (long waited = 0; waited < PlayActivity.TIME_START_AD_REWARD; waited += 500) {
            Thread.sleep(500);
            ShadowLog.clear();
        }
        waitFor("the promo", () -> promo.getVisibility() == View.VISIBLE);
        // GONE, unlike INVISIBLE, takes the view out of layout and touch handling.
        waitFor("the promo to hide", () -> promo.getVisibility() == View.GONE);
    }

    /** Re-measured smaller, board and minimap fit the new size; the painted board can be saved; a slow pinch paints nothing; with nothing poured the board reports nothing. */
    @Test
    public void theBoardFollowsItsSizeAndPaintsOnlyWhatIsPainted() throws Exception {
        PlayActivity play = open();
        Pole pole = pole(play);
        SurfaceView board = play.findViewById(R.id.color_surface_view), minimap = play.findViewById(R.id.surface_preview);
        // Before any painting, the centre cell reads as isAlpha.
        assertTrue(pole.pixels[8 * 16 + 8].isAlpha());
        int height = board.getHeight();
        ((ViewGroup.MarginLayoutParams) board.getLayoutParams()).bottomMargin = height / 2;
        minimap.getLayoutParams().height /= 2;
        board.requestLayout();
        waitFor("the smaller board", () -> board.getHeight() < height);
        // The minimap's private _height must equal its new measured height exactly (delta 0).
        java.lang.reflect.Field size = minimap.getClass().getDeclaredField("_height");
        size.setAccessible(true);
        assertEquals(minimap.getHeight(), size.getFloat(minimap), 0);
        play.findViewById(R.id.ca_zoom_in).performClick();
        drag(board, 5, 10, 8, MAX);
        for (int x = 5; x <= 10; x++) assertTrue(pole.pixels[8 * 16 + x].isDraw);
        // Serialising the painted Pole must not throw. It therefore needs Pole and everything it
        // references to be serialisable.
        new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(pole);

        // Two fingers, the first on a cell of number 1, held past the long press and moved slowly.
        float[] a = at(board, 8, 9, MAX), b = at(board, 10, 11, MAX), end = {a[0] - 10, a[1]};
        touch(board, MotionEvent.ACTION_DOWN, a);
        // The pointer index is shifted into the action bits: 1 << ACTION_POINTER_INDEX_SHIFT marks
        // pointer 1 going down.
        touch(board, MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, a, b);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ColorSurfaceView.LONG_PRESS_TIME + 50));
        // Five moves of 2 px each carry the first finger 10 px, which is what the test treats as a
        // slow pinch.
        for (int i = 1; i <= 5; i++) touch(board, MotionEvent.ACTION_MOVE, new float[]{a[0] - 2 * i, a[1]}, b);
        touch(board, MotionEvent.ACTION_POINTER_UP | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, end, b);
        touch(board, MotionEvent.ACTION_UP, end);
        // The count stays at the six cells from the earlier drag, so the pinch added nothing.
        assertEquals(6, painted(pole, 1));

        // A new listener replaces the screen's own. With no touches for 200 ms, touchPoint must
        // not be called.
        AtomicInteger reports = new AtomicInteger();
        play.color_surface_view.setiTouchPoint(new ColorSurfaceView.ITouchPoint() {
            public void touchPoint(int c) {
                reports.incrementAndGet();
            }

            public boolean touchPour() {
                return false;
            }

            public void onTouchPour() {
            }

            public void touchZoomOut() {
            }

            public void onDrag(float dx, float dy) {
            }
        });
        Thread.sleep(200);
        assertEquals(0, reports.get());
    }

    /** The pixel board with bucket fill, re-measured, fits the new size; its hint brings the first open cell of the number into view. */
    @Test
    public void theResultBoardFitsItsSizeAndShowsTheHint() throws Exception {
        PlayActivity play = open();
        Pole pole = pole(play);
        // The board is built outside the screen's layout and added as an extra 300 x 300 content
        // view.
        ResultSurfaceView board = new ResultSurfaceView(play);
        board.setPole(pole);
        play.addContentView(board, new FrameLayout.LayoutParams(300, 300));
        waitFor("the board drawn", () -> frames(board) > 0);
        board.setLayoutParams(new FrameLayout.LayoutParams(300, 60));
        waitFor("the new size", () -> board.getHeight() == 60);
        java.lang.reflect.Field size = ResultSurfaceView.class.getDeclaredField("_height"), matrix = ResultSurfaceView.class.getDeclaredField("matrix");
        size.setAccessible(true);
        matrix.setAccessible(true);
        assertEquals(60, size.getFloat(board), 0);
        // With number 1 selected, detectPixel is expected to move the view to that number's first
        // cell.
        board.setCurrentNum(1);
        board.detectPixel();
        int cell = 0;
        while (pole.pixels[cell].num != 1) cell++;
        // Cell centre in picture units; for example, cell 20 gives (4.5, 1.5). The board's matrix
        // then maps it to view pixels.
        float[] p = {cell % 16 + 0.5f, cell / 16 + 0.5f};
        ((Matrix) matrix.get(board)).mapPoints(p);
        assertTrue(p[1] + " is off the board", p[1] >= 0 && p[1] <= 60);
        board.onPause(); // the screen doesn't know this board, so its render loop is stopped here
    }

    /** A picture whose file is missing says so, and the check button then does nothing. */
    @Test
    public void aMissingPictureSaysSoAndTheCheckDoesNothing() {
        Intent i = new Intent().putExtra("color image ID", "px_missing").putExtra("color image NAME", "Missing");
        ActivityController<PlayActivity> c = Robolectric.buildActivity(PlayActivity.class, i).setup();
        opened.add(c);
        // A picture id with no file gives this toast and no board.
        assertEquals("image not found!", ShadowToast.getTextOfLatestToast());
        c.get().findViewById(R.id.iv_check).performClick();
        assertNull(shadowOf(c.get()).peekNextStartedActivity());
    }

    private PlayActivity open() {
        // The heart is opened by its id under "color image ID" and its display name under "color
        // image NAME"; the result screen shows that name as its title.
        Intent i = new Intent().putExtra("color image ID", "px_heart").putExtra("color image NAME", "Heart");
        ActivityController<PlayActivity> c = Robolectric.buildActivity(PlayActivity.class, i).setup();
        opened.add(c);
        return c.get();
    }

    private static Pole pole(PlayActivity play) throws Exception {
        // Reads PlayActivity's private pole field through reflection.
        java.lang.reflect.Field f = PlayActivity.class.getDeclaredField("pole");
        f.setAccessible(true);
        return (Pole) f.get(play);
    }

    /** Painted cells of number n (0: the background). */
    private static int painted(Pole pole, int n) {
        int count = 0;
        // Counts the cells of number n whose isDraw flag is set.
        for (PPixel p : pole.pixels) if (p.num == n && p.isDraw) count++;
        return count;
    }

    private static Bitmap frame(SurfaceView view) {
        // The bitmap of the last frame, held by the view's HostSurface shadow.
        return ((HostSurface) Shadow.extract(view)).frame;
    }

    private static int frames(SurfaceView view) {
        return ((HostSurface) Shadow.extract(view)).frames;
    }

    /** Left edge of the minimap's camera box (drawn green), or -1 when none shows. */
    private static int camera(SurfaceView view) {
        Bitmap b = frame(view);
        // The scan goes column by column from the left, so the first green pixel found gives the
        // smallest x, which is the box's left edge.
        for (int x = 0; x < b.getWidth(); x++) for (int y = 0; y < b.getHeight(); y++) if (b.getPixel(x, y) == Color.GREEN) return x;
        return -1;
    }

    /** Screen point of cell (x, y) while the board is centred at the given zoom (1: fitted). */
    private static float[] at(SurfaceView v, float x, float y, float zoom) {
        // Example: a 320 x 480 board at MAX gives cell = min(20, 30) * 16 / 6 ≈ 53.3. Cell (5, 8)
        // then maps to x = 160 + (5.5 - 8) * 53.3 ≈ 26.7 and y = 240 + 0.5 * 53.3 ≈ 266.7.
        float cell = Math.min(v.getWidth() / 16f, v.getHeight() / 16f) * zoom;
        return new float[]{v.getWidth() / 2f + (x + 0.5f - 8) * cell, v.getHeight() / 2f + (y + 0.5f - 8) * cell};
    }

    private static void tapCell(SurfaceView v, int x, int y, float zoom) {
        // Down and up at the same point, with no time between them, is a tap.
        float[] p = at(v, x, y, zoom);
        touch(v, MotionEvent.ACTION_DOWN, p);
        touch(v, MotionEvent.ACTION_UP, p);
    }

    /** Holds on cell (from, y) until the long press paints, then drags along the row to (to, y). */
    private static void drag(SurfaceView v, int from, int to, int y, float zoom) {
        touch(v, MotionEvent.ACTION_DOWN, at(v, from, y, zoom));
        // Advancing the main looper's clock 50 ms past LONG_PRESS_TIME lets the long press fire
        // before the moves begin.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ColorSurfaceView.LONG_PRESS_TIME + 50));
        // One move per cell, both ends included; for example, 5 to 10 touches six cells.
        for (int x = from; x <= to; x++) touch(v, MotionEvent.ACTION_MOVE, at(v, x, y, zoom));
        touch(v, MotionEvent.ACTION_UP, at(v, to, y, zoom));
    }

    private static void touch(SurfaceView v, int action, float[] p) {
        // Down time and event time are both the current uptime, and the meta state is 0.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, p[0], p[1], 0));
    }

    private static void touch(SurfaceView v, int action, float[] p, float[] q) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        // Pointer 0 keeps id 0 and pointer 1 gets id 1, so the board can tell the two fingers
        // apart.
        ids[1].id = 1;
        at[0].x = p[0];
        at[0].y = p[1];
        at[1].x = q[0];
        at[1].y = q[1];
        long t = SystemClock.uptimeMillis();
        // Builds a two-pointer event from p and q with no meta or button state, x and y precision
        // of 1, and zero device, edge flags, source and flags.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0));
    }
}
