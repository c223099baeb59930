package net.drarinix.app.android.dni.dt;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import net.drarinix.app.android.dni.DniEndpoint;
import net.drarinix.app.android.dni.EndpointException;
import net.drarinix.app.android.dni.PlatformMistake;
import net.drarinix.app.android.dni.bootstrap.Bootstrap;
import net.drarinix.app.android.dni.rest.ApiException;
import net.drarinix.app.android.dni.rest.Header;
import net.drarinix.app.android.dni.rest.Request;
import net.drarinix.app.android.dni.rest.Response;
import net.drarinix.app.android.dni.rest.ResponseStatus;
import net.drarinix.app.android.dni.rest.entity.InputStreamEntity;
import net.drarinix.app.android.dni.rest.header.ContentType;
import net.drarinix.app.android.dni.rest.header.HeaderName;
import net.drarinix.app.android.dni.rest.uri.PathBuilder;
import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.util.ProductInfo;

import org.slf4j.Logger;

public final class DelayedTelemetry extends DniEndpoint {

    private static final Logger LOG = LoggerFactory.logger();

    @Inject
    private static Provider<ProductInfo> productInfoProvider;

    private static final String KEY_DT_URI = "dni.dt.uri";

    @Inject
    private Bootstrap bootstrap;

    private URI uriImport;

    private Header authHeader;

    private static final String pathImport = "units/import";

    @Inject
    public DelayedTelemetry() {}

    @Inject
    public void init() {
    }

    /**
     * Returns true only when the server answers CREATED. UNAUTHORIZED, FORBIDDEN and
     * NOT_ACCEPTABLE give false, and any other status throws an ApiException that holds the
     * request and the response.
     */
    public boolean upload(File toUpload) throws IOException, EndpointException {
        URI base = null;
        // A malformed configured value is treated as a platform fault, so the checked
        // URISyntaxException is rethrown as PlatformMistake.
        try {
            base = bootstrap.getURIValue(KEY_DT_URI);
        }catch (URISyntaxException ex) {
            throw new PlatformMistake("Platform supplied string for '" + KEY_DT_URI + "' is not a valid URI", ex);
        }

        uriImport = PathBuilder.fromUri(base).append(pathImport).toUri();

        authHeader = bootstrap.getLoginHeader();

        String basename = toUpload.getName();

        // The file's own name becomes the last path segment; for /data/report.bin that is
        // report.bin.
        URI where = PathBuilder.fromUri(uriImport).append(basename).toUri();
        LOG.debug("Want to Upload to: {}", where);
        // The stream is opened before anything else is built, so a missing or unreadable file
        // fails here with an IOException and no request is ever sent. The file length taken next
        // sets the entity size.
        InputStream input = new FileInputStream(toUpload);
        long filesize = toUpload.length();
        
        Request request = Request.newPUT(where)
                                 .setHeader(Header.withNameValue(HeaderName.CONTENT_TYPE, ContentType.APPLICATION_OCTET_STREAM))
                                 .setHeader(authHeader)
                                 .setEntity(new InputStreamEntity(input, filesize))
                                 .create();

        LOG.trace("Request: {}", request);

        Response response = processRequest(request);

        LOG.trace("Response: {}", response);

        ResponseStatus status = response.getStatus();
        boolean ret = false;
        switch(status.asCode()) {
        case CREATED:
            ret = true;
            break;
        case UNAUTHORIZED:
            ret = false;
            break;
        case FORBIDDEN:
            ret = false;
            break;
        case NOT_ACCEPTABLE:
            ret = false;
            break;
        default:
            // Any status not handled above is treated as an unexpected answer. The exception
            // carries both the request and the response, so callers can log what was sent and what
            // came back.
            throw new ApiException("Returncode for DelayedTelemetry not understood")
                                 .setRequest(request)
                                 .setResponse(response);
        }
        return ret;
    }

}
