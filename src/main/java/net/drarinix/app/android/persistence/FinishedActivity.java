/*
 * Read-only view of a stored activity whose parts subclasses supply through the abstract getters.
 * Identity and ordering both come from the summary: the ID is its creation timestamp and sorting
 * delegates to Summary.compareTo.
 */
package net.drarinix.app.android.persistence;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import net.drarinix.app.android.model.Mark;
import net.drarinix.app.android.model.Metadata;
import net.drarinix.app.android.model.Scan;
import net.drarinix.app.android.model.Sportkind;
import net.drarinix.app.android.model.Summary;

public abstract class FinishedActivity implements Comparable<FinishedActivity> {

	/**
	 * Requires a non-null summary, unlike compareTo, which tolerates a missing one.
	 */
	public long getID() {
		return getSummary().getCreationTimestamp();
	}

	@Override
	public int compareTo(final FinishedActivity that) {
		final Summary thisSummary = getSummary();
		final Summary thatSummary = that.getSummary();

		// Activities without a summary sort before those with one; two without a summary compare
		// as equal.
		if (null == thisSummary) {
			return null == thatSummary ? 0 : -1;
		} else {
			return null == thatSummary ? 1 : thisSummary.compareTo(thatSummary);
		}
	}

	public abstract Summary getSummary();

	/**
	 * Loads all parts of this instance in the calling thread.
	 * 
	 * @return this instance
	 */
	public FinishedActivity onPreload() {
		// Each getter is called only for its effect; the results are discarded, so the work done
		// lies in the subclass implementations.
		getMetadata();
		getSportkind();
		getSummary();
		getMarks();
		getScanSummary();
		return this;
	}

	public abstract Metadata getMetadata();

	public abstract Sportkind getSportkind();

	public abstract HashMap<Long, Mark> getMarks();

	public abstract List<Scan> getScanSummary();

	public abstract File getUploadFile() throws IOException;
}
