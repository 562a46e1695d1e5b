/*
 * Decodes binary market-data response buffers into entity objects (real-time quotes, index quotes,
 * stock quotes, tick trades, daily history and time-share points). Most parsers follow one
 * pattern: JavaStruct unpacks a raw buffer into a matching *Byte struct, then DataByteUtil turns
 * each byte field into a short, int or float and copies it into an entity through setters.
 * getRelData cuts a packed buffer into records sized by each record's code type, then sends each
 * record to paraseRealTime2, parseRealData, parasEntity or pareStockEntity. The remaining parsers
 * read fields at fixed byte offsets. zlibDaTa pulls a compressed block out of a packet and
 * inflates it with ZipUtil. Every method is static and the class keeps no state, so calls need no
 * particular order.
 */
package com.norrono.zhongjinwang.tcpconn.utils;

import android.util.Log;

import com.norrono.zhongjinwang.tcpconn.entitiy.AnsStockTickDate;
import com.norrono.zhongjinwang.tcpconn.entitiy.AnsStockTickDateByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealDate;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealDateByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealTime2;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealTime2Byte;
import com.norrono.zhongjinwang.tcpconn.entitiy.StockTickDateByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.TimeShare;
import com.norrono.zhongjinwang.tcpconn.entitiy.TrendaPackage;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.IndicatorsEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.IndicatorsEntityByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.StockEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.StockEntityByte;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import struct.JavaStruct;
import struct.StructException;

/**
 *
 * 给其他进行各种解析的工具类
 *
 */
public class TCPResultUtils {

	/**
	 * Splits b into quote records and parses each one, returning a map of four lists. A first pass
	 * copies bytes into fixed-size records whose length depends on the code type at each record's
	 * start. A second pass picks a parser for each record, again by code type.
	 */
	public static Map<String,Object> getRelData(byte[] b){
		List<RealDate> dates=new ArrayList<RealDate>();
		List<RealTime2> time2s=new ArrayList<RealTime2>();
		List<StockEntity> stockentities=new ArrayList<StockEntity>();
		List<IndicatorsEntity> indicatorsEntity=new ArrayList<IndicatorsEntity>();
		List<byte[]> list_byte=new ArrayList<byte[]>();
		Map<String,Object> map=new HashMap<String,Object>();
		// Records start at offset 17. begin holds the index where the next record starts and end
		// holds the index of its last byte.
		int begin=17;
		int end=0;
		byte[] byte_result=null;
		int length=0;
		// If b ends partway through a record, end is never reached, so the partial record is
		// dropped and not parsed.
		for(int i=17;i<b.length;i++){
			if(i==begin){//开始下标
				// The code type is the first two bytes of a record. For example, if those bytes
				// decode to 4352, the record is 112 bytes long and covers indexes 17 to 128, and
				// the next record begins at 129.
				byte[] m_cCodeType_byte={b[i],b[i+1]};
				short m_cCodeType=DataByteUtil.byteToShort(m_cCodeType_byte);
				// 按代码类型确定当前记录的字节长度
				switch (m_cCodeType) {
				case -32512:
				case -32256:
					byte_result=new byte[56];
					end=i+56-1;
					break;
				case 4352:
				case 4608:
					byte_result=new byte[112];
					end=i+112-1;
					break;
				case 4353:
				case 4354:
				case 4355:
				case 4356:
				case 4361:
				case 4364:
				case 4609:
				case 4610:
				case 4611:
				case 4612:
				case 4614:
				case 4618:
				case 4619:
				case 4620:
					byte_result=new byte[144];
					end=i+144-1;
					break;
				case 20752:
				case 20768:
				case 20784:
				case 20800:
				case 20832:
				case 20848:
				case 20880:
					byte_result=new byte[136];
					end=i+136-1;
					break;
				// Any code type not listed above, including 20896, is sized at 136 bytes.
				default:
					byte_result=new byte[136];
					end=i+136-1;
					break;
				}
				// length counts the bytes copied into the current record so far, so it restarts at
				// zero for each new record.
				length=0;

			}
			if(byte_result!=null&&length<byte_result.length){
				byte_result[length]=b[i];
				length++;
			}

			// Setting begin to end + 1 makes records contiguous, with no gap or separator between
			// them.
			if(end==i){
				list_byte.add(byte_result);
				begin=i+1;
				byte_result=null;
			}

		}
		// This mapping does not line up with the sizing switch. The 2075x–2088x codes and 20896
		// were sized at 136 bytes but are parsed as index quotes here, and any unlisted code falls
		// through to RealTime2.
		for(int i=0;i<list_byte.size();i++){
			byte[] byte_enties_data=list_byte.get(i);
			byte[] m_cCodeType_byte={byte_enties_data[0],byte_enties_data[1]};
			short m_cCodeType=DataByteUtil.byteToShort(m_cCodeType_byte);
			switch (m_cCodeType) {
			case -32512:
			case -32256:
 			    dates.add(parseRealData(byte_enties_data));
				break;
			case 4352:
			case 4608:
			case 20752:
			case 20768:
			case 20784:
			case 20800:
			case 20832:
			case 20848:
			case 20880:
			case 20896:
				indicatorsEntity.add(parasEntity(byte_enties_data));
				break;
			case 4353:
			case 4354:
			case 4355:
			case 4356:
			case 4361:
			case 4364:
			case 4609:
			case 4610:
			case 4611:
			case 4612:
			case 4614:
			case 4618:
			case 4619:
			case 4620:
				stockentities.add(pareStockEntity(byte_enties_data));
				break;
			default:
				time2s.add(paraseRealTime2(byte_enties_data));
				break;
			}
		}
		// All four keys are present even when no record matched, in which case the list is empty.
		// Callers cast the values back to the list types built above.
		map.put("dates", dates);
		map.put("time2s", time2s);
		map.put("stockentities", stockentities);
		map.put("indicatorsEntity", indicatorsEntity);
		return map;
	}


	//获取分时成交明细
	/**
	 * @param b  字节数值
	 * @param num  条数
	 * @return
	 */
	public static  List<AnsStockTickDate>  getStockTickEntity(byte[] b,int num){
		// The header struct is unpacked first. Its m_nSize field gives the number of tick records
		// that follow it.
		AnsStockTickDateByte ansStockTickDateByte=new AnsStockTickDateByte();
		List<AnsStockTickDate> list_stockTicks=new ArrayList<AnsStockTickDate>();
		try {
			// The header's byte length is found by packing an empty struct, so the layout is
			// defined only by AnsStockTickDateByte.
			int struct_length=JavaStruct.pack(ansStockTickDateByte).length;
			byte[] struct_byte=new byte[struct_length];
			// If b is shorter than the header, the method returns an empty list.
			if(b.length>=struct_byte.length){
				System.arraycopy(b, 0, struct_byte, 0, struct_byte.length);
				JavaStruct.unpack(ansStockTickDateByte, struct_byte);
				int m_nSize=DataByteUtil.byteToInt(ansStockTickDateByte.m_nSize);
				Log.i("Test","224==:"+m_nSize+":****:"+num);
				// num is capped at m_nSize, so asking for more ticks than exist returns every
				// tick.
				if(num>=m_nSize){
					num=m_nSize;
				}

				StockTickDateByte stockTickDateByte=new StockTickDateByte();
				int stockTickByte_length=JavaStruct.pack(stockTickDateByte).length;
				// This skips parsing when m_nSize is negative or the tick records would run past
				// the end of b. For example, with a 100-byte remainder and 20-byte ticks, at most
				// 5 ticks are accepted.
				if(m_nSize>=0&&stockTickByte_length>0&&m_nSize<=(b.length-struct_length)/stockTickByte_length){
					byte[] stockTicks_byte=new byte[m_nSize*stockTickByte_length];
					System.arraycopy(b, struct_length, stockTicks_byte, 0, stockTicks_byte.length);

					// The loop walks backward from the last tick, so the result holds the newest
					// num ticks, newest first. For example, m_nSize=10 and num=3 reads indexes 9,
					// 8 and 7.
					for(int i=m_nSize-1;i>=m_nSize-num;i--){
						byte[] stockTick_byte=new byte[stockTickByte_length];
						StockTickDateByte stockTickDateByte_temp=new StockTickDateByte();
						System.arraycopy(stockTicks_byte, stockTick_byte.length*i, stockTick_byte, 0, stockTick_byte.length);
						JavaStruct.unpack(stockTickDateByte_temp, stockTick_byte);
						AnsStockTickDate ansStockTickDate=new AnsStockTickDate();
						ansStockTickDate.setM_nTime(DataByteUtil.byteToShort(stockTickDateByte_temp.m_nTime));
						ansStockTickDate.setM_lNewPrice(DataByteUtil.byteToInt(stockTickDateByte_temp.m_lNewPrice));
						ansStockTickDate.setM_lCurrent(DataByteUtil.byteToInt(stockTickDateByte_temp.m_lCurrent));
						ansStockTickDate.setM_lBuyPrice(DataByteUtil.byteToInt(stockTickDateByte_temp.m_lBuyPrice));
						ansStockTickDate.setM_lSellPrice(DataByteUtil.byteToInt(stockTickDateByte_temp.m_lSellPrice));
						list_stockTicks.add(ansStockTickDate);
						Log.i("Test","224==:"+list_stockTicks.size()+":****:"+m_nSize);

					}

				}

			}

		} catch (StructException e) {
			// A StructException from pack or unpack returns null. Short or oversized input returns
			// an empty list instead, so callers must handle both outcomes.
			e.printStackTrace();
			return null;
		}




		return list_stockTicks;


	}


	/**
	 * 解析RealTime2的方法
	 * @param b 字节数组
	 * @return RealTime2
	 */
	public static RealTime2 paraseRealTime2(byte[] b) {
		// If unpacking fails, the error is only printed, and field decoding goes on with whatever
		// the struct holds.
		RealTime2Byte time2Byte=new RealTime2Byte();
		try {
			JavaStruct.unpack(time2Byte, b);
		} catch (StructException e) {
			e.printStackTrace();
		}
		RealTime2 realTime2=new RealTime2();
		realTime2.setM_cCodeType(DataByteUtil.byteToShort(time2Byte.m_cCodeType));
		try {
			// The 6-byte code is decoded as UTF-8. trim removes leading and trailing characters at
			// or below a space, which includes NUL padding.
			realTime2.setM_cCode(new String(DataByteUtil.byteArrayAssign(time2Byte.m_cCode, new byte[6]),"utf-8").trim());
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}



		// The first four bytes of m_othData are two shorts. The result is the first short times 60
		// plus the second, so 9 and 30 give 570.
		byte[] othData=time2Byte.m_othData;
		byte[] m_nTime=new byte[2];
		byte[] m_nSecond=new byte[2];
		System.arraycopy(othData, 0, m_nTime, 0, 2);
		System.arraycopy(othData, 2, m_nSecond, 0, 2);
		realTime2.setM_nSecond(DataByteUtil.byteToShort(m_nTime)*60+DataByteUtil.byteToShort(m_nSecond));

		realTime2.setM_lOpen(DataByteUtil.byteToInt(time2Byte.m_lOpen));


		realTime2.setM_lMaxPrice(DataByteUtil.byteToInt(time2Byte.m_lMaxPrice));

		realTime2.setM_lMinPrice(DataByteUtil.byteToInt(time2Byte.m_lMinPrice));

		realTime2.setM_lNewPrice(DataByteUtil.byteToInt(time2Byte.m_lNewPrice));

		realTime2.setM_lTotal(DataByteUtil.byteToInt(time2Byte.m_lTotal));

		realTime2.setM_lChiCangLiang(DataByteUtil.byteToInt(time2Byte.m_lChiCangLiang));

		realTime2.setM_lBuyPrice1(DataByteUtil.byteToInt(time2Byte.m_lBuyPrice1));

		realTime2.setM_lBuyCount1(DataByteUtil.byteToInt(time2Byte.m_lBuyCount1));

		realTime2.setM_lSellPrice1(DataByteUtil.byteToInt(time2Byte.m_lSellPrice1));

		realTime2.setM_lSellCount1(DataByteUtil.byteToInt(time2Byte.m_lSellCount1));

		realTime2.setM_lPreJieSuanPrice(DataByteUtil.byteToInt(time2Byte.m_lPreJieSuanPrice));

		realTime2.setM_lBuyPrice2(DataByteUtil.byteToInt(time2Byte.m_lBuyPrice2));

		// Buy and sell counts for levels 2 to 5 are decoded as shorts, while level 1 counts and
		// all prices are decoded as ints.
		realTime2.setM_lBuyCount2(DataByteUtil.byteToShort(time2Byte.m_lBuyCount2));

		realTime2.setM_lBuyPrice3(DataByteUtil.byteToInt(time2Byte.m_lBuyPrice3));

		realTime2.setM_lBuyCount3(DataByteUtil.byteToShort(time2Byte.m_lBuyCount3));

		realTime2.setM_lBuyPrice4(DataByteUtil.byteToInt(time2Byte.m_lBuyPrice4));

		realTime2.setM_lBuyCount4(DataByteUtil.byteToShort(time2Byte.m_lBuyCount4));

		realTime2.setM_lBuyPrice5(DataByteUtil.byteToInt(time2Byte.m_lBuyPrice5));

		realTime2.setM_lBuyCount5(DataByteUtil.byteToShort(time2Byte.m_lBuyCount5));

		realTime2.setM_lSellPrice2(DataByteUtil.byteToInt(time2Byte.m_lSellPrice2));
		realTime2.setM_lSellCount2(DataByteUtil.byteToShort(time2Byte.m_lSellCount2));
		realTime2.setM_lSellPrice3(DataByteUtil.byteToInt(time2Byte.m_lSellPrice3));
		realTime2.setM_lSellCount3(DataByteUtil.byteToShort(time2Byte.m_lSellCount3));
		realTime2.setM_lSellPrice4(DataByteUtil.byteToInt(time2Byte.m_lSellPrice4));
		realTime2.setM_lSellCount4(DataByteUtil.byteToShort(time2Byte.m_lSellCount4));
		realTime2.setM_lSellPrice5(DataByteUtil.byteToInt(time2Byte.m_lSellPrice5));
		realTime2.setM_lSellCount5(DataByteUtil.byteToShort(time2Byte.m_lSellCount5));
		realTime2.setM_lPreClose1(DataByteUtil.byteToInt(time2Byte.m_lPreClose1));
		realTime2.setM_nHand(DataByteUtil.byteToInt(time2Byte.m_nHand));
		realTime2.setM_lPreCloseChiCang(DataByteUtil.byteToInt(time2Byte.m_lPreCloseChiCang));



		return realTime2;

	}

	/**
	 * 返回RealDate
	 * @param byte1
	 * @return
	 */
	public static RealDate parseRealData(byte[] byte1) {
		// Builds a RealDate from one 56-byte record in the same way paraseRealTime2 does, but
		// copies only the open, high, low, latest, buy and sell prices plus the combined time
		// value.
		RealDate realDate=new RealDate();
		RealDateByte realDateByte=new RealDateByte();
		try {
			JavaStruct.unpack(realDateByte, byte1);
		} catch (StructException e) {
			e.printStackTrace();
		}
		realDate.setM_cCodeType(DataByteUtil.byteToShort(realDateByte.m_cCodeType));
		try {
			realDate.setM_cCode(new String(DataByteUtil.byteArrayAssign(realDateByte.m_cCode, new byte[6]),"UTF-8").trim());
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		byte[] othData=realDateByte.m_othData;
		byte[] m_nTime=new byte[2];
		byte[] m_nSecond=new byte[2];
		System.arraycopy(othData, 0, m_nTime, 0, 2);
		System.arraycopy(othData, 2, m_nSecond, 0, 2);
		realDate.setM_nSecond(DataByteUtil.byteToShort(m_nTime)*60+DataByteUtil.byteToShort(m_nSecond));

		realDate.setM_lOpen(DataByteUtil.byteToInt(realDateByte.m_lOpen));
		realDate.setM_lMaxPrice(DataByteUtil.byteToInt(realDateByte.m_lMaxPrice));
		realDate.setM_lMinPrice(DataByteUtil.byteToInt(realDateByte.m_lMinPrice));
		realDate.setM_lNewPrice(DataByteUtil.byteToInt(realDateByte.m_lNewPrice));
		realDate.setM_lBuyPrice(DataByteUtil.byteToInt(realDateByte.m_lBuyPrice));
		realDate.setM_lSellPrice(DataByteUtil.byteToInt(realDateByte.m_lSellPrice));
		return realDate;
	}


	/**
	 * 该方法用于封装历史数据
	 * @param b
	 * @return
	 */
	public static List<TrendaPackage> getTrendPackage(byte[] b){
		// Buffer layout: code type at offsets 16–17, 6-byte code at 18–23, record count at 24–27,
		// then 32-byte records starting at 28. b must be at least 28 bytes long, or the header
		// reads throw.
		List<TrendaPackage> list=new ArrayList<TrendaPackage>();
		List<byte[]> list_bytes=new ArrayList<byte[]>();
		byte[] m_cCodeType={b[16],b[17]};
		byte[] m_cCode={b[18],b[19],b[20],b[21],b[22],b[23]};
		byte[] data_number={b[24],b[25],b[26],b[27]};
		short m_cCodeType_int=DataByteUtil.byteToShort(m_cCodeType);
		String m_cCode_string=null;
		try {
			m_cCode_string=new String(
					DataByteUtil.byteArrayAssign(m_cCode,
							new byte[6]), "UTF-8").trim();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		int data_int_number=DataByteUtil.byteToInt(data_number);
		// The count must be positive and the records must fit in b. For example, a 92-byte buffer
		// allows (92−28)/32 = 2 records. Any other count returns an empty list.
		if(data_int_number>0&&data_int_number<=(b.length-28)/32){
			for(int i=0;i<data_int_number;i++){
				byte[] data_byte=new byte[32];
				for(int j=0;j<data_byte.length;j++){
					// Byte j of record i is at 28 + j + 32·i, so record 1 starts at offset 60.
					data_byte[j]=b[28+j+data_byte.length*i];
				}
				list_bytes.add(data_byte);
			}

			for(int i=0;i<list_bytes.size();i++){
				byte[] byte_trenda=list_bytes.get(i);
				// Each record is eight consecutive 4-byte ints: date, open, high, low, close,
				// money, total and the last field.
				byte[] m_lDate={byte_trenda[0],byte_trenda[1],byte_trenda[2],byte_trenda[3]};
				byte[] m_lOpenPrice={byte_trenda[4],byte_trenda[5],byte_trenda[6],byte_trenda[7]};
				byte[] m_lMaxPrice={byte_trenda[8],byte_trenda[9],byte_trenda[10],byte_trenda[11]};
				byte[] m_lMinPrice={byte_trenda[12],byte_trenda[13],byte_trenda[14],byte_trenda[15]};
				byte[] m_lClosePrice={byte_trenda[16],byte_trenda[17],byte_trenda[18],byte_trenda[19]};
				byte[] m_lMoney={byte_trenda[20],byte_trenda[21],byte_trenda[22],byte_trenda[23]};
				byte[] m_lTotal={byte_trenda[24],byte_trenda[25],byte_trenda[26],byte_trenda[27]};
				byte[] m_lNationalDebtRatio={byte_trenda[28],byte_trenda[29],byte_trenda[30],byte_trenda[31]};
				TrendaPackage trendaPackage=new TrendaPackage();
				// The code type and code come from the packet header and are copied into every
				// package.
				trendaPackage.setM_cCodeType(m_cCodeType_int);
				trendaPackage.setM_cCode(m_cCode_string);
				trendaPackage.setM_lDate(DataByteUtil.byteToInt(m_lDate));
				trendaPackage.setM_lOpenPrice(DataByteUtil.byteToInt(m_lOpenPrice));
				trendaPackage.setM_lMaxPrice(DataByteUtil.byteToInt(m_lMaxPrice));
				trendaPackage.setM_lMinPrice(DataByteUtil.byteToInt(m_lMinPrice));
				trendaPackage.setM_lClosePrice(DataByteUtil.byteToInt(m_lClosePrice));
				trendaPackage.setM_lMoney(DataByteUtil.byteToInt(m_lMoney));
				trendaPackage.setM_lTotal(DataByteUtil.byteToInt(m_lTotal));
				trendaPackage.setM_lNationalDebtRatio(DataByteUtil.byteToInt(m_lNationalDebtRatio));
				list.add(trendaPackage);
			}
		}

		return list;
	}


	/**
	 * Reads nHisLen pairs of 4-byte ints packed 8 bytes apart from offset 0: price first, then
	 * total. b must hold at least nHisLen·8 bytes, or System.arraycopy throws
	 * IndexOutOfBoundsException.
	 */
	public static List<TimeShare> getTimeShares(byte[] b,int nHisLen){
		List<TimeShare> timeShares=new ArrayList<TimeShare>();
		// These buffers are reused on each pass. Each one is decoded right after it is filled, so
		// no value carries over into the next record.
		byte[] priceBytes=new byte[4];
		byte[] totalBytes=new byte[4];
		for(int i=0;i<nHisLen;i++){
			TimeShare timeShare=new TimeShare();
			System.arraycopy(b, i*8, priceBytes, 0, 4);
			System.arraycopy(b, i*8+4, totalBytes, 0, 4);
			timeShare.setM_lNewPrice(DataByteUtil.byteToInt(priceBytes));
			timeShare.setM_lTotal(DataByteUtil.byteToInt(totalBytes));
			timeShares.add(timeShare);
		}
		return timeShares;
	}

	/**
	 * Returns the inflated payload, or null. The length at offsets 12–15 sets how many bytes are
	 * copied from offset 20 and handed to ZipUtil.unjzlib. The value at 16–19 is read but not used
	 * afterward.
	 */
	public static  byte[] zlibDaTa(byte[] b){
		byte[] byte_sourceLength={b[12],b[13],b[14],b[15]};
		byte[] byte_compressedLength={b[16],b[17],b[18],b[19]};
		int sourceLength=DataByteUtil.byteToInt(byte_sourceLength);
		int compressedLength=DataByteUtil.byteToInt(byte_compressedLength);
		byte[] dst=null;
		// Lengths of zero or below, and lengths of 50000 or more, skip decompression and return
		// null.
		if(sourceLength<50000&&sourceLength>0){
			byte[] byte_result=new byte[sourceLength];
			try {
				// If b is shorter than 20 + sourceLength, the array index exception is caught
				// along with any decompression error, and null is returned.
				for(int i=0;i<byte_result.length;i++){
					byte_result[i]=b[20+i];
				}
				dst = ZipUtil.unjzlib(byte_result);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dst;
	}

	/**
	 * 解析指数行情数据
	 *
	 * @param b
	 * @return
	 */
	public static IndicatorsEntity parasEntity(byte[] b) {
		// Builds an IndicatorsEntity from one record. It uses the same unpack, code and time steps
		// as paraseRealTime2, and adds index-specific fields such as rise and fall counts.
		IndicatorsEntityByte indicatorsByte = new IndicatorsEntityByte();
		try {
			JavaStruct.unpack(indicatorsByte, b);
		} catch (StructException e) {
			e.printStackTrace();
		}
		IndicatorsEntity indicatorsEntity = new IndicatorsEntity();
		indicatorsEntity.setM_cCodeType(DataByteUtil.byteToShort(indicatorsByte.m_cCodeType));
		try {
			indicatorsEntity.setM_cCode(new String(DataByteUtil.byteArrayAssign(indicatorsByte.m_cCode, new byte[6]), "utf-8").trim());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] othData = indicatorsByte.m_othData;
		byte[] m_nTime = new byte[2];
		byte[] m_nSecond = new byte[2];
		System.arraycopy(othData, 0, m_nTime, 0, 2);
		System.arraycopy(othData, 2, m_nSecond, 0, 2);
		indicatorsEntity.setM_nSecond(DataByteUtil.byteToShort(m_nTime) * 60 + DataByteUtil.byteToShort(m_nSecond));
		indicatorsEntity.setM_lOpen(DataByteUtil.byteToInt(indicatorsByte.m_lOpen));
		indicatorsEntity.setM_lMaxPrice(DataByteUtil.byteToInt(indicatorsByte.m_lMaxPrice));
		indicatorsEntity.setM_lMinPrice(DataByteUtil.byteToInt(indicatorsByte.m_lMinPrice));
		indicatorsEntity.setM_lNewPrice(DataByteUtil.byteToInt(indicatorsByte.m_lNewPrice));
		indicatorsEntity.setM_lTotal(DataByteUtil.byteToInt(indicatorsByte.m_lTotal));
		// The average price is the one field decoded as a float. The others are shorts or ints, as
		// named by the DataByteUtil call.
		indicatorsEntity.setM_fAvgPrice(DataByteUtil.byteToFloat(indicatorsByte.m_fAvgPrice));
		indicatorsEntity.setM_nRiseCount(DataByteUtil.byteToShort(indicatorsByte.m_nRiseCount));
		indicatorsEntity.setM_nFallCount(DataByteUtil.byteToShort(indicatorsByte.m_nFallCount));
		indicatorsEntity.setM_nTotalStock1(DataByteUtil.byteToInt(indicatorsByte.m_nTotalStock1));
		indicatorsEntity.setM_lBuyCount(DataByteUtil.byteToInt(indicatorsByte.m_lBuyCount));
		indicatorsEntity.setM_lSellCount(DataByteUtil.byteToInt(indicatorsByte.m_lSellCount));
		indicatorsEntity.setM_nType(DataByteUtil.byteToShort(indicatorsByte.m_nType));
		indicatorsEntity.setM_nLead(DataByteUtil.byteToShort(indicatorsByte.m_nLead));
		indicatorsEntity.setM_nRiseTrend(DataByteUtil.byteToShort(indicatorsByte.m_nRiseTrend));
		indicatorsEntity.setM_nFallTrend(DataByteUtil.byteToShort(indicatorsByte.m_nFallTrend));
		indicatorsEntity.setM_nNo2(DataByteUtil.byteToShort(indicatorsByte.m_nNo2));
		indicatorsEntity.setM_nTotalStock2(DataByteUtil.byteToShort(indicatorsByte.m_nTotalStock2));
		indicatorsEntity.setM_lADL(DataByteUtil.byteToInt(indicatorsByte.m_lADL));
		indicatorsEntity.setM_lNo3(DataByteUtil.byteToInt(indicatorsByte.m_lNo3));
		indicatorsEntity.setM_nHand(DataByteUtil.byteToInt(indicatorsByte.m_nHand));
		return indicatorsEntity;
	}

	public static StockEntity pareStockEntity(byte[] b) {
		// Builds a StockEntity from one 144-byte record. It also derives the inside and outside
		// volumes from m_othData and divides them by the hand size.
		StockEntityByte stockentityByte = new StockEntityByte();
		try {
			JavaStruct.unpack(stockentityByte, b);
		} catch (StructException e) {
			e.printStackTrace();
		}
		StockEntity stockEntity = new StockEntity();
		stockEntity.setM_cCodeType(DataByteUtil.byteToShort(stockentityByte.m_cCodeType));
		try {
			stockEntity.setM_cCode(new String(DataByteUtil.byteArrayAssign(stockentityByte.m_cCode, new byte[6]), "utf-8").trim());
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		byte[] othData = stockentityByte.m_othData;
		byte[] m_nTime = new byte[2];
		byte[] m_nSecond = new byte[2];
		byte[] m_lOutSide = new byte[4];
		byte[] m_lInSide = new byte[4];
		System.arraycopy(othData, 0, m_nTime, 0, 2);
		System.arraycopy(othData, 2, m_nSecond, 0, 2);
		// Bytes 8–11 of m_othData hold the outside volume and bytes 12–15 the inside volume. Bytes
		// 4–7 are not read.
		System.arraycopy(othData, 8, m_lOutSide, 0, 4);
		System.arraycopy(othData, 12, m_lInSide, 0, 4);

		// 内外盘按无符号32位整数处理
		long m_lONum=DataByteUtil.byteToInt(m_lOutSide);
		long m_InNum=DataByteUtil.byteToInt(m_lInSide);
		// Adding 2^32 turns a negative int into its unsigned value, so -2 becomes 4294967294.
		if(m_InNum<0){
			m_InNum+=4294967296L;
		}
		if(m_lONum<0){
			m_lONum+=4294967296L;
		}

		// Both volumes are divided by m_nHand using integer division on longs. m_nHand must be
		// nonzero, because a zero value throws ArithmeticException.
		stockEntity.setM_lInside(m_InNum
				/ DataByteUtil.byteToInt(stockentityByte.m_nHand));
		stockEntity.setM_lOutside(m_lONum
				/ DataByteUtil.byteToInt(stockentityByte.m_nHand));
		// m_nTime keeps the raw first short, while m_nSecond holds that short times 60 plus the
		// second short.
		stockEntity.setM_nTime(DataByteUtil.byteToShort(m_nTime));
		stockEntity.setM_nSecond(DataByteUtil.byteToShort(m_nTime) * 60 + DataByteUtil.byteToShort(m_nSecond));
		stockEntity.setM_lOpen(DataByteUtil.byteToInt(stockentityByte.m_lOpen));
		stockEntity.setM_lMaxPrice(DataByteUtil.byteToInt(stockentityByte.m_lMaxPrice));
		stockEntity.setM_lMinPrice(DataByteUtil.byteToInt(stockentityByte.m_lMinPrice));
		stockEntity.setM_lNewPrice(DataByteUtil.byteToInt(stockentityByte.m_lNewPrice));
		stockEntity.setM_lTotal(DataByteUtil.byteToInt(stockentityByte.m_lTotal));
		stockEntity.setM_fAvgPrice(DataByteUtil.byteToFloat(stockentityByte.m_fAvgPrice));
		stockEntity.setM_lBuyPrice1(DataByteUtil.byteToInt(stockentityByte.m_lBuyPrice1));
		stockEntity.setM_lBuyCount1(DataByteUtil.byteToInt(stockentityByte.m_lBuyCount1));
		stockEntity.setM_lBuyPrice2(DataByteUtil.byteToInt(stockentityByte.m_lBuyPrice2));
		stockEntity.setM_lBuyCount2(DataByteUtil.byteToInt(stockentityByte.m_lBuyCount2));
		stockEntity.setM_lBuyPrice3(DataByteUtil.byteToInt(stockentityByte.m_lBuyPrice3));
		stockEntity.setM_lBuyCount3(DataByteUtil.byteToInt(stockentityByte.m_lBuyCount3));
		stockEntity.setM_lBuyPrice4(DataByteUtil.byteToInt(stockentityByte.m_lBuyPrice4));
		stockEntity.setM_lBuyCount4(DataByteUtil.byteToInt(stockentityByte.m_lBuyCount4));
		stockEntity.setM_lBuyPrice5(DataByteUtil.byteToInt(stockentityByte.m_lBuyPrice5));
		stockEntity.setM_lBuyCount5(DataByteUtil.byteToInt(stockentityByte.m_lBuyCount5));
		stockEntity.setM_lSellPrice1(DataByteUtil.byteToInt(stockentityByte.m_lSellPrice1));
		stockEntity.setM_lSellCount1(DataByteUtil.byteToInt(stockentityByte.m_lSellCount1));
		stockEntity.setM_lSellPrice2(DataByteUtil.byteToInt(stockentityByte.m_lSellPrice2));
		stockEntity.setM_lSellCount2(DataByteUtil.byteToInt(stockentityByte.m_lSellCount2));
		stockEntity.setM_lSellPrice3(DataByteUtil.byteToInt(stockentityByte.m_lSellPrice3));
		stockEntity.setM_lSellCount3(DataByteUtil.byteToInt(stockentityByte.m_lSellCount3));
		stockEntity.setM_lSellPrice4(DataByteUtil.byteToInt(stockentityByte.m_lSellPrice4));
		stockEntity.setM_lSellCount4(DataByteUtil.byteToInt(stockentityByte.m_lSellCount4));
		stockEntity.setM_lSellPrice5(DataByteUtil.byteToInt(stockentityByte.m_lSellPrice5));
		stockEntity.setM_lSellCount5(DataByteUtil.byteToInt(stockentityByte.m_lSellCount5));
		stockEntity.setM_nHand(DataByteUtil.byteToInt(stockentityByte.m_nHand));
		stockEntity.setM_lNationalDebtRatio(DataByteUtil.byteToInt(stockentityByte.m_lNationalDebtRatio));

		// Debug logging of the derived inside and outside values and the whole entity, under the
		// tag "Test".
		Log.i("Test","555==="+"1:"+stockEntity.getM_lInside()+"==="+stockEntity.getM_lOutside());
		Log.i("Test","555==="+1+":"+stockEntity.toString());
		return stockEntity;
	}


	/**
	 * 该方法获取指数的
	 * @param b 字节数组
	 * @param nHisLen 数组所有数
	 * @param priceunt 价格精度
	 * @param m_lPreClose1 昨日收盘价
	 * @param htimeShares 历史数据
	 * @param M_lOpen 当日开盘价
	 * @return
	 */
	public static List<TimeShare> getGupiaozhishuTimeShares(byte[] b,int nHisLen,double priceunt,String m_lPreClose1,List<TimeShare> htimeShares,Double M_lOpen){
		// list keeps the raw cumulative total for each record read in this call. Because its
		// indexes match i, list.get(i-1) is always the record just before.
		List<Double> list=new ArrayList<>();
		// When htimeShares is given, new points are appended to the caller's list and that same
		// list is returned. Otherwise a new list is created.
		List<TimeShare> timeShares=htimeShares==null?new ArrayList<>():htimeShares;
		byte[] priceBytes=new byte[4];
		byte[] totalBytes=new byte[4];
		for(int i=0;i<nHisLen;i++){
			TimeShare timeShare=new TimeShare();
			System.arraycopy(b, i*8, priceBytes, 0, 4);
			System.arraycopy(b, i*8+4, totalBytes, 0, 4);
			if("".equals(priceBytes)||"".equals(totalBytes)){
				return timeShares;
			}
			// Raw prices are scaled by priceunt. For example, raw 12345 with priceunt 100 gives
			// 123.45.
			double m_lNewvalue=DataByteUtil.byteToInt(priceBytes)/priceunt;
			int m_lTotalValues=DataByteUtil.byteToInt(totalBytes);
			// A zero price in the first record is replaced: first by M_lOpen when it is present
			// and nonzero, otherwise by the previous close.
			if(i==0&&m_lNewvalue==0){
				if(M_lOpen!=null&&M_lOpen.doubleValue()!=0.0){
					// M_lOpen is used as given, without dividing by priceunt, unlike the raw price
					// and m_lPreClose1.
					m_lNewvalue=M_lOpen;
				}else{
					// m_lPreClose1 must be a numeric string. Null throws NullPointerException, and
					// text that is not a number throws NumberFormatException.
					m_lNewvalue=Double.parseDouble(m_lPreClose1)/priceunt;
				}

			}

			// Later zero prices repeat the price of the point just added. The list is never empty
			// here, because at least one point has been added in this call.
			if(i>0&&m_lNewvalue==0){
				m_lNewvalue=timeShares.get(timeShares.size()-1).getM_lNewPrice();
			}
			// The string round trip only widens the int total to a double for storage.
			list.add(Double.parseDouble(""+DataByteUtil.byteToInt(totalBytes)));
			if(i>0){
				// Stored totals are per-record increments. For raw cumulative totals 100, 150 and
				// 180, the points get 100, 50 and 30. The first point keeps its raw value.
				m_lTotalValues=(int)(DataByteUtil.byteToInt(totalBytes)-list.get(i-1));
			}
			timeShare.setM_lNewPrice(m_lNewvalue);
			timeShare.setM_lTotal(m_lTotalValues);
			timeShares.add(timeShare);
		}
		return timeShares;
	}

}
