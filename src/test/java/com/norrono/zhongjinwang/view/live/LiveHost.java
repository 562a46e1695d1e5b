package com.norrono.zhongjinwang.view.live;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.norrono.zhongjinwang.Screens;
import com.norrono.zhongjinwang.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import standin.StandInServer;

/** Test support: the stand-in server, the main screen on one of its tabs. */
public final class LiveHost extends Screens {

    private LiveHost() {
    }

    public static StandInServer startServer() throws Exception {
        StandInServer server = new StandInServer();
        System.setProperty("app.server", server.start(0));
        return server;
    }

    /** The main screen with the tab button (R.id.rb_main_...) tapped, as a user opens a tab. */
    public static ActivityController<MainActivity> host(int tabButton) {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        OPENED.add(controller);
        controller.get().findViewById(tabButton).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        layout(controller.get().getWindow().getDecorView());
        return controller;
    }

    /** The fragment the main screen shows under the tab's tag ("live", "video"). */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T tab(ActivityController<MainActivity> main, String tag) {
        return (T) main.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    public static void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
