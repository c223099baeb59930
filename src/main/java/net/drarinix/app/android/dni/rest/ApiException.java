/*
 * An endpoint exception that can carry the request and response of a failed call for diagnosis.
 * The setters return this, so the exception can be built and thrown in one expression, such as
 * throw new ApiException(msg).setRequest(r).setResponse(s).
 */
package net.drarinix.app.android.dni.rest;

import net.drarinix.app.android.dni.EndpointException;

public class ApiException extends EndpointException {

    private static final long serialVersionUID = 1L;

    private Request request = null;
    private Response response = null;

    public ApiException(String msg) {
        super(msg);
    }

    public ApiException(String msg, Throwable cause) {
        super(msg, cause);
    }

    public ApiException setRequest(Request request) {
        this.request = request;
        return this;
    }

    /**
     * Overridden only to narrow the return type, so chaining keeps the ApiException type.
     */
    @Override
    public ApiException setExtra(Object extra) {
        super.setExtra(extra);
        return this;
    }

    public Request getRequest() {
        return request;
    }

    public ApiException setResponse(Response response) {
        this.response = response;
        return this;
    }

    public Response getResponse() {
        return response;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(super.toString());
        sb.append(" [Request: ").append(String.valueOf(request));
        sb.append(", Response: ").append(String.valueOf(response));
        sb.append("]");
        return sb.toString();
    }

}
