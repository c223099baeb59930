/*
 * Finds, lists and deletes stored activities under a "sport" folder on external storage, and hands
 * out an RtaWriter for a running activity. For listings, an activity is any subfolder that holds
 * the metadata file. Lookups by id instead parse each subfolder's summary file and compare its
 * creation timestamp with the id. The writer and RtaFinishedActivity work on the same folder
 * layout, named by the RtaWriter constants.
 */
package net.drarinix.app.android.persistence.impl.rta;

import com.google.inject.Inject;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.Summary;
import net.drarinix.app.android.model.activity.RunningActivity;
import net.drarinix.app.android.persistence.FinishedActivity;
import net.drarinix.app.android.persistence.PersistenceProvider;
import net.drarinix.app.android.persistence.PersistenceWriter;
import net.drarinix.app.android.util.android.Filesystem;

import org.slf4j.Logger;

public final class RtaProvider extends PersistenceProvider {

  private final static Logger LOG = LoggerFactory.logger();

  @Inject
  private Filesystem filesystem;
  /**
   * Resolved once and cached. The folder is not created here; only RtaWriter creates it, through
   * mkdirs.
   */
  private File storageBase = null;

  @Override
  public File getStorageBase() throws IOException {
    if (this.storageBase == null) {
      final File extBase = this.filesystem.getExternalStore();
      this.storageBase = new File(extBase, "sport");
    }
    return this.storageBase;
  }

  @Override
  public PersistenceWriter getWriter(final RunningActivity forActivity) throws IOException {
    return new RtaWriter(this, forActivity);
  }

  /**
   * Returns the first folder whose summary matches the id, or null when none matches or the
   * storage base cannot be resolved. With several matches the choice follows listFiles order,
   * which is unspecified.
   */
  private File getSpecificActivityBase(final long id) {
    File file = null;
    try {
      final File base = getStorageBase();
      final File[] activityFolders = base.listFiles(new SpecificActivityFilter(id));
      if (activityFolders != null && activityFolders.length > 0) {
        file = activityFolders[0];
      }
    } catch (final IOException ex) {
      LOG.error("Could not get StorageBase", ex);
    }
    return file;
  }

  @Override
  public FinishedActivity getFinishedActivity(final long id) {
    final File base = getSpecificActivityBase(id);
    return base != null ? new RtaFinishedActivity(base) : null;
  }

  @Override
  public List<FinishedActivity> getFinishedActivities() {

    List<FinishedActivity> list;

    try {
      final File base = getStorageBase();
      final File[] activityFolders = base.listFiles(new AllActivitiesFilter());

      if (activityFolders != null && activityFolders.length > 0) {
        final int len = activityFolders.length;
        final FinishedActivity[] activities = new FinishedActivity[len];
        for (int i = 0; i < len; i++) {
          final File folder = activityFolders[i];
          activities[i] = new RtaFinishedActivity(folder);
        }
        // Relies on the natural ordering of FinishedActivity.
        Arrays.sort(activities);
        // The returned list is fixed-size and backed by the array, while both empty cases return
        // an immutable list.
        list = Arrays.asList(activities);
      } else {
        list = Collections.emptyList();
      }

    } catch (final IOException ex) {
      LOG.error("Could not get StorageBase", ex);
      list = Collections.emptyList();
    }

    return list;
  }

  @Override
  public boolean deleteFinishedActivity(final long id) {
    final File base = getSpecificActivityBase(id);
    // Returns false without deleting anything when no folder matches the id.
    return base != null ? deleteRecursively(base) : false;
  }

  private final class AllActivitiesFilter implements FileFilter {
    @Override
    public boolean accept(final File file) {
      // Subfolders without the metadata file are not counted as activities.
      if (file.isDirectory()) {
        final File meta = new File(file, RtaWriter.META_NAME);
        if (meta.exists()) {
          return true;
        }
      }
      return false;
    }
  }

  private final class SpecificActivityFilter implements FileFilter {

    private final long id;

    public SpecificActivityFilter(final long id) {
      this.id = id;
    }

    @Override
    public boolean accept(final File file) {

      if (file.isDirectory()) {
        final File summaryFile = new File(file, RtaWriter.SUMMARY_NAME);
        // Parses the full summary of each candidate folder. A summary without the _created key
        // reports -42, so an id of -42 matches such folders.
        if (summaryFile.canRead()) {
          final Summary summary = new RtaSummary(summaryFile);
          if (summary.getCreationTimestamp() == this.id) {
            return true;
          }
        }
      }

      return false;
    }

  }

}
