package net.drarinix.app.android.model;

/**
 * <p>Immutable class that represents a given value of a keyfigure type.</p>
 * <p>This class is a member of both, the primary and a derived value paradigm.</p>
 * <p>Primary values can be i.e. the gps coordinates, the timestamp or the pulse rate.</p>
 * <p>Derived values can be i.e. the average pulse rate, the total duration etc.</p>
 * <p>The enumeration {@link Keyfigure.Type} provides well-known keyfigures which can
 * alternatively be denoted as 'keyvalue' in other contexts, i.e. to take account to
 * the common description of the ambiguity of the term 'key' in 'keyfigure'.</p>
 *  
 *
 */
public final class Keyfigure {

	/**
	 * <p>The dedicated keyfigure types container.</p>
	 * <p>The types know about their {@link #code transmission code}, available via {@link #getCode()}.<br>
	 * The transmission code can also be used as reference by other indented keyed containers.</p>
	 * <p>This enumeration should just only contain keyfigure types being accessible community wide.</p>
	 */
	public enum Type {
		/**
		 * Codes must stay unique, because forCode returns the first match. The second argument
		 * decides how IterativeSummary folds values. OMIT types such as LONGITUDE, LATITUDE,
		 * COURSE and POWER_LEVEL never appear in a summary.
		 */
		TIMESTAMP("tme", Summary.Type.FIRST),
		LONGITUDE("lon", Summary.Type.OMIT),
		LATITUDE("lat", Summary.Type.OMIT),
		ALTITUDE("alt", Summary.Type.MEAN),
		HORIZONTAL_ACCURACY("horizontal_accuracy", Summary.Type.MEAN),
		VERTICAL_ACCURACY("vertical_accuracy", Summary.Type.MEAN),
		SPEED("spd", Summary.Type.MEAN),
		COURSE("crs", Summary.Type.OMIT),
		/**
		 * MAX types keep the largest value seen, while STRIDES keeps the last one.
		 */
		DISTANCE("dst", Summary.Type.MAX),
		PULSE("pls", Summary.Type.MEAN),
		HEART_RATE("hrt", Summary.Type.MEAN),
		STRIDES("str", Summary.Type.LAST),
		DURATION("dur", Summary.Type.MAX),
		DURATION_CURRENT("cdr", Summary.Type.MAX),
		POWER_LEVEL("plv", Summary.Type.OMIT),
		CADENCE("cad", Summary.Type.MEAN),
		PACE("pac", Summary.Type.MEAN),
		ECO("eco", Summary.Type.MAX);
		
		private final String code;
		
		private final Summary.Type summaryType;
		
		/**
		 * Creates a new {@link Keyfigure.Type}.
		 * @param code transmission code, must be unique
		 * @param evaluation how to evaluate scan data to summary
		 */
		Type(String code, Summary.Type evaluation) {
			this.code = code;
			this.summaryType = evaluation;
		}
		
		/**
		 * <p>Transmission code.</p>
		 * <p>This id is used in the transmissions between clients and server.</p>
		 * <p>This unique data field is the primary key for a dedicated keyfigure.</p>
		 * 
		 * @return the code which uniquely references the keyfigure type
		 */
		public String getCode() {
			return this.code;
		}
		
		/**
		 * Returns the summary type which is used for evaluating the keyfigure.
		 * 
		 * @return the summary type for this keyfigure
		 */
		public Summary.Type getSummaryType() {
			return this.summaryType;
		}
		
		/**
		 * Returns the {@link Type} for the given code.
		 * If no {@link Type} was found for the given code, {@code null} is returned.
		 * @param code
		 * @return the {@link Type} with the given code or {@code null}
		 */
		public final static Type forCode(final String code) {
			// This is a linear scan over all constants. An unknown code gives null, and so does a
			// null code, because equals(null) is false.
			Type value = null;
			final Type[] values = Type.values();
			for (Type t : values) {
				if (t.getCode().equals(code)) {
					value = t;
					break;
				}
			}
			return value;
		}
		
		/**
		 * Returns true exactly when forCode finds a type for the code.
		 */
		public final static boolean contains(final String code) {
			final Type t = forCode(code);
			return t != null;
		}
	
	}
	
	/** The keyfigure type. */
	private final Type type; 
	
	/** The keyfigure value. */
	private final double value;
	
	/**
	 * Creates a new keyfigure with type <code>type</code> and value <code>value</code>.
	 * @param type
	 * @param value
	 */
	public Keyfigure(final Type type, final double value) {
		this.type = type;
		this.value = value;
	}
	
	public Type getType() {
		return this.type;
	}
	
	public double getValue() {
		return this.value;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Hashes the value with doubleToLongBits, the same way equals compares it. This keeps
		// hashCode consistent with equals for NaN and for -0.0 versus 0.0.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.type == null) ? 0 : this.type.hashCode());
		long temp;
		temp = Double.doubleToLongBits(this.value);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		boolean result = true;
		if (this == obj) {
			result = true;
		} else {
			if (obj == null) {
				result = false;
			} else {
				if (getClass() != obj.getClass()) {
					result = false;
				} else {
					Keyfigure other = (Keyfigure) obj;
					// Enum constants are compared by identity.
					if (this.type != other.type) {
						result = false;
					} else {
						// Values are compared bitwise, not with ==. So two NaN values are equal,
						// while 0.0 and -0.0 are not.
						if (Double.doubleToLongBits(this.value) != Double.doubleToLongBits(other.value)) {
							result = false;
						}
					}
				}
			}
		}
		return result;
	}

}
