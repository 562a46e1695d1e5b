/*
 * Shows a scrolling column of text rows inside one vertical LinearLayout, with offset blank rows
 * above and below the items so that the first and last items can reach the middle row. The first
 * row created sets itemHeight, and onMeasure then sizes the view to exactly 2*offset+1 rows. When
 * a touch is lifted, scrollerTask polls every 50 ms until scrollY stops changing, snaps to the
 * nearest row and passes its index to changeSelected. changeSelected clamps the index, recolours
 * the rows and notifies the listener, and dispatchDraw outlines the middle row.
 */
package com.norrono.zhongjinwang.view.marke.zidingyi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择器：竖直滚动的一列文字，停下时对齐到中间一行并回调选中项.
 * offset 为中间行上下各显示的行数（首尾补空行，让第一项和最后一项也能停在中间）。
 */
public class WheelView extends ScrollView {

	public static class OnWheelViewListener {
		public void onSelected(int selectedIndex, String item) {
		}
	}

	private static final int SELECTED_COLOR = 0xff333333;
	private static final int NORMAL_COLOR = 0xffbbbbbb;

	private LinearLayout views;
	private List<String> items = new ArrayList<String>();
	private int offset = 1;
	private int displayItemCount;
	private int itemHeight;
	private int selectedIndex;
	private OnWheelViewListener onWheelViewListener;
	private Paint linePaint;

	private final Runnable scrollerTask = new Runnable() {
		// -1 means no poll is running; it is reset once scrolling settles, so the next lift starts
		// a fresh comparison.
		int lastScrollY = -1;

		@Override
		public void run() {
			int scrollY = getScrollY();
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				postDelayed(this, 50);
				return;
			}
			lastScrollY = -1;
			// itemHeight stays 0 until a row has been created; returning here avoids dividing by
			// zero.
			if (itemHeight == 0) {
				return;
			}
			// Because of the blank padding rows, a scrollY of n*itemHeight puts item n in the
			// middle row. With itemHeight 60 and scrollY 130, remainder is 10 and the wheel snaps
			// to 120, which is item 2; with scrollY 100, remainder 40 is more than 30, so it
			// rounds up to item 2 as well.
			int remainder = scrollY % itemHeight;
			int divided = scrollY / itemHeight;
			if (remainder > itemHeight / 2) {
				divided++;
			}
			smoothScrollTo(0, divided * itemHeight);
			changeSelected(divided);
		}
	};

	public WheelView(Context context) {
		super(context);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		setVerticalScrollBarEnabled(false);
		views = new LinearLayout(context);
		views.setOrientation(LinearLayout.VERTICAL);
		addView(views);
		linePaint = new Paint();
		linePaint.setColor(0xff83cde6);
		linePaint.setStrokeWidth(dip2px(1));
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public int getOffset() {
		return offset;
	}

	/**
	 * offset must be set before this call, because the padding rows and displayItemCount are built
	 * from it here.
	 */
	public void setItems(List<String> list) {
		items.clear();
		items.addAll(list);
		// On an empty list, min gives -1 and max brings it back to 0.
		selectedIndex = Math.max(0, Math.min(selectedIndex, items.size() - 1));
		displayItemCount = offset * 2 + 1;
		views.removeAllViews();
		for (int i = 0; i < offset; i++) {
			views.addView(createView(""));
		}
		for (String item : items) {
			views.addView(createView(item));
		}
		for (int i = 0; i < offset; i++) {
			views.addView(createView(""));
		}
		refreshItemView();
	}

	public List<String> getItems() {
		return items;
	}

	private TextView createView(String item) {
		TextView tv = new TextView(getContext());
		tv.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		tv.setText(item);
		tv.setGravity(Gravity.CENTER);
		int padding = dip2px(15);
		tv.setPadding(padding, padding, padding, padding);
		// Only the first row is measured, with 15dp padding and 20sp text, and its height is used
		// for every row; requestLayout lets onMeasure apply the new height.
		if (itemHeight == 0) {
			tv.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			itemHeight = tv.getMeasuredHeight();
			requestLayout();
		}
		return tv;
	}

	/**
	 * 选中第 position 项（从 0 开始）.
	 */
	public void setSeletion(final int position) {
		changeSelected(position);
		// The selection and its callback happen at once, but the scroll is posted so that it runs
		// after layout has sized the rows.
		post(new Runnable() {
			@Override
			public void run() {
				smoothScrollTo(0, position * itemHeight);
			}
		});
	}

	public int getSeletedIndex() {
		return selectedIndex;
	}

	public String getSeletedItem() {
		return items.get(selectedIndex);
	}

	private void changeSelected(int position) {
		if (items.isEmpty()) {
			return;
		}
		selectedIndex = Math.max(0, Math.min(position, items.size() - 1));
		refreshItemView();
		if (onWheelViewListener != null) {
			onWheelViewListener.onSelected(selectedIndex, items.get(selectedIndex));
		}
	}

	private void refreshItemView() {
		for (int i = 0; i < views.getChildCount(); i++) {
			TextView itemView = (TextView) views.getChildAt(i);
			// Subtracting offset maps a child back to its item index; padding rows give indexes
			// below 0 or past the end, so they are never highlighted.
			itemView.setTextColor(i - offset == selectedIndex ? SELECTED_COLOR : NORMAL_COLOR);
		}
	}

	public void setOnWheelViewListener(OnWheelViewListener onWheelViewListener) {
		this.onWheelViewListener = onWheelViewListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (itemHeight > 0 && displayItemCount > 0) {
			// For example, offset 1 and itemHeight 60 give an exact height of 180 px, which is
			// three rows.
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(itemHeight * displayItemCount, MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public void fling(int velocityY) {
		// Cutting the velocity to a third keeps a fling short, so it settles near the row where it
		// was released.
		super.fling(velocityY / 3);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Any pending poll is removed before a new one is posted, so only one polling chain
			// runs.
			removeCallbacks(scrollerTask);
			postDelayed(scrollerTask, 50);
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (itemHeight > 0) {
			// Lines are drawn in content coordinates, so adding getScrollY keeps them fixed on
			// screen around the row at index offset from the top.
			int top = getScrollY() + itemHeight * offset;
			int bottom = top + itemHeight;
			canvas.drawLine(0, top, getWidth(), top, linePaint);
			canvas.drawLine(0, bottom, getWidth(), bottom, linePaint);
		}
	}

	private int dip2px(float dpValue) {
		final float scale = getContext().getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds to the nearest pixel; for example, 15dp at density
		// 2.0 gives 30.
		return (int) (dpValue * scale + 0.5f);
	}
}
