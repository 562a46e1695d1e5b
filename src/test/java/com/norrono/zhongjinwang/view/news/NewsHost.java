package com.norrono.zhongjinwang.view.news;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.norrono.zhongjinwang.Screens;
import com.norrono.zhongjinwang.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** Test support: the stand-in server, the 资讯 tab as the main screen shows it, and waiting for replies. */
final class NewsHost extends Screens {

    private NewsHost() {
    }

    static StandInServer startServer() throws Exception {
        StandInServer server = new StandInServer();
        System.setProperty("app.server", server.start(0));
        return server;
    }

    /** The main screen, which opens on its 资讯 tab (NewsFragment). */
    static FragmentActivity hostNewsFragment() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        OPENED.add(controller);
        FragmentActivity activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
        layout(activity.getWindow().getDecorView());
        try {
            // the lists ignore a tap within half a second of the last one, an earlier test's too
            Thread.sleep(600);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return activity;
    }

    /** The article's body WebView (it joins the screen when its page has loaded). */
    static android.webkit.WebView pageOf(NewsCommentActivity article) throws Exception {
        java.lang.reflect.Field field = NewsCommentActivity.class.getDeclaredField("webview");
        field.setAccessible(true);
        return (android.webkit.WebView) field.get(article);
    }

    /** The article's body WebView, once the system reports its page loaded (as a device's WebView does). */
    static android.webkit.WebView finishPage(NewsCommentActivity article) throws Exception {
        android.webkit.WebView page = pageOf(article);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }
}
