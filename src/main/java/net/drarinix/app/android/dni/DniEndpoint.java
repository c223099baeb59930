/*
 * Sends a Drarinix REST request over Apache HttpClient and converts the reply into the app's own
 * Response type. processRequest adds query parameters, headers and a body, executes the call, and
 * rejects any reply without an X-Drarinix header. It then wraps the body in a JSON, string or
 * binary entity, chosen by the reply's content type. The static ProductInfo provider is filled
 * only by GuiceDniModule's static injection, so that must run before processRequest is first
 * called.
 */
package net.drarinix.app.android.dni;

import com.google.inject.Inject;
import com.google.inject.Provider;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.Charset;

import net.drarinix.app.android.dni.rest.ApiException;
import net.drarinix.app.android.dni.rest.Entity;
import net.drarinix.app.android.dni.rest.Header;
import net.drarinix.app.android.dni.rest.Request;
import net.drarinix.app.android.dni.rest.Response;
import net.drarinix.app.android.dni.rest.ResponseStatus;
import net.drarinix.app.android.dni.rest.auth.Authentication;
import net.drarinix.app.android.dni.rest.entity.EmptyEntity;
import net.drarinix.app.android.dni.rest.entity.JsonEntity;
import net.drarinix.app.android.dni.rest.entity.StringEntity;
import net.drarinix.app.android.dni.rest.header.ContentFamily;
import net.drarinix.app.android.dni.rest.header.HeaderName;
import net.drarinix.app.android.dni.rest.uri.QueryBuilder;
import net.drarinix.app.android.log.LoggerFactory;
import net.drarinix.app.android.util.ProductInfo;

import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpHead;
import org.apache.http.client.methods.HttpOptions;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.slf4j.Logger;

public abstract class DniEndpoint {

	/**
	 * Static field injection: Guice sets this only because GuiceDniModule calls
	 * requestStaticInjection(DniEndpoint.class).
	 */
	@Inject
	private static Provider<ProductInfo> productInfoProvider;
	private static final Logger LOG = LoggerFactory.logger();

	protected Response processRequest(Request request) throws ApiException, EndpointException {

		// Create the request to be sent
		// ... add extra parameters to query
		QueryBuilder qb = QueryBuilder.fromUri(request.getUri());
		ProductInfo info = productInfoProvider.get();
		// setIfAbsent keeps values already in the request URI. A request that already carries
		// agent=x keeps x, and only a missing parameter takes the ProductInfo value.
		qb.setIfAbsent("agent", info.getAgentString());
		qb.setIfAbsent("aggregator", info.getAggregatorString());
		URI uri = qb.toUri();
		// ... convert method
		Request.Method method = request.getMethod();
		HttpUriRequest httpRequest;
		switch (method) {
		case GET:
			httpRequest = new HttpGet(uri);
			break;
		case HEAD:
			httpRequest = new HttpHead(uri);
			break;
		case POST:
			httpRequest = new HttpPost(uri);
			break;
		case PUT:
			httpRequest = new HttpPut(uri);
			break;
		case DELETE:
			httpRequest = new HttpDelete(uri);
			break;
		case OPTIONS:
			httpRequest = new HttpOptions(uri);
			break;
		default: {
			throw (new ApiException(
					"Don't know how to handle a Request with Method "
							+ method.getHTTPMethod())).setRequest(request);
		}
		}
		// ... add headers to request
		String name;
		// Each value becomes its own header line, so a header with values a and b produces two
		// addHeader calls under the same name.
		for (Header header : request.getHeaders()) {
			name = header.getName();
			for (String value : header.getValues()) {
				httpRequest.addHeader(name, value);
			}
		}
		// ... add User-Agent if not present
		if (!httpRequest.containsHeader(HeaderName.USER_AGENT.getName())) {
			final String uaValue = info.getUserAgentString();
			final String uaName = HeaderName.USER_AGENT.getName();
			httpRequest.setHeader(uaName, uaValue);
		}
		// ... add authentication header to request
		Authentication auth = request.getAuthentication();
		// The auth header is added with addHeader rather than setHeader, so it sits alongside any
		// same-named header the request already set.
		if (auth != null) {
			Header header = auth.toHeader();
			name = header.getName();
			for (String value : header.getValues()) {
				httpRequest.addHeader(name, value);
			}
		}
		// ... add request entity (if present) to request
		try {
			// Of the methods above, only POST and PUT build HttpClient request types that can
			// carry a body. For GET, HEAD, DELETE and OPTIONS the request entity is ignored.
			if (httpRequest instanceof HttpEntityEnclosingRequest) {
				HttpEntityEnclosingRequest clientEntityRequest = (HttpEntityEnclosingRequest) httpRequest;
				Entity entity = request.getEntity();
				if (entity.hasBody()) {
					InputStream inputStream = entity.getInputStream();
					InputStreamEntity clientEntity = new InputStreamEntity(
							inputStream, entity.getSize());
					String type = entity.getContentType();
					clientEntity.setContentType(type);
					clientEntityRequest.setEntity(clientEntity);
				}
			}
		} catch (IOException ex) {
			throw (new ApiException(
					"Could not get InputStream of Request Entity", ex))
					.setRequest(request);
		}
		// .... prepare client and execute
		DefaultHttpClient client = new DefaultHttpClient();
		HttpResponse clientResponse;
		try {
			clientResponse = client.execute(httpRequest);
		} catch (IOException ex) {
			throw (new ApiException("IOException while executing request", ex))
					.setRequest(request);
		}

		// Handle and parse the response
		// ... check status code
		int codeNumber = clientResponse.getStatusLine().getStatusCode();
		String phrase = clientResponse.getStatusLine().getReasonPhrase();
		boolean drarinixHeaderSeen = false;
		ResponseStatus status = new ResponseStatus(codeNumber, phrase);
		Response.Builder response = Response.withStatus(status);

		for (org.apache.http.Header clientHeader : clientResponse
				.getAllHeaders()) {
			final String headerName = clientHeader.getName();
			// The match is a case-sensitive prefix test on each header name. One matching header,
			// such as X-Drarinix-Version, is enough to accept the reply.
			if (!drarinixHeaderSeen && headerName.startsWith("X-Drarinix")) {
				drarinixHeaderSeen = true;
			}
			net.drarinix.app.android.dni.rest.Header.Builder header = net.drarinix.app.android.dni.rest.Header
					.withName(headerName);
			HeaderElement[] elements = clientHeader.getElements();
			for (HeaderElement element : elements) {
				header.addValue(element.toString());
			}
			response.setHeader(header.create());
		}

		// Runs only after all headers are copied, and before any body is read. A reply from some
		// other server fails here with the raw HttpResponse attached for debugging.
		if (!drarinixHeaderSeen) {
			throw (new ApiException(
					"Response was not from a Drarinix REST API. Maybe server problem or wrong URL?"))
					.setRequest(request).setExtra(clientResponse);
		}
		// .... ContentFamily and Entity
		HttpEntity clientEntity = clientResponse.getEntity();
		if (clientEntity == null) {
			// ... give empty entity
			EmptyEntity empty = new EmptyEntity();
			response.setEntity(empty);
		} else {
			// ... determine ContentFamily
			org.apache.http.Header contentType = clientEntity
					.getContentType();
			ContentFamily family;
			// ContentFamily.getFamily receives the full header value, which may include parameters
			// such as a charset.
			if (contentType != null) {
				family = ContentFamily.getFamily(contentType.getValue());
			} else {
				LOG.debug("Server gave no Content-Type. Defaulting to BINARY Family");
				family = ContentFamily.BINARY;
			}
			// ... create corresponding Entity
			try {
				Entity entity;
				InputStream input = clientEntity.getContent();
				// HttpClient reports -1 when the length is unknown, and that value is passed on as
				// the hint.
				int sizeHint = (int) clientEntity.getContentLength();
				String charsetName;
				Charset charset;
				switch (family) {
				case JSON:
					entity = new JsonEntity(input);
					break;
				case STRING:
					// Only the STRING family looks up a charset. For "text/plain;
					// charset=ISO-8859-1" findCharset returns "ISO-8859-1", and without the
					// parameter it falls back to utf-8.
					charsetName = findCharset(contentType);
					if (charsetName == null) {
						LOG.debug("Server did not give a charset for string entity, defaulting to 'utf-8'");
						charsetName = "utf-8";
					}
					// Charset.forName throws an unchecked exception for an unknown charset name,
					// and that exception is not caught here.
					charset = Charset.forName(charsetName);
					entity = new StringEntity(input, charset);
					break;
				case BINARY:
					// Binary content and any unhandled family use the binary entity
				default:
					if (family != ContentFamily.BINARY) {
						LOG.warn("No case for ContentFamily " + family.name()
								+ ", defaulting to BINARY");
					}
					entity = new net.drarinix.app.android.dni.rest.entity.InputStreamEntity(
							input, sizeHint);
					break;
				}
				response.setEntity(entity);
			} catch (IOException ex) {
				// The response built so far, which already holds the status and headers, is
				// attached together with the raw client response.
				throw (new ApiException(
						"IOException processing the response", ex))
						.setRequest(request).setResponse(
								response.create()).setExtra(clientResponse);
			}
		}

		return response.create();
	}

	/**
	 * Checks every element of the header and returns the first charset parameter found. Returns
	 * null when the header is null or no element carries a charset.
	 */
	private String findCharset(org.apache.http.Header header) {
		if (header != null) {
			HeaderElement[] elements = header.getElements();

			for (HeaderElement element : elements) {
				NameValuePair pair = element.getParameterByName("charset");
				if (pair != null) {
					return pair.getValue();
				}
			}
		}

		return null;
	}

}
