/*
 * Supplies the load-more footer and the no-more footer for the pull-to-load RecyclerView library.
 * The load footer switches between three states: a hint text, a progress bar and a network hint
 * text. getLoadView inflates the footer once and caches its child views, and the other callbacks
 * use those fields, so it must run first. While pulling, the footer's bottom margin follows the
 * pull distance, and motionEventActionUp sets it back to zero. onStartLoading shows the progress
 * bar, onStopLoad returns to the hint after 200 ms, and setHintString shows the given text in the
 * network view.
 */
package com.norrono.zhongjinwang.view.customview.MyZJWPTLRecyclerView;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.talvonor.ptlrecyclerview.PullToLoad.LoadFooterCreator;
import com.talvonor.ptlrecyclerview.Utils.DebugTools;

public class MyZjwLoadFooterCreator extends LoadFooterCreator
{

    private View mNoMoreView;
    private View mLoadView;
    private TextView mHintView;
    private TextView mHintNotNetWorkView;
    private ProgressBar mProgressBar;
    private RelativeLayout mFooterLayout;
    private Context mContext; //用于去更改布局背景
    private String Tag = "MyZjwLoadFooterCreator";

    @Override
    public boolean onStartPull(float pullDistance, int lastState)
    {
        // The footer is reset to the plain hint only when lastState is 0. Otherwise it keeps its
        // current state and only the margin changes.
        if (lastState == 0)
        {
            mHintView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mHintNotNetWorkView.setVisibility(View.GONE);
        }
        // The cast needs the footer content's parent to be a LinearLayout. The float is truncated,
        // so a pull of 40.7 gives a 40 px bottom margin.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterLayout.getLayoutParams();
        lp.bottomMargin = (int) pullDistance;
        mFooterLayout.setLayoutParams(lp);
        return true;
    }

    @Override
    public boolean onReleaseToLoad(float pullDistance, int lastState)
    {
        // Accepts the release without changing any view.
        return true;
    }

    @Override
    public void onStartLoading()
    {
        DebugTools.printInfo(Tag, "----onStartLoading---");
        mHintView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mHintNotNetWorkView.setVisibility(View.GONE);
    }

    @Override
    public void motionEventActionUp()
    {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mFooterLayout.getLayoutParams();
        lp.bottomMargin = 0;
        mFooterLayout.setLayoutParams(lp);
    }

    @Override
    public void onStopLoad()
    {
        DebugTools.printInfo(Tag,"----onStopLoad---");
        // The Handler is bound to the calling thread's looper. The hint comes back 200 ms after
        // loading stops, not at once.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                mHintView.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mHintNotNetWorkView.setVisibility(View.GONE);
            }
        }, 200);
    }

    @Override
    public View getLoadView(Context context, RecyclerView recyclerView)
    {
        // Later calls return the cached view and ignore the context and recyclerView passed to
        // them.
        if (mLoadView == null)
        {
            mContext = context;
            // Inflating with the parent but without attaching gives the view layout params
            // suitable for the RecyclerView.
            mLoadView = LayoutInflater.from(context).inflate(R.layout.layout_myzjw_footer_view, recyclerView, false);

            mFooterLayout = (RelativeLayout) mLoadView.findViewById(R.id.listview_footer_content);

            mProgressBar = (ProgressBar) mLoadView.findViewById(R.id.listview_footer_progressbar);
            mProgressBar.setVisibility(View.GONE);

            mHintView = (TextView) mLoadView.findViewById(R.id.listview_footer_hint_textview);
            mHintView.setVisibility(View.VISIBLE);

            mHintNotNetWorkView = (TextView) mLoadView.findViewById(R.id.listview_footer_not_network_textview);
            mHintNotNetWorkView.setVisibility(View.GONE);


        }
        return mLoadView;
    }

    @Override
    public View getNoMoreView(Context context, RecyclerView recyclerView)
    {
        // Cached the same way as the load view.
        if (mNoMoreView == null)
        {
            mNoMoreView = LayoutInflater.from(context).inflate(R.layout.layout_myzjw_footer_hint_view, recyclerView, false);
        }
        return mNoMoreView;
    }

    @Override
    public void setHintString(String hintStr)
    {
        // The given text replaces both the hint and the progress bar. It stays until
        // onStartLoading, onStopLoad or a pull starting from state 0 switches the views back.
        mHintView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mHintNotNetWorkView.setVisibility(View.VISIBLE);
        mHintNotNetWorkView.setText(hintStr);

    }

    /**
     * In night mode the footer and both text views share one background colour. The day branch
     * uses a separate text background colour.
     */
    public void dayOrNightSetting(boolean IsNight)
    {
        if (IsNight)
        {
            mFooterLayout.setBackgroundColor(mContext.getResources().getColor(R.color.flash_listitem_background_night));
            mHintView.setBackgroundColor(mContext.getResources().getColor(R.color.flash_listitem_background_night));
            mHintView.setTextColor(mContext.getResources().getColor(R.color.flash_listitem_text_night));
            mHintNotNetWorkView.setBackgroundColor(mContext.getResources().getColor(R.color.flash_listitem_background_night));
            mHintNotNetWorkView.setTextColor(mContext.getResources().getColor(R.color.flash_listitem_text_night));
        } else
        {
            mFooterLayout.setBackgroundColor(mContext.getResources().getColor(R.color.flash_listitem_background));
            mHintView.setBackgroundColor(mContext.getResources().getColor(R.color.flash_listitem_text_background));
            mHintView.setTextColor(mContext.getResources().getColor(R.color.flash_listitem_text));
            mHintNotNetWorkView.setBackgroundColor(mContext.getResources().getColor(R.color.flash_listitem_text_background));
            mHintNotNetWorkView.setTextColor(mContext.getResources().getColor(R.color.flash_listitem_text));
        }
    }
}
