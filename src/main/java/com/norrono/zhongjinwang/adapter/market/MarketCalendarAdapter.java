/*
 * Supplies pages for an AutoScrollViewPager, one per Calendar_New entry, coloured for night or day
 * mode. Each page shows a time, a running number, a title, and the before, predicted and result
 * values. With infinite loop on, getCount reports Integer.MAX_VALUE and getPosition folds the
 * pager position back into the list with a modulo over the size captured in the constructor. Each
 * page stops the pager's auto-scroll on a long press and restarts it when the finger lifts.
 * StringFilter turns full-width punctuation in titles into half-width forms before display.
 */
package com.norrono.zhongjinwang.adapter.market;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.entitiy.news.Calendar_New;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.view.customview.ListUtils;
import com.norrono.zhongjinwang.view.customview.bannerview.RecyclingPagerAdapter;
import com.norrono.zhongjinwang.view.customview.AutoScrollViewPager;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

@SuppressLint("ResourceAsColor")
public class MarketCalendarAdapter extends RecyclingPagerAdapter{

	private List<Calendar_New> calendar_list;
	private LayoutInflater inflater;

	private Context context;
	/**
	 * Captured once from the list given to the constructor and used only by getPosition, so later
	 * changes to the list's length are not reflected.
	 */
	private int size;
	private AutoScrollViewPager mNewsViewPager;

	/**
	 * Off by default; setInfiniteLoop turns it on and returns the adapter so calls can be chained.
	 */
	private boolean isInfiniteLoop;
	
	public MarketCalendarAdapter(Context context,List<Calendar_New> mlist,AutoScrollViewPager mNewsViewPager) {
		this.context = context;
		this.calendar_list = mlist;
		this.size = mlist.size();
		this.mNewsViewPager = mNewsViewPager;
		inflater = LayoutInflater.from(context);
		isInfiniteLoop = false;
	}
	
	@Override
	public int getCount() {
		// With the loop off, the count is the list's own size as reported by ListUtils.getSize.
		return isInfiniteLoop ? Integer.MAX_VALUE : ListUtils.getSize(calendar_list);
	}

	   /**
     * get really position
     * 
     * @param position
     * @return
     */
    private int getPosition(int position) {
        // Example with size 5: pager position 12 maps to 12 % 5 = 2. With the loop on, size must
        // be non-zero or the modulo throws ArithmeticException.
        return isInfiniteLoop ? position % size : position;
    }

	@Override
	public View getView(int position, View view, ViewGroup container) {
		Calendar_New mcalendar = calendar_list.get(getPosition(position));
		// The holder is created only for a new page and is read back from the tag on both paths,
		// so every view is refreshed on each call.
		if (view == null) {
			Holder holder = new Holder();
			view = inflater.inflate(R.layout.activity_deyail_calendar, null);
			holder.tv_calendar_tilte = (TextView)view.findViewById(R.id.tv_calendar_tilte);//用于数据显示的ID
			holder.calendar_list_size = (TextView) view.findViewById(R.id.calendar_list_size);
			holder.tv_calendar_finance_before = (TextView) view.findViewById(R.id.tv_calendar_finance_before);
			holder.tv_calendar_finance_prediction = (TextView) view.findViewById(R.id.tv_calendar_finance_prediction);
			holder.tv_calendar_finance_result = (TextView) view.findViewById(R.id.tv_calendar_finance_result);
			holder.calend_time_text = (TextView) view.findViewById(R.id.calend_time_text);
			holder.ll_calendal_lin = (LinearLayout)view.findViewById(R.id.ll_calendal_lin);
			holder.ll_caijing_beijing = (LinearLayout) view.findViewById(R.id.ll_caijing_beijing);
			holder.tv_1 = (TextView)view.findViewById(R.id.tv_1);
			holder.tv_2 = (TextView)view.findViewById(R.id.tv_2);
			holder.tv_3 = (TextView)view.findViewById(R.id.tv_3);
			
			view.setTag(holder);
		}
		Holder holder = (Holder)view.getTag();
		
		// Both themes set the same views, so a recycled page never keeps colours from the other
		// theme.
		if (AboutController.getNightModle(context)){
			//夜间
			holder.ll_caijing_beijing.setBackgroundColor(context.getResources().getColor(R.color.zixuan_hei));
			holder.calendar_list_size.setTextColor(context.getResources().getColor(R.color.color_dazong));
			holder.calendar_list_size.setBackground(context.getResources().getDrawable(R.drawable.calendar_list_size_icon));
			holder.calend_time_text.setTextColor(context.getResources().getColor(R.color.color_dazong));
			holder.tv_calendar_tilte.setTextColor(context.getResources().getColor(R.color.gray_news_more_bg_line_unselect));
			holder.tv_1.setTextColor(context.getResources().getColor(R.color.calendar_list_color));
			holder.tv_2.setTextColor(context.getResources().getColor(R.color.calendar_list_color));
			holder.tv_3.setTextColor(context.getResources().getColor(R.color.calendar_list_color));
			holder.tv_calendar_finance_before.setTextColor(context.getResources().getColor(R.color.calendar_list_color));
			holder.tv_calendar_finance_prediction.setTextColor(context.getResources().getColor(R.color.calendar_list_color));
			holder.tv_calendar_finance_result.setTextColor(context.getResources().getColor(R.color.calendar_list_color));
			
		}else{
			//白天
			holder.ll_caijing_beijing.setBackgroundColor(context.getResources().getColor(R.color.zixuan_bai));
			holder.calendar_list_size.setTextColor(context.getResources().getColor(R.color.market_rb_textcolor_day_true));
			holder.calendar_list_size.setBackground(context.getResources().getDrawable(R.drawable.baiye_quanquan));
			holder.calend_time_text.setTextColor(context.getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			holder.tv_calendar_tilte.setTextColor(context.getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			holder.tv_1.setTextColor(context.getResources().getColor(R.color.text_no_more));
			holder.tv_2.setTextColor(context.getResources().getColor(R.color.text_no_more));
			holder.tv_3.setTextColor(context.getResources().getColor(R.color.text_no_more));
			holder.tv_calendar_finance_before.setTextColor(context.getResources().getColor(R.color.text_no_more));
			holder.tv_calendar_finance_prediction.setTextColor(context.getResources().getColor(R.color.text_no_more));
			holder.tv_calendar_finance_result.setTextColor(context.getResources().getColor(R.color.text_no_more));
			
		}
		
		String date = mcalendar.getFinance_Time();
		// The time shown is the text between the 'T' and the last three characters, so
		// "...T09:30:00" shows "09:30". The value must contain a 'T', or the date substring below
		// throws StringIndexOutOfBoundsException.
		String date_sf = date.substring(date.indexOf("T")+1, date.length()-3);
		String date_yyyyMMdd = date.substring(0, date.indexOf("T"));
		holder.calend_time_text.setText(date_sf);

		// A null or empty result shows "---". The prediction below is handled the same way, while
		// Finance_Before is shown as is.
		if (mcalendar.getFinance_Result()==null || "".equals(mcalendar.getFinance_Result())){
			
			holder.tv_calendar_finance_result.setText("---");
		}else{
			holder.tv_calendar_finance_result.setText(mcalendar.getFinance_Result());
		}
		// The title goes through Utils.replcText and then StringFilter, and its size follows the
		// news-list font setting.
		holder.tv_calendar_tilte.setText(StringFilter(Utils.replcText(mcalendar.getFinance_Title())));//标题内容

		holder.tv_calendar_tilte.setTextSize(NewsController.getNewListFontSize(context));

		// The number is the raw pager position plus one, not the index from getPosition, so page 0
		// shows 1.
		holder.calendar_list_size.setText((position+1)+"");

		Log.i("Test", "===-=-44===="+position);
		
		
		holder.tv_calendar_finance_before.setText(mcalendar.getFinance_Before());
		if (mcalendar.getFinance_Prediction()==null || "".equals(mcalendar.getFinance_Prediction())){
			
			holder.tv_calendar_finance_prediction.setText("---");
		}else{
			holder.tv_calendar_finance_prediction.setText(mcalendar.getFinance_Prediction());
		}
		
		//长按监听
		holder.ll_calendal_lin.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Returning true consumes the long click, so no normal click follows it.
				mNewsViewPager.stopAutoScroll();
				return true;
			}
		});
		
		//触摸屏蔽等待时间触发事件
		holder.ll_calendal_lin.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Only ACTION_UP restarts auto-scroll. Returning false leaves the event to the
				// view, so the long-click detection above still sees it.
				if (event.getAction()==MotionEvent.ACTION_UP) {
					mNewsViewPager.startAutoScroll();
				}
				
				return false;
			}
		});
		
		return view;
	}
	
	 /**
     * 全角标点替换为半角，并去掉『』
     */
    public static String StringFilter(String str) throws PatternSyntaxException{
    	// replaceAll takes a regex, but none of these full-width marks is a regex metacharacter,
    	// so each is matched literally. For example, "【快讯】指数：上涨" becomes "[快讯]指数:上涨".
    	String s_1=str.replaceAll("【", "[").replaceAll("】", "]")
    	   .replaceAll("！","!").replaceAll("：",":").replaceAll("，", ",").replaceAll("；",";").replaceAll("？","?").replaceAll("《","<")
    	   .replaceAll("》","》").replaceAll("（","(").replaceAll("）",")");
    	// 清除掉『』
    	String regEx="[『』]";
    	Pattern p = Pattern.compile(regEx);
    	Matcher m = p.matcher(s_1);
    	// trim runs after the marks are deleted, so whitespace they left at either end is also
    	// removed.
    	return m.replaceAll("").trim();
    }
	

	public boolean isInfiniteLoop() {
		return isInfiniteLoop;
	}

	public MarketCalendarAdapter setInfiniteLoop(boolean isInfiniteLoop) {
		this.isInfiniteLoop = isInfiniteLoop;
		return this;
	}

	/**
	 * Per-page view cache stored in the page's tag.
	 */
	public class Holder {
		TextView calend_time_text,calendar_list_size;
		TextView tv_calendar_tilte;//其实就是文本ID
		TextView tv_calendar_finance_before,tv_calendar_finance_prediction,tv_calendar_finance_result;
		LinearLayout ll_calendal_lin,ll_caijing_beijing;
		TextView tv_1,tv_2,tv_3;
	}





}
