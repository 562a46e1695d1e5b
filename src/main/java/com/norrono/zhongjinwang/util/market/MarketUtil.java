/*
 * Keeps the user's list of index and futures codes in the Index_Code shared preferences as one
 * JSON string, seeding five default codes on first use, and turns those codes plus realtime quote
 * data into MyRealTime2 rows. getIndexCode and setIndexCode are the read and write path for the
 * stored list; addIndexCode and deleteIndexCode read it, change it and write the whole list back.
 * Per-type details (open/close times, price unit, and a code list with names and previous closes)
 * come from the M_codeTypeUtils and StockBasic lookups, keyed by the string form of the short code
 * type. Realtime text is parsed into a code-keyed map of MyRealTime2, and savaMyRealtime then
 * merges that map into rows built by getMyRealRimes, scaling prices by each row's price unit.
 */
package com.norrono.zhongjinwang.util.market;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealDate;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealTime2;
import com.norrono.zhongjinwang.tcpconn.utils.EntityToJson;
import com.norrono.zhongjinwang.tcpconn.utils.M_codeTypeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketUtil {

	/**
	 * 指数默认股指及期货
	 */
	public static List<CodeEntity> getDefaultCode(Context context) {
		List<CodeEntity> list = null;
		// On first use the five defaults are built and saved as JSON, and only then is the
		// first-use flag cleared, so a crash between the two steps reseeds rather than leaving an
		// empty list; later calls return whatever the stored list now holds, including additions
		// and deletions, or an empty list if nothing was stored.
		if (getIsFrist(context)) {
			list = new ArrayList<CodeEntity>();
			CodeEntity codeEntity0 = new CodeEntity();
			codeEntity0.setCode("TJAG");
			// Two codes may share one type here: XAU and XAG both use 0x5B00.
			codeEntity0.setM_code_type((short) 0x5A00);
			CodeEntity codeEntity1 = new CodeEntity();
			codeEntity1.setCode("GDAG");
			codeEntity1.setM_code_type((short) 0x5A01);
			CodeEntity codeEntity2 = new CodeEntity();
			codeEntity2.setCode("OUOIL2");
			codeEntity2.setM_code_type((short) 0x5A04);
			CodeEntity codeEntity3 = new CodeEntity();
			codeEntity3.setCode("XAU");
			codeEntity3.setM_code_type((short) 0x5B00);
			CodeEntity codeEntity4 = new CodeEntity();
			codeEntity4.setCode("XAG");
			codeEntity4.setM_code_type((short) 0x5B00);
			list.add(codeEntity0);
			list.add(codeEntity1);
			list.add(codeEntity2);
			list.add(codeEntity3);
			list.add(codeEntity4);
			setIndexCode(context, codeEntityToJson(list));
			setIsFrist(context);

		} else {
			list = getIndexCode(context);
		}
		return list;
	}

	/**
	 * 判断是否是第一次打开指数
	 */
	public static boolean getIsFrist(Context context) {

		SharedPreferences pref = context.getSharedPreferences("Index_Code",
				Context.MODE_PRIVATE);
		// Shares the Index_Code preferences file with the stored code list; the flag defaults to
		// true when the key is absent, so a fresh install counts as first use until setIsFrist
		// runs.
		return pref.getBoolean("IsFrist", true);
	}

	public static void setIsFrist(Context context) {

		SharedPreferences pref = context.getSharedPreferences("Index_Code",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("IsFrist", false);
		// commit writes synchronously and its boolean result is ignored, so a failed write leaves
		// the flag true and the defaults are seeded again on the next call.
		editor.commit();
	}

	public static String getStock_Open_Close_Time(Context context,
			short M_code_type) {

		// Unlike getOpen_Close_Time, this goes through StockBasic and reads the
		// open_close_time_zhishu key; the cast yields null when the key is missing and throws
		// ClassCastException if the value is not a String.
		Map<String, Object> m_codeTypeMap = StockBasic
				.getM_codeTypeMap(StockBasic.getM_codeTypeInfo(context,
						M_codeTypeUtils.codeTypeShortToString(M_code_type)));

		String open_close_time = (String) m_codeTypeMap
				.get("open_close_time_zhishu");
		return open_close_time;

	}

	/**
	 * 将字符串日期转Long
	 */
	public static long GetDataLongTime(String time) {
		// Parsing uses the device's default time zone, so a valid string gives local midnight of
		// that day in epoch milliseconds.
		java.text.SimpleDateFormat format = new java.text.SimpleDateFormat(
				"yyyyMMdd");
		Date date = null;
		try {
			// A null or empty string skips parsing, and so does a ParseException, leaving date
			// null; 0 is then returned.
			if (time != null && !"".equals(time))
				date = format.parse(time);

		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date == null ? 0 : date.getTime();

	}

	public static String getStock_Data(Context context, short M_code_type) {

		Map<String, Object> m_codeTypeMap = StockBasic
				.getM_codeTypeMap(StockBasic.getM_codeTypeInfo(context,
						M_codeTypeUtils.codeTypeShortToString(M_code_type)));

		// Returns the date entry of the type's info map, or null when it has none.
		return (String) m_codeTypeMap.get("date");

	}

	public static String getDazong_Data(Context context, short M_code_type) {

		// Takes the info from M_codeTypeUtils but builds the map with StockBasic, reading the same
		// date key as getStock_Data.
		Map<String, Object> m_codeTypeMap = StockBasic
				.getM_codeTypeMap(M_codeTypeUtils.getM_codeTypeInfo(context,
						M_codeTypeUtils.codeTypeShortToString(M_code_type)));
		return (String) m_codeTypeMap.get("date");
	}

	/**
	 * 添加指数期货品种
	 */
	public static boolean addIndexCode(CodeEntity codeEntity, Context context) {

		List<CodeEntity> codeEntities = getIndexCode(context);
		// The list is capped at nine entries: with nine or more stored nothing is written and
		// false is returned; a code already present is not checked for and is appended again.
		if (codeEntities.size() < 9) {
			codeEntities.add(codeEntity);
			setIndexCode(context, codeEntityToJson(codeEntities));
			return true;
		} else {
			return false;
		}
	}

	public static List<String> getString(String str) {
		List<String> list_string = new ArrayList<>();
		// Each of '[', ']' and '-' is a separator and runs of them give no empty tokens, so
		// "[A-1-B]" yields A, 1, B.
		StringTokenizer st = new StringTokenizer(str, "[]-");
		while (st.hasMoreTokens()) {
			list_string.add(st.nextToken());
		}
		int length = list_string.size();
		for (int i = 0; i < length; i++) {
			// Every token equal to "1" is dropped; after a removal i steps back and length shrinks
			// so the element that slid into slot i is checked too, turning A, 1, 1, B into A, B
			// rather than A, 1, B.
			if (list_string.get(i).equals("1")) {
				list_string.remove(i);
				length = length - 1;
				i = i - 1;

			}
		}
		return list_string;
	}

	/**
	 * 删除指数期货品种
	 */
	public static void deleteIndexCode(CodeEntity codeEntity, Context context) {

		List<CodeEntity> codeEntities = getIndexCode(context);
		// stays at size() when no entry matches
		int index = codeEntities.size();
		// Matching is by code alone, so the first entry with that code is removed even if its type
		// differs.
		for (int i = 0; i < codeEntities.size(); i++) {

			CodeEntity entity = codeEntities.get(i);
			if (codeEntity.getCode().equals(entity.getCode())) {
				index = i;
				break;
			}
		}
		// With no match index equals size(), and remove throws IndexOutOfBoundsException before
		// anything is saved.
		codeEntities.remove(index);
		setIndexCode(context, codeEntityToJson(codeEntities));
	}

	/**
	 * 保存指数期货品种到本地
	 */
	public static void setIndexCode(Context context, String codeEntities) {

		SharedPreferences pref = context.getSharedPreferences("Index_Code",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		// The value replaces what was stored, so each caller passes the whole list rather than a
		// single change.
		editor.putString("index_code", codeEntities);
		editor.commit();

	}

	/**
	 * 获取指数期货 为添加过的品种
	 */
	public static List<CodeEntity> getIndexCode(Context context) {

		// An absent key reads as an empty string and gives a new empty list that callers can add
		// to; malformed text also ends as an empty list through jsonToCodeEntity.
		String indexCode = context.getSharedPreferences("Index_Code",
				Context.MODE_PRIVATE).getString("index_code", "");
		List<CodeEntity> codeEntities = new ArrayList<>();
		if (!"".equals(indexCode)) {

			codeEntities = jsonToCodeEntity(indexCode);
		}
		return codeEntities;

	}

	/**
	 * 将list转成json
	 */
	public static String codeEntityToJson(List<CodeEntity> codeEntities) {

		// The entries go into an object under the key list, the same key jsonToCodeEntity reads;
		// each entity is converted by fastjson, so its getters decide which fields are stored.
		JSONObject object = new JSONObject();
		JSONArray array = new JSONArray();
		for (int i = 0; i < codeEntities.size(); i++) {
			CodeEntity codeEntity = codeEntities.get(i);
			array.add(JSON.toJSON(codeEntity));
		}
		try {
			object.put("list", array);
			return object.toString();
		} catch (JSONException e) {
			e.printStackTrace();
			// null is returned only when put fails, and callers pass that result straight to
			// setIndexCode.
			return null;
		}
	}

	/**
	 * json转成list<CodeEntity>
	 */
	public static List<CodeEntity> jsonToCodeEntity(String Json) {
		List<CodeEntity> codeEntities = new ArrayList<>();
		try {
			if (Json != null && !"".equals(Json)) {
				JSONObject jsonObject = new JSONObject(Json);
				// The list value is read back as text and handed to fastjson, which builds the
				// CodeEntity objects.
				String array = jsonObject.getString("list");
				codeEntities = JSON.parseArray(array, CodeEntity.class);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return codeEntities;

	}

	/**
	 * 通过CodeEntity获取MyRealtime2
	 */
	public static MyRealTime2 getMyRealRimes(CodeEntity codeEntity,
			Context context) {

		MyRealTime2 myRealTime2 = new MyRealTime2();

		// The entity's short type is turned into its string form to look up that type's info map,
		// which supplies open/close times, the price unit and a list of codes with names and
		// previous closes.
		Map<String, Object> m_codeTypeMap = M_codeTypeUtils.getM_codeTypeMap(M_codeTypeUtils
				.getM_codeTypeInfo(context,
						M_codeTypeUtils.codeTypeShortToString(codeEntity
								.getM_code_type())));
		String open_close_time = (String) m_codeTypeMap.get("open_close_time");
		myRealTime2.setOpen_close_time(open_close_time);
		myRealTime2.setPriceunit((String) m_codeTypeMap.get("priceunit"));
		List<CodeEntity> codeEntities = (List<CodeEntity>) m_codeTypeMap
				.get("list");
		if (codeEntities != null) {
			for (int j = 0; j < codeEntities.size(); j++) {
				CodeEntity codeEntity2 = codeEntities.get(j);
				// Only the first entry with the same code is used; if none matches, code, name and
				// previous close stay unset. preclose must parse as a number or Double.parseDouble
				// throws. Unlike the list overload, this one does not copy the type onto the
				// result.
				if (codeEntity.getCode().equals(codeEntity2.getCode())) {
					myRealTime2.setCode(codeEntity.getCode());
					myRealTime2.setName(codeEntity2.getName());
					myRealTime2.setM_lPreClose1(Double.parseDouble(codeEntity2
							.getPreclose()));
					break;
				}

			}

		}

		return myRealTime2;

	}

	/*
	 * 通过code_Type获取开市闭市时间
	 */
	public static String getOpen_Close_Time(Context context, short M_code_type) {

		Map<String, Object> m_codeTypeMap = M_codeTypeUtils
				.getM_codeTypeMap(M_codeTypeUtils.getM_codeTypeInfo(context,
						M_codeTypeUtils.codeTypeShortToString(M_code_type)));

		String open_close_time = (String) m_codeTypeMap.get("open_close_time");
		return open_close_time;

	}

	public static Map<String, MyRealTime2> getMyRealtimeMap(
			String realtime) {

		Map<String, MyRealTime2> realMap = new HashMap<>();
		// EntityToJson parses the text into two lists under dates and time2s, either of which may
		// be absent.
		Map<String, Object> map_json = EntityToJson.getRealMap(realtime);
		List<RealDate> realTimes = (List<RealDate>) map_json.get("dates");
		List<RealTime2> time2s = (List<RealTime2>) map_json.get("time2s");
		if (realTimes != null) {
			for (int i = 0; i < realTimes.size(); i++) {
				RealDate realTime = realTimes.get(i);
				// Each numeric field is turned into text and parsed back with Double.parseDouble
				// to get a double; total and second are passed to the constructor as strings.
				MyRealTime2 myRealTime2 = new MyRealTime2(
						Double.valueOf(Double
								.parseDouble(""		
										+ realTime.getM_lOpen())),
						Double.valueOf(Double.parseDouble(""
								+ realTime.getM_lMaxPrice())),
						Double.valueOf(Double.parseDouble(""
								+ realTime.getM_lMinPrice())),
						Double.valueOf(Double.parseDouble(""
								+ realTime.getM_lNewPrice())),
						""
								+ realTime.getM_lTotal(),
						""
								+ realTime.getM_nSecond());
				myRealTime2.setM_lBuyPrice(Double.parseDouble(""
						+ realTime.getM_lBuyPrice()));
				myRealTime2.setM_lSellPrice(Double.parseDouble(""
						+ realTime.getM_lSellPrice()));
				myRealTime2.setCode(realTime.getM_cCode());
				myRealTime2.setM_codeType(realTime.getM_cCodeType());
				myRealTime2.setM_lTotal(realTime.getM_lTotal());
				myRealTime2.setM_nSecond("" + realTime.getM_nSecond());
				// Keyed by code, so a later entry with the same code replaces an earlier one.
				realMap.put(realTime.getM_cCode(), myRealTime2);
			}

		}
		// time2s are processed after dates, so for a code present in both the RealTime2 values
		// win; their buy and sell come from getM_lBuyPrice1 and getM_lSellPrice1.
		if (time2s != null) {
			for (int i = 0; i < time2s.size(); i++) {
				RealTime2 realTime2 = time2s.get(i);
				MyRealTime2 myRealTime2 = new MyRealTime2(
						Double.valueOf(Double
								.parseDouble(""
										+ realTime2.getM_lOpen())),
						Double.valueOf(Double.parseDouble(""
								+ realTime2.getM_lMaxPrice())),
						Double.valueOf(Double.parseDouble(""
								+ realTime2.getM_lMinPrice())),
						Double.valueOf(Double.parseDouble(""
								+ realTime2.getM_lNewPrice())),
						""
								+ realTime2.getM_lTotal(),
						""
								+ realTime2.getM_nSecond());
				myRealTime2.setM_lBuyPrice(Double.parseDouble(""
						+ realTime2.getM_lBuyPrice1()));
				myRealTime2.setM_lSellPrice(Double.parseDouble(""
						+ realTime2.getM_lSellPrice1()));
				myRealTime2.setCode(realTime2.getM_cCode());
				myRealTime2.setM_codeType(realTime2.getM_cCodeType());
				myRealTime2.setM_lTotal("" + realTime2.getM_lTotal());
				myRealTime2.setM_nSecond(realTime2.getM_nSecond() + "");
				realMap.put(realTime2.getM_cCode(), myRealTime2);
			}
		}
		return realMap;
	}

	public static List<MyRealTime2> savaMyRealtime1(
			List<MyRealTime2> myRealTime2s, Map<String, MyRealTime2> myRealmap) {
		for (int i = 0; i < myRealTime2s.size(); i++) {
			MyRealTime2 myRealTime2slist = myRealTime2s.get(i);
			MyRealTime2 myRealTime2map = myRealmap.get(myRealTime2slist
					.getCode());
			if (myRealTime2map != null) {
				Double priceunit = Double.parseDouble(""
						+ myRealTime2slist.getPriceunit());
				myRealTime2slist.setM_lOpen(12.00);
				myRealTime2slist.setM_lNewPrice(12.00);
				myRealTime2slist.setM_lMaxPrice(12.00);
				myRealTime2slist.setM_lMinPrice(12.00);
			}

		}
		return myRealTime2s;
	}

	public static List<MyRealTime2> savaMyRealtime(
			List<MyRealTime2> myRealTime2s, Map<String, MyRealTime2> myRealmap) {

		// Rows with no matching code in the map are left unchanged; the list is modified in place
		// and the same list is returned.
		for (int i = 0; i < myRealTime2s.size(); i++) {
			MyRealTime2 myRealTime2slist = myRealTime2s.get(i);
			MyRealTime2 myRealTime2map = myRealmap.get(myRealTime2slist
					.getCode());
			if (myRealTime2map != null) {
				// The row's own price unit string divides the raw quote values: with unit "1000",
				// a raw new price of 12345 becomes 12.345. A null unit becomes the text "null" and
				// makes parseDouble throw.
				Double priceunit = Double.parseDouble(""
						+ myRealTime2slist.getPriceunit());
				myRealTime2slist.setM_lOpen(myRealTime2map.getM_lOpen()
						/ priceunit);
				myRealTime2slist.setM_lNewPrice(myRealTime2map.getM_lNewPrice()
						/ priceunit);
				myRealTime2slist.setM_lMaxPrice(myRealTime2map.getM_lMaxPrice()
						/ priceunit);
				myRealTime2slist.setM_lMinPrice(myRealTime2map.getM_lMinPrice()
						/ priceunit);
				// Buy, sell and the remaining fields are copied without scaling.
				myRealTime2slist.setM_lBuyPrice(myRealTime2map.getM_lBuyPrice());
				myRealTime2slist.setM_lSellPrice(myRealTime2map
						.getM_lSellPrice());
				myRealTime2slist.setM_codeType(myRealTime2map.getM_codeType());
				myRealTime2slist.setM_lTotal(myRealTime2map.getM_lTotal());
				myRealTime2slist.setM_nSecond(myRealTime2map.getM_nSecond());
			}

		}
		return myRealTime2s;
	}

	public static List<MyRealTime2> setMyRealTime2sPrice(
			Map<String, String> map, List<MyRealTime2> myRealTime2s) {
		for (int i = 0; i < myRealTime2s.size(); i++) {
			MyRealTime2 myTypeEntity = myRealTime2s.get(i);
			// The map value replaces the new price as is, with no price-unit scaling; codes with a
			// missing or empty value keep their old price.
			String new_price = map.get(myTypeEntity.getCode());
			if (new_price != null && !"".equals(new_price)) {
				myTypeEntity.setM_lNewPrice(Double.parseDouble(new_price));
			}
		}
		return myRealTime2s;
	}

	public static List<MyRealTime2> setmyRealTime2s(Context context,
			Map<String, String> map, List<MyRealTime2> myRealTime2s) {

		for (int i = 0; i < myRealTime2s.size(); i++) {
			MyRealTime2 myTypeEntity = myRealTime2s.get(i);
			// The price unit is looked up for every row, even rows the map holds no price for.
			double priceunit = getPriceunit(context,
					myTypeEntity.getM_codeType());
			String new_price = map.get(myTypeEntity.getCode());
			if (new_price != null && !"".equals(new_price)) {
				double new_lNewPrice = Double.parseDouble(new_price);
				// Here the map's price becomes the previous close, scaled by the unit: 3456 with
				// unit 1000 gives 3.456.
				myTypeEntity.setM_lPreClose1(new_lNewPrice / priceunit);
			}
		}

		return myRealTime2s;
	}

	public static double getPriceunit(Context context, short M_codeType) {
		Map<String, Object> m_codeTypeMap = M_codeTypeUtils
				.getM_codeTypeMap(M_codeTypeUtils.getM_codeTypeInfo(context,
						M_codeTypeUtils.codeTypeShortToString(M_codeType)));
		// Falls back to 1000 when the type has no priceunit entry; a non-numeric entry makes
		// parseDouble throw.
		String priceunit = (String) m_codeTypeMap.get("priceunit");
		return priceunit != null ? Double.parseDouble(priceunit)
				: 1000;

	}

	/**
	 * 直接获取最新价
	 */
	public static Map<String, String> getNewRealtime(String realtime) {
		Map<String, String> realMap = new HashMap<String, String>();
		Map<String, Object> map_json = EntityToJson.getRealMap(realtime);
		// Only code and raw new price are kept, as text; time2s are added last, so for a code in
		// both lists their price wins.
		List<RealDate> realTimes = (List<RealDate>) map_json.get("dates");

		List<RealTime2> time2s = (List<RealTime2>) map_json.get("time2s");
		if (realTimes != null) {

			for (int i = 0; i < realTimes.size(); i++) {
				realMap.put(realTimes.get(i).getM_cCode(),
						realTimes.get(i).getM_lNewPrice() + "");
			}
		}
		if (time2s != null) {
			for (int i = 0; i < time2s.size(); i++) {
				realMap.put(time2s.get(i).getM_cCode(), time2s.get(i)
						.getM_lNewPrice() + "");
			}
		}
		return realMap;
	}

	/**
	 * 通过CodeEntity获取MyRealtime2
	 */
	public static List<MyRealTime2> getMyRealRimes(
			List<CodeEntity> codeEntities, Context context) {

		List<MyRealTime2> realTime2s = new ArrayList<>();
		for (int i = 0; i < codeEntities.size(); i++) {
			MyRealTime2 myRealTime2 = new MyRealTime2();
			CodeEntity codeEntity = codeEntities.get(i);
			Map<String, Object> m_codeTypeMap = M_codeTypeUtils
					.getM_codeTypeMap(M_codeTypeUtils.getM_codeTypeInfo(
							context, M_codeTypeUtils
									.codeTypeShortToString(codeEntity
											.getM_code_type())));
			String open_close_time = (String) m_codeTypeMap
					.get("open_close_time");
			myRealTime2.setOpen_close_time(open_close_time);
			myRealTime2.setPriceunit((String) m_codeTypeMap.get("priceunit"));
			List<CodeEntity> codeEntities2 = (List<CodeEntity>) m_codeTypeMap
					.get("list");
			// A row is added only when the type's info has a code list; if no code there matches,
			// the row still goes in with just the open/close time and price unit set, so the
			// result can be shorter than the input.
			if (codeEntities2 != null) {
				for (int j = 0; j < codeEntities2.size(); j++) {
					CodeEntity codeEntity2 = codeEntities2.get(j);
					if (codeEntity.getCode().equals(codeEntity2.getCode())) {
						myRealTime2.setCode(codeEntity.getCode());
						myRealTime2.setM_codeType(codeEntity.getM_code_type());
						myRealTime2.setName(codeEntity2.getName());
						myRealTime2
								.setM_lPreClose1(Double.parseDouble(codeEntity2
										.getPreclose()));
						break;
					}

				}
				realTime2s.add(myRealTime2);

			}

		}

		return realTime2s;

	}

	public static Map<String, MyRealTime2> getMyRealtimeMap2(
			Map<String, Object> map_json) {

		// Same conversion as getMyRealtimeMap, but takes a map that already holds the dates and
		// time2s entries instead of raw text.
		Map<String, MyRealTime2> realMap = new HashMap<>();

		List<RealDate> realTimes = (List<RealDate>) map_json.get("dates");
		List<RealTime2> time2s = (List<RealTime2>) map_json.get("time2s");
		if (realTimes != null) {
			for (int i = 0; i < realTimes.size(); i++) {
				RealDate realTime = realTimes.get(i);
				MyRealTime2 myRealTime2 = new MyRealTime2(
						Double.valueOf(Double
								.parseDouble(""
										+ realTime.getM_lOpen())),
						Double.valueOf(Double.parseDouble(""
								+ realTime.getM_lMaxPrice())),
						Double.valueOf(Double.parseDouble(""
								+ realTime.getM_lMinPrice())),
						Double.valueOf(Double.parseDouble(""
								+ realTime.getM_lNewPrice())),
						""
								+ realTime.getM_lTotal(),
						""
								+ realTime.getM_nSecond());
				myRealTime2.setM_lBuyPrice(Double.parseDouble(""
						+ realTime.getM_lBuyPrice()));
				myRealTime2.setM_lSellPrice(Double.parseDouble(""
						+ realTime.getM_lSellPrice()));
				myRealTime2.setCode(realTime.getM_cCode());
				myRealTime2.setM_codeType(realTime.getM_cCodeType());
				myRealTime2.setM_lTotal(realTime.getM_lTotal());
				myRealTime2.setM_nSecond("" + realTime.getM_nSecond());
				realMap.put(realTime.getM_cCode(), myRealTime2);
			}

		}
		if (time2s != null) {
			for (int i = 0; i < time2s.size(); i++) {
				RealTime2 realTime2 = time2s.get(i);
				MyRealTime2 myRealTime2 = new MyRealTime2(
						Double.valueOf(Double
								.parseDouble(""
										+ realTime2.getM_lOpen())),
						Double.valueOf(Double.parseDouble(""
								+ realTime2.getM_lMaxPrice())),
						Double.valueOf(Double.parseDouble(""
								+ realTime2.getM_lMinPrice())),
						Double.valueOf(Double.parseDouble(""
								+ realTime2.getM_lNewPrice())),
						""
								+ realTime2.getM_lTotal(),
						""
								+ realTime2.getM_nSecond());
				myRealTime2.setM_lBuyPrice(Double.parseDouble(""
						+ realTime2.getM_lBuyPrice1()));
				myRealTime2.setM_lSellPrice(Double.parseDouble(""
						+ realTime2.getM_lSellPrice1()));
				myRealTime2.setCode(realTime2.getM_cCode());
				myRealTime2.setM_codeType(realTime2.getM_cCodeType());
				myRealTime2.setM_lTotal("" + realTime2.getM_lTotal());
				myRealTime2.setM_nSecond(realTime2.getM_nSecond() + "");
				realMap.put(realTime2.getM_cCode(), myRealTime2);
			}
		}
		return realMap;
	}

}
