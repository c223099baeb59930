/*
 * Describes one outgoing HTTP call: method, target URI, headers, optional authentication and a
 * body entity. Instances are made only through the nested Builder obtained from a newXXX factory.
 * create fills in an empty entity when none was set, and the constructor seals whatever entity it
 * receives, so the body is sealed once the request exists. All five fields take part in equals,
 * hashCode and toString.
 */
package net.drarinix.app.android.dni.rest;

import java.net.URI;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import net.drarinix.app.android.dni.rest.auth.Authentication;
import net.drarinix.app.android.dni.rest.entity.EmptyEntity;

public final class Request {

    public static Builder newGET(URI uri) {
        return new Builder(Method.GET, uri);
    }

    public static Builder newHEAD(URI uri) {
        return new Builder(Method.HEAD, uri);
    }

    public static Builder newPOST(URI uri) {
        return new Builder(Method.POST, uri);
    }

    public static Builder newPUT(URI uri) {
        return new Builder(Method.PUT, uri);
    }

    public static Builder newDELETE(URI uri) {
        return new Builder(Method.DELETE, uri);
    }

    /**
     * Produces Method.OPTIONS.
     */
    public static Builder newOPTION(URI uri) {
        return new Builder(Method.OPTIONS, uri);
    }

    private final Method method;
    private final URI uri;
    private final Collection<Header> headers;
    private final Authentication auth;
    private final Entity entity;

    private Request(Method method, URI uri, ArrayList<Header> headers, Authentication auth, Entity entity) {
        this.method = method;
        this.uri = uri;
        // Wrapped read-only, so callers of getHeaders cannot add or remove headers after creation.
        // The list underneath is a fresh copy made by Builder.create.
        this.headers = Collections.unmodifiableCollection(headers);
        this.auth = auth;
        this.entity = entity;
        // Sealing here needs a non-null entity. Builder.create guarantees one by substituting an
        // EmptyEntity.
        this.entity.seal();
    }

    public Method getMethod() {
        return method;
    }

    public URI getUri() {
        return uri;
    }

    public Collection<Header> getHeaders() {
        return headers;
    }

    public Authentication getAuthentication() {
        return auth;
    }

    public Entity getEntity() {
        return entity;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The identity hash tells separate request objects apart in logs, even when their fields
        // print the same.
        String hexHash = Integer.toHexString(System.identityHashCode(this));
        sb.append(getClass().getSimpleName()).append("@").append(hexHash);
        sb.append(" [Method: ").append(String.valueOf(method));
        sb.append(", URI: ").append(String.valueOf(uri));
        sb.append(", Auth: ").append(String.valueOf(auth));
        sb.append(", Headers: ").append(String.valueOf(headers));
        sb.append(", Entity: ").append(String.valueOf(entity));
        sb.append("]");
        return sb.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        int hashCodeAuth = auth == null ? 0 : auth.hashCode();
        result = prime * result + hashCodeAuth;
        int hashCodeEntity = entity == null ? 0 : entity.hashCode();
        result = prime * result + hashCodeEntity;
        int hashCodeHeaders = headers == null ? 0 : headers.hashCode();
        result = prime * result + hashCodeHeaders;
        int hashCodeMethod = method == null ? 0 : method.hashCode();
        result = prime * result + hashCodeMethod;
        int hashCodeUri = uri != null ? uri.hashCode() : 0;
        result = prime * result + hashCodeUri;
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
            Request other = (Request)obj;
            if(auth == null) {
                if(other.auth != null) {
                    return false;
                }
            } else if(!auth.equals(other.auth)) {
                return false;
            }
            if(entity == null) {
                if(other.entity != null) {
                    return false;
                }
            } else if(!entity.equals(other.entity)) {
                return false;
            }
            if(headers == null) {
                if(other.headers != null) {
                    return false;
                }
            } else if(!headers.equals(other.headers)) {
                return false;
            }
            // Enum constants are singletons, so comparing identity is enough for the method.
            if(method != other.method) {
                return false;
            } else {
                if(uri == null) {
                    if(other.uri != null) {
                        return false;
                    }
                } else if(!uri.equals(other.uri)) {
                    return false;
                }
                ret = true;
            }
        }
        return ret;
    }

    public static class Builder {

        /**
         * Keyed by the header's name exactly as written. Setting a header with the same spelling
         * replaces the earlier one, while names that differ only in case are kept side by side.
         */
        private Map<String, Header> headers = new HashMap<String, Header>();
        private Method method;
        private URI uri;
        private Authentication auth = null;
        private Entity entity = null;

        private Builder(Method method, URI uri) {
            this.method = method;
            this.uri = uri;
        }

        public Builder setMethod(Method method) {
            this.method = method;
            return this;
        }

        public Builder setUrl(URI uri) {
            this.uri = uri;
            return this;
        }

        public Builder setHeader(Header header) {
            // Null headers are ignored, so a header that may be absent, such as a looked-up login
            // header, can be passed straight through.
            if(header != null) {
                this.headers.put(header.getName(), header);
            }
            return this;
        }

        public Builder setAuthentication(Authentication auth) {
            this.auth = auth;
            return this;
        }

        public Builder setEntity(Entity entity) {
            this.entity = entity;
            return this;
        }

        public Request create() {
            // Header order in the built request follows HashMap iteration, not the order in which
            // setHeader was called.
            ArrayList<Header> heads = new ArrayList<Header>(headers.size());
            heads.addAll(headers.values());
            // A missing body becomes an EmptyEntity, so the Request constructor always has an
            // entity to seal.
            if(entity == null) {
                entity = new EmptyEntity();
            }
            return new Request(this.method, this.uri, heads, this.auth, this.entity);
        }

    }

    /**
     * Maps each method constant to the HTTP verb string that getHTTPMethod returns.
     */
    public static enum Method {

        GET("GET"), HEAD("HEAD"), POST("POST"), PUT("PUT"), DELETE("DELETE"), OPTIONS("OPTIONS");

        private final String httpEquiv;

        Method(String httpEquiv) {
            this.httpEquiv = httpEquiv;
        }

        public String getHTTPMethod() {
            return this.httpEquiv;
        }

    }

}
