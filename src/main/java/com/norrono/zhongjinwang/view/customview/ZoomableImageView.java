/*
 * Image view that draws through a matrix built from two parts: baseMatrix fits the image centered
 * in the view, and suppMatrix holds the user's zoom and pan on top. Pinch and double-tap change
 * suppMatrix's scale, and drags translate it while zoomed. Each change goes through
 * checkAndDisplayMatrix, which shifts suppMatrix so the image is centered on any axis where it is
 * smaller than the view and leaves no gap at the edges otherwise, then applies base followed by
 * supp. A new bitmap or a new view size rebuilds baseMatrix, and a new bitmap also clears the
 * zoom.
 */
package com.norrono.zhongjinwang.view.customview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、双击放大还原、放大后拖动的 ImageView；单击时回调 OnImageTouchedListener
 */
public class ZoomableImageView extends ImageView {

	/**
	 * Zoom limits are relative to the fitted image and apply to suppMatrix's scale, which stays
	 * between 1 and 4.
	 */
	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Scratch array reused by getScale so reading the scale allocates nothing.
	 */
	private final float[] matrixValues = new float[9];

	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;
	private OnImageTouchedListener onImageTouchedListener;

	public ZoomableImageView(Context context) {
		this(context, null);
	}

	public ZoomableImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale();
				float factor = detector.getScaleFactor();
				// Example: at scale 3 a factor of 1.5 would give 4.5, so the factor becomes 4/3
				// and the scale ends at 4; at scale 1.2 a factor of 0.5 becomes 1/1.2 and the
				// scale ends at 1.
				if (scale * factor > MAX_SCALE) {
					factor = MAX_SCALE / scale;
				} else if (scale * factor < 1f) {
					factor = 1f / scale;
				}
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				checkAndDisplayMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (onImageTouchedListener != null) {
					onImageTouchedListener.onImageTouched();
				}
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Any zoom above fit resets to fit; at fit it doubles around the tap point.
				if (getScale() > 1f) {
					suppMatrix.reset();
				} else {
					suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				checkAndDisplayMatrix();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// At fit scale drags are not consumed here and the matrix is unchanged.
				if (getScale() > 1f) {
					// Negated because the detector reports distance as the previous position minus
					// the current one.
					suppMatrix.postTranslate(-distanceX, -distanceY);
					checkAndDisplayMatrix();
					return true;
				}
				return false;
			}
		});
	}

	public void setOnImageTouchedListener(OnImageTouchedListener onImageTouchedListener) {
		this.onImageTouchedListener = onImageTouchedListener;
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		// Zoom from the previous image is cleared so the new one opens fitted.
		suppMatrix.reset();
		updateBaseMatrix();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		updateBaseMatrix();
	}

	/** 当前相对于适应屏幕时的放大倍数 */
	public float getScale() {
		suppMatrix.getValues(matrixValues);
		// Reads only the X scale; every scale here is uniform and nothing rotates, so it is the
		// zoom factor.
		return matrixValues[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		if (getParent() != null) {
			// 放大时自己处理拖动，不让外层的 ViewPager 翻页
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1f || event.getPointerCount() > 1);
		}
		// Always consumes the event so both detectors see every event of the gesture.
		return true;
	}

	/** 图片居中并按比例缩放到控件内 */
	private void updateBaseMatrix() {
		Drawable drawable = getDrawable();
		int viewWidth = getWidth();
		int viewHeight = getHeight();
		// With no image or no size yet the matrix is left alone; onSizeChanged calls this again
		// once the view is sized.
		if (drawable == null || viewWidth == 0 || viewHeight == 0) {
			return;
		}
		RectF source = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		RectF target = new RectF(0, 0, viewWidth, viewHeight);
		// CENTER scales uniformly so the whole image fits, then centers it in the leftover space.
		baseMatrix.setRectToRect(source, target, Matrix.ScaleToFit.CENTER);
		checkAndDisplayMatrix();
	}

	/** 拖动不越过图片边缘，图片小于控件时居中 */
	private void checkAndDisplayMatrix() {
		Drawable drawable = getDrawable();
		if (drawable != null) {
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
			RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			float deltaX = 0;
			float deltaY = 0;
			int viewWidth = getWidth();
			int viewHeight = getHeight();
			if (rect.width() <= viewWidth) {
				// Example: view 1080 wide, image mapped to 800 wide with left at 100 gives deltaX
				// = (1080 - 800) / 2 - 100 = 40, moving left to 140.
				deltaX = (viewWidth - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				// An image wider than the view with a gap on one side is shifted so that edge
				// meets the view's border.
				deltaX = -rect.left;
			} else if (rect.right < viewWidth) {
				deltaX = viewWidth - rect.right;
			}
			if (rect.height() <= viewHeight) {
				deltaY = (viewHeight - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				deltaY = -rect.top;
			} else if (rect.bottom < viewHeight) {
				deltaY = viewHeight - rect.bottom;
			}
			// The correction goes into suppMatrix so later gestures start from the corrected
			// position, and drawMatrix is rebuilt to include it.
			suppMatrix.postTranslate(deltaX, deltaY);
			drawMatrix.set(baseMatrix);
			drawMatrix.postConcat(suppMatrix);
		}
		setImageMatrix(drawMatrix);
	}
}
