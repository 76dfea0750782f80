/*
 * Base class for Robolectric tests that run whole app screens against a local StandInServer.
 * Before each test it starts the server if it is not yet running and points the restapi.url
 * property at it. It also gives the test a fresh device id as ANDROID_ID, sets up Fresco to decode
 * in Java, and clears FileProvider's cached roots. After each test it drives every activity still
 * alive through pause, stop and destroy. Subclasses move between screens with signIn, follow and
 * waitFor, and the two shadows replace SurfaceView and GifImageView so that drawing and GIF views
 * work in the host.
 */
package com.game.lormetor;

import org.robolectric.shadows.ShadowNetworkInfo;
import com.lormetor.pokepix.colornumber.R;
import com.game.lormetor.view.activity.SplashActivity;
import com.game.lormetor.view.activity.MainActivity;
import android.widget.TextView;
import android.net.NetworkInfo;
import android.net.ConnectivityManager;
import android.content.Context;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.core.content.FileProvider;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitor;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.game.lormetor.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import pl.droidsonroids.gif.GifImageView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app in its host: the stand-in server on 127.0.0.1, App from the manifest, a device id. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {HostTest.HostSurface.class, HostTest.HostGifImageView.class})
public abstract class HostTest {
    // Counter added to each device id so that two tests started in the same nanosecond still get
    // distinct ids.
    private static final AtomicInteger DEVICES = new AtomicInteger();
    protected static StandInServer server;
    protected App app;
    protected String device;

    @Before
    public void startHost() throws Exception {
        // server is static, so the first test starts it and every later test reuses it; port 0
        // lets the OS pick a free port.
        if (server == null) {
            server = StandInServer.start(0);
            // Tests that change this property set it back to server.url() afterwards, as the
            // cut-off download test does in its finally block.
            System.setProperty("restapi.url", server.url());
        }
        app = App.getInstance();
        device = "device-" + System.nanoTime() + "-" + DEVICES.incrementAndGet();
        // Writing the id as the secure ANDROID_ID makes code that reads this setting see the
        // current test's device.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, device);
        // Fresco's native decoders are not in the host: decode in Java.
        Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).experiment().setNativeCodeDisabled(true)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER).build());
        // FileProvider keeps the roots of the first data dir it saw; each test has its own.
        java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Ends the screens a test left open, as the system would, so their render threads and timers stop. */
    @After
    public void closeLeftScreens() {
        Instrumentation in = InstrumentationRegistry.getInstrumentation();
        ActivityLifecycleMonitor m = ActivityLifecycleMonitorRegistry.getInstance();
        // The order matters. A resumed activity is paused here, found again in PAUSED and stopped
        // on the next line, then found in STOPPED and destroyed, so each activity goes through
        // every remaining step in system order.
        for (Activity a : m.getActivitiesInStage(Stage.RESUMED)) in.callActivityOnPause(a);
        for (Stage s : new Stage[]{Stage.PAUSED, Stage.STARTED, Stage.RESTARTED}) for (Activity a : m.getActivitiesInStage(s)) in.callActivityOnStop(a);
        for (Stage s : new Stage[]{Stage.STOPPED, Stage.CREATED}) for (Activity a : m.getActivitiesInStage(s)) in.callActivityOnDestroy(a);
    }

    /** Starts the app as a user does and waits for the main screen to know the device's user. */
    protected static MainActivity signIn() {
        // setup() runs create, start and resume. The splash starts MainActivity later, so the
        // looper is run until an intent appears.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the splash to move on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = follow(splash, MainActivity.class);
        TextView name = main.findViewById(R.id.tvNameUser);
        waitFor("the device's user", () -> name.getText().length() > 0);
        return main;
    }

    // Replaces the active network with a Wi-Fi network that is either connected or disconnected,
    // so ConnectivityManager reports the device as online or offline.
    protected void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** Runs the main looper until the condition holds, letting server answers arrive. */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // The timeout is 15 s of wall clock. Each round moves the main looper 100 ms forward in
        // scheduled time, then sleeps 20 ms so that background threads can post their results. A
        // condition that is already true returns before any idling.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Creates the activity that the given one started, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity consumes the intent, so a second follow from the same activity
        // needs a new start.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started from " + from.getClass().getSimpleName(), intent);
        // Fails, naming both classes, if a different screen was started.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The captured intent is handed to the new activity, so its extras arrive as they were
        // sent.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Sends a request to the stand-in server as the app's device would. */
    protected String serverGet(String path) throws Exception {
        // The device header carries this test's device id, the same id the app's requests use.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + path).openConnection();
        c.setRequestProperty("device", device);
        // A non-2xx answer makes getInputStream throw, which fails the caller.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The host's surface, as the system gives one: created before the first draw once laid out, valid, drawn into a bitmap; frame is the last one posted. */
    @Implements(SurfaceView.class)
    public static class HostSurface extends ShadowSurfaceView {
        /**
         * These two fields are volatile because the render thread writes them while the test
         * thread reads them.
         */
        public volatile Bitmap frame;
        public volatile int frames;
        /**
         * The bitmap being drawn into; it is swapped with frame on every post.
         */
        private Bitmap back;
        private final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };
        private final FakeSurfaceHolder holder = new FakeSurfaceHolder() {
            @Override
            public Surface getSurface() {
                return surface;
            }

            @Override
            public Canvas lockCanvas() {
                View v = (View) realView;
                // Each side is clamped to at least 1 because Bitmap.createBitmap rejects a size of
                // 0, which a view has before layout.
                int w = Math.max(1, v.getWidth()), h = Math.max(1, v.getHeight());
                // The back bitmap is reused while the view's size is unchanged. A resize allocates
                // a new one, and so does the first lock after the first post, because that post
                // swapped the null frame into back.
                if (back == null || back.getWidth() != w || back.getHeight() != h) back = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                return new Canvas(back);
            }

            @Override
            public Canvas lockHardwareCanvas() {
                // The hardware canvas is the same software bitmap canvas, so both paths land in
                // frame.
                return lockCanvas();
            }

            @Override
            public void unlockCanvasAndPost(Canvas canvas) {
                // After the swap, frame is the last complete post and the next lock draws into the
                // previous frame. A reader holding a frame reference across two posts can
                // therefore see it being redrawn.
                Bitmap shown = back;
                back = frame;
                frame = shown;
                frames++;
            }
        };

        @Override
        @Implementation
        protected SurfaceHolder getHolder() {
            return holder;
        }

        @Override
        @Implementation
        protected void onAttachedToWindow() {
            View v = (View) realView;
            // surfaceCreated is sent on the first pre-draw after attach, when layout has given the
            // view a size; the listener removes itself, so this happens once per attach.
            v.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    v.getViewTreeObserver().removeOnPreDrawListener(this);
                    // The callbacks are copied first, so a callback that adds or removes callbacks
                    // does not disturb the loop.
                    for (SurfaceHolder.Callback c : new ArrayList<>(holder.getCallbacks())) c.surfaceCreated(holder);
                    return true;
                }
            });
        }
    }

    /** The GIF library's native part is not in the host; a PNG resource shows as in an ImageView. */
    @Implements(GifImageView.class)
    public static class HostGifImageView extends ShadowView {
        @RealObject
        GifImageView view;

        @Implementation
        protected void setImageResource(int resId) {
            // The resource is loaded as an ordinary drawable through the context, instead of going
            // through the GIF decoder.
            view.setImageDrawable(view.getContext().getDrawable(resId));
        }
    }
}
