package net.drarinix.app.android.model.spectation;

/**
 * Mathematical Relations as Enum, each associated with a (human and machine) readable code.
 * Supported Values are '<', '=' and '>'.
 * Each Relation encodes the associated Function, in the sense of knowing how to calculate, whether a relation is satisfied.
 * This does especially matter for the relation '=', which does not satisfy only sharp equality comparison, but also situations
 * where the reference Value is within the range between the previous value and the new one.
 */
public enum Relation {

	/**
	 * LT and GT look only at newValue. The oldValue is ignored even when present.
	 */
	LT("lt", new Func() {
		@Override
		public boolean apply(final double oldValue, final double newValue, final long reference) {
			return newValue < reference;
		}
	}),
	EQ("eq", new Func() {
		@Override
		public boolean apply(final double oldValue, final double newValue, final long reference) {
			boolean result = true;
			
			final double diff = newValue - reference;
			// A direct hit allows a tolerance of EPSILON. For example, 5.0000000005 counts as
			// equal to 5.
			boolean directHit = (diff <= EPSILON) && (diff >= -EPSILON);
			
			if (!directHit) {
				// Without a previous value (NaN), only a direct hit counts.
				if (!Double.isNaN(oldValue)) {
					final double tendency = newValue - oldValue;
					
					// Falling values: old 6.0, new 4.0 and reference 5 are satisfied, because 5
					// lies between them, bounds included.
					if (tendency < 0) { // BackStep hit
						result = (reference <= oldValue) && (reference >= newValue); 
					}
					else { // Standard case
						// Rising values: old 4.0, new 6.0 and reference 5 are satisfied. With
						// tendency 0 and a missed direct hit, the result is false.
						result = (reference <= newValue) && (reference >= oldValue);
					}
				}
				else {
					result = false;
				}
			}
			
			return result;
		}
	}),
	GT("gt", new Func() {
		@Override
		public boolean apply(final double oldValue, final double newValue, final long reference) {
			return newValue > reference;
		}
	});
	
	
	private static final double EPSILON = 0.000000001d;
	
	
	private final String code;
	private final Func relFunction;
	
	
	/**
	 * Codes are lower case ("lt", "eq", "gt") and are what LimitMark and SplitMark write into
	 * tags.
	 */
	Relation(final String code, final Func relFunction) {
		this.code = code;
		this.relFunction = relFunction;
	}
	
	
	public String getCode() {
		return this.code;
	}


	/**
	 * Does calculate, whether the given <code>reference</code> value is holden between the two given double values, 
	 * in a mathematically sense according to the relation.
	 * Actually this only matters for situation, where the relation of this object is of type {@link Relation#EQ}, i.e. equivalence.
	 * In this case the given <code>reference</code> value has to be either directly equal to <code>newValue</code>,
	 * or has to exist between <code>newValue</code> and <code>oldValue</code> (if the last is available).
	 * 
	 * @param oldValue        old double value, which might not be available (<code>Double.NaN</code>)(only applied for equivalence) 
	 * @param newValue        new double value, has to be available (only applied for the rest)
	 * @param reference       'threshold' long value, which has to fulfill the equivalence relation according to the value- 
	 * 			           	  		     	parameters of this method
	 * @return                true if relation is true, otherwise false
	 *                               
	 */
	public boolean  isSatisfiedBy(final double oldValue, final double newValue, final long reference) {
		return this.relFunction.apply(oldValue, newValue, reference);
	}
	
	
	/**
	 * Must be implemented by singleton functions hold by each {@link Relation} Enum.
	 */
	private interface Func {
		boolean apply(final double oldValue, final double newValue, final long reference);
	}
}
