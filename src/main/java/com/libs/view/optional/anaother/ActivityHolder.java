/*
 * Declares what a chart view needs from its hosting screen: toggling landscape and detail views,
 * the night flag, requesting past K-line data, switching the K-line period, and reaching the data
 * model.
 */
package com.libs.view.optional.anaother;

import android.app.Activity;

public interface ActivityHolder {
    void updateLandScapeViewVisibility(boolean display);
    boolean isNight();
    void setMinChartDetailViewVisible(boolean display);
    void updateMinChartDetailView();
    void setKChartDetailViewVisible(boolean display);
    void updateKChartDetailView();
    void requestPastKData(int iMarket);
    Activity getActivity();
    void changeKLinePeriod(KChartMiddleLayout.KLinePeriod iType);
    StockData getDataModel ();
    void showKChartParaSelectMenu();
}
