/*
 * Base chart view that tracks its size and orientation and paints a subclass-supplied background
 * before any data. onSizeChanged records a new size through makeBackground, which triggers a
 * redraw. onDraw paints the background only once both recorded dimensions are positive.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图表View的基类：画笔、网格线颜色、横竖屏、背景.<br>
 * 子类覆写 init() 做自己的初始化（先调用 super.init()），覆写 paintBackground() 画网格，
 * 在 onDraw() 里先调用 super.onDraw() 画背景再画数据。
 */
public abstract class StockChartBaseView extends View {

	/** 虚线效果 */
	protected static final PathEffect EFFECT = new DashPathEffect(new float[] { 6, 6 }, 1);

	protected Paint mPaint;
	/** 网格线颜色 */
	protected int mLineCol = 0xffd6d6d6;
	/** Configuration.ORIENTATION_* */
	protected int mOrientation;
	/** 横屏时左边留给坐标文字的宽度 */
	protected int mMarginLen;

	private int mBackgroundWidth;
	private int mBackgroundHeight;

	public StockChartBaseView(Context context) {
		super(context);
		// init runs inside this superclass constructor, before any subclass field initializers. A
		// value that a subclass init assigns to a field that also has an initializer is therefore
		// overwritten afterwards.
		init();
	}

	public StockChartBaseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public StockChartBaseView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	protected void init() {
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mOrientation = getResources().getConfiguration().orientation;
		mMarginLen = FunctionHelper.dp2pxInt(45);
	}

	/**
	 * 背景按新的尺寸重画.
	 */
	protected void makeBackground(int w, int h) {
		mBackgroundWidth = w;
		mBackgroundHeight = h;
		invalidate();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Orientation is refreshed on every size change, so mOrientation follows the current
		// configuration.
		mOrientation = getResources().getConfiguration().orientation;
		if (w != mBackgroundWidth || h != mBackgroundHeight) {
			makeBackground(w, h);
		}
	}

	/**
	 * 画网格和边框.
	 */
	protected void paintBackground(Canvas canvas) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mBackgroundWidth > 0 && mBackgroundHeight > 0) {
			// Saving and restoring around paintBackground keeps any clip or transform it applies
			// from affecting the data that subclasses draw afterwards.
			int count = canvas.save();
			paintBackground(canvas);
			canvas.restoreToCount(count);
		}
	}
}
