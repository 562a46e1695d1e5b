package com.norrono.zhongjinwang.tcpconn.entitiy;

import struct.StructClass;
import struct.StructField;

/**
 * One code of a realtime request: code type, then the 6-byte code (8 bytes).
 */
@StructClass
public class MCodeByte {
	/**
	 * This is 2+6 = 8 bytes, the same code layout as m_cCodeType and m_cCode in the request
	 * header.
	 */
	@StructField(order = 0)
	public byte[] m_cCodeType2 = new byte[2];
	@StructField(order = 1)
	public byte[] m_cCode2 = new byte[6];
}
