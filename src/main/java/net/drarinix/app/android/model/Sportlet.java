package net.drarinix.app.android.model;

/**
 * <p>Delivers all {@link Sportkind} instances of a sportlet.</p>
 */
public interface Sportlet {

	/**
	 * Returns the sport kinds that belong to this sportlet.
	 * @return the sport kinds
	 */
	<SportkindType extends Sportkind> Iterable<SportkindType> getSportkinds();
	
	/**
	 * Returns the default {@link Sportkind}.
	 * 
	 * @return the default sport kind
	 */
	Sportkind getDefault();
	
	String getName();
	
	String getDisplayName();
	
	int getId();
	
	int getDrawableId();
	
}
