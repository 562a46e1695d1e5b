// Stand-in for javastruct (struct), here because no registry serves it.
package struct;

public class StructException extends Exception {

	private static final long serialVersionUID = 1L;

	public StructException(String message) {
		super(message);
	}

	public StructException(String message, Throwable cause) {
		super(message, cause);
	}
}
