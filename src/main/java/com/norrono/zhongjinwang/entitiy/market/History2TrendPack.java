/*
 * Describes a fixed 32-byte binary layout for the struct library. Fields are packed by ascending
 * order value with the sizes of their preallocated arrays: 2+1+1+4+2+6+2+2+2+6+4.
 */
package com.norrono.zhongjinwang.entitiy.market;

import struct.StructClass;
import struct.StructField;

@StructClass
public class History2TrendPack {

	@StructField(order = 0)
	public byte[] m_nType = new byte[2];

	@StructField(order = 1)
	public byte m_nIndex;

	@StructField(order = 2)
	public byte m_No;

	/* Key */
	@StructField(order = 3)
	public byte[] m_lKey = new byte[4];

	@StructField(order = 4)
	public byte[] m_cCodeType = new byte[2];

	@StructField(order = 5)
	public byte[] m_cCode = new byte[6];

	@StructField(order = 6)
	public byte[] m_nSize = new byte[2];

	@StructField(order = 7)
	public byte[] m_nOption = new byte[2];

	/**
	 * Second code type and code pair, with the same 2- and 6-byte widths as the first pair at
	 * orders 4 and 5.
	 */
	@StructField(order = 8)
	public byte[] m_cCodeType2 = new byte[2];

	@StructField(order = 9)
	public byte[] m_cCode2 = new byte[6];

	@StructField(order = 10)
	public byte[] m_lDate = new byte[4];
}
