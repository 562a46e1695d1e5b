/*
 * Event holding a type code, a raw byte payload and the nHisLen2 data status. The longer
 * constructor also stores the security code and code type; the shorter one leaves them null and
 * zero.
 */
package com.norrono.zhongjinwang.tcpconn.entitiy.eventbus;

public class MessageFenshi {


	public short m_nType;
	public byte[] date;
	public short nHisLen2;//返回-1无数据 0有数据，无分价(分钟)  >1有数据，有分价(分笔)

	
	public MessageFenshi(short m_nType, byte[] date, short nHisLen2) {
		super();
		this.m_nType = m_nType;
		this.date = date;
		this.nHisLen2 = nHisLen2;
	}
	public String m_code;
	public short m_cCodeType;

	public MessageFenshi(short m_nType, byte[] date, short nHisLen2,String m_code,short m_cCodeType) {
		super();
		this.m_nType = m_nType;
		this.date = date;
		this.nHisLen2 = nHisLen2;
		this.m_code = m_code;
		this.m_cCodeType = m_cCodeType;
	}
	
  
}
