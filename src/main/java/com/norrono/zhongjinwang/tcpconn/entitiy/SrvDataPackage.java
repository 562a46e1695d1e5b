package com.norrono.zhongjinwang.tcpconn.entitiy;

import struct.StructClass;
import struct.StructField;

/**
 * Heartbeat request (0x0905): head, length and the type with its index bytes (12 bytes).
 */
@StructClass
public class SrvDataPackage {
	/**
	 * This is 4+4+2+1+1 = 12 bytes. It has no m_lKey or code fields, unlike the other requests.
	 */
	@StructField(order = 0)
	public byte[] head = new byte[4];
	@StructField(order = 1)
	public byte[] length = new byte[4];
	@StructField(order = 2)
	public byte[] m_nType = new byte[2];
	@StructField(order = 3)
	public byte m_nIndex;
	@StructField(order = 4)
	public byte m_No;
}
