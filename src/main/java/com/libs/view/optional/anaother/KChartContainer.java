/*
 * Builds and drives a scrollable, zoomable candlestick chart entirely in code: a top average-value
 * strip, a main candle pane with hold-to-scroll arrows, a middle strip holding the indicator
 * switch button, a lower indicator pane, and begin/end time labels. Each custom child view gets
 * this container as its holder. The bars live in the holder's data model; this class keeps only
 * the window onto them (the model's offset plus mFullWidthContainKLineSize bars of mKLineWidth
 * pixels) and the cursor position mScreenIndex. Zoom, drag and the arrow runnables move that
 * window, ask the holder for older bars when it nears the start, and then call updateView so the
 * children redraw. updateCurrentIndexData fills the moving averages and the indicator chosen by
 * mIndexModel into fixed-scale arrays that the children read through getters. Methods such as
 * initViewData use mHolder without a null check, so setHolder must be called first.
 */
package com.libs.view.optional.anaother;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.libs.view.optional.anaother.KChartMiddleLayout.KLinePeriod;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * K线容器控件,包含所有K线画图控件
 */
public class KChartContainer extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {

	private int mTextColor = 0xFF222222;
	private ActivityHolder mHolder;
	private Typeface fontFace;
	private KChartContentLayout mKChartContentLayout;
	private KChartAverageView mKChartAverageView;

	private Context mContext;

	private int mHeight, mWidth;
	public boolean isDisplayZhenFu = false;

	private TextView mChangeOrientationView;
	private TextView mBeginTimeView, mEndTimeView;

	private PopupWindow mPopup;

	private RelativeLayout mIndexParamPopupLayout;
	private LinearLayout mIndexParamPopupLayoutLand;
	private LinearLayout mIndexParamPopupLayoutLandOther;

	private FrameLayout mParamViewLayout;
	private KChartParamView mKChartParamView;
	private KChartParamReduView mKChartParamReduView;
	private int mPopupHeight;

	private KChartMoveLineView mKChartMoveLineView;

	private TextView mParamSwitchButton;// 技术指标切换按钮
	private ImageView mLeftImageView;// 按住左移的箭头
	private ImageView mRightImageView;// 按住右移的箭头

	private String[] mParamIndexNames = { "成交量", "MACD", "KDJ", "RSI", "BIAS", "CCI", "W&R", "BOLL", "DMA", "热度", "DMI", "EXPMA", "ENE" };

	private int cpColor = 0xFF858C93;

	private int mDefaultKLineWidth = FunctionHelper.dp2pxInt(5);// 标准的K线宽度
	/**
	 * Current candle width in pixels. resetKLineWidth sets it back to mDefaultKLineWidth, and each
	 * zoom step moves it by one pixel. It grows only while below getWidth() / 30 and shrinks only
	 * while above two dp.
	 */
	private int mKLineWidth;// K线宽度
	private int dip20 = FunctionHelper.dp2pxInt(20);
	private int dip15 = FunctionHelper.dp2pxInt(15);
	private int dip5 = FunctionHelper.dp2pxInt(5);
	private int dip1 = FunctionHelper.dp2pxInt(1);
	private int dip2 = FunctionHelper.dp2pxInt(2);
	private int dip25 = FunctionHelper.dp2pxInt(25);
	private int dip12 = FunctionHelper.dp2pxInt(12);
	private int dip10 = FunctionHelper.dp2pxInt(10);
	/**
	 * Index into mParamIndexNames selecting the lower-pane indicator, from 0 to 12;
	 * updateCurrentIndexData switches on this value. Type 9 is shown through mKChartParamReduView
	 * and is never stored here by changeIndexModelType.
	 */
	private int mIndexModel = 0;//切换时记录

	/**
	 * Equals (getWidth() - 6) / mKLineWidth. For example, a 1086 px wide view with 10 px candles
	 * holds 108 bars.
	 */
	private int mFullWidthContainKLineSize;// 当前屏幕范围容纳满画面的K线数量

	/**
	 * Default periods for the volume averages; doAvg replaces them with KChartParamManager's VOL
	 * params.
	 */
	private int[] mAvgs = new int[] { 5, 10 };
	private int[] mMAs = new int[] { 5, 10, 20 };

	/**
	 * One row per bar in kData and one column per MA period, holding closes multiplied by 10. Rows
	 * before a period's first full window stay 0.
	 */
	private long[][] mAvgPrice;
	private long[][] mAvgVol;
	private int[] mAvgsColors = { Color.WHITE, 0xFFF9C201, 0xFFFF00FF, 0xFF00FF00, 0xFF3E6AC5, 0xFFC67710 };
	private int mUpColor = 0xFFEB1A28;
	private int mDownColor = 0xFF4CA92A;
	private int mKlineRightPartColor = 0xFFFF0000;
	private int mMoveLineColor = 0xFFFFFFFF;
	private int mPopupWindowTextColor = 0xFFADADAD;
	private int mKchartParamDetailColor = 0xB3000000;

	private int[][] mBoll;
	private double[][] mMacd;
	private int[][] mKdj;
	private int[][] mRsi;
	private int[][] mBias;
	private int[] mCci;
	private int[][] mWr;
	private int[][] mDma;
	private double[][] mDmi;
	private double[][] mEXPMA;

	private double[][] mENE;

	/**
	 * Cursor position counted from the first visible bar, not from the start of kData. A value of
	 * -1 means no cursor; setMoveViewVisibility and the period-change paths reset it to -1.
	 */
	private int mScreenIndex = -1;

	private KChartMiddleLayout mKChartMiddleLayout;
	private KChartLineView mKChartLineView;
	private DisplayModel mDisplayModel = DisplayModel.NORMAL;

	/** 表格在当前意义下的详细数据 **/
	private KChartMoveLineDetailTimeView mKChartMoveLineDetailTimeView;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	private DateFormat format = new SimpleDateFormat("yyyy/MM/dd");

	private int mChangeOrientationViewBg = 0x8F666666;
	private int mChangeOrientationViewTextColor = 0xFF11141A;

	public KChartContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public KChartContainer(Context context) {
		super(context);
		init(context);
	}

	/**
	 * The order matters. readLookFaceColor runs before setContent, so its view null checks skip
	 * widgets that do not exist yet. mHolder is also still null at this point, so isNight()
	 * returns false and the day palette is always applied at construction; calling
	 * readLookFaceColor again after setHolder applies the night colours.
	 */
	private void init(Context context) {
		this.mContext = context;
		fontFace = Typeface.createFromAsset(context.getAssets(), "fonts/DIN-Medium.otf");
		readLookFaceColor();
		setContent();
		initPopupLayout(context);
	}

	/**
	 * Drops the cached indicator arrays and the cursor, then picks the starting indicator. If any
	 * of the three FunctionHelper checks on type, market or code holds, it starts on index 0
	 * (volume); otherwise it starts on 1 (MACD). After that it re-measures the candle width and
	 * forces a reload of the current period. It needs setHolder to have been called.
	 */
	public void initViewData() {
		mAvgPrice = null;
		mAvgVol = null;
		mBoll = null;
		mMacd = null;
		mKdj = null;
		mRsi = null;
		mBias = null;
		mCci = null;
		mWr = null;
		mDma = null;
		mScreenIndex = -1;
		if (mHolder.getDataModel() != null) {
			if (FunctionHelper.isHsStock(mHolder.getDataModel().getType(), FunctionHelper.getMarket(mHolder.getDataModel().getCode()))
					|| FunctionHelper.isDPIndex(mHolder.getDataModel().getCode()) || FunctionHelper.isFundStock(mHolder.getDataModel().getType())) {
				mIndexModel = 0;
			} else {
				mIndexModel = 1;
			}
			layoutAsNeeded();
			setKLinePeriodValue(getKLinePeriod(), true);
		}
	}

	/**
	 * Builds a vertical root column inset 2dp on each side: the fixed 15dp average strip, the
	 * chart content area, and the time row. The content area has weight 1 with zero height, so it
	 * takes whatever height the other two rows leave.
	 */
	private void setContent() {
		mKLineWidth = mDefaultKLineWidth;

		//容器主layout
		LinearLayout rootView = new LinearLayout(mContext);
		rootView.setOrientation(LinearLayout.VERTICAL);
		LayoutParams flp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		//容器主layout左右留间距
		flp.leftMargin = dip2;
		flp.rightMargin = dip2;
		this.addView(rootView, flp);

		//增加顶部 数值大view
		mKChartAverageView = new KChartAverageView(mContext);
		rootView.addView(mKChartAverageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip15));
		mKChartAverageView.setHolder(this);

		//k线的content
		FrameLayout mKChartContent = new FrameLayout(mContext);
		rootView.addView(mKChartContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));

		setKChartContentLayout(mKChartContent);

		//时间区域
		RelativeLayout timeLayout = new RelativeLayout(mContext);
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		rootView.addView(timeLayout, llp);

		setTimeLayout(timeLayout);

		setChangeOrientationView();

		FrameLayout.LayoutParams flp1 = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		flp1.gravity = Gravity.BOTTOM | Gravity.LEFT;
		flp1.bottomMargin = timeLayout.getMeasuredHeight();
		onFinishInflate();
	}

	private void setKChartContentLayout(FrameLayout mKChartContent) {
		//K线内容view
		mKChartContentLayout = new KChartContentLayout(mContext);
		mKChartContent.addView(mKChartContentLayout, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mKChartContentLayout.setHolder(this);
		//设置k线内容部分
		setKChartContentLayout(mKChartContentLayout);

		//手势区域
		mKChartMoveLineView = new KChartMoveLineView(mContext);
		mKChartMoveLineView.setVisibility(View.INVISIBLE);
		FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Added after the content layout, so the FrameLayout draws this cursor overlay on top of
		// the charts. It stays invisible until a long press turns on cursor mode.
		mKChartContent.addView(mKChartMoveLineView, layoutParams2);
		mKChartMoveLineView.setHolder(this);
	}

	private void setKChartContentLayout(KChartContentLayout mKChartContentLayout) {
		//k值边框内包括k线、中部views、曲线图
		RelativeLayout kChartLineViewLayer = new RelativeLayout(mContext);
		// With weight 2 here and weight 1 for mParamViewLayout, the main candle pane gets two
		// thirds of the height left after the fixed 20dp middle strip, and the indicator pane gets
		// the remaining third.
		mKChartContentLayout.addView(kChartLineViewLayer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 2));
		// k线分布图
		mKChartLineView = new KChartLineView(mContext);
		mKChartLineView.setOnClickListener(this);
		mKChartLineView.setOnLongClickListener(this);
		mKChartLineView.setPadding(0, 0, 0, 0);
		mKChartLineView.setHolder(this);
		kChartLineViewLayer.addView(mKChartLineView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		mLeftImageView = new ImageView(mContext);
		mLeftImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mLeftImageView.setImageResource(R.drawable.kline_move_left);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(dip5 * 3, dip5 * 4);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// Both arrows are 15x20dp and pinned to the bottom-right of the candle pane. The left one
		// sits 50dp from the right edge and the right one 15dp, so they appear side by side.
		rlp.rightMargin = dip5 * 10;
		kChartLineViewLayer.addView(mLeftImageView, rlp);
		// Press-and-hold scrolling. ACTION_DOWN starts the repeating runnable and UP or CANCEL
		// stops it. Returning true keeps this view as the touch target, so the UP that stops the
		// repeat is delivered here.
		mLeftImageView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					moveKlineToOld();
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					cancelMoveKline();
					break;
				}
				return true;
			}
		});
		mRightImageView = new ImageView(mContext);
		mRightImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		mRightImageView.setImageResource(R.drawable.kline_move_right);
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(dip5 * 3, dip5 * 4);
		rlp1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		rlp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		rlp1.rightMargin = dip5 * 3;
		kChartLineViewLayer.addView(mRightImageView, rlp1);
		mRightImageView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					moveKlineToNew();
					break;
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP:
					cancelMoveKline();
					break;
				}
				return true;
			}
		});
		mKChartMiddleLayout = new KChartMiddleLayout(mContext);
		mKChartContentLayout.addView(mKChartMiddleLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dip20));
		mKChartMiddleLayout.setHolder(this);

		//设置mKChartMiddleLayout
		mParamSwitchButton = mKChartMiddleLayout.getParamSwitchButton();
		// The switch button starts on the first indicator name and routes clicks to onClick, which
		// asks the holder to show the indicator menu.
		setmKChartMiddleLayout(mKChartMiddleLayout);

		mParamViewLayout = new FrameLayout(mContext);
		mKChartContentLayout.addView(mParamViewLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		setParamViewLayout(mParamViewLayout);
	}

	private void setmKChartMiddleLayout(KChartMiddleLayout mKChartMiddleLayout) {
		mParamSwitchButton.setTextSize(10);
		mParamSwitchButton.setText(mParamIndexNames[0]);
		mParamSwitchButton.setOnClickListener(this);
	}

	private void setParamViewLayout(FrameLayout mParamViewLayout) {
		// 缩减型K线参数view
		mKChartParamReduView = new KChartParamReduView(mContext);
		mParamViewLayout.addView(mKChartParamReduView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mKChartParamReduView.setHolder(this);
		mKChartParamReduView.setPadding(0, 0, 0, 0);
		mKChartParamReduView.setOnClickListener(this);
		mKChartParamReduView.setOnLongClickListener(this);
		// This alternative pane starts hidden. changeIndexModelType shows it only for type 9 in
		// the day period, and setKLinePeriodValue hides it again.
		mKChartParamReduView.setVisibility(View.INVISIBLE);
		// K线指标view
		mKChartParamView = new KChartParamView(mContext);
		mParamViewLayout.addView(mKChartParamView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mKChartParamView.setHolder(this);
		mKChartParamView.setPadding(0, 0, 0, 0);
		mKChartParamView.setOnClickListener(this);
		mKChartParamView.setOnLongClickListener(this);
	}

	private void setTimeLayout(RelativeLayout timeLayout) {
		mBeginTimeView = new TextView(mContext);
		mBeginTimeView.setTextColor(mTextColor);
		mBeginTimeView.setTextSize(8F);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		timeLayout.addView(mBeginTimeView, rlp);

		mEndTimeView = new TextView(mContext);
		mEndTimeView.setTextColor(mTextColor);
		mEndTimeView.setTextSize(8);
		RelativeLayout.LayoutParams rlp1 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		timeLayout.addView(mEndTimeView, rlp1);

		timeLayout.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

		// The detail time view overlaps the begin/end labels in the same row.
		// setMoveViewVisibility shows one or the other depending on cursor mode.
		mKChartMoveLineDetailTimeView = new KChartMoveLineDetailTimeView(mContext);
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, FunctionHelper.dp2pxInt(11));
		mKChartMoveLineDetailTimeView.setVisibility(View.INVISIBLE);
		mKChartMoveLineDetailTimeView.setHolder(this);
		timeLayout.addView(mKChartMoveLineDetailTimeView, rlp2);
	}

	/**
	 * 横屏切换按钮
	 */
	private void setChangeOrientationView() {
		mChangeOrientationView = new TextView(mContext);
		mChangeOrientationView.setId(mChangeOrientationView.hashCode());
		mChangeOrientationView.setBackgroundColor(mChangeOrientationViewBg);
		mChangeOrientationView.setTextColor(mChangeOrientationViewTextColor);
		mChangeOrientationView.setPadding(dip5, dip5, dip5, dip5);
		mChangeOrientationView.setTextSize(10);
		mChangeOrientationView.setText("横屏");
		mChangeOrientationView.setOnClickListener(this);
	}

	/**
	 * 返回指标当前参数,形如"(5,10)",无参数时返回空串
	 * @param type
	 * @return
	 */
	public String getCurrentParamSettings(String type) {
		// Looks up the parameter array for the given indicator name and joins it in parentheses.
		// For example, {5,10,20} becomes "(5,10,20)". Names without a branch here, such as "DMI"
		// or "ENE", return an empty string. An empty array gives "()".
		String result = "";
		int[] tmpRecords = null;
		if (type.equals("成交量")) {
			tmpRecords = KChartParamManager.getInstance().getVOLParams();
		} else if (type.equals("MACD")) {
			tmpRecords = KChartParamManager.getInstance().getMACDParams();
		} else if (type.equals("KDJ")) {
			tmpRecords = KChartParamManager.getInstance().getKDJParams();
		} else if (type.equals("RSI")) {
			tmpRecords = KChartParamManager.getInstance().getRSIParams();
		} else if (type.equals("BIAS")) {
			tmpRecords = KChartParamManager.getInstance().getBIASParams();
		} else if (type.equals("CCI")) {
			tmpRecords = KChartParamManager.getInstance().getCCIParams();
		} else if (type.equals("W&R")) {
			tmpRecords = KChartParamManager.getInstance().getWRParams();
		} else if (type.equals("BOLL")) {
			tmpRecords = KChartParamManager.getInstance().getBOLLParams();
		} else if (type.equals("DMA")) {
			tmpRecords = KChartParamManager.getInstance().getDMAParams();
		} else if (type.equals("MA")) {
			tmpRecords = KChartParamManager.getInstance().getMAParams();
		}

		StringBuffer sb = new StringBuffer();
		if (tmpRecords != null) {
			sb.append("(");
			for (int data : tmpRecords) {
				// The buffer has length 1 only while it holds just "(", so the first value gets no
				// leading comma and every later value gets one.
				if (sb.length() != 1) {
					sb.append(",");
				}
				sb.append(data);
			}
			sb.append(")");
			result = sb.toString();
		}

		return result;
	}

	/**
	 * 初始化横屏时的popup
	 * @param context
	 */
	private void initPopupLayout(Context context) {
		// 横屏时有2个popup布局
		initIndexParamPopupLandLayout(context);
		initIndexParamPopupLandOtherLayout(context);

		mPopup = new PopupWindow();
		mPopup.setWidth(LayoutParams.WRAP_CONTENT);
		mPopup.setHeight(LayoutParams.WRAP_CONTENT);
		mPopup.setOutsideTouchable(true);
		mPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		mPopup.setFocusable(true);
	}

	/**
	 * 初始化横屏时第一个popup
	 * @param context
	 */
	private void initIndexParamPopupLandLayout(Context context) {
		mIndexParamPopupLayoutLand = new LinearLayout(context);
		mIndexParamPopupLayoutLand.setOrientation(LinearLayout.VERTICAL);
		// 横屏时K线指标选择PopupWindow样式
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setBackgroundColor(0xFFE7EFF5);
		// A 4x4 grid of 50x30dp cells. The loop stops once index passes the last name, so with 13
		// names the first three rows are full and the fourth holds only index 12.
		for (int i = 0; i < 4; i++) {
			LinearLayout contentChildLayout = new LinearLayout(context);
			contentChildLayout.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < 4; j++) {
				int index = i * 4 + j;
				if (index > mParamIndexNames.length - 1) {
					break;
				}
				TextView textView = new TextView(context);
				textView.setTextColor(mPopupWindowTextColor);
				textView.setTextSize(12);
				textView.setGravity(Gravity.CENTER);
				textView.setText(mParamIndexNames[index]);
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(dip10 * 5, dip10 * 3);
				contentChildLayout.addView(textView, llp);
				textView.setOnClickListener(this);

				// Each tag packs a flag bit with the indicator index, and onClick decodes it. Only
				// indexes 0 to 8 get a tag, so clicks on the cells for indexes 9 to 12 find no tag
				// and are ignored.
				if (index == 0) {
					textView.setTag(0x20000000);
				} else if (index == 1) {
					textView.setTag(0x20000001);
				} else if (index == 2) {
					textView.setTag(0x20000002);
				} else if (index == 3) {
					textView.setTag(0x20000003);
				} else if (index == 4) {
					textView.setTag(0x20000004);
				} else if (index == 5) {
					textView.setTag(0x20000005);
				} else if (index == 6) {
					textView.setTag(0x20000006);
				} else if (index == 7) {//boll
					textView.setTag(0x20000007);
				} else if (index == 8) {//dma
					textView.setTag(0x20000008);
				}
			}
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(dip10 * 5 * 4, dip10 * 3);
			contentLayout.addView(contentChildLayout, llp);
		}
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(dip10 * 5 * 4, dip10 * 3 * 4);
		mIndexParamPopupLayoutLand.addView(contentLayout, llp);
	}

	/**
	 * 初始化横屏时第2个popup view 
	 * @param context
	 */
	private void initIndexParamPopupLandOtherLayout(Context context) {
		mIndexParamPopupLayoutLandOther = new LinearLayout(context);
		mIndexParamPopupLayoutLandOther.setOrientation(LinearLayout.VERTICAL);
		// 横屏时K线指标选择PopupWindow样式
		LinearLayout contentLayout = new LinearLayout(context);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		contentLayout.setGravity(Gravity.CENTER);
		contentLayout.setBackgroundColor(0xFFE7EFF5);
		for (int i = 0; i < 3; i++) {
			LinearLayout contentChildLayout = new LinearLayout(context);
			contentChildLayout.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < 4; j++) {
				int index = i * 4 + j;
				// Stops past mParamIndexNames.length - 3. With 13 names this lays out indexes 0 to
				// 10 in three rows, and the last row holds 8, 9 and 10.
				if (index > mParamIndexNames.length - 3) {
					break;
				}
				TextView textView = new TextView(context);
				textView.setTextColor(mPopupWindowTextColor);
				textView.setTextSize(12);
				textView.setGravity(Gravity.CENTER);
				textView.setText(mParamIndexNames[index]);
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(dip10 * 5, dip10 * 3);
				contentChildLayout.addView(textView, llp);
				textView.setOnClickListener(this);

				if (index == 0) {
					textView.setTag(0x20000000);
				} else if (index == 1) {
					textView.setTag(0x20000001);
				} else if (index == 2) {
					textView.setTag(0x20000002);
				} else if (index == 3) {
					textView.setTag(0x20000003);
				} else if (index == 4) {
					textView.setTag(0x20000004);
				} else if (index == 5) {
					textView.setTag(0x20000005);
				} else if (index == 6) {
					textView.setTag(0x20000006);
				} else if (index == 7) {//boll
					textView.setTag(0x20000007);
				} else if (index == 8) {//dma
					textView.setTag(0x20000008);
				}
			}
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(dip10 * 5 * 4, dip10 * 3);
			contentLayout.addView(contentChildLayout, llp);
		}
		LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(dip10 * 5 * 4, dip10 * 3 * 3);
		mIndexParamPopupLayoutLandOther.addView(contentLayout, llp);

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The && binds tighter than ||, so this reads as (height became positive and changed) or
		// (width became positive and changed). Any real resize dismisses an open popup and
		// re-measures the candle count.
		if (h > 0 && (h != oldh) || (w > 0 && w != oldw)) {
			mWidth = w;
			this.mHeight = h;

			if (mPopup != null && mPopup.isShowing()) {
				mPopup.dismiss();
			}
			layoutAsNeeded();
		}
	}

	private void layoutAsNeeded() {
		// The orientation button is visible only in portrait; landscape always hides it.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			mChangeOrientationView.setVisibility(View.VISIBLE);
		} else {
			//横屏时强制隐藏
			mChangeOrientationView.setVisibility(GONE);
		}

		resetKLineWidth();
	}

	/**
	 * 改变屏幕大小,改变标准K线宽度,改变整屏K线根数
	 */
	private void resetKLineWidth() {
		mKLineWidth = mDefaultKLineWidth;
		// The count is recomputed from the default width, so any zoom is lost. Only a change in
		// count moves the window to the newest bars and redraws; equal counts leave the offset
		// alone.
		int width = getWidth() - 6;
		int size = mFullWidthContainKLineSize;
		mFullWidthContainKLineSize = width / mKLineWidth;
		if (size != mFullWidthContainKLineSize) {
			// 如果宽度改变重置右边界
			resetKlineOffset();
			updateView();
		}
	}

	/**
	 * 重置K线数量,平移K线数据
	 */
	private void resetKlineOffset() {
		if (mHolder.getDataModel() != null) {
			int[][] mKlineData = mHolder.getDataModel().getKData();
			if (mKlineData != null && mKlineData.length > 0) {
				// Places the window on the newest full screen. For example, 300 bars and 108 per
				// screen give offset 192. With fewer bars than a screen the offset is 0.
				int offset = Math.max(0, mKlineData.length - mFullWidthContainKLineSize);
				setKLineOffset(offset);
			}
		}
	}

	private static final int MSG_REQUEST_PAST_KDATA = 0;

	/**
	 * Defers the request for older bars to a message, so repeated triggers collapse. Each request
	 * asks the holder using the current bar count, which tells it how many bars are already
	 * loaded.
	 */
	private Handler mPastHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_REQUEST_PAST_KDATA:
				// Drops any queued duplicate, so one request goes out per delivery.
				mPastHandler.removeMessages(MSG_REQUEST_PAST_KDATA);// 先删除
				if (mHolder != null && mHolder.getDataModel() != null) {
					mHolder.requestPastKData(mHolder.getDataModel().getKData() != null ? mHolder.getDataModel().getKData().length : 0);
				}

				break;

			default:
				break;
			}
		};
	};

	/**
	 * 显示起始时间及结束时间
	 */
	private void setBeginEndTime() {
		if (mHolder.getDataModel() != null) {
			int offset = mHolder.getDataModel().getKLineOffset();
			int[][] mKlineData = mHolder.getDataModel().getKData();
			if (mKlineData != null && mKlineData.length > 0) {
				int beginIndex, endIndex;
				// Works out which bars bound the visible window. With offset 192, 108 bars per
				// screen and 300 bars, the labels show bars 192 and 299. An offset of 0 labels the
				// first and last bar of the whole array. The end index is clamped so a window past
				// the data still ends on the last bar.
				if (offset == 0) {
					beginIndex = 0;
					endIndex = mKlineData.length - 1;
				} else {
					// 取offset为K线起始数据索引
					if (offset > mKlineData.length - 1) {
						beginIndex = 0;
					} else {
						beginIndex = offset;
					}
					if ((mFullWidthContainKLineSize + offset) > mKlineData.length) {
						endIndex = mKlineData.length - 1;
					} else {
						endIndex = mFullWidthContainKLineSize + offset - 1;
					}
				}

				int beginTime = mKlineData[beginIndex][0];
				int endTime = mKlineData[endIndex][0];

				getKLinePeriodValue();
				// Day, week and month bars store a yyyyMMdd integer, which is reformatted with
				// slashes. A ParseException leaves the previous label text in place. Other periods
				// are formatted by FunctionHelper.getDay.
				if (getKLinePeriod() == KChartMiddleLayout.KLinePeriod.PERIOD_DAY || getKLinePeriod() == KChartMiddleLayout.KLinePeriod.PERIOD_WEEK
						|| getKLinePeriod() == KChartMiddleLayout.KLinePeriod.PERIOD_MONTH) {
					try {
						Date date = dateFormat.parse(String.valueOf(beginTime));
						mBeginTimeView.setText(format.format(date));
					} catch (ParseException e) {
					}
					try {
						Date date = dateFormat.parse(String.valueOf(endTime));
						mEndTimeView.setText(format.format(date));
					} catch (ParseException e) {
					}
				} else {
					mBeginTimeView.setText(FunctionHelper.getDay(beginTime));
					mEndTimeView.setText(FunctionHelper.getDay(endTime));
				}
			} else {
				// A single space rather than an empty string blanks the label when there are no
				// bars.
				mBeginTimeView.setText(" ");
				mEndTimeView.setText(" ");
			}
		}
	}

	/**
	 * 点击屏幕，控制技术指标切换，popup指标选项
	 */
	@Override
	public void onClick(View v) {
		if (v == mKChartLineView) {
			if (mHolder != null && getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			}

		} else if (v == mParamSwitchButton) {
			// popup或者横屏切换选项
			mHolder.showKChartParaSelectMenu();
		} else if (v == mChangeOrientationView) {
			// Only the portrait button reaches this branch, because layoutAsNeeded hides it in
			// landscape.
			mHolder.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if (v instanceof TextView) {
			// 用于popup改在指标选项
			Object tag = v.getTag();
			if (tag != null) {
				// Decodes the popup cell tags. For example, 0x20000003 has the 0x20000000 flag
				// set, and its low 28 bits give 3, which selects RSI. Other TextViews whose tag
				// lacks the flag fall through untouched.
				int value = (Integer) tag;
				if ((value & 0x20000000) == 0x20000000) {
					int type = value & 0x0FFFFFFF;
					changeIndexModelType(type);
					mPopup.dismiss();
				}
			}

		}
	}

	public void changeIndexModelType(int type) {
		// Type 9 is accepted only for the day period; in any other period the call does nothing.
		// When accepted, it swaps in the reduced pane and detaches the switch button listener.
		// setKLinePeriodValue restores that listener.
		if (type == 9) {//当字段为9是热度指标
			if (getKLinePeriod() == KChartMiddleLayout.KLinePeriod.PERIOD_DAY) {
				mParamSwitchButton.setOnClickListener(null);
				//替代成热度选项view
				mKChartParamReduView.setVisibility(View.VISIBLE);
				mKChartParamView.setVisibility(View.INVISIBLE);//设置原页面隐藏,防止影响
				mParamSwitchButton.setText(mParamIndexNames[type]);
				updateCurrentIndexData(false);
				mKChartLineView.invalidate();
			}
		} else {
			// Every other type switches back to the normal indicator pane, stores the type, and
			// recomputes its data without moving the window.
			mKChartParamReduView.setVisibility(View.INVISIBLE);//设置热度界面隐藏防止影响
			mKChartParamView.setVisibility(View.VISIBLE);
			if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				mIndexModel = type;
				mParamSwitchButton.setText(mParamIndexNames[type]);
				updateCurrentIndexData(false);
			} else {
				mParamSwitchButton.setText(mParamIndexNames[type]);
				mIndexModel = type;
				updateCurrentIndexData(false);
			}
			mKChartLineView.invalidate();
		}
	}

	public static enum DisplayModel {
		NORMAL, CURSOR
	}

	public void setHolder(ActivityHolder holder) {
		this.mHolder = holder;
	}

	public StockData getDataModel() {
		return mHolder.getDataModel();
	}

	public int getKLinePeriodValue() {
		return mKChartMiddleLayout.getKLinePeriodValue();
	}

	public KLinePeriod getKLinePeriod() {
		return mKChartMiddleLayout != null ? mKChartMiddleLayout.getKLinePeriod() : KLinePeriod.PERIOD_DAY;
	}

	/**
	 * The period whose data is currently loaded. It is compared with the requested period, so a
	 * repeated selection does not refetch unless forced.
	 */
	private KLinePeriod mPeriodType = KLinePeriod.PERIOD_DAY;//初始化,类型默认日线

	/**
	 * 设置K线周期
	 * @param periodType
	 * @param isForce 是否为强制刷新
	 */
	public void setKLinePeriodValue(KLinePeriod periodType, boolean isForce) {
		// Undoes any type 9 state first by showing the normal pane, restoring the button text for
		// mIndexModel and re-attaching the click listener. The middle layout is updated even when
		// nothing else changes.
		mKChartParamReduView.setVisibility(View.INVISIBLE);
		mKChartParamView.setVisibility(View.VISIBLE);
		mParamSwitchButton.setText(mParamIndexNames[mIndexModel]);
		//还原点击监听
		mParamSwitchButton.setOnClickListener(this);
		mKChartMiddleLayout.setKLinePeriodValue(periodType, isForce);
		// Only a new period, or a forced call with data present, clears the averages and the BOLL,
		// MACD, KDJ, RSI, BIAS, CCI, W&R and DMA arrays. It then switches the model's period,
		// redraws, and asks the holder to fetch bars for that period.
		if ((mPeriodType != periodType || isForce) && mHolder != null && mHolder.getDataModel() != null) {
			mPeriodType = periodType;
			mAvgPrice = null;
			mAvgVol = null;
			mBoll = null;
			mMacd = null;
			mKdj = null;
			mRsi = null;
			mBias = null;
			mCci = null;
			mWr = null;
			mDma = null;
			mScreenIndex = -1;
			mHolder.getDataModel().changeKLinePeriod(periodType);
			updateView();
			//请求数据
			mHolder.changeKLinePeriod(periodType);
		}

		// A forced call also recomputes the indicators with the window reset to the newest bars.
		// It clears requestPastData so scrolling can ask for older bars again.
		if (isForce) {
			updateCurrentIndexData(true);
			requestPastData = false;
		}
	}

	public int getKLineSize() {
		return mFullWidthContainKLineSize;
	}

	public int getKLineWidth() {
		return mKLineWidth;
	}

	public int getDefaultKLineWidth() {
		return mDefaultKLineWidth;
	}

	/**
	 * Stores the offset without clamping, so callers must keep it within 0 to kData.length -
	 * screen size. It then refreshes the begin/end labels for the new window.
	 */
	public void setKLineOffset(int offset) {
		if (mHolder != null && mHolder.getDataModel() != null) {
			mHolder.getDataModel().setKLineOffset(offset);
			setBeginEndTime();
		}
	}

	/**
	 * 放大K线宽度(+),重置整屏K线根数及offset
	 */
	public void enlargeKLineWidth() {
		if (mHolder.getDataModel() == null || mHolder.getDataModel().getKData() == null) {
			return;
		}

		// Zooming in keeps the right edge fixed. At width 1080 going from 10 to 11 px, the count
		// drops from 108 to 98, and the offset grows by the difference of 10, so the last visible
		// bar stays the same. The result is clamped to 0..max(0, length - count).
		int oldsize = mFullWidthContainKLineSize;
		int oldoffset = mHolder.getDataModel().getKLineOffset();
		// Candle width stops growing at one thirtieth of the view width, so at least about 30
		// candles stay on screen.
		if (mKLineWidth < getWidth() / 30) {
			mKLineWidth++;
		}
		int width = getWidth() - 6;
		mFullWidthContainKLineSize = width / mKLineWidth;
		int tmp = oldsize - mFullWidthContainKLineSize;

		int offset = oldoffset + tmp;

		int d = Math.max(0, mHolder.getDataModel().getKData().length - mFullWidthContainKLineSize);
		if (offset < 0) {
			offset = 0;
		} else if (offset > d) {
			offset = d;
		}

		setKLineOffset(offset);
		updateView();
	}

	/**
	 * 改变K线宽度,缩小调用该方法(-),重置K线根数
	 */
	public void reduceKLineWidth() {
		if (mHolder.getDataModel() == null || mHolder.getDataModel().getKData() == null) {
			return;
		}
		int oldsize = mFullWidthContainKLineSize;
		int oldoffset = mHolder.getDataModel().getKLineOffset();
		// Candle width never drops below two dp, which keeps the bar count bounded.
		if (mKLineWidth > dip1 * 2) {
			mKLineWidth--;
		}
		int width = getWidth() - 6;
		mFullWidthContainKLineSize = width / mKLineWidth;
		int tmp = oldsize - mFullWidthContainKLineSize;

		int offset = oldoffset + tmp;

		// Zooming out also keeps the right edge fixed. From 10 to 9 px at width 1080 the count
		// rises from 108 to 120, and the offset falls by 12.
		int d = Math.max(0, mHolder.getDataModel().getKData().length - mFullWidthContainKLineSize);
		if (offset < 0) {
			offset = 0;
			// When the wider window runs past the oldest bar, the offset is pinned to 0 and older
			// bars are requested after 50ms. Removing any pending message first keeps rapid zoom
			// steps to one request.
			mPastHandler.removeMessages(MSG_REQUEST_PAST_KDATA);// 先删除
			mPastHandler.sendEmptyMessageDelayed(MSG_REQUEST_PAST_KDATA, 50);
		} else if (offset > d) {
			offset = d;
		}

		setKLineOffset(offset);
		updateView();
	}

	public int[] getMAs() {
		return mMAs;
	}

	public long[][] getAvgPrice() {
		return mAvgPrice;
	}

	public long[][] getAvgVol() {
		return mAvgVol;
	}

	public double[][] getMacd() {
		return mMacd;
	}

	public int[][] getKdj() {
		return mKdj;
	}

	public int[][] getRsi() {
		return mRsi;
	}

	public int[][] getBias() {
		return mBias;
	}

	public int[] getCci() {
		return mCci;
	}

	public int[][] getWr() {
		return mWr;
	}

	public int[][] getDma() {
		return mDma;
	}

	public double[][] getDmi() {
		return mDmi;
	}

	public double[][] getEXPMA() {
		return mEXPMA;
	}

	public double[][] getENE() {
		return mENE;
	}

	public int getIndexModel() {
		return mIndexModel;
	}

	/**
	 * 返回游标所在的屏幕内K线索引
	 * @return
	 */
	public int getScreenIndex() {
		return mScreenIndex;
	}

	/**
	 * 根据手势操作position,重置screenIndex
	 * @param index
	 */
	public void setScreenIndex(int index) {
		// Clamps the cursor to the last visible slot, or to the last bar when the data is shorter
		// than a screen. For example, with 108 slots and 50 bars, index 80 becomes 49. It then
		// redraws the cursor overlay if it is shown.
		int mScreenDataLen = mFullWidthContainKLineSize - 1;
		if (mHolder.getDataModel() != null && mHolder.getDataModel().getKData() != null) {
			int klineDataLen = mHolder.getDataModel().getKData().length;
			if (mFullWidthContainKLineSize > klineDataLen) {//数据不足一屏时
				mScreenDataLen = klineDataLen - 1;
			}
		}
		if (index > mScreenDataLen) {
			mScreenIndex = mScreenDataLen;
		} else {
			mScreenIndex = index;
		}

		displayKLineDetailByScreenIndex();
	}

	public static final int MSG_SHOW_KLINE_MOVE_TIPS_NEW = 0x1001;
	public static final int MSG_SHOW_KLINE_MOVE_TIPS_OLD = 0x1002;

	/**
	 * Runs every 50ms while the right arrow is held, moving the window one bar toward newer data
	 * per tick and keeping the cursor on the right-most slot. It reschedules itself until
	 * cancelMoveKline removes it. If kData is null, it stops without rescheduling.
	 */
	private Runnable mMoveNewTimeRunnable = new Runnable() {
		@Override
		public void run() {
			if (mHolder.getDataModel() != null && mHolder.getDataModel().getKData() != null) {
				int offset = mHolder.getDataModel().getKLineOffset();

				if (offset >= 0) {
					if (mFullWidthContainKLineSize + offset <= mHolder.getDataModel().getKData().length) {
						// 此处改变screenIndex
						mScreenIndex = mFullWidthContainKLineSize - 1;
						// At the newest bar the offset stops advancing. The end-of-data toast is
						// queued after 200ms unless one is already pending or was shown within the
						// last 3 seconds.
						if ((mFullWidthContainKLineSize + offset) < mHolder.getDataModel().getKData().length) {
							offset++;
							setKLineOffset(offset);
						} else if (!mHandler.hasMessages(MSG_SHOW_KLINE_MOVE_TIPS_NEW)) {
							Message msg = mHandler.obtainMessage(MSG_SHOW_KLINE_MOVE_TIPS_NEW, "最新k线了");
							mHandler.sendMessageDelayed(msg, 200);
						}
					} else {
						// When the data is shorter than one screen, the window is pinned to offset
						// 0 and the cursor goes to the last bar.
						offset = 0;
						mScreenIndex = mHolder.getDataModel().getKData().length - 1;
						setKLineOffset(offset);
						if (!mHandler.hasMessages(MSG_SHOW_KLINE_MOVE_TIPS_NEW)) {
							Message msg = mHandler.obtainMessage(MSG_SHOW_KLINE_MOVE_TIPS_NEW, "最新k线了");
							mHandler.sendMessageDelayed(msg, 500);
						}

					}
				}
				updateView();
				postDelayed(mMoveNewTimeRunnable, 50);
			}
		}
	};

	public boolean requestPastData = false;

	/**
	 * Runs repeatedly while the left arrow is held, moving one bar toward older data per tick and
	 * keeping the cursor on the first slot. Once the offset is 50 or less, it requests older bars,
	 * but only if no request is already marked by requestPastData. At offset 0 it queues the
	 * oldest-bar toast.
	 */
	private Runnable mMoveOldTimeRunnable = new Runnable() {
		@Override
		public void run() {
			mScreenIndex = 0;
			if (mHolder.getDataModel() != null) {
				int offset = mHolder.getDataModel().getKLineOffset();
				if (offset > 0) {
					offset--;
					setKLineOffset(offset);
				}
				if (offset <= 50) {
					FunctionHelper.logD("MoveOld offset=" + offset + " requestPastData=" + requestPastData);
					if (!requestPastData) {
						requestPastData = true;
						mPastHandler.sendEmptyMessageDelayed(MSG_REQUEST_PAST_KDATA, 0);
					}
					if (offset == 0 && !mHandler.hasMessages(MSG_SHOW_KLINE_MOVE_TIPS_OLD)) {
						Message msg = mHandler.obtainMessage(MSG_SHOW_KLINE_MOVE_TIPS_OLD, "最老k线了");
						mHandler.sendMessageDelayed(msg, 500);
					}
				}
				updateView();
				int delayM = 50;
				// While a request for older bars is marked, the scroll rate halves to one bar per
				// 100ms. requestPastData is cleared only by a forced setKLinePeriodValue.
				if (requestPastData) {
					delayM = 100;
				}
				postDelayed(mMoveOldTimeRunnable, delayM);
			}
		}
	};

	/**
	 * Shows the end-of-scroll toasts on the UI thread. Messages that arrive after the hosting
	 * Activity starts finishing are dropped.
	 */
	protected Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 页面已关闭时不再提示
			if (mContext instanceof Activity && ((Activity) mContext).isFinishing()) {
				return;
			}
			switch (msg.what) {
			case MSG_SHOW_KLINE_MOVE_TIPS_NEW: {
				String s = (String) msg.obj;
				if (!TextUtils.isEmpty(s)) {
					Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
					// 空消息占位,3秒内不重复提示
					mHandler.sendEmptyMessageDelayed(MSG_SHOW_KLINE_MOVE_TIPS_NEW, 3000);
				}
				break;
			}
			case MSG_SHOW_KLINE_MOVE_TIPS_OLD: {
				String s = (String) msg.obj;
				if (!TextUtils.isEmpty(s)) {
					Toast.makeText(mContext, s, Toast.LENGTH_SHORT).show();
					mHandler.sendEmptyMessageDelayed(MSG_SHOW_KLINE_MOVE_TIPS_OLD, 3000);
				}
				break;
			}
			default:
				break;
			}
		}
	};

	/**
	 * 左右移动
	 */
	public void moveKlineToNew() {
		// Posts the runnable that keeps rescheduling itself, so each call must be paired with
		// cancelMoveKline. Otherwise the scrolling continues.
		post(mMoveNewTimeRunnable);
	}

	public void moveKlineToOld() {
		post(mMoveOldTimeRunnable);
	}

	/**
	 * 通过手势拖动屏幕,改变klineOffset
	 * @param offsetChange
	 */
	public void changeStockOffset(int offsetChange) {
		if (mHolder.getDataModel() != null && mHolder.getDataModel().getKData() != null) {
			int offset = mHolder.getDataModel().getKLineOffset();
			// A positive offsetChange moves the window toward older bars. For example, offset 100
			// and change 30 give 70. Overshooting the newest bar pins the window to the last
			// screen with the cursor on the last bar, and any negative result is raised to 0.
			offset = offset - offsetChange;
			if (mFullWidthContainKLineSize + offset > mHolder.getDataModel().getKData().length) {
				mScreenIndex = mHolder.getDataModel().getKData().length - 1;
				offset = Math.max(mHolder.getDataModel().getKData().length - mFullWidthContainKLineSize, 0);
			} else {
				mScreenIndex = mFullWidthContainKLineSize - 1;
			}
			if (offset > 0) {
				setKLineOffset(offset);
			} else {
				offset = 0;
				setKLineOffset(offset);
			}
			// As with the left arrow, reaching 50 bars or fewer from the start triggers a single
			// request for older bars until requestPastData is cleared.
			if (offset <= 50) {
				if (!requestPastData) {
					requestPastData = true;
					mPastHandler.sendEmptyMessageDelayed(MSG_REQUEST_PAST_KDATA, 0);
				}
			}
			updateView();
		}
	}

	/**
	 * Leaves cursor mode and stops both repeating scroll runnables.
	 */
	public void cancelMoveKline() {
		setMoveViewVisibility(View.GONE);
		removeCallbacks(mMoveNewTimeRunnable);
		removeCallbacks(mMoveOldTimeRunnable);
	}

	/**
	 * 游标显示时,刷新游标view
	 */
	private void displayKLineDetailByScreenIndex() {
		if (mKChartMoveLineView.getVisibility() == View.VISIBLE) {
			mKChartMoveLineView.invalidate();
		}
	}

	/**
	 * 即调用 mKChartMiddleLayout的setIndexDetailViewData方法,更新手势操作下middle detail view 数据
	 * @param detailData 
	 */

	public void displayMiddleLayoutIndexDetailByScreenIndex(String[][] detailData, int[] detailDataLabeledColor) {
		// Lets the holder refresh its own detail view, then fills the middle strip with the cursor
		// values (a null array leaves it unchanged) and redraws the cursor time row.
		mHolder.updateKChartDetailView();
		if (detailData != null) {
			mKChartMiddleLayout.setIndexDetailViewData(detailData, detailDataLabeledColor);
		}
		// 刷新详细时间控件
		if (mKChartMoveLineDetailTimeView != null) {
			mKChartMoveLineDetailTimeView.setDetailData();
			mKChartMoveLineDetailTimeView.postInvalidate();
		}

	}

	public void displayTopLayoutIndexDetailByScreenIndex(String[][] detailData, int[] detailDataLabeledColor) {
		mHolder.updateKChartDetailView();
		if (detailData != null) {
			mKChartAverageView.setIndexDetailViewData(detailData, detailDataLabeledColor);
		}
		if (mKChartMoveLineDetailTimeView != null) {
			mKChartMoveLineDetailTimeView.setDetailData();
			mKChartMoveLineDetailTimeView.postInvalidate();
		}

	}

	/**
	 * The main redraw path used after any offset, zoom or data change. It re-stores the offset, so
	 * the time labels follow, and resets each pane's cached max/min before invalidating. Otherwise
	 * the scaling would reflect the previous window.
	 */
	public void updateView() {
		if (mHolder != null && mHolder.getDataModel() != null) {
			int offset = mHolder.getDataModel().getKLineOffset();
			int[][] mKlineData = mHolder.getDataModel().getKData();
			if (mKlineData != null && mKlineData.length > 0) {
				// offset无效时,显示最新的一屏K线
				if (offset < 0) {
					offset = Math.max(0, mKlineData.length - mFullWidthContainKLineSize);
				}
				setKLineOffset(offset);
			} else {
				mBeginTimeView.setText(" ");
				mEndTimeView.setText(" ");
			}
		}
		mKChartLineView.resetMaxMinValue();
		mKChartParamView.resetMaxMinValue();
		mKChartParamReduView.resetMaxMinValue();

		mKChartAverageView.invalidate();
		mParamViewLayout.invalidate();
		// The cursor overlay is redrawn only in cursor mode, since it is hidden otherwise.
		if (mDisplayModel == DisplayModel.CURSOR) {
			mKChartMoveLineView.invalidate();
		}

	}

	/**
	 * 仅重绘K线view
	 */
	public void updateKLineView() {
		mKChartLineView.invalidate();
	}

	/**
	 * 切换技术指标、K线周期后，重置K线根数、平移K线数据
	 */
	public void updateCurrentIndexData(boolean isResetkData) {
		// Recomputes the averages, then only the arrays needed by the current indicator, and
		// redraws. Index 0 (volume) needs only the averages, and index 9 computes nothing here.
		// Any exception from a calculation is printed and the redraw still runs.
		if (isResetkData) {
			resetKlineOffset();
		}

		if (mHolder != null && mHolder.getDataModel() != null && mHolder.getDataModel().getKData() != null && mHolder.getDataModel().getKData().length > 0) {
			doAvg();
			try {
				// For BOLL, MACD is also computed when none of the three FunctionHelper checks
				// from initViewData holds.
				if (mIndexModel == 7) {
					if (!FunctionHelper.isHsStock(mHolder.getDataModel().getType(), FunctionHelper.getMarket(mHolder.getDataModel().getCode()))
							&& !FunctionHelper.isDPIndex(mHolder.getDataModel().getCode()) && !FunctionHelper.isFundStock(mHolder.getDataModel().getType())) {
						doMACD();
					}
					doBOLL();
				}
				if (mIndexModel == 6) {
					doWR();
				}
				if (mIndexModel == 8) {
					doDMA();
				}

				if (mIndexModel == 1) {
					doMACD();
				}
				if (mIndexModel == 2) {
					doKDJ();
				}
				if (mIndexModel == 3) {
					doRSI();
				}
				if (mIndexModel == 4) {
					doBIAS();
				}
				if (mIndexModel == 5) {
					doCCI();
				}
				if (mIndexModel == 10) {
					doDMI();
				}
				if (mIndexModel == 11) {
					doEXPMA();
				}
				if (mIndexModel == 12) {
					doENE();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		updateView();
	}

	/**
	 * 获取上K线区域最大值
	 */
	public long getKLineViewMaxValue() {
		return mKChartLineView.getMaxValue();
	}

	/**
	 * 获取上K线区域最小值
	 */
	public long getKLineViewMinValue() {
		return mKChartLineView.getMinValue();
	}

	/**
	 * 获取上K线区域高度
	 */
	public int getKLineViewHeight() {
		return mKChartLineView.getHeight();
	}

	/**
	 * 获取中部区域高度
	 */
	public int getMiddleLayoutHeight() {
		return mKChartMiddleLayout.getHeight();
	}

	/**
	 * 获取副图区域高度
	 */
	public int getParamsViewHeight() {
		return mKChartParamView.getHeight();
	}

	@Override
	public boolean onLongClick(final View v) {
		if (v == mKChartLineView || v == mKChartParamView) {
			// Cursor mode starts only when the content layout reports touch model 1 and bars are
			// loaded; otherwise the long press is consumed without effect.
			if (mKChartContentLayout.getTouchModel() == 1) {
				if (mHolder.getDataModel() == null || mHolder.getDataModel().getKData() == null) {
					return true;
				}
				setMoveViewVisibility(View.VISIBLE);
				((KChartStockChartBaseView) v).showCursorModel();
			}
		}
		return true;
	}

	/**
	 * 切换游标模式与普通模式
	 * @param visible
	 */
	public void setMoveViewVisibility(int visible) {
		// Switches between cursor mode and normal mode, toggling the overlay, the detail views and
		// the begin/end labels as opposite pairs.
		if (visible == View.VISIBLE) {
			mDisplayModel = DisplayModel.CURSOR;
			mKChartMoveLineView.setVisibility(View.VISIBLE);
			// In cursor mode the parents are told not to intercept touches, so dragging moves the
			// cursor instead of scrolling an enclosing container.
			mKChartMoveLineView.getParent().requestDisallowInterceptTouchEvent(true);
			mKChartMiddleLayout.setIndexDetailViewVisible(true);
			mHolder.setKChartDetailViewVisible(true);
			mKChartMoveLineDetailTimeView.setVisibility(View.VISIBLE);
			mBeginTimeView.setVisibility(View.INVISIBLE);
			mEndTimeView.setVisibility(View.INVISIBLE);
		} else {
			// Leaving cursor mode clears the cursor index, so getScreenIndex returns -1.
			mScreenIndex = -1;
			mDisplayModel = DisplayModel.NORMAL;
			mKChartMoveLineView.setVisibility(View.GONE);
			mKChartMoveLineView.getParent().requestDisallowInterceptTouchEvent(false);
			mKChartMiddleLayout.setIndexDetailViewVisible(false);
			mHolder.setKChartDetailViewVisible(false);
			mKChartMoveLineDetailTimeView.setVisibility(View.INVISIBLE);
			mBeginTimeView.setVisibility(View.VISIBLE);
			mEndTimeView.setVisibility(View.VISIBLE);
		}
	}

	public DisplayModel getDisplayModel() {
		return mDisplayModel;
	}

	/**
	 * Chooses the day or night palette from the holder, updates the arrow drawables, and pushes
	 * the colour change to the child views that exist. The null checks let it run during init,
	 * before those views are created.
	 */
	public void readLookFaceColor() {
		if (!isNight()) {
			mTextColor = 0xFF999999;

			mAvgsColors[0] = 0xFF505050;
			mAvgsColors[1] = 0xFFF08518;
			mAvgsColors[2] = 0xFFF415E9;
			mAvgsColors[3] = 0xFF388F3C;
			mAvgsColors[4] = 0xFF3E6AC5;
			mAvgsColors[5] = 0xFF731C93;

			mUpColor = 0xFFEF5A3C;
			mDownColor = 0xFF39A44D;
			mKlineRightPartColor = 0xFF858C93;
			mMoveLineColor = 0xFFEF989C;
			mPopupWindowTextColor = 0xFF222222;
			mKchartParamDetailColor = 0xB3FFFFFF;
			mChangeOrientationViewBg = 0x8FC9C9C9;
			mChangeOrientationViewTextColor = 0xFF90B7E8;
			cpColor = 0xFF858C93;
			if (mLeftImageView != null) {
				mLeftImageView.setImageResource(R.drawable.kline_move_left);
			}
			if (mRightImageView != null) {
				mRightImageView.setImageResource(R.drawable.kline_move_right);
			}
		} else {
			mTextColor = 0xFFADADAD;

			mAvgsColors[0] = 0xFFFFFFFF;
			mAvgsColors[1] = 0xFFDECB00;
			mAvgsColors[2] = 0xFF00B3FF;
			mAvgsColors[3] = 0xFF00FF00;
			mAvgsColors[4] = 0xFF3E6AC5;
			mAvgsColors[5] = 0xFFC67710;

			mUpColor = 0xFFEF5A3C;
			mDownColor = 0xFF39A44D;
			mKlineRightPartColor = 0xFFA0A0A0;
			mMoveLineColor = 0xFFFFFFFF;
			mPopupWindowTextColor = 0xFFADADAD;
			mKchartParamDetailColor = 0xB3000000;
			mChangeOrientationViewBg = 0x8F666666;
			mChangeOrientationViewTextColor = 0xFF11141A;
			cpColor = 0xFFFFFFFF;
			if (mLeftImageView != null) {
				mLeftImageView.setImageResource(R.drawable.kline_move_left_night);
			}
			if (mRightImageView != null) {
				mRightImageView.setImageResource(R.drawable.kline_move_right_night);
			}
		}

		if (mBeginTimeView != null) {
			mBeginTimeView.setTextColor(getTextColor());
		}
		if (mEndTimeView != null) {
			mEndTimeView.setTextColor(getTextColor());
		}
		if (mKChartMiddleLayout != null) {
			mKChartMiddleLayout.readLookFaceColor();
		}
		if (mKChartLineView != null) {
			mKChartLineView.readLookFaceColor();
		}
		if (mKChartMoveLineDetailTimeView != null) {
			mKChartMoveLineDetailTimeView.changeLookFace();
		}
	}

	/**
	 * @return 上涨颜色
	 */
	public int getUpColor() {
		return mUpColor;
	}

	/**
	 * @return 下跌颜色
	 */
	public int getDownColor() {
		return mDownColor;
	}

	/**
	 * 相等颜色
	 * @return the cpColor
	 */
	public int getEqualColor() {
		return cpColor;
	}

	/**
	 * @return the fontFace
	 */
	public Typeface getTypeFace() {
		return fontFace;
	}

	public int getKlineRightPartColor() {
		return mKlineRightPartColor;
	}

	public int getTextColor() {
		return mTextColor;
	}

	public int getMoveLineColor() {
		return mMoveLineColor;
	}

	public boolean isNight() {
		return mHolder != null ? mHolder.isNight() : false;
	}

	public void setMoveResource(int lID, int rID, int bgID) {
		if (mKChartMiddleLayout != null) {
			mKChartMiddleLayout.setMoveResource(lID, rID, bgID);
		}

	}

	/**
	 * 均价及均量
	 */
	private void doAvg() {
		// Each MA column is a sliding-window sum over kData column 4: it adds the new close,
		// subtracts the one that left, and stores 10 * sum / period once the window is full.
		mMAs = KChartParamManager.getInstance().getMAParams();
		int[][] data = mHolder.getDataModel().getKData();
		mAvgPrice = new long[data.length][mMAs.length];
		for (int m = 0; m < mMAs.length; m++) {
			long sum = 0;
			for (int i = 0; i < data.length; i++) {
				if (i >= mMAs[m]) {
					sum -= data[i - mMAs[m]][4];
				}
				sum += data[i][4];
				if (i >= mMAs[m] - 1) {
					// For a 5-bar average over closes 100, 102, 104, 106 and 108, the sum is 520
					// and the stored value is 10 * 520 / 5 = 1040. Math.min always yields the
					// period at these indexes.
					mAvgPrice[i][m] = 10L * sum / Math.min(i + 1, mMAs[m]);
				}
			}
		}

		mAvgs = KChartParamManager.getInstance().getVOLParams();
		mAvgVol = new long[data.length][mAvgs.length];
		long[] volData = mHolder.getDataModel().getKVolData();
		for (int m = 0; m < mAvgs.length; m++) {
			long sum = 0;
			for (int i = 0; i < data.length; i++) {
				if (i >= mAvgs[m]) {
					sum -= volData[i - mAvgs[m]];
				}
				sum += volData[i];
				if (i >= mAvgs[m] - 1) {
					// Volume averages use getKVolData, which must be at least as long as kData,
					// and they are not scaled by 10.
					mAvgVol[i][m] = sum / Math.min(i + 1, mAvgs[m]);
				}
			}
		}
	}

	public int[] getAvgs() {
		return mAvgs;
	}

	public int[] getAvgsColors() {
		return mAvgsColors;
	}

	public int[][] getBoll() {
		return mBoll;
	}

	/**
	 * BOLL
	 */
	private void doBOLL() {
		// Computes MID and the two bands at 10 times the close scale. N is the window and P is the
		// band multiplier. Rows before index N stay 0.
		int[] bollParams = KChartParamManager.getInstance().getBOLLParams();
		int[][] data = mHolder.getDataModel().getKData();
		double MID = 0;
		int UPPER = 0, LOWER = 0;
		int N = bollParams[0];
		int P = bollParams[1];
		mBoll = new int[data.length][3];
		for (int i = 0; i < N; i++) {
			mBoll[i][0] = 0;
			mBoll[i][1] = 0;
			mBoll[i][2] = 0;
		}
		for (int i = N; i < data.length; i++) {
			double sum = 0;

			for (int j = i - N + 1; j <= i; j++) {
				sum += data[j][4];
			}
			// MID is ten times the window mean, truncated to an integer.
			MID = (int) (10.0 * sum / N);

			boolean isPositive = false;
			sum = 0;
			for (int j = i - N + 1; j <= i; j++) {
				// The deviations are measured on closes multiplied by 10, to match MID.
				sum += (data[j][4] * 10 - MID) * (data[j][4] * 10 - MID);
			}

			if (sum > 0)
				isPositive = true;
			else
				isPositive = false;
			sum = Math.abs(sum);
			// The factor 100 under the root lifts the standard deviation to 100 times the close
			// scale. STD * P / 10 then lands on MID's times-10 scale.
			int STD = (int) Math.sqrt(100.0 * sum / N);
			STD = isPositive ? STD : STD * -1;

			// For N=2, P=2 and closes 100 and 102: MID=1010, the squared deviations sum to 200,
			// STD=sqrt(100*200/2)=100, UPPER=1010+20=1030 and LOWER=990, which are 10 times 103
			// and 99.
			UPPER = (int) (MID + (STD * P) / 10);
			LOWER = (int) (MID - (STD * P) / 10);

			mBoll[i][0] = (int) MID;
			mBoll[i][1] = UPPER;
			mBoll[i][2] = LOWER;
		}
	}

	/**
	 * W&R
	 */
	private void doWR() {
		// Fills two W&R lines for windows N and N1. Each value is (highest high - close) * 10000 /
		// (highest high - lowest low). Rows before each window's length stay 0.
		int[] wrParams = KChartParamManager.getInstance().getWRParams();
		int[][] data = mHolder.getDataModel().getKData();
		// The seeds start below any high and above the lows expected here, so the first bar of
		// each window replaces them.
		int HIV = 0, LIV = 100000;
		int N = wrParams[0];
		int N1 = wrParams[1];
		mWr = new int[data.length][2];
		for (int i = 0; i < data.length; i++) {
			if (i < N) {
				mWr[i][0] = 0;
			} else {
				HIV = 0;
				LIV = 100000;
				for (int j = i - N + 1; j <= i; j++) {
					if (HIV < data[j][2]) {
						HIV = data[j][2];
					}
					if (LIV > data[j][3]) {
						LIV = data[j][3];
					}
				}
				// For a window high of 110, a low of 90 and a close of 100, the value is 10 *
				// 10000 / 20 = 5000.
				mWr[i][0] = (HIV - data[i][4]) * 10000 / (HIV - LIV);
			}

			if (i < N1) {
				mWr[i][1] = 0;
			} else {
				HIV = 0;
				LIV = 100000;
				for (int j = i - N1 + 1; j <= i; j++) {
					if (HIV < data[j][2]) {
						HIV = data[j][2];
					}
					if (LIV > data[j][3]) {
						LIV = data[j][3];
					}
				}
				mWr[i][1] = (HIV - data[i][4]) * 10000 / (HIV - LIV);
			}
		}
	}

	/**
	 * DMA
	 */
	private void doDMA() {
		// Column 0 is the difference between the SHORT and LONG simple close averages, set once
		// both windows are full. Column 1 averages the last M column-0 values, set once i reaches
		// max(SHORT, LONG) + M. Earlier rows stay 0.
		int[] dmaParams = KChartParamManager.getInstance().getDMAParams();
		int[][] data = mHolder.getDataModel().getKData();
		int SHORT = dmaParams[0];
		int LONG = dmaParams[1];
		int M = dmaParams[2];
		mDma = new int[data.length][2];

		for (int i = 0; i < data.length; i++) {
			int mas, mal;
			if (i < SHORT) {
				mas = 0;
			} else {
				double sum = 0.0f;
				for (int j = i - SHORT + 1; j <= i; j++) {
					sum += data[j][4];
				}
				mas = (int) (sum / SHORT);
			}

			if (i < LONG) {
				mal = 0;
			} else {
				double sum = 0.0f;
				for (int j = i - LONG + 1; j <= i; j++) {
					sum += data[j][4];
				}
				mal = (int) (sum / LONG);
			}
			// The difference needs both averages, so it waits for the larger of the two windows.
			int dmaMax = LONG > SHORT ? LONG : SHORT;
			int DDD;
			if (i < dmaMax) {
				DDD = 0;
			} else {
				DDD = mas - mal;
			}

			mDma[i][0] = DDD;

			if (i < (dmaMax + M)) {
				mDma[i][1] = 0;
			} else {
				double sum = 0.0f;
				for (int j = i - M + 1; j <= i; j++) {
					sum += mDma[j][0];
				}
				mDma[i][1] = (int) (sum / M);
			}
		}
	}

	/**
	 * DMI
	 */
	private void doDMI() {
		// Uses a fixed 14-bar window and a 6-bar smoothing. Column 0 holds PDI, column 1 MDI,
		// column 2 ADX and column 3 ADXR; rows before the first full window stay 0.
		int[][] data = mHolder.getDataModel().getKData();
		int N = 14;
		int M = 6;
		double MTR = 0;
		double DMP = 0;
		double DMM = 0;
		double ADX = 0;
		double ADX_SUM = 0;
		mDmi = new double[data.length][4];

		//第二维: [0]PDI,[1]MDI,[2]ADX,[3]ADXR

		for (int i = N; i < data.length; i++) {
			// The window is rebuilt from scratch for each bar. Because i starts at N, the earliest
			// j is 1, so data[j - 1] always exists.
			for (int j = i - N + 1; j <= i; j++) {
				//求TR
				double price = Math.max((data[j][2] - data[j][3]), Math.abs(data[j][2] - data[j - 1][4]));
				// The true range is the largest of high - low, |high - previous close| and |low -
				// previous close|.
				price = Math.max(price, Math.abs(data[j][3] - data[j - 1][4]));
				MTR += price;

				//求MDI,PDI
				double HD = data[j][2] - data[j - 1][2];
				// An up-move counts only when it is positive and larger than the down-move, and a
				// down-move likewise, so at most one of them counts per bar.
				double LD = data[j - 1][3] - data[j][3];
				DMP += ((HD > 0) && (HD > LD)) ? HD : 0;
				DMM += ((LD > 0) && (LD > HD)) ? LD : 0;
			}
			double PDI = 100 * DMP / MTR;
			double MDI = 100 * DMM / MTR;
			mDmi[i][0] = PDI;
			mDmi[i][1] = MDI;
			// Clears the accumulators so the next bar's window starts from zero.
			MTR = 0;
			DMP = 0;
			DMM = 0;
		}

		//求ADX,ADXR后一项需要前N项均以求出,因此二者循环放置在一起
		for (int i = M; i < data.length; i++) {
			// ADX is the 6-bar mean of |PDI - MDI| / (PDI + MDI) * 100. ADXR averages that ADX
			// with the one M bars earlier.
			for (int j = i - M + 1; j <= i; j++) {
				ADX_SUM += Math.abs(mDmi[j][0] - mDmi[j][1]) / (mDmi[j][0] + mDmi[j][1]) * 100;
			}
			ADX = ADX_SUM / M;
			mDmi[i][2] = ADX;
			mDmi[i][3] = (mDmi[i][2] + mDmi[i - M][2]) / 2;
			ADX_SUM = 0;
		}
	}

	/**
	 * EXPMA
	 */
	private void doEXPMA() {
		int[][] data = mHolder.getDataModel().getKData();
		mEXPMA = new double[data.length][4];
		if (data.length >= 1) {
			//取第一个数值作为初始值
			mEXPMA[0][0] = data[0][4];
			// Seeding all four averages with the first close avoids a warm-up gap, so every row
			// has a value.
			mEXPMA[0][1] = data[0][4];
			mEXPMA[0][2] = data[0][4];
			mEXPMA[0][3] = data[0][4];
		}
		for (int i = 1; i < data.length; i++) {
			// Each line is an exponential average with factor 2 / (n + 1) for n = 5, 10, 20 and
			// 60. For example, a previous value of 100, a close of 110 and n=5 give 100 + 20/6,
			// about 103.33.
			mEXPMA[i][0] = ((data[i][4] - mEXPMA[i - 1][0]) * 2) / (double) (5 + 1);
			mEXPMA[i][0] += mEXPMA[i - 1][0];
			mEXPMA[i][1] = ((data[i][4] - mEXPMA[i - 1][1]) * 2) / (double) (10 + 1);
			mEXPMA[i][1] += mEXPMA[i - 1][1];
			mEXPMA[i][2] = ((data[i][4] - mEXPMA[i - 1][2]) * 2) / (double) (20 + 1);
			mEXPMA[i][2] += mEXPMA[i - 1][2];
			mEXPMA[i][3] = ((data[i][4] - mEXPMA[i - 1][3]) * 2) / (double) (60 + 1);
			mEXPMA[i][3] += mEXPMA[i - 1][3];
		}
	}

	/**
	 * ENE
	 */
	private void doENE() {
		// Builds a 10-bar simple average of the close and bands 11% above and 9% below it; the
		// middle line is their mean. Rows before index 9 stay 0.
		int[][] data = mHolder.getDataModel().getKData();
		double M1 = 11;
		int N = 10;
		double M2 = 9;
		double price = 0;
		mENE = new double[data.length][3];
		for (int i = N - 1; i < data.length; i++) {
			for (int j = i - N + 1; j <= i; j++) {
				price += data[j][4];
			}
			price /= N;
			// For an average of 100, the upper band is 111, the lower 91 and the middle 101.
			double UPPER = price * (1 + M1 / 100);
			double LOWER = price * (1 - M2 / 100);
			double ENE = (UPPER + LOWER) / 2;
			mENE[i][0] = UPPER;
			mENE[i][1] = ENE;
			mENE[i][2] = LOWER;
			price = 0;
		}
	}

	private void doOBV() {
		int[][] data = mHolder.getDataModel().getKData();
		double M1 = 11;
		int N = 10;
		double M2 = 9;
		double price = 0;
		mENE = new double[data.length][3];
		for (int i = N - 1; i < data.length; i++) {
			for (int j = i - N + 1; j <= i; j++) {
				price += data[j][4];
			}
			price /= N;
			double UPPER = price * (1 + M1 / 100);
			double LOWER = price * (1 - M2 / 100);
			double ENE = (UPPER + LOWER) / 2;
			mENE[i][0] = UPPER;
			mENE[i][1] = ENE;
			mENE[i][2] = LOWER;
			price = 0;
		}
	}

	/**
	 * MACD
	 */
	private void doMACD() {
		// Works at 10 times the close scale. Column 0 holds the short EMA, 1 the long EMA, 2 DIFF
		// (short minus long), 3 DEA (the M-period EMA of DIFF) and 4 twice DIFF minus DEA. It
		// needs at least one bar, which updateCurrentIndexData guarantees.
		final int[] macdParam = KChartParamManager.getInstance().getMACDParams();
		final int S = macdParam[0];
		final int L = macdParam[1];
		final int M = macdParam[2];
		int[][] data = mHolder.getDataModel().getKData();
		//0.数据初始化
		double EMA[] = new double[data.length];
		double EMA2[] = new double[data.length];
		double DIFF[] = new double[data.length];
		double DEA[] = new double[data.length];
		double OFF[] = new double[data.length];
		mMacd = new double[data.length][5];

		//1.初始化结果数组的第一个值
		mMacd[0][0] = data[0][4] * 10;
		// Both EMAs start at the first close, so DIFF, DEA and the histogram begin at 0.
		mMacd[0][1] = data[0][4] * 10;
		mMacd[0][2] = mMacd[0][0] - mMacd[0][1];
		mMacd[0][3] = mMacd[0][2];
		mMacd[0][4] = mMacd[0][2] - mMacd[0][3];

		//2.初始化中间数组的第一个值
		EMA[0] = mMacd[0][0];
		EMA2[0] = mMacd[0][0];
		DIFF[0] = EMA[0] - EMA2[0];
		DEA[0] = DIFF[0];
		OFF[0] = DIFF[0] - DEA[0];

		for (int i = 1; i < data.length; i++) {
			// (prev * (S - 1) + 2 * x) / (S + 1) is the usual EMA step with factor 2 / (S + 1),
			// applied to 10 times the close.
			EMA[i] = (EMA[i - 1] * (S - 1) + data[i][4] * 2 * 10) / (S + 1);
			EMA2[i] = (EMA2[i - 1] * (L - 1) + data[i][4] * 2 * 10) / (L + 1);
			DIFF[i] = EMA[i] - EMA2[i];
			DEA[i] = (DEA[i - 1] * (M - 1) + DIFF[i] * 2) / (M + 1);
			OFF[i] = DIFF[i] - DEA[i];
			//存储入数组
			mMacd[i][0] = EMA[i];
			mMacd[i][1] = EMA2[i];
			mMacd[i][2] = DIFF[i];
			mMacd[i][3] = DEA[i];
			mMacd[i][4] = OFF[i] * 2.0f;
		}
	}

	/**
	 * KDJ
	 * K = (K1 * (M1 - 1) + RSV) / M1
	 * D = (D1 * (M2 - 1) + K) / M2
	 * J = 3 * K - 2 * D
	 */
	private void doKDJ() {
		// K, D and J are kept at a scale of 10000, so 5000 is the neutral starting value for the
		// first bar. RSV compares the close with the lowest low and highest high over the last
		// kdjParam[0] bars.
		int[] kdjParam = KChartParamManager.getInstance().getKDJParams();
		int[][] data = mHolder.getDataModel().getKData();
		mKdj = new int[data.length][3];
		int AX;
		int BX;
		int RSV;
		int K;
		int D;
		int J;
		int NL = 0;
		int NH = 0;
		mKdj[0][0] = 5000;
		mKdj[0][1] = 5000;
		mKdj[0][2] = 5000;
		for (int i = 1; i < data.length; i++) {
			// Offsets that would fall before bar 0 are skipped, so early bars use a shorter
			// window.
			for (int j = 0; j < kdjParam[0]; j++) {
				if (j == 0) {
					NL = data[i - j][3];
					NH = data[i - j][2];
				}
				if ((i - j) >= 0) {
					if (NL > data[i - j][3]) {
						NL = data[i - j][3];
					}
					if (NH < data[i - j][2]) {
						NH = data[i - j][2];
					}
				}
			}

			AX = data[i][4] - NL;
			BX = NH - NL;
			// A flat window has a zero range. Setting the divisor to 1 then gives RSV 0, because
			// the close also equals the low.
			if (BX == 0) {
				BX = 1;
			}
			RSV = (int) ((double) AX * 10000.0f / (double) BX);
			// Integer smoothing. For example, with a previous K of 5000, RSV 8000 and period 3, K
			// = (10000 + 8000) / 3 = 6000; with a previous D of 5000, D = (10000 + 6000) / 3 =
			// 5333 and J = 18000 - 10666 = 7334.
			K = ((mKdj[i - 1][0] * (kdjParam[1] - 1) + RSV) / kdjParam[1]);
			D = ((mKdj[i - 1][1] * (kdjParam[2] - 1) + K) / kdjParam[2]);
			J = 3 * K - 2 * D;
			mKdj[i][0] = K;
			mKdj[i][1] = D;
			mKdj[i][2] = J;
		}
	}

	/**
	 * RSI
	 * A = sum(max(0,Close-Close[-1]),N1) 
	 * B = sum(abs(Close-Close[-1]),N1) 
	 * RSI = A/B*100 
	 */
	private void doRSI() {
		// Computes three RSI lines. A and B accumulate gains and losses from the first bar. At i
		// equal to a period they seed that line with the average gain and the average absolute
		// move, and after that each bar applies (new + (N - 1) * prev) / N smoothing.
		int[] rsiParams = KChartParamManager.getInstance().getRSIParams();
		int[][] data = mHolder.getDataModel().getKData();
		double A = 0f, AA;
		double B = 0f, BB;
		int N1 = rsiParams[0];
		int N2 = rsiParams[1];
		int N3 = rsiParams[2];
		mRsi = new int[data.length][3];
		double[] A1 = new double[data.length];
		double[] A2 = new double[data.length];
		double[] B1 = new double[data.length];
		double[] B2 = new double[data.length];
		double[] A3 = new double[data.length];
		double[] B3 = new double[data.length];
		for (int i = 1; i < data.length; i++) {
			// tmp is the close-to-close change. Falls are added to B as negative numbers, which is
			// why the seed uses Math.abs(B) + A as the total absolute move.
			int tmp = data[i][4] - data[i - 1][4];
			if (tmp > 0) {
				A += tmp;
			} else {
				B += tmp;
			}
			AA = tmp > 0 ? tmp : 0;
			BB = Math.abs(tmp);
			//N1
			if (i < N1) {
				A1[i] = 0;
				B1[i] = 0;
			} else if (i == N1) {
				A1[i] = A / N1;
				B1[i] = (Math.abs(B) + A) / N1;
			} else {
				A1[i] = (AA + (N1 - 1) * A1[i - 1]) / N1;
				B1[i] = (BB + (N1 - 1) * B1[i - 1]) / N1;
			}

			//N2
			if (i < N2) {
				A2[i] = 0;
				B2[i] = 0;
			} else if (i == N2) {
				A2[i] = A / N2;
				B2[i] = (Math.abs(B) + A) / N2;
			} else {
				A2[i] = (AA + (N2 - 1) * A2[i - 1]) / N2;
				B2[i] = (BB + (N2 - 1) * B2[i - 1]) / N2;
			}
			//N3
			if (i < N3) {
				A3[i] = 0;
				B3[i] = 0;
			} else if (i == N3) {
				A3[i] = A / N3;
				B3[i] = (Math.abs(B) + A) / N3;
			} else {
				A3[i] = (AA + (N3 - 1) * A3[i - 1]) / N3;
				B3[i] = (BB + (N3 - 1) * B3[i - 1]) / N3;
			}
		}
		for (int i = 1; i < data.length; i++) {
			if (i < N1) {
				mRsi[i][0] = 0;
			} else {
				// When there was no movement at all, the line is 0 rather than a division by zero.
				if (B1[i] == 0) {
					mRsi[i][0] = 0;
				} else {
					// Stored at ten times the RSI. For example, an average gain of 0.6 over an
					// average move of 1.0 gives 600, meaning 60.0.
					mRsi[i][0] = doubleToInt(1000.0 * A1[i] / B1[i]);
				}
			}
			if (i < N2) {
				mRsi[i][1] = 0;
			} else {
				if (B2[i] == 0) {
					mRsi[i][1] = 0;
				} else {
					mRsi[i][1] = doubleToInt(1000.0 * A2[i] / B2[i]);
				}
			}

			if (i < N3) {
				mRsi[i][2] = 0;
			} else {
				if (B3[i] == 0) {
					mRsi[i][2] = 0;
				} else {
					mRsi[i][2] = doubleToInt(1000.0 * A3[i] / B3[i]);
				}
			}
		}
	}

	/**
	 * Each line is 1000 * (close - average) / average, using the three BIAS periods. For example,
	 * a close of 105 over an average of 100 gives 50, meaning 5.0 percent.
	 */
	private void doBIAS() {
		int[] biasParams = KChartParamManager.getInstance().getBIASParams();
		int[][] data = mHolder.getDataModel().getKData();
		int B1 = 0;
		int B2 = 0;
		int B3 = 0;
		mBias = new int[data.length][3];
		mBias[0][0] = 0;
		mBias[0][1] = 0;
		mBias[0][2] = 0;
		int maxParam = Math.max(Math.max(biasParams[0], biasParams[1]), biasParams[2]);
		for (int i = 1; i < data.length; i++) {
			int A = data[i][4];
			int B = 0;

			for (int j = 0; j < maxParam; j++) {
				// The backward walk stops before index 0, so near the start each average covers
				// only bars from index 1 onward, and the running mean at j is B / (j + 1).
				if ((i - j) > 0) {
					B += data[i - j][4];
					if (j < biasParams[0]) {
						B1 = B / (j + 1);
					}
					if (j < biasParams[1]) {
						B2 = B / (j + 1);
					}
					if (j < biasParams[2]) {
						B3 = B / (j + 1);
					}
				} else {
					break;
				}
			}
			mBias[i][0] = (int) (1000.0 * (A - B1) / B1);
			mBias[i][1] = (int) (1000.0 * (A - B2) / B2);
			mBias[i][2] = (int) (1000.0 * (A - B3) / B3);
		}
	}

	/**
	 * CCI
	 * 公式：CCI(N日)=(当日的(最高价+最低价+收盘价)/3—N日内的(最高价+最低价+收盘价)/3的移动平均)/(平均误差*0.015)
	 */
	private void doCCI() {
		// Typical price TP is (high + low + close) / 3. MA is its N-bar mean and MD the mean
		// absolute deviation from that mean. Rows before N - 1 stay 0.
		int[] cciParam = KChartParamManager.getInstance().getCCIParams();
		int[][] data = mHolder.getDataModel().getKData();
		int N = cciParam[0];
		double[] TP = new double[data.length];
		double MA[] = new double[data.length];
		mCci = new int[data.length];
		for (int i = 0; i < data.length; i++) {
			double max = data[i][2];
			max += data[i][3];
			TP[i] = (max + data[i][4]) / 3;
		}
		double MAT = 0f;
		double MDT = 0f;
		for (int i = N - 1; i < data.length; i++) {
			MAT = 0;

			for (int j = 0; j < N; j++) {
				if ((i - j) >= 0) {
					MAT += TP[i - j];
				} else {
					break;
				}
			}
			MA[i] = MAT / N;

			MDT = 0;
			for (int j = 0; j < N; j++) {
				if ((i - j) >= 0) {
					MDT += Math.abs(TP[i - j] - MA[i]);
				} else {
					break;
				}
			}
			double MD = MDT / N;

			if (MD != 0) {
				// 2000 / 3 equals 10 / 0.015, so the stored value is ten times the usual CCI. For
				// example, TP 103, MA 100 and MD 2 give 1000, meaning 100.0. A zero deviation
				// stores 0.
				mCci[i] = doubleToInt(2000.0 * (TP[i] - MA[i]) / 3.0 / MD);
			} else {
				mCci[i] = 0;
			}
		}
	}

	/**
	 * double转化int 四舍五入 
	 * @param num 
	 * @return int 
	 */
	private int doubleToInt(double num) {
		// Rounds half away from zero through BigDecimal. For example, 599.5 becomes 600 and -2.5
		// becomes -3.
		int result = 0;
		BigDecimal bd = new BigDecimal(num);
		bd = bd.setScale(0, BigDecimal.ROUND_HALF_UP);
		result = bd.intValue();
		return result;
	}
}
