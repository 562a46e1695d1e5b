/*
 * Draws one arrow shape inside the padded content box: a stroked down chevron, or a filled left,
 * right or up triangle. setType and setColor store the shape and color in fields and call
 * invalidate, so the next onDraw rebuilds the path. One Paint and one Path are reused across
 * draws, so onDraw resets the path and sets the paint style for each shape.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 小箭头：向下的折线箭头，或向左、右、上的实心三角.
 */
public class ArrawView extends View {

	public enum ArrawType {
		ARRAW_DOWN, ARRAW_LEFT_SOLID, ARRAW_RIGHT_SOLID, ARRAW_UP_SOLID
	}

	/**
	 * Shared by all shapes. Its style, and for the chevron its stroke width, are overwritten in
	 * onDraw according to mType.
	 */
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Path mPath = new Path();
	private ArrawType mType = ArrawType.ARRAW_DOWN;
	private int mColor = 0xff666666;

	public ArrawView(Context context) {
		super(context);
	}

	public ArrawView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ArrawView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setColor(int color) {
		mColor = color;
		invalidate();
	}

	public void setType(ArrawType type) {
		mType = type;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		// Drawing is skipped when the padding leaves no positive width or height.
		if (right <= left || bottom <= top) {
			return;
		}
		float centerX = (left + right) / 2;
		float centerY = (top + bottom) / 2;
		mPaint.setColor(mColor);
		// The path is a field reused across frames, so it must be cleared before the new shape is
		// added.
		mPath.reset();
		switch (mType) {
		case ARRAW_DOWN:
			mPaint.setStyle(Paint.Style.STROKE);
			// The stroke is one eighth of the drawable width, and at least one pixel. A 16 px wide
			// area gives 2; a 6 px wide area gives 0.75, which is raised to 1.
			mPaint.setStrokeWidth(Math.max(1, (right - left) / 8));
			// The chevron runs from the top quarter line at both edges down to the bottom quarter
			// line at the center. With a 20 px tall area these lines are at top + 5 and bottom -
			// 5.
			mPath.moveTo(left, top + (bottom - top) / 4);
			mPath.lineTo(centerX, bottom - (bottom - top) / 4);
			mPath.lineTo(right, top + (bottom - top) / 4);
			break;
		case ARRAW_LEFT_SOLID:
			mPaint.setStyle(Paint.Style.FILL);
			mPath.moveTo(right, top);
			mPath.lineTo(left, centerY);
			mPath.lineTo(right, bottom);
			mPath.close();
			break;
		case ARRAW_RIGHT_SOLID:
			mPaint.setStyle(Paint.Style.FILL);
			mPath.moveTo(left, top);
			mPath.lineTo(right, centerY);
			mPath.lineTo(left, bottom);
			mPath.close();
			break;
		case ARRAW_UP_SOLID:
			mPaint.setStyle(Paint.Style.FILL);
			mPath.moveTo(left, bottom);
			mPath.lineTo(centerX, top);
			mPath.lineTo(right, bottom);
			mPath.close();
			break;
		}
		canvas.drawPath(mPath, mPaint);
	}
}
