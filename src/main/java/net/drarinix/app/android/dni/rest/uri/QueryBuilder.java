package net.drarinix.app.android.dni.rest.uri;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.drarinix.app.android.dni.rt.UrlEncoder;
import net.drarinix.app.android.log.LoggerFactory;

import org.slf4j.Logger;

/**
 * Utility Class for creating a URI Query and working on exsting Query's.
 */
public final class QueryBuilder {

	private static final String QUERY_DELIM = "&";
	private static final String VALUE_DELIM = "=";
	private static final Logger LOG = LoggerFactory.logger();

	private final URI uri;
	private Map<String, Set<String>> query;

	public static QueryBuilder fromUri(URI uri) {
		return new QueryBuilder(uri);
	}

	private QueryBuilder(URI uri) {
		this.uri = uri;
		query = parseQuery(uri.getRawQuery());
	}

	/**
	 * "a=1&a=2&b&=x" gives {a=[1, 2], b=[""]}. The pair with an empty key is dropped. Splitting
	 * with limit 2 keeps later "=" in the value, so "k=a=b" gives the value "a=b". The raw query
	 * is split first and each key and value decoded after, so "k=a%26b" gives the value "a&b".
	 */
	private Map<String, Set<String>> parseQuery(String query) {
		Map<String, Set<String>> map = new HashMap<String, Set<String>>();
		if (query != null) {
			for (String part : query.split(QUERY_DELIM)) {
				String[] split = part.split(VALUE_DELIM, 2);
				String key = decode(split[0]);
				String value = split.length > 1 ? decode(split[1]) : "";
				if (key.length() > 0) {
					// the query field is not yet assigned here, so fill the local map
					Set<String> values = map.get(key);
					if (values == null) {
						values = new HashSet<String>();
						map.put(key, values);
					}
					values.add(value);
				}
			}
		}
		return map;
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			throw new AssertionError("Charset UTF-8 not supported");
		}
	}

	/**
	 * With clear set, earlier values of the key are replaced; otherwise the value is added. Values
	 * are a Set, so a repeated value is stored once.
	 */
	private void multiPut(String key, String value, boolean clear) {
		Set<String> values = query.get(key);
		if (values == null) {
			values = new HashSet<String>();
			query.put(key, values);
		} else if (clear) {
			values.clear();
		}
		values.add(value);
	}

	public QueryBuilder set(String key, String value) {
		multiPut(key, value, true);
		return this;
	}

	public QueryBuilder add(String key, String value) {
		multiPut(key, value, false);
		return this;
	}

	/**
	 * Only the key's presence is checked, so an existing key keeps all its values.
	 */
	public QueryBuilder setIfAbsent(String key, String value) {
		if (!query.containsKey(key)) {
			multiPut(key, value, true);
		}
		return this;
	}

	public boolean contains(String key) {
		return query.containsKey(key);
	}

	/**
	 * Never returns null. An absent key gives an empty set, and a present key gives a read-only
	 * view of the stored values.
	 */
	public Set<String> get(String key) {
		Set<String> values = query.get(key);
		if (values != null) {
			values = Collections.unmodifiableSet(values);
		} else {
			values = Collections.emptySet();
		}
		return values;
	}

	/**
	 * HashMap and HashSet define no order, so the order of pairs may differ between calls. A key
	 * read without "=" is written back as "b=".
	 */
	public String toQueryString() {
		try {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, Set<String>> entry : query.entrySet()) {
				String key = entry.getKey();
				if (key.length() > 0) {
					key = UrlEncoder.encode(key, "UTF-8");
					for (String value : entry.getValue()) {
						value = UrlEncoder.encode(value, "UTF-8");
						sb.append(key).append(VALUE_DELIM).append(value);
						sb.append(QUERY_DELIM);
					}
				}
			}
			int len = sb.length();
			int qdlen = QUERY_DELIM.length();
			// Anything appended ends with "&", so a non-empty builder always ends in the
			// delimiter. An empty map yields "".
			if (len > 0) {
				sb.setLength(len - qdlen);

			}
			return sb.toString();
		} catch (UnsupportedEncodingException ex) {
			LOG.error("Charset UTF-8 not supported", ex);
			throw new AssertionError("Charset UTF-8 not supported");
		}
	}

	public URI toUri() {
		String queryString = toQueryString();
		try {
			// The query is already encoded, so it is appended raw; the constructor would quote
			// its "%" again.
			URI base = new URI(uri.getScheme(), uri.getUserInfo(), uri.getHost(),
					uri.getPort(), uri.getPath(), null, null);
			return new URI(base + "?" + queryString
					+ (uri.getRawFragment() != null ? "#" + uri.getRawFragment() : ""));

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
