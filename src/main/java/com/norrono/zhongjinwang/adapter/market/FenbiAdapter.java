/*
 * Shows AnsStockTickDate records as rows of time, trade price and volume in fenbi_layout. getView
 * turns each record's time offset into a clock string using the opening value for code_type. It
 * colors the price against m_lPreClose1 and derives volume from the difference between consecutive
 * cumulative totals. Night mode is read from AboutController on every bind, so a mode change shows
 * on the next refresh without any setter.
 */
package com.norrono.zhongjinwang.adapter.market;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.tcpconn.entitiy.AnsStockTickDate;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.MarketUtil;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;

import java.util.List;

/**
 * 股票大盘的分笔图适配器
 */
public class FenbiAdapter extends BaseAdapter {
	private Context context;
	private List<AnsStockTickDate> list;
	/**
	 * Holds only the latest formatted time; each getView overwrites it and reads it right after.
	 */
	private String time;
	private short code_type; // 编码
	/**
	 * Compared directly with the tick price divided by 1000, so it must be given in that scaled
	 * unit.
	 */
	private double m_lPreClose1; // 昨收

	public FenbiAdapter(Context context, List<AnsStockTickDate> list,
			short code_type, double m_lPreClose1) {
		super();
		this.context = context;
		this.list = list;
		this.code_type = code_type;
		this.m_lPreClose1 = m_lPreClose1;
	}

	@Override
	public int getCount() {
		// Up to 40 records are all shown; from 41 on, the final record is left out, e.g. 41
		// records give 40 rows and 50 give 49. In that case every shown row has a following record
		// to subtract from.
		return list != null ? (list.size() < 41 ? (list.size()) : list.size() - 1) : 0;
	}

	@Override
	public Object getItem(int position) {
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHold viewHold;
		if (convertView == null) {
			viewHold = new ViewHold();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fenbi_layout, null);
			viewHold.tv_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			viewHold.tv_chengjiaojia = (TextView) convertView
					.findViewById(R.id.tv_chengjiaojia);
			viewHold.tv_chengjiaoliang = (TextView) convertView
					.findViewById(R.id.tv_chengjiaoliang);
			viewHold.ll_fenbi_layout = (LinearLayout) convertView
					.findViewById(R.id.ll_fenbi_layout);
			convertView.setTag(viewHold);
		} else {
			viewHold = (ViewHold) convertView.getTag();
		}
		boolean nightModle = AboutController.getNightModle(context);
		if (nightModle) {
			viewHold.ll_fenbi_layout.setBackgroundColor(context.getResources()
					.getColor(R.color.text_background_deven_1));
			viewHold.tv_time.setTextColor(context.getResources().getColor(
					R.color.white_deven));
			viewHold.tv_chengjiaoliang.setTextColor(context.getResources()
					.getColor(R.color.white_deven));
		} else {
			viewHold.ll_fenbi_layout.setBackgroundColor(context.getResources()
					.getColor(R.color.white_deven));
			viewHold.tv_time
					.setTextColor(context.getResources().getColor(
							R.color.tv_zixuan_zuo_ming_bai));
			viewHold.tv_chengjiaoliang.setTextColor(context.getResources()
					.getColor(R.color.tv_zixuan_zuo_ming_bai));
		}
		String open_close_time = MarketUtil.getStock_Open_Close_Time(context,
				code_type);
		int stockkaipanTimes = 0;
		int timeMillis = 0;
		String calculatTime = "";
		// Offsets past 120 get an extra 90 added before conversion. E.g. offset 130 with an
		// opening value of 540 gives (130+540+90)×60×1000 ms, while offset 100 gives
		// (100+540)×60×1000; calculatTime then formats the result.
		if (list.get(position).getM_nTime() > 120) {
			stockkaipanTimes = BasicUtils.getStockkaipanTimes(open_close_time);
			timeMillis = (list.get(position).getM_nTime() + stockkaipanTimes + 90) * 60 * 1000;
			calculatTime = BasicUtils.calculatTime(timeMillis);
			time = calculatTime;
		} else {
			stockkaipanTimes = BasicUtils.getStockkaipanTimes(open_close_time);
			timeMillis = (list.get(position).getM_nTime() + stockkaipanTimes) * 60 * 1000;
			calculatTime = BasicUtils.calculatTime(timeMillis);
			time = calculatTime;
		}
		viewHold.tv_time.setText(time);
		// The scaled price is formatted and parsed back, so the color comparison uses the same
		// rounding the row displays.
		double newvalue = Double.parseDouble(DoubleUtil
				.getDoubleToString(((double) (list.get(position)
						.getM_lNewPrice()) / 1000.0)));
		if (newvalue > m_lPreClose1) {
			viewHold.tv_chengjiaojia.setTextColor(Color.parseColor("#e92f30"));
		} else if (newvalue == m_lPreClose1) {
			viewHold.tv_chengjiaojia.setTextColor(Color.parseColor("#afafaf"));
		} else {
			viewHold.tv_chengjiaojia.setTextColor(Color.parseColor("#00af52"));
		}
		viewHold.tv_chengjiaojia
				.setText("" + DoubleUtil
						.getDoubleToString(((double) (list.get(position)
								.getM_lNewPrice()) / 1000.0)));
		// 最后一条没有后继记录，直接显示累计量
		if (list.size() - 1 == position) {
			// Volume is this record's cumulative m_lCurrent minus the next record's, divided by
			// 100; e.g. 5300 and 5000 give 3. The last record has no successor and is reachable
			// only with under 41 records, so it shows its own total divided by 100.
			viewHold.tv_chengjiaoliang
					.setText(""
							+ ((list.get(position).getM_lCurrent()) / 100 + ""));

		} else {
			viewHold.tv_chengjiaoliang
					.setText(""
							+ ((list.get(position).getM_lCurrent() - list.get(
									position + 1).getM_lCurrent())) / 100 + "");
		}
		return convertView;
	}

	static class ViewHold {
		TextView tv_time, tv_chengjiaojia, tv_chengjiaoliang;
		LinearLayout ll_fenbi_layout;
	}
}
