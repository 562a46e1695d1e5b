/*
 * Vertical LinearLayout that watches touches on their way to its children and turns them into
 * chart gestures on the KChartContainer given by setHolder. A second finger more than 10 px away,
 * in the normal display model, starts pinch mode, where moves widen or narrow K-lines step by
 * step. In landscape, a horizontal drag past the touch slop scrolls the chart by whole bars.
 * During either gesture the parent is asked not to intercept; up, cancel or the next down returns
 * to single-touch mode.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

public class KChartContentLayout extends LinearLayout {

    /**
     * 单点触摸
     */
    public final static int SINGLE_TOUCH_STATUS = 1;
    /**
     * 多点触摸
     */
    public final static int MUTI_TOUCH_STATUS = 2;
    /**
     * 单点移动
     */
    public final static int SINGLE_FINGER_MOVE_STATUS = 3;
    /**
     * 双指距离
     */
    private float mPointDistances = 1;
    /**
     * 1:单指触摸，2:多指触摸 3:单指移动
     */
    private int mTouchModel = SINGLE_TOUCH_STATUS;

    /**
     * X of the drag origin, moved forward after each scroll step so the next step measures only
     * new movement.
     */
    private int mTouchX;

    private KChartContainer mHolder;

    /**
     * System touch slop in pixels; smaller horizontal moves are not treated as a drag.
     */
    private int mTouchSlop;
    public KChartContentLayout(Context context) {
        super(context);
        init(context);
    }

    public KChartContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KChartContentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = ev.getAction();
        switch (action & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = (int) ev.getX();
                // A down arriving while a gesture state is still set restores single-touch mode
                // and lets the parent intercept again.
                if(mTouchModel == MUTI_TOUCH_STATUS || mTouchModel == SINGLE_FINGER_MOVE_STATUS) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    mTouchModel = SINGLE_TOUCH_STATUS;
                }
                break;
            case MotionEvent.ACTION_UP:
                if(mTouchModel == MUTI_TOUCH_STATUS || mTouchModel == SINGLE_FINGER_MOVE_STATUS) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    mTouchModel = SINGLE_TOUCH_STATUS;
                    // Returning true intercepts the up after a pinch or drag, so children do not
                    // see the gesture's end as a tap.
                    return true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if(mTouchModel == MUTI_TOUCH_STATUS || mTouchModel == SINGLE_FINGER_MOVE_STATUS) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    mTouchModel = SINGLE_TOUCH_STATUS;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // When one of two fingers lifts, the drag continues from the remaining finger;
                // getActionIndex is the lifted pointer, so the other index is read.
                if(mTouchModel == MUTI_TOUCH_STATUS && ev.getPointerCount() == 2) {
                    mTouchModel = SINGLE_FINGER_MOVE_STATUS;
                    mTouchX = (int) ev.getX(ev.getActionIndex() == 0 ? 1 : 0);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mPointDistances = distances(ev);
                // Pinch mode needs fingers over 10 px apart and the holder in its normal display
                // model.
                if(mPointDistances > 10 && mHolder.getDisplayModel() == KChartContainer.DisplayModel.NORMAL) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    mTouchModel = MUTI_TOUCH_STATUS;
                }
            // The pointer-down case has no break and runs on into this move handling; right after
            // the baseline is set the difference is 0, so no zoom happens on that event.
            case MotionEvent.ACTION_MOVE:
                final int xx = (int) ev.getX();
                if(mTouchModel == MUTI_TOUCH_STATUS) {
                    float dis = distances(ev);
                    float value = dis - mPointDistances;
                    // Only a change between 50 and 200 px counts as one zoom step; the baseline
                    // then moves to the current distance, so each further 50 px gives another step
                    // and jumps of 200 px or more are ignored.
                    if(value > 50 && value < 200){
                        //放大
                        mHolder.enlargeKLineWidth();
                        mPointDistances = dis;
                    } else if(value < -50 && value > -200) {
                        //缩小
                        mHolder.reduceKLineWidth();
                        mPointDistances = dis;
                    }
                } else if(Math.abs(ev.getX() - mTouchX) > mTouchSlop) {
                    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                        mTouchModel = SINGLE_FINGER_MOVE_STATUS;
                        getParent().requestDisallowInterceptTouchEvent(true);
                        // Integer division turns pixels into bars, e.g. a 25 px drag with K-line
                        // width 10 scrolls 2 bars; moving mTouchX to xx drops the leftover 5 px.
                        mHolder.changeStockOffset((xx - mTouchX) / mHolder.getKLineWidth());
                        mTouchX = xx;
                    }
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * 计算两指之间的距离
     * 
     * @param event e
     * @return float
     */
    private float distances(MotionEvent event) {
        // Stays 0 when fewer than two pointers are down.
        float distances = 0;
        int count = event.getPointerCount();
        if (count > 1) {
            float x = event.getX(0) - event.getX(1); // 两指x方向距离
            float y = event.getY(0) - event.getY(1); // 两指y方向距离
            distances = (float) Math.sqrt(x * x + y * y); // 勾股定理
        }

        return distances;
    }

    public void setHolder(KChartContainer layout) {
        mHolder = layout;
    }

    /**
     * Returns one of the three status constants.
     */
    public int getTouchModel() {
        return mTouchModel;
    }
    
}
