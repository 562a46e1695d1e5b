/*
 * Builds the refresh header for the pull-to-refresh list. getRefreshView inflates a layout holding
 * a frame-animation image and a hint text, both hidden at first, and the other callbacks show or
 * hide them. getRefreshView must run first, because every other method uses the views and context
 * it stores. Releasing past the threshold starts the animation, and stopping hides it, optionally
 * showing a hint for a set time.
 */
package com.norrono.zhongjinwang.view.customview.MyZJWPTLRecyclerView;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.talvonor.ptlrecyclerview.PullToRefresh.RefreshHeaderCreator;
import com.talvonor.ptlrecyclerview.Utils.DebugTools;

public class MyZjwRefreshHeaderCreator extends RefreshHeaderCreator {

    private View mRefreshView;
    private TextView tv;
    private ImageView iv;
    private AnimationDrawable animLoading;
    private Context mContext;
    private String Tag = "MyZjwRefreshHeaderCreator";

    @Override
    public boolean onStartPull(float distance, int lastState) {
        DebugTools.printInfo(Tag,"----onStartPull---");

        return true;
    }
    @Override
    public boolean onReleaseToRefresh(float distance, int lastState) {
        if (lastState == 0) {
            iv.setVisibility(View.VISIBLE);
            tv.setVisibility(View.GONE);
            if (animLoading != null) {
               animLoading.start();
            }
        }

        return true;
    }
    @Override
    public void onStartRefreshing() {
    }
    @Override
    public void onStopRefresh() {
        tv.setVisibility(View.GONE);
        iv.setVisibility(View.GONE);
        if (animLoading != null) {
            animLoading.stop();
        }
    }
/**
 * 加载动画停止，
 * 提示信息不为空时显示提示条showTimes毫秒
 */
    @Override
    public void onStopRefresh(String refreshHintInfo,int showTimes) {

        iv.setVisibility(View.GONE);
        if (animLoading != null) {
            animLoading.stop();
        }
        if (refreshHintInfo != null && !"".equals(refreshHintInfo)) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(refreshHintInfo);
            // The hide is posted through a Handler bound to the calling thread's looper, so this
            // must be called on a thread that has one, normally the UI thread.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    tv.setVisibility(View.GONE);
                }
            }, showTimes);
        }

    }

    /**
     * 获取刷新的View
     */
    @Override
    public View getRefreshView(Context context, RecyclerView container) {
        mContext = context;
        mRefreshView = LayoutInflater.from(context).inflate(R.layout.layout_myzjw_header_view, container, false);
        iv = (ImageView) mRefreshView.findViewById(R.id.listview_header_imageview);
        iv.setVisibility(View.GONE);
        tv = (TextView) mRefreshView.findViewById(R.id.listview_header_textview);
        tv.setVisibility(View.GONE);
        // The image's background in the layout must be an AnimationDrawable, or this cast fails.
        animLoading = (AnimationDrawable) iv.getBackground();
        return mRefreshView;
    }

    /**
     * Must be called after getRefreshView. Setting a new image background replaces the drawable,
     * so animLoading is read again at the end; the new drawable is not started here.
     */
    public void dayOrNightSetting(boolean isNight) {
        if (isNight) {
            mRefreshView.setBackgroundColor(mContext.getResources().getColor(R.color.flash_listitem_background_night));
            iv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.header_view_refreshing_frame_night));
            tv.setBackgroundColor(mContext.getResources().getColor(R.color.flash_listitem_background_night));
            tv.setTextColor(mContext.getResources().getColor(R.color.flash_listitem_text_night));
        }else{
            mRefreshView.setBackgroundColor(mContext.getResources().getColor(R.color.flash_listitem_background));
            iv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.header_view_refreshing_frame));
            tv.setBackgroundColor(mContext.getResources().getColor(R.color.flash_listitem_text_background));
            tv.setTextColor(mContext.getResources().getColor(R.color.flash_listitem_text));
        }
        animLoading = (AnimationDrawable) iv.getBackground();
    }
}
