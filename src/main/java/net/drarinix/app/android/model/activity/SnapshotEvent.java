package net.drarinix.app.android.model.activity;

import net.drarinix.app.android.model.Snapshot;

/**
 * Carries one Snapshot; the persister writes it with PersistenceWriter.addSnapshot.
 */
public class SnapshotEvent implements Event {
	private final Snapshot snapshot;

	public SnapshotEvent(Snapshot snapshot) {
		this.snapshot = snapshot;
	}

	public Snapshot getSnapshot() {
		return snapshot;
	}
}
