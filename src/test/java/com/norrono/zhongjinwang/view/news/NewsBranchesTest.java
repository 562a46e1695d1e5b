package com.norrono.zhongjinwang.view.news;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.news.HeadlineNewsAdapter;
import com.norrono.zhongjinwang.view.customview.XListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/** The branches the news lists rest on: more pages, the end of the list, and a failed answer. */
@RunWith(RobolectricTestRunner.class)
public class NewsBranchesTest {

    private StandInServer server;

    @After
    public void stopServer() {
        NewsHost.closeMainScreens();
        if (server != null) {
            server.stop();
        }
        System.clearProperty("app.server");
    }

    private static int loadedRows(XListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Rows of the 头条 list that are articles (not the topic row or an ad). */
    private static int articleRows(XListView list) {
        int count = 0;
        for (int i = list.getHeaderViewsCount(); i < list.getHeaderViewsCount() + loadedRows(list); i++) {
            int type = list.getAdapter().getItemViewType(i);
            if (type >= HeadlineNewsAdapter.TYPE_no_news && type <= HeadlineNewsAdapter.TYPE_video_no) {
                count++;
            }
        }
        return count;
    }

    private static View footer(XListView list) {
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }

    /** Load more appends the next page; an empty page after the last one says the list is complete. */
    @Test
    public void loadMoreUntilAnEmptyPage() throws Exception {
        server = NewsHost.startServer();
        NewsHost.hostNewsFragment();
        XListView list = NewsFragmentHeadlines.getNewsWorld();
        NewsHost.waitFor(() -> articleRows(list) == 20);

        footer(list).performClick();
        NewsHost.waitFor(() -> articleRows(list) == 40);
        NewsHost.idleFor(2500);

        footer(list).performClick();
        TextView hint = footer(list).findViewById(R.id.xlistview_footer_hint_textview);
        NewsHost.waitFor(() -> "已经是全部新闻了！".equals(hint.getText().toString()));
        assertEquals(40, articleRows(list));
    }

    /** With the server unreachable a tab shows the reload panel; reloading once it answers shows the list. */
    @Test
    public void failedAnswerThenReload() throws Exception {
        StandInServer down = new StandInServer();
        System.setProperty("app.server", down.start(0));
        down.stop();
        NewsHost.hostNewsFragment();
        View reload = ((View) NewsFragmentFund.getNewsWorld().getParent()).findViewById(R.id.reload_linearlayout);
        NewsHost.waitFor(() -> reload.getVisibility() == View.VISIBLE);

        server = NewsHost.startServer();
        reload.performClick();
        // the category adapter shows all but the last of the 6 articles it holds
        NewsHost.waitFor(() -> loadedRows(NewsFragmentFund.getNewsWorld()) == 5);
        assertEquals(View.GONE, reload.getVisibility());
    }
}
