/*
 * A ListView that keeps its vertical scroll position in step with a partner list, so two
 * side-by-side lists scroll as one table. Each touch dispatched to one list marks it as the
 * driving list, clears the flag on the partner, and replays the event into the partner's
 * onTouchEvent. While driving, the list calls adjust on every scroll callback and when scrolling
 * stops. adjust copies its first visible row and offset into the partner when their last visible
 * rows disagree. setOtherList must be called to link the partner and install the scroll listener;
 * without it, none of this runs.
 */
package com.libs.view.optional.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.libs.view.optional.anaother.FunctionHelper;

/***
 * 左右两个列表联动的辅助列表
 */
public class MyListView extends ListView
{
	private int scrollPosition;

    /**
     * Last scroll state seen by the listener, exposed through getScrollState so the partner can
     * ask whether this list is still moving.
     */
    private int mLastScrollState = OnScrollListener.SCROLL_STATE_IDLE;

    private MyListView mOtherList;
    /**
     * True on the list currently receiving touches; dispatchTouchEvent sets it here and clears it
     * on the partner. It is public so each list can write the other's flag.
     */
    public boolean mTouchDown = false;

    public static final int MSG_REQUEST_ADJUST = 0x100;

    /**
     * The Handler is created with no Looper argument, so it binds to the thread that constructs
     * the view.
     */
    protected Handler mRequestHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_REQUEST_ADJUST:
                    // Removing queued duplicates first means a burst of requests results in a
                    // single adjust.
                    mRequestHandler.removeMessages(MSG_REQUEST_ADJUST);
                    adjust();
                    break;
                    
                default:
                    break;
            }
        }
    };



    public MyListView(Context context)
    {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    
    public MyListView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /**
     * 初始化
     * 
     */
    private void init()
    {
        setOnScrollListener(mOnScrollListener);
    }
    
    public int getScrollState()
    {
        return mLastScrollState;
    }
    
    private void adjust()
    {
        // Only the driving list pushes its position. The partner's own adjust does nothing because
        // its flag is false, so the two lists do not keep correcting each other.
        if (mOtherList != null && mTouchDown)
        {
            int lastItemVisible = mOtherList.getLastVisiblePosition();
            int lastItemInList = mOtherList.getCount() - 1;
            
            int bottom = 0;
            
            if (lastItemVisible >= 0 && lastItemInList >= 0)
            {
                // getChildAt takes an index among the visible children, so the adapter position is
                // shifted by the first visible position. The child can be null during layout,
                // which leaves its bottom at 0.
                View v = mOtherList.getChildAt(lastItemVisible - mOtherList.getFirstVisiblePosition());
                int lastVisibleItemBottom = 0;
                int childHeight = 0;
                if (v != null) 
                {
                    lastVisibleItemBottom = v.getBottom();
                    childHeight = v.getHeight();
                }
                int targetMaxBottom = mOtherList.getHeight() ; 
                View childLastVisible = getChildAt(this.getLastVisiblePosition() - this.getFirstVisiblePosition());
                if (childLastVisible != null)
                {
                    bottom = childLastVisible.getBottom();
                }
                // Realigns when the last visible rows differ in adapter position or in bottom
                // pixel. Example: if this list shows first row 5 with its top at -40 px, the
                // partner gets setSelectionFromTop(5, -40).
                if (bottom !=lastVisibleItemBottom || lastItemVisible != this.getLastVisiblePosition())
                {   
                    //setting/positioning the first visible item, the offset of which from the top padding of the list.
                    int index = this.getFirstVisiblePosition();
                    v = getChildAt(0);
                    // Child 0 is the first visible row. Its top is negative when it is partly
                    // scrolled off, and 0 is used if there are no children.
                    int top = (v == null) ? 0 : v.getTop();
                    mOtherList.setSelectionFromTop(index, top);
                    
                    FunctionHelper
                    .logE(" Left Bottom=" + lastVisibleItemBottom + " Right bottom=" + bottom);
                }
            }
        }
    }
    private void adjust2()
    {
        // Works in the reverse direction: the list that is not being touched copies the partner's
        // position into itself. It only runs when the partner has an adapter and both lists have
        // the same non-zero row count.
        if (mTouchDown || getCount() <= 0 || mOtherList == null || mOtherList.getAdapter() == null
          || mOtherList.getCount() != getCount()) 
        {
            return;
        }
        
        if (mOtherList != null)
        {
            int lastItemVisible = getLastVisiblePosition();
            int lastItemInList = getCount() - 1;
            
            int bottom = 0;
            
            if (lastItemVisible >= 0 && lastItemInList >= 0)
            {
                View v = getChildAt(lastItemVisible - getFirstVisiblePosition());
                int lastVisibleItemBottom = 0;
                int childHeight = 0;
                if (v != null) 
                {
                    lastVisibleItemBottom = v.getBottom();
                    childHeight = v.getHeight();
                }
                int targetMaxBottom = getHeight() ; 
                View childLastVisible = mOtherList.getChildAt(mOtherList.getLastVisiblePosition() - mOtherList.getFirstVisiblePosition());
                if (childLastVisible != null)
                    {
                    bottom = childLastVisible.getBottom();
                    }
                if (bottom !=lastVisibleItemBottom || lastItemVisible != mOtherList.getLastVisiblePosition())
                {   
                    //setting/positioning the first visible item, the offset of which from the top padding of the list.
                    int index = mOtherList.getFirstVisiblePosition();
                    v = mOtherList.getChildAt(0);
                    int top = (v == null) ? 0 : v.getTop();
                    setSelectionFromTop(index, top);
                    
                    FunctionHelper
                    .logE(" Right bottom=" + bottom + " Left Bottom=" + lastVisibleItemBottom);
                }
            }
        }
    }

    
    /**
     * Links only one direction; the partner needs its own call to follow this list and to get its
     * scroll listener.
     */
    public void setOtherList(MyListView otherList)
    {
        this.mOtherList = otherList;
        init();
    }
    
    private OnScrollListener mOnScrollListener = new OnScrollListener()
    {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState)
        {
            if (scrollState == SCROLL_STATE_IDLE)
            {
                // Only the list the finger moved checks the partner's scroll state, and only to
                // log it.
                if (mTouchDown)
                {//只有手指滑动的列表才检查另一个列表的滚动状态
                    if (mOtherList != null && mOtherList.getScrollState() != SCROLL_STATE_IDLE)
                    {
                        if (mOtherList.getScrollState() == SCROLL_STATE_FLING)
                        {
                        	FunctionHelper.logE((mTouchDown ? "Right " : "Left ") + "MyListView mOtherList = SCROLL_STATE_FLING");
                        }
                        else if (mOtherList.getScrollState() == SCROLL_STATE_TOUCH_SCROLL)
                        {
                        	FunctionHelper.logE((mTouchDown ? "Right " : "Left ") + "MyListView mOtherList = SCROLL_STATE_TOUCH_SCROLL");
                        }
                    }
                }
                // Aligns once more when scrolling stops, then records the idle state for
                // getScrollState.
                adjust();
            	FunctionHelper.logD((mTouchDown ? "Right " : "Left ") + "MyListView onScrollStateChanged = SCROLL_STATE_IDLE");
                mLastScrollState = SCROLL_STATE_IDLE;
            }
            else if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
            {
            	FunctionHelper.logD((mTouchDown ? "Right " : "Left ") + "MyListView onScrollStateChanged = SCROLL_STATE_TOUCH_SCROLL");
                mLastScrollState = SCROLL_STATE_TOUCH_SCROLL;
            }
            else if (scrollState == SCROLL_STATE_FLING)
            {
            	FunctionHelper.logD((mTouchDown ? "Right " : "Left ") + "MyListView onScrollStateChanged = SCROLL_STATE_FLING");
                mLastScrollState = SCROLL_STATE_FLING;
            }
        }
        // Called on every scroll step, so the partner follows continuously while this list is
        // driving.
        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                int visibleItemCount, int totalItemCount)
        {
        	//对齐另一个列表
        	adjust();
        }
    };

    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev)
    {
        if (mOtherList != null)
        {
            // Every event, not just a down, reassigns the driving list, so whichever list was last
            // touched drives.
            mTouchDown = true;
            mOtherList.mTouchDown = false;
            // The same event is replayed into the partner's onTouchEvent so it scrolls with the
            // finger too. This bypasses the partner's dispatchTouchEvent, so the driving flags are
            // not swapped back.
            mOtherList.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        if (mOtherList != null)
        {
        	
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        if (mOtherList != null)
        {
        	
        }
        return super.onTouchEvent(ev);
    }

}
