package net.drarinix.app.android.dni.rest;

/**
 * The status line of a {@link Response}: the numeric code and the server's reason phrase.
 */
public final class ResponseStatus {

	/**
	 * The codes the endpoints tell apart; any other number is OTHER.
	 */
	public enum Code {
		OK(200), CREATED(201), UNAUTHORIZED(401), FORBIDDEN(403), NOT_ACCEPTABLE(406), OTHER(-1);

		private final int number;

		private Code(int number) {
			this.number = number;
		}

		public static Code fromNumber(int number) {
			for (Code code : values()) {
				if (code.number == number) {
					return code;
				}
			}
			return OTHER;
		}
	}

	private final int code;
	private final String phrase;

	public ResponseStatus(int code, String phrase) {
		this.code = code;
		this.phrase = phrase;
	}

	public Code asCode() {
		return Code.fromNumber(code);
	}

	@Override
	public String toString() {
		return code + " " + phrase;
	}
}
