/*
 * Pairs a key figure type and title resource id with a value; volatile makes a value written on
 * one thread visible to others, and toString yields the id's digits.
 */
package net.drarinix.app.android.ui.screen.utils;

import net.drarinix.app.android.model.Keyfigure;

public class KeyFigureContainer {
	
	public final Keyfigure.Type type;
	public final int title;
	public volatile  double value;

	public KeyFigureContainer(final Keyfigure.Type type, final int title, final double value) {
		this.type = type;
		this.title = title;
		this.value = value;
	}

	@Override
	public String toString() {

		return String.valueOf(title);
	}
	
}
