/*
 * Immutable message carrying a source, a kind from the Type enum and an optional extra payload.
 * The typed getExtra checks the payload's runtime class before casting and logs instead of
 * throwing when it does not match.
 */
package net.drarinix.app.android.mvc;

import net.drarinix.app.android.log.LoggerFactory;

import org.slf4j.Logger;

public class SportEvent {

	private static final Logger LOG = LoggerFactory.logger();

	private final Object source;

	private final Object extra;

	private final Type type;

	public SportEvent(final Object source, final Type type) {
		this(source, type, null);
	}

	public SportEvent(final Object source, final Type type, final Object extra) {
		this.source = source;
		this.type = type;

		this.extra = extra;
	}

	public Object getSource() {
		return source;
	}

	public Object getExtra() {
		return extra;
	}

	/**
	 * Returns the extra cast to the requested type, or null if there is no
	 * extra or it cannot be cast.
	 */
	public <T> T getExtra(final Class<T> extraType) {
		// Example: with an Integer extra, asking for Number passes isAssignableFrom and returns
		// the value; asking for String logs an error and returns null, as does any request when
		// the extra is null.
		T casted = null;
		final Object extra = getExtra();
		if (null != extra) {
			final Class<?> actualType = extra.getClass();
			if (extraType.isAssignableFrom(actualType)) {
				casted = extraType.cast(extra);
			} else {
				final String errorMessage = "Requested extra with type '" + extraType + "' but actual extra ('" + extra + "') has type '" + actualType
						+ "' and is not assignable";
				LOG.error(errorMessage);
			}
		}
		return casted;
	}

	public Type getType() {
		return type;
	}

	/**
	 * Most kinds come in pairs, a REQUEST asking for an action and a REPORT announcing it;
	 * automatic marks exist only as a report.
	 */
	public enum Type {

		REQUEST_PREPARE, REPORT_PREPARE,

		REQUEST_START, REPORT_START,

		REQUEST_STOP, REPORT_STOP,

		REQUEST_PAUSE, REPORT_PAUSE,

		REQUEST_RESUME, REPORT_RESUME,

		REQUEST_MANUAL_MARK, REPORT_MANUAL_MARK,

		REPORT_AUTOMATIC_MARK;
	}
}
