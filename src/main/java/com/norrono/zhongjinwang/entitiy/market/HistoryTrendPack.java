/*
 * Describes a fixed binary layout for the struct library, packed by ascending order value. It has
 * the same eleven fields as History2TrendPack, in the same order, preceded by a 4-byte m_head and
 * a 4-byte m_length, so 8 + 32 = 40 bytes.
 */
package com.norrono.zhongjinwang.entitiy.market;

import struct.StructClass;
import struct.StructField;

@StructClass
public class HistoryTrendPack {

	@StructField(order = 0)
	public byte[] m_head = new byte[4];

	@StructField(order = 1)
	public byte[] m_length = new byte[4];

	/**
	 * From here on, the offsets are those of History2TrendPack shifted by 8 bytes.
	 */
	@StructField(order = 2)
	public byte[] m_nType = new byte[2];

	@StructField(order = 3)
	public byte m_nIndex;

	@StructField(order = 4)
	public byte m_No;

	/* Key */
	@StructField(order = 5)
	public byte[] m_lKey = new byte[4];

	@StructField(order = 6)
	public byte[] m_cCodeType = new byte[2];

	@StructField(order = 7)
	public byte[] m_cCode = new byte[6];

	@StructField(order = 8)
	public byte[] m_nSize = new byte[2];

	@StructField(order = 9)
	public byte[] m_nOption = new byte[2];

	@StructField(order = 10)
	public byte[] m_cCodeType2 = new byte[2];

	@StructField(order = 11)
	public byte[] m_cCode2 = new byte[6];

	@StructField(order = 12)
	public byte[] m_lDate = new byte[4];
}
