/*
 * Mirrors a watchlist service reply. The outer object carries a request id, a timestamp and a
 * Content node, and the nested ZixuanContent holds the state, the message and the list of
 * ZixuanData entries.
 */
package com.norrono.zhongjinwang.entitiy.sqlite;

import com.norrono.zhongjinwang.entitiy.market.ZixuanData;

import java.util.List;

/**
 * Reply of the watchlist service holding the stored codes, with a request id and timestamp.
 */
public class Zixuan_xinxi {
	private ZixuanContent Content;
	private String RequestId;
	private String Timestamp;

	public ZixuanContent getContent() {
		return Content;
	}

	public void setContent(ZixuanContent Content) {
		this.Content = Content;
	}

	public String getRequestId() {
		return RequestId;
	}

	public void setRequestId(String RequestId) {
		this.RequestId = RequestId;
	}

	public String getTimestamp() {
		return Timestamp;
	}

	public void setTimestamp(String Timestamp) {
		this.Timestamp = Timestamp;
	}

	/**
	 * The class is static, so it can be created without an enclosing Zixuan_xinxi instance.
	 */
	public static class ZixuanContent {
		private String State;
		private String Message;
		private List<ZixuanData> Data;

		public String getState() {
			return State;
		}

		public void setState(String State) {
			this.State = State;
		}

		public String getMessage() {
			return Message;
		}

		public void setMessage(String Message) {
			this.Message = Message;
		}

		/**
		 * Returns the stored list itself, which is null until setData is called.
		 */
		public List<ZixuanData> getData() {
			return Data;
		}

		public void setData(List<ZixuanData> Data) {
			this.Data = Data;
		}
	}
}
