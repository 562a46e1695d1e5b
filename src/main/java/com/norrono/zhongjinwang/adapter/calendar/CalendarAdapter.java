/*
 * Binds a list of calendar event entries to list rows, showing each event's time, published
 * status, previous, forecast and actual values, importance stars and country icon. For each
 * position, getView maps one Calendar entry onto a Holder of cached views. It picks day or night
 * colours through AboutController, sets margins by where the row sits in the list, and chooses a
 * star drawable by importance. Tapping a row's card starts CalendarTextActivity with that entry's
 * URL and title. StringFilter is a static helper that normalises the title's punctuation before it
 * is displayed.
 */
package com.norrono.zhongjinwang.adapter.calendar;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CalendarController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.entitiy.calendar.Calendar;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.view.calendar.CalendarTextActivity;
import com.norrono.zhongjinwang.view.customview.MTextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CalendarAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Backing list, read by index in getView and again in the click handlers. A null list gives a
	 * count of zero, so getView is never asked for a row in that case.
	 */
	private List<Calendar> calendars;
	private LayoutInflater inflater;

	public CalendarAdapter(Context c, List<Calendar> cals) {
		this.context = c;
		this.calendars = cals;
		this.inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return calendars != null ? calendars.size() : 0;
	}

	/**
	 * Always returns null, so entries cannot be fetched through the adapter; getItemId just echoes
	 * the position.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder = null;
		Calendar calendar = calendars.get(position);
		// Views are looked up and stored in a Holder only when a fresh row is inflated; recycled
		// rows reuse the Holder kept as the view's tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.activity_calendar_listview, null);
			holder.iv_calendar_icon = (ImageView) convertView.findViewById(R.id.iv_calendar_icon);
			holder.tv_calendar_date = (TextView) convertView.findViewById(R.id.tv_calendar_date);
			holder.tv_calendar_results = (TextView) convertView.findViewById(R.id.tv_calendar_results);
			holder.tv_calendar_tilte = (MTextView) convertView.findViewById(R.id.tv_calendar_tilte);
			holder.tv_calendar_finance_before = (TextView) convertView.findViewById(R.id.tv_calendar_finance_before);
			holder.tv_calendar_finance_prediction = (TextView) convertView.findViewById(R.id.tv_calendar_finance_prediction);
			holder.tv_calendar_finance_result = (TextView) convertView.findViewById(R.id.tv_calendar_finance_result);
			holder.iv_calendar_star = (ImageView) convertView.findViewById(R.id.iv_calendar_star);
			holder.rel_calendar_date = (RelativeLayout) convertView.findViewById(R.id.rel_calendar_date);
			holder.ll_calendal_lin = (LinearLayout) convertView.findViewById(R.id.ll_calendal_lin);
			holder.linearlayout_calendar_listitem_bg = (LinearLayout) convertView.findViewById(R.id.linearlayout_calendar_listitem_bg);
			holder.line = (TextView) convertView.findViewById(R.id.line);

			// 按日间/夜间模式设置条目配色
			boolean isNightModle = AboutController.getNightModle(context);
			// The day or night colours and icon alpha (200 at night, 255 by day) are applied only
			// here, at inflation time, so a recycled row keeps the mode it was created under.
			if (isNightModle) {
				holder.linearlayout_calendar_listitem_bg.setBackgroundColor(this.context.getResources().getColor(R.color.calendar_listitem_background_night));
				holder.ll_calendal_lin.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.calendar_litview_back_night));
				holder.tv_calendar_tilte.setTextColor(this.context.getResources().getColor(R.color.calendar_listitem_titletext_night1));
				holder.line.setBackgroundColor(this.context.getResources().getColor(R.color.calendar_listitem_line_night));

				holder.iv_calendar_icon.setAlpha(200);
				holder.iv_calendar_star.setAlpha(200);
			} else {
				holder.linearlayout_calendar_listitem_bg.setBackgroundColor(this.context.getResources().getColor(R.color.calendar_listitem_background));
				holder.ll_calendal_lin.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.calendar_litview_back));
				holder.tv_calendar_tilte.setTextColor(this.context.getResources().getColor(R.color.calendar_listitem_titletext));
				holder.line.setBackgroundColor(this.context.getResources().getColor(R.color.calendar_listitem_line));

				holder.iv_calendar_icon.setAlpha(255);
				holder.iv_calendar_star.setAlpha(255);
			}
			convertView.setTag(holder);
		}
		// Reads the holder back for new and recycled rows alike, so the rest of the method binds
		// through one path.
		holder = (Holder) convertView.getTag();
		String time = calendar.getFinance_Time();
		// Keeps the text between the 'T' and the last three characters. For a value ending
		// 'T08:30:00', the start moves one past the T and the end drops ':00', giving '08:30'.
		// With no 'T', indexOf is -1 and the slice starts at 0.
		time = time.substring(time.indexOf("T") + 1, time.length() - 3);
		holder.tv_calendar_date.setText(time);
		// Every row gets 11dp side margins and a 23dp top margin; only the last row also gets a
		// 23dp bottom margin. A one-item list hits the position-0 branch first, so its only row
		// has no bottom margin.
		if (position == 0) {
			// 第一个
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ll_calendal_lin.getLayoutParams();
			params.setMargins(DensityUtil.dip2px(context, 11), DensityUtil.dip2px(context, 23), DensityUtil.dip2px(context, 11), 0);
			holder.ll_calendal_lin.setLayoutParams(params);
		} else if (position == calendars.size() - 1) {
			// 最后一个
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ll_calendal_lin.getLayoutParams();
			params.setMargins(DensityUtil.dip2px(context, 11), DensityUtil.dip2px(context, 23), DensityUtil.dip2px(context, 11), DensityUtil
					.dip2px(context, 23));
			holder.ll_calendal_lin.setLayoutParams(params);

		} else {
			// 中间集体
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.ll_calendal_lin.getLayoutParams();
			params.setMargins(DensityUtil.dip2px(context, 11), DensityUtil.dip2px(context, 23), DensityUtil.dip2px(context, 11), 0);
			holder.ll_calendal_lin.setLayoutParams(params);
		}
		// A non-empty result marks the event as published, with the first status colour and the
		// value shown. A null or empty result shows the detecting label, the second status colour
		// and '--'.
		if (calendar.getFinance_Result() != null && !"".equals(calendar.getFinance_Result())) {
			// 已公布
			holder.tv_calendar_results.setText("已公布");
			boolean isNightModle = AboutController.getNightModle(context);
			if (isNightModle) {
				holder.rel_calendar_date.setBackgroundColor(this.context.getResources().getColor(R.color.calendar_listitem_gongbu1_night));
			} else {
				holder.rel_calendar_date.setBackgroundColor(this.context.getResources().getColor(R.color.calendar_listitem_gongbu1));
			}
			holder.tv_calendar_finance_result.setText(calendar.getFinance_Result());
		} else {
			// 未公布
			holder.tv_calendar_results.setText("侦测中");
			boolean isNightModle = AboutController.getNightModle(context);
			if (isNightModle) {
				holder.rel_calendar_date.setBackgroundColor(this.context.getResources().getColor(R.color.calendar_listitem_gongbu2_night));
			} else {
				holder.rel_calendar_date.setBackgroundColor(this.context.getResources().getColor(R.color.calendar_listitem_gongbu2));
			}
			holder.tv_calendar_finance_result.setText("--");
		}
		// The title passes through Utils.replcText and then StringFilter before MTextView shows
		// it; the font size follows the news-list setting on every bind.
		holder.tv_calendar_tilte.setMText(StringFilter(Utils.replcText(calendar.getFinance_Title())));
		holder.tv_calendar_tilte.setTextSize(NewsController.getNewListFontSize(context));

		// The previous value is shown as received, while a null or empty forecast falls back to
		// '--', like the result.
		holder.tv_calendar_finance_before.setText(calendar.getFinance_Before());
		if (calendar.getFinance_Prediction() != null && !"".equals(calendar.getFinance_Prediction())) {
			holder.tv_calendar_finance_prediction.setText(calendar.getFinance_Prediction());
		} else {
			holder.tv_calendar_finance_prediction.setText("--");
		}
		boolean isNightModle = AboutController.getNightModle(context);
		if (isNightModle) {
			// Importance '低', '中' or '高' selects the star1, star2 or star3 drawable from the
			// matching day or night set. Any other value leaves whatever image the recycled row
			// already had, and a null importance throws NullPointerException from the string
			// switch.
			switch (calendar.getFinance_Importance()) {
			case "低":
				holder.iv_calendar_star.setImageResource(R.drawable.calendar_star1_night);
				break;
			case "中":
				holder.iv_calendar_star.setImageResource(R.drawable.calendar_star2_night);
				break;
			case "高":
				holder.iv_calendar_star.setImageResource(R.drawable.calendar_star3_night);
				break;
			}
		} else {
			switch (calendar.getFinance_Importance()) {
			case "低":
				holder.iv_calendar_star.setImageResource(R.drawable.calendar_star1);
				break;
			case "中":
				holder.iv_calendar_star.setImageResource(R.drawable.calendar_star2);
				break;
			case "高":
				holder.iv_calendar_star.setImageResource(R.drawable.calendar_star3);
				break;
			}
		}
		// A new listener is set on every bind so it captures this call's position. At click time
		// it reads the entry again from the list and passes its URL and title under the extra keys
		// 'FinanceUrl' and 'tiltle', which a receiver has to read with the same spelling.
		holder.ll_calendal_lin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("FinanceUrl", calendars.get(position).getFinanceUrl());
				intent.putExtra("tiltle", calendars.get(position).getFinance_Title());
				intent.setClass(context, CalendarTextActivity.class);
				context.startActivity(intent);
			}
		});
		// CalendarController sets the country icon on this image view from the entry's country
		// code.
		CalendarController.setCountry(calendar.getCountry_Code(), holder.iv_calendar_icon);
		return convertView;
	}

	/**
	 * 将标题中的全角标点替换为半角，并去除『』
	 * @param str
	 * @return
	 * @throws PatternSyntaxException
	 */
	public static String StringFilter(String str) throws PatternSyntaxException {
		// Each replaceAll treats its first argument as a regex, but these single characters match
		// literally; a null str throws NullPointerException here.
		String newText = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!").replaceAll("：", ":")
				.replaceAll("，", ",").replaceAll("；", ";").replaceAll("？", "?").replaceAll("《", "<").replaceAll("》", "》").replaceAll("（", "(")
				.replaceAll("）", ")");
		String regEx = "[『』]"; // 清除掉特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(newText);
		// Removes every 『 and 』 left after the punctuation swaps, then trims leading and trailing
		// whitespace.
		return m.replaceAll("").trim();
	}

	/**
	 * Caches one row's child views so findViewById runs only once per inflated row; it is stored
	 * as the row's tag.
	 */
	public class Holder {
		ImageView iv_calendar_icon;
		TextView tv_calendar_date;
		TextView tv_calendar_results;
		MTextView tv_calendar_tilte;
		TextView tv_calendar_finance_before;
		TextView tv_calendar_finance_prediction;
		TextView tv_calendar_finance_result;
		ImageView iv_calendar_star;
		RelativeLayout rel_calendar_date;
		LinearLayout ll_calendal_lin;
		LinearLayout linearlayout_calendar_listitem_bg;
		TextView line;
	}
}
