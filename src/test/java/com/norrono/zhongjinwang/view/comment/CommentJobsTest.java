package com.norrono.zhongjinwang.view.comment;

import static com.norrono.zhongjinwang.view.about.AccountHost.click;
import static com.norrono.zhongjinwang.view.about.AccountHost.idle;
import static com.norrono.zhongjinwang.Screens.footerText;
import static com.norrono.zhongjinwang.Screens.idleFor;
import static com.norrono.zhongjinwang.Screens.rows;
import static com.norrono.zhongjinwang.Screens.tapFooter;
import static com.norrono.zhongjinwang.Screens.waitFor;
import static com.norrono.zhongjinwang.view.about.AccountHost.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.about.AccountHost;
import com.norrono.zhongjinwang.view.about.LoginActivity;
import com.norrono.zhongjinwang.view.news.NewsCommentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Comment threads, praise, report, share and the comment records, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CommentJobsTest {

    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AccountHost.startServer();
        AccountHost.pauseBetweenTaps();
    }

    @After
    public void tearDown() {
        server.stop();
        // addComments builds its requests from the "app.server" property, and
        // praiseBeforeThreadLoads points it at a stopped server, so clearing it keeps one test's
        // address out of the next.
        System.clearProperty("app.server");
    }

    /** Logs in on the login screen, as any comment action that needs a user leads there. */
    private static void logIn(String name, String pwd) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AccountHost.type(login, R.id.phone_number, name);
        AccountHost.type(login, R.id.phone_number_password, pwd);
        click(login, R.id.login_btn);
        waitFor(() -> UserController.isUserLogin(login));
    }

    /** The thread of comment 501 as the article page opens it. */
    private static UserCommentDetailActivity openThread() throws Exception {
        UserCommentDetailActivity thread = startThread();
        TextView count = (TextView) thread.findViewById(R.id.tv_reply_count);
        // The count ends with "条回复" only after the thread's reply has arrived, so this waits for
        // the load.
        waitFor(() -> count.getText().toString().endsWith("条回复"));
        return thread;
    }

    /** The thread of comment 501 as the article page starts it, before its reply has come. */
    private static UserCommentDetailActivity startThread() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserCommentDetailActivity.class);
        intent.putExtra("commentIdInNewsText", 0);
        intent.putExtra("latestCommentsId", "501");
        intent.putExtra("uid_comment", "1002");
        intent.putExtra("unick_comment", "李娜");
        intent.putExtra("content", "流动性宽松，利好债市。");
        intent.putExtra("creatTime", "2026-12-10T18:20:00");
        intent.putExtra("artId", "2026121005500");
        intent.putExtra("artTitle", "央行开展逆回购操作 市场流动性保持合理充裕");
        intent.putExtra("artType", "1");
        return Robolectric.buildActivity(UserCommentDetailActivity.class, intent).setup().get();
    }

    private static String replyCount(Activity thread) {
        return ((TextView) thread.findViewById(R.id.tv_reply_count)).getText().toString();
    }

    /** The article page, as a news list opens it, once its page has loaded. */
    private static NewsCommentActivity openArticle(String code) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsCommentActivity.class);
        intent.putExtra("News_paperId", code);
        intent.putExtra("News_PaperTitle", "沪指收涨逾百分之一 成交放大");
        NewsCommentActivity article = Robolectric.buildActivity(NewsCommentActivity.class, intent).setup().get();
        // Robolectric's WebView loads nothing, so the private "webview" field is read and its
        // page-finished callback is called by hand with the last requested URL.
        android.webkit.WebView page = org.robolectric.util.ReflectionHelpers.getField(article, "webview");
        waitFor(() -> shadowOf(page).getLastLoadedUrl() != null);
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        idle();
        return article;
    }

    /** Opens the comment box of a screen and sends the text. */
    private static void send(String text) {
        Dialog box = ShadowDialog.getLatestDialog();
        ((EditText) box.findViewById(R.id.ed_comment_content)).setText(text);
        box.findViewById(R.id.commit).performClick();
        idle();
    }

    /** Adds n comments by user 1002 through the stand-in's own insert route; query names the article (and for replies the comment). */
    private static void addComments(int n, String query) throws Exception {
        for (int i = 0; i < n; i++) {
            // Opening the stream sends the GET request; its body is not read, and closing it
            // releases the connection.
            new java.net.URL(System.getProperty("app.server") + "/api.newsportal.example/Comment.ashx?action=insert_comment&uid=1002&unick=lina&content=c" + i + "&" + query).openStream().close();
        }
    }

    /** The latest comments the article page holds. */
    private static int held(NewsCommentActivity article) {
        // Reads the private list by reflection; a rename of that field breaks this helper, not the
        // compile.
        return org.robolectric.util.ReflectionHelpers.<java.util.List<?>>getField(article, "latestComments_List").size();
    }

    /** Reply in a thread; the reply is stored and read back when the thread opens again. */
    @Test
    public void replyInThread() throws Exception {
        logIn("zhangwei", "abc123");
        UserCommentDetailActivity thread = openThread();
        assertEquals("1条回复", replyCount(thread));

        click(thread, R.id.tv_comment_input);
        send("央行这次操作力度不小");
        waitForToast("回复提交成功！");
        assertEquals("2条回复", replyCount(thread));

        // A freshly opened thread reads the count back from the server, which shows the reply was
        // stored and not only shown.
        assertEquals("2条回复", replyCount(openThread()));

        // 50 replies: the thread shows 25, the footer loads 20 more, then the last 5, then says it has them all
        addComments(48, "art_id=2026121005500&type=2&parent_cid=501&cid=501");
        ListView replies = (ListView) openThread().findViewById(R.id.lv_user_comment);
        waitFor(() -> rows(replies) == 25);
        tapFooter(replies);
        waitFor(() -> rows(replies) == 45);
        tapFooter(replies);
        waitFor(() -> rows(replies) == 50);
        tapFooter(replies);
        waitFor(() -> "已经是全部回复了！".equals(footerText(replies)));
    }

    /** Branches of a reply in a thread: not logged in → login; an empty text and a banned word are refused (the box then takes a new reply); a blacklisted user is refused. */
    @Test
    public void replyRefusals() throws Exception {
        UserCommentDetailActivity thread = openThread();
        click(thread, R.id.tv_comment_input);
        // With no user logged in, the reply tap leads to the login screen instead of a comment
        // box.
        assertEquals(LoginActivity.class.getName(), AccountHost.nextStarted().getComponent().getClassName());

        logIn("zhangwei", "abc123");
        click(thread, R.id.tv_comment_input);
        send("");
        assertEquals("您输入的字数必须在1到150之间", ShadowToast.getTextOfLatestToast());

        // The banned-word check can only refuse once the word list has been saved under
        // "IlleagalVocabulary"; before that this text would be sent.
        waitFor(() -> SharedPreferencesUtils.getStringValue(thread, "IlleagalVocabulary", "format", "").contains("代开发票"));
        AccountHost.pauseBetweenTaps();
        click(thread, R.id.tv_comment_input);
        send("这里可以代开发票");
        assertEquals("此条内容含有敏感词汇,禁止评论", ShadowToast.getTextOfLatestToast());
        // after the refusal the reply box opens again, and only the new reply is stored
        AccountHost.pauseBetweenTaps();
        click(thread, R.id.tv_comment_input);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        send("央行这次操作力度不小");
        waitForToast("回复提交成功！");
        assertEquals("2条回复", replyCount(openThread()));

        // 1004 is on the stand-in's blacklist: the server refuses, then the app refuses before sending
        AccountHost.pauseBetweenTaps();
        logIn("zhaolei", "zl123456");
        UserCommentDetailActivity blocked = openThread();
        AccountHost.pauseBetweenTaps();
        click(blocked, R.id.tv_comment_input);
        send("我也来说两句");
        waitForToast("此用户在黑名单中，无法发表评论");
        // The server's refusal is recorded locally under the user id. The second try below is then
        // refused without a request, and the reply count stays at 2.
        assertEquals("暂时", SharedPreferencesUtils.getStringValue(blocked, "黑名单", "1004", "no"));
        AccountHost.pauseBetweenTaps();
        // Without the reset, the earlier toast would still be the latest, and the assert below
        // could pass even if the second try raised none.
        ShadowToast.reset();
        click(blocked, R.id.tv_comment_input);
        send("再说一次");
        assertEquals("此用户在黑名单中，无法发表评论", ShadowToast.getTextOfLatestToast());
        assertEquals("2条回复", replyCount(openThread()));
    }

    /** Comment and collect on an article: a comment and a collection made on the article page are read back by 我的. */
    @Test
    public void commentAndCollectArticle() throws Exception {
        logIn("zhangwei", "abc123");
        // 45 latest comments: 20, the footer loads 20 more, then the last 5 and the footer goes
        addComments(45, "art_id=2026121005503");
        NewsCommentActivity article = openArticle("2026121005503");
        ListView latest = (ListView) article.findViewById(R.id.lv_user_latestcomment);
        waitFor(() -> held(article) == 20);
        tapFooter(latest);
        waitFor(() -> held(article) == 40);
        tapFooter(latest);
        waitFor(() -> held(article) == 45 && footerText(latest) == null);
        // Each round clears toasts and taps the comment button. A tap counts only when it raises
        // no toast, so refused taps are retried until the comment box opens for send.
        waitFor(() -> {
            ShadowToast.reset();
            article.findViewById(R.id.iv_comment_remark).performClick();
            idle();
            return ShadowToast.getTextOfLatestToast() == null;
        });
        send("成交放大是好信号");
        waitForToast("评论提交成功！");

        AccountHost.pauseBetweenTaps();
        click(article, R.id.iv_comment_collect);
        waitForToast("文章收藏成功！");

        MyCommentsRecordActivity records = Robolectric.buildActivity(MyCommentsRecordActivity.class).setup().get();
        // The user's own records start at 2 (see myCommentRecords) and this comment makes 3. The
        // 45 comments above are by user 1002 and do not count.
        waitFor(() -> listRows(records, 0) == 3);
        MyCollectionActivity collections = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        ListView list = (ListView) collections.findViewById(R.id.lv_collection);
        waitFor(() -> list.getAdapter().getCount() == 2);
    }

    /** Praise the comment; the count and the praised state come back from the server. */
    @Test
    public void praiseComment() throws Exception {
        logIn("zhangwei", "abc123");
        UserCommentDetailActivity thread = openThread();
        TextView praise = (TextView) thread.findViewById(R.id.tv_praise_count);
        // The thread opens with the server's count of 62, and one praise must raise it to exactly
        // 63.
        assertEquals("62", praise.getText().toString());
        click(thread, R.id.im_praise);
        // the praise's own reply is taken here, not by the next test's looper
        waitFor(() -> "63".equals(praise.getText().toString()));
        UserCommentDetailActivity again = openThread();
        waitFor(() -> "63".equals(((TextView) again.findViewById(R.id.tv_praise_count)).getText().toString()));
    }

    /** Report the comment. */
    @Test
    public void reportComment() throws Exception {
        logIn("zhangwei", "abc123");
        UserCommentDetailActivity thread = openThread();
        click(thread, R.id.tv_report);
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.report0).performClick();
        waitForToast("举报成功！");
    }

    /** The article page's share button opens the share board, which shares to WeChat through the share service. */
    @Test
    public void share() throws Exception {
        NewsCommentActivity article = openArticle("2026121005503");
        click(article, R.id.iv_comment_share);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lin_weixin).performClick();
        // The share is seen only through the "test" log line that names the WeChat platform.
        waitFor(() -> ShadowLog.getLogsForTag("test").stream().anyMatch(l -> "platform-->WEIXIN".equals(l.msg)));
    }

    /** My comments, comments on me (and a reply from there), praise on me. */
    @Test
    public void myCommentRecords() throws Exception {
        logIn("zhangwei", "abc123");
        MyCommentsRecordActivity records = Robolectric.buildActivity(MyCommentsRecordActivity.class).setup().get();
        ViewPager pager = (ViewPager) records.findViewById(R.id.viewpager_comments);
        waitFor(() -> listRows(records, 0) == 2);

        click(records, R.id.tv_comment_mine);
        waitFor(() -> pager.getCurrentItem() == 1 && listRows(records, 1) == 1);
        ListView onMe = (ListView) records.getSupportFragmentManager().getFragments().get(1).getView().findViewById(R.id.lv_comments);
        // A layout pass is needed before the list has child views. The child after the header
        // views is the first comment row.
        AccountHost.layout(records);
        onMe.getChildAt(onMe.getHeaderViewsCount()).findViewById(R.id.comment_tips_onme).performClick();
        send("谢谢回复");
        waitForToast("回复提交成功！");

        click(records, R.id.tv_comment_parise);
        waitFor(() -> pager.getCurrentItem() == 2 && listRows(records, 2) == 1);
    }

    /** My comments come ten at a time, and the footer goes on loading after a full page. */
    @Test
    public void myCommentsPageOn() throws Exception {
        logIn("zhangwei", "abc123");
        for (int i = 0; i < 25; i++) {
            new java.net.URL(System.getProperty("app.server") + "/api.newsportal.example/Comment.ashx?action=insert_comment&uid=1001&unick=zw&content=m" + i + "&art_id=2026121005503").openStream().close();
        }
        MyCommentsRecordActivity records = Robolectric.buildActivity(MyCommentsRecordActivity.class).setup().get();
        waitFor(() -> listRows(records, 0) == 10);
        ListView mine = (ListView) records.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.lv_comments);
        tapFooter(mine);
        waitFor(() -> listRows(records, 0) == 20);
        tapFooter(mine);
        // The 2 existing records plus these 25 make 27, loaded ten at a time: 10, 20, then the
        // last 7.
        waitFor(() -> listRows(records, 0) == 27);
    }

    /** While the thread has not come, a tap on praise does nothing, and the failed requests close no page. */
    @Test
    public void praiseBeforeThreadLoads() throws Exception {
        logIn("zhangwei", "abc123");
        StandInServer down = new StandInServer();
        // Port 0 takes any free port. Stopping the server right away leaves an address nothing
        // answers, so every request the thread makes fails.
        System.setProperty("app.server", down.start(0));
        down.stop();
        UserCommentDetailActivity thread = startThread();
        // The banned-word request fails as well; its "null" reply leaves the page as it is.
        waitFor(() -> ShadowLog.getLogsForTag("Test").stream().anyMatch(l -> l.msg.startsWith("Exception--->")));
        // Gives the failed requests' replies time to be handled before the tap, so the tap meets a
        // thread that never loaded.
        idleFor(1000);
        click(thread, R.id.im_praise);
        assertTrue(!thread.isFinishing());
    }

    private static int listRows(MyCommentsRecordActivity records, int page) {
        android.support.v4.app.Fragment f = records.getSupportFragmentManager().getFragments().get(page);
        // The pager may not have created the fragment or its view yet. Returning -1 keeps a
        // waitFor polling instead of throwing.
        if (f == null || f.getView() == null) {
            return -1;
        }
        ListView list = (ListView) f.getView().findViewById(R.id.lv_comments);
        return list == null ? -1 : rows(list);
    }
}
