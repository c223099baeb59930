package net.drarinix.app.android.dni;

public class EndpointException extends Exception {

	private static final long serialVersionUID = 1L;
	private Object opaqueExtra = null;

	/**
	 * Creates a new exception with the specified message.
	 * 
	 * @param msg
	 *            the message for the exception
	 */
	public EndpointException(String msg) {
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
	public EndpointException(String msg, Throwable cause) {
		super(msg, cause);
	}

	/**
	 * Returns this exception, with attached opaque extra. Should be used to
	 * provide more debugging information.
	 * 
	 * @param extra
	 *            the extra object to attach
	 * @return this exception with attached extra
	 */
	@SuppressWarnings("unchecked")
	public <T extends EndpointException> T setExtra(Object extra) {
		this.opaqueExtra = extra;
		return (T) this;
	}

	/**
	 * Returns the attached extra object.
	 * 
	 * @return the extra object
	 * @see #setExtra(Object)
	 */
	public Object getExtra() {
		return this.opaqueExtra;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString());
		sb.append(" [").append("Extra: ").append(String.valueOf(opaqueExtra))
				.append("]");
		return sb.toString();
	}

}
