/*
 * Metadata read from one properties file, with every key and value pair copied as a string into
 * the inherited data map.
 */
package net.drarinix.app.android.persistence.impl.rta;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Properties;

import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.Metadata;

import org.slf4j.Logger;

final class RtaMetadata extends Metadata {
  private final static Logger LOG = LoggerFactory.logger();

  public RtaMetadata(final File metadataFile) {
    
    // A missing or unreadable file, or a read error, is only logged, and no entries are added to
    // data.
    if (metadataFile.canRead()) {
      try {
        final Properties props = new Properties();
        final FileInputStream fis = new FileInputStream(metadataFile);
        try {
          props.load(fis);
        } finally {
          fis.close();
        }
        for (final Map.Entry<Object, Object> entry : props.entrySet()) {
          final String key = (String) entry.getKey();
          final String value = (String) entry.getValue();
          data.put(key, value);
        }
      } catch (final IOException ex) {
        LOG.error("IOException while reading metadata from file", ex);
      }
    } else {
      final String msg = "Metadata file does not exist or is not readable. " + metadataFile.getAbsolutePath();
      LOG.error(msg);
    }
  }
  
  /**
   * Does nothing here, so the entries keep the raw strings copied above.
   */
  @Override
  protected void refineData() {
  }
}
