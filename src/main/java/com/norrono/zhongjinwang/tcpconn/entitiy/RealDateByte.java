/*
 * Fixed wire layout, read in field order by the struct library, adding up to 2+6+24+6×4 = 56
 * bytes.
 */
package com.norrono.zhongjinwang.tcpconn.entitiy;

import struct.StructClass;
import struct.StructField;

/**
 * Realtime record of a forex code (56 bytes).
 */
@StructClass
public class RealDateByte {
	@StructField(order = 0)
	public byte[] m_cCodeType = new byte[2];
	@StructField(order = 1)
	public byte[] m_cCode = new byte[6];
	/**
	 * The 24 bytes are kept as one uninterpreted block, so the prices start at offset 32.
	 */
	@StructField(order = 2)
	public byte[] m_othData = new byte[24];
	@StructField(order = 3)
	public byte[] m_lOpen = new byte[4];
	@StructField(order = 4)
	public byte[] m_lMaxPrice = new byte[4];
	@StructField(order = 5)
	public byte[] m_lMinPrice = new byte[4];
	@StructField(order = 6)
	public byte[] m_lNewPrice = new byte[4];
	@StructField(order = 7)
	public byte[] m_lBuyPrice = new byte[4];
	@StructField(order = 8)
	public byte[] m_lSellPrice = new byte[4];
}
