/*
 * Turns a decimal string that may use a comma separator into a Double, giving 0.0 for null, empty,
 * infinite and NaN input.
 */
package net.drarinix.app.android.service.util;

import com.google.inject.Inject;

public class NumberConverter {

	@Inject
	public NumberConverter() {
	}
	
	public static Double convertStringToDouble(String value) {
		
		Double val;
		
		if (value == null || value.equals("")) {
			val = 0.0; 
		} else {
			String newVal = value.replaceAll(",", ".");
			val = Double.valueOf(newVal);
			if (val.isInfinite() || val.isNaN()) {
				val = 0.0;
			}
		}
		
		return val;
		
	}
}
