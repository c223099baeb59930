/*
 * Wraps one Mark as an Event so it can wait in the persistence queue.
 */
package net.drarinix.app.android.model.activity;

import net.drarinix.app.android.model.Mark;

public class MarkEvent implements Event {
	private final Mark mark;

	public MarkEvent(Mark mark) {
		this.mark = mark;
	}

	public Mark getMark() {
		return mark;
	}
}
