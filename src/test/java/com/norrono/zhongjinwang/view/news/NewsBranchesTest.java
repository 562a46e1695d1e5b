package com.norrono.zhongjinwang.view.news;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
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
        if (server != null) {
            server.stop();
        }
        System.clearProperty("app.server");
    }

    private static int loadedRows(XListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter == null ? 0 : adapter.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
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
        NewsHost.waitFor(() -> loadedRows(list) >= 20);
        int first = loadedRows(list);

        footer(list).performClick();
        try { NewsHost.waitFor(() -> loadedRows(list) == first + 20); } catch (AssertionError e) { System.out.println("DIAG first=" + first + " now=" + loadedRows(list)); throw e; }
        NewsHost.idleFor(2500);

        footer(list).performClick();
        TextView hint = footer(list).findViewById(R.id.xlistview_footer_hint_textview);
        NewsHost.waitFor(() -> "已经是全部新闻了！".equals(hint.getText().toString()));
        assertEquals(first + 20, loadedRows(list));
    }

    /** With the server unreachable a tab shows the reload panel; reloading once it answers shows the list. */
    @Test
    public void failedAnswerThenReload() throws Exception {
        StandInServer down = new StandInServer();
        System.setProperty("app.server", down.start(0));
        down.stop();
        NewsHost.hostNewsFragment();
        View reload = ((View) NewsFragmentFund.getNewsWorld().getParent()).findViewById(R.id.reload_linearlayout);
        try { NewsHost.waitFor(() -> reload.getVisibility() == View.VISIBLE); } catch (AssertionError e) {
          View root = (View) NewsFragmentFund.getNewsWorld().getParent();
          System.out.println("DIAG fl=" + root.findViewById(R.id.fl_fragmen).getVisibility() + " list=" + NewsFragmentFund.getNewsWorld().getVisibility() + " rows=" + loadedRows(NewsFragmentFund.getNewsWorld()) + " srv=" + System.getProperty("app.server"));
          throw e; }

        server = NewsHost.startServer();
        reload.performClick();
        NewsHost.waitFor(() -> loadedRows(NewsFragmentFund.getNewsWorld()) == 5);
        assertEquals(View.GONE, reload.getVisibility());
    }
}
