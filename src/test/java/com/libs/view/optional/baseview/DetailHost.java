package com.libs.view.optional.baseview;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.Screens;
import com.norrono.zhongjinwang.tcpconn.View.MarketTCPConnServiceZJW;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageDownload;
import com.norrono.zhongjinwang.view.MainActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.QuoteServer;
import standin.StandInServer;

/** Test support: the HTTP and quote stand-ins, the quote service, the 行情 tab whose list rows open the quote screens, and those screens. */
public final class DetailHost extends Screens {

    public StandInServer http;
    public QuoteServer quotes;
    public ServiceController<MarketTCPConnServiceZJW> service;
    public ActivityController<MainActivity> list;
    private volatile boolean tablesLoaded;
    /** Screens built by next(): stop() destroys them, so their timers and subscriptions end with the test. */
    private static final List<ActivityController<?>> opened = new ArrayList<>();

    public class TablesListener {
        @Subscribe
        public void onEvent(MessageDownload event) {
            tablesLoaded = true;
        }
    }

    private final TablesListener tablesListener = new TablesListener();

    /** Starts the stand-ins and the quote service, and waits until the code tables are stored. */
    public DetailHost start() throws Exception {
        http = new StandInServer();
        // Port 0 picks a free port. The property is set before the service and the activity are
        // built.
        System.setProperty("app.server", http.start(0));
        quotes = new QuoteServer().start();
        // The listener is registered before the service is created, so a MessageDownload posted
        // during create is not missed.
        EventBus.getDefault().register(tablesListener);
        service = Robolectric.buildService(MarketTCPConnServiceZJW.class).create();
        waitFor(() -> tablesLoaded, 30);
        list = Robolectric.buildActivity(MainActivity.class).setup();
        // Opens the 行情 tab, whose rows start the quote screens.
        list.get().findViewById(R.id.rb_main_market).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return this;
    }

    public void stop() {
        // Screens are closed newest first, and stop() as a whole undoes start() in reverse order.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).close();
        }
        opened.clear();
        if (list != null) {
            list.close();
        }
        EventBus.getDefault().unregister(tablesListener);
        service.destroy();
        quotes.stop();
        http.stop();
        System.clearProperty("app.server");
    }

    /** Builds the activity that the given one started last, as the OS would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing started");
        }
        // as the OS does, a screen that finished is destroyed when the next one comes up
        for (int i = opened.size() - 1; i >= 0; i--) {
            // Walking backwards lets remove(i) run without skipping entries.
            if (opened.get(i).get().isFinishing()) {
                opened.remove(i).close();
            }
        }
        // The class comes from the intent's explicit component. The cast is unchecked, so a wrong
        // T fails only where the result is used.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        layout(controller.get().getWindow().getDecorView());
        return controller;
    }

    /** Runs the main looper for a while of real time, so that replies on their way arrive. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Taps the view as a user would: the screens ignore a tap that comes within 800 ms of the one before. */
    public static void tap(View view) throws InterruptedException {
        // Waiting 850 ms keeps this tap past the 800 ms window after any earlier tap.
        Thread.sleep(850);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
