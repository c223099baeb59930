/*
 * Turns scan CSV files into a list of Scan objects sorted by ScanComparator. Each file is read
 * whole and converted by linesToScans, and then its lines are cleared, so headers and rows never
 * mix across files. Unreadable files and files that fail to read are skipped, the latter with a
 * log entry.
 */
package net.drarinix.app.android.persistence.impl.rta;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.model.Keyfigure;
import net.drarinix.app.android.model.Scan;
import net.drarinix.app.android.persistence.impl.rta.util.ScanComparator;
import net.drarinix.app.android.persistence.serializer.impl.RtaSerializer;

import org.slf4j.Logger;

public class RtaScanSummary extends ArrayList<Scan> {

  private static final long serialVersionUID = -3088884915688934472L;
  private final static Logger LOG = LoggerFactory.logger();

  public RtaScanSummary(final File[] csv) {

    // A null array, as from a failed listing, leaves the list empty.
    if (csv != null) {
      final List<String> readLines = new ArrayList<String>();
      for (final File f : csv) {
        final boolean canRead = f.canRead();
        try {
          if (!canRead) {
            continue;
          }

          final FileInputStream fis = new FileInputStream(f);
          final DataInputStream in = new DataInputStream(fis);
          // Decodes with the platform default charset.
          final BufferedReader br = new BufferedReader(new InputStreamReader(in));

          String strLine;
          // Read File Line By Line
          try {
            while ((strLine = br.readLine()) != null) {
              readLines.add(strLine);
            }
          } finally {
            // Close the input stream
            in.close();
          }

          // Convert File Lines to Scans
          linesToScans(readLines);
          readLines.clear();

        } catch (final IOException e) {
          LOG.error("Error: Couldn't read Scans");
          // Lines already read from a failed file are dropped, not converted.
          readLines.clear();
        }
      }
      Collections.sort(this, new ScanComparator());
    } else {
      LOG.debug("Scans not available");
    }
  }

  /**
   * The header is the first line containing the timestamp code, and every later line containing
   * that code is skipped as well. Every other line becomes a scan only if it splits into as many
   * fields as the header. A file with no such header line contributes no scans.
   */
  private void linesToScans(final List<String> list) {

    // get header
    String[] headerList = null;
    boolean containsHeader = false;
    for (final String s : list) {
      containsHeader = s.contains(Keyfigure.Type.TIMESTAMP.getCode());
      if (containsHeader) {
        headerList = s.split(RtaSerializer.CSV_DELIMITER);
        break;
      }
    }

    // convert all lines except the header to scans
    if (containsHeader) {
      for (int i = 0; i < list.size(); i++) {

        final String val = list.get(i);

        if (!val.contains(Keyfigure.Type.TIMESTAMP.getCode())) {
          final String splitval[] = val.split(RtaSerializer.CSV_DELIMITER);
          // check: header has the same length as
          // values
          if (headerList.length == splitval.length) {
            final Scan scan = new Scan();
            // add keyfigures to scan
            for (int j = 0; j < headerList.length; j++) {
              final String headerAsString = headerList[j];
              // A header code with no matching type gives null, so that column is left out of
              // every scan.
              final Keyfigure.Type headerType = Keyfigure.Type.forCode(headerAsString);
              final String valAsString = splitval[j];

              // NOVAL means a missing value, and that column is left out of the scan.
              if (!valAsString.equals(RtaSerializer.NOVAL)) {

                // A non-numeric cell other than NOVAL throws NumberFormatException, which is not
                // caught and ends the constructor.
                final Double parseVal = Double.parseDouble(valAsString);

                // NaN cells are skipped, so a scan holds only the columns with real numbers.
                if (headerType != null && !parseVal.isNaN()) {
                  final Keyfigure kf = new Keyfigure(headerType, parseVal);
                  scan.addKeyfigure(kf);
                }
              }
            }
            // add to list
            this.add(scan);
          }
        }
      }
    }
  }
}
