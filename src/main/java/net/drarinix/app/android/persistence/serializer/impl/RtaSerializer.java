/*
 * Turns model objects into byte arrays for storage. A snapshot becomes UTF-8 CSV: a header of
 * keyfigure codes, then one row per scan, in the snapshot's scan order. Summaries, marks and
 * metadata become java.util.Properties text through Properties.store, which writes ISO-8859-1 with
 * escapes. Numbers are formatted with Locale.US, so decimals always use a dot whatever the device
 * locale is. The class keeps no state between calls apart from the fixed charset and locale.
 */
package net.drarinix.app.android.persistence.serializer.impl;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Set;

import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.Keyfigure;
import net.drarinix.app.android.model.Mark;
import net.drarinix.app.android.model.Metadata;
import net.drarinix.app.android.model.Scan;
import net.drarinix.app.android.model.Snapshot;
import net.drarinix.app.android.model.Summary;
import net.drarinix.app.android.persistence.serializer.MarkSerializer;
import net.drarinix.app.android.persistence.serializer.MetadataSerializer;
import net.drarinix.app.android.persistence.serializer.SnapshotSerializer;

import org.slf4j.Logger;

public final class RtaSerializer implements SnapshotSerializer, MarkSerializer, MetadataSerializer {

    /**
     * Property keys written by serialize(Mark); a reader of the mark files has to use the same
     * strings.
     */
    public static final String MARK_KEY_CREATOR = "creator";
    public static final String MARK_KEY_SYSTEM_TIMESTAMP = "systemTimestamp";
    public static final String MARK_KEY_TIMESTAMP = "timestamp";
    public static final String MARK_KEY_COMMENT = "comment";
    public static final String MARK_KEY_IS_SYSTEM = "system";
    public static final String MARK_KEY_PREFIX_TAG = "tag.";

    /**
     * Written in a CSV cell when a scan lacks a keyfigure or its value is NaN or infinite, so
     * every row keeps the same column count as the header.
     */
    public static final String NOVAL = "noval";
    public static final String CSV_DELIMITER = ",";
    public static final String CSV_LF = "\r\n";

    private static final Logger LOG = LoggerFactory.logger();

    private Charset drarinixCharset = Charset.forName("UTF-8");
    /**
     * A fixed US locale keeps "%f" output parseable: 1.5 becomes "1.500000", never "1,500000".
     */
    private Locale dataLocale = Locale.US;

    /** serialize a Summary */
    public byte[] serialize(Summary summary) throws IOException {
        Properties summaryProps = new Properties();

        // add keyfigures
        for (Keyfigure kf : summary.getKeyfigures()) {
            String name = kf.getType().getCode();
            // "%f" always gives six decimal places, so precision beyond that is rounded away.
            String value = String.format(dataLocale, "%f", Double.valueOf(kf.getValue()));

            summaryProps.put(name, value);
        }

        // add creation timestamp
        String creationString = String.format(dataLocale, "%d", Long.valueOf(summary.getCreationTimestamp()));
        // The leading underscore keeps this key apart from the keyfigure codes stored in the same
        // properties.
        summaryProps.put("_created", creationString);

        // store and create byte-array
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        summaryProps.store(baos, null);

        // thats it
        return baos.toByteArray();
    }

    @Override
    public byte[] serialize(Snapshot snap) throws IOException {
        if (snap == null) {
            throw new IllegalArgumentException("snap is null");
        }

        // create type order
        Set<Keyfigure.Type> allTypes = snap.getContainedTypes();
        // The column order is fixed here once and reused for every row, so each cell lines up with
        // its header. TIMESTAMP always comes first, even if no scan contains it.
        List<Keyfigure.Type> typeOrder = new ArrayList<Keyfigure.Type>(allTypes.size());
        // timestamp shall be first
        typeOrder.add(Keyfigure.Type.TIMESTAMP);
        // create header line for csv;
        StringBuilder sb = new StringBuilder();
        sb.append(Keyfigure.Type.TIMESTAMP.getCode());

        for (Keyfigure.Type type : allTypes) {
            if (!Keyfigure.Type.TIMESTAMP.equals(type)) {
                typeOrder.add(type);
                // Always true, because the TIMESTAMP code is already in the builder, so every
                // later code gets a leading comma.
                if (sb.length() > 0) {
                    sb.append(CSV_DELIMITER);
                }
                sb.append(type.getCode());
            }
        }
        sb.append(CSV_LF);

        // create stamp lines for csv
        for (Scan scan : snap.getScans()) {
            // for each keyfigure-type
            for (Keyfigure.Type type : typeOrder) {
                // get the scans keyfigure from current type
                Keyfigure kf = scan.getKeyfigure(type);
                // A scan without this type gets NOVAL; for example, a header "timestamp,a,b" with
                // a scan holding only a becomes "12345,0.500000,noval".
                if (kf != null) {
                    // and write it as string:
                    double value = kf.getValue();
                    if (Double.isNaN(value) || Double.isInfinite(value)) {
                        sb.append(NOVAL);
                    } else {
                        String formatted;
                        // Timestamps are cast to long and printed without decimals: 12345.0 is
                        // written as "12345".
                        if (kf.getType() == Keyfigure.Type.TIMESTAMP) {
                            // as long!
                            formatted = String.format(dataLocale, "%d", (long) value);
                        } else {
                            formatted = String.format(dataLocale, "%f", value);
                        }
                        sb.append(formatted);
                    }
                } else {
                    // or NOVAL if current type is not present on current scan
                    sb.append(NOVAL);
                }
                // Each cell is followed by a delimiter, and the last one is cut off below.
                // typeOrder is never empty, so there is always one to cut.
                sb.append(CSV_DELIMITER);
            }
            sb.setLength(sb.length() - CSV_DELIMITER.length());
            sb.append(CSV_LF);
        }
        String result = sb.toString();
        // An empty scan list yields the header line alone.
        return result.getBytes(drarinixCharset.name());
    }

    @Override
    public byte[] serialize(Mark mark) throws IOException {
        Properties props = new Properties();

        // add timestamp
        long ts = mark.getTimestamp();
        // Both keys get the same mark timestamp.
        props.put(MARK_KEY_SYSTEM_TIMESTAMP, String.format(dataLocale, "%d", Long.valueOf(ts)));
        props.put(MARK_KEY_TIMESTAMP, String.format(dataLocale, "%d", Long.valueOf(ts)));

        // store is-system-flag
        props.put(MARK_KEY_IS_SYSTEM, String.valueOf(mark.isSystem()));
        // store user-that-set-mark
        String creator = mark.getCreator();
        // Properties rejects null values, so a mark needs a non-null creator and a non-null
        // semantic tag.
        props.put(MARK_KEY_CREATOR, creator);

        String comment = mark.getComment();
        if (comment != null) {
            props.put(MARK_KEY_COMMENT, comment);
        }

        // now all tags
        int tagNumber = 0;
        // first of all semantic tag
        String firstTag = mark.getSemanticTag();
        // The semantic tag is always stored as "tag.0", and user tags follow as "tag.1", "tag.2"
        // and so on, in list order.
        props.put(MARK_KEY_PREFIX_TAG + tagNumber, firstTag);
        tagNumber++;
        // .. then user tags (if given)
        List<String> userTags = mark.getUserTags();
        if (userTags != null) {
            for (String userTag : userTags) {
                props.put(MARK_KEY_PREFIX_TAG + tagNumber, userTag);
                tagNumber++;
            }
        }

        // store and create byte-array
        ByteArrayOutputStream baos = new ByteArrayOutputStream(props.size() * 10);
        props.store(baos, null);
        baos.close();
        // thats it
        return baos.toByteArray();
    }

    @Override
    public byte[] serialize(Metadata meta) throws IOException {
        Properties props = new Properties();
        // The map entries are copied as they are, so keys and values must be non-null for
        // Properties.
        props.putAll(meta.getData());
        ByteArrayOutputStream baos = new ByteArrayOutputStream(props.size() * 10);
        props.store(baos, null);
        baos.close();
        // thats it
        return baos.toByteArray();
    }
}
