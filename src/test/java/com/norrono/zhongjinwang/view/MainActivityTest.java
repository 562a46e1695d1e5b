/*
 * Checks that the main screen builds its board code maps from the saved code table and rebuilds
 * them when a download is announced on EventBus. It also checks that the screen tells the quote
 * service to stop when it is destroyed. Code rows are saved through LitePal before the screen
 * starts, and the maps are read back through the screen AppManager holds.
 */
package com.norrono.zhongjinwang.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageDownload;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.util.tool.AppManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Stores one code-table row whose name is "name" plus the code, so any map entry can be traced
     * back to the row it came from.
     */
    private static void saveCode(String code, int codeType) {
        AllData data = new AllData();
        data.setStock_code(code);
        data.setStock_name("name" + code);
        data.setStock_codetype((short) codeType);
        data.save();
    }

    @Test
    public void boardCodeMapsComeFromTheCodeTablesAndFollowTheirDownload() {
        saveCode("002001", 4614);
        saveCode("300001", 4619);
        saveCode("600000", 4353);
        saveCode("000001", 4609);
        saveCode("1A0001", 4352);
        // the screen stack is static: main screens other tests left in this JVM go first, as in a fresh process
        AppManager.getInstance().killActivity(MainActivity.class);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Asserting that this is the controller's own activity proves the stale entries were
        // removed.
        MainActivity main = (MainActivity) AppManager.getInstance().getActivity(MainActivity.class);
        assertEquals(controller.get(), main);
        assertEquals("name002001", main.getCodeMap4ZXP().get("002001").getStock_name());
        assertEquals(1, main.getCodeMap4CYB().size());
        assertTrue(main.getCodeMap4SHA().containsKey("600000"));
        assertEquals(1, main.getCodeMap4SZA().size());

        // the quote service announces freshly downloaded code tables
        saveCode("002002", 4614);
        // The idle lets any main-thread delivery of the event run before the check. The map
        // growing from one entry to two shows it was rebuilt from the table rather than kept.
        EventBus.getDefault().post(new MessageDownload((short) 17, ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, main.getCodeMap4ZXP().size());
        controller.close();
    }

    @Test
    public void leavingTheMainScreenStopsTheQuoteService() {
        final List<Integer> types = new ArrayList<>();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Registered after setup, so only broadcasts sent while the screen is torn down are
        // counted.
        LocalBroadcastManager.getInstance(controller.get()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                types.add(intent.getIntExtra("type", 0));
            }
        }, new IntentFilter(ConstUtils.BORDCAST_SERVICE_ACTION));
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one broadcast, with type -1, is expected; the service test sends its packets
        // with type 1 on the same action.
        assertEquals(1, types.size());
        assertEquals(-1, (int) types.get(0));
    }
}
