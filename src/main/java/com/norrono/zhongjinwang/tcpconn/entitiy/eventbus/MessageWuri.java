/*
 * Event holding a raw byte payload with its type code, code type, size, date, previous close and
 * security code. The one constructor sets all seven public fields and keeps the array reference
 * without copying it.
 */
package com.norrono.zhongjinwang.tcpconn.entitiy.eventbus;

public class MessageWuri {
	public short m_nType;
	public short m_cCodeType;
	public short hm_nSize;
	public int hm_lDate;
	public byte[] date;
	public int hm_lPrevClose;
	public String hcode;

	public MessageWuri(short m_nType, short m_cCodeType, short hm_nSize,
			int hm_lDate, byte[] date, int hm_lPrevClose,String hcode) {
		super();
		this.m_nType = m_nType;
		this.m_cCodeType = m_cCodeType;
		this.hm_nSize = hm_nSize;
		this.hm_lDate = hm_lDate;
		this.date = date;
		this.hm_lPrevClose = hm_lPrevClose;
		this.hcode = hcode;
	}
}
