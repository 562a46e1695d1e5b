/*
 * Header of a realtime request: 4+4+2+1+1+4+2+6+2+2 = 28 bytes in field order, followed by one
 * 8-byte MCodeByte for each requested code.
 */
package com.norrono.zhongjinwang.tcpconn.entitiy;

import struct.StructClass;
import struct.StructField;

/**
 * Realtime request header (0x0201/0x0A01); the codes follow it as MCodeByte records (28 bytes).
 */
@StructClass
public class RealPack {
	@StructField(order = 0)
	public byte[] m_head = new byte[4];
	@StructField(order = 1)
	public byte[] m_length = new byte[4];
	@StructField(order = 2)
	public byte[] m_nType = new byte[2];
	@StructField(order = 3)
	public byte m_nIndex;
	@StructField(order = 4)
	public byte m_No;
	@StructField(order = 5)
	public byte[] m_lKey = new byte[4];
	@StructField(order = 6)
	public byte[] m_cCodeType = new byte[2];
	@StructField(order = 7)
	public byte[] m_cCode = new byte[6];
	/**
	 * Two bytes wide here, unlike the 4-byte m_nSize of AnsStockTickDateByte.
	 */
	@StructField(order = 8)
	public byte[] m_nSize = new byte[2];
	@StructField(order = 9)
	public byte[] m_nOption = new byte[2];
}
