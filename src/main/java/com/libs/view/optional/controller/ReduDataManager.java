/*
 * Loads paged heat data for one stock and aligns it with the daily K-line series. requestData
 * posts message 1001, which retries every 2000 ms until the ActivityHolder's data model has a
 * positive getMinLength() and daily K data; it then resets beginIndex to 1. Messages 1 and 2 carry
 * JSON whose Content field becomes the first page or an appended later page. Either message
 * re-runs initRedu, which writes the aligned values into mStockData, and then refreshes
 * klinesview. Every message is ignored once the activity is finishing.
 */
package com.libs.view.optional.controller;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.norrono.zhongjinwang.util.GsonUtil;
import com.libs.view.optional.anaother.ActivityHolder;
import com.libs.view.optional.anaother.FunctionHelper;
import com.libs.view.optional.anaother.KChartContainer;
import com.libs.view.optional.anaother.KChartMiddleLayout;
import com.libs.view.optional.anaother.StockData;
import com.libs.view.optional.baseview.BaseDetailsView;
import com.libs.view.optional.model.HeatDetailsDayResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 热度数据管理
 */
public class ReduDataManager {
    /**
     * Page size: a page with exactly this many entries is taken to mean more pages may follow.
     */
    private static final int REQUEST_NUM = 100;
    public List<HeatDetailsDayResponse> heatDetailsList = new ArrayList<>();
    private KChartContainer klinesview;
    private StockData mStockData;
    private String code;
    private short code_type;
    /**
     * Equals 1 while the first page is expected and is raised by requestDataMore. The handler
     * accepts message 1 only at 1 and message 2 only above 1.
     */
    private int beginIndex = 1;
    private Activity mActivity;
    private BaseDetailsView.CODE_TYPE mCodeType = BaseDetailsView.CODE_TYPE.CODE_TYPE_GUPIAO;
    /**
     * Created without a Looper argument, so it is bound to the thread that constructs the manager.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mActivity != null && !mActivity.isFinishing()) {
                switch (msg.what) {
                    case 1:
                        if (beginIndex == 1) {
                            try {
                                String data = msg.obj.toString();
                                String jsonString = new JSONObject(data).getString("Content");
                                // The first page replaces any earlier list, so a repeated load
                                // does not duplicate entries.
                                heatDetailsList.clear();
                                List<HeatDetailsDayResponse> temp = GsonUtil.stringToList(jsonString, HeatDetailsDayResponse.class);
                                heatDetailsList.addAll(temp);
                                FunctionHelper.logE("ReduDataManager first page beginIndex=" + beginIndex + " size=" + temp.size() + " total=" + heatDetailsList.size());
                                // A full page raises beginIndex before initRedu runs, so further
                                // message-1 pages are dropped until 1001 resets the index.
                                if (temp.size() == REQUEST_NUM) requestDataMore();
                                initRedu();
                                klinesview.updateCurrentIndexData(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 2:
                        if (beginIndex > 1) {
                            try {
                                String data = msg.obj.toString();
                                String jsonString = new JSONObject(data).getString("Content");
                                List<HeatDetailsDayResponse> temp = GsonUtil.stringToList(jsonString, HeatDetailsDayResponse.class);
                                // Later pages go after the entries already held, so the list keeps
                                // the order in which pages arrive.
                                heatDetailsList.addAll(temp);
                                FunctionHelper.logE("ReduDataManager last page beginIndex=" + beginIndex + " size=" + temp.size() + " total=" + heatDetailsList.size());
                                if (temp.size() == REQUEST_NUM) requestDataMore();
                                initRedu();
                                klinesview.updateCurrentIndexData(false);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    case 1001:
                        if (mActivity instanceof ActivityHolder) {
                            StockData data = ((ActivityHolder) mActivity).getDataModel();
                            if (data.getMinLength() > 0 && data.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_DAY) != null) {
                                beginIndex = 1;
                                if (mCodeType == BaseDetailsView.CODE_TYPE.CODE_TYPE_GUONEIZHISHU) {
                                }
                            } else {
                                // Re-posts itself with no retry limit while the activity is alive
                                // and the data is not ready.
                                handler.sendEmptyMessageDelayed(1001, 2000);
                            }
                        }
                        break;
                }
            }
        }
    };

    public ReduDataManager(String code, Activity mActivity, StockData mStockData,
                           KChartContainer klinesview, short code_type, BaseDetailsView.CODE_TYPE mCodeType) {
        this.code = code;
        // Two specific codes are rewritten to other codes before being stored; every other code is
        // kept as given.
        if ("1A0001".equals(code)) {
            this.code = "000001";
        } else if ("2A01".equals(code)) {
            this.code = "399001";
        }
        this.mActivity = mActivity;
        this.mStockData = mStockData;
        this.klinesview = klinesview;
        this.code_type = code_type;
        this.mCodeType = mCodeType;
    }

    public void requestData() {
        // Only posts 1001; the readiness check runs later on the handler's thread.
        handler.sendEmptyMessage(1001);
    }

    private void requestDataMore() {
        // Moves to the next page, which also stops message 1 from being accepted.
        beginIndex++;
        if (mCodeType == BaseDetailsView.CODE_TYPE.CODE_TYPE_GUONEIZHISHU) {
        }
    }

    public void initRedu() {
        int[][] day = mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_DAY);
        // An early return on missing daily K data or an empty heat list leaves the previous redu
        // array in mStockData.
        if (day == null) return;
        int klineCount = day.length;
        int reduCount = heatDetailsList.size();
        if (!(klineCount > 0 && reduCount > 0)) {
            return;
        }
        // One row per K-line row, in the same order. Column 0 gets the heat value and column 1 the
        // matched date; the other columns stay 0.
        double[][] reduDataAfter = new double[klineCount][4];
        // heat的data
        double[] reduDataBefore = new double[reduCount];
        // heat的date
        int[] reduDateBefore = new int[reduCount];

        // Heat cursor for the matching walk below, starting at the last slot.
        int j = reduCount - 1;
        // Strips every non-digit so a date text such as "x1-2y" parses as 12 and can be compared
        // with day[i][0].
        Pattern pattern = Pattern.compile("[^0-9]");
        try {
            for (int i = reduCount - 1; i >= 0; i--) {
                // Reverses the list: list entry 0 lands at index reduCount-1. A list given newest
                // first, with dates 30, 20, 10, becomes the ascending 10, 20, 30 that the walk
                // expects. If parsing stops early, the lower slots keep 0 for both value and date.
                reduDataBefore[i] = heatDetailsList.get(reduCount - i - 1).getRTSDay();
                String Date = heatDetailsList.get(reduCount - i - 1).getDate();
                reduDateBefore[i] = Integer.parseInt(pattern.matcher(Date).replaceAll(""));
            }
        } catch (Exception e) {
            // 解析失败时停止解析, 使用已解析的部分继续
        }

        // Both cursors walk backwards from the newest entry. If a heat date is later than the
        // K-line date, i++ keeps the same K-line row and j-- moves on, so future-dated heat
        // entries are skipped. A K-line row with no heat entry of the same date is left as 0, and
        // a heat entry that matches no K-line row is skipped.
        for (int i = klineCount - 1; i >= 0; i--) {
            if (j < 0) {
                // The heat entries are used up, so the remaining older K-line rows get zero.
                reduDataAfter[i][0] = 0;
                reduDataAfter[i][1] = 0;
                continue;
            }
            // Example with K dates 10, 20 and heat dates 10, 25, 30: row 20 sees 30 and then 25,
            // both larger, and both are skipped. It then sees 10, which is smaller, so row 20
            // stays 0. Row 10 matches heat date 10.
            if (reduDateBefore[j] == day[i][0]) {
                reduDataAfter[i][0] = reduDataBefore[j];
                reduDataAfter[i][1] = reduDateBefore[j];
            } else if (reduDateBefore[j] > day[i][0]) {
                i++;
            } else {
                continue;
            }
            j--;
        }
        // Replaces the whole redu array on the stock data each time this runs.
        mStockData.setRedu(reduDataAfter);
    }
}
