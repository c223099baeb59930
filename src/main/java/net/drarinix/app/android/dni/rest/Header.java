/*
 * An HTTP header made of one name and an ordered list of values, created through the nested
 * Builder or the withNameValue shortcuts. The name keeps its original spelling for output. A
 * lowercased copy drives equals and hashCode, so two headers match by name ignoring case, but
 * their values must match exactly and in the same order. A header can be rendered either as one
 * comma-joined line or as one line per value.
 */
package net.drarinix.app.android.dni.rest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import net.drarinix.app.android.dni.rest.header.HeaderName;
import net.drarinix.app.android.dni.rest.header.Value;

public final class Header {

    private static final String HEADER_NAME_DELIMITER = ": ";
    private static final String HEADER_VALUE_DELIMITER = ",";
    private static final String TOSTRING_VALUE_DELIM = ", ";

    public static Header withNameValue(HeaderName name, Value value) {
        return withNameValue(name.toString(), value.toHeaderValue());
    }

    public static Header withNameValue(HeaderName name, String value) {
        return withNameValue(name.toString(), value);
    }

    public static Header withNameValue(String name, String value) {
        return withName(name).addValue(value).create();
    }

    private final String displayName;
    /**
     * Lowercased with Locale.ENGLISH so that case folding does not depend on the device locale. It
     * is used only by equals and hashCode.
     */
    private final String equalName;
    private final List<String> values;

    public static Builder withName(HeaderName name) {
        return withName(name.toString());
    }

    public static Builder withName(String name) {
        return new Builder(name);
    }

    /**
     * Starts a builder with the other header's name and its values added one by one into the
     * builder's own list, so more values can be appended without touching the original header.
     */
    public static Builder fromHeader(Header other) {
        Builder b = withName(other.getName());
        for(String value : other.getValues()) {
            b.addValue(value);
        }
        return b;
    }

    private Header(String name, ArrayList<String> values) {
        this.displayName = name;
        this.equalName = name.toLowerCase(Locale.ENGLISH);
        this.values = values;
    }

    public Collection<String> getValues() {
        return values;
    }

    public String getName() {
        return this.displayName;
    }

    /**
     * Joins all values after the name with a comma. For example, name Accept with values a and b
     * gives "Accept: a,b"; with no values it gives "Accept: " with nothing after the delimiter.
     */
    public String getSingleHeaderLine() {
        final StringBuilder sb = new StringBuilder();
        sb.append(getName()).append(HEADER_NAME_DELIMITER);
        boolean hasValue = false;
        for(String value : getValues()) {
            hasValue = true;
            sb.append(value).append(HEADER_VALUE_DELIMITER);
        }
        final int bufLength = sb.length();
        final int delimLength = HEADER_VALUE_DELIMITER.length();
        // Trims the trailing comma left by the loop. This is skipped when there were no values, so
        // the ": " after the name is not cut.
        if(hasValue) {
            sb.setLength(bufLength - delimLength);
        }
        return sb.toString();
    }

    /**
     * Gives one "name: value" line per value, in order. A header with no values still yields a
     * single line holding the bare name and delimiter.
     */
    public Collection<String> getMultipleHeaderLines() {
        final String name = getName();
        final Collection<String> vals = getValues();
        final Collection<String> ret;
        if(vals.isEmpty()) {
            ret = Collections.singleton(name + HEADER_NAME_DELIMITER);
        }else {
            ret = new LinkedList<String>();
            for(String val : vals) {
                ret.add(name + HEADER_NAME_DELIMITER + val);
            }
        }
        return ret;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[Name: ").append(getName()).append(", Values: [");
        boolean hasValue = false;
        for(String v : getValues()) {
            hasValue = true;
            sb.append(v).append(TOSTRING_VALUE_DELIM);
        }
        final int bufLen = sb.length();
        final int delimLen = TOSTRING_VALUE_DELIM.length();
        if(hasValue) {
            sb.setLength(bufLen - delimLen);
        }
        sb.append("]]");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        int hashCodeEqualName = equalName == null ? 0 : equalName.hashCode();
        result = prime * result + hashCodeEqualName;
        int hashCodeValues = values != null ? values.hashCode() : 0;
        result = prime * result + hashCodeValues;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        boolean ret = false;
        if(this == obj) {
            ret = true;
        } else if(obj == null) {
            ret = false;
        } else if(getClass() != obj.getClass()) {
            ret = false;
        } else {
            Header other = (Header)obj;
            if(equalName == null) {
                if(other.equalName != null) {
                    return false;
                }
            } else if(!equalName.equals(other.equalName)) {
                return false;
            }
            if(values == null) {
                if(other.values != null) {
                    return false;
                }
            } else if(!values.equals(other.values)) {
                return false;
            }
            ret = true;
        }
        return ret;
    }

    public static class Builder {

        private String name = "";
        /**
         * Collects values in insertion order. create copies them, so reusing the builder
         * afterwards does not change headers already created.
         */
        private LinkedList<String> vals = new LinkedList<String>();

        private Builder(String name) {
            this.name = name;
        }

        public Builder addValue(Value value) {
            return addValue(value.toHeaderValue());
        }

        public Builder addValue(String value) {
            this.vals.add(value);
            return this;
        }

        /**
         * Replaces every value collected so far with this single one.
         */
        public Builder setValue(String value) {
            this.vals.clear();
            return addValue(value);
        }

        public Builder setName(HeaderName name) {
            return setName(name.toString());
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Header create() {
            ArrayList<String> values = new ArrayList<String>(vals);
            return new Header(name, values);
        }

    }

}
