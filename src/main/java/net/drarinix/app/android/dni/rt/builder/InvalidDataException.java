/*
 * Unchecked exception, so callers of build need not catch it.
 */
package net.drarinix.app.android.dni.rt.builder;

public class InvalidDataException extends RuntimeException {
	private static final long serialVersionUID = -631947519667735820L;
}
