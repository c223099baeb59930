/*
 * Summary read from one properties file. The _created key gives the creation timestamp, every key
 * matching a Keyfigure type code becomes a keyfigure, and other keys are ignored.
 */
package net.drarinix.app.android.persistence.impl.rta;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.Keyfigure;
import net.drarinix.app.android.model.Summary;

import org.slf4j.Logger;

public class RtaSummary extends Summary {

  private final static Logger LOG = LoggerFactory.logger();

  /**
   * Stays -42 when the file is unreadable or has no _created key.
   */
  private long creationTimestamp = -42;

  public RtaSummary(final File summaryFile) {
    if (summaryFile.canRead()) {
      try {
        final Properties props = new Properties();
        final FileInputStream fis = new FileInputStream(summaryFile);
        try {
          props.load(fis);
        } finally {
          fis.close();
        }
        for (final Object k : props.keySet()) {
          final String key = (String) k;
          if (key.equals("_created")) {
            this.creationTimestamp = Long.parseLong(props.getProperty(key));
            continue;
          }
          final Keyfigure.Type type = Keyfigure.Type.forCode(key);
          if (type != null) {
            // Decimal commas become points, so "12,5" is read as 12.5. A value that still fails to
            // parse throws NumberFormatException, which is not caught.
            final double value = Double.parseDouble(props.getProperty(key).replaceAll(",", "."));
            final Keyfigure kf = new Keyfigure(type, value);
            this.keyfigures.put(type, kf);
          }
        }
      } catch (final IOException ex) {
        LOG.error("Could not read Summary Data", ex);
      }
    } else {
      final String msg = "Summary file does not exist or is not readable. " + summaryFile.getAbsolutePath();
      LOG.error(msg);
    }
  }

  @Override
  public long getCreationTimestamp() {
    return this.creationTimestamp;
  }

}
