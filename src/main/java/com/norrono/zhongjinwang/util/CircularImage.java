/*
 * Clips the ImageView's normal drawing to a circle centred in the view, with the shorter side as
 * its diameter. The path is rebuilt on each draw from the current size.
 */
package com.norrono.zhongjinwang.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像：内容裁成以短边为直径的圆
 */
public class CircularImage extends ImageView {

	private final Path clipPath = new Path();

	public CircularImage(Context context) {
		super(context);
	}

	public CircularImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircularImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		// With no size yet, nothing is drawn at all, not even the image.
		if (width == 0 || height == 0) {
			return;
		}
		clipPath.reset();
		// A 200×100 view gives centre (100, 50) and radius 50; save and restore keep the clip off
		// anything drawn on this canvas later.
		clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
