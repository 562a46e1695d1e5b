/*
 * Event holding a short type code, a raw byte payload and a type string, all set by its one
 * constructor.
 */
package com.norrono.zhongjinwang.tcpconn.entitiy.eventbus;

public class MessageHistroy {
	  public MessageHistroy(short m_nType, byte[] date,String type) {
		super();
		this.m_nType = m_nType;
		this.date = date;
		this.type = type;
	}
	public short m_nType;
	public byte[] date;
	public String type;
}
