/*
 * Builds a GPX 1.1 XML document as text and packs it into a zip file. Waypoints and routes are
 * rendered to strings when they are added, so later changes to a WPT or RTE do not reach the
 * output. toString joins the header, the opening gpx tag, the metadata, all routes, then all
 * waypoints and the closing tag. The static helpers render single tab-indented elements that
 * callers attach to points through add. CREATOR and the singleton instance are static and
 * overwritten by every constructor call, so the creator attribute and the zip name follow the most
 * recently created writer.
 */
package net.drarinix.app.android.gpx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes GPX file format.
 */
public class GPXWriter {

	private static final String TAG = GPXWriter.class.getName();
	/**
	 * Appended after every element, so the line endings in the output depend on the platform.
	 */
	private static final String LINESEPARATOR = System.getProperty("line.separator");
	private static final String VERSION = "1.1";

	private static Locale locale = Locale.US;
	/**
	 * Date and time are formatted by separate UTC formatters, and getTime joins the two results.
	 */
	private static SimpleDateFormat sdf_date = new SimpleDateFormat("yyyy-MM-dd", locale);
	private static SimpleDateFormat sdf_time = new SimpleDateFormat("HH:mm:ss", locale);
	static {
		sdf_date.setTimeZone(TimeZone.getTimeZone("UTC"));
		sdf_time.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	private static String CREATOR;
	private static GPXWriter instance = null;

	/**
	 * Reused by copyStream for each read of up to 4096 bytes; each instance has its own buffer.
	 */
	private final byte[] BUFFER = new byte[4096];
	/**
	 * These lists hold XML fragments that are already rendered, not the point objects.
	 */
	private final ArrayList<String> wptList;
	private final ArrayList<String> rteList;

	/**
	 * Holds a rendered name element built from the creator string, which getMetaData writes inside
	 * metadata.
	 */
	private String filename;
	private String author;
	private String description;

	private GPXWriter(String creator) {

		wptList = new ArrayList<String>();
		rteList = new ArrayList<String>();
		this.filename = getName(creator);
		CREATOR = creator;
	}

	/**
	 * Creates a writer with the default creator only when none exists yet. Otherwise it returns
	 * the shared writer with whatever content that writer already holds.
	 */
	public static GPXWriter getInstance() {

		if(instance == null) {
			return newInstance("Drarinix-GPX");
		} else {
			return instance;
		}
	}

	/**
	 * Replaces the shared instance and CREATOR. getInstance then finds a non-null instance and
	 * returns this new writer.
	 */
	public static GPXWriter newInstance(String creator) {

		instance = new GPXWriter(creator);

		return getInstance();
	}

	public void addWPT(WPT wpt) {

		this.wptList.add(wpt.toString());
	}

	public void addRTE(RTE rte) {

		this.rteList.add(rte.toString());
	}

	/**
	 * Only waypoints are cleared; routes already added stay in the document.
	 */
	public void clearWPTList() {

		this.wptList.clear();
	}

	public void setMetaAuthor(String author) {

		// A null argument is ignored and leaves any earlier author in place.
		if(author != null) {
			StringBuffer bf = new StringBuffer();
			bf.append("	<author>")
			.append(author)
			.append("</author>").append(LINESEPARATOR);

			this.author = bf.toString();
		}		
	}

	public void setMetaDesc(String description) {

		if(description != null) {
			this.description = GPXWriter.getDesc(description);
		}
	}

	/**
	 * The constructor always sets filename to a rendered string, so the empty-string branch is
	 * reached only if filename is null.
	 */
	public String getMetaData() {

		StringBuffer bf = new StringBuffer();

		bf.append("	<metadata>").append(LINESEPARATOR);

		if(filename != null) {
			bf.append(this.filename);

			if(author != null) {
				bf.append(this.author);
			}
			if(description != null) {
				bf.append(this.description);
			}

			bf.append("	</metadata>").append(LINESEPARATOR);

			return bf.toString();
		} else {
			return "";
		}
	}

	/**
	 * Returns the complete GPX document.
	 * @return String content
	 */
	@Override
	public String toString() {

		StringBuffer bf = new StringBuffer();

		bf.append(GPXWriter.getHeader())
		.append(GPXWriter.getSchemaStart())
		.append(getMetaData());

		for (String s : rteList) {
			bf.append(s);
		}
		for (String s : wptList) {
			bf.append(s);
		}
		bf.append(GPXWriter.getSchemaEnd());

		return bf.toString();
	}


	/**
	 * Writes this writer's document to a temp .gpx file, then zips it as
	 * dir/CREATOR+millis.zip. For example, creator "Foo" at 1400000000000 ms gives
	 * "Foo1400000000000.zip". Returns null on IOException. mkdir creates only the last directory
	 * level.
	 */
	public File getFile(File storage, String pathToSave) {

		String gpx = toString();

		File zip = null;

		File dir = new File(storage, pathToSave);
		if(!dir.exists())
			dir.mkdir();
		try {
			FileOutputStream fos;

			zip = new File(dir, CREATOR + System.currentTimeMillis() + ".zip");
			// createTempFile puts the file in the default temp directory. If CREATOR has fewer
			// than three characters it throws IllegalArgumentException, which the catch below does
			// not handle.
			final File temp = File.createTempFile(CREATOR, ".gpx");

			fos = new FileOutputStream(zip);
			ZipOutputStream zos = new ZipOutputStream(fos);

			FileWriter w = new FileWriter(temp);
			w.write(gpx);
			w.flush();
			w.close();

			// The entry is named after the temp file, so it carries createTempFile's generated
			// name plus .gpx rather than the zip's timestamp.
			ZipEntry ze = new ZipEntry(temp.getName());
			zos.putNextEntry(ze);

			FileInputStream fi;
			fi = new FileInputStream(temp);

			copyStream(fi, zos);

			fi.close();
			// Closing the zip stream finishes the archive and also closes fos. The temp file is
			// removed only after its bytes have been copied.
			zos.close();
			temp.delete();

		} catch (IOException e1) {
			// An IOException from the temp file, the zip or the copy makes the method return null.
			System.err.println("Error: could not write to file");
			zip = null;
		}

		return zip;
	}    


	private void copyStream(InputStream input, OutputStream out) throws IOException {
	    
		// Copies until read returns -1. A read of 0 bytes writes nothing, and the loop goes on.
		while (true) {
			int bytesRead = input.read(BUFFER);
			if (bytesRead < 0) {
				break;
			}
			out.write(BUFFER, 0, bytesRead);
		}
	}

	public static String getHeader() {

		StringBuffer bf = new StringBuffer();

		bf.append("<?xml")
		.append(" version=\"1.0\"")
		.append(" encoding=\"UTF-8\"")
		.append(" standalone=\"no\"?>").append(LINESEPARATOR);

		return bf.toString();
	}

	public static String getSchemaStart() {

		StringBuffer bf = new StringBuffer();
		bf.append("<gpx ")
		.append("xmlns=\"http://www.topografix.com/GPX/1/1\"")
		.append(" creator=\"" + CREATOR + "\"")
		.append(" version=\"" + VERSION + "\"")
		.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
		.append(" xsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\">")
		.append(LINESEPARATOR);

		return bf.toString();
	}

	public static String getSchemaEnd() {

		StringBuffer bf = new StringBuffer();
		// No line separator follows, so the document ends without a trailing newline.
		bf.append("</gpx>");

		return bf.toString();
	}

	/**
	 * Each element helper wraps its value in a tab-indented tag followed by a line separator. A
	 * null Integer or String prints as the text null.
	 */
	public static String getEle(Integer height) {

		StringBuffer bf = new StringBuffer();
		bf.append("	<ele>").append(height).append("</ele>").append(LINESEPARATOR);

		return bf.toString();		
	}	

	/**
	 * Date and time are formatted separately in UTC and joined with T and Z, so 0 ms gives
	 * 1970-01-01T00:00:00Z.
	 */
	public static String getTime(long timeInMillis) {

		StringBuffer bf = new StringBuffer();

		Date date = new Date(timeInMillis);

		bf.append("	<time>")
		.append(sdf_date.format(date))
		.append("T")
		.append(sdf_time.format(date))
		.append("Z")
		.append("</time>").append(LINESEPARATOR);

		return bf.toString();		
	}

	public static String getGeoidheight(Integer geoidheight) {

		StringBuffer bf = new StringBuffer();
		bf.append("	<geoidheight>").append(geoidheight).append("</geoidheight>").append(LINESEPARATOR);

		return bf.toString();		
	}

	public static String getName(String name) {

		StringBuffer bf = new StringBuffer();
		bf.append("	<name>").append(name).append("</name>").append(LINESEPARATOR);

		return bf.toString();		
	}

	public static String getCmt(String comment) {

		StringBuffer bf = new StringBuffer();
		bf.append("	<cmt>").append(comment).append("</cmt>").append(LINESEPARATOR);

		return bf.toString();
	}

	public static String getDesc(String desc) {

		StringBuffer bf = new StringBuffer();
		bf.append("	<desc>").append(desc).append("</desc>").append(LINESEPARATOR);

		return bf.toString();
	}

	public static String getSrc(String src) {

		StringBuffer bf = new StringBuffer();
		bf.append("	<src>").append(src).append("</src>").append(LINESEPARATOR);

		return bf.toString();
	}

	public static String getSym(String sym) {

		StringBuffer bf = new StringBuffer();
		bf.append("	<sym>").append(sym).append("</sym>").append(LINESEPARATOR);

		return bf.toString();
	}

	public static String getType(String type) {

		StringBuffer bf = new StringBuffer();
		bf.append("	<type>").append(type).append("</type>").append(LINESEPARATOR);

		return bf.toString();
	}

	/**
	 * Writes the enum's code, so _3D gives <fix>3d</fix>. A null type throws NullPointerException.
	 */
	public static String getFixType(Type type) {

		StringBuffer bf = new StringBuffer();
		bf.append("	<fix>").append(type.getCode()).append("</fix>").append(LINESEPARATOR);

		return bf.toString();
	}

	public static String getHdop(Integer hdop) {

		StringBuffer bf = new StringBuffer();
		bf.append("	<hdop>").append(hdop).append("</hdop>").append(LINESEPARATOR);

		return bf.toString();
	}

	public static String getVdop(Integer vdop) {

		StringBuffer bf = new StringBuffer();
		bf.append("	<vdop>").append(vdop).append("</vdop>").append(LINESEPARATOR);

		return bf.toString();
	}

	public static String getPdop(Integer pdop) {

		StringBuffer bf = new StringBuffer();
		bf.append("	<pdop>").append(pdop).append("</pdop>").append(LINESEPARATOR);

		return bf.toString();
	}


	/**
	 * Holds coordinates plus the rendered child elements passed to add. toString writes the
	 * children directly after the opening tag, with no line break between them.
	 */
	public static class WPT {

		protected Double lat;
		protected Double lon;
		protected ArrayList<String> includes;

		public WPT(Double lat, Double lon) {

			this.includes = new ArrayList<String>();
			this.lat = lat;
			this.lon = lon;
		}

		/**
		 * Returns the live list, so callers can change it directly.
		 */
		public ArrayList<String> add(String include) {

			this.includes.add(include);

			return includes;
		}

		@Override
		public String toString() {
			StringBuilder bf = new StringBuilder();

			bf.append("	<wpt ").append("lat=\"")
			.append(this.lat.toString() + "\" ")
			.append("lon=\"")
			.append(this.lon.toString() + "\">");

			for (String include : includes) {
				bf.append(include);
			}

			bf.append("	</wpt>").append(LINESEPARATOR);

			return bf.toString();        
		}
	}

	/**
	 * Holds the same data as WPT but renders it as rtept. It breaks the line after the opening tag
	 * and adds one more tab to every child, so getTime output ends up two tabs deep.
	 */
	public static class RTEPT extends WPT {

		public RTEPT(Double lat, Double lon) {

			super(lat, lon);
		}

		@Override
		public String toString() {
			StringBuilder bf = new StringBuilder();

			bf.append("	<rtept ").append("lat=\"")
			.append(this.lat.toString() + "\" ")
			.append("lon=\"")
			.append(this.lon.toString() + "\">")
			.append(LINESEPARATOR);

			for (String include : includes) {
				bf.append("	" + include);
			}

			bf.append("	</rtept>").append(LINESEPARATOR);

			return bf.toString();        
		}
	}

	/**
	 * Keeps RTEPT objects and renders them only in toString, which GPXWriter.addRTE calls straight
	 * away.
	 */
	public static class RTE {

		private ArrayList<RTEPT> rteptList;

		public RTE() {

			this.rteptList = new ArrayList<RTEPT>();
		}

		/**
		 * Returns the live point list rather than a copy.
		 */
		public ArrayList<RTEPT> add(RTEPT rtept) {

			rteptList.add(rtept);

			return rteptList;
		}

		@Override
		public String toString() {
			StringBuilder bf = new StringBuilder();
			bf.append("	<rte>").append(LINESEPARATOR);
			for (RTEPT include : rteptList) {
				bf.append(include.toString());
			}
			bf.append("	</rte>").append(LINESEPARATOR);

			return bf.toString();
		}
	}


	/**
	 * The codes are the values that the GPX fix element accepts.
	 */
	public enum Type {

		NONE ("none"),
		_2D ("2d"),
		_3D ("3d"),
		DGPS ("dgps"),
		PPS ("pps");

		private String code;

		private Type(String code) {
			this.code = code;
		}

		public String getCode() {
			return code;
		}
	}
}
