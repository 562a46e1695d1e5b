/*
 * Sort request layout: the 28-byte header used by RealPack, then an 8-byte code, a 2-byte code
 * type, 2-byte begin and count, a 1-byte order flag and a reserved byte, and a 4-byte column id
 * plus 4 reserved bytes. The total is 28+8+2+2+2+1+1+4+4 = 52 bytes.
 */
package com.norrono.zhongjinwang.tcpconn.entitiy;

import struct.StructClass;
import struct.StructField;

/**
 * Sort request (0x0203): the request header, then market, first row, row count, direction and column (52 bytes).
 */
@StructClass
public class ResortPackByte {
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
	@StructField(order = 8)
	public byte[] m_nSize = new byte[2];
	@StructField(order = 9)
	public byte[] m_nOption = new byte[2];
	/**
	 * A second code-type/code pair after the header, as in TrendPack and TeachPack.
	 */
	@StructField(order = 10)
	public byte[] m_cCodeType2 = new byte[2];
	@StructField(order = 11)
	public byte[] m_cCode2 = new byte[6];
	/**
	 * m_cCodeType3 is a separate 2-byte code type that follows that pair.
	 */
	@StructField(order = 12)
	public byte[] m_cCodeType3 = new byte[2];
	@StructField(order = 13)
	public byte[] m_nBegin = new byte[2];
	@StructField(order = 14)
	public byte[] m_nCount = new byte[2];
	@StructField(order = 15)
	public byte[] m_bAscending = new byte[1];
	@StructField(order = 16)
	public byte[] m_cReserved = new byte[1];
	@StructField(order = 17)
	public byte[] m_nColID = new byte[4];
	@StructField(order = 18)
	public byte[] m_lReserved = new byte[4];
}
