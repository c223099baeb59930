/*
 * Base for writers that record one running activity through the abstract add and finish methods.
 * Pause and resume become system marks stamped with the product's agent string and are sent
 * through addMark, so subclasses receive them like any other mark. Construction reads the
 * statically injected ProductInfo provider, so GuicePersistenceModule must be installed before any
 * writer is created.
 */
package net.drarinix.app.android.persistence;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import net.drarinix.app.android.model.Mark;
import net.drarinix.app.android.model.Snapshot;
import net.drarinix.app.android.model.activity.RunningActivity;
import net.drarinix.app.android.model.activity.Signal;
import net.drarinix.app.android.model.marks.system.Pause;
import net.drarinix.app.android.model.marks.system.Resume;
import net.drarinix.app.android.util.ProductInfo;

public abstract class PersistenceWriter {

	/**
	 * Static and injected by Guice; it is null until injection has run.
	 */
	@Inject
	private static Provider<ProductInfo> productInfoProvider;

	private final PersistenceProvider provider;

	private final RunningActivity activity;

	/**
	 * Agent string stamped as creator on every pause and resume mark this writer makes.
	 */
	private String creator;

	protected PersistenceWriter(final PersistenceProvider provider, final RunningActivity forRunningActivity) {
		this.activity = forRunningActivity;
		this.creator = productInfoProvider.get().getAgentString();
		this.provider = provider;
	}

	/**
	 * The third mark argument is passed as null; the mark's time is the given millis.
	 */
	public void pause(final long timeMillis) throws IOException {
		final Pause pauseMark = new Pause(timeMillis, creator, null);
		addMark(pauseMark);
	}

	public void resume(final long timeMillis) throws IOException {
		final Resume continueMark = new Resume(timeMillis, creator, null);
		addMark(continueMark);
	}

	public abstract void addSnapshot(final Snapshot snap) throws IOException;

	public abstract void addSignal(final Signal signal, final long systemMillis) throws IOException;

	public abstract void addMark(final Mark mark) throws IOException;

	public abstract long finish() throws IOException;

	/**
	 * The stream opens with append false, so an existing file is truncated and overwritten; close
	 * runs in finally even when write throws, and the createNewFile result is ignored because the
	 * stream creates a missing file anyway.
	 */
	protected void writeToFile(final byte[] data, final File outFile) throws IOException {
		FileOutputStream fos = null;
		try {
			outFile.createNewFile();
			fos = new FileOutputStream(outFile, false);
			fos.write(data);
		} finally {
			if (null != fos) {
				fos.close();
			}
		}
	}

	/**
	 * @return the activity
	 */
	public RunningActivity getActivity() {
		return activity;
	}

	public PersistenceProvider getProvider() {
		return provider;
	}
}
