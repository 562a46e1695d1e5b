/*
 * Runs the app end to end under Robolectric. It starts the HTTP and quote servers, builds the
 * launcher activity, then keeps idling the main looper and turns each recorded activity or service
 * start into a built controller, so the app moves through its own screens. activities is a stack
 * in start order, and top() is its newest entry that is not in destroyed. startActivity, finish
 * and run keep that stack in step with the lifecycle: the covered screen is paused and stopped,
 * and when the top one finishes, the one below is restarted and resumed. For starts made for a
 * result, callers and results carry the result back before the caller resumes. Each screen is
 * captured once before it is left.
 */
package com.norrono.zhongjinwang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.QuoteServer;
import standin.StandInServer;

/**
 * Starts the app as a phone would: the servers' stand-in on 127.0.0.1, then the launcher activity, and
 * every activity and service the app starts after it. It plays the user only where the app waits for
 * one (the guide's last page, the tab bar), writes target/screenshots/<screen>.png and prints the texts
 * shown. Run with: mvn -q test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
public class AppLauncher {
    /**
     * Every controller ever built, in start order; entries are never removed, and destroyed tells
     * which ones are gone.
     */
    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();
    /**
     * add returns false for an activity already torn down, so finish acts only once per activity.
     */
    private final Set<Activity> destroyed = new LinkedHashSet<>();
    /** Each activity started for a result, and the one that asked for it. */
    private final Map<Activity, Activity> callers = new HashMap<>();
    /** Each screen that asked for a result, and the finished screen whose result it gets when it resumes. */
    private final Map<Activity, Activity> results = new HashMap<>();
    /**
     * Kept so launch can destroy each service after every activity has finished.
     */
    private final List<ServiceController<? extends Service>> services = new ArrayList<>();
    /**
     * Screen names already claimed; a second capture under the same name is skipped, so the first
     * state of a screen is the one kept.
     */
    private final Set<String> shot = new LinkedHashSet<>();
    private Application app;

    @Test
    public void launch() throws Exception {
        StandInServer server = new StandInServer();
        String url = server.start(0);
        // Published as a system property before any of the app runs.
        System.setProperty("app.server", url);
        System.out.println("Servers' stand-in: " + url);
        QuoteServer quotes = new QuoteServer().start();

        app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("Application " + app.getClass().getName() + ", launcher " + launch.getComponent().getClassName());
        startActivity(launch);

        // the splash: the ad list and image, the countdown, then the guide or the main screen
        Activity top = run(8000, "com.norrono.zhongjinwang.view.StartPageActivity");
        if (top != null && top.getClass().getSimpleName().equals("GuideActivity")) {
            screenshot(top, "guide");
            ViewPager pager = (ViewPager) find(top, "guide_viewpager");
            // Jumps straight to the pager's last page, where the guide's enter button is pressed.
            pager.setCurrentItem(pager.getAdapter().getCount() - 1);
            run(500, null);
            screenshot(top, "guide_last");
            find(top, "guide_enter").performClick();
            top = run(1000, null);
        }
        if (top != null && top.getClass().getSimpleName().equals("MainActivity")) {
            RadioGroup tabs = (RadioGroup) find(top, "rg_main_tab");
            // Each tab is clicked in order and given 3000 ms. The shot's name comes from the
            // button's resource entry name, e.g. rb_main_market gives main_market.
            for (int i = 0; i < tabs.getChildCount(); i++) {
                RadioButton tab = (RadioButton) tabs.getChildAt(i);
                tab.performClick();
                run(3000, null);
                String name = "main_" + top.getResources().getResourceEntryName(tab.getId()).replace("rb_main_", "");
                screenshot(top, name);
            }
        }
        // Finishing from the newest down means each call acts on the current top. The one below is
        // restarted and resumed, then finished on the next pass.
        for (int i = activities.size() - 1; i >= 0; i--) {
            finish(activities.get(i));
        }
        // A last short run lets callbacks posted by the teardown run on the looper.
        run(300, null);
        for (ServiceController<? extends Service> service : services) {
            service.destroy();
        }
        System.out.println("Quote stand-in: " + quotes.requests() + " requests answered");
        quotes.stop();
        server.stop();
    }

    /**
     * Lets the app run for the given time on its main looper while its HTTP threads answer, building each
     * activity and service it starts. Before an activity is left, its screen is written (once).
     */
    private Activity run(long millis, String waitingScreen) throws Exception {
        // Each pass sleeps 15 ms of real time so the HTTP threads progress, then advances the
        // looper 50 ms. millis therefore counts looper time: 8000 is 160 passes, about 2.4 s of
        // sleep plus the work done.
        for (long t = 0; t < millis; t += 50) {
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent service;
            // Service starts are drained before activity starts in each pass.
            while ((service = shadowOf(app).getNextStartedService()) != null) {
                startService(service);
            }
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                Activity current = top();
                // the same start as recorded with its request code (-1 for a plain start), taken from the
                // app's one record of starts even when no screen is live
                ShadowActivity.IntentForResult started = shadowOf(activities.get(activities.size() - 1).get()).getNextStartedActivityForResult();
                // The covered screen is captured before the new activity is built over it.
                if (current != null) {
                    screenshot(current, screenName(current));
                }
                startActivity(next);
                // A request code of 0 or more marks a start made for a result; the new top is then
                // mapped to the screen that asked.
                if (started != null && started.requestCode >= 0) {
                    callers.put(top(), current);
                }
            }
            // Also tears down any activity that called finish() itself, capturing it first.
            for (ActivityController<? extends Activity> controller : new ArrayList<>(activities)) {
                if (controller.get().isFinishing() && !destroyed.contains(controller.get())) {
                    screenshot(controller.get(), screenName(controller.get()));
                    finish(controller);
                }
            }
        }
        return top();
    }

    private void startActivity(Intent intent) throws Exception {
        Activity current = top();
        if (current != null) {
            // Only the top is ever resumed; the screen it covers is paused and stopped first.
            controllerOf(current).pause().stop();
        }
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("Activity started: " + cls.getSimpleName() + extras(intent));
        // setup() takes the new activity through create, start and resume, so it becomes the top.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        activities.add(controller);
    }

    private void startService(Intent intent) {
        // An intent without a component is resolved through the package manager.
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
            name = info == null ? null : info.serviceInfo.name;
        }
        try {
            Class<? extends Service> cls = Class.forName(name).asSubclass(Service.class);
            // Created, then started with flags 0 and start id 1.
            ServiceController<? extends Service> controller = Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            services.add(controller);
            System.out.println("Service started: " + cls.getSimpleName());
        } catch (ClassNotFoundException | NullPointerException e) {
            System.out.println("Service not in the build yet: " + (name != null ? name : intent.getAction()));
        }
    }

    private void finish(ActivityController<? extends Activity> controller) {
        Activity activity = controller.get();
        // Read before the activity is added to destroyed, because top() skips destroyed entries.
        boolean wasTop = activity == top();
        if (destroyed.add(activity)) {
            if (wasTop) {
                // Only the top screen is resumed, so only it needs pausing; the others were paused
                // when they were covered.
                controller.pause();
            }
            controller.stop().destroy();
            // as the OS does, the result is kept for the screen that asked for it, which gets it before it resumes
            if (callers.containsKey(activity)) {
                results.put(callers.get(activity), activity);
            }
            Activity below = top();
            // A screen that is itself finishing is not brought back; run's sweep tears it down
            // instead.
            if (wasTop && below != null && !below.isFinishing()) {
                // restart() leaves the screen started but not resumed, so the result is delivered
                // before resume, in the order the OS uses.
                ActivityController<? extends Activity> back = controllerOf(below).restart();
                // Removed so each result is delivered once.
                Activity done = results.remove(below);
                if (done != null) {
                    shadowOf(below).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
                }
                back.resume();
            }
        }
    }

    private Activity top() {
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (!destroyed.contains(activity)) {
                return activity;
            }
        }
        return null;
    }

    private ActivityController<? extends Activity> controllerOf(Activity activity) {
        for (ActivityController<? extends Activity> controller : activities) {
            if (controller.get() == activity) {
                return controller;
            }
        }
        // Only activities built by this class have a controller; any other fails here.
        throw new IllegalStateException(activity.toString());
    }

    private static String screenName(Activity activity) {
        // "StartPageActivity" becomes "StartPage", then "start_page"; "MainActivity" becomes
        // "main".
        String name = activity.getClass().getSimpleName().replace("Activity", "");
        return name.replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase();
    }

    private static String extras(Intent intent) {
        return intent.getExtras() == null ? "" : " " + intent.getExtras();
    }

    private static View find(Activity activity, String idName) {
        // Looks the id up by name at run time.
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        return activity.findViewById(id);
    }

    /** Writes the activity's window as target/screenshots/<name>.png and prints the texts shown, once per name. */
    private void screenshot(Activity activity, String name) throws Exception {
        // Claims the name first; a later call with the same name returns at once.
        if (!shot.add(name)) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        // A window with no size yet is not drawn, since a bitmap needs a width and height above
        // zero.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/" + name + ".png");
        // Creates target/screenshots under the working directory on first use.
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        List<String> texts = new ArrayList<>();
        texts(root, texts);
        System.out.println("Screen " + name + " (" + activity.getClass().getSimpleName() + "): " + out.getPath());
        System.out.println("  texts: " + String.join(" | ", texts));
    }

    private static void texts(View view, List<String> into) {
        // Skips hidden views and views outside the visible window, together with their whole
        // subtree.
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Blank texts are dropped and line breaks flattened, so each text stays on the one
            // printed line joined by " | ".
            if (text != null && text.toString().trim().length() > 0) {
                into.add(text.toString().trim().replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), into);
            }
        }
    }
}
