/*
 * Groups one ErroInformation value with RequestId and Timestamp strings through plain accessors.
 * It does not extend DataSupport, so unlike the LitePal models beside it, nothing here is stored
 * as a table row.
 */
package com.norrono.zhongjinwang.entitiy.sqlite;

public class ErroInformationList {

	
	private ErroInformation Content;
	private String RequestId;
	private String Timestamp;
	public void setContent(ErroInformation Content) {
		this.Content = Content;
	}
	public ErroInformation getContent() {
		return Content;
	}
	public void setRequestId(String RequestId) {
		this.RequestId = RequestId;
	}
	public String getRequestId() {
		return RequestId;
	}
	public void setTimestamp(String Timestamp) {
		this.Timestamp = Timestamp;
	}
	public String getTimestamp() {
		return Timestamp;
	}
	
}
