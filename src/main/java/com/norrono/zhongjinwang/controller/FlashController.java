/*
 * Gathers the flash-news helpers: two request builders, a scan that marks where update times
 * change in a FlashList sequence, a set of SharedPreferences getters and setters, and a
 * label-to-icon mapper. The request builders send fixed action parameters plus caller values, and
 * the replies reach an Android Handler tagged with a type code. The methods share no fields. The
 * only state is in the preference files, and each set and get pair uses the same file name, so a
 * value written by one is read back by the other.
 */
package com.norrono.zhongjinwang.controller;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.widget.ImageView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.entitiy.flash.FlashList;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.util.okhttp.OkHttp;
import com.norrono.zhongjinwang.util.https.OkHttpUtils;
import com.norrono.zhongjinwang.util.nativehttp.HttpPostThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class FlashController {
	/**
	 * Posts op=getlistbefore with p1, p2 and p3 on a separate HttpPostThread. The result reaches
	 * the caller only through the handler, tagged with handlerType so one handler can tell several
	 * requests apart.
	 */
	public static void getList(String p1, int p2, String p3, Handler handler,int handlerType) {
		List<NameValuePair> parms = new ArrayList<NameValuePair>();
		parms.add(new BasicNameValuePair("op", "getlistbefore"));
		parms.add(new BasicNameValuePair("p1", p1));
		// p2 is sent as its decimal text, so 20 becomes "20"; the server receives all four
		// parameters as strings.
		parms.add(new BasicNameValuePair("p2", p2 + ""));
		parms.add(new BasicNameValuePair("p3", p3));

		// The endpoint is fixed here, and the request begins only when start() is called on the
		// thread; getList itself returns no result.
		HttpPostThread hpt = new HttpPostThread(parms, handler, handlerType,"http://qapi.finance-feed.example:83/LightHandler.ashx");
		hpt.start();

	}
	/**
	 * Requests one page of domestic finance items: dt carries p1, and pageIndex and pageSize are
	 * passed through as the caller's strings without checks. The reply goes to h tagged with type,
	 * as in getList, but through the OkHttp wrapper as a GET instead of a post thread.
	 */
	public static void getDomesticList(String p1, String pageindex, String pagesize, Handler h, int type){
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("Action", "GetInlandFinance"));
		params.add(new BasicNameValuePair("dt", p1));
		params.add(new BasicNameValuePair("pageIndex", pageindex));
		params.add(new BasicNameValuePair("pageSize", pagesize));
		// The list returned by addPublicParams replaces params, so whatever it adds is sent along
		// with the four pairs above.
		params = OkHttpUtils.addPublicParams(params);
		OkHttp okHttp = new OkHttp();
		okHttp.OkHttpGetMethod(params, h, type, "https://if4app.finance-app.example/");

	}




	/**
	 * Marks the indexes where a new group starts: index 0 always, plus each index whose update
	 * time WhatDayUtil.getDateTime reports as not matching the last marked item's time. Keys are
	 * index strings and every stored value is true, so an unmarked index is simply absent and a
	 * lookup returns null, not false. The list must hold at least one item, because get(0) throws
	 * on an empty list. Example, if getDateTime matches same-day times: days [1,1,2,2,3] give keys
	 * "0", "2" and "4".
	 */
	public static Map<String, Boolean> getListDayOne(List<FlashList> mFlashList) {
		Map<String, Boolean> mapflash = new HashMap<String, Boolean>(); 
		String mdate = mFlashList.get(0).getUpdateTime();
		mapflash.put("0", true);
		// The loop starts at 0 and compares item 0 with itself; index 0 is already marked, so that
		// pass changes nothing unless getDateTime rejects a time paired with itself.
		for (int i = 0; i < mFlashList.size(); i++) {
			boolean sameDay = WhatDayUtil.getDateTime(mdate, mFlashList.get(i).getUpdateTime());
			if (!sameDay) {
				mapflash.put(i+"", true);
				// The reference moves to the newly marked item, so later items are compared with
				// the start of the current group; without this step each later item would be
				// compared with item 0's time instead.
				mdate = mFlashList.get(i).getUpdateTime();
			} 
		}
		return mapflash;
	}
	/*
	 * 快讯首页数据
	 */
	public static void setFlashJson(Context context, String json_key, String json) {
		// Cached flash home-page JSON lives in the Flash_Json file under the caller's key;
		// commit() writes before returning, and its boolean result is not checked.
		SharedPreferences shared = context.getSharedPreferences("Flash_Json", Context.MODE_PRIVATE);
		shared.edit().putString(json_key, json).commit();
	}

	/**
	 * Returns the empty string, not null, when nothing is cached under json_key, so callers should
	 * test for "" before parsing.
	 */
	public static String getFlashJson(Context context, String json_key) {
		SharedPreferences shared = context.getSharedPreferences("Flash_Json", Context.MODE_PRIVATE);
		return shared.getString(json_key, "");
	}

	/*
	 * 快讯第一条数据的ID
	 */
	public static void setFlashID(Context context, String id_key,
			String flashID) {
		// Stores the first flash item's id under id_key in the Flash_ID file, one string per key;
		// a later call with the same key overwrites it.
		SharedPreferences shared = context.getSharedPreferences("Flash_ID",
				Context.MODE_PRIVATE);
		shared.edit().putString(id_key, flashID).commit();
	}

	/**
	 * Returns "" for a key never written.
	 */
	public static String getFlashID(Context context, String id) {
		SharedPreferences shared = context.getSharedPreferences("Flash_ID",
				Context.MODE_PRIVATE);
		return shared.getString(id, "");
	}
	
	//划线的组
	public static void setFlashLines(Context context, String id_key, boolean lines){
		// The per-key line flag is kept in its own file, Flash_Lines.
		SharedPreferences shared = context.getSharedPreferences("Flash_Lines", Context.MODE_PRIVATE);
		shared.edit().putBoolean(id_key, lines).commit();
	}
	
	/**
	 * Defaults to true, unlike the checkbox flags below, so a key never written reads as set and
	 * only an explicit false clears it.
	 */
	public static boolean getFlashLines(Context context, String id_key){
		SharedPreferences shared = context.getSharedPreferences("Flash_Lines", Context.MODE_PRIVATE);
		return shared.getBoolean(id_key, true);
	}
	//listview中的checkbox
	public static void setFlashChack(Context context, String id_key, boolean chack){
		// List checkbox states live in Flash_Chack, separate from the detail-view states in
		// Flash_Chack_cj, so the same key can hold different values in each file.
		SharedPreferences shared = context.getSharedPreferences("Flash_Chack", Context.MODE_PRIVATE);
		shared.edit().putBoolean(id_key, chack).commit();
	}

	/**
	 * A key never written reads as false.
	 */
	public static boolean getFlashChack(Context context, String id_key){
		SharedPreferences shared = context.getSharedPreferences("Flash_Chack", Context.MODE_PRIVATE);
		return shared.getBoolean(id_key, false);
	}
	//细节里的checkbox
		public static void setFlashChackcj(Context context, String id_key, boolean chack){
			SharedPreferences shared = context.getSharedPreferences("Flash_Chack_cj", Context.MODE_PRIVATE);
			shared.edit().putBoolean(id_key, chack).commit();
		}

		/**
		 * Same false default as getFlashChack, but read from Flash_Chack_cj.
		 */
		public static boolean getFlashChackcj(Context context, String id_key){
			SharedPreferences shared = context.getSharedPreferences("Flash_Chack_cj", Context.MODE_PRIVATE);
			return shared.getBoolean(id_key, false);
		}
		//第一个显示的label
		public static void setFlashPosition(Context context, int fp){
			// Only one position is kept: the fixed key flash_position is overwritten on each call.
			SharedPreferences shared = context.getSharedPreferences("Flash_Position", Context.MODE_PRIVATE);
			shared.edit().putInt("flash_position", fp).commit();
		}


		/**
		 * Returns 0 until setFlashPosition has been called.
		 */
		public static int getFlashPosition(Context context){
			SharedPreferences shared = context.getSharedPreferences("Flash_Position", Context.MODE_PRIVATE);
			return shared.getInt("flash_position", 0);
		}
		
		/**
		 * Sets c_icon to the round drawable for the label c_name, matched by exact string
		 * equality. A label with no case leaves the icon as it was, so a recycled view can keep an
		 * earlier icon. A null c_name throws NullPointerException from the string switch. Several
		 * labels share one drawable, either as stacked cases or as separate cases naming the same
		 * resource.
		 */
		public static void setCountry(String c_name, ImageView c_icon){
			switch (c_name) {
			case "短讯":
				c_icon.setImageResource(R.drawable.yuanduan_xun40);
				break;
			case "阿富汗":
				c_icon.setImageResource(R.drawable.yuana_fuhan40);
				break;
			case "阿根廷":
				c_icon.setImageResource(R.drawable.yuana_genting40);
				break;
			case "阿联酋":
				c_icon.setImageResource(R.drawable.yuana_lianqiu40);
				break;
			case "埃及":
				c_icon.setImageResource(R.drawable.yuanai_ji40);
				break;
			case "爱尔兰":
				c_icon.setImageResource(R.drawable.yuanai_erlan40);
				break;
			case "爱沙尼亚":
				c_icon.setImageResource(R.drawable.yuanai_shaniya40);
				break;
			case "奥地利":
				c_icon.setImageResource(R.drawable.yuanao_dili40);
				break;
			case "澳大":
				c_icon.setImageResource(R.drawable.yuanao_daliya40);
				break;
			case "澳门":
				c_icon.setImageResource(R.drawable.yuanao_men40);
				break;
			case "澳元":
				c_icon.setImageResource(R.drawable.yuanao_men40); 
				break;
			case "巴基斯坦":
				c_icon.setImageResource(R.drawable.yuanba_jisitan40);
				break;
			case "巴拉圭":
				c_icon.setImageResource(R.drawable.yuanba_lagui40);
				break;
			case "巴勒斯坦":
				c_icon.setImageResource(R.drawable.yuanba_lesitan40);
				break;
			case "巴拿马":
				c_icon.setImageResource(R.drawable.yuanba_nama40);
				break;
			case "巴西":
				c_icon.setImageResource(R.drawable.yuanba_xi40);
				break;
			case "白银":
				c_icon.setImageResource(R.drawable.yuanbai_yin40);
				break;
			case "保加利亚":
				c_icon.setImageResource(R.drawable.yuanbao_jialiya40);
				break;
			case "比利时":
				c_icon.setImageResource(R.drawable.yuanbi_lishi40);
				break;
			case "冰岛":
				c_icon.setImageResource(R.drawable.yuanbing_dao40);
				break;
			case "波兰":
				c_icon.setImageResource(R.drawable.yuanbo_lan40);
				break;
			case "丹麦":
				c_icon.setImageResource(R.drawable.yuandan_mai40);
				break;
			case "德国":
				c_icon.setImageResource(R.drawable.yuande_guo40);
				break;
			case "俄罗斯":
				c_icon.setImageResource(R.drawable.yuane_luosi40);
				break;
			case "法国":
				c_icon.setImageResource(R.drawable.yuanfa_guo40);
				break;
			case "菲律宾":
				c_icon.setImageResource(R.drawable.yuanfei_lvbin40);
				break;
			case "芬兰":
				c_icon.setImageResource(R.drawable.yuanfen_lan10640);
				break;
			case "哥伦比亚":
				c_icon.setImageResource(R.drawable.yuange_lunbiya40);
				break;
			case "韩国":
				c_icon.setImageResource(R.drawable.yuanhan_guo40);
				break;
			case "荷兰":
				c_icon.setImageResource(R.drawable.yuanhe_lan40);
				break;
			case "黄金":
				c_icon.setImageResource(R.drawable.yuanhuang_jin40);
				break;
			// Stacked case labels map a short and a full form to one icon; a new alias needs
			// another case label here.
			case "加拿":case "加拿大元":
				c_icon.setImageResource(R.drawable.yuanjia_nada40);
				break;
			case "捷克":
				c_icon.setImageResource(R.drawable.yuanjie_ke40);
				break;
			case "卡塔尔":
				c_icon.setImageResource(R.drawable.yuanka_taer40);
				break;
			case "科威特":
				c_icon.setImageResource(R.drawable.yuanke_weite40);
				break;
			case "拉脱维亚":
				c_icon.setImageResource(R.drawable.yuanla_tuoweiya40);
				break;
			case "立陶宛":
				c_icon.setImageResource(R.drawable.yuanli_taowan40);
				break;
			case "利比亚":
				c_icon.setImageResource(R.drawable.yuanli_biya40);
				break;
			case "卢森堡":
				c_icon.setImageResource(R.drawable.yuanlu_shenbao40);
				break;
			case "罗马尼亚":
				c_icon.setImageResource(R.drawable.yuanluo_maniya40);
				break;
			case "马耳他":
				c_icon.setImageResource(R.drawable.yuanma_erta40);
				break;
			case "马来西亚":
				c_icon.setImageResource(R.drawable.yuanma_laixiya40);
				break;
			case "美国":case "美元":
				c_icon.setImageResource(R.drawable.yuanmei_guo40);
				break;
			case "摩洛哥":
				c_icon.setImageResource(R.drawable.yuanmo_luoge40);
				break;
			case "墨西哥":
				c_icon.setImageResource(R.drawable.yuanmo_xige40);
				break;
			case "南非":
				c_icon.setImageResource(R.drawable.yuannan_fei40);
				break;
			case "纽元":
				c_icon.setImageResource(R.drawable.yuanxin_xilan40);
				break;
			case "挪威":
				c_icon.setImageResource(R.drawable.yuannuo_wei40);
				break;
			case "欧元":
				c_icon.setImageResource(R.drawable.yuanou_yuan40);
				break;
			case "葡萄牙":
				c_icon.setImageResource(R.drawable.yuanpu_taoya40);
				break;
			case "日本":case "日元":
				c_icon.setImageResource(R.drawable.yuanri_ben40);
				break;
			case "瑞典":
				c_icon.setImageResource(R.drawable.yuanrui_dian40);
				break;
			case "瑞郎":case "瑞士":
				c_icon.setImageResource(R.drawable.yuanrui_shi40);
				break;
			case "塞浦路斯":
				c_icon.setImageResource(R.drawable.yuansai_pulusi40);
				break;
			case "沙特":
				c_icon.setImageResource(R.drawable.yuansha_te40);
				break;
			case "石油":
				c_icon.setImageResource(R.drawable.yuanshi_you40);
				break;
			case "斯洛伐克":
				c_icon.setImageResource(R.drawable.yuansi_luofake40);
				break;
			case "斯洛文尼亚":
				c_icon.setImageResource(R.drawable.yuansi_luowenniya40);
				break;
			case "苏丹":
				c_icon.setImageResource(R.drawable.yuansu_dan40);
				break;
			case "索马里":
				c_icon.setImageResource(R.drawable.yuansuo_mali40);
				break;
			case "台湾":
				c_icon.setImageResource(R.drawable.yuantai_wan40);
				break;
			case "泰国":
				c_icon.setImageResource(R.drawable.yuantai_guo40);
				break;
			case "投行":
				c_icon.setImageResource(R.drawable.yuantou_hang40);
				break;
			case "土耳其":
				c_icon.setImageResource(R.drawable.yuantu_erqi40);
				break;
			case "委内瑞拉":
				c_icon.setImageResource(R.drawable.yuanwei_neiruila40);
				break;
			case "乌克兰":
				c_icon.setImageResource(R.drawable.yuanwu_kelan40);
				break;
			case "乌拉圭":
				c_icon.setImageResource(R.drawable.yuanwu_lagui40);
				break;
			case "西班牙":case "西班":
				c_icon.setImageResource(R.drawable.yuanxi_banya40);
				break;
			case "希腊":
				c_icon.setImageResource(R.drawable.yuanxi_la40);
				break;
			case "香港":
				c_icon.setImageResource(R.drawable.yuanxiang_gang40);
				break;
			case "新加坡":case "新加":
				c_icon.setImageResource(R.drawable.yuanxin_jiapo40);
				break;
			case "新西":
				c_icon.setImageResource(R.drawable.yuanxin_xilan40);
				break;
			case "匈牙利":
				c_icon.setImageResource(R.drawable.yuanxiong_yali40);
				break;
			case "叙利亚":
				c_icon.setImageResource(R.drawable.yuanxu_liya40);
				break;
			case "伊拉克":
				c_icon.setImageResource(R.drawable.yuanyi_lake40);
				break;
			case "伊朗":
				c_icon.setImageResource(R.drawable.yuanyi_lang40);
				break;
			case "以色列":
				c_icon.setImageResource(R.drawable.yuanyi_selie40);
				break;
			case "意大利":case "意大":
				c_icon.setImageResource(R.drawable.yuanyi_dali40);
				break;
			case "印度":
				c_icon.setImageResource(R.drawable.yuanyin_du40);
				break;
			case "印尼":
				c_icon.setImageResource(R.drawable.yuanyin_ni40);
				break;
			case "英镑":case "英国":
				c_icon.setImageResource(R.drawable.yuanying_guo40);
				break;
			case "约旦":
				c_icon.setImageResource(R.drawable.yuanyue_dan40);
				break;
			case "越南":
				c_icon.setImageResource(R.drawable.yuanyue_nan40);
				break;
			case "中国": case "人民币":
				c_icon.setImageResource(R.drawable.yuanzhong_guo40);
				break;
			case "数据":
				c_icon.setImageResource(R.drawable.yuanshu_ju40);
				break;
			// Unknown labels end here without touching the ImageView.
			default:
				break;
			}
		}


	

}
