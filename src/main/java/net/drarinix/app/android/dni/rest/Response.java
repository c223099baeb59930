/*
 * Holds a received HTTP status with its headers and body. It is built through the nested Builder,
 * either from a status or as a copy of another response. Unlike Request, the entity is not sealed
 * here. Looking up a header by name ignores case, while the builder's map keys names by exact
 * spelling.
 */
package net.drarinix.app.android.dni.rest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.drarinix.app.android.dni.rest.entity.EmptyEntity;

public final class Response {

    public static Builder withStatus(ResponseStatus status) {
        return new Builder(status);
    }

    public static Builder fromResponse(Response other) {
        // Copies the status and headers and reuses the same entity object, so the copy and the
        // original share one body.
        Builder b = withStatus(other.getStatus());
        for(Header header : other.getHeaders()) {
            b.setHeader(header);
        }
        b.setEntity(other.getEntity());
        return b;
    }

    private final ResponseStatus status;
    private final Collection<Header> headers;
    private final Entity entity;

    private Response(ResponseStatus status, Collection<Header> headers, Entity entity) {
        this.status = status;
        this.headers = Collections.unmodifiableCollection(headers);
        this.entity = entity;
    }

    public ResponseStatus getStatus() {
        return status;
    }

    public Collection<Header> getHeaders() {
        return headers;
    }

    /**
     * Scans all headers, comparing names ignoring case, and returns true at the first match.
     */
    public boolean containsHeader(String name) {
        boolean ret = false;
        for(Header header : headers) {
            if(header.getName().equalsIgnoreCase(name)) {
                ret = true;
                break;
            }
        }
        return ret;
    }

    /**
     * Returns the first header whose name matches ignoring case, or null if none does. When
     * several headers differ only in case, which one is returned depends on the map's iteration
     * order when the response was built.
     */
    public Header getHeader(String name) {
        Header ret = null;
        for(Header header : headers) {
            if(header.getName().equalsIgnoreCase(name)) {
                ret = header;
                break;
            }
        }
        return ret;
    }

    public Entity getEntity() {
        return entity;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        String hexHash = Integer.toHexString(System.identityHashCode(this));
        sb.append(getClass().getSimpleName()).append("@").append(hexHash);
        sb.append(" [Status: ").append(String.valueOf(status));
        sb.append(", Headers: ").append(String.valueOf(headers));
        sb.append(", Entity: ").append(String.valueOf(entity));
        sb.append("]");
        return sb.toString();
    }

    public static class Builder {

        private ResponseStatus status = null;
        private Map<String, Header> headers = new HashMap<String, Header>();
        private Entity entity = null;

        private Builder(ResponseStatus status) {
            this.status = status;
        }

        public Builder setStatus(ResponseStatus status) {
            this.status = status;
            return this;
        }

        public Builder setHeader(Header header) {
            // Replaces any header with exactly the same name.
            headers.put(header.getName(), header);
            return this;
        }

        public Builder addHeader(String name, String value) {
            return addHeader(Header.withNameValue(name, value));
        }

        /**
         * Merges with an existing header of exactly the same name by appending the new values
         * after the old ones. For example, X: a followed by addHeader X: b yields one header X
         * with values a and b.
         */
        public Builder addHeader(Header header) {
            Header toPut = header;
            Header found = headers.get(header.getName());
            if(found != null) {
                Header.Builder b = Header.fromHeader(found);
                for(String values : header.getValues()) {
                    b.addValue(values);
                }
                toPut = b.create();
            }
            headers.put(toPut.getName(), toPut);
            return this;
        }

        public Builder setEntity(Entity entity) {
            this.entity = entity;
            return this;
        }

        public Response create() {
            // An empty body is substituted so that getEntity never returns null for a built
            // response.
            if(entity == null) {
                entity = new EmptyEntity();
            }
            return new Response(this.status, new ArrayList<Header>(this.headers.values()), this.entity);
        }

    }

}
