/*
 * Pairs a short type code with a text message, both set by its constructor.
 */
package com.norrono.zhongjinwang.tcpconn.entitiy.eventbus;

public class MessageDownload {
	public MessageDownload(short m_nType, String messag) {
		super();
		this.m_nType = m_nType;
		this.messag = messag;
	}
	public short m_nType;
	public String messag;
}
