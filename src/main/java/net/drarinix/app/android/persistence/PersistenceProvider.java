/*
 * Base for storage back ends that create writers for running activities and list, load and delete
 * finished ones by ID. The shared helper deletes a file tree without recursion.
 */
package net.drarinix.app.android.persistence;

import java.io.File;
import java.io.IOException;
import java.util.List;

import net.drarinix.app.android.model.activity.RunningActivity;
import net.drarinix.app.android.util.Stack;

public abstract class PersistenceProvider {

	/**
	 * Deletes the given file or directory including all of its contents.
	 * 
	 * @param toDelete
	 * @return true if the file no longer exists
	 */
	public boolean deleteRecursively(final File toDelete) {
		// The result is decided by whether the target still exists afterwards.
		final boolean deleted;
		if (toDelete.exists()) {
			if (toDelete.isDirectory()) {
				final Stack<File> stack = new Stack<File>();
				// non-empty directories, deleted after their contents
				final Stack<File> directories = new Stack<File>();
				// An explicit stack walks the tree depth first, so deep trees cannot overflow the
				// call stack.
				stack.push(toDelete);
				while (!stack.isEmpty()) {
					final File child = stack.pop();
					if (child.isDirectory()) {
						final File[] files = child.listFiles();
						// A null listing is treated like an empty one and the directory is deleted
						// at once.
						if (null == files || 0 >= files.length) {
							child.delete();
						} else {
							// A non-empty directory is queued before its children, so popping the
							// queue later removes deeper directories first. Example: root/a/f
							// queues root then a, deletes f, then deletes a before root.
							directories.push(child);
							for (final File next : files) {
								stack.push(next);
							}
						}
					} else {
						child.delete();
					}
				}
				while (!directories.isEmpty()) {
					directories.pop().delete();
				}
				// Individual delete results are ignored; anything left behind shows up here as
				// false.
				deleted = !toDelete.exists();
			} else {
				deleted = toDelete.delete();
			}
		} else {
			// A target that is already missing counts as deleted.
			deleted = true;
		}
		return deleted;
	}

	public abstract PersistenceWriter getWriter(RunningActivity activity) throws IOException;

	public abstract FinishedActivity getFinishedActivity(final long id);

	public abstract List<FinishedActivity> getFinishedActivities();

	public abstract File getStorageBase() throws IOException;

	public abstract boolean deleteFinishedActivity(final long id);

}
