// Stand-in for LitePal 1.x (org.litepal), here because no registry serves it.
package org.litepal.exceptions;

public class DataSupportException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public DataSupportException(String message) {
		super(message);
	}

	public DataSupportException(String message, Throwable cause) {
		super(message, cause);
	}
}
