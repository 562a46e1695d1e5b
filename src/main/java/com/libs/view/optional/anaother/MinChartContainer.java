/*
 * Builds an intraday stock chart panel inside a FrameLayout. A horizontal row holds a left column
 * and a detail switch view. The left column stacks the price trend view, the volume view and an
 * 11dp time axis strip. A move-line overlay sits on top and stays hidden until cursor mode. The
 * child views receive this container through setHolder and read colors, font, data and the cursor
 * index back from it, while the data itself comes from the ActivityHolder, so the holder must be
 * set before layout, touches or initViewData. A long press on the price or volume view enters
 * cursor mode, setScreenIndex moves the cursor, and initViewData fills the time axis once data has
 * arrived.
 */
package com.libs.view.optional.anaother;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

/**
 * Shared holder for its child chart views: click and long-click events from the price and volume
 * views are routed back here.
 */
public class MinChartContainer extends FrameLayout implements View.OnClickListener, View.OnLongClickListener {
	/**
	 * When true, index bounds, long-press data checks and the time axis use the five-day data
	 * instead of the single-day data.
	 */
	public boolean mIsWuri = false;//判断时候是五日线
	/**
	 * Only stored here, through setHasAvgLine.
	 */
	public boolean mHasAvgLine = true;
	/**
	 * Kept in step with the volume layer's visibility by setShowVolume.
	 */
	public boolean mShowVolume = true;

	/**
	 * Scratch layout params, reassigned with a new object before each addView, so a later add
	 * never changes an earlier child's params.
	 */
	LinearLayout.LayoutParams llp;
	RelativeLayout.LayoutParams rlp;
	private Context mContext;
	/**
	 * 5dp in pixels, used as the padding of the landscape button.
	 */
	private int dip5;

	private int mWidth;
	private int height;

	/**
	 * Null until setHolder. onSizeChanged, onClick, onLongClick, setMoveViewVisibility,
	 * initViewData and getDataModel dereference it without a null check.
	 */
	private ActivityHolder mHolder;

	/**
	 * 左上面的移动线的View
	 */
	private MinChartMoveLineView mMinChartMoveLineViewAbove;
	/**
	 * 横屏
	 */
	private TextView mChangeLandView;
	private StockType mStockType;
	/**
	 * 外层布局
	 */
	private LinearLayout mLayoutBelow;
	
	/**
	 * 左边布局
	 */
	private LinearLayout mLayoutLeft;
	/***
	 * 走势图
	 */
	private MinChartTreadPrice mMinChartTreadPrice;
	/**
	 * 交易量视图
	 */
	private MinChartTradeVolumnView mMinChartTradeVolumnView;
	/**
	 * 详细
	 */
	private MinChartDetailSwitchView mMinChartDetailSwitchView;
	private int mDetailsViewHeight;

	FrameLayout.LayoutParams flp;

	/**
	 * Starting colors; changeLookFace replaces all three during construction.
	 */
	private int mTextColor = 0xff222222;
	private int mUpColor = 0xffeb1a28;
	private int mDownColor = 0xff4ca92a;

	private TextView mBeginTimeView;
	private TextView mEndTimeView;
	private RelativeLayout mMinChartTradeVolumnViewLayer;
	private Typeface fontFace;

	/**
	 * NORMAL until a long press; only setMoveViewVisibility changes it.
	 */
	private MinDisplayModel mDisplayModel = MinDisplayModel.NORMAL;

	public MinChartContainer(Context context) {
		super(context);
		init(context);
	}

	public MinChartContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context) {
		this.mContext = context;
		// Loaded once per container and handed to the children through getTypeFace.
		fontFace = Typeface.createFromAsset(mContext.getAssets(), "fonts/DIN-Medium.otf");
		setContent();
	}

	/**
	 * 五日分时的时间布局
	 */
	private LinearLayout timeLayoutWuri;
	private TextView[] mDateStringView;
	/**
	 * The dimension fields are computed before the views are built. changeLookFace must run last
	 * because it recolors views created by setLayout and setChangeLandView.
	 */
	private void setContent() {
		// 右上详细
		getResources();
		mDetailsViewHeight = FunctionHelper.dp2pxInt(65f);
		dip5 = FunctionHelper.dp2pxInt(5f);
		setLayout();
		setChangeLandView();

		changeLookFace();
	}
	
	/**
	 * 设置布局
	 */
	private void setLayout() {
		// Added before the overlay: a FrameLayout draws children in order, so the move-line
		// overlay drawn later lies on top of the charts.
		mLayoutBelow = new LinearLayout(mContext);
		mLayoutBelow.setOrientation(LinearLayout.HORIZONTAL);
		flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT ,LayoutParams.MATCH_PARENT);
		flp.leftMargin = FunctionHelper.dp2pxInt(2);
		flp.rightMargin = FunctionHelper.dp2pxInt(2);
		this.addView(mLayoutBelow,flp);
		setLayouBelow(mLayoutBelow);
		
		mMinChartMoveLineViewAbove = new MinChartMoveLineView(mContext);
		mMinChartMoveLineViewAbove.setVisibility(View.INVISIBLE);
		flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT ,LayoutParams.MATCH_PARENT);
		flp.leftMargin = FunctionHelper.dp2pxInt(2);
		flp.rightMargin = FunctionHelper.dp2pxInt(2);
		// The 11dp bottom margin equals the height of the time strip and the 3dp top margin equals
		// the price layer's top margin, so the cursor lines span only the chart area.
		flp.bottomMargin = FunctionHelper.dp2pxInt(11);
		flp.topMargin = FunctionHelper.dp2pxInt(3);
		this.addView(mMinChartMoveLineViewAbove, flp);
		mMinChartMoveLineViewAbove.setHolder(this);
	}
	
	/***
	 * 设置外层布局
	 */
	private void setLayouBelow(LinearLayout below) {
		mLayoutLeft = new LinearLayout(mContext);
		mLayoutLeft.setOrientation(LinearLayout.VERTICAL);
		// Zero width with weight 2 lets the left column take its width from the weights rather
		// than from its content.
		llp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT ,2);
		below.addView(mLayoutLeft, llp);
		setLayouLeft(mLayoutLeft);
		
		mMinChartDetailSwitchView = new MinChartDetailSwitchView(mContext);
		llp = new LinearLayout.LayoutParams(0,LinearLayout.LayoutParams.MATCH_PARENT ,0);
		below.addView(mMinChartDetailSwitchView, llp);
		mMinChartDetailSwitchView.setHolder(this);
	}
	
	/***
	 * 设置左边布局
	 */
	private void setLayouLeft(LinearLayout left) {
		FrameLayout mMinChartTreadPriceLayer = new FrameLayout(mContext);
		// The price layer (weight 2) and the volume layer (weight 1) split the height left after
		// the fixed 11dp time strip and the 3dp margins. For example, 300px left over gives 200px
		// for price and 100px for volume.
		llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0 ,2);
		llp.topMargin = llp.bottomMargin = FunctionHelper.dp2pxInt(3);
		left.addView(mMinChartTreadPriceLayer, llp);
		
		mMinChartTreadPrice = new MinChartTreadPrice(mContext);
		mMinChartTreadPrice.setOnClickListener(this);
		flp = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mMinChartTreadPriceLayer.addView(mMinChartTreadPrice, flp);
		mMinChartTreadPrice.setHolder(this);
		mMinChartTreadPrice.setOnLongClickListener(this);
		
		mMinChartTradeVolumnViewLayer = new RelativeLayout(mContext);

		llp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0 ,1);
		left.addView(mMinChartTradeVolumnViewLayer, llp);
		
		mMinChartTradeVolumnView = new MinChartTradeVolumnView(mContext);
		rlp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mMinChartTradeVolumnViewLayer.addView(mMinChartTradeVolumnView, rlp);
		mMinChartTradeVolumnView.setHolder(this);
		mMinChartTradeVolumnView.setOnLongClickListener(this);
		mMinChartTradeVolumnView.setOnClickListener(this);
		
		RelativeLayout timeLayout = new RelativeLayout(mContext);
		// Fixed 11dp high; the overlay's bottom margin matches it.
		left.addView(timeLayout, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, FunctionHelper.dp2pxInt(11f)));
		setTimeLayout(timeLayout);
	}
	
	/**
	 * 设置分时图的时间布局
	 */
	private void setTimeLayout(RelativeLayout timeLayoutParent) {
		// Two overlapping rows in the same RelativeLayout: begin/end labels for a single day and
		// the five-day date row. initViewData shows one and hides the other.
		LinearLayout timeLayout = new LinearLayout(mContext);
		timeLayoutParent.addView(timeLayout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		timeLayoutWuri = new LinearLayout(mContext);
		timeLayoutParent.addView(timeLayoutWuri, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		
		mBeginTimeView = new TextView(mContext);
		mBeginTimeView.setTextColor(mTextColor);
		mBeginTimeView.setTextSize(8);
		mBeginTimeView.setGravity(Gravity.LEFT | Gravity.CENTER);
		timeLayout.addView(mBeginTimeView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		
		mEndTimeView = new TextView(mContext);
		mEndTimeView.setTextColor(mTextColor);
		mEndTimeView.setTextSize(8);
		mEndTimeView.setGravity(Gravity.RIGHT | Gravity.CENTER);
		timeLayout.addView(mEndTimeView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		
		timeLayout.measure(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		
		// One label per day of the five-day view; equal weights give each label a fifth of the
		// width.
		mDateStringView = new TextView[5];
		for (int i = 0; i < 5; i++) {
			mDateStringView[i] = new TextView(mContext);
			mDateStringView[i].setTextColor(mTextColor);
			mDateStringView[i].setTextSize(8);
			mDateStringView[i].setGravity(Gravity.LEFT | Gravity.CENTER);
			timeLayoutWuri.addView(mDateStringView[i], new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
		
	}


	/**
	 * 横屏
	 */
	private void setChangeLandView() {
		mChangeLandView = new TextView(mContext);
		mChangeLandView.setId(mChangeLandView.hashCode());
		mChangeLandView.setBackgroundColor(0xff2f3136);
		mChangeLandView.setPadding(dip5, dip5, dip5, dip5);
		mChangeLandView.setText("横屏");
		mChangeLandView.setTextSize(10);
		// Clicks reach onClick, which asks the holder's activity for landscape orientation.
		mChangeLandView.setOnClickListener(this);
		rlp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM , -1);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT , -1);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
	}
	
	private void layoutAsNeeded(boolean initialize) {
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Runs only when a dimension is positive and has changed. For example, the first layout
		// from 0x0 to 1080x600 passes, while a repeat at the same size is skipped. The stock type
		// is read from the holder's data here, so the holder must be set before the first layout.
		if ((h > 0 && h != oldh) || (w > 0 && w != oldw)) {

			mWidth = w;
			height = h;
			mStockType = StockChartUtility.getStockType(mHolder.getDataModel());
			layoutAsNeeded(true);
		}
	}

	/**
	 * 设置容器，必须先设置容器，再进行以下操作
	 * @param holder容器 
	 */
	public void setHolder(ActivityHolder holder) {
		this.mHolder = holder;
	}
	
	public ActivityHolder getHolder() {
		return this.mHolder;
	}

	@Override
	public void onClick(View v) {
		// Only the landscape button is handled; clicks on the chart views do nothing here.
		if (v == mChangeLandView) {
 			mHolder.getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}
	
	/**
	 * 获取分时走势图
	 * @return
	 */
	public MinChartTreadPrice getTreadPriceView() {
		return mMinChartTreadPrice;
	}
	
	/**
	 * 获取交易量图
	 * @return
	 */
	public MinChartTradeVolumnView getTradeVolumnView() {
		return mMinChartTradeVolumnView;
	}
	
	/**
	 * 获取详细图的VIew
	 * @return
	 */
	public MinChartDetailSwitchView getDetailSwitchView() {
		return mMinChartDetailSwitchView;
	}
	
	/**
	 * Invalidates the three child views so they redraw from current data on the next frame.
	 */
	public void resetView() {
		mMinChartTreadPrice.invalidate();
		mMinChartTradeVolumnView.invalidate();
		mMinChartDetailSwitchView.invalidate();
	}
	
	/***
	 * 获取分时走势图最大价格
	 * @return 分时走势图设的到最大价格
	 */
	public double getMinChartTreadPriceMaxValue() {
		
		return mMinChartTreadPrice.getMaxPrice();
	}
	
	/***
	 * 获取分时走势图的最小价格
	 * @return 分时走势图设的到最小价格
	 */
	public double getMinChartTreadPriceMinValue() {
		return mMinChartTreadPrice.getMinPrice();
	}
	
	public double[] getMinChartTreadCurrentPrice() {
		return mMinChartTreadPrice.getCurrentPrices();
	}
	
	
	public int getTreadPriceViewWidth() {
		return mMinChartTreadPrice.getWidth();
	}

	/***
	 * 获取分时图的数据
	 * @return 分时图的数据
	 */
	public StockData getDataModel() {
		// Delegates to the holder; fails if setHolder was never called.
		return mHolder.getDataModel();

	}
	
	/**
	 * NORMAL while the overlay is hidden, CURSOR while it is shown.
	 */
	public enum MinDisplayModel {
		NORMAL, // 默认模式
		CURSOR // 选中模式
	}
	
	/**
	 * 切换长按以后的光标模式
	 */
	public void setMoveViewVisibility(int visible) {
		if (visible == View.VISIBLE) {
			mMinChartMoveLineViewAbove.setVisibility(View.VISIBLE);
			mDisplayModel = MinDisplayModel.CURSOR;
			// Stops parent containers from intercepting touches while the cursor is dragged; the
			// else branch releases this.
			mMinChartMoveLineViewAbove.getParent().requestDisallowInterceptTouchEvent(true); 
			mHolder.setMinChartDetailViewVisible(true);
		} else {
			mMinChartMoveLineViewAbove.setVisibility(View.GONE);
			mDisplayModel = MinDisplayModel.NORMAL;
			mMinChartMoveLineViewAbove.getParent().requestDisallowInterceptTouchEvent(false); 
			mHolder.setMinChartDetailViewVisible(false);
			mMinChartTradeVolumnView.setCurrentPosition(-1);
		}
	}
	
	/**
	 * -1 until setScreenIndex is first called.
	 */
	private int mScreenIndex = -1;
	
	/**
	 * 设置目标点
	 * @param screenIndex
	 */
	public void setScreenIndex(int screenIndex) {
		// Only the upper bound is clamped, against the five-day length in five-day mode. For
		// example, with len 241 an index of 300 becomes 240. With len 0 the index becomes -1.
		int len = getDataModel().getMinLength();
		if(mIsWuri){
			len = getDataModel().getMinWuriLength();
		}
		mScreenIndex = (screenIndex >= len ? (len - 1) : screenIndex);

		if (mMinChartMoveLineViewAbove.getVisibility() == View.VISIBLE) {
			// The lower bound of 0 is applied only while the overlay is visible, so a negative
			// index stays negative in normal mode.
			if(mScreenIndex < 0)
				mScreenIndex = 0;
			mMinChartMoveLineViewAbove.invalidate();
			mHolder.updateMinChartDetailView();
			mMinChartTradeVolumnView.setCurrentPosition(mScreenIndex);
		}
	}
	
	/**
	 * 获取长按之后所在点
	 * @return 所在的点
	 */
	public int getScreenIndex() {
		return mScreenIndex;
	}
	
	/**
	 * NONE returns before layoutAsNeeded. STOCK, STOCKH and FUND show the detail view and INDEX
	 * hides it.
	 */
	private void setStockType(StockType stockType) {
		this.mStockType = stockType;
		if (mStockType == StockType.NONE)
			return;
		switch (stockType)
		{
		case STOCK:
		case STOCKH:
			mMinChartDetailSwitchView.setVisibility(View.VISIBLE);
			break;
		case INDEX: // 指数
			mMinChartDetailSwitchView.setVisibility(View.GONE);
			break;
		case FUND:
			mMinChartDetailSwitchView.setVisibility(View.VISIBLE);
			break;
		// OTHERS hides the detail view unless the data model's type is 5; in that case it shows
		// the view in five/ten mode, and that break leaves the switch.
		case OTHERS:
			mMinChartDetailSwitchView.setVisibility(View.GONE);

			if (mHolder != null) {// 5档十档
				if (mHolder.getDataModel() != null) {
					if (mHolder.getDataModel().getType() == 5) {
						mMinChartDetailSwitchView.setVisibility(View.VISIBLE);
						mMinChartDetailSwitchView.setSwitchType(MinChartDetailSwitchView.MinChartDetailSwitchType.FIVE_TEN_DATA);
						break;
					}
				}
			}

			break;
		default:
			break;
		}

		layoutAsNeeded(false);
	}
	
	/**
	 * 判断是否为五日
	 * isWuri 是五日为true
	 * @param isWuri 时候为五日
	 */
	public void setWuri(boolean isWuri) {
		// initViewData later calls setStockType, which may set this visibility again, so whichever
		// of the two runs last decides.
		this.mIsWuri = isWuri;
		if(isWuri){
			mMinChartDetailSwitchView.setVisibility(View.GONE);
		} else {
			mMinChartDetailSwitchView.setVisibility(View.VISIBLE);
		}
	}
	
	public void setHasAvgLine(boolean hasAvgLine){
		this.mHasAvgLine = hasAvgLine;
	}
	
	public void setShowVolume(boolean showVolume){
		this.mShowVolume = showVolume;
		if(!showVolume){
			mMinChartTradeVolumnViewLayer.setVisibility(View.GONE);
		} else {
			mMinChartTradeVolumnViewLayer.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// Always returns true, which consumes the long press. Cursor mode starts only when the
		// data for the current mode is non-null.
		if(v == mMinChartTreadPrice || v == mMinChartTradeVolumnView){
			if(mHolder.getDataModel()==null){
				return true;
			}
			// && binds tighter than ||, so this reads as (single-day and minute data present) or
			// (five-day and five-day data present).
			if(!mIsWuri && mHolder.getDataModel().getMinData() !=null
					|| mIsWuri && mHolder.getDataModel().getMinWuriData() !=null){
				setMoveViewVisibility(View.VISIBLE);
				// Both the price and volume views must be MinStockChartBaseView for this cast.
				// changePosition runs after the overlay is visible.
				MinStockChartBaseView baseView = (MinStockChartBaseView)v;
				baseView.changePosition();
			}
		}
		return true;
	}

	/**
	 * 返回当前Container的显示模式
	 * @return
	 */
	public MinDisplayModel getDisplayModel() {
		return this.mDisplayModel;
	}
	
	/**
	 * 数据请求完成之后，初始化一些数据所用
	 */
	public void initViewData() {
		// Without data nothing changes, including the stock type and the time axis.
		if(mHolder.getDataModel()==null){
			return;
		}
		setStockType(StockChartUtility.getStockType(mHolder.getDataModel()));
		if(!mIsWuri && !TextUtils.isEmpty(getDataModel().open_close_time)) {
			String open_close_time = getDataModel().open_close_time;
			List<String> myList = new ArrayList<String>();
			
			int begin = 0;
			int end = 0;
			int middle1 = 0;
			int middle2 = 0;
			int middle3 = 0;
			int middle4 = 0;
			int middle5 = 0;
			int middle6 = 0;
			StringTokenizer token = null;
			// Each of '[', ']' and '-' is a separate delimiter and empty tokens are skipped;
			// tokens equal to "1" are then dropped. For example, "[570-690][780-900]" yields 570,
			// 690, 780 and 900.
			String split = "[]-";
			token = new StringTokenizer(open_close_time, split);
			while (token.hasMoreTokens()){
				String s = token.nextToken();
				if ("1".equals(s)){
					
				}else {
					myList.add(s);
				}
			}
			// Eight or more tokens use the first and eighth, exactly six use the first and sixth,
			// and four, five or seven use the first and fourth. Exactly two use both. Zero, one or
			// three tokens leave the labels unchanged. A non-numeric token makes parseInt throw
			// NumberFormatException.
			if (myList.size()>=8){
				begin = Integer.parseInt(myList.get(0));
				middle1 = Integer.parseInt(myList.get(1));
				middle2 = Integer.parseInt(myList.get(2));
				middle3 = Integer.parseInt(myList.get(3));
				middle4 = Integer.parseInt(myList.get(4));
				middle5 = Integer.parseInt(myList.get(5));
				middle6 = Integer.parseInt(myList.get(6));
				end = Integer.parseInt(myList.get(7));
				// Converts minutes since midnight into an HHMM integer before formatting. For
				// example, 570 gives 9*100+30 = 930 and 900 gives 1500.
				begin = (begin/60) * 100 + begin % 60;
				end = (end/60) * 100 + end % 60;
				mBeginTimeView.setText(StockChartUtility.formatTime(begin));
				mEndTimeView.setText(StockChartUtility.formatTime(end));
		    }else if(myList.size() == 6){
		    	begin = Integer.parseInt(myList.get(0));
				middle1 = Integer.parseInt(myList.get(1));
				middle2 = Integer.parseInt(myList.get(2));
				middle3 = Integer.parseInt(myList.get(3));
				middle4 = Integer.parseInt(myList.get(4));
				end = Integer.parseInt(myList.get(5));
				begin = (begin/60) * 100 + begin % 60;
				end = (end/60) * 100 + end % 60;
				mBeginTimeView.setText(StockChartUtility.formatTime(begin));
				mEndTimeView.setText(StockChartUtility.formatTime(end));
		    }else if(myList.size() >= 4) {
		    	begin = Integer.parseInt(myList.get(0));
				middle1 = Integer.parseInt(myList.get(1));
				middle2 = Integer.parseInt(myList.get(2));
				end = Integer.parseInt(myList.get(3));
				begin = (begin/60) * 100 + begin % 60;
				end = (end/60) * 100 + end % 60;
				mBeginTimeView.setText(StockChartUtility.formatTime(begin));
				mEndTimeView.setText(StockChartUtility.formatTime(end));
		    } else if (myList.size() == 2) {
		    	begin = Integer.parseInt(myList.get(0));
				end = Integer.parseInt(myList.get(1));
				begin = (begin/60) * 100 + begin % 60;
				end = (end/60) * 100 + end % 60;
				mBeginTimeView.setText(StockChartUtility.formatTime(begin));
				mEndTimeView.setText(StockChartUtility.formatTime(end));
			}
		    
		    
			// Single-day mode shows the begin/end labels and hides the five-day row, keeping its
			// space with INVISIBLE.
			if(mBeginTimeView.getVisibility() != View.VISIBLE) {
				mBeginTimeView.setVisibility(View.VISIBLE);
			} 
			if(mEndTimeView.getVisibility() != View.VISIBLE) {
				mEndTimeView.setVisibility(View.VISIBLE);
			} 
			if(timeLayoutWuri.getVisibility() != View.INVISIBLE) {
				timeLayoutWuri.setVisibility(View.INVISIBLE);
			}
		} else {
			// Reached in five-day mode, or in single-day mode with an empty session string; the
			// latter changes nothing.
			if(mIsWuri && mDateStringView != null) {
				if(mBeginTimeView.getVisibility() != View.INVISIBLE) {
					mBeginTimeView.setVisibility(View.INVISIBLE);
				} 
				if(mEndTimeView.getVisibility() != View.INVISIBLE) {
					mEndTimeView.setVisibility(View.INVISIBLE);
				} 
				 
				if(timeLayoutWuri.getVisibility() != View.VISIBLE) {
					timeLayoutWuri.setVisibility(View.VISIBLE);
				}

				String[] date = getDataModel().getMinWuriDateString();
				if (date != null && date.length > 0) {
					// Dates past the fifth are ignored. With fewer than five dates, the remaining
					// labels keep their earlier text.
					for (int i = 0; i < date.length; i++) {
						if(i < mDateStringView.length) {
							mDateStringView[i].setText(date[i]);
						}
					}
				}
			}
		}
	}

	public void updata2940(){
		// postInvalidate queues the redraw on the UI thread, so it can be called from a non-UI
		// thread.
		mMinChartDetailSwitchView.postInvalidate();
	}

	/**
	 * 获取红色的颜色值
	 * @return
	 */
	public int getUpColor(){
		// Set by changeLookFace; both themes currently assign the same value.
		return mUpColor;
	}

	/**
	 * 获取绿色的颜色值
	 * @return
	 */
	public int getDownColor(){
		return mDownColor;
	}
	
	/**
	 * 获取FontFace
	 * @return
	 */
	public Typeface getTypeFace() {
		return fontFace;
	}

	/**
	 * During construction mHolder is still null, so isNight is false and the day colors apply.
	 * Calling it again after setHolder applies the night theme.
	 */
	public void changeLookFace() {
		if(isNight()){
			mChangeLandView.setBackgroundColor(0x8f666666);
			mChangeLandView.setTextColor(0xff11141a);
			mTextColor =  0xffffffff;
			mUpColor = 0xffef5a3c;    //涨
			mDownColor = 0xff39a44d;  //跌
		}else{
			mChangeLandView.setBackgroundColor(0x8fc9c9c9);
			mChangeLandView.setTextColor(0xff90b7e8);
			mTextColor = 0xff999999;
			mUpColor = 0xffef5a3c;    //涨
			mDownColor = 0xff39a44d;  //跌
		}
		mBeginTimeView.setTextColor(mTextColor);
		mEndTimeView.setTextColor(mTextColor);
		// Reapplies the new axis text color to all five date labels; the price view rereads its
		// colors through initColor.
		for(int i=0;i<5;i++){
			mDateStringView[i].setTextColor(mTextColor);
		}
		mMinChartTreadPrice.initColor();
	}

	public boolean isNight() {
		// Without a holder the day theme is assumed.
		return (mHolder!=null)?mHolder.isNight():false;
	}
}
