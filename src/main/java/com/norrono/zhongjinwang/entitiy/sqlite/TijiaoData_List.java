/*
 * Pairs one TijiaoData value with RequestId and Timestamp strings, the same layout
 * ErroInformationList uses for ErroInformation. It does not extend DataSupport, so it is not a
 * LitePal table.
 */
package com.norrono.zhongjinwang.entitiy.sqlite;

public class TijiaoData_List {
	private TijiaoData Content;
	private String RequestId;
	private String Timestamp;
	public void setContent(TijiaoData Content) {
		this.Content = Content;
	}
	public TijiaoData getContent() {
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
