/*
 * Describes a fixed binary layout for the struct library, which packs the annotated fields in
 * ascending order value. The preallocated array lengths set each field's byte count, giving
 * 4+4+2+1+1+4+2+6+2+4 = 30 bytes.
 */
package com.norrono.zhongjinwang.entitiy.market;

import struct.StructClass;
import struct.StructField;

@StructClass
public class CompAskDataByte {

	@StructField(order = 0)
	public byte[] m_head = new byte[4];

	@StructField(order = 1)
	public byte[] m_length = new byte[4];

	@StructField(order = 2)
	public byte[] m_nType = new byte[2];

	@StructField(order = 3)
	public byte m_nIndex;

	@StructField(order = 4)
	public byte m_cSrv;

	/* Key */
	@StructField(order = 5)
	public byte[] m_lKey = new byte[4];

	@StructField(order = 6)
	public byte[] m_cCodeType = new byte[2];

	@StructField(order = 7)
	public byte[] m_cCode = new byte[6];

	@StructField(order = 8)
	public byte[] m_nAsk = new byte[2];

	@StructField(order = 9)
	public byte[] m_nLength = new byte[4];
}
