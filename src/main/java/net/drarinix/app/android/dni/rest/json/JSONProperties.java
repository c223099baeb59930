/*
 * Keeps properties in a flat map from dotted keys to wrapped values and converts them to and from
 * nested JSON objects. The set overloads wrap strings, numbers and booleans, single or as arrays,
 * into JSONVariant or JSONVariantList, and the typed getters cast and unwrap them again.
 * toJSONString splits each key and builds the nesting, while fromJSON keeps pending nested objects
 * with their key prefix on a stack, joins the parts back and stores each leaf through
 * determineAndSetValue.
 */
package net.drarinix.app.android.dni.rest.json;

import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.util.Pair;
import net.drarinix.app.android.util.Stack;

import org.json.simple.JSONArray;
import org.json.simple.JSONAware;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.slf4j.Logger;

/**
 * Flat map of properties whose keys express nesting by concatenating all levels
 * with {@link #KEY_DELIM}.
 * <p>
 * Values are primitive JSON <code>Objects</code> like String, Number or Boolean,
 * or flat lists of them.
 * <p>
 * On serialization the keys are split at the delimiter into nested JSON objects.
 * A value whose key is also the prefix of other keys is stored under the key
 * <code>"."</code> of the nested object. Deserialization reverses this.
 * <p>
 * Elements of type {@link JSONSafe} are not copied, so the getters return
 * the same instances that were set.
 * <p>
 * This class is also a small builder and provides several
 * <code>set</code> methods.
 * 
 * @see JSONSafe
 *
 */
public class JSONProperties implements JSONAware {
	
	private static final Logger LOG = LoggerFactory.logger();
	public static final String KEY_DELIM = ".";
	/**
	 * Quoted so that split treats the dot as a literal character rather than as the regex
	 * wildcard.
	 */
	public static final String KEY_DELIM_REGEX = Pattern.quote(KEY_DELIM);
	
	/**
	 * Keyed by the complete dotted key, so "a.b" and "a" are separate entries here even though
	 * they nest in JSON.
	 */
	private final Map<String, JSONSafe> map = new HashMap<String, JSONSafe>();
	
	// lazily initialized
	private Set<Map.Entry<String, JSONSafe>> immutableEntrySet = null;
	/**
	 * Both views wrap the live map, so they show later set and remove calls without being rebuilt.
	 */
	private Set<String> immutableKeySet = null;
	
	public JSONProperties() {
		
	}
	
	public JSONProperties(final String key, final String value) {
		set(key, value);
	}
	
	/**
	 * @return number of (complete) keys
	 */
	public int size() {
		return map.size();
	}
	
	public JSONProperties set(String key, JSONSafe value) {
		map.put(key, value);
		return this;
	}

	public JSONProperties set(String key, String value) {
		return set(key, new JSONVariant(value));
	}

	/**
	 * A call with one string picks the non-varargs overload and stores a variant; two or more
	 * strings, or an array, store a list.
	 */
	public JSONProperties set(String key, String... values) {
		return set(key, new JSONVariantList(values));
	}
	
	public JSONProperties set(String key, Number value) {
		return set(key, new JSONVariant(value));
	}
	
	public JSONProperties set(String key, Number... values) {
		return set(key, new JSONVariantList(values));
	}
	
	public JSONProperties set(String key, Boolean value) {
		return set(key, new JSONVariant(value));
	}
	
	public JSONProperties set(String key, Boolean... values) {
		return set(key, new JSONVariantList(values));
	}
	
	/**
	 * Removing a key that is not present leaves the map unchanged.
	 */
	public JSONProperties remove(final String key) {
	    map.remove(key);
	    
	    return this;
	}

	public JSONSafe get(String key) {
		return map.get(key);
	}
	
	/**
	 * Throws ClassCastException if the key holds a list; returns null if the key is absent.
	 */
	public JSONVariant getVariant(final String key) throws ClassCastException {
		return (JSONVariant) get(key);
	}
	
	public JSONVariantList getVariantList(final String key) throws ClassCastException {
		return (JSONVariantList) get(key);
	}
	
	/**
	 * Returns null when the key is absent, and also when the variant holds null.
	 */
	public String getString(final String key) throws ClassCastException {
		final JSONVariant var = getVariant(key);
		return var == null ? null : var.asString();
	}

	public Number getNumber(final String key) throws ClassCastException {
		final JSONVariant var = getVariant(key);
		return var == null ? null : var.asNumber();
	}
	
	/**
	 * Unlike getString and getNumber, a variant holding null makes asBoolean throw
	 * ClassCastException.
	 */
	public Boolean getBoolean(final String key) throws ClassCastException {
		final JSONVariant var = getVariant(key);
		return var == null ? null : var.asBoolean();
	}
	
	public boolean contains(final String key) {
		return map.containsKey(key);
	}
	
	public Set<Map.Entry<String, JSONSafe>> entrySet() {
		if (immutableEntrySet == null) {
			immutableEntrySet = Collections.unmodifiableSet(map.entrySet());
		}
		
		return immutableEntrySet;
	}
	
	public Set<String> keySet() {
		if (immutableKeySet == null) {
			immutableKeySet = Collections.unmodifiableSet(map.keySet());
		}
		
		return immutableKeySet;		
	}

	@SuppressWarnings("unchecked")
	@Override public String toJSONString() {
		// Example: entries "a"=1 and "a.b"=2 give {"a":{".":1,"b":2}} in either iteration order.
		// If "a" comes first, the plain 1 is moved under "." when "a.b" needs an object there; if
		// "a.b" comes first, 1 is added under "." of the existing object.
		final JSONObject root = new JSONObject();
		
		for (final Map.Entry<String, JSONSafe> e : entrySet()) {
			final String key = e.getKey();
			final JSONSafe value = e.getValue();
			
			// "a.b.c" gives ["a","b","c"]; every part but the last names a nested object, created
			// on demand.
			final String[] keyParts = key.split(KEY_DELIM_REGEX); 
			
			JSONObject lastObj = root;
			for (int i = 0; i < keyParts.length - 1; i++) {			
				final Object subObj = lastObj.get(keyParts[i]);
				
				final JSONObject subJSON;
				if (subObj == null) {
					subJSON = new JSONObject();
					lastObj.put(keyParts[i], subJSON);
				}
				else if (! (subObj instanceof JSONObject)) {
					// keep the existing value under "." of the new nested object
					final Object oldValue = subObj;
					subJSON = new JSONObject();					
					subJSON.put(KEY_DELIM, oldValue);
					lastObj.put(keyParts[i], subJSON);
				}
				else {
					subJSON = (JSONObject) subObj;
				}
				
				lastObj = subJSON;
			}
			
			String lastPart = keyParts[keyParts.length - 1];
			Object alreadyThere = lastObj.get(lastPart);
			
			if (alreadyThere == null) {
				lastObj.put(lastPart, value);
			}
			else {
				// A nested object already here means longer keys share this prefix, so this value
				// goes under "." beside them.
				if (alreadyThere instanceof JSONObject) {
					((JSONObject) alreadyThere).put(KEY_DELIM, value);
				}
				else {
					JSONObject newObj = new JSONObject();
					newObj.put(KEY_DELIM, value);
					lastObj.put(lastPart, newObj);
				}
			}
		}
		
		return root.toJSONString();
	}
	
	
	/**
	 * Returns null when the input cannot be read as a JSON object.
	 */
	public static JSONProperties fromJSON(final String input) {
		return fromJSON(new StringReader(input));
	}
	
	/**
	 * Deserializes JSON read from the given reader.
	 * 
	 * @return null if error or deserialized JSON
	 */
	@SuppressWarnings("unchecked")
	public static JSONProperties fromJSON(final Reader reader) {
		JSONProperties json = new JSONProperties();
		
		try {
			// A top-level array fails this cast and ends in the catch below; a null result is
			// handled next.
			JSONObject root = (JSONObject) JSONValue.parse(reader);
		
			if (root == null) {
				LOG.warn("Top element of input is not a JSON object");
				json = null;
			}
			else {
				Stack<Pair<String, JSONObject>> stack = new Stack<Pair<String,JSONObject>>();
				
				// The root starts with the empty prefix, so its own keys are stored without a
				// leading delimiter.
				stack.push(new Pair<String, JSONObject>("", root));
				
				while (! stack.isEmpty()) {
					Pair<String, JSONObject> pair = stack.pop();
					
					String prefix = pair.getFirst();
					JSONObject obj = pair.getSecond();
					
					for (final String keypart : (Set<String>) obj.keySet()) {
						final Object val = obj.get(keypart);
						
						// A "." key holds the value of the enclosing key itself, reversing
						// toJSONString: {"a":{".":1,"b":2}} yields "a"=1 and "a.b"=2.
						if (KEY_DELIM.equals(keypart)) {							
							// The boolean result is not checked, so null and unsupported values
							// are dropped with at most a log warning.
							json.determineAndSetValue(prefix, val);
							continue;
						}
							
						final String  completeKey = (prefix == "" ? keypart : prefix + KEY_DELIM + keypart); 
						
						// Nested objects are not stored themselves; they are pushed with their
						// full key as prefix and visited later.
						if (val instanceof JSONObject) {
							final JSONObject newObj = (JSONObject) val;
							final Pair<String, JSONObject> newPair = new Pair<String, JSONObject>(completeKey, newObj);
							stack.push(newPair);
						}
						else {
							json.determineAndSetValue(completeKey, val);
						}
					}
				}
			}
		}
		catch (final ClassCastException e) {
			LOG.warn("JSON Format not as expected", e);
			json = null;
		}
		
		return json;
	}
	
	/**
	 * Stores val under key as a variant or a typed list. Returns false and stores nothing for null
	 * and for unsupported types, such as arrays of arrays or of objects. Mixed element types throw
	 * ClassCastException, which fromJSON turns into null.
	 */
	@SuppressWarnings("unchecked")
	boolean determineAndSetValue(final String key, final Object val) throws ClassCastException {
		boolean success = false;
		
		if (val instanceof JSONArray) {
			final JSONArray jarr = (JSONArray) val;
			final int size = jarr.size();
			// The element type is taken from the first element. An empty array, or one that starts
			// with null, becomes a string list.
			final Class<?> clazz = (size >= 1 && jarr.get(0) != null ? jarr.get(0).getClass() : String.class); 
			
			// isAssignableFrom also matches subclasses, so whatever Number type the parser
			// produced counts as a number list.
			if (String.class.isAssignableFrom(clazz)) {
				final String[] sarr = new String[size]; 
				for (int i=0; i < size; i++) {
					sarr[i] = (String) jarr.get(i);
				}
				
				set(key, sarr);
				success = true;
			}
			else if (Number.class.isAssignableFrom(clazz)) {
				final Number[] narr = new Number[size]; 
				for (int i=0; i < size; i++) {
					narr[i] = (Number) jarr.get(i);
				}
				
				set(key, narr);
				success = true;
			}
			else if (Boolean.class.isAssignableFrom(clazz)) {
				final Boolean[] barr = new Boolean[size]; 
				for (int i=0; i < size; i++) {
					barr[i] = (Boolean) jarr.get(i);
				}
				
				set(key, barr);
				success = true;
			}
			else {
				String msg = "Type of value not assignable: " + clazz;
				LOG.warn(msg);
			}
		}
		else if (val != null) {
			Class<String> c = String.class;
			Class<?> clazz = val.getClass();
			
			if (c.isAssignableFrom(clazz)) {
				set(key, (String) val);
				success = true;
			}
			else if (Number.class.isAssignableFrom(clazz)) {
				set(key, (Number) val);
				success = true;
			}
			else if (Boolean.class.isAssignableFrom(clazz)) {
				set(key, (Boolean) val);
				success = true;
			}
			else {
				String msg = "Type of value not assignable: " + clazz;
				LOG.warn(msg);
			}			
		}
		
		return success;
	}

	@Override public String toString() {
		return map.toString();
	}
	
	/**
	 * The private constructor means only the nested classes here can extend JSONSafe, so every
	 * value is a JSONVariant or a JSONVariantList.
	 */
	public static abstract class JSONSafe implements JSONAware {
		
		private JSONSafe() {
		}
		
		public abstract boolean isVariant();
		public abstract boolean isList();

		public JSONVariant asVariant() throws ClassCastException {
			return (JSONVariant) this;
		}
		
		public JSONVariantList asList() throws ClassCastException {
			return (JSONVariantList) this;
		}
		
		@Override public abstract String toJSONString();
		
		@Override public abstract String toString();
		
	}
	
	public static final class JSONVariant extends JSONSafe {
		
		private final Object value;
		
		/**
		 * Accepts any object, but the set overloads only pass strings, numbers, booleans or null.
		 */
		JSONVariant(final Object value) {
			this.value = value;
		}
		
		@Override public boolean isVariant() {
			return true;
		}
		
		@Override public boolean isList() {
			return false;
		}	
		
		/**
		 * Any held value is accepted and rendered through its toString, so a number 5 gives "5".
		 */
		public String asString() {
			return value == null ? null : value.toString();
		}
		
		public Number asNumber() throws ClassCastException {
			// Throws ClassCastException when the value is a string or boolean.
			return value == null ? null : (Number) value; 
		}
		
		public Boolean asBoolean() throws ClassCastException {
			if (value == null) {
				throw new ClassCastException("Value is null and therefore not representable as Boolean");
			}
			else if (Boolean.TRUE.equals(value)) {
				return Boolean.TRUE; 
			}
			else if (Boolean.FALSE.equals(value)) {
				return Boolean.FALSE;
			}
			else {
				throw new ClassCastException("Value is not a boolean");
			}
		}
		
		@Override public String toJSONString() {
			// JSONValue produces the JSON form, including quotes and escaping for strings and
			// "null" for null.
			return JSONValue.toJSONString(value);
		}
		
		@Override public String toString() {
			return String.valueOf(value);
		}
		
	}
	
	public static final class JSONVariantList extends JSONSafe implements Iterable<JSONVariant> {
				
		/**
		 * Holds its own copy or newly built variants, so later changes to a caller's list do not
		 * reach it.
		 */
		final List<JSONVariant> list;
		private List<JSONVariant> unmodifiableView = null;
		
		JSONVariantList(final List<JSONVariant> list) {
			this.list = new ArrayList<JSONVariant>(list.size());
			this.list.addAll(list);
		}
		
		/**
		 * More specific than the Object varargs constructor, so JSONVariant arguments are stored
		 * as they are rather than wrapped a second time.
		 */
		JSONVariantList(final JSONVariant... values) {
			this(Arrays.asList(values));
		}
		
		JSONVariantList(final Object... values) {
			this.list = new ArrayList<JSONVariant>(values.length);
			for (final Object value : values) {
				list.add(new JSONVariant(value));
			}
		}
		
		@Override public boolean isVariant() {
			return false;
		}
		
		@Override public boolean isList() {
			return true;
		}

		@Override public String toJSONString() {
			// Each element is a JSONAware variant, so it is written through its own toJSONString.
			return JSONArray.toJSONString(list);
		}
		
		@Override public String toString() {
			return String.valueOf(list);
		}
		
		/**
		 * Iterates an unmodifiable view, so remove on the iterator throws
		 * UnsupportedOperationException.
		 */
		@Override public Iterator<JSONVariant> iterator() {
			if (unmodifiableView == null) {
				unmodifiableView = Collections.unmodifiableList(list);
			}
			return unmodifiableView.iterator();
		}
		
	}
	

}
