/*
 * Fixed login layout, serialized by the struct library in field order; the sizes add up to
 * 4+4+2+1+1+4+2+6+2+2+64+64 = 156 bytes, so reordering or resizing any field changes the wire
 * format.
 */
package com.norrono.zhongjinwang.tcpconn.entitiy;

import struct.StructClass;
import struct.StructField;

/**
 * Login request (0x0102): 20-byte request header after head and length, then user and password (156 bytes).
 */
@StructClass
public class LoginPack {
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
	 * User and password are fixed 64-byte buffers, so neither can carry more than 64 bytes.
	 */
	@StructField(order = 10)
	public byte[] m_szUser = new byte[64];
	@StructField(order = 11)
	public byte[] m_szPWD = new byte[64];
}
