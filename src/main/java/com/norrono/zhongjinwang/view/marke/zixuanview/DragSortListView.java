/*
 * On ACTION_DOWN, onInterceptTouchEvent checks the touched row for a visible remove view and then
 * a drag handle, and claims the gesture only when a listener is set. A remove press is remembered
 * and reported only if the finger lifts over the same row. A drag copies the row into a
 * translucent bitmap and hides the row; onTouchEvent then moves the bitmap with the finger,
 * reports each new target row through drag, and on lift calls drop. stopDrag restores the rows and
 * releases the bitmap.
 */
package com.norrono.zhongjinwang.view.marke.zixuanview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.norrono.zhongjinwang.R;

/**
 * 可拖动排序、可删除的 ListView：按住行内 id 为 drag_handle 的视图拖动，松手时回调 drop(from, to)；
 * 点击行内 id 为 click_remove 的视图回调 remove(which)
 */
public class DragSortListView extends ListView {

	public interface DragSortListener {
		void drop(int from, int to);

		void drag(int from, int to);

		void remove(int which);
	}

	private DragSortListener mDragSortListener;
	/**
	 * INVALID_POSITION marks the idle state: a valid mDragFrom means a drag is in progress, and a
	 * valid mRemovePosition means a remove press is waiting for its lift.
	 */
	private int mDragFrom = INVALID_POSITION;
	private int mDragTo = INVALID_POSITION;
	private int mRemovePosition = INVALID_POSITION;
	private Bitmap mFloatBitmap;
	private int mFloatTop;
	/**
	 * This is the finger's distance below the row top, so the bitmap keeps its place under the
	 * finger. For a row top of 100 and a touch at 130 it is 30, and a finger at 250 puts the
	 * bitmap top at 220.
	 */
	private int mTouchOffsetY;
	private final Paint mFloatPaint = new Paint();
	private final Rect mHitRect = new Rect();

	public DragSortListView(Context context) {
		super(context);
		// An alpha of 180 out of 255 makes the dragged copy partly see-through.
		mFloatPaint.setAlpha(180);
	}

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFloatPaint.setAlpha(180);
	}

	public void setDragSortListener(DragSortListener listener) {
		mDragSortListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN && mDragSortListener != null) {
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			if (position != INVALID_POSITION) {
				View item = getChildAt(position - getFirstVisiblePosition());
				// The remove view is tested first, so it wins when both views contain the touch
				// point.
				if (hit(item, R.id.click_remove, x, y)) {
					mRemovePosition = position;
					return true;
				}
				if (hit(item, R.id.drag_handle, x, y)) {
					startDrag(item, position, y);
					return true;
				}
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	private boolean hit(View item, int id, int x, int y) {
		View target = item.findViewById(id);
		if (target == null || target.getVisibility() != View.VISIBLE) {
			return false;
		}
		// getHitRect is in the parent's coordinates, so each ancestor's left and top are added up
		// to the row, and then the row's own offset is added, giving list coordinates that match
		// the event's x and y.
		target.getHitRect(mHitRect);
		View parent = (View) target.getParent();
		while (parent != null && parent != item) {
			mHitRect.offset(parent.getLeft(), parent.getTop());
			parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
		}
		mHitRect.offset(item.getLeft(), item.getTop());
		return mHitRect.contains(x, y);
	}

	private void startDrag(View item, int position, int y) {
		mDragFrom = position;
		mDragTo = position;
		mTouchOffsetY = y - item.getTop();
		mFloatTop = item.getTop();
		// A row with zero size cannot back a bitmap, so the drag goes on without a floating image.
		if (item.getWidth() > 0 && item.getHeight() > 0) {
			mFloatBitmap = Bitmap.createBitmap(item.getWidth(), item.getHeight(), Bitmap.Config.ARGB_8888);
			item.draw(new Canvas(mFloatBitmap));
		}
		// Hiding the row leaves a gap where it was, while the bitmap stands in for it.
		item.setVisibility(View.INVISIBLE);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mRemovePosition != INVALID_POSITION) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_UP) {
				int which = mRemovePosition;
				mRemovePosition = INVALID_POSITION;
				// The remove callback fires only if the lift lands on the same row as the press,
				// so sliding off the row cancels it.
				if (pointToPosition((int) ev.getX(), (int) ev.getY()) == which) {
					mDragSortListener.remove(which);
				}
			} else if (action == MotionEvent.ACTION_CANCEL) {
				mRemovePosition = INVALID_POSITION;
			}
			// Every event is consumed while a remove is pending, so the list does not scroll or
			// click the row.
			return true;
		}
		if (mDragFrom == INVALID_POSITION) {
			return super.onTouchEvent(ev);
		}
		int y = (int) ev.getY();
		switch (ev.getAction()) {
		case MotionEvent.ACTION_MOVE:
			mFloatTop = y - mTouchOffsetY;
			// The horizontal centre is sampled, so the target row is found wherever the finger is
			// across the width.
			int to = pointToPosition(getWidth() / 2, y);
			if (to != INVALID_POSITION && to != mDragTo) {
				mDragTo = to;
				mDragSortListener.drag(mDragFrom, mDragTo);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// from and target are read before stopDrag resets them; only ACTION_UP reports drop,
			// while a cancel just ends the drag.
			int from = mDragFrom;
			int target = mDragTo;
			stopDrag();
			if (ev.getAction() == MotionEvent.ACTION_UP) {
				mDragSortListener.drop(from, target);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private void stopDrag() {
		// All children are made visible rather than only the dragged one, which also covers a
		// hidden child that now shows another position.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setVisibility(View.VISIBLE);
		}
		mDragFrom = INVALID_POSITION;
		mDragTo = INVALID_POSITION;
		if (mFloatBitmap != null) {
			// recycle releases the bitmap's pixel memory, and null lets dispatchDraw stop drawing
			// it.
			mFloatBitmap.recycle();
			mFloatBitmap = null;
		}
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mFloatBitmap != null) {
			// It is drawn after the children, so the floating row appears on top of them, at the
			// left edge and at mFloatTop.
			canvas.drawBitmap(mFloatBitmap, 0, mFloatTop, mFloatPaint);
		}
	}
}
