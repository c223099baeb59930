/*
 * Builds a map from mark timestamp to mark by reading each given mark file as a Java properties
 * file. Only the timestamp and creator values reach the stored ManualMark.
 */
package net.drarinix.app.android.persistence.impl.rta;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.Mark;
import net.drarinix.app.android.model.marks.user.ManualMark;
import net.drarinix.app.android.persistence.serializer.impl.RtaSerializer;

import org.slf4j.Logger;

public class RtaMarkSummary extends HashMap<Long, Mark> {

  private static final long serialVersionUID = -4724278008371650446L;
  private final static Logger LOG = LoggerFactory.logger();
  
  public RtaMarkSummary(final File[] files) {
    // An unreadable file is logged and skipped, and an IOException on one file is logged before
    // the loop moves on to the next.
    for (final File f : files) {
      if (f.canRead()) {
        try {
          // Stays 0 when the file has no usable timestamp key, so such marks are stored under key
          // 0.
          long timestamp = 0;
          String creator = null;
          final List<String> preftags = new ArrayList<String>();

          final Properties props = new Properties();
          final FileInputStream fis = new FileInputStream(f);
          try {
            props.load(fis);
          } finally {
            fis.close();
          }
          for ( final Map.Entry<Object,Object> k : props.entrySet()) {
            final String key = (String) k.getKey();
            final String value = (String) k.getValue();
            // empty values are skipped
            if (value == null || value.equals("")) {
              continue;
            }
            if (key.equals(RtaSerializer.MARK_KEY_TIMESTAMP)) {
              // A value that is not a whole number throws NumberFormatException, which is not
              // caught here and ends the whole constructor.
              timestamp = Long.parseLong(value);
            } else if (key.equals(RtaSerializer.MARK_KEY_COMMENT)) {
              // Mark not parsed yet!
              continue;
            } else if (key.equals(RtaSerializer.MARK_KEY_CREATOR)) {
              creator = value;
            } else if (key.startsWith(RtaSerializer.MARK_KEY_PREFIX_TAG)) {
              // Mark not parsed yet!
              preftags.add(value);
            } else if (key.equals(RtaSerializer.MARK_KEY_IS_SYSTEM)) {
              // Mark not parsed yet!
              Boolean.getBoolean(value);
            } else if (key.equals(RtaSerializer.MARK_KEY_SYSTEM_TIMESTAMP)) {
              // Mark not parsed yet!
              Long.parseLong(value);
            }
          }
          // Every readable file yields a ManualMark. Because the map is keyed by timestamp, a
          // later file with the same timestamp replaces an earlier one, and which one wins follows
          // the listing order.
          final Mark mark = new ManualMark(timestamp, creator);
          put(timestamp, mark);

        } catch (final IOException ex) {
          LOG.error("Could not read Mark Data", ex);
        }
      } else {
        final String msg = "Mark file does not exist or is not readable. " + f.getAbsolutePath();
        LOG.error(msg);
      }
    }
  }
}
