package com.norrono.zhongjinwang.view;

import static com.norrono.zhongjinwang.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {
    private StandInServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new StandInServer();
        System.setProperty("app.server", server.start(0));
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("app.server");
    }

    /** The app's start: its launcher intent, as the OS sends it. */
    private ActivityController<StartPageActivity> launch() {
        // setup runs create, start and resume, so the splash starts as it does on a real launch.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(StartPageActivity.class, intent).setup();
    }

    private Intent nextActivity() {
        // Each call removes the intent it returns, so later calls see only later starts, and null
        // means no screen was started.
        return shadowOf(app).getNextStartedActivity();
    }

    /** Runs the splash until its ad image is shown. */
    private ActivityController<StartPageActivity> showAd() throws Exception {
        ActivityController<StartPageActivity> controller = launch();
        final ImageView ad = (ImageView) controller.get().findViewById(R.id.startpage);
        // The image is loaded over HTTP, so the looper is run until the drawable is set.
        waitFor(() -> ad.getDrawable() != null);
        return controller;
    }

    @Test
    public void splashShowsTheAdWithCountdownAndSkip() throws Exception {
        StartPageActivity activity = launch().get();
        final View skip = activity.findViewById(R.id.icon_jump);
        final TextView count = (TextView) activity.findViewById(R.id.textView);
        // Waiting for "2" lines the test up with a countdown step; one more second of looper time
        // must then bring it to "1".
        waitFor(() -> "2".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, skip.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("1", count.getText().toString());
        final ImageView ad = (ImageView) activity.findViewById(R.id.startpage);
        waitFor(() -> ad.getDrawable() != null);

        // Skipping must start the guide once and finish the splash.
        skip.performClick();
        assertEquals(GuideActivity.class.getName(), nextActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // the countdown, still running, opens no second screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertNull(nextActivity());
    }

    @Test
    public void tappingTheAdOpensItsLinkThenGoesOnOnReturn() throws Exception {
        ActivityController<StartPageActivity> controller = showAd();
        StartPageActivity activity = controller.get();
        // Tapping the ad opens the push screen with the ad's link as its "link" extra.
        activity.findViewById(R.id.startpage).performClick();
        Intent push = nextActivity();
        assertEquals(PushActivity.class.getName(), push.getComponent().getClassName());
        // the first ad of page 54 in the stand-in's data, by Sort
        assertEquals("http://m.startpage.example/ad/autumn.html", push.getStringExtra("link"));
        // the countdown waits while the ad is open
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertNull(nextActivity());
        assertFalse(activity.isFinishing());

        // Leaving for the ad and coming back goes through restart; only on this return does the
        // splash move on to the guide.
        controller.pause().stop().restart().start().resume();
        assertEquals(GuideActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void firstStartShowsTheGuideAndLaterStartsGoToTheMainScreen() throws Exception {
        showAd();
        // 4000 ms is past the two-second countdown, so the splash moves on by itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        Intent guide = nextActivity();
        assertEquals(GuideActivity.class.getName(), guide.getComponent().getClassName());

        // The guide is built from the very intent the splash sent.
        GuideActivity guideActivity = Robolectric.buildActivity(GuideActivity.class, guide).setup().get();
        guideActivity.findViewById(R.id.guide_enter).performClick();
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
        // Entering from the guide marks the current version code as started, which sends the next
        // launch to the main screen.
        assertFalse(AboutController.getAppIsOneStart(app, AboutController.getAppVersionCode(app) + ""));

        showAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals(MainActivity.class.getName(), nextActivity().getComponent().getClassName());
    }

    @Test
    public void withoutNetworkTheSplashGoesStraightOn() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash starts the guide during setup, before any looper time
        // passes, and never loads an image.
        shadowOf(manager).setActiveNetworkInfo(null);
        StartPageActivity activity = launch().get();
        Intent next = nextActivity();
        assertNotNull(next);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertNull(((ImageView) activity.findViewById(R.id.startpage)).getDrawable());
    }

    @Test
    public void anAdWithoutAnImageLetsTheSplashGoOn() throws Exception {
        File data = Files.createTempDirectory("start-data").toFile();
        File pages = new File(data, "start/start_pages.json");
        pages.getParentFile().mkdirs();
        Files.write(pages.toPath(), ("[{\"PageId\": 54, \"ImgUrl\": \"\", \"Link\": \"http://m.startpage.example/ad/autumn.html\","
                + " \"Title\": \"秋季理财节\", \"ResolutionRatio\": \"720*1280\", \"Sort\": 1, \"Location\": 0}]")
                .getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.data", data.getPath());
        try {
            final StartPageActivity activity = launch().get();
            waitFor(() -> activity.isFinishing());
            assertEquals(GuideActivity.class.getName(), nextActivity().getComponent().getClassName());
        } finally {
            // File.delete removes only empty directories, so the file goes first, then its folder,
            // then the temporary directory.
            System.clearProperty("standin.data");
            pages.delete();
            pages.getParentFile().delete();
            data.delete();
        }
    }

    @Test
    public void whenTheAdServerFailsTheSplashGoesOn() throws Exception {
        // Stopping the server leaves app.server pointing at a closed port, so every request the
        // splash makes fails.
        server.stop();
        final StartPageActivity activity = launch().get();
        waitFor(() -> activity.isFinishing());
        assertEquals(GuideActivity.class.getName(), nextActivity().getComponent().getClassName());
    }
}
