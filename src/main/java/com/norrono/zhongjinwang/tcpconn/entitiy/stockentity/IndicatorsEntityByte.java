package com.norrono.zhongjinwang.tcpconn.entitiy.stockentity;

import struct.StructClass;
import struct.StructField;

/**
 * Raw wire layout read in order by the struct library; every field is a fixed-size byte array, so
 * the record is 112 bytes: 8 for type and code, 24 skipped, then 80 of values.
 */
@StructClass
public class IndicatorsEntityByte {
	@StructField(order = 0)
	public byte[] m_cCodeType = new byte[2];// 股票类型 short
	@StructField(order = 1)
	public byte[] m_cCode = new byte[6];// 股票代码 char[6]
	/**
	 * 24 bytes between the code and the open price that are not mapped to any field.
	 */
	@StructField(order = 2)
	public byte[] m_othData = new byte[24];
	@StructField(order = 3)
	public byte[] m_lOpen = new byte[4];// unsigned
	@StructField(order = 4)
	public byte[] m_lMaxPrice = new byte[4];;// unsigned 最高价
	@StructField(order = 5)
	public byte[] m_lMinPrice = new byte[4];;// unsigned 最低价
	@StructField(order = 6)
	public byte[] m_lNewPrice = new byte[4];// unsigned 最新价
	@StructField(order = 7)
	public byte[] m_lTotal = new byte[4];// 成交量unsigned
	@StructField(order = 8)
	public byte[] m_fAvgPrice = new byte[4];// 均价 float
	@StructField(order = 9)
	public byte[] m_nRiseCount = new byte[2];// 上涨家数 int
	@StructField(order = 10)
	public byte[] m_nFallCount = new byte[2];// 下跌家数 int
	/**
	 * Occupies 4 bytes here, while m_nRiseCount and m_nFallCount before it take 2 each.
	 */
	@StructField(order = 11)
	public byte[] m_nTotalStock1 = new byte[4];// 固定等于1 unsigned int
	@StructField(order = 12)
	public byte[] m_lBuyCount = new byte[4];// 委买 unsigned
	@StructField(order = 13)
	public byte[] m_lSellCount = new byte[4];// 委卖 unsigned
	@StructField(order = 14)
	public byte[] m_nType = new byte[2];// 分隔符;
	@StructField(order = 15)
	public byte[] m_nLead = new byte[2];// 领先度;
	@StructField(order = 16)
	public byte[] m_nRiseTrend = new byte[2];// 上涨趋势 int
	@StructField(order = 17)
	public byte[] m_nFallTrend = new byte[2];// 下跌趋势 int
	/**
	 * 10 bytes are reserved here, but only a short is kept in IndicatorsEntity.
	 */
	@StructField(order = 18)
	public byte[] m_nNo2 = new byte[10];// //=0;
	@StructField(order = 19)
	public byte[] m_nTotalStock2 = new byte[2];// 统计的股票数 unsigned
	@StructField(order = 20)
	public byte[] m_lADL = new byte[4]; // up/(up+down) 1..99
	@StructField(order = 21)
	public byte[] m_lNo3 = new byte[12]; // //=0;
	/**
	 * Last field, ending at byte offset 112.
	 */
	@StructField(order = 22)
	public byte[] m_nHand = new byte[4]; // 换手 int
}
