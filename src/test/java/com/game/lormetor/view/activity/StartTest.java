/*
 * Robolectric tests of the app start: the splash handing over to the main screen, the user's name
 * matching what the server and Util hold, the offline error with its Retry button, and the bottom
 * bar switching between the Library and Mine tabs. Each test builds its activity through
 * Robolectric and relies on helpers inherited from HostTest (waitFor, follow, serverGet,
 * setOnline). show and collect print the visible text of the main window and save a PNG of it for
 * a person to look at.
 */
package com.game.lormetor.view.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.game.lormetor.HostTest;
import com.game.lormetor.utils.Util;
import com.game.lormetor.view.fragment.MineFrg;
import com.game.lormetor.view.fragment.home.HomeFragment;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lormetor.pokepix.colornumber.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends HostTest {

    /** Splash, then the main screen: the new device is registered on the server and the home shows. */
    @Test
    public void startRegistersTheDeviceAndShowsTheHome() throws Exception {
        // setup() drives the splash through create, start and resume. peekNextStartedActivity
        // reads the started intent without removing it, so follow can still use it on the next
        // line.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the splash to move on", () -> shadowOf(splash).peekNextStartedActivity() != null);
        MainActivity main = follow(splash, MainActivity.class);
        // The name is waited for rather than read at once, because it is only filled in once the
        // user has been loaded.
        TextView name = main.findViewById(R.id.tvNameUser);
        waitFor("the user's name", () -> name.getText().length() > 0);

        // The server's user record must contain the exact JSON pair, so a shown name N must appear
        // as "name":"N". The user saved locally through Util must carry the same name.
        assertTrue(serverGet("user").contains("\"name\":\"" + name.getText() + "\""));
        assertEquals(name.getText().toString(), Util.getUser().getName());
        // The home must be the first fragment in the manager, and the bottom bar must already be
        // visible at this point.
        assertTrue(main.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_navigation).getVisibility());
        show(main);

        // The next start of the same device looks the user up instead of registering it again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView sameName = again.findViewById(R.id.tvNameUser);
        waitFor("the known user's name", () -> sameName.getText().length() > 0);
        assertEquals(name.getText().toString(), sameName.getText().toString());
    }

    @Test
    public void offlineShowsTheErrorAndRetryLoadsTheUser() {
        // Connectivity is switched off before the activity is built, so the first user load fails
        // and the error layout is already visible after setup.
        setOnline(false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.errorLayout).getVisibility());

        setOnline(true);
        // Retry runs only after connectivity is back. The error layout must be hidden as soon as
        // the click returns, while the name is still waited for because it arrives later.
        main.findViewById(R.id.btnRetry).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.errorLayout).getVisibility());
        TextView name = main.findViewById(R.id.tvNameUser);
        waitFor("the user's name", () -> name.getText().length() > 0);
    }

    @Test
    public void bottomNavigationSwitchesBetweenLibraryAndMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        BottomNavigationView nav = main.findViewById(R.id.main_navigation);
        // Tabs are selected only after the bar has become visible.
        waitFor("the bottom bar", () -> nav.getVisibility() == View.VISIBLE);

        // setSelectedItemId fires the same listener as a tap. The Mine fragment is found by its
        // tag, and the title bar must switch to the menu_mine string.
        nav.setSelectedItemId(R.id.nav_mine);
        waitFor("the Mine tab", () -> main.getSupportFragmentManager().findFragmentByTag(MineFrg.TAG) != null);
        assertEquals(main.getString(R.string.menu_mine), ((TextView) main.findViewById(R.id.tvTitleBar)).getText().toString());
        nav.setSelectedItemId(R.id.nav_library);
        // Back on Library, the first fragment is a HomeFragment again and the title returns to
        // menu_library.
        waitFor("the Library tab", () -> main.getSupportFragmentManager().getFragments().get(0) instanceof HomeFragment);
        assertEquals(main.getString(R.string.menu_library), ((TextView) main.findViewById(R.id.tvTitleBar)).getText().toString());
    }

    /** Prints what the main screen shows and saves its window as target/main-screen.png. */
    private static void show(MainActivity main) throws Exception {
        // The decor view spans the whole window, so the bitmap takes the window's size. A zero
        // width or height would make createBitmap throw.
        View root = main.getWindow().getDecorView();
        StringBuilder text = new StringBuilder();
        collect(root, text);
        System.out.println("Main screen shows:" + text);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist or the stream cannot be opened.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + png.getAbsolutePath());
        // Only a null bitmap fails this check. The printed text and the saved file are for a
        // person to inspect.
        assertNotNull(bitmap);
    }

    /**
     * Depth-first walk that appends the text of each visible, non-empty TextView on its own
     * indented line. A view that is not visible is skipped along with its whole subtree. Buttons
     * are included because they extend TextView.
     */
    private static void collect(View view, StringBuilder text) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
