package com.norrono.zhongjinwang.tcpconn.entitiy;

import struct.StructClass;
import struct.StructField;

/**
 * Head of a tick reply (0x0601) from its type field: reply header and the record count (20 bytes).
 */
@StructClass
public class AnsStockTickDateByte {
	/**
	 * The field sizes add to 20: 2+1+1+4+2+6+4. Here m_nSize is 4 bytes, not the 2 bytes used in
	 * requests.
	 */
	@StructField(order = 0)
	public byte[] m_nType = new byte[2];
	@StructField(order = 1)
	public byte m_nIndex;
	@StructField(order = 2)
	public byte m_cOperator;
	@StructField(order = 3)
	public byte[] m_lKey = new byte[4];
	@StructField(order = 4)
	public byte[] m_cCodeType = new byte[2];
	@StructField(order = 5)
	public byte[] m_cCode = new byte[6];
	@StructField(order = 6)
	public byte[] m_nSize = new byte[4];
}
