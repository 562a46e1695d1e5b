package com.norrono.zhongjinwang.entitiy.sqlite;

/**
 * Content of a watchlist service reply: its state and message.
 */
public class ErroInformation {
	/**
	 * State is a String, so compare it as text, not as a number.
	 */
	private String State;
	private String Message;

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
}
