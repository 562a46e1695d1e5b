/*
 * Robolectric tests that drive the 行情 tab end to end. MarketHost starts the servers, and usually
 * the quote service. The tests search through SerachActivity's suggestions and add quotes, then
 * return to MainActivity to see them priced, and reorder or remove them in
 * ZixuanManagementActivity. Results are checked in the views and in the LitePal ZiXuanData table,
 * where rows of type "0" form the list kept while signed out and rows of type "1" form the
 * signed-in list. follow() picks up activities started by MainActivity, and logIn switches the
 * stored user partway through a test. The last test points the app.server property at a local
 * server that refuses every sync, and counts the attempts.
 */
package com.libs.view.optional.stocklist;

import static com.libs.view.optional.stocklist.MarketHost.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.libs.view.optional.baseview.DazongDetailsView;
import com.libs.view.optional.baseview.DetailHost;
import com.libs.view.optional.baseview.GuPiaoDetailsView;
import com.libs.view.optional.baseview.GuoneiZhiShuDetailsView;
import com.libs.view.optional.baseview.WaihuiDetailsView;
import com.google.gson.Gson;
import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.about.UserInfo;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.entitiy.sqlite.ZiXuanData;
import com.norrono.zhongjinwang.view.marke.activity.SerachActivity;
import com.norrono.zhongjinwang.view.marke.activity.ZixuanManagementActivity;
import com.norrono.zhongjinwang.view.marke.zixuanview.DragSortListView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import standin.StandInServer;

/** Search a quote, add it to the watchlist, see it with live prices, and reorder and remove it in the editor. */
@RunWith(RobolectricTestRunner.class)
public class WatchlistJobsTest {

    /**
     * Set inside each test, since some tests start without the quote service; tearDown stops it
     * only when the test got that far.
     */
    private MarketHost host;

    @After
    public void tearDown() {
        if (host != null) {
            host.stop();
        }
    }

    private <T extends android.app.Activity> ActivityController<T> follow(Class<T> type) {
        // Only activities started by MainActivity are seen here. Activities started by the search
        // screen are read from that screen's shadow instead.
        Intent intent = shadowOf(host.main.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The intent is built into an activity and taken through setup, so its views exist when it
        // is returned.
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static ListAdapter suggest(AutoCompleteTextView auto, String text) throws Exception {
        auto.setText(text);
        // Because && binds tighter than ||, this reads count == 0 || (text in place && first row
        // has name_book). The wait ends either when there are no suggestions or when the typed
        // text shows and the first row has a name view.
        MarketHost.waitFor(() -> auto.getAdapter().getCount() == 0 || text.equals(auto.getText().toString())
                && ((TextView) auto.getAdapter().getView(0, null, null).findViewById(R.id.name_book)) != null, 5);
        // An empty adapter ends the wait at once, so this extra half second lets filter results
        // that come later settle before the adapter is returned.
        MarketHost.idleFor(500);
        return auto.getAdapter();
    }

    /** Adds the suggestion named name that text brings up. */
    private static void add(AutoCompleteTextView auto, String text, String name) throws Exception {
        ListAdapter found = suggest(auto, text);
        // Scans every suggestion row and adds the first whose name matches. Rows are inflated
        // fresh by getView, and the click goes to that inflated row.
        for (int i = 0; i < found.getCount(); i++) {
            View row = found.getView(i, null, null);
            if (name.equals(((TextView) row.findViewById(R.id.name_book)).getText().toString())) {
                row.findViewById(R.id.tv_stock_add).performClick();
                return;
            }
        }
        // When no row matches, the test fails with both the typed text and the expected name in
        // the message.
        throw new AssertionError(text + " does not find " + name);
    }

    /** Signs in as account 1001, stored as the login screen stores it. */
    private static void logIn(android.content.Context context) {
        // The JSON sets only the user id and the nickname. UserController stores the result as the
        // signed-in user, so the adds that follow go to the type "1" list.
        UserController.setBDUserInfo(context, new Gson().fromJson("{\"User_Id\":1001,\"UserNickName\":\"张伟\"}", UserInfo.class));
    }

    /** By pinyin initials and by code: add two quotes, open one (history), see both on 自选 with prices, edit. */
    @Test
    public void searchAddSeeAndEditTheWatchlist() throws Exception {
        host = MarketHost.start(true);
        host.openMarketTab();
        host.main.get().findViewById(R.id.iv_search).performClick();
        ActivityController<SerachActivity> search = follow(SerachActivity.class);
        AutoCompleteTextView auto = (AutoCompleteTextView) search.get().findViewById(R.id.auto);

        // Typing the pinyin initials brings up exactly one suggestion here.
        ListAdapter byInitials = suggest(auto, "gzmt");
        assertEquals(1, byInitials.getCount());
        View row = byInitials.getView(0, null, null);
        assertEquals("贵州茅台", ((TextView) row.findViewById(R.id.name_book)).getText().toString());
        row.findViewById(R.id.tv_stock_add).performClick();

        ListAdapter byCode = suggest(auto, "000001");
        int bank = -1;
        // There is no break, so bank ends as the last row with that name, or −1 if there is none,
        // which the assertion rejects.
        for (int i = 0; i < byCode.getCount(); i++) {
            if ("平安银行".equals(((TextView) byCode.getView(i, null, null).findViewById(R.id.name_book)).getText().toString())) {
                bank = i;
            }
        }
        assertTrue(bank >= 0);
        byCode.getView(bank, null, null).findViewById(R.id.tv_stock_add).performClick();
        // A ListView that holds the same adapter is passed as the listener's parent, with bank as
        // both position and id, as a drop-down click would pass them.
        ListView drop = new ListView(search.get());
        drop.setAdapter(byCode);
        auto.getOnItemClickListener().onItemClick(drop, null, bank, bank);
        // The search activity started the detail screen, so the intent is read from that
        // activity's shadow and not through follow().
        Intent detail = shadowOf(search.get()).getNextStartedActivity();
        assertEquals(GuPiaoDetailsView.class.getName(), detail.getComponent().getClassName());
        assertEquals("000001", detail.getStringExtra("code"));
        ListView history = (ListView) search.get().findViewById(R.id.lv_histroy);
        // Two quotes were added but only one was opened, and the history holds exactly one entry.
        assertEquals(1, history.getAdapter().getCount());
        search.pause().stop().destroy();

        // Pausing and resuming MainActivity brings the 自选 tab back, so it shows the rows stored
        // while the search was open.
        host.main.pause().resume();
        ListView names = (ListView) host.main.get().findViewById(R.id.left_container_listview_stock);
        ListView prices = (ListView) host.main.get().findViewById(R.id.right_container_listview_stock);
        // Waits for two rows. In row 0 the first price column must look like 12.34 and the change
        // column must end in %, which shows that live prices have arrived.
        MarketHost.waitFor(() -> names.getAdapter() != null && names.getAdapter().getCount() == 2
                && ((TextView) prices.getAdapter().getView(0, null, prices).findViewById(R.id.right_item_textview0))
                .getText().toString().matches("\\d+\\.\\d+")
                && ((TextView) prices.getAdapter().getView(0, null, prices).findViewById(R.id.right_item_textview9))
                .getText().toString().endsWith("%"), 20);
        // Row 0 is the quote added last, so the list shows the newest first.
        assertEquals("平安银行", ((ZiXuanData) names.getAdapter().getItem(0)).getStock_name());

        host.main.get().findViewById(R.id.ll_hengqing_bianji).performClick();
        ActivityController<ZixuanManagementActivity> editor = follow(ZixuanManagementActivity.class);
        MarketHost.idle();
        View decor = editor.get().getWindow().getDecorView();
        MarketHost.layout(decor);
        DragSortListView list = (DragSortListView) editor.get().findViewById(android.R.id.list);
        // Presses row 1's drag handle, moves to row 0's handle and releases, which drags the
        // second row above the first.
        touch(list, list.getChildAt(1).findViewById(R.id.drag_handle), MotionEvent.ACTION_DOWN);
        touch(list, list.getChildAt(0).findViewById(R.id.drag_handle), MotionEvent.ACTION_MOVE);
        touch(list, list.getChildAt(0).findViewById(R.id.drag_handle), MotionEvent.ACTION_UP);
        MarketHost.idle();
        // The new order must be stored: sorting the signed-out rows by Datatime, descending, now
        // yields the quote added first.
        List<ZiXuanData> rows = DataSupport.where("type = ?", "0").order("Datatime desc").find(ZiXuanData.class);
        assertEquals("贵州茅台", rows.get(0).getStock_name());

        // Lays the editor out again at 480 × 800, so child positions are current after the drop
        // before the remove button is touched.
        decor.layout(0, 0, 480, 800);
        touch(list, list.getChildAt(1).findViewById(R.id.click_remove), MotionEvent.ACTION_DOWN);
        touch(list, list.getChildAt(1).findViewById(R.id.click_remove), MotionEvent.ACTION_UP);
        MarketHost.idle();
        // After the drag, row 1 holds the quote added second, so removing it leaves only the one
        // added first.
        rows = DataSupport.where("type = ?", "0").find(ZiXuanData.class);
        assertEquals(1, rows.size());
        assertEquals("贵州茅台", rows.get(0).getStock_name());
    }

    /** A stock (found by a polyphone's other reading), an index, a forex pair and a commodity: all priced on 自选 in rows that line up, each opens its detail; the index's 成交额 is its detail's. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // rows measured with a phone's text metrics
    public void watchlistOfMixedKinds() throws Exception {
        host = MarketHost.start(true);
        host.openMarketTab();
        host.main.get().findViewById(R.id.iv_search).performClick();
        ActivityController<SerachActivity> search = follow(SerachActivity.class);
        AutoCompleteTextView auto = (AutoCompleteTextView) search.get().findViewById(R.id.auto);
        // Initials and codes are typed in lower case. The rows come back with upper-case codes,
        // which is what the opens table below expects.
        add(auto, "pfyh", "浦发银行");
        add(auto, "1a0001", "上证指数");
        add(auto, "eurusd", "欧元美元");
        add(auto, "xau", "现货黄金");
        search.pause().stop().destroy();

        host.main.pause().resume();
        ListView names = (ListView) host.main.get().findViewById(R.id.left_container_listview_stock);
        ListView prices = (ListView) host.main.get().findViewById(R.id.right_container_listview_stock);
        // The wait is over only when all four rows exist and the first price column of each shows
        // a decimal number.
        MarketHost.waitFor(() -> {
            if (names.getAdapter() == null || names.getAdapter().getCount() != 4) {
                return false;
            }
            for (int i = 0; i < 4; i++) {
                if (!((TextView) prices.getAdapter().getView(i, null, prices).findViewById(R.id.right_item_textview0))
                        .getText().toString().matches("\\d+\\.\\d+")) {
                    return false;
                }
            }
            return true;
        }, 20);
        host.layout();
        // The left name list and the right price list are passed by id to the shared check that
        // rows line up.
        MarketListsJobsTest.assertRowsLineUp(host.main.get().getWindow().getDecorView(),
                R.id.left_container_listview_stock, R.id.right_container_listview_stock);
        android.widget.GridView strip = (android.widget.GridView) host.main.get().findViewById(R.id.gv_dazong_list_stock);
        // Position 1 of the strip above the list must show a decimal price; its name is checked on
        // the next line.
        MarketHost.waitFor(() -> ((TextView) strip.getAdapter().getView(1, null, strip).findViewById(R.id.tv_Buying_price))
                .getText().toString().matches("\\d+\\.\\d+"), 20);
        assertEquals("深证成指", ((TextView) strip.getAdapter().getView(1, null, strip).findViewById(R.id.tv_zhishu_name)).getText().toString());
        // Codes and screens are given in list order, which is the reverse of the add order, newest
        // first.
        Object[][] opens = {{"XAU", DazongDetailsView.class}, {"EURUSD", WaihuiDetailsView.class},
                {"1A0001", GuoneiZhiShuDetailsView.class}, {"600000", GuPiaoDetailsView.class}};
        for (int i = 0; i < 4; i++) {
            // A click on the right-hand cell of each row must start that quote's detail screen,
            // with its code as the "code" extra.
            prices.getAdapter().getView(i, null, prices).findViewById(R.id.ll_right_layout).performClick();
            Intent detail = shadowOf(host.main.get()).getNextStartedActivity();
            assertEquals(((Class<?>) opens[i][1]).getName(), detail.getComponent().getClassName());
            assertEquals(opens[i][0], detail.getStringExtra("code"));
        }
        // The index row is clicked once more, and this time its screen is built, so its own
        // figures can be compared.
        prices.getAdapter().getView(2, null, prices).findViewById(R.id.ll_right_layout).performClick();
        ActivityController<GuoneiZhiShuDetailsView> index = follow(GuoneiZhiShuDetailsView.class);
        TextView amount = (TextView) index.get().findViewById(R.id.chengjiaoe);
        // The detail screen's chengjiaoe text must come to equal the row's right_item_textview5
        // text for the same index.
        MarketHost.waitFor(() -> amount.getText().toString().equals(((TextView) prices.getAdapter()
                .getView(2, null, prices).findViewById(R.id.right_item_textview5)).getText().toString()), 20);
        index.pause().stop().destroy();
    }

    /** Signed in with 49 quotes on the list, the 50th is added; a 51st is refused and not stored. */
    @Test
    public void signedInListTakesFiftyQuotes() throws Exception {
        host = MarketHost.start(true);
        host.openMarketTab();
        logIn(host.main.get());
        // 49 codes, leaving out the two the test adds later, so neither of those is already on the
        // list.
        List<AllData> codes = DataSupport.where("Stock_code != ? and Stock_code != ?", "600000", "600519").limit(49).find(AllData.class);
        for (int i = 0; i < codes.size(); i++) {
            ZiXuanData kept = new ZiXuanData();
            kept.setStock_code(codes.get(i).getStock_code());
            kept.setStock_name(codes.get(i).getStock_name());
            kept.setStock_codetype(codes.get(i).getStock_codetype());
            // Datatime 1..49 gives each kept row its own order value, and type "1" puts them on
            // the signed-in list.
            kept.setDatatime(i + 1);
            kept.setType("1");
            kept.save();
        }
        assertEquals(49, DataSupport.where("type = ?", "1").count(ZiXuanData.class));
        host.main.get().findViewById(R.id.iv_search).performClick();
        ActivityController<SerachActivity> search = follow(SerachActivity.class);
        AutoCompleteTextView auto = (AutoCompleteTextView) search.get().findViewById(R.id.auto);

        View row = suggest(auto, "pfyh").getView(0, null, null);
        assertEquals("浦发银行", ((TextView) row.findViewById(R.id.name_book)).getText().toString());
        row.findViewById(R.id.tv_stock_add).performClick();
        MarketHost.idle();
        // The suggestion row now offers delete, which shows that the 50th add took effect.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_stock_delete).getVisibility());
        assertEquals(50, DataSupport.where("type = ?", "1").count(ZiXuanData.class));

        add(auto, "gzmt", "贵州茅台");
        MarketHost.idle();
        // At 50 the next add is refused with a toast, and no row with that code is stored under
        // either type.
        assertEquals("添加失败，已超出自选可添加最大数量!", ShadowToast.getTextOfLatestToast());
        assertEquals(50, DataSupport.where("type = ?", "1").count(ZiXuanData.class));
        assertEquals(0, DataSupport.where("Stock_code = ?", "600519").count(ZiXuanData.class));
        search.pause().stop().destroy();
    }

    /** Removing a quote while signed in leaves the list kept while signed out as it was. */
    @Test
    public void editingTheSignedInListKeepsTheSignedOutOne() throws Exception {
        host = MarketHost.start(true);
        host.openMarketTab();
        host.main.get().findViewById(R.id.iv_search).performClick();
        ActivityController<SerachActivity> search = follow(SerachActivity.class);
        AutoCompleteTextView auto = (AutoCompleteTextView) search.get().findViewById(R.id.auto);
        // Added before logIn, so it goes to the signed-out list; the next two adds go to the
        // signed-in one.
        add(auto, "gzmt", "贵州茅台");
        logIn(search.get());
        add(auto, "pfyh", "浦发银行");
        add(auto, "1a0001", "上证指数");
        MarketHost.idle();
        search.pause().stop().destroy();
        assertEquals(2, DataSupport.where("type = ?", "1").count(ZiXuanData.class));

        host.main.get().findViewById(R.id.ll_hengqing_bianji).performClick();
        ActivityController<ZixuanManagementActivity> editor = follow(ZixuanManagementActivity.class);
        MarketHost.idle();
        MarketHost.layout(editor.get().getWindow().getDecorView());
        DragSortListView list = (DragSortListView) editor.get().findViewById(android.R.id.list);
        // The editor shows only the two signed-in rows.
        assertEquals(2, list.getChildCount());
        touch(list, list.getChildAt(1).findViewById(R.id.click_remove), MotionEvent.ACTION_DOWN);
        touch(list, list.getChildAt(1).findViewById(R.id.click_remove), MotionEvent.ACTION_UP);
        MarketHost.idle();
        assertEquals(1, DataSupport.where("type = ?", "1").count(ZiXuanData.class));
        // The signed-out row added first is untouched by the removal from the signed-in list.
        List<ZiXuanData> signedOut = DataSupport.where("type = ?", "0").find(ZiXuanData.class);
        assertEquals(1, signedOut.size());
        assertEquals("贵州茅台", signedOut.get(0).getStock_name());
    }

    /** The server refuses the list the editor syncs on closing: it is sent once more, and no more. */
    @Test
    public void refusedSyncIsSentOnceMore() throws Exception {
        host = MarketHost.start(false);
        host.openMarketTab();
        logIn(host.main.get());
        host.main.get().findViewById(R.id.ll_hengqing_bianji).performClick();
        ActivityController<ZixuanManagementActivity> editor = follow(ZixuanManagementActivity.class);
        AtomicInteger syncs = new AtomicInteger();
        // Port 0 lets the system choose a free port. Every request gets an error reply, but only
        // bodies that contain AddOrDelete are counted as syncs.
        HttpServer refusing = HttpServer.create(new InetSocketAddress(StandInServer.HOST, 0), 0);
        refusing.createContext("/", ex -> {
            if (new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).contains("AddOrDelete")) {
                syncs.incrementAndGet();
            }
            byte[] body = "{\"Content\":{\"State\":\"Error\",\"Message\":\"\"}}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        refusing.start();
        String standIn = System.getProperty("app.server");
        try {
            // The address is switched after the editor opened, so only the requests made when it
            // closes reach the refusing server.
            System.setProperty("app.server", "http://" + StandInServer.HOST + ":" + refusing.getAddress().getPort());
            editor.get().findViewById(R.id.tv_zixuanmanager).performClick();
            // Waits for the first attempt and its one retry.
            MarketHost.waitFor(() -> syncs.get() >= 2);
            // Idles 1.5 s more, so that a third attempt, if one were made, is counted before the
            // exact check.
            DetailHost.idle(1500);
            assertEquals(2, syncs.get());
        } finally {
            // Stops the server and restores the earlier address whatever the outcome, including a
            // failed assertion.
            refusing.stop(0);
            System.setProperty("app.server", standIn);
        }
    }
}
