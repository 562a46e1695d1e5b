/*
 * Describes one raw quote record as a sequence of fixed-length byte arrays for the struct library.
 * @StructClass marks the type, and each @StructField order fixes where a field falls, so each
 * array's length is exactly the number of bytes that field takes. The record is 144 bytes: 2 for
 * the code type, 6 for the code, a 24-byte block not split into fields, then 28 four-byte fields.
 * The names match StockEntity's fields, with m_othData covering the 24 bytes that StockEntity does
 * not split out here.
 */
package com.norrono.zhongjinwang.tcpconn.entitiy.stockentity;

import struct.StructClass;
import struct.StructField;

/**
 * Packing follows the orders 0 through 30 with no gaps, so a new field needs the next free order
 * and a fixed array length.
 */
@StructClass
public class StockEntityByte {
    @StructField(order = 0)
    public byte[] m_cCodeType = new byte[2];//获取代码类型
    @StructField(order = 1)
    public byte[] m_cCode  = new byte[6];//证券代码
    /**
     * Covers bytes 8 to 31; a different length here would move every later field.
     */
    @StructField(order = 2)
    public byte[] m_othData    = new byte[24];//跳过的24字节
    /**
     * Each four-byte field from order 3 starts at byte 32 + 4 × (order − 3); for example, m_nHand
     * at order 29 starts at 136.
     */
    @StructField(order = 3)
    public byte[] m_lOpen  =new byte[4];//获取开盘价
    @StructField(order = 4)
    public byte[] m_lMaxPrice    =new byte[4];//最高价
    @StructField(order = 5)
    public byte[] m_lMinPrice   =new byte[4];//最低价
    @StructField(order = 6)
    public byte[] m_lNewPrice    =new byte[4];//新价
    @StructField(order = 7)
    public byte[] m_lTotal    =new byte[4];//现量
    @StructField(order = 8)
    public byte[] m_fAvgPrice =new byte[4];//平均价
    @StructField(order = 9)
    public byte[] m_lBuyPrice1=new byte[4];//买价一
    @StructField(order = 10)
    public byte[] m_lBuyCount1    =new byte[4];//买量一
    @StructField(order = 11)
    public byte[] m_lBuyPrice2 =new byte[4];//买价二
    @StructField(order = 12)
    public byte[] m_lBuyCount2   =new byte[4];//买量二
    @StructField(order = 13)
    public byte[] m_lBuyPrice3  =new byte[4];//买价三
    @StructField(order = 14)
    public byte[] m_lBuyCount3   =new byte[4];//买量三
    @StructField(order = 15)
    public byte[] m_lBuyPrice4   =new byte[4];//买价四
    @StructField(order = 16)
    public byte[] m_lBuyCount4    =new byte[4];//买量四
    @StructField(order = 17)
    public byte[] m_lBuyPrice5   =new byte[4];//买价五
    @StructField(order = 18)
    public byte[] m_lBuyCount5   =new byte[4];//买量五
    @StructField(order = 19)
    public byte[] m_lSellPrice1    =new byte[4];//卖价一
    @StructField(order = 20)
    public byte[] m_lSellCount1    =new byte[4];//卖量一
    @StructField(order = 21)
    public byte[] m_lSellPrice2    =new byte[4];//卖价二
    @StructField(order = 22)
    public byte[] m_lSellCount2  =new byte[4];//卖量二
    @StructField(order = 23)
    public byte[] m_lSellPrice3  =new byte[4];//卖价三
    @StructField(order = 24)
    public byte[] m_lSellCount3  =new byte[4];//卖量三
    @StructField(order = 25)
    public byte[] m_lSellPrice4 =new byte[4];//卖价四
    @StructField(order = 26)
    public byte[] m_lSellCount4  =new byte[4];//卖量四
    @StructField(order = 27)
    public byte[] m_lSellPrice5    =new byte[4];//卖价五
    @StructField(order = 28)
    public byte[] m_lSellCount5    =new byte[4];//卖量五
    @StructField(order = 29)
    public byte[] m_nHand =new byte[4];//每手股数
    /**
     * Covers bytes 140 to 143, which ends the 144-byte record.
     */
    @StructField(order = 30)
    public byte[] m_lNationalDebtRatio  =new byte[4];//国债利息率
}
