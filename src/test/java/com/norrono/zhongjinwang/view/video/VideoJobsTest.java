package com.norrono.zhongjinwang.view.video;

import static com.norrono.zhongjinwang.Screens.footerText;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.video.VideoAdapter;
import com.norrono.zhongjinwang.entitiy.videoVersion.Video;
import com.norrono.zhongjinwang.jcvideoplayer_lib.JCVideoPlayer;
import com.norrono.zhongjinwang.jcvideoplayer_lib.JCVideoPlayerDetail;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MainActivity;
import com.norrono.zhongjinwang.view.customview.XListView;
import com.norrono.zhongjinwang.view.live.LiveHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import standin.StandInServer;

/** The 视频 tab's jobs, through VideoFragment as the main screen hosts it. */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    private StandInServer server;

    /**
     * LiveHost.startServer and the app.server property are paired: openVideoPage reads the server
     * address from it, and stopServer clears it.
     */
    @Before
    public void startServer() throws Exception {
        server = LiveHost.startServer();
        // the host's media decoder: every source the player opens is a 10 s clip, ready at once
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        // Runs before this test opens any screen, so a player left by an earlier test does not
        // carry into it.
        JCVideoPlayer.releaseAllVideos();
    }

    @After
    public void stopServer() {
        LiveHost.closeMainScreens();
        JCVideoPlayer.releaseAllVideos();
        server.stop();
        // Cleared so that no later test reaches this stopped server through a leftover property.
        System.clearProperty("app.server");
    }

    /** The 视频 tab's list, as the main screen shows the tab once its button is tapped. */
    private static ListView videoList(ActivityController<MainActivity> main) {
        return (ListView) LiveHost.tab(main, "video").getView().findViewById(R.id.lv_news);
    }

    /**
     * The position counts data rows only, so it is moved past the headers and the scroll. With one
     * header and the first visible position 0, row 1 is child 2. Layout runs first so that the
     * children exist.
     */
    private static VideoAdapter.ViewHolder row(ListView list, int position) {
        LiveHost.layout(list.getRootView());
        return (VideoAdapter.ViewHolder) list.getChildAt(position - list.getFirstVisiblePosition() + list.getHeaderViewsCount()).getTag();
    }

    /** The tab lists the newest 10 videos; the footer loads the next pages until the end, then says so. */
    @Test
    public void browseVideosAndLoadMore() throws Exception {
        ListView list = videoList(LiveHost.host(R.id.rb_main_video));
        // The first page holds 10 rows, and each footer tap asks for the next page.
        LiveHost.waitFor(() -> LiveHost.rows(list) == 10);
        assertEquals("黄金周评：美联储加息预期升温，金价承压回落", row(list, 0).jcVideoPlayer.titleTextView.getText().toString());
        assertEquals("2016-04-20", row(list, 0).tv_video_date.getText().toString());

        // Pages of 10, 10 and 4 make 24. The third tap finds no more videos, so the footer text
        // changes and the count stays at 24.
        LiveHost.tapFooter(list);
        LiveHost.waitFor(() -> LiveHost.rows(list) == 20);
        LiveHost.tapFooter(list);
        LiveHost.waitFor(() -> LiveHost.rows(list) == 24);
        LiveHost.tapFooter(list);
        LiveHost.waitFor(() -> "已经是全部视频了！".equals(footerText(list)));
        assertEquals(24, LiveHost.rows(list));
    }

    /** A video starts in its row; leaving the tab pauses it. */
    @Test
    public void playInListAndPauseOnLeavingTab() throws Exception {
        ActivityController<MainActivity> controller = LiveHost.host(R.id.rb_main_video);
        ListView list = videoList(controller);
        LiveHost.waitFor(() -> LiveHost.rows(list) == 10);

        JCVideoPlayer player = row(list, 0).jcVideoPlayer;
        player.startButton.performClick();
        // The click sets the state to preparing at once. Playing follows only after the decoder
        // set up in startServer reports the clip ready.
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPAREING, player.mCurrentState);
        LiveHost.waitFor(() -> player.mCurrentState == JCVideoPlayer.CURRENT_STATE_PLAYING);
        // The paper/start_video flag is read with -1 as the default, so 0 shows that starting the
        // video wrote it.
        assertEquals(0, SharedPreferencesUtils.checkFlagValue(RuntimeEnvironment.getApplication(), "paper", "start_video", -1));

        // Tapping the news button switches tabs, which leaves the video tab.
        controller.get().findViewById(R.id.rb_main_news).performClick();
        LiveHost.waitFor(() -> player.mCurrentState == JCVideoPlayer.CURRENT_STATE_PAUSE);
    }

    /** After a refresh the server answered with no list, the next pull-down refresh loads the videos again. */
    @Test
    public void refreshAfterAnEmptyRefresh() throws Exception {
        XListView list = (XListView) videoList(LiveHost.host(R.id.rb_main_video));
        LiveHost.waitFor(() -> LiveHost.rows(list) == 10);
        LiveHost.refreshAnsweredEmpty(list);
        list.autoRefresh();
        // mPullRefreshing is reached by reflection. It turns false once the refresh has ended, and
        // the row count is checked only then.
        LiveHost.waitFor(() -> !ReflectionHelpers.<Boolean>getField(list, "mPullRefreshing"));
        assertEquals(10, LiveHost.rows(list));
    }

    /** Without network the tab offers a reload instead of the list. */
    @Test
    public void videosWithoutNetwork() throws Exception {
        // The network is turned off before the screen is built, so the tab's very first load finds
        // none.
        LiveHost.setNetwork(false);
        View tab = LiveHost.tab(LiveHost.host(R.id.rb_main_video), "video").getView();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.reload_linearlayout).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.fl_fragmen).getVisibility());
    }

    /** A row's lower bar opens the video's page with its player and its text page, sized to the height it reports. */
    @Test
    public void openVideoPage() throws Exception {
        ActivityController<MainActivity> main = LiveHost.host(R.id.rb_main_video);
        FragmentActivity activity = main.get();
        ListView list = videoList(main);
        LiveHost.waitFor(() -> LiveHost.rows(list) == 10);

        row(list, 1).rl_video_bottom.performClick();
        // Robolectric only records the intent, so the detail page is built from it by hand below.
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), open.getComponent().getClassName());
        Video video = (Video) open.getSerializableExtra("video");
        String code = video.getCode();
        // 45 comments on the video, through the stand-in's own insert route
        for (int i = 0; i < 45; i++) {
            new java.net.URL(System.getProperty("app.server") + "/api.newsportal.example/Comment.ashx?action=insert_comment&uid=1002&unick=lina&content=c" + i + "&art_id=" + code).openStream().close();
        }
        // The page is built after the inserts, so its first comment load already sees all 45.
        VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class, open).setup().get();
        JCVideoPlayerDetail player = page.findViewById(R.id.videoplayer);
        assertEquals(video.getVedioUrl(), player.url);
        ListView comments = page.findViewById(R.id.lv_user_latestcomment);
        // the comments page by the footer: 20, 40, then 45 and the list's end row, the footer gone
        LiveHost.waitFor(() -> LiveHost.rows(comments) == 20);
        LiveHost.tapFooter(comments);
        LiveHost.waitFor(() -> LiveHost.rows(comments) == 40);
        LiveHost.tapFooter(comments);
        // 46 rows means the 45 comments plus the end row.
        LiveHost.waitFor(() -> LiveHost.rows(comments) == 46 && footerText(comments) == null);
        WebView webView = null;
        // The WebView is inside one of the list's header views, so only the header positions are
        // searched.
        for (int i = 0; webView == null && i < comments.getHeaderViewsCount(); i++) {
            webView = comments.getAdapter().getView(i, null, comments).findViewById(R.id.webview_video_detail);
        }
        String web = shadowOf(webView).getLastLoadedUrl();
        // The expected URL splits the video code after its eighth character.
        assertEquals("http://api.example/Web/VedioDetail.aspx?Code=" + code.substring(0, 8) + "d11022n" + code.substring(8), web);
        // the page reports its height by going to a URL ending in _<height>; loaded, it sizes the WebView (+30 dp)
        shadowOf(webView).performSuccessfulPageLoadClientCallbacks();
        webView.getWebViewClient().shouldOverrideUrlLoading(webView, web + "_400");
        LiveHost.idle();
        assertEquals(Utils.dip2px(page, 430), webView.getLayoutParams().height);

        // the row was not playing (state 0), so the page starts the video itself
        LiveHost.waitFor(() -> player.mCurrentState == JCVideoPlayer.CURRENT_STATE_PLAYING);
    }
}
