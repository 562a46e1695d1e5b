package com.libs.view.optional.stocklist;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.Screens;
import com.norrono.zhongjinwang.tcpconn.View.MarketTCPConnServiceZJW;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;


import standin.QuoteServer;
import standin.StandInServer;

/** Test support: the stand-ins, the quote service, and the 行情 tab as MainActivity hosts it. */
final class MarketHost extends Screens {

    StandInServer http;
    QuoteServer quotes;
    ServiceController<MarketTCPConnServiceZJW> service;
    ActivityController<MainActivity> main;

    /**
     * Starts the HTTP and quote stand-ins; with withService, also the quote service, and waits until it
     * has stored the code tables (without it, the tables are never loaded).
     */
    static MarketHost start(boolean withService) throws Exception {
        MarketHost host = new MarketHost();
        host.http = new StandInServer();
        System.setProperty("app.server", host.http.start(0));
        host.quotes = new QuoteServer().start();
        if (withService) {
            host.service = Robolectric.buildService(MarketTCPConnServiceZJW.class).create();
            Context context = RuntimeEnvironment.getApplication();
            waitFor(() -> "wancheng".equals(BasicUtils.getBiaoshi(context).trim()), 30);
        }
        return host;
    }

    /** MainActivity with its 行情 tab checked; returns the tab's fragment. */
    PortfolioFragment openMarketTab() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.rb_main_market).performClick();
        idle();
        layout();
        return (PortfolioFragment) main.get().getSupportFragmentManager().findFragmentByTag("market");
    }

    void stop() {
        if (main != null) {
            main.pause().stop().destroy();
        }
        if (service != null) {
            service.destroy();
        }
        quotes.stop();
        http.stop();
        System.clearProperty("app.server");
    }

    /** Sends list a touch of the given action at the middle of target, a view inside it. */
    static void touch(View list, View target, int action) {
        int[] at = new int[2];
        int[] origin = new int[2];
        target.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        float x = at[0] - origin[0] + target.getWidth() / 2f;
        float y = at[1] - origin[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    void layout() {
        layout(main.get().getWindow().getDecorView());
    }
}
