/*
 * Writes one running activity into its own folder under the provider's storage base, with the
 * folder named from the creation time to the second. The constructor creates the folder and at
 * once writes the metadata and summary files. Each snapshot becomes a .csv file named by its ID,
 * and each mark becomes a .mrk file named by its timestamp. Every write also rewrites the summary
 * or metadata file through RtaSerializer. finish only returns the creation time in milliseconds
 * that the summary was started with.
 */
package net.drarinix.app.android.persistence.impl.rta;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.IterativeSummary;
import net.drarinix.app.android.model.Mark;
import net.drarinix.app.android.model.Metadata;
import net.drarinix.app.android.model.MutableMetadata;
import net.drarinix.app.android.model.Snapshot;
import net.drarinix.app.android.model.Sportkind;
import net.drarinix.app.android.model.Summary;
import net.drarinix.app.android.model.activity.RunningActivity;
import net.drarinix.app.android.model.activity.Signal;
import net.drarinix.app.android.model.marks.system.Pause;
import net.drarinix.app.android.model.marks.system.Resume;
import net.drarinix.app.android.persistence.PersistenceWriter;
import net.drarinix.app.android.persistence.serializer.impl.RtaSerializer;
import net.drarinix.app.android.util.ProductInfo;

import org.slf4j.Logger;

public class RtaWriter extends PersistenceWriter {

    private final static Logger LOG = LoggerFactory.logger();

    /**
     * These file names are shared with RtaProvider and RtaFinishedActivity, which use them to
     * recognise and read an activity folder.
     */
    public final static String META_NAME = "metadata.properties";
    public final static String SUMMARY_NAME = "_summary.android";

    public final static String SNAP_SUFFIX = ".csv";
    public final static String MARK_SUFFIX = ".mrk";
    
    /**
     * Folder names have second resolution, so two activities created in the same second share one
     * folder.
     */
    private final static SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH);

    @Inject
    private static Provider<ProductInfo> productInfoProvider;
    

    private final RtaSerializer serializer;
    private final MutableMetadata metadata;

    private final long creationTimestamp;

    private final IterativeSummary summary;

    private final File activityBase;

    private File metaFile;
    private File summaryFile;
    
    /**
     * Evaluated as each writer is built, after the super constructor, so productInfoProvider must
     * already have been statically injected.
     */
    private final String CREATOR = productInfoProvider.get().getAgentString();
	
    public RtaWriter(final RtaProvider provider, final RunningActivity activity) throws IOException {
        super(provider, activity);
        this.serializer = new RtaSerializer();
        this.metaFile = null;
        this.summaryFile = null;
        final Date date = activity.getCreated();
        this.creationTimestamp = date.getTime();

        this.summary = new IterativeSummary(this.creationTimestamp);

        final String dateString = FORMAT.format(date);

        final File storeBase = provider.getStorageBase();
        final File actBase = new File(storeBase, dateString);
        // mkdirs returns false when the folder already exists, so an existing writable folder is
        // accepted and reused.
        if (!actBase.mkdirs() && (!actBase.isDirectory() || !actBase.canWrite())) {
            final String msg = "Can not use or create base directory '" + actBase.toString() + "'";
            throw new IOException(msg);
        }

        this.activityBase = actBase;
        this.metadata = new MutableMetadata();

        final Sportkind kind = activity.getSportkind();
        this.metadata.setSportkind(kind);

        // Writing both files here makes the folder visible to the provider right away, because
        // listings need the metadata file and id lookups need the summary.
        this.updateMetadata(this.metadata);
        this.writeSummary(this.summary);
    }

    /**
     * The file is created on first use, and each call writes the whole serialised metadata.
     */
    void updateMetadata(final Metadata meta) throws IOException {
        if (this.metaFile == null) {
            this.metaFile = new File(this.activityBase, META_NAME);
            this.metaFile.createNewFile();
        }
        final byte[] data = this.serializer.serialize(meta);
        this.writeToFile(data, this.metaFile);
    }

    void updateSummary(final Snapshot snapshot) throws IOException {
        this.summary.update(snapshot);
        this.writeSummary(this.summary);
    }

    void writeSummary(final Summary summary) throws IOException {
        if (this.summaryFile == null) {
            this.summaryFile = new File(this.activityBase, SUMMARY_NAME);
            this.summaryFile.createNewFile();
        }
        final byte[] data = this.serializer.serialize(summary);
        this.writeToFile(data, this.summaryFile);
    }

    @Override
    public void addSnapshot(final Snapshot snapshot) throws IOException {
        // A later snapshot with the same ID writes to the same file.
        final String name = new StringBuilder(String.valueOf(snapshot.getID())).append(SNAP_SUFFIX).toString();
        final File file = new File(this.activityBase, name);
        final byte[] data = this.serializer.serialize(snapshot);
        this.writeToFile(data, file);
        // The snapshot file is written first, then the summary, then the metadata. An IOException
        // part-way leaves the earlier files written.
        this.updateSummary(snapshot);

        this.metadata.signalSnap(snapshot);
        this.updateMetadata(metadata);
    }

    @Override
    public void addMark(final Mark mark) throws IOException {
        // Marks with the same timestamp share one file, which matches RtaMarkSummary keying marks
        // by timestamp.
        final String name = new StringBuilder(String.valueOf(mark.getTimestamp())).append(MARK_SUFFIX).toString();
        final File file = new File(this.activityBase, name);
        final byte[] data = this.serializer.serialize(mark);
        this.writeToFile(data, file);

        this.metadata.signalMark(mark);
        this.updateMetadata(metadata);
    }

    @Override
    public void addSignal(final Signal signal, final long when) throws IOException {
        switch (signal) {
        case START:
            this.metadata.signalStart();
            this.updateMetadata(this.metadata);
            break;

        case PAUSE:
            // addMark already rewrites the metadata after signalMark, so pause and resume write
            // the metadata file twice.
            this.addMark(new Pause(when, CREATOR, null));
            this.metadata.signalPause();
            this.updateMetadata(this.metadata);
            break;

        case RESUME:
            this.addMark(new Resume(when, CREATOR, null));
            this.metadata.signalResume();
            this.updateMetadata(this.metadata);
            break;

        case STOP:
            this.metadata.signalStop();
            this.updateMetadata(this.metadata);
            break;

        default:
            // Any other signal is only logged.
            LOG.warn("Signal '{}' not handeled.", signal);
        }
    }

    @Override
    public long finish() throws IOException {
        // No files are written here.
        return this.creationTimestamp;
    }
}
