/*
 * Builds the binary request packets sent over the TCP socket, and stores the socket addresses in
 * SharedPreferences. Each builder fills the byte-array fields of a packet entity through the
 * DataByteUtil converters: the PACKAGE_HERAD header, a length, a type code and request fields. It
 * then serializes the entity with JavaStruct.pack. The single-struct builders print the
 * StructException and return null when packing fails. realPackage and CompAskDataPackage instead
 * pack a header and append packed sub-records into a buffer sized in advance. Every method is
 * static, and the only state is the SharedPreferences files.
 */
package com.norrono.zhongjinwang.tcpconn.controller;

import static com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil.byteArrayAssign;
import static com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil.intToByte;
import static com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil.shortToByte;
import static com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil.toByteArray;
import static com.norrono.zhongjinwang.tcpconn.utils.UrlUtils.ISA;
import static com.norrono.zhongjinwang.tcpconn.utils.UrlUtils.LOGIN_NAME;
import static com.norrono.zhongjinwang.tcpconn.utils.UrlUtils.PACKAGE_HERAD;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.norrono.zhongjinwang.entitiy.market.CompAskDataByte;
import com.norrono.zhongjinwang.entitiy.market.History2TrendPack;
import com.norrono.zhongjinwang.entitiy.market.HistoryTrendPack;
import com.norrono.zhongjinwang.tcpconn.entitiy.LoginPack;
import com.norrono.zhongjinwang.tcpconn.entitiy.MCodeByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealPack;
import com.norrono.zhongjinwang.tcpconn.entitiy.ResortPackByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.SrvDataPackage;
import com.norrono.zhongjinwang.tcpconn.entitiy.TeachPack;
import com.norrono.zhongjinwang.tcpconn.entitiy.TrendPack;

import java.nio.ShortBuffer;
import java.util.List;

import struct.JavaStruct;
import struct.StructException;

public class Tcp_Conn_Controller {
	/**
	 * 登录
	 */
	public static byte[] tcpLogin(){
		// The length is a fixed constant here, while realPackage and CompAskDataPackage compute
		// the same field as the total packet size minus the 8 bytes of head and length.
		LoginPack loginPack = new LoginPack();
		loginPack.head = byteArrayAssign(PACKAGE_HERAD.getBytes(), new byte[4]);
		loginPack.length = intToByte(148);
		loginPack.m_nType = shortToByte((short)0x0102);
		loginPack.m_lKey = intToByte(3);
		loginPack.m_szUser = byteArrayAssign(LOGIN_NAME.getBytes(), new byte[64]);
		// The password field is filled from LOGIN_NAME, the same source as the user field, each
		// within a 64-byte buffer.
		loginPack.m_szPWD = byteArrayAssign(LOGIN_NAME.getBytes(), new byte[64]);
		
		byte[] loginbyte = null;
		// If packing throws, loginbyte stays null, so callers must check for null before writing
		// to the socket.
		try {
			loginbyte = JavaStruct.pack(loginPack);
		} catch (StructException e) {
			e.printStackTrace();
		}
		return loginbyte;
	}
	/**
	 * 分时历史图数据请求包
	 * @param m_cCodeType
	 * @param m_cCode
	 * @param m_lDate
	 * @return
	 */
	public static byte[] HistoryTrendPackage(short m_cCodeType, String m_cCode, int m_lDate) {
		// Builds a 0x0304 request for one date, with a fixed length of 32, size 0 and option 128.
		HistoryTrendPack htrendPack = new HistoryTrendPack();
		htrendPack.m_head = byteArrayAssign(PACKAGE_HERAD.getBytes(), new byte[4]);
		htrendPack.m_length = intToByte(32);
		htrendPack.m_nType = shortToByte((short)0x0304);
		htrendPack.m_nSize = shortToByte((short)0);
		htrendPack.m_nOption = shortToByte((short)128);
		htrendPack.m_cCode = byteArrayAssign(m_cCode.getBytes(), new byte[6]);
		htrendPack.m_cCodeType = shortToByte(m_cCodeType);
		// The second code and code type reuse the same array objects as the first pair, so both
		// positions serialize identical bytes.
		htrendPack.m_cCode2 = htrendPack.m_cCode;
		htrendPack.m_cCodeType2 = htrendPack.m_cCodeType;
		htrendPack.m_lDate = intToByte(m_lDate);
		
		byte[] histbyte = null;
		try {
			histbyte = JavaStruct.pack(htrendPack);
		} catch (StructException e) {
			e.printStackTrace();
		}
		return histbyte;
	}
	
	/**
	 * 心跳包
	 */
	public static byte[] pantPackage() {
		// Carries only head, length and type 0x0905, which is why the length is just 4.
		SrvDataPackage srvdata = new SrvDataPackage();
		srvdata.head = byteArrayAssign(PACKAGE_HERAD.getBytes(), new byte[4]);
		srvdata.length = intToByte(4);
		srvdata.m_nType = shortToByte((short)0x0905);
		
		byte[] bt = null;
		try {
			bt = JavaStruct.pack(srvdata);
		} catch (StructException e) {
			e.printStackTrace();
		}
		return bt;
	}
	
	/**
	 * 分时实时请求包
	 * @param list
	 * @param m_nType
	 * @return
	 */
	public static byte[] realPackage(List<MCodeByte> list, short m_nType) {
		// A null or empty list yields null rather than a header-only packet.
		if(list == null || list.size() <= 0) {
			return null;
		}
		
		// Sizing assumes that each packed MCodeByte is exactly 8 bytes, and the offset
		// i*temp.length relies on every element packing to the same length.
		byte[] list_bytes = new byte[list.size()*8];
		for (int i = 0 ; i < list.size(); i++) {
			try {
				byte[] temp = JavaStruct.pack(list.get(i));
				// If one element fails to pack, its 8-byte slot is left as zeros and the loop
				// continues.
				System.arraycopy(temp,0,list_bytes,i*temp.length,temp.length);
			} catch (StructException e) {
				e.printStackTrace();
			}
		}
		
		
		
		// Reserves 28 bytes for the packed RealPack header ahead of the codes. For example, 3
		// codes give 24 code bytes, a 52-byte packet and a length field of 44.
		byte[] tmp = new byte[28 + list_bytes.length];
		
		RealPack real_pack = new RealPack();
		real_pack.m_head = byteArrayAssign(PACKAGE_HERAD.getBytes(), new byte[4]);
		real_pack.m_length = intToByte(tmp.length - 8);
		real_pack.m_nType = shortToByte(m_nType);
		// The size field tells the receiver how many 8-byte code records follow the header.
		real_pack.m_nSize = shortToByte((short)list.size());
		real_pack.m_nOption = shortToByte((short)128);
		try {
			byte[] real_bytes = JavaStruct.pack(real_pack);
			
			System.arraycopy(real_bytes, 0, tmp, 0, real_bytes.length);
			System.arraycopy(list_bytes, 0, tmp, real_bytes.length, list_bytes.length);
		} catch (StructException e) {
			e.printStackTrace();
		}
		return tmp;
	}


	/**
	 * 多日分时连续查询包
	 * @param day
	 * @param codetype
	 * @param stock_code
	 * @return
	 */
	public static byte[] CompAskDataPackage(int day, short codetype, String stock_code) {
		byte[] data = null;
		// Returns null for zero or negative days.
		if(day <= 0) {
			Log.e("Tcp_Conn_Controller", "CompAskDataPackage方法不定传入小于等于0的数值");
			return data;
		}
		// Builds one short of value 32 per day, one for each embedded history sub-request.
		ShortBuffer b= ShortBuffer.allocate(day);  
		  
		for (int i = 0; i < day; i++) {  
			b.put((short)32);
        }
		short[] tmp = b.array();
		
		// The size is 26 header bytes, plus 32 for each embedded History2TrendPack, plus 2 for
		// each entry of the per-day length array. For 3 days that is 26+96+6 = 128 bytes, with a
		// length field of 120.
		data = new byte[26 + day*32 + tmp.length*2];
		
		CompAskDataByte compdata = new CompAskDataByte();
		compdata.m_head = byteArrayAssign(PACKAGE_HERAD.getBytes(), new byte[4]);
		compdata.m_length = intToByte(data.length - 8);
		compdata.m_nType = shortToByte((short)0x8FFE);
		compdata.m_cCodeType = shortToByte(codetype);
		compdata.m_cCode = byteArrayAssign(stock_code.getBytes(), new byte[6]);
		compdata.m_nAsk = shortToByte((short)tmp.length);
		// m_nAsk holds the day count, and m_nLength holds that many big-or-little-endian shorts as
		// produced by toByteArray, each equal to 32.
		compdata.m_nLength = toByteArray(tmp);
		
		byte[] data2 = new byte[0];
		try {
			data2 = JavaStruct.pack(compdata);
		} catch (StructException e) {
			e.printStackTrace();
		}
		// The packed header must fit the precomputed size, or arraycopy throws.
		System.arraycopy(data2, 0, data, 0, data2.length);
		Log.i("test","236==:" +data2.length);
		
		int offset = 0;
		// With i running from day down to 1, the dates go -day, …, -1. For day=3 the sub-requests
		// carry -3, -2 and -1 in that order after the header.
		for (int i = day; i > 0; i--) {
			byte[] hisdata = History2TrendPackage(codetype, stock_code, -i);
			System.arraycopy(hisdata, 0, data, data2.length + offset, hisdata.length);
			offset += hisdata.length;
		}
		return data;
	}
	
	public static byte[] TeachPackage(short m_cCodeType, String m_cCode, short m_cPeriod, short m_nDay, short m_nPeriodNum, String m_index) {
		// Delegates with a begin position of 0.
		return TeachPackage(m_cCodeType, m_cCode, m_cPeriod, m_nDay, m_nPeriodNum, m_index, 0);
	}
	
	public static byte[] TeachPackage(short m_cCodeType, String m_cCode, short m_cPeriod, short m_nDay, short m_nPeriodNum, String m_index, int m_lBeginPosition) {
		TeachPack tecpack = new TeachPack();
		tecpack.m_head = byteArrayAssign(PACKAGE_HERAD.getBytes(), new byte[4]);
		// Builds a 0x0402 request with size 1 and option 128, carrying the period, day count,
		// period count and begin position.
		tecpack.m_length = intToByte(40);
		tecpack.m_nType = shortToByte((short)0x0402);
		tecpack.m_nSize = shortToByte((short)1);
		tecpack.m_nOption = shortToByte((short)128);
		tecpack.m_cCode = byteArrayAssign(m_cCode.getBytes(), new byte[6]);
		tecpack.m_cCodeType = shortToByte(m_cCodeType);
		tecpack.m_cPeriod = shortToByte(m_cPeriod);
		tecpack.m_lBeginPosition = intToByte(m_lBeginPosition);
		// Only the first byte of m_index is sent, so an empty string throws
		// ArrayIndexOutOfBoundsException. getM_nIndex yields bytes of this kind.
		tecpack.m_nIndex = m_index.getBytes()[0];
		tecpack.m_nDay = shortToByte(m_nDay);
		tecpack.m_nPeriodNum = shortToByte(m_nPeriodNum);
		tecpack.m_nSize2 = shortToByte((short)0);
		// Unlike the other builders, the second code comes from its own byteArrayAssign call
		// rather than sharing the first array.
		tecpack.m_cCode2 = byteArrayAssign(m_cCode.getBytes(), new byte[6]);
		tecpack.m_cCodeType2 = shortToByte(m_cCodeType);
		
		byte[] histbyte = null;
		try {
			histbyte = JavaStruct.pack(tecpack);
		} catch (StructException e) {
			e.printStackTrace();
		}
		return histbyte;
	}
	
	public static byte[] History2TrendPackage(short m_cCodeType, String m_cCode, int m_lDate) {
		History2TrendPack htrendPack = new History2TrendPack();
		// No head or length is set, because this form is embedded inside the CompAskDataPackage
		// buffer after its shared header.
		htrendPack.m_nType = shortToByte((short)0x0304);
		htrendPack.m_nSize = shortToByte((short)0);
		htrendPack.m_nOption = shortToByte((short)128);
		htrendPack.m_cCode = byteArrayAssign(m_cCode.getBytes(), new byte[6]);
		htrendPack.m_cCodeType = shortToByte(m_cCodeType);
		htrendPack.m_cCode2 = htrendPack.m_cCode;
		htrendPack.m_cCodeType2 = htrendPack.m_cCodeType;
		// CompAskDataPackage passes negative day offsets here.
		htrendPack.m_lDate = intToByte(m_lDate);
		
		byte[] histbyte = null;
		try {
			histbyte = JavaStruct.pack(htrendPack);
		} catch (StructException e) {
			e.printStackTrace();
		}
		return histbyte;
	}
	
	/**
	 * 1日历史数据行情包
	 * @param m_cCodeType
	 * @param m_cCode
	 * @return
	 */
	public static byte[] HistoryTrendPackage(short m_cCodeType, String m_cCode) {
		// This uses the same 0x8FFE header type as CompAskDataPackage, but with one request, a
		// single length entry of 40 and a fixed length of 60, and it appends no sub-request bytes.
		CompAskDataByte compdata = new CompAskDataByte();
		compdata.m_head = byteArrayAssign(PACKAGE_HERAD.getBytes(), new byte[4]);
		compdata.m_length = intToByte(60);
		compdata.m_nType = shortToByte((short)0x8FFE);
		compdata.m_lKey = shortToByte((short)0);
		compdata.m_cCode = byteArrayAssign(m_cCode.getBytes(), new byte[6]);
		compdata.m_cCodeType = shortToByte(m_cCodeType);
		compdata.m_nAsk = shortToByte((short)1);
		compdata.m_nLength = shortToByte((short)40);
		
		byte[] histbyte = null;
		try {
			histbyte = JavaStruct.pack(compdata);
		} catch (StructException e) {
			e.printStackTrace();
		}
		return histbyte;
	}
	
	/**
	 * 实时分时图数据包
	 * @param m_cCodeType
	 * @param m_cCode
	 * @return
	 */
	public static byte[] TrendPackage(short m_cCodeType, String m_cCode) {
		TrendPack tpack = new TrendPack();
		tpack.m_head = byteArrayAssign(PACKAGE_HERAD.getBytes(), new byte[4]);
		tpack.m_length = intToByte(28);
		// Same layout as the history request but with type 0x0301, no date field and a length of
		// 28.
		tpack.m_nType = shortToByte((short)0x0301);
		tpack.m_nSize = shortToByte((short)0);
		tpack.m_nOption = shortToByte((short)128);
		tpack.m_cCode = byteArrayAssign(m_cCode.getBytes(), new byte[6]);
		tpack.m_cCodeType = shortToByte(m_cCodeType);
		tpack.m_cCode2 = tpack.m_cCode;
		tpack.m_cCodeType2 = tpack.m_cCodeType;
		
		byte[] histbyte = null;
		try {
			histbyte = JavaStruct.pack(tpack);
		} catch (StructException e) {
			e.printStackTrace();
		}
		return histbyte;
	}
	
	/**
	 * 实时分笔
	 * @param m_cCodeType
	 * @param m_cCode
	 * @return
	 */
	public static byte[] StockTickPackage(short m_cCodeType,String m_cCode) {
		TrendPack tpack = new TrendPack();
		tpack.m_head = byteArrayAssign(PACKAGE_HERAD.getBytes(), new byte[4]);
		tpack.m_length = intToByte(28);
		// Reuses the TrendPack layout with type 0x0601 and a size of 10.
		tpack.m_nType = shortToByte((short)0x0601);
		tpack.m_cCodeType = shortToByte(m_cCodeType);
		tpack.m_cCode = byteArrayAssign(m_cCode.getBytes(), new byte[6]);
		tpack.m_nSize = shortToByte((short)10);
		tpack.m_nOption = shortToByte((short)128);
		tpack.m_cCodeType2 = tpack.m_cCodeType;
		tpack.m_cCode2 = tpack.m_cCode;
		
		byte[] histbyte = null;
		try {
			histbyte = JavaStruct.pack(tpack);
		} catch (StructException e) {
			e.printStackTrace();
		}
		return histbyte;
	}
	
	/*
	 * 查看字节流 
	 */
	public static void dayinliu(byte[] data2) {
		String liu = "";
		for (int i = 0; i < data2.length; i++) {
			Log.i("Test", "236==:" +data2[i]);
			// Integer.toHexString sign-extends negative bytes, so -1 prints as ffffffff.
			// bytesToHexString masks first and prints ff.
			liu += Integer.toHexString(data2[i]);
			liu += " ";
		}
		Log.i("Test", "236==:" +liu);
	}
	
	/**
	 * 根据MinuteType和ValueMinute获取数据包中的Index标记
	 * @param m_cPeriod
	 * @param m_nPeriodNum
	 * @return
	 */
	public static byte getM_nIndex(short m_cPeriod, short m_nPeriodNum) {
		// Maps a period and period-count pair to a single-letter index byte for TeachPackage. For
		// example, (48, 5) gives 'e' and (192, 240) gives 'k'.
		byte[] value = new byte[1];
		switch (m_cPeriod) {
		case 16:
			switch (m_nPeriodNum) {
			case 1:
				value = "b".getBytes();
				break;
			case 7:
				value = "c".getBytes();
				break;
			case 30:
				value = "d".getBytes();
				break;
			default:
				break;
			}
			break;
		case 48:
			switch (m_nPeriodNum) {
			case 1:
				value = "a".getBytes();
				break;
			case 5:
				value = "e".getBytes();
				break;
			case 3:
				value = "f".getBytes();
				break;
			case 6:
				value = "g".getBytes();
				break;
			case 12:
				value = "h".getBytes();
				break;
			default:
				break;
			}
			break;
		case 192:
			switch (m_nPeriodNum) {
			case 120:
				value = "i".getBytes();
				break;
			case 180:
				value = "j".getBytes();
				break;				
			case 240:
				value = "k".getBytes();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		// An unmatched pair leaves the initial new byte[1], so the result is 0.
		return value[0];
	}

	/**
	 * 获取封装好的socket地址
	 * @param context
	 * @return
	 */
	public static String getSocketUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences("SOCKET_URL", Context.MODE_PRIVATE);
		// Falls back to ISA until an address has been saved under this key.
		return sp.getString("socket_url", ISA);
	}
	/**
	 * 保存socket地址
	 * @param context
	 * @param socket_url
	 */
	public static void savaSocketUrl(Context context, String socket_url) {
		SharedPreferences sp = context.getSharedPreferences("SOCKET_URL", Context.MODE_PRIVATE);
		// commit() writes synchronously, and its success flag is ignored.
		sp.edit().putString("socket_url", socket_url).commit();
	}
	
	/**
	 * 获取封装好的股票socket地址
	 * @param context
	 * @return
	 */
	public static String getStockSocketUrl(Context context) {
		SharedPreferences sp = context.getSharedPreferences("STOCK_SOCKET_URL", Context.MODE_PRIVATE);
		return sp.getString("stockSocket_url", ISA);
	}
	/**
	 * 保存股票socket地址
	 * @param context
	 * @param socket_url
	 */
	public static void savaStockSocketUrl(Context context, String socket_url) {
		SharedPreferences sp = context.getSharedPreferences("STOCK_SOCKET_URL", Context.MODE_PRIVATE);
		sp.edit().putString("stockSocket_url", socket_url).commit();
	}
	
	/**
	 * 获取封装好的socket地址
	 * @param context
	 * @return
	 */
	public static String getSocketUrl2(Context context) {
		// Reads the same file and key as getSocketUrl, so either getter sees a value saved by
		// either saver.
		SharedPreferences sp = context.getSharedPreferences("SOCKET_URL", Context.MODE_PRIVATE);
		return sp.getString("socket_url", ISA);
	}
	/**
	 * 保存socket地址
	 * @param context
	 * @param socket_url
	 */
	public static void savaSocketUrl2(Context context, String socket_url) {
		SharedPreferences sp = context.getSharedPreferences("SOCKET_URL", Context.MODE_PRIVATE);
		sp.edit().putString("socket_url", socket_url).commit();
	}
	
	/**
	 * 将字节数组转化成十六进制字符串
	 * @param src
	 * @return
	 */
	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			// Masking to 0–255 avoids sign extension. For example, byte -16 becomes 240, which is
			// "f0".
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			// Single-digit values get a leading zero, so 5 becomes "05" and the output is always
			// twice the input length.
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}
	
	public static byte[] stockSortPackage(short codetype, short begin, byte[] bascending, int colID, int requestNum) {
		byte[] data = null;
		// Negative start positions are clamped to 0.
		if(begin < 0){
			begin = 0;
		}
		
		ResortPackByte resortPack = new ResortPackByte();
		resortPack.m_head = byteArrayAssign(PACKAGE_HERAD.getBytes(), new byte[4]);
		resortPack.m_length = intToByte(44);
		resortPack.m_nType = shortToByte((short)0x0203);
		resortPack.m_cCodeType3 = shortToByte(codetype);
		resortPack.m_nBegin = shortToByte(begin);
		// The cast to short wraps request counts above 32767.
		resortPack.m_nCount = shortToByte((short)requestNum);
		// The caller's array is stored as is, so its length must match what ResortPackByte expects
		// when packed.
		resortPack.m_bAscending = bascending;
		resortPack.m_nColID = intToByte(colID);
		
		try {
			data = JavaStruct.pack(resortPack);
		} catch (StructException e) {
			e.printStackTrace();
		}
		
		return data;
	}
	
}
