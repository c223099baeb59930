/*
 * Gives read access to one stored activity folder and loads each part lazily from its files.
 * Metadata and summary come from the fixed names RtaWriter uses, marks from every .mrk file and
 * scans from every .csv file. Each getter parses its files on the first call and caches the result
 * in a field, so the same instance does not see later changes to the folder. getUploadFile instead
 * zips the folder afresh each time.
 */
package net.drarinix.app.android.persistence.impl.rta;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.Mark;
import net.drarinix.app.android.model.Metadata;
import net.drarinix.app.android.model.Scan;
import net.drarinix.app.android.model.Sportkind;
import net.drarinix.app.android.model.Summary;
import net.drarinix.app.android.persistence.FinishedActivity;
import net.drarinix.app.android.persistence.impl.rta.util.ScanComparator;

import org.slf4j.Logger;

public class RtaFinishedActivity extends FinishedActivity {

    private final static Logger LOG = LoggerFactory.logger();

    private final File activityBase;
    
    /**
     * Each of these stays null until its getter first runs; after that the cached parse is
     * returned.
     */
    private Summary summary = null;
    private Metadata meta = null;
    private List<Scan> scanList = null;
    private HashMap<Long,Mark> markList = null;
    

    public RtaFinishedActivity(final File activityBase) {
        this.activityBase = activityBase;
    }

    @Override
    public Metadata getMetadata() {
        if (meta == null) {
            final File metaFile = new File(this.activityBase, RtaWriter.META_NAME);
            meta = new RtaMetadata(metaFile);
        }
        return meta;
    }

    @Override
    public Sportkind getSportkind() {
        // Reads from the metadata file, so calling this also triggers that lazy load.
        return this.getMetadata().getSportkind();
    }

    @Override
    public Summary getSummary() {
        if (summary == null) {
            final File summaryFile = new File(this.activityBase, RtaWriter.SUMMARY_NAME);
            summary = new RtaSummary(summaryFile);
        }
        return summary;
    }

    @Override
    public HashMap<Long, Mark> getMarks() {
        if(markList == null){
            final File[] marks = this.activityBase.listFiles(new FileFilter() {
                @Override
                public boolean accept(final File mark) {
                    return mark.getName().endsWith(RtaWriter.MARK_SUFFIX);
                }
            });
            // A failed listing becomes an empty array, so the cached map is empty rather than
            // null.
            markList = new RtaMarkSummary(marks != null ? marks : new File[0]);
            
        }
        
        return markList;
    }

    @Override
    public List<Scan> getScanSummary() {
        
        if(scanList == null){
            final Comparator<Scan> comp = new ScanComparator();
            final File[] csvList = this.activityBase.listFiles(new FileFilter() {
                @Override
                public boolean accept(final File snap) {
                    return snap.getName().endsWith(RtaWriter.SNAP_SUFFIX);
                }
            });
            // On a failed listing this returns null and caches nothing, so the next call tries the
            // folder again.
            if (csvList == null) {
                return null;
            }
            LOG.debug("getScanSummary() found: " + csvList.length + " Files");
            
            scanList = new RtaScanSummary(csvList);
            Collections.sort(scanList, comp);
        }
        
        LOG.debug("getScanSummary() contains " + scanList.size() + " elements");
        return scanList;
    }

    @Override
    public File getUploadFile() throws IOException {
        // Builds a new temporary zip of the folder on every call.
        return new RtaArchive(this.activityBase).createArchiveFile();
    }

}
