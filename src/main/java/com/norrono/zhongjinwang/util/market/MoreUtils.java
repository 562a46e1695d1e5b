/*
 * Gives the market list screens their rows from locally stored instrument info, keyed by a code
 * type, and keeps the prices on those rows current. M_codeTypeUtils turns the stored string into a
 * map holding "list" and "priceunit". getCodeEntity reads the instruments and
 * setCodEntityToMoreTypeEntity turns them into MoreTypeEntity rows, which the
 * setCodeEntity/addCodeEntity methods then mark with isAdd 1 against a second list.
 * getMoreRealtime turns a realtime JSON payload into a code-to-price map. The setNewPrice methods
 * copy those prices onto the rows, and the first of them divides each by the code type's
 * priceunit.
 */
package com.norrono.zhongjinwang.util.market;

import android.content.Context;

import com.norrono.zhongjinwang.entitiy.market.MoreTypeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealDate;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealTime2;
import com.norrono.zhongjinwang.tcpconn.utils.EntityToJson;
import com.norrono.zhongjinwang.tcpconn.utils.M_codeTypeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MoreUtils {

	/**
	 * 获取每天数据
	 * 通过代码获取到数据库中的相应信息
	 * @param codeType
	 * @param context
	 * @return
	 */
	public static List<CodeEntity> getCodeEntity(String codeType, Context context){
		// Stays empty when no stored map exists, so callers get an empty list rather than null.
		List<CodeEntity> list_new=new ArrayList<CodeEntity>();
		String m_codeTypeInfo=M_codeTypeUtils.getM_codeTypeInfo(context, codeType);//本地数据的字符串
		Map<String, Object> map=M_codeTypeUtils.getM_codeTypeMap(m_codeTypeInfo);//将本次数据字符串转化为map
		if (map!=null) {
			list_new=(List<CodeEntity>) map.get("list");
		}

		//给每个品种设置codetype
		for (int i = 0; i < list_new.size(); i++) {
			// Every entity gets the same short code type converted from the codeType string, so
			// later priceunit lookups can start from the entity alone.
			list_new.get(i).setM_code_type(M_codeTypeUtils.codeTypeStringToShort(codeType));
		}
		return list_new;
	}

	/**通过不同的分类获取不同的倍数，默认为1000
	 * @param context
	 * @param tag
	 * @return
	 */
	public static  double getPriceunit(Context context,short tag){
		// Default divisor, kept when the stored map has no "priceunit" entry; for example a raw
		// price of 1234500 becomes 1234.5.
		double priceunit=1000;
		String codetype=M_codeTypeUtils.codeTypeShortToString(tag);//将short类型转换成字符串
		String m_codeTypeInfo=M_codeTypeUtils.getM_codeTypeInfo(context, codetype);//根据字符串获取到本地信息
		Map<String, Object> map=M_codeTypeUtils.getM_codeTypeMap(m_codeTypeInfo);//内容包括priceunit和list

		String p=(String) map.get("priceunit");
		if (p!=null) {
			// The stored unit is a string and is parsed here, so a non-numeric value throws
			// NumberFormatException.
			priceunit=Double.parseDouble(p);
		}
		return priceunit;
	}


	public static List<MoreTypeEntity> setCodEntityToMoreTypeEntity(List<CodeEntity> codes,List<MoreTypeEntity> list_source){
		// Appends to list_source in place and returns that same list; null or empty codes leave it
		// unchanged.
		if (codes!=null&&codes.size()>0) {
			for (int i = 0; i < codes.size(); i++) {
				CodeEntity codeentity=codes.get(i);
				MoreTypeEntity entity=new MoreTypeEntity();
				entity.setCode(codeentity.getCode());
				entity.setName(codeentity.getName());
				entity.setM_code_type(codeentity.getM_code_type());
				// Preclose arrives as a string; Double.parseDouble throws on null or non-numeric
				// text.
				entity.setPreclose(Double.parseDouble(codeentity.getPreclose()));
				list_source.add(entity);
			}
		}
		return list_source;
	}

	/**
	 * 将查询的那一个数据源全部的品种，与已存的数据库中的自选中的数据品种进行对比，判断那些是已经添加到自选中了，直接添加为1
	 * @param list_source
	 * @param codes
	 */
	public static List<MoreTypeEntity> setCodeEntityToMoreTypeEntitys(List<MoreTypeEntity> list_source,List<CodeEntity> codes) {
		// Compares each code against every row and stops at the first row with an equal code, so
		// duplicate codes in list_source leave later copies unmarked. Rows with no match keep
		// whatever isAdd they already had.
		if (codes!=null) {
			for (int i = 0; i < codes.size(); i++) {
				CodeEntity codeentity=codes.get(i);
				for (int j = 0; j < list_source.size(); j++) {
					MoreTypeEntity entity=list_source.get(j);
					if (codeentity.getCode().equals(entity.getCode())) {
						entity.setIsAdd(1);
						break;
					}
				}
			}
		}

		return list_source;
	}

	/**
	 * 已经添加到自选中的数据源
	 * @param list_source
	 * @param codes
	 */
	public static List<MoreTypeEntity> addCodeEntityToMoreTypeEntitys(List<MoreTypeEntity> list_source,List<CodeEntity> codes){
		// Builds a new list ordered like codes, holding only the matched rows; it also sets isAdd
		// on those shared row objects in list_source. A code that appears twice in codes adds its
		// row twice.
		List<MoreTypeEntity> list_new=new ArrayList<MoreTypeEntity>();
		if (codes!=null) {
			for (int i = 0; i < codes.size(); i++) {
				CodeEntity codeentity=codes.get(i);
				for (int j = 0; j < list_source.size(); j++) {
					MoreTypeEntity entity=list_source.get(j);
					if (codeentity.getCode().equals(entity.getCode())) {
						entity.setIsAdd(1);
						list_new.add(entity);
						break;
					}
				}
			}
		}
		return list_new;
	}



	/**
	 * 对数据进行处理 获取到实时更新
	 * @param json
	 */
	public static Map<String,String> getMoreRealtime(String json){
		Map<String,String> newMap=new HashMap<String, String>();
		Map<String,Object> mMap=EntityToJson.getRealMap(json);
		List<RealDate> Lydate=(List<RealDate>) mMap.get("dates");
		List<RealTime2> Lytime2=(List<RealTime2>) mMap.get("time2s");
		if (Lydate!=null) {
			for (int i = 0; i < Lydate.size(); i++) {
				// The price is stored as text by appending "" to it; the setNewPrice methods parse
				// it back to a double.
				newMap.put(Lydate.get(i).getM_cCode(), Lydate.get(i).getM_lNewPrice()+"");
			}
		}
		// time2s entries are written after dates, so when both carry the same code the time2 price
		// overwrites the date price.
		if (Lytime2!=null) {
			for (int i = 0; i < Lytime2.size(); i++) {
				newMap.put(Lytime2.get(i).getM_cCode(), Lytime2.get(i).getM_lNewPrice()+"");
			}
		}
		return newMap;
	}

	/**
	 * 通过获得的数据，将新价格传入到设置到list中
	 * @param context
	 * @param newMap
	 * @param moreTypeEntities
	 */
	public static List<MoreTypeEntity> setNewPricesToMoreEntity(Context context,Map<String, String> newMap,
			List<MoreTypeEntity> moreTypeEntities) {
		for (int i = 0; i < moreTypeEntities.size(); i++) {
			MoreTypeEntity entity = moreTypeEntities.get(i);

			//添加倍数
			double priceunit =MoreUtils.getPriceunit(context,entity.getM_code_type());

			String newPrice = newMap.get(entity.getCode());
			// Codes missing from the map or mapped to an empty string leave the row's current
			// price untouched.
			if (newPrice!=null&&!"".equals(newPrice)) {
				double newPriceDouble = Double.parseDouble(newPrice);
				entity.setM_lNewPrice(newPriceDouble/priceunit);
			}
		}
		return moreTypeEntities;
	}
	public static List<MoreTypeEntity> setNewPriceToMoreEntity(Map<String, String> newMap,
			List<MoreTypeEntity> moreTypeEntities) {
		// Same lookup as above, but the price is stored unscaled, for maps whose values are
		// already divided.
		for (int i = 0; i < moreTypeEntities.size(); i++) {
			MoreTypeEntity entity = moreTypeEntities.get(i);

			String newPrice = newMap.get(entity.getCode());
			if (newPrice!=null&&!"".equals(newPrice)) {
				double newPriceDouble = Double.parseDouble(newPrice);
				entity.setM_lNewPrice(newPriceDouble);
			}
		}
		return moreTypeEntities;
	}
	//加上固定倍数
	public static List<MoreTypeEntity> upsetpDouble(Context context,List<MoreTypeEntity> lymoredata,short m_code_type){
		// Divides the current price in place, so calling this twice on the same rows divides
		// twice.
		double priceunit =MoreUtils.getPriceunit(context,m_code_type);
		for (int i = 0; i < lymoredata.size(); i++) {
			MoreTypeEntity entity = lymoredata.get(i);
			entity.setM_lNewPrice(entity.getM_lNewPrice()/priceunit);
		}
		return lymoredata;
	};
	public static List<MoreTypeEntity> upsetpDouble2(Context context,List<MoreTypeEntity> lymoredata){
		if (lymoredata.size() > 0) {
			// The unit is taken from the first row's code type and applied to every row, so the
			// list must hold a single code type; an empty list is returned as is.
			double priceunit2 =MoreUtils.getPriceunit(context,lymoredata.get(0).getM_code_type());
			for (int i = 0; i < lymoredata.size(); i++) {
				MoreTypeEntity entitys = lymoredata.get(i);
				entitys.setPreclose(entitys.getPreclose()/priceunit2);
			}
		}
		return lymoredata;
	}
}
