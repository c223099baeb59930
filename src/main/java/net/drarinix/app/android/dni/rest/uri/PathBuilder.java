/*
 * Splits a URI's path into a mutable list of non-empty segments, lets callers remove trailing
 * segments or add new ones, and rebuilds either an encoded path string or a whole URI. The path is
 * parsed once, when the builder is created. goUp and append change that same list and return the
 * builder, so calls can be chained. toUri builds the path through toPathString and copies scheme,
 * user info, host, port, query and fragment from the original URI.
 */
package net.drarinix.app.android.dni.rest.uri;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.LinkedList;
import java.util.List;

import net.drarinix.app.android.dni.rt.UrlEncoder;
import net.drarinix.app.android.log.LoggerFactory;

import org.slf4j.Logger;

/**
 * Utility Class for creating URI Path(SEGMENTs) and working on existing paths.
 */
public final class PathBuilder {

	public static Logger LOG = LoggerFactory.logger();

	private static final String PATH_DELIM = "/";

	private final List<String> path;
	private final URI uri;

	public static PathBuilder fromUri(URI uri) {
		return new PathBuilder(uri);
	}

	private PathBuilder(URI uri) {
		this.uri = uri;
		path = parsePath(uri.getPath());
	}
	private List<String> parsePath(String string) {
		List<String> path = new LinkedList<String>();
		// Empty parts are dropped, so "//a//b/" and "a/b" both give [a, b].
		for (String part : string.split(PATH_DELIM)) {
			if (part.length() > 0) {
				path.add(part);
			}
		}
		return path;
	}

	public PathBuilder goUp() {
		return goUp(1);
	}

	public PathBuilder goUp(int count) {
		int size = path.size();
		// The loop also stops when the list is empty, so goUp(5) on [a, b] leaves [] and a zero or
		// negative count changes nothing.
		for (; count > 0 && size > 0; --count, --size) {
			path.remove(size - 1);
		}
		return this;
	}

	public PathBuilder append(String path) {
		// The argument is split like a parsed path, so append("x/y") adds two segments rather than
		// one.
		this.path.addAll(parsePath(path));
		return this;
	}

	public String toPathString() {
		try {
			StringBuilder sb = new StringBuilder(PATH_DELIM);
			for (String part : path) {
				if (part.length() > 0) {
					part = UrlEncoder.encode(part, "UTF-8");
					sb.append(part).append(PATH_DELIM);
				}
			}
			int len = sb.length();
			int pdlen = PATH_DELIM.length();
			// This drops the trailing "/": [a, b] gives "/a/b/" and then "/a/b". An empty list
			// leaves only the leading "/", which is not cut, so the result is "/".
			if (len > pdlen) {
				sb.setLength(len - pdlen);
			}
			return sb.toString();
		} catch (UnsupportedEncodingException ex) {
			LOG.error("Charset UTF-8 not supported", ex);
			throw new AssertionError("Charset UTF-8 not supported");
		}
	}

	public URI toUri() {
		String pathString = toPathString();
		try {
			return new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(),
					uri.getPort(), pathString, uri.getQuery(), uri.getFragment());
		} catch (URISyntaxException ex) {
			LOG.error(
					"URI Syntax error while bulding new URI. This should not be possible by definition",
					ex);
			throw new IllegalStateException(
					"URI Syntax error while bulding new URI. This should not be possible by definition",
					ex);
		}
	}

}
