package net.drarinix.app.android.model;

public interface Sportkind {

	/**
	 * Get the  unique name of a sportkind.
	 * It may be in the current locale.
	 * @return the name
	 */
	String getUniqueName();
	
	String getName();
	
	/**
	 * Get the display name in the current locale.
	 */
	String getDisplayName();
	
	Sportlet getSportlet();
	
	/**
	 * This id is stored under the aid metadata key and is looked up again through
	 * SportkindManager.
	 */
	int getID();
	
	int getDrawableId();
	
}
