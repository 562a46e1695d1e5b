/*
 * Carries a short type code plus either a string or a map; each constructor sets one of the two
 * and leaves the other null.
 */
package com.norrono.zhongjinwang.tcpconn.entitiy.eventbus;

import java.util.Map;

public class MessageEvent {
	public short m_nType;
	public Map<String, Object> map;
	public String date;
	public MessageEvent(short m_nType, String date){
		  this.m_nType = m_nType;
		  this.date = date;
	  };
	public MessageEvent(short m_nType, Map<String, Object> map){
		  this.m_nType = m_nType;
		  this.map = map;
	  };
}
