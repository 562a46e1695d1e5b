package com.norrono.zhongjinwang.view.live;

import static com.norrono.zhongjinwang.Screens.footerText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.MainActivity;
import com.norrono.zhongjinwang.view.calendar.CalendarTextActivity;
import com.norrono.zhongjinwang.view.customview.XListView;
import com.norrono.zhongjinwang.view.flash.FlashFragmentWhole;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.TimeZone;

import standin.StandInServer;

/** The 快讯 tab's jobs (flash news, domestic flash, the calendar), through LiveFragment as the main screen hosts it. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    private static final String[] SLOTS = {"Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday", "Sunday"};
    private static final int[] SLOT_BUTTONS = {R.id.text_monday_number3, R.id.text_tuesday_number3, R.id.text_wednesday_number3,
            R.id.text_thursday_number3, R.id.text_friday_number3, R.id.text_saturday_number3, R.id.text_sunday_number3};

    private StandInServer server;
    private ActivityController<MainActivity> main;
    private final TimeZone zone = TimeZone.getDefault();

    @Rule
    public TemporaryFolder emptyData = new TemporaryFolder();

    @Before
    public void startServer() throws Exception {
        // noon on the device's clock: the days the app asks for (today, tomorrow, the strip's slots) and those the test
        // works out after them (slotOf, tomorrow's date) are the same, as no test runs across midnight
        LiveHost.deviceClockAtNoon();
        server = LiveHost.startServer();
    }

    @After
    public void stopServer() {
        LiveHost.closeMainScreens();
        server.stop();
        System.clearProperty("app.server");
        System.clearProperty("standin.data");
        TimeZone.setDefault(zone);
    }

    /** The 快讯 tab, as the main screen shows it once its button is tapped. */
    private LiveFragment showLive() {
        main = LiveHost.host(R.id.rb_main_live);
        return LiveHost.tab(main, "live");
    }

    private static ListView list(Fragment fragment, int id) {
        return fragment.getView() == null ? null : (ListView) fragment.getView().findViewById(id);
    }

    /** Waits until the fragment's list shows the given number of rows, and returns the list. */
    private static ListView waitForRows(Fragment fragment, int id, int rows) throws Exception {
        LiveHost.waitFor(() -> list(fragment, id) != null && LiveHost.rows(list(fragment, id)) == rows);
        return list(fragment, id);
    }

    private static String rowText(ListView list, int row, int id) {
        View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The flash list shows the newest 20 items; the footer loads the 20 before them, until it says there are no more. */
    @Test
    public void readFlashNewsAndLoadEarlier() throws Exception {
        LiveFragment live = showLive();
        ListView flash = waitForRows(live.flashFragment, R.id.lv_flash, 20);
        assertTrue(rowText(flash, 0, R.id.tv_news_content).contains("美联储主席称"));
        assertEquals("22:30", rowText(flash, 0, R.id.text_time1));

        LiveHost.tapFooter(flash);
        LiveHost.waitFor(() -> LiveHost.rows(flash) == 40);
        LiveHost.tapFooter(flash);
        LiveHost.waitFor(() -> LiveHost.rows(flash) == 45);
        LiveHost.tapFooter(flash);
        LiveHost.waitFor(() -> "没有更多数据！".equals(footerText(flash)));
    }

    /** A pull-down refresh that fails keeps the list shown: its footer still loads the 20 items before them. */
    @Test
    public void failedFlashRefreshKeepsTheList() throws Exception {
        LiveFragment live = showLive();
        XListView flash = (XListView) waitForRows(live.flashFragment, R.id.lv_flash, 20);

        server.stop();
        flash.autoRefresh();
        View header = flash.getAdapter().getView(0, null, flash);
        LiveHost.waitFor(() -> LiveHost.findText(header, "请求网络超时，请稍后再试！") != null);
        server = LiveHost.startServer();

        LiveHost.tapFooter(flash);
        LiveHost.waitFor(() -> LiveHost.rows(flash) == 40);
    }

    /** A pull-down refresh answered with no list ends, and the list stays shown. */
    @Test
    public void emptyFlashRefreshEnds() throws Exception {
        LiveFragment live = showLive();
        XListView flash = (XListView) waitForRows(live.flashFragment, R.id.lv_flash, 20);
        LiveHost.refreshAnsweredEmpty(flash);
        assertEquals(20, LiveHost.rows(flash));
    }

    /** On a phone held sideways, where few rows fit, the flash list scrolls to its end. */
    @Test
    public void flashScrollsToEndSideways() throws Exception {
        LiveFragment live = showLive();
        ListView flash = waitForRows(live.flashFragment, R.id.lv_flash, 20);
        flash.setSelection(flash.getAdapter().getCount() - 1);
        View screen = main.get().getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 640, 360);
        assertEquals(flash.getAdapter().getCount() - 1, flash.getLastVisiblePosition());
    }

    /** With no network the flash list offers a reload, which loads once the network is back. */
    @Test
    public void flashWithoutNetworkReloads() throws Exception {
        LiveHost.setNetwork(false);
        LiveFragment live = showLive();
        LiveHost.waitFor(() -> live.flashFragment.getView() != null);
        View reload = live.flashFragment.getView().findViewById(R.id.reload_linearlayout);
        assertEquals(View.VISIBLE, reload.getVisibility());

        LiveHost.setNetwork(true);
        reload.performClick();
        waitForRows(live.flashFragment, R.id.lv_flash, 20);
        assertEquals(View.GONE, reload.getVisibility());
    }

    /** 国内 shows the newest page of domestic finance flash; the footer loads the rest, then says it is all. */
    @Test
    public void readDomesticFlash() throws Exception {
        LiveFragment live = showLive();
        FragmentActivity activity = main.get();
        activity.findViewById(R.id.domestic_btn).performClick();
        ListView domestic = waitForRows(live.domeFragment, R.id.lv_flash, 20);
        assertTrue(rowText(domestic, 0, R.id.tv_news_content).contains("国家统计局"));

        LiveHost.tapFooter(domestic);
        LiveHost.waitFor(() -> LiveHost.rows(domestic) == 30);
        LiveHost.tapFooter(domestic);
        LiveHost.waitFor(() -> "已经是全部新闻了！".equals(footerText(domestic)));
    }

    /** 国内 takes the flash page's place: no flash page stays shown under the domestic list. */
    @Test
    public void domesticTabHidesTheFlashPage() throws Exception {
        LiveFragment live = showLive();
        waitForRows(live.flashFragment, R.id.lv_flash, 20);
        main.get().findViewById(R.id.domestic_btn).performClick();
        waitForRows(live.domeFragment, R.id.lv_flash, 20);
        for (Fragment f : live.getChildFragmentManager().getFragments()) {
            if (f instanceof FlashFragmentWhole) {
                assertEquals(View.GONE, f.getView().getVisibility());
            }
        }
    }

    /** The strip's slot that falls on the given weekday (Calendar.SUNDAY...). */
    private static int slotOf(int weekday) {
        for (int slot = 0; slot < 7; slot++) {
            Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, slot - 4);
            if (day.get(Calendar.DAY_OF_WEEK) == weekday) {
                return slot;
            }
        }
        throw new AssertionError();
    }

    private static Fragment dayFragment(LiveFragment live, int slot) {
        for (Fragment f : live.calendarFragment.getChildFragmentManager().getFragments()) {
            if (f != null && f.getClass().getSimpleName().equals("CalendarFragment" + SLOTS[slot])) {
                return f;
            }
        }
        return null;
    }

    private static Fragment pickDay(FragmentActivity activity, LiveFragment live, int slot) throws Exception {
        LiveHost.waitFor(() -> activity.findViewById(SLOT_BUTTONS[slot]) != null);
        activity.findViewById(SLOT_BUTTONS[slot]).performClick();
        LiveHost.layout(activity.getWindow().getDecorView());
        LiveHost.waitFor(() -> dayFragment(live, slot) != null && dayFragment(live, slot).getView() != null
                && dayFragment(live, slot).getView().findViewById(R.id.fl_fragmen).getVisibility() == View.GONE);
        return dayFragment(live, slot);
    }

    /**
     * Picking a Wednesday in the strip lists that day's five items in time order; a calendar item opens its page.
     * Tomorrow picked offline shows the reload panel, whose tap loads tomorrow's items.
     */
    @Test
    public void pickDayAndOpenItem() throws Exception {
        LiveFragment live = showLive();
        FragmentActivity activity = main.get();
        activity.findViewById(R.id.calendar_btn).performClick();
        LiveHost.layout(activity.getWindow().getDecorView());

        int tomorrow = 5;
        LiveHost.setNetwork(false);
        LiveHost.waitFor(() -> activity.findViewById(SLOT_BUTTONS[tomorrow]) != null);
        activity.findViewById(SLOT_BUTTONS[tomorrow]).performClick();
        LiveHost.layout(activity.getWindow().getDecorView());
        LiveHost.waitFor(() -> dayFragment(live, tomorrow) != null && dayFragment(live, tomorrow).getView() != null
                && dayFragment(live, tomorrow).getView().findViewById(R.id.reload_linearlayout).getVisibility() == View.VISIBLE);
        LiveHost.setNetwork(true);
        View tomorrowPage = dayFragment(live, tomorrow).getView();
        tomorrowPage.findViewById(R.id.reload_linearlayout).performClick();
        LiveHost.waitFor(() -> tomorrowPage.findViewById(R.id.fl_fragmen).getVisibility() == View.GONE);
        ListView tomorrowItems = tomorrowPage.findViewById(R.id.lv_calendar);
        tomorrowItems.getAdapter().getView(tomorrowItems.getHeaderViewsCount(), null, tomorrowItems).findViewById(R.id.ll_calendal_lin).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getStringExtra("FinanceUrl")
                .contains("date=" + WhatDayUtil.getmDate("yyyy-MM-dd", tomorrow - 4)));

        Fragment wednesday = pickDay(activity, live, slotOf(Calendar.WEDNESDAY));
        ListView items = list(wednesday, R.id.lv_calendar);
        assertEquals(5, LiveHost.rows(items));
        assertEquals("07:50", rowText(items, 0, R.id.tv_calendar_date));
        assertEquals("澳大利亚一季度工资价格指数季率", rowText(items, 1, R.id.tv_calendar_tilte));

        View row = items.getAdapter().getView(items.getHeaderViewsCount() + 2, null, items);
        row.findViewById(R.id.ll_calendal_lin).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CalendarTextActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("英国4月失业率", open.getStringExtra("tiltle"));
        CalendarTextActivity page = Robolectric.buildActivity(CalendarTextActivity.class, open).setup().get();
        WebView web = page.findViewById(R.id.wv_calendar_webview);
        assertEquals(open.getStringExtra("FinanceUrl") + "&type=0", shadowOf(web).getLastLoadedUrl());
    }

    /** A day with no items (the stand-in given a schedule without any) shows the no-data image instead of the list. */
    @Test
    public void dayWithoutItems() throws Exception {
        Files.write(new File(emptyData.newFolder("flash"), "calendar.json").toPath(), "[]".getBytes(StandardCharsets.UTF_8));
        System.setProperty("standin.data", emptyData.getRoot().getPath());
        LiveFragment live = showLive();
        FragmentActivity activity = main.get();
        activity.findViewById(R.id.calendar_btn).performClick();
        LiveHost.layout(activity.getWindow().getDecorView());

        Fragment today = pickDay(activity, live, 4);
        assertEquals(View.VISIBLE, today.getView().findViewById(R.id.iv_flash_nodata).getVisibility());
        assertEquals(View.GONE, today.getView().findViewById(R.id.lv_calendar).getVisibility());
    }

    /** Coming back to a day reloads it only when its last load is more than 10 minutes old. */
    @Test
    public void dayReloadsOnlyAfterInterval() throws Exception {
        LiveFragment live = showLive();
        ActivityController<MainActivity> controller = main;
        FragmentActivity activity = controller.get();
        activity.findViewById(R.id.calendar_btn).performClick();
        LiveHost.layout(activity.getWindow().getDecorView());
        int slot = slotOf(Calendar.FRIDAY);
        Fragment friday = pickDay(activity, live, slot);
        View loading = friday.getView().findViewById(R.id.fl_fragmen);

        controller.pause().resume();
        assertEquals(View.GONE, loading.getVisibility());

        RuntimeEnvironment.getApplication().getSharedPreferences("sleep_time", Context.MODE_PRIVATE).edit()
                .putLong("Calendar_" + SLOTS[slot], System.currentTimeMillis() / 1000 - 11 * 60).commit();
        controller.pause().resume();
        assertEquals(View.VISIBLE, loading.getVisibility());
        LiveHost.waitFor(() -> loading.getVisibility() == View.GONE);
        assertEquals(4, LiveHost.rows(list(friday, R.id.lv_calendar)));
    }
}
