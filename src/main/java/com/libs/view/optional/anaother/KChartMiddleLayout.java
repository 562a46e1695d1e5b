/*
 * Builds the strip under a K-line chart: a left area with a period-switch button and a row of
 * coloured indicator values, and a hidden right strip with two press-and-hold arrows that move the
 * chart through the holder. It also builds a popup of five minute periods and keeps the current
 * KLinePeriod. The holder set through setHolder is shared state: the arrow touches call it, and
 * readLookFaceColor asks it whether night colours apply. setIndexDetailViewData stores the value
 * and colour arrays that the inner IndexCurrentDetailView reads each time it draws.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class KChartMiddleLayout extends LinearLayout implements View.OnClickListener {

	private FrameLayout mLeftLayout; // 指标，均线明细层及指标点击操作项层（上）
	private LinearLayout mRightLayout;

	private IndexCurrentDetailView mParamView; // 图形指标明细
	/**
	 * Fixed-width box at the left edge of mLeftLayout that holds mParamSwitchButton and a down
	 * arrow; its background carries the switch-button colour.
	 */
	private RelativeLayout mParamSwitchGroup;
	private TextView mParamSwitchButton;
	private LinearLayout mMinPeriodLayout; // 选择时间选项
	private PopupWindow mPopup; // 弹出窗口

	/**
	 * Solid arrows inside the two press-and-hold groups of mRightLayout; readLookFaceColor
	 * recolours them once they exist.
	 */
	private ArrawView mLeftImageView;
	private ArrawView mRightImageView;

	private int mParamSwitchButtonBgColor;
	private int mSwitchButtonTextColor;

	private int mTextColor = 0xff222222;

	private KChartContainer mHolder; // 当前总持有对象
	/**
	 * Until setKLinePeriodValue is called, getKLinePeriodValue returns 7, the code of PERIOD_DAY.
	 */
	private KLinePeriod mPeriodType = KLinePeriod.PERIOD_DAY; // 当前周期类别

	/**
	 * Read by index 0 to 4 in initMinutePeriodLayout, which gives each row a KLinePeriod tag in
	 * the same order.
	 */
	private String[] mMinPeriodArray = new String[] { "1分钟", "5分钟", "15分钟",
			"30分钟", "60分钟" }; // 分钟周期选项

	private int mDip1 = FunctionHelper.dp2pxInt(1);
	private int mDip10 = FunctionHelper.dp2pxInt(10);
	private int mDip50 = FunctionHelper.dp2pxInt(50);

	/**
	 * Each row is drawn as element [0] followed by [1], in the colour at the same index of
	 * mCurrentIndexColor, so that array needs at least as many entries.
	 */
	private String[][] mCurrentIndexValues; // 点量的指标明细值
	private int[] mCurrentIndexColor; // 点量的指标明细颜色
	private int dip20 = FunctionHelper.dp2pxInt(20);
	private int dip5 = FunctionHelper.dp2pxInt(5);
	private int dip1 = FunctionHelper.dp2pxInt(1);
	private int dip2 = FunctionHelper.dp2pxInt(2);
	private int dip25 = FunctionHelper.dp2pxInt(25);
	private int dip12 = FunctionHelper.dp2pxInt(12);
	private int dip10 = FunctionHelper.dp2pxInt(10);

	/**
	 * These defaults match the night palette; readLookFaceColor overwrites all six from the
	 * holder's mode.
	 */
	private int mParamViewBgColor = 0xff2e3137;
	private int mButtonTextColor = 0xffadadad;
	private int mButtonSelectedBgColor = 0xff323543;
	private int mPopWindowTextColor = 0xffadadad;
	private int mDivideLineColor = 0xff3a3a3b;
	private int mMinPopWindowDividerColor = 0xff4a4e57;

	public KChartMiddleLayout(Context context) {
		super(context);
		// mContext is assigned before init because init uses it to create mParamSwitchButton.
		mContext = context;
		init(context);
	}

	private Context mContext;

	private void init(Context context) {
		// At this point there is no holder and no child view, so this call only loads the day
		// palette into the fields; the call at the end of init applies it to the views.
		readLookFaceColor();
		setOrientation(HORIZONTAL);

		mLeftLayout = new FrameLayout(context);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(0,
				LayoutParams.MATCH_PARENT, 1f);
		// Zero width with weight 1 gives the left area all the width left over after the
		// wrap-content right strip.
		addView(mLeftLayout, llp);

		mRightLayout = new LinearLayout(context);
		mRightLayout.setOrientation(LinearLayout.HORIZONTAL);
		LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		addView(mRightLayout, llp1);

		mParamView = new IndexCurrentDetailView(context);
		mParamView.setVisibility(VISIBLE);
		FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The margin starts the value row just past the switch group, which is nine dip5 units
		// wide, plus a dip2 gap, so the two do not overlap in the FrameLayout.
		flp.leftMargin = dip2 + 9 * dip5;
		mLeftLayout.addView(mParamView, flp);

		mParamSwitchGroup = new RelativeLayout(context);
		FrameLayout.LayoutParams flp1 = new FrameLayout.LayoutParams(
				9 * dip5, LayoutParams.MATCH_PARENT);
		flp1.gravity = Gravity.CENTER_VERTICAL | Gravity.LEFT;
		flp1.topMargin = dip2;
		flp1.bottomMargin = dip2;
		mLeftLayout.addView(mParamSwitchGroup, flp1);

		// 画按钮类型
		mParamSwitchButton = new TextView(mContext);
		mParamSwitchButton.setGravity(Gravity.CENTER);
		mParamSwitchButton.setSingleLine();
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				7 * dip5, LayoutParams.MATCH_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		mParamSwitchGroup.addView(mParamSwitchButton, rlp);

		ArrawView arrawView = new ArrawView(context);
		arrawView.setType(ArrawView.ArrawType.ARRAW_DOWN);
		arrawView.setColor(0xffffffff);
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(
				FunctionHelper.dp2pxInt(9), FunctionHelper.dp2pxInt(6));
		rlp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp1.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp1.rightMargin = dip2;
		mParamSwitchGroup.addView(arrawView, rlp1);

		final RelativeLayout leftGroup = new RelativeLayout(context);
		LinearLayout.LayoutParams llp2 = new LinearLayout.LayoutParams(
				7 * dip5, LayoutParams.MATCH_PARENT);
		llp2.leftMargin = 2 * dip2;
		mRightLayout.addView(leftGroup, llp2);
		// The arrow strip starts GONE and this class never makes it visible, so it takes no width
		// until another caller shows it.
		mRightLayout.setVisibility(GONE);
		mLeftImageView = new ArrawView(context);
		mLeftImageView.setColor(0xff444444);
		mLeftImageView.setType(ArrawView.ArrawType.ARRAW_LEFT_SOLID);
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(
				3 * dip5, 4 * dip5);
		rlp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		leftGroup.addView(mLeftImageView, rlp2);
		Button mLeftBtn = new Button(context);
		mLeftBtn.setBackgroundColor(Color.TRANSPARENT);
		// ACTION_DOWN starts moving the chart toward older bars and UP or CANCEL stops it.
		// Returning false lets the Button still handle the event. mHolder must be set before the
		// first touch.
		mLeftBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					mHolder.moveKlineToOld();
				}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					mHolder.cancelMoveKline();
				}
					break;
				}
				return false;
			}
		});
		RelativeLayout.LayoutParams rlp3 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		rlp3.addRule(RelativeLayout.CENTER_IN_PARENT);
		leftGroup.addView(mLeftBtn, rlp3);

		final RelativeLayout rightGroup = new RelativeLayout(context);
		LinearLayout.LayoutParams llp3 = new LinearLayout.LayoutParams(
				7 * dip5, LayoutParams.MATCH_PARENT);
		llp3.leftMargin = 4 * dip2;
		llp3.rightMargin = 2 * dip2;
		mRightLayout.addView(rightGroup, llp3);

		mRightImageView = new ArrawView(context);
		mRightImageView.setColor(0xff444444);
		mRightImageView.setType(ArrawView.ArrawType.ARRAW_RIGHT_SOLID);
		RelativeLayout.LayoutParams rlp4 = new RelativeLayout.LayoutParams(
				3 * dip5, 4 * dip5);
		rlp4.addRule(RelativeLayout.CENTER_IN_PARENT);
		rightGroup.addView(mRightImageView, rlp4);
		Button mRightBtn = new Button(context);
		mRightBtn.setBackgroundColor(Color.TRANSPARENT);
		// Mirrors the left button but moves toward newer bars.
		mRightBtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				switch (motionEvent.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					mHolder.moveKlineToNew();
				}
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL: {
					mHolder.cancelMoveKline();
				}
					break;
				}
				return false;
			}
		});

		RelativeLayout.LayoutParams rlp5 = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		rlp5.addRule(RelativeLayout.CENTER_IN_PARENT);
		rightGroup.addView(mRightBtn, rlp5);

		initMinutePeriodLayout(context);

		// Now that the views and arrows exist, this second call applies the palette to them.
		readLookFaceColor();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Only reacts when a dimension actually changed to a non-zero value.
		if ((h > 0 && h != oldh) || (w > 0 && w != oldw)) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mLeftLayout
					.getLayoutParams();
			boolean change = false;
			FrameLayout.LayoutParams layoutParams;
			// Orientation 1 is Configuration.ORIENTATION_PORTRAIT. Portrait uses weight 4 and any
			// other orientation uses 8. change stays false when the weight already matches, so a
			// resize within the same orientation skips the re-measure.
			if (lp.weight != 4
					&& getResources().getConfiguration().orientation == 1) {
				change = true;
				lp.weight = 4;
				layoutParams = (FrameLayout.LayoutParams) mParamView
						.getLayoutParams();
			} else if (lp.weight != 8
					&& getResources().getConfiguration().orientation != 1) {
				change = true;
				lp.weight = 8;
				layoutParams = (FrameLayout.LayoutParams) mParamView
						.getLayoutParams();
			}
			if (change) {
				// The popup was placed against the old geometry, so it is dismissed before the
				// layout changes.
				if (mPopup != null && mPopup.isShowing()) {
					mPopup.dismiss();
				}
				// Re-measures at the new exact size so the updated weight takes effect.
				int widthMeasureSpec = MeasureSpec.makeMeasureSpec(w,
						MeasureSpec.EXACTLY);
				int heightMeasureSpec = MeasureSpec.makeMeasureSpec(h,
						MeasureSpec.EXACTLY);
				measure(widthMeasureSpec, heightMeasureSpec);
			}
		}
	}

	/**
	 * Text colour is read when the row is created, so later palette changes in readLookFaceColor
	 * do not reach the popup rows.
	 */
	private TextView creatMinTextView(Context context) {
		TextView textView = new TextView(context);
		textView.setTextColor(this.mPopWindowTextColor);
		textView.setTextSize(12);
		textView.setGravity(Gravity.CENTER);
		return textView;
	}

	private void initMinutePeriodLayout(Context context) {
		Resources res = this.getResources();
		int dp12 = FunctionHelper.dp2pxInt(12);
		int dp2 = FunctionHelper.dp2pxInt(2);
		mMinPeriodLayout = new LinearLayout(context);
		mMinPeriodLayout.setOrientation(LinearLayout.VERTICAL);
		mMinPeriodLayout.setGravity(Gravity.CENTER);

		LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(dp12,
				mDip10);

		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setBackgroundColor(0xffe7eff5);

		// Five passes, one for each entry of mMinPeriodArray.
		for (int i = 0; i < 5; i++) {
			TextView textView = creatMinTextView(context);
			textView.setText(mMinPeriodArray[i]);

			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
					mDip10 * 6 + mDip10 / 2, mDip10 * 4);
			contentLayout.addView(textView, llp);
			textView.setOnClickListener(this);

			// Row i gets the tag PERIOD_MIN_1, _5, _15, _30 or _60, in the same order as the
			// labels.
			if (i == 0) {
				textView.setTag(KLinePeriod.PERIOD_MIN_1);
			} else if (i == 1) {
				textView.setTag(KLinePeriod.PERIOD_MIN_5);
			} else if (i == 2) {
				textView.setTag(KLinePeriod.PERIOD_MIN_15);
			} else if (i == 3) {
				textView.setTag(KLinePeriod.PERIOD_MIN_30);
			} else if (i == 4) {
				textView.setTag(KLinePeriod.PERIOD_MIN_60);
			}

			// Dividers go only between rows, so five rows get four.
			if (i < 4) {
				View view = new View(context);
				view.setBackgroundColor(mMinPopWindowDividerColor);
				LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
						LayoutParams.MATCH_PARENT, mDip1);
				contentLayout.addView(view, llp1);
			}
		}
		// The container is fixed at 20 mDip10 tall, the sum of the five 4-mDip10 rows.
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(mDip10
				* 6 + mDip10 / 2, mDip10 * 20);
		mMinPeriodLayout.addView(contentLayout, llp);

		mPopup = new PopupWindow(mMinPeriodLayout);

		mPopup.setWidth(LayoutParams.WRAP_CONTENT);
		mPopup.setHeight(LayoutParams.WRAP_CONTENT);
		// A background drawable combined with outside-touchable and focusable lets a touch outside
		// the popup, or the back key, close it.
		mPopup.setOutsideTouchable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(0x00000000));
		mPopup.setFocusable(true);
	}

	/**
	 * 获取K线周期性值（整颗值）
	 */
	public int getKLinePeriodValue() {
		// Returns the enum's fixed code; for example, PERIOD_DAY gives 7.
		return mPeriodType.getValue();
	}

	public KLinePeriod getKLinePeriod() {
		return mPeriodType;
	}

	/**
	 * 设置K线周期
	 * 
	 * @param periodType
	 * @param isForce
	 */
	public void setKLinePeriodValue(KLinePeriod periodType, boolean isForce) {
		// Only stores the period; nothing is redrawn and the popup is not updated. When isForce is
		// true the same value is simply written again.
		if (this.mPeriodType != periodType || isForce) {
			this.mPeriodType = periodType;
		}
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * 设置指标图层的Holder对象
	 * 
	 * @param holder
	 *            (KChartContainer)
	 */
	public void setHolder(KChartContainer holder) {
		this.mHolder = holder;
	}

	/**
	 * 设置指标明细View是否可见（两种情况均保持可见）
	 * 
	 * @param visibility
	 *            (boolean)
	 */
	public void setIndexDetailViewVisible(boolean visibility) {
		if (visibility) {
			mParamView.setVisibility(View.VISIBLE);
			mParamSwitchButton.setVisibility(View.VISIBLE);
		} else {
			mParamView.setVisibility(View.VISIBLE);
			mParamSwitchButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置指标明细数据及颜色
	 * 
	 * @param values
	 *            (String[][])
	 */
	public void setIndexDetailViewData(String[][] values, int[] colors) {
		// Both arrays are kept by reference and read again in IndexCurrentDetailView.onDraw, which
		// invalidate schedules.
		this.mCurrentIndexValues = values;
		this.mCurrentIndexColor = colors;
		mParamView.invalidate();
	}

	/**
	 * 指标参数view
	 */
	private class IndexCurrentDetailView extends View {

		private Rect mRect = new Rect();
		private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		/**
		 * 文本大小
		 */
		private int mTextSize = FunctionHelper.sp2pxInt(12);

		/**
		 * 构造方法
		 * 
		 * @param context
		 *            (Context)
		 */
		public IndexCurrentDetailView(Context context) {
			super(context);
			mPaint.setTextSize(mTextSize);
			mPaint.setTextAlign(Paint.Align.LEFT);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.save();

			// With a null or empty value array only the background is drawn.
			if (mCurrentIndexValues != null && mCurrentIndexValues.length > 0) {
				int textSize = this.mTextSize;
				mPaint.setTextSize(textSize);
				// yTmp is the top of the text box, centred in the height less 2px. The baseline is
				// yTmp minus the negative ascent. For example, height 40 and size 24 give a yTmp
				// of 7.
				int yTmp = (getHeight() - 2 - textSize) >> 1;
				int xTmp = getPaddingLeft() + 3;

				StringBuffer all = new StringBuffer();
				for (String[] strs : mCurrentIndexValues) {
					all.append(strs[0] + strs[1]);
				}
				// The width is estimated as the bounds of all entries joined into one string plus
				// half an mDip10 per gap; for example, three entries add 2 x mDip10/2.
				mPaint.getTextBounds(all.toString(), 0, all.length(), mRect);
				// 文字总宽超出时逐步缩小字号
				int strWidth = mRect.width() + mDip10 / 2
						* (mCurrentIndexValues.length - 1);
				// Shrinks by 1px at a time until the text fits or the size reaches 1px. The next loop, however, advances
				// by a full mDip10 per item, so the drawn row is wider than this estimate.
				while (strWidth >= getWidth() && textSize > 1) {
					// The paint keeps this smaller size for the drawing loop below.
					textSize--;
					mPaint.setTextSize(textSize);
					mPaint.getTextBounds(all.toString(), 0, all.length(), mRect);
					strWidth = mRect.width() + mDip10 / 2
							* (mCurrentIndexValues.length - 1);
				}
				for (int i = 0; i < mCurrentIndexValues.length; i++) {
					String str = mCurrentIndexValues[i][0]
							+ mCurrentIndexValues[i][1];
					// The colour is picked by the same index as the row.
					mPaint.setColor(mCurrentIndexColor[i]);
					canvas.drawText(str, xTmp, yTmp - mPaint.getFontMetrics().ascent, mPaint); // 绘制点量

					mPaint.getTextBounds(str, 0, str.length(), mRect);
					int w = mRect.width();
					// The next entry starts after this one's measured width plus one mDip10 gap.
					xTmp += (mDip10 + w);
				}
			}

			canvas.restore();
		}
	}

	public void setMoveResource(int left, int right, int bgColor) {
		if (this.mLeftImageView != null && this.mRightImageView != null) {
			// Only the strip background is applied, and only once both arrow views exist.
			mRightLayout.setBackgroundColor(bgColor);
		}
	}

	public static enum KLinePeriod {
		/**
		 * Codes 1 to 13 follow declaration order, with PERIOD_HOUR_2 last at 13.
		 */
		PERIOD_MIN_1(1), PERIOD_MIN_5(2), PERIOD_MIN_15(3), PERIOD_MIN_30(4), PERIOD_MIN_60(
				5), PERIOD_HOUR_4(6), PERIOD_DAY(7), PERIOD_WEEK(8), PERIOD_MONTH(
				9), PERIOD_QUARTER(10), PERIOD_YEAR_HALF(11), PERIOD_YEAR(12), PERIOD_HOUR_2(
				13);

		KLinePeriod(int value) {
			this.mValue = value;
		}

		private int mValue;

		public int getValue() {
			return mValue;
		}
	}

	public TextView getParamSwitchButton(){
		return mParamSwitchButton;
	}

	public void readLookFaceColor() {
		 // The night palette applies only when a holder is set and reports night; with no holder
		 // the day palette is used.
		 if (mHolder != null && mHolder.isNight()) {
			mParamViewBgColor = 0xff2e3137;
			mButtonTextColor = 0xffadadad;
			mButtonSelectedBgColor = 0xff323543;
			mPopWindowTextColor = 0xffadadad;
			mDivideLineColor = 0xffd6d6d6;
			mMinPopWindowDividerColor = 0xff4a4e57;
			mTextColor = 0xfff3f3f3;

			mParamSwitchButtonBgColor = 0xff1b7bb8;
			mSwitchButtonTextColor = Color.WHITE;
			// Null checks are needed because init calls this method before the arrows are created.
			if (mLeftImageView != null && mRightImageView != null) {
				mLeftImageView.setColor(Color.WHITE);
				mRightImageView.setColor(Color.WHITE);
			}
		} else {
			mParamViewBgColor = Color.WHITE;
			mButtonTextColor = 0xff222222;
			mButtonSelectedBgColor = 0xffe0e8f7;
			mPopWindowTextColor = 0xff222222;
			mDivideLineColor = 0xffd6d6d6;
			mMinPopWindowDividerColor = 0xffc8c8c8;
			mTextColor = 0xff222222;

			
			mParamSwitchButtonBgColor = 0xff1b7bb8;
			mSwitchButtonTextColor = Color.WHITE;
			if (mLeftImageView != null && mRightImageView != null) {
				mLeftImageView.setColor(0xff858c93);
				mRightImageView.setColor(0xff858c93);
			}
		}
		// The button and its group are created together, so checking the button also guards the
		// group.
		if(mParamSwitchButton != null) {
			mParamSwitchGroup.setBackgroundColor(mParamSwitchButtonBgColor);
			mParamSwitchButton.setTextColor(mSwitchButtonTextColor);
		}
		if(mParamView!=null){
			mParamView.setBackgroundColor(mParamViewBgColor);
		}
	}
}
