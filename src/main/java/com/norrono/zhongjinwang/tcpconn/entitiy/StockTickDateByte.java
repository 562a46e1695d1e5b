package com.norrono.zhongjinwang.tcpconn.entitiy;

import struct.StructClass;
import struct.StructField;

/**
 * One tick of a tick reply: minutes since the open, price, volume, bid and ask (18 bytes).
 */
@StructClass
public class StockTickDateByte {
	/**
	 * Sizes are 2+4+4+4+4 = 18. Read m_nTime with byteToShort and the four 4-byte fields with
	 * byteToInt.
	 */
	@StructField(order = 0)
	public byte[] m_nTime = new byte[2];
	@StructField(order = 1)
	public byte[] m_lNewPrice = new byte[4];
	@StructField(order = 2)
	public byte[] m_lCurrent = new byte[4];
	@StructField(order = 3)
	public byte[] m_lBuyPrice = new byte[4];
	@StructField(order = 4)
	public byte[] m_lSellPrice = new byte[4];
}
