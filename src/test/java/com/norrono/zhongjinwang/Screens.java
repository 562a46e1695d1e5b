package com.norrono.zhongjinwang;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.zhongjinwang.view.MainActivity;
import com.norrono.zhongjinwang.view.customview.XListView;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Callable;

/** Test support shared by every screen's tests: waiting for the app, laying out a screen, finding a text. */
public class Screens {

    /** Main screens opened by a test; Robolectric never destroys them by itself. */
    protected static final List<ActivityController<MainActivity>> OPENED = new ArrayList<>();

    /**
     * Static helpers only; tests extend this class.
     */
    protected Screens() {
    }

    /** Destroys the main screens a test opened, so that none stays registered into the next test. */
    public static void closeMainScreens() {
        for (ActivityController<MainActivity> controller : OPENED) {
            controller.pause().stop().destroy();
        }
        // Cleared after destroying, so the next test does not destroy them again.
        OPENED.clear();
    }

    /** Runs what the main looper holds now. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the delayed work (header strips, footers) that the screens post for a while. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Sets the JVM's default zone, which the app's clock reads, to one where it is noon now; the caller sets the old one back. */
    public static void deviceClockAtNoon() {
        // Seconds to noon, cut to whole minutes. At 09:30:45 UTC this is 43200 - 34245 = 8955,
        // then 8940, so the zone is +02:29. The result always lies between -12:00 and +12:00.
        int toNoon = (12 * 3600 - LocalTime.now(ZoneOffset.UTC).toSecondOfDay()) / 60 * 60;
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds(toNoon)));
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 15);
    }

    /** Runs the main looper (where the HTTP and quote replies land), its clock keeping pace, until the condition holds. */
    public static void waitFor(Callable<Boolean> condition, int seconds) throws Exception {
        // 1000L keeps seconds * 1000 from overflowing an int.
        long end = System.currentTimeMillis() + seconds * 1000L;
        while (System.currentTimeMillis() < end) {
            // Each round moves the looper clock 20 ms, then checks the condition, then sleeps 20
            // ms of real time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /** Pulls the list down while every request is answered with an empty body, until its refresh ends; then the app talks to the stand-in again. */
    public static void refreshAnsweredEmpty(XListView list) throws Exception {
        String standIn = System.getProperty("app.server");
        HttpServer empty = HttpServer.create(new InetSocketAddress(StandInServer.HOST, 0), 0);
        empty.createContext("/", ex -> {
            // A length of -1 sends status 200 with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        empty.start();
        try {
            System.setProperty("app.server", "http://" + StandInServer.HOST + ":" + empty.getAddress().getPort());
            list.autoRefresh();
            // Waits on the list's private mPullRefreshing field until it is false.
            waitFor(() -> !ReflectionHelpers.<Boolean>getField(list, "mPullRefreshing"));
        } finally {
            empty.stop(0);
            System.setProperty("app.server", standIn);
        }
    }

    /** Measures and lays out a screen at 480x800, so its lists make their rows. */
    public static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
    }

    public static void layout(Activity activity) {
        layout(activity.getWindow().getDecorView());
    }

    /** The first TextView under root showing text, or null. */
    public static TextView findText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The rows the adapter shows, without the list's header and footer views. */
    public static int rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // Zero when the list has no adapter. The adapter's count includes header and footer views.
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the list's footer ("上滑载入更多"), which asks for the next page. */
    public static void tapFooter(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // The last adapter position is the footer.
        adapter.getView(adapter.getCount() - 1, null, list).performClick();
    }

    /** The list footer's text while the footer is shown, else null. */
    public static String footerText(ListView list) {
        // Builds the footer view from the adapter's last position to read its state.
        View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        return footer.findViewById(R.id.xlistview_footer_content).getVisibility() == View.VISIBLE
                ? ((TextView) footer.findViewById(R.id.xlistview_footer_hint_textview)).getText().toString() : null;
    }
}
