package net.drarinix.app.android.dni;

/**
 * Exception to indicate something is wrong (non-optimal) with the dni
 * <strong>core platform</strong> or a specific API implementation of a Drarinix
 * RESTful API.
 */
public class PlatformMistake extends EndpointException {

	private static final long serialVersionUID = 1L;

	/**
	 * Creates a new exception with the specified message.
	 * 
	 * @param msg
	 *            the message for the exception
	 */
	public PlatformMistake(String msg) {
		super(msg);
	}

	/**
	 * Creates a new exception with the specified message and cause.
	 * 
	 * @param msg
	 *            the message for the exception
	 * @param cause
	 *            the causing exception
	 */
	public PlatformMistake(String msg, Throwable cause) {
		super(msg, cause);
	}
}
