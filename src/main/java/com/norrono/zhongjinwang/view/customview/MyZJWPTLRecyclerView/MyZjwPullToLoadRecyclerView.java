/*
 * Adds a pull-up-to-load footer to a pull-to-refresh RecyclerView. onTouchEvent turns finger
 * travel past the end of the list into a pull distance, and setState sorts it into pulling or
 * release-to-load. On release, replyPull either starts loading through the OnLoadListener or
 * animates the footer closed. The current state is kept in mState, which touch handling, onDraw,
 * both completeLoad methods and setNoMore all read and change. Callers should call completeLoad
 * when a load finishes and setNoMore once the data runs out. The height of the one-pixel
 * bottomView is what gets animated, and negative bottom margins move the view's bottom edge down
 * by the footer's height.
 */
package com.norrono.zhongjinwang.view.customview.MyZJWPTLRecyclerView;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.talvonor.ptlrecyclerview.DefaultHeaderAndFooterCreator.DefaultLoadFooterCreator;
import com.talvonor.ptlrecyclerview.PullToLoad.LoadFooterCreator;
import com.talvonor.ptlrecyclerview.PullToLoad.OnLoadListener;
import com.talvonor.ptlrecyclerview.PullToLoad.PullToLoadAdapter;
import com.talvonor.ptlrecyclerview.PullToRefresh.PullToRefreshRecyclerView;
import com.talvonor.ptlrecyclerview.Utils.DebugTools;

public class MyZjwPullToLoadRecyclerView extends PullToRefreshRecyclerView {

    private  String Tag = "MyZjwPullToLoadRecyclerView";
    private LoadFooterCreator mLoadFooterCreator;


    /**
     * These are the values held in mState. setState never reclassifies STATE_LOADING or
     * STATE_NO_MORE, so dragging alone cannot leave either state.
     */
    public static final int STATE_DEFAULT = 0;
    public static final int STATE_PULLING = 1;
    public static final int STATE_RELEASE_TO_LOAD = 2;
    public static final int STATE_LOADING = 3;
    public static final int STATE_NO_MORE = 4;

    private int mState = STATE_DEFAULT;
    /**
     * Holds the previous state, which is passed to the footer creator's onStartPull and
     * onReleaseToLoad callbacks.
     */
    private int lastState;

    private View mLoadView;
    private View mNoMoreView;
    private PullToLoadAdapter mAdapter;
    private RecyclerView.Adapter mRealAdapter;
    private OnLoadListener mOnLoadListener;
    /**
     * A one-pixel spacer that is handed to the adapter together with the load view. Pulls and
     * collapse animations change its height, but only while noMoreData is set.
     */
    private View bottomView;
    private ViewGroup.LayoutParams layoutParams;
    private ValueAnimator valueAnimator ;
    private ValueAnimator valueAnimator2;
    /**
     * The hint text inside the no-more view, bound by setNoMore. replyPull adds its height to the
     * collapse target, and setNoMore(false) subtracts it from the bottom margin.
     */
    private TextView bottomHinttext;



    /**
     * Finger travel is multiplied by this value. At 0.5, an upward move of 120 px gives a pull
     * distance of 60.
     */
    private float mLoadRatio = 0.5f;

    /**
     * The threshold between pulling and release-to-load. A value of 0 means it is not known yet;
     * onMeasure or onTouchEvent then fills it from the load view.
     */
    private int mLoadViewHeight = 0;
    /**
     * The raw screen Y at which the current pull began.
     */
    private float mFirstY = 0;
    private boolean mPulling = false;
    private boolean mLoadMoreEnable = true;
    private boolean noMoreData = false;
    private Context mContext;
    private boolean isNight=false;
    /**
     * True while the second collapse stage is pending. Whichever of the delayed runnable or a
     * downward drag sees it first clears it and starts valueAnimator2, so only one of them starts
     * it.
     */
    private boolean valueAnimator2Flag = false;

    public MyZjwPullToLoadRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public MyZjwPullToLoadRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public MyZjwPullToLoadRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Keeps the caller's adapter so item counts can be taken from it. Any adapter that is not
     * already a PullToLoadAdapter gets wrapped so the footers can be appended. The current load
     * view and spacer are attached here.
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        mRealAdapter = adapter;
        if (adapter instanceof PullToLoadAdapter) {
            mAdapter = (PullToLoadAdapter) adapter;
        } else {
            mAdapter = new PullToLoadAdapter(getContext(), adapter);
        }
        super.setAdapter(mAdapter);
        if (mLoadView != null) {
            mAdapter.setLoadView(mLoadView);
            mAdapter.setBottomView(bottomView);
        }
    }

    /**
     * Called only from the constructors. bottomView is still null at that point, so the default
     * creator and its load and no-more views are always built here; setLoadViewCreator can replace
     * them later.
     */
    private void init(Context context) {
        mContext=context;
        if (bottomView == null){
            bottomView = new View(context);
            bottomView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));
            mLoadFooterCreator = new DefaultLoadFooterCreator();
            mLoadView = mLoadFooterCreator.getLoadView(context, this);
            mNoMoreView = mLoadFooterCreator.getNoMoreView(context, this);
        }
    }

    /**
     * On the first measure, the load view's layout-param height becomes the threshold, so that
     * layout needs a fixed height. The bottom margin is lowered by one pixel to match the spacer,
     * which also requires the parent to supply MarginLayoutParams.
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mLoadView != null && mLoadViewHeight == 0) {
            mLoadView.measure(0, 0);
            mLoadViewHeight = mLoadView.getLayoutParams().height;
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
            DebugTools.printInfo(Tag,"-1---onMeasure---mLoadViewHeight="+mLoadViewHeight);
            layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                    layoutParams.rightMargin, layoutParams.bottomMargin - 1);
            setLayoutParams(layoutParams);
        }
        super.onMeasure(widthSpec, heightSpec);
    }

    /**
     * After each draw, the footer is hidden when the laid-out children already cover every adapter
     * item and shown otherwise. For example, 5 items with 5 children hides it. Only an actual
     * change of visibility resets the state and collapses the footer.
     */
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mLoadView != null && getAdapter() != null) {
            if (getChildCount() >= getAdapter().getItemCount()) {
                if (mLoadView.getVisibility() != GONE) {
                    mLoadView.setVisibility(GONE);
                    mState = STATE_DEFAULT;
                    replyPull();
                }
            } else {
                if (mLoadView.getVisibility() != VISIBLE) {
                    mLoadView.setVisibility(VISIBLE);
                    mState = STATE_DEFAULT;
                    replyPull();
                }
            }
        }
    }

    /**
     * Moves are handled here only when loading is enabled, the load view is visible and neither
     * collapse animator is running. Every other touch goes to the parent's refresh handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!mLoadMoreEnable) {
            return super.onTouchEvent(e);
        } else {
            if (mLoadView == null) {
                return super.onTouchEvent(e);
            } else if (mLoadView.getVisibility() != VISIBLE) {
                return super.onTouchEvent(e);
            }
            if (valueAnimator != null && valueAnimator.isRunning()){
                return super.onTouchEvent(e);
            }
            if (valueAnimator2 != null && valueAnimator2.isRunning()){
                return super.onTouchEvent(e);
            }
            if (mLoadViewHeight == 0) {
                mLoadViewHeight = mLoadView.getMeasuredHeight();
            }
            switch (e.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    DebugTools.printInfo(Tag,"--onTouchEvent--ACTION_UP---");
                    replyPull();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A pull can only begin when the list cannot scroll further down. The finger's
                    // position at that moment becomes the origin, so the first move gives a
                    // distance of 0.
                    if (!mPulling) {
                        if (isBottom()) {
                            mFirstY = e.getRawY();
                        } else {
                            break;
                        }
                    }
                    // Upward travel is positive: with mFirstY at 800, rawY at 680 and a ratio of
                    // 0.5, the distance is 60.
                    float distance = (int) ((mFirstY - e.getRawY()) * mLoadRatio);
                    // A downward drag is left to normal scrolling, and it also starts the pending
                    // hint-hiding stage early.
                    if (distance < 0) {
                        if (valueAnimator2Flag) {
                            valueAnimator2Flag = false;
                            if (valueAnimator2 != null) {
                                valueAnimator2.start();
                            }
                        }
                        break;
                    }
                    mPulling = true;
                    // While loading, the footer is already open by its own height, so the drag
                    // distance is added to that height.
                    if (mState == STATE_LOADING) {
                        distance += mLoadViewHeight;
                    }
                    setState(distance);
                    // Consuming the move keeps the list itself from scrolling while the footer is
                    // being pulled.
                    return true;
            }
            return super.onTouchEvent(e);
        }
    }

    private boolean isBottom() {
        return !ViewCompat.canScrollVertically(this, 1);
    }


    /**
     * Compares the distance with mLoadViewHeight: with a height of 60, a distance of 40 means
     * pulling and 60 or more means release-to-load. If a creator callback returns false, the
     * method stops without resizing or scrolling. Scrolling to the last position keeps the growing
     * footer on screen.
     */
    private void setState(float distance) {
        if (mState != STATE_LOADING && mState != STATE_NO_MORE) {
            if (distance == 0) {
                mState = STATE_DEFAULT;
            } else if (Math.abs(distance) >= mLoadViewHeight) {
                lastState = mState;
                mState = STATE_RELEASE_TO_LOAD;
                if (mLoadFooterCreator != null) {
                    if (!mLoadFooterCreator.onReleaseToLoad(distance, lastState)) {
                        return;
                    }
                }
            } else if (Math.abs(distance) < mLoadViewHeight) {
                lastState = mState;
                mState = STATE_PULLING;
                if (mLoadFooterCreator != null) {
                    if (!mLoadFooterCreator.onStartPull(distance, lastState)) {
                        return;
                    }
                }
            }
        }
        startPull(distance);
        int nowbottom=getLayoutManager().getItemCount()-1;
        scrollToPosition(nowbottom);
    }

    /**
     * The distance is clamped to at least 1, so the spacer keeps a height that replyPull's from <=
     * 0 check will animate.
     */
    private void startPull(float distance) {
        if (distance < 1) {
            distance = 1;
        }
        if (noMoreData && bottomView != null) {
            layoutParams = bottomView.getLayoutParams();
            layoutParams.height = (int) distance;
            bottomView.setLayoutParams(layoutParams);
        }
    }
    /**
     * Runs on release, when the footer's visibility changes, and when a load completes. The target
     * height is the load view's height while loading and 0 otherwise. Release-to-load switches to
     * loading and passes the real adapter's count to the listener. If those callbacks change
     * mState, for example through completeLoad, the method returns without animating.
     */
    private void replyPull() {
        mPulling = false;
        float to = 0;
        if (mState == STATE_LOADING) {
            to = mLoadViewHeight;
            if (mLoadFooterCreator != null) {
                mLoadFooterCreator.motionEventActionUp();
            }
        } else if (mState == STATE_RELEASE_TO_LOAD) {
            mState = STATE_LOADING;
            if (mOnLoadListener != null) {
                mOnLoadListener.onStartLoading(mRealAdapter.getItemCount());
            }
            if (mLoadFooterCreator != null) {
                mLoadFooterCreator.onStartLoading();
                mLoadFooterCreator.motionEventActionUp();
            }
            if (mState != STATE_LOADING) {
                return;
            }
            to = mLoadViewHeight;
        } else if (mState == STATE_DEFAULT || mState == STATE_PULLING) {
            mState = STATE_DEFAULT;
            if (mLoadFooterCreator != null) {
                mLoadFooterCreator.motionEventActionUp();
            }
        }
        LayoutParams layoutParams = (LayoutParams) bottomView.getLayoutParams();
        float from = layoutParams.height;

        int bottomTextViewHight=0;
        if (bottomHinttext!=null){
            bottomTextViewHight= bottomHinttext.getHeight();
        }
        // There is nothing to animate when the spacer has no height.
        if (from <= 0) return;
        // Shrinks the spacer to the target plus the hint height at half a millisecond per pixel.
        // For example, from 200 with a target of 0 and a 40 px hint, it animates 200 to 40 over
        // 100 ms.
        valueAnimator = ObjectAnimator.ofFloat(from, to+bottomTextViewHight).setDuration((long) (from * 0.5));
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float nowDistance = (float) animation.getAnimatedValue();
                startPull(nowDistance);
            }
        });
        valueAnimator.start();
        // When a hint is visible and no second stage is pending, a second animator takes the
        // remaining hint height down to the target. In the example above it runs 40 to 0 over 100
        // ms, starting 1500 ms later unless a downward drag starts it sooner.
        if (bottomTextViewHight>0 &&(!valueAnimator2Flag)) {
            valueAnimator2Flag=true;
            valueAnimator2 = ObjectAnimator.ofFloat(to+bottomTextViewHight,to).setDuration((long) (from * 0.5));
            valueAnimator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float nowDistance = (float) animation.getAnimatedValue();
                    startPull(nowDistance);
                }});
            // after the hint has been shown for a while, shrink the footer back to hide it
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    DebugTools.printInfo(Tag,"-4-ObjectAnimator-----"+"distance");
                    if (valueAnimator2Flag) {
                        valueAnimator2Flag=false;
                        valueAnimator2.start();
                    }
                }
            }, 1500);
        }
    }

    /**
     * Call this after a load with the number of items appended to the real adapter. The footer
     * collapses first, then the insert is reported at the wrapped position: 30 real items after
     * loading 10, with 1 header, gives a start of 21. A count of 0 or less refreshes the whole
     * adapter instead.
     */
    public void completeLoad(int loadItemCount) {
        if (mLoadFooterCreator != null) {
            mLoadFooterCreator.onStopLoad();
        }
        mState = STATE_DEFAULT;
        replyPull();
        if (loadItemCount > 0) {
            int startPos = mRealAdapter.getItemCount() + mAdapter.getHeadersCount() - loadItemCount;
            mAdapter.notifyItemRangeInserted(startPos, loadItemCount);

        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With a non-empty hint, the creator shows the hint and the collapse waits showTimes ms. After
     * that, the last visible item is scrolled with an offset of the view height plus the footer
     * height, which needs a LinearLayoutManager. A null or empty hint collapses at once.
     */
    public void completeLoad(String strHint, int showTimes) {
        if (strHint != null && !"".equals(strHint)) {
            if (mLoadFooterCreator != null) {
                mLoadFooterCreator.setHintString(strHint);
            }
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (mLoadFooterCreator != null) {
                        mLoadFooterCreator.onStopLoad();
                    }
                    mState = STATE_DEFAULT;
                    replyPull();
                    int nowbottom=((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition();
                    ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(nowbottom,getHeight()+ mLoadViewHeight);
                }
            }, showTimes);
        } else {
            if (mLoadFooterCreator != null) {
                mLoadFooterCreator.onStopLoad();
            }
            mState = STATE_DEFAULT;
            replyPull();
        }
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        mOnLoadListener = onLoadListener;
    }

    /**
     * Rejects null. The new load view replaces the one in an existing adapter; if no adapter is
     * set yet, setAdapter attaches it later. The new no-more view is used only by a later
     * setNoMore(true).
     */
    public void setLoadViewCreator(LoadFooterCreator loadViewCreator) {
        if (loadViewCreator == null) {
            throw new IllegalArgumentException("the LoadViewCreator must not be null");
        }
        mLoadFooterCreator = loadViewCreator;
        mLoadView = mLoadFooterCreator.getLoadView(getContext(), this);
        if (mAdapter != null) {
            mAdapter.setLoadView(mLoadView);
        }
        mNoMoreView = mLoadFooterCreator.getNoMoreView(getContext(), this);
    }

    /**
     * An adapter must be set first, because this swaps the adapter's footer. setNoMore(true) binds
     * and colours the hint from the stored flag. It then sets the bottom margin to minus the
     * no-more view's height minus 1, which is -41 for a 40 px view. setNoMore(false) restores the
     * load view with a margin of -1 minus the last hint height.
     */
    public void setNoMore(boolean noMore) {
        noMoreData = noMore;
        mState = noMore ? STATE_NO_MORE : STATE_DEFAULT;
        if (noMore) {
            if (mNoMoreView != null) {
                mAdapter.setLoadView(mNoMoreView);
                bottomHinttext=(TextView)mNoMoreView.findViewById(R.id.listview_footer_hint_textview2);
                dayOrNightSetting(isNight);
                mNoMoreView.measure(0,0);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                        layoutParams.rightMargin, -mNoMoreView.getLayoutParams().height-1);
                setLayoutParams(layoutParams);
            }
        } else {

            if (mLoadView != null) {
                mAdapter.setLoadView(mLoadView);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) getLayoutParams();
                int bottomTextViewHight=0;
                if (bottomHinttext!=null){
                     bottomTextViewHight= bottomHinttext.getHeight();
                }
                DebugTools.printInfo(Tag,"-1---setNoMore---mLoadViewHeight="+mLoadViewHeight+",bottomTextViewHight = "+bottomTextViewHight);
                layoutParams.setMargins(layoutParams.leftMargin, layoutParams.topMargin,
                        layoutParams.rightMargin, -1-bottomTextViewHight);
                setLayoutParams(layoutParams);
            }
        }
    }

    public int getLoadViewCount() {
        return mLoadView != null ? 2 : 0;
    }

    /**
     * When false, every touch goes straight to the parent's handling.
     */
    public void setLoadEnable(boolean loadMoreEnable) {
        mLoadMoreEnable = loadMoreEnable;
    }

    /**
     * 当需要更新或修改数据时，通过此方法获得原生的Adapter[RecyclerView.Adapter]
     * 再进行数据修改
     */
    @Override
    public RecyclerView.Adapter getRealAdapter() {
        return mRealAdapter;
    }

    /**
     * 设置上拉加载的滑动系数
     *
     * @param loadRatio 值越小需要拉的越长
     */
    public void setPullLoadRatio(float loadRatio) {
        mLoadRatio = loadRatio;
    }

    /**
     * The flag is stored so that setNoMore can apply it once it binds the hint. Until then, only
     * the flag changes.
     */
    public void dayOrNightSetting(boolean isNight) {
        this.isNight=isNight;
        if (isNight) {
            if(bottomHinttext!=null){
                bottomHinttext.setBackgroundColor(mContext.getResources().getColor(R.color.flash_listitem_background_night));
                bottomHinttext.setTextColor(mContext.getResources().getColor(R.color.flash_listitem_text_night));
            }
        }else{
            if(bottomHinttext!=null){
                bottomHinttext.setBackgroundColor(mContext.getResources().getColor(R.color.flash_listitem_text_background));
                bottomHinttext.setTextColor(mContext.getResources().getColor(R.color.flash_listitem_text));
            }
        }
    }


}
