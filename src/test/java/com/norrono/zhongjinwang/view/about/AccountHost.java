package com.norrono.zhongjinwang.view.about;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.Screens;
import com.norrono.zhongjinwang.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Test support for the 我的 tab and the comment screens: the stand-in, the main screen, started screens, waiting. */
public final class AccountHost extends Screens {

    /**
     * Static helpers only.
     */
    private AccountHost() {
    }

    public static StandInServer startServer() throws Exception {
        // start(0) lets the OS pick a port; the address it returns goes into "app.server", which
        // callers clear when done.
        StandInServer server = new StandInServer();
        System.setProperty("app.server", server.start(0));
        return server;
    }

    /**
     * Holds only the latest main screen from showAboutTab; closeMainScreen closes that one.
     */
    private static ActivityController<MainActivity> mainScreen;

    /** The main screen with its 我的 tab shown. */
    public static MainActivity showAboutTab() {
        mainScreen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mainScreen.get();
        ((RadioButton) main.findViewById(R.id.rb_main_about)).setChecked(true);
        idle();
        return main;
    }

    /** Destroys the main screen of showAboutTab, so that its tabs' subscriptions end with the test. */
    public static void closeMainScreen() {
        if (mainScreen != null) {
            mainScreen.close();
            mainScreen = null;
        }
    }

    public static AboutFragment aboutFragment(MainActivity main) {
        // Found by the tag "about", under which the main screen adds the tab.
        return (AboutFragment) main.getSupportFragmentManager().findFragmentByTag("about");
    }

    /** Builds, as the OS would, the screen the app asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Class<T> type) {
        // getNextStartedActivity removes the intent, so one start can be opened only once.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Fails on no start or on a different screen, naming the intent it got.
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to start, got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The intent of the screen the app asked for last (or null). */
    public static Intent nextStarted() {
        // This also removes the intent from the queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void waitForToast(String text) throws Exception {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Utils.isDoubleClick refuses a second tap within its interval. */
    public static void pauseBetweenTaps() throws InterruptedException {
        // These tests count on 600 ms to clear that interval.
        Thread.sleep(600);
    }
}
