/*
 * Wraps one scrolling child in a pull-to-refresh frame, with a header above it and a bottom view
 * below it that the user reveals by dragging past the child's top or bottom edge. Every touch
 * first passes through dispatchTouchEvent, which feeds a GestureDetector. Its onScroll callback
 * decides whether a pull starts and accumulates the signed distance mOffset. adjust then moves the
 * three views to match, and on release either snaps them back or enters a loading state and calls
 * OnLoadListener. The pull state in mPullMode is shared by these steps and by the animation
 * callbacks, and a loading state lasts until the caller invokes a completion method, which posts
 * mComplete to put every view back.
 */
package com.libs.view.optional.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.libs.view.optional.anaother.FunctionHelper;

/**
 * Acts as its own gesture and animation listener, so scroll callbacks and arrow-animation
 * callbacks all read and write the same pull state.
 */
public class PullRefreshLayout extends FrameLayout implements
        GestureDetector.OnGestureListener, Animation.AnimationListener {
    /**
     * Created during field initialisation, before the constructor body runs, and reports scrolls
     * back to this layout's onScroll.
     */
    private GestureDetector mGDetector = new GestureDetector(this);
    /**
     * Both directions start disabled, and while both are false dispatchTouchEvent skips all pull
     * handling.
     */
    private boolean isEnablePullFromBottom = false;
    private boolean isEnablePullFromTop = false;
    private OnLoadListener mListener;
    private View mHeaderView;
    private View mBottomView;
    private View mBodyView;
    private Animation mAnimRUp;// 上箭头转下箭头动画
    private Animation mAnimRDown;// 下箭头转上箭头动画
    private TouchMode mTouchMode;// 当前触屏模式
    private PullStat mPullMode = PullStat.PULL_IDLE;// 当前拉动模式
    /**
     * Stays INVALID_POINTER_ID when a DOWN arrives while a refresh or load is still running, which
     * makes MOVE and UP skip the pull logic for that gesture.
     */
    private int mActivePointerId = MotionEvent.INVALID_POINTER_ID;// 触点Id
    /**
     * Refreshed on each layout pass; adjust and mComplete use it to place the bottom view just
     * below the visible area.
     */
    private int mHeight;// PullToRefreshLayout的高
    private int mHeadHeight;// header的高
    /**
     * Signed pull distance in pixels: negative while pulled down from the top, positive while
     * pulled up from the bottom, zero at rest. onLayout places every child from it, so a non-zero
     * value keeps the views shifted across later layout passes.
     */
    private int mOffset;// 当前偏移量
    private int mBottomHeight;// bottom的高
    /**
     * Written by dispatchTouchEvent after the detector has already called onScroll, so onScroll
     * sees the value from the previous MOVE.
     */
    private float mLastMotionX;// 最后点
    private float mLastMotionY;// 最后点
    /**
     * Start point for the slop checks and the coordinates passed to OnScrollCheckListener.
     */
    private float mInitialMotionX;// 起始点
    private float mInitialMotionY;// 起始点
    /**
     * Never below 4 pixels; see the constructor.
     */
    private int mTouchSlop;// 系统认为触点为滑动状态的最小值
    private ImageView iconTopView;
    private AnimationDrawable animIconTop;
    private ImageView iconBottomView;
    private AnimationDrawable animIconBottom;
    private TextView tvTopTips;
    private TextView tvBottomTips;
    private ImageView ivTopArrow;
    private ImageView ivBottomArrow;
    private View mTopProgress;
    private View mBottomProgress;
    private OnScrollCheckListener mOnScrollCheckListener;
    private Context mContext;

    // 设置上下提示语
    private String mTopTipIds0, mTopTipIds1, mTopTipIds2;
    /**
     * For each side, suffix 0 is shown while idle or dragging, 1 once the pull passes the
     * threshold, and 2 while the refresh or load runs.
     */
    private String mBottomTipIds0, mBottomTipIds1, mBottomTipIds2;

    // 刷新结束
    private Runnable mComplete = new Runnable() {
        // Puts every view back in its resting place and returns to idle. Header and bottom view
        // end up GONE, so adjust makes them visible again on the next drag. complete() posts it at
        // once; the completion methods post it after 100 ms, so their result text shows for that
        // long first.
        public void run() {
            // Clearing the pointer means further moves of the current gesture are ignored until
            // the next DOWN.
            mActivePointerId = MotionEvent.INVALID_POINTER_ID;
            mHeaderView.setVisibility(View.GONE);
            if (PullRefreshLayout.this.ivBottomArrow != null) {
                PullRefreshLayout.this.ivBottomArrow.setVisibility(View.VISIBLE);
            }
            if (mBottomProgress != null) {
                mBottomProgress.setVisibility(View.GONE);
            }
            if (mTopProgress != null) {
                mTopProgress.setVisibility(View.GONE);
            }
            if (iconBottomView != null) {
                iconBottomView.setVisibility(View.GONE);
            }
            if (animIconBottom != null) {
                animIconBottom.stop();
            }
            if (iconTopView != null) {
                iconTopView.setVisibility(View.GONE);
            }
            if (animIconTop != null) {
                animIconTop.stop();
            }
            mBottomView.setVisibility(View.GONE);
            // 隐藏底部headView和footView
            mHeaderView.offsetTopAndBottom(-mHeaderView.getTop()
                    - mHeadHeight);
            // Each offset is target minus current position: the header's top goes to -mHeadHeight,
            // the body's top to 0, and the bottom view's top to mHeight. Example: a header at top
            // 0 with mHeadHeight 60 is moved by -60.
            mBodyView.offsetTopAndBottom(-mBodyView.getTop());
            // 隐藏头部和某部，但是又必须保持高度一致
            mBottomView.offsetTopAndBottom(mHeight
                    - mBottomView.getBottom() + mBottomHeight);
            tvTopTips.setText(null);
            tvTopTips.setText(mTopTipIds0);
            tvBottomTips.setText(null);
            tvBottomTips.setText(mBottomTipIds0);
            // 回复到空闲模式
            mPullMode = PullStat.PULL_IDLE;
            // mOffset must also return to 0, or the next onLayout would shift the views out again.
            mOffset = 0;
            postInvalidate();
        }
    };

    public PullRefreshLayout(Context context) {
        this(context, null);
    }

    /**
     * Inflates and measures the header and bottom view before any layout pass, because their
     * heights serve as pull thresholds and for placement; they become children only in
     * finishInflate.
     */
    public PullRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        // Small system slops are raised to 4 pixels, so tiny jitters can neither start a pull nor
        // count as sideways movement.
        if (mTouchSlop <= 4) {
            mTouchSlop = 4;
        }
        // 初始化动画
        mAnimRUp = AnimationUtils.loadAnimation(getContext(),
                R.anim.base_rotate_up);
        // Both rotations report to this layout, whose onAnimationStart and onAnimationEnd update
        // the tip text and arrow image for the current pull state.
        mAnimRUp.setAnimationListener(this);

        mAnimRDown = AnimationUtils.loadAnimation(getContext(),
                R.anim.base_rotate_down);
        mAnimRDown.setAnimationListener(this);

        // 初始化header和footer
        mTopTipIds0 = "下拉可以刷新";
        mTopTipIds1 = "松开立即刷新";
        mTopTipIds2 = "正在刷新数据中...";
        mBottomTipIds0 = "上拉可以加载更多";
        mBottomTipIds1 = "松开立即加载更多";
        mBottomTipIds2 = "正在加载更多数据中...";

        // Inflated without a parent, so they carry no layout params yet, and measureView falls
        // back to match-parent width and wrap-content height.
        mHeaderView = LayoutInflater.from(mContext)
                .inflate(R.layout.base_refresh_top_layout, null);
        mBottomView = LayoutInflater.from(mContext)
                .inflate(R.layout.base_refresh_bottom_layout, null);
        measureView(mHeaderView);
        measureView(mBottomView);
        mHeadHeight = mHeaderView.getMeasuredHeight();
        mBottomHeight = mBottomView.getMeasuredHeight();

        iconTopView = (ImageView) mHeaderView.findViewById(R.id.refreshing_icon);
        // The refreshing icon's background must be an AnimationDrawable, or this cast throws.
        animIconTop = (AnimationDrawable) iconTopView.getBackground();
        iconBottomView = (ImageView) mBottomView.findViewById(R.id.refreshing_icon);
        animIconBottom = (AnimationDrawable) iconBottomView.getBackground();

        tvTopTips = (TextView) mHeaderView.findViewById(R.id.tv_notice);
        tvBottomTips = (TextView) mBottomView.findViewById(R.id.tv_notice);
        tvTopTips.setText(mTopTipIds0);
        tvBottomTips.setText(mBottomTipIds0);
        // The widths are written straight into the existing layout params and take effect the next
        // time those views are laid out.
        ViewGroup.LayoutParams lp = tvTopTips.getLayoutParams();
        lp.width = FunctionHelper.dp2pxInt(140f);
        lp = tvBottomTips.getLayoutParams();
        lp.width = FunctionHelper.dp2pxInt(168f);
        // 不显示头部headView和footView
        mHeaderView.setVisibility(View.INVISIBLE);
        mBottomView.setVisibility(View.INVISIBLE);
    }

    /**
     * 设置下拉刷新的提示信息
     * 
     * @param tip_0
     * @param tip_1
     */
    public void setRefreshTopTips(String tip_0, String tip_1) {
        // Replaces only the idle and release tips, keeping the loading tip. The idle tip is shown
        // at once, even in the middle of a pull.
        mTopTipIds0 = tip_0;
        mTopTipIds1 = tip_1;
        tvTopTips.setText(mTopTipIds0);
    }

    /**
     * 设置加载、上拉的提示信息
     * 
     * @param tip_0
     * @param tip_1
     */
    public void setRefreshBottomTips(String tip_0, String tip_1) {
        mBottomTipIds0 = tip_0;
        mBottomTipIds1 = tip_1;
        tvBottomTips.setText(mBottomTipIds0);
    }

    // 获取控件宽和高
    private void measureView(View child) {
        // Measures a view that is not attached yet, so getMeasuredHeight is usable in the
        // constructor. Width is left unconstrained unless the params give an exact size.
        ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // A positive height is used exactly; for example, 80 px gives an exact 80 spec. Match and
        // wrap values are negative and fall to the unspecified branch, so the view picks its
        // natural height.
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
                    MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the XML children exist, so the body can be taken from them.
        finishInflate();
    }

    /**
     * Appends the header and bottom view after the XML children, which keeps the first declared
     * child at index 0 as the body. With no declared child, index 0 would be the header itself.
     */
    protected void finishInflate() {
        // 添加header和某部
        addView(mHeaderView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(mBottomView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mBottomHeight));
        // 加上身体
        mBodyView = getChildAt(0);
        // Only list and scroll views get edge effects turned off, so no glow or fade appears at
        // the edge where a pull begins.
        if (mBodyView instanceof AdapterView<?>
                || mBodyView instanceof ScrollView) {
            // 列表或滚动视图关闭越界滚动和边缘渐隐
            mBodyView.setOverScrollMode(OVER_SCROLL_NEVER);
            mBodyView.setHorizontalFadingEdgeEnabled(false);
            mBodyView.setVerticalFadingEdgeEnabled(false);
        }
    }

    /**
     * Ignores the given bounds and places the children by mOffset alone. With mHeadHeight 60 and
     * mOffset -60, the header spans 0 to 60 and the body starts at 60. With mOffset 0, the header
     * sits just above the top edge and the bottom view just below mHeight.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
            int bottom) {
        // 放置头部head
        mHeaderView.layout(0, -mHeadHeight - mOffset, getMeasuredWidth(),
                -mOffset);
        // 放置身体
        mBodyView.layout(0, -mOffset, getMeasuredWidth(), getMeasuredHeight()
                - mOffset);
        // Set between placing the body and the bottom view, so the bottom view uses this pass's
        // height.
        mHeight = getMeasuredHeight();
        // 放置底部
        mBottomView.layout(0, mHeight - mOffset, getMeasuredWidth(), mHeight
                - mOffset + mBottomHeight);
    }

    /**
     * 设置是否允许从底下拉加载更多
     * 
     * @param isEnable
     */
    public void setEnablePullFromBottom(boolean isEnable) {
        // Uses INVISIBLE rather than GONE, so the bottom view keeps its laid-out size while
        // hidden.
        isEnablePullFromBottom = isEnable;
        if (isEnablePullFromBottom) {
            mBottomView.setVisibility(View.VISIBLE);
        } else {
            mBottomView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置是否能从上往下拉 设置是否允许从上往下下拉刷新
     * 
     * @param isEnable
     */
    public void setEnablePullFromTop(boolean isEnable) {
        isEnablePullFromTop = isEnable;
        if (isEnablePullFromTop) {
            this.mHeaderView.setVisibility(View.VISIBLE);
        } else {
            this.mHeaderView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When the layout is disabled or no direction is enabled, events pass through untouched
        // and no pull state changes.
        if (super.isEnabled() && (this.isEnablePullFromTop || this.isEnablePullFromBottom)) {
            // getAction is compared directly, so only plain DOWN, MOVE, UP and CANCEL values match
            // the cases below.
            final int action = ev.getAction();
            // The detector sees each event before the switch, so onScroll has already updated
            // mPullMode and mOffset by the time MOVE reaches adjust.
            mGDetector.onTouchEvent(ev);
            switch (action) {
                case MotionEvent.ACTION_DOWN: {
                    // On DOWN the first pointer becomes the tracked pointer. Its position is kept
                    // as the start point for the slop and direction checks in onScroll. While a
                    // refresh or load is still running, no pointer is tracked, so the touch goes
                    // to the children as it is.
                    final int pointerId = ev.getPointerId(0);
                    final int index = ev.findPointerIndex(pointerId);
                    if (index < 0 || index >= ev.getPointerCount()) {
                        break;
                    }
                    final float x = ev.getX(index);
                    final float y = ev.getY(index);
                    mInitialMotionX = mLastMotionX = x;
                    mInitialMotionY = mLastMotionY = y;
                    mActivePointerId = mPullMode == PullStat.PULL_IDLE ? pointerId : MotionEvent.INVALID_POINTER_ID;
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // Only a gesture that actually entered a pull is settled; a plain tap or
                    // scroll reaches the children unchanged.
                    if (mPullMode != PullStat.PULL_IDLE && mActivePointerId != MotionEvent.INVALID_POINTER_ID) {
                        // 抬起重置
                        adjust(action);
                        // The children receive CANCEL instead of UP, so a released pull does not
                        // also act as a click or fling on them.
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    break;
                }
                // 拖动时调整
                case MotionEvent.ACTION_MOVE: {
                    final int activePointerIndex = ev
                            .findPointerIndex(mActivePointerId);
                    // An untracked pointer gives a negative index, and the move is ignored.
                    if (activePointerIndex < 0
                            || activePointerIndex >= ev.getPointerCount()) {
                        break;
                    }
                    final float x = ev.getX(activePointerIndex);
                    final float y = ev.getY(activePointerIndex);
                    mLastMotionX = x;
                    mLastMotionY = y;
                    // Once pulling, each move repositions the views and reaches the children as
                    // CANCEL, so the body stops reacting while the pull owns the gesture.
                    if (mPullMode != PullStat.PULL_IDLE) {
                        adjust(action);
                        ev.setAction(MotionEvent.ACTION_CANCEL);
                    }
                    break;
                }
            }
            return super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    // 根据移动、抬起去调整
    private void adjust(int action) {
        // On release, settles the views according to mPullMode. On move, lays them out from
        // mOffset and switches between dragging and armed states whenever the offset crosses the
        // header or bottom height.
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            // Current positions are read once, so each offset below is target minus current.
            int lv_top = mBodyView.getTop();
            int h_top = mHeaderView.getTop();
            int f_bottom = mBottomView.getBottom();
            int lv_bottom = mBodyView.getBottom();
            switch (mPullMode) {
                case PULL_LOAD_FROM_TOP: {
                    if (isEnablePullFromTop) {
                        if (mListener != null) {
                            mListener
                                    .onHeaderRefresh(PullStat.PULL_LOAD_FROM_TOP);
                        }

                        // Leaves the header fully shown with its top at 0 and the body just below
                        // it. mOffset is held at -mHeadHeight so later layout passes keep that
                        // position, and the mode stays PULL_LOAD_FROM_TOP until mComplete runs.
                        mHeaderView.offsetTopAndBottom(-h_top);
                        mBodyView.offsetTopAndBottom(-lv_top + mHeadHeight);
                        if (this.ivTopArrow != null) {
                            ivTopArrow.setVisibility(View.GONE);
                            ivTopArrow.setImageResource(R.drawable.pull_icon_big);
                        }
                        if (mTopProgress != null) {
                            mTopProgress.setVisibility(View.VISIBLE);
                        }
                        if (iconTopView != null) {
                            iconTopView.setVisibility(View.VISIBLE);
                        }
                        if (animIconTop != null) {
                            animIconTop.start();
                        }
                        tvTopTips.setText(mTopTipIds2);
                        mOffset = -mHeadHeight;
                    } else {
                        // If the direction was disabled mid-pull, the views are reset at once
                        // instead of loading.
                        complete();
                    }
                    break;
                }
                case PULL_SLIDE_FROM_TOP: {
                    // Released before the threshold: the header goes back above the top edge and
                    // the body's top returns to 0.
                    mHeaderView.offsetTopAndBottom(-h_top - mHeadHeight);
                    mBodyView.offsetTopAndBottom(-lv_top);
                    mPullMode = PullStat.PULL_IDLE;
                    mOffset = 0;
                    break;
                }
                case PULL_LOAD_FROM_BOTTOM: {
                    if (isEnablePullFromBottom) {
                        if (mListener != null) {
                            mListener
                                    .onFooterLoad(PullStat.PULL_LOAD_FROM_BOTTOM);
                        }
                        // Pins the bottom view's bottom edge to mHeight so it shows in full;
                        // mOffset stays at mBottomHeight while the load runs.
                        mBottomView.offsetTopAndBottom(mHeight - f_bottom);
                        mBodyView.offsetTopAndBottom(mHeight - lv_bottom
                                + mBottomHeight);
                        if (this.ivBottomArrow != null) {
                            ivBottomArrow.setVisibility(View.GONE);
                            ivBottomArrow.setImageResource(R.drawable.pull_icon_big);
                        }
                        if (mBottomProgress != null) {
                            mBottomProgress.setVisibility(View.VISIBLE);
                        }
                        if (iconBottomView != null) {
                            iconBottomView.setVisibility(View.VISIBLE);
                        }
                        if (animIconBottom != null) {
                            animIconBottom.start();
                        }
                        tvBottomTips.setText(mBottomTipIds2);
                        mOffset = mBottomHeight;
                    } else {
                        complete();
                    }
                    break;
                }
                case PULL_SLIDE_FROM_BOTTOM: {
                    // Released before the threshold: the bottom view's top returns to mHeight,
                    // just out of view, and the body's bottom returns to mHeight.
                    mBottomView.offsetTopAndBottom(mHeight - f_bottom
                            + mBottomHeight);
                    mBodyView.offsetTopAndBottom(mHeight - lv_bottom);
                    mPullMode = PullStat.PULL_IDLE;
                    mOffset = 0;
                    break;
                }
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (mPullMode == PullStat.PULL_SLIDE_FROM_TOP
                    || mPullMode == PullStat.PULL_LOAD_FROM_TOP) {
                if (isEnablePullFromTop) {
                    // mComplete may have left the header GONE, so it is shown again before it
                    // moves.
                    if (mHeaderView != null
                            && mHeaderView.getVisibility() != View.VISIBLE) {
                        mHeaderView.setVisibility(View.VISIBLE);
                    }
                    if(isEnablePullFromTop){
	                    // Moves the body's top to -mOffset and the header's top to -mHeadHeight -
	                    // mOffset. Example: mHeadHeight 60 and mOffset -45 put the body at 45 and
	                    // the header from -15 to 45.
	                    mBodyView.offsetTopAndBottom(-mOffset - mBodyView.getTop());
	                    mHeaderView.offsetTopAndBottom(-mHeadHeight - mOffset
	                            - mHeaderView.getTop());
                    }
                }
            } else if (mPullMode == PullStat.PULL_SLIDE_FROM_BOTTOM
                    || mPullMode == PullStat.PULL_LOAD_FROM_BOTTOM) {
                if (isEnablePullFromBottom) {
                    if (mBottomView != null
                            && mBottomView.getVisibility() != View.VISIBLE) {
                        mBottomView.setVisibility(View.VISIBLE);
                    }
                    if (isEnablePullFromBottom) {
                        // Moves the body's top to -mOffset and the bottom view's top to mHeight -
                        // mOffset; with mOffset 30, both rise by 30 px.
                        mBodyView.offsetTopAndBottom(-mOffset - mBodyView.getTop());
                        mBottomView.offsetTopAndBottom(-mOffset
                                - mBottomView.getTop() + mHeight);
                    }
                }
            }
            // Crossing a full header height arms the refresh. Example: with mHeadHeight 60, an
            // mOffset of -60 or lower switches PULL_SLIDE_FROM_TOP to PULL_LOAD_FROM_TOP and shows
            // the release tip. Dragging back to -40 falls through to the revert branch below.
            if (-mOffset >= mHeadHeight) {
                if (mPullMode == PullStat.PULL_SLIDE_FROM_TOP) {
                    mPullMode = PullStat.PULL_LOAD_FROM_TOP;
                    tvTopTips.setText(mTopTipIds1);
                    if (this.ivTopArrow != null) {
                        ivTopArrow.startAnimation(mAnimRUp);
                    }
                }
            } else if (mOffset >= mBottomHeight) {
                if (mPullMode == PullStat.PULL_SLIDE_FROM_BOTTOM) {
                    mPullMode = PullStat.PULL_LOAD_FROM_BOTTOM;
                    tvBottomTips.setText(mBottomTipIds1);
                    if (this.ivBottomArrow != null) {
                        ivBottomArrow.startAnimation(mAnimRDown);
                    }
                }
            } else if (mPullMode == PullStat.PULL_LOAD_FROM_TOP) {
                // Below both thresholds, an armed pull goes back to dragging and restores the idle
                // tip.
                mPullMode = PullStat.PULL_SLIDE_FROM_TOP;
                tvTopTips.setText(mTopTipIds0);
                if (this.ivTopArrow != null) {
                    ivTopArrow.startAnimation(mAnimRDown);
                }
            } else if (mPullMode == PullStat.PULL_LOAD_FROM_BOTTOM) {
                mPullMode = PullStat.PULL_SLIDE_FROM_BOTTOM;
                tvBottomTips.setText(mBottomTipIds0);
                if (this.ivBottomArrow != null) {
                    ivBottomArrow.startAnimation(mAnimRUp);
                }
            }
        }
        // invalidate does not run layout; the positions come from the offsetTopAndBottom calls
        // above.
        invalidate();
    }

    /**
     * 下拉刷新完成
     * 
     * @param ok
     *            是否成功
     */
    public void onHeaderRefreshComplete(boolean ok) {
        // Shows the result text, stops the refreshing icon, then resets after 100 ms. Any pending
        // mComplete is removed first, so only one reset stays queued when completion is reported
        // more than once.
        tvTopTips.setText(ok ? "刷新成功" : "刷新失败");
        postInvalidate();
        if (mTopProgress != null && mTopProgress.getVisibility() == View.VISIBLE) {
            mTopProgress.setVisibility(View.GONE);
        }
        if (iconTopView != null && iconTopView.getVisibility() == View.VISIBLE) {
            iconTopView.setVisibility(View.GONE);
            if (animIconTop != null) {
                animIconTop.stop();
            }
        }
        removeCallbacks(mComplete);
        postDelayed(mComplete, 100l);
    }

    /**
     * 上拉加载完成
     * 
     * @param ok
     *            是否成功
     */
    public void onFooterRefreshComplete(boolean ok) {
        // Follows the header sequence for the bottom view: result text, icon stopped, then a
        // single reset queued after 100 ms.
        tvBottomTips.setText(ok ? "加载成功" : "加载失败");
        postInvalidate();
        if (mBottomProgress != null
                && mBottomProgress.getVisibility() == View.VISIBLE) {
            mBottomProgress.setVisibility(View.GONE);
        }
        if (iconBottomView != null
                && iconBottomView.getVisibility() == View.VISIBLE) {
            iconBottomView.setVisibility(View.GONE);
            if (animIconBottom != null) {
                animIconBottom.stop();
            }
        }
        removeCallbacks(mComplete);
        postDelayed(mComplete, 100l);
    }

    /**
     * 加载完成调用，下拉刷新和上拉加载都用这一个
     * 
     * @param ok
     *            是否成功
     */
    public void completeRefresh(boolean ok) {
        // Writes result text on both sides, whichever one was loading. Each icon is stopped only
        // if it is visible, and mComplete then resets both sides.
        tvTopTips.setText(ok ? "刷新成功" : "刷新失败");
        tvBottomTips.setText(ok ? "加载成功" : "加载失败");
        postInvalidate();
        if (mBottomProgress != null
                && mBottomProgress.getVisibility() == View.VISIBLE) {
            mBottomProgress.setVisibility(View.GONE);
        }
        if (mTopProgress != null && mTopProgress.getVisibility() == View.VISIBLE) {
            mTopProgress.setVisibility(View.GONE);
        }
        if (iconBottomView != null
                && iconBottomView.getVisibility() == View.VISIBLE) {
            iconBottomView.setVisibility(View.GONE);
            if (animIconBottom != null) {
                animIconBottom.stop();
            }
        }
        if (iconTopView != null && iconTopView.getVisibility() == View.VISIBLE) {
            iconTopView.setVisibility(View.GONE);
            if (animIconTop != null) {
                animIconTop.stop();
            }
        }
        removeCallbacks(mComplete);
        postDelayed(mComplete, 100l);
    }

    private void complete() {
        // Posts the reset with no delay, and only while a pull is in progress; at idle, nothing is
        // posted.
        if (mPullMode != PullStat.PULL_IDLE) {
            removeCallbacks(mComplete);
            post(mComplete);
        }
    }

    /**
     * dispatchTouchEvent ignores the detector's return value, so these callbacks only matter for
     * their side effects.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Decides whether a pull starts and accumulates its distance, and never consumes the event.
     * distanceY is the previous Y minus the current Y, so a finger moving down gives dy < 0 and
     * makes mOffset more negative.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
            float distanceY) {
        final View tempView = getChildAt(0);
        if (tempView != null) {
            float dy = distanceY * 1.0f;
            // Only a ScrollView or a body implementing OnScrollPeakListener can start a pull, and
            // such a body must also be a ViewGroup because of the cast below. Any other body
            // leaves mPullMode and mOffset unchanged.
            if (tempView instanceof ScrollView
                    || tempView instanceof OnScrollPeakListener) {
                ViewGroup body = (ViewGroup) tempView;
                boolean top = false;
                boolean bottom = false;
                if (tempView instanceof ScrollView) {
                    top = body.getScrollY() == 0 ? true : false;
                    // At the bottom when the content's bottom minus the scroll position equals
                    // this layout's height; for example, content bottom 1500, scrollY 700 and
                    // height 800.
                    bottom = (body.getChildAt(0).getBottom()
                            - body.getScrollY()) == (getMeasuredHeight()) ? true
                            : false;
                } else {
                    top = ((OnScrollPeakListener) tempView).scrollTop();
                    bottom = ((OnScrollPeakListener) tempView).scrollBottom();
                }
                // The optional check can veto either edge for a gesture based on where the finger
                // went down. Once pulling, a veto also stops further offset changes from that
                // side.
                if (mOnScrollCheckListener != null) {
                    top = top
                            && mOnScrollCheckListener.canPullFromTop(
                                    mInitialMotionX, mInitialMotionY);
                    bottom = bottom
                            && mOnScrollCheckListener
                                    .canPullFromBottom(mInitialMotionX,
                                            mInitialMotionY);
                }
                // Measured from the last MOVE that dispatchTouchEvent recorded, so these totals
                // lag one event behind the current one.
                int moveX = (int) (mLastMotionX - mInitialMotionX);
                int moveY = (int) (mLastMotionY - mInitialMotionY);
                if (top && isEnablePullFromTop) {
                    // 向下滑动而且touch事件不是前滚
                    if (dy < 0 && mPullMode == PullStat.PULL_IDLE
                            && Math.abs(moveY) > mTouchSlop
                            && Math.abs(moveX) < mTouchSlop) {
                        // A pull starts only from idle, moving away from the edge, with vertical
                        // travel above the slop and horizontal travel below it. Example with slop
                        // 8: 20 px down and 3 px sideways starts it, while 20 down and 10 sideways
                        // does not.
                        mPullMode = PullStat.PULL_SLIDE_FROM_TOP;
                    }
                    if (mPullMode != PullStat.PULL_IDLE) {
                        // The int += float truncates toward zero, and the result is clamped
                        // between -2 * mHeadHeight and 0. Example: mHeadHeight 60, mOffset -100
                        // and dy -30 give -130, clamped to -120.
                        mOffset += dy;
                        mOffset = mOffset < 0 ? mOffset : 0;
                        if (Math.abs(mOffset) > mHeadHeight * 2) {
                            mOffset = -mHeadHeight * 2;
                        }
                    }
                } else if (bottom && isEnablePullFromBottom) {
                    // 向上滑动
                    if (dy > 0 && mPullMode == PullStat.PULL_IDLE
                            && Math.abs(moveY) > mTouchSlop
                            && Math.abs(moveX) < mTouchSlop) {
                        mPullMode = PullStat.PULL_SLIDE_FROM_BOTTOM;
                    }
                    if (mPullMode != PullStat.PULL_IDLE) {
                        // Mirrors the top case, clamped between 0 and 2 * mBottomHeight; for
                        // example, mBottomHeight 50 caps mOffset at 100.
                        mOffset += dy;
                        mOffset = mOffset > 0 ? mOffset : 0;
                        if (Math.abs(mOffset) > mBottomHeight * 2) {
                            mOffset = mBottomHeight * 2;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    /**
     * 设置监听
     * 
     * @param listener
     */
    public void setOnLoadListener(OnLoadListener listener) {
        // Called on release in a loading state. Without a listener, the layout still shows loading
        // until a completion method is called.
        mListener = listener;
    }

    /**
     * Callbacks come from adjust during touch dispatch. The caller must later call
     * onHeaderRefreshComplete, onFooterRefreshComplete or completeRefresh, because the layout
     * stays in the loading state and ignores new pulls until then.
     */
    public interface OnLoadListener {
        /**
         * 下拉刷新中
         */
        void onHeaderRefresh(PullStat type);

        /**
         * 上拉更多中
         */
        void onFooterLoad(PullStat type);
    }

    public static enum TouchMode {
        /**
         * down
         */
        TOUCH_MODE_DOWN,
        /**
         * move by x
         */
        TOUCH_MODE_X,
        /**
         * move by y
         */
        TOUCH_MODE_Y,
        /**
         * up
         */
        TOUCH_MODE_UP
    }

    /**
     * Moves from PULL_IDLE to a SLIDE state when a pull starts, to the matching LOAD state past
     * the threshold (and back if dragged under it), and back to PULL_IDLE on an early release or
     * after mComplete.
     */
    public static enum PullStat {
        /**
         * 空闲
         */
        PULL_IDLE,
        /**
         * 下拉
         */
        PULL_SLIDE_FROM_TOP,
        /**
         * 下拉中(刷新)
         */
        PULL_LOAD_FROM_TOP,
        /**
         * 上拉
         */
        PULL_SLIDE_FROM_BOTTOM,
        /**
         * 上拉中(加载)
         */
        PULL_LOAD_FROM_BOTTOM
    }

    /**
     * Runs after either arrow rotation and sets the arrow image for the side being pulled; at
     * idle, it does nothing.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        switch (mPullMode) {
            case PULL_LOAD_FROM_TOP:
                if (this.ivTopArrow != null) {
                    ivTopArrow.setImageResource(R.drawable.pull_icon_big);
                }
                break;
            case PULL_SLIDE_FROM_TOP:
                if (this.ivTopArrow != null) {
                    ivTopArrow.setImageResource(R.drawable.pull_icon_big);
                }
                break;
            case PULL_LOAD_FROM_BOTTOM:
                if (this.ivBottomArrow != null) {
                    ivBottomArrow.setImageResource(R.drawable.pull_icon_big);
                }
                break;
            case PULL_SLIDE_FROM_BOTTOM:
                if (this.ivBottomArrow != null) {
                    ivBottomArrow.setImageResource(R.drawable.pull_icon_big);
                }
                break;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    /**
     * Sets the tip for the state at the moment the rotation begins: the release tip in a LOAD
     * state, the idle tip in a SLIDE state.
     */
    @Override
    public void onAnimationStart(Animation animation) {
        switch (mPullMode) {
            case PULL_LOAD_FROM_TOP:
                tvTopTips.setText(mTopTipIds1);
                break;
            case PULL_SLIDE_FROM_TOP:
                tvTopTips.setText(mTopTipIds0);
                break;
            case PULL_LOAD_FROM_BOTTOM:
                tvBottomTips.setText(mBottomTipIds1);
                break;
            case PULL_SLIDE_FROM_BOTTOM:
                tvBottomTips.setText(mBottomTipIds0);
                break;
        }
        invalidate();
    }

    /**
     * Consulted on every scroll callback while the body is at an edge, always with the DOWN
     * coordinates. Returning false blocks a pull from that edge for the current gesture.
     */
    public static interface OnScrollCheckListener {
        /**
         * 判断是否可以从头部下拉
         * 
         * @param initialX
         * @param initialY
         * @return
         */
        boolean canPullFromTop(float initialX, float initialY);

        /**
         * 判断是否可以从底部上拉
         * 
         * @param initialX
         * @param initialY
         * @return
         */
        boolean canPullFromBottom(float initialX, float initialY);
    }

    /**
     * Implemented by a body that is not a ScrollView to report whether it rests at its top or
     * bottom edge; onScroll asks it on every scroll callback.
     */
    public static interface OnScrollPeakListener {
        /**
         * 判断是否可以滑动到尾部
         * 
         * @return
         */
        boolean scrollBottom();

        /**
         * 判断是否可以滑动到头部
         * 
         * @return
         */
        boolean scrollTop();
    }

    /**
     * Passing null drops the extra check, so only the body's edge test applies.
     */
    public void setOnScrollCheckListener(OnScrollCheckListener l) {
        mOnScrollCheckListener = l;
    }

	public void changeLookFace() {
    }
    
    /**
     * Switches only the colour of both tip texts; icons and backgrounds keep their look.
     */
    public void setIsNightOrDayMode(boolean isNight) {
    	if (isNight) {
			tvTopTips.setTextColor(Color.WHITE);
			tvBottomTips.setTextColor(Color.WHITE);
		} else {
			tvTopTips.setTextColor(Color.BLACK);
			tvBottomTips.setTextColor(Color.BLACK);
		}
	}
}
