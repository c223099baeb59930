package net.drarinix.app.android.dni.bootstrap;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.net.URI;
import java.net.URISyntaxException;

import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.dni.DniEndpoint;
import net.drarinix.app.android.dni.EndpointException;
import net.drarinix.app.android.dni.LoginData;
import net.drarinix.app.android.dni.rest.ApiException;
import net.drarinix.app.android.dni.rest.Entity;
import net.drarinix.app.android.dni.rest.Header;
import net.drarinix.app.android.dni.rest.Request;
import net.drarinix.app.android.dni.rest.Response;
import net.drarinix.app.android.dni.rest.ResponseStatus;
import net.drarinix.app.android.dni.rest.auth.MemberAuthentication;
import net.drarinix.app.android.dni.rest.entity.util.EntityHelper;
import net.drarinix.app.android.dni.rest.json.JSONProperties;
import net.drarinix.app.android.log.LoggerFactory;

import org.slf4j.Logger;

/**
 * DaVinci bootstrapping class.
 * <p>
 * Gets software configuration settings from the bootstrap endpoint of DaVinci.
 * These settings are provided as JSON values, that are filled into a {@link JSONProperties} object.
 * <p>
 * Note that the bootstrap endpoint of DaVinci returns a JSON object mostly with string values.
 * Therefore all values are read as string.
 */
@Singleton
public final class Bootstrap extends DniEndpoint {
    /**
     * The only guard around these getters is whether the last update() parsed a body. Every read
     * throws IllegalStateException until then.
     */
    private static final Logger LOG = LoggerFactory.logger();
    private static final String MSG_NOT_BOOTSTRAPPED = "Bootstrap must be successfully initialized";

    private URI bootstrapURI = null;

    private boolean loginValid = false;

    private JSONProperties props = null;
    private MemberAuthentication auth = null;

    @Inject
    private Context context;

    @Inject
    public Bootstrap() {

    }

    /**
     * Resolves the URI immediately instead of waiting for injection. A failure is only printed, so
     * bootstrapURI can stay null, but update() resolves it again anyway.
     */
    public Bootstrap(Context context) {
        this.context = context;
        try {
            init();
        } catch (EndpointException e) {
            e.printStackTrace();
        }
    }

    /**
     * Initializes the Bootstrap URI. The Bootstrap must then be queried via the Bootstrap.update call.
     * 
     * @throws EndpointException
     *             if problems with the settings of the Bootstrap URI have been encountered.
     */
    @Inject
    public void init() throws EndpointException {
        // With the injected constructor, Guice fills the context field before it calls this
        // method, so the preferences can be read here.
        updateBootstrapURL();
    }

    /**
     * Reads the Shared Preferences and fetches the Bootstap URL. If the one in the preferences is
     * not usable, this method will fall back to a default taken from the resources.
     * Should no URI be useable, this is a fatal error.
     * 
     * @throws EndpointException
     *             if there is no usable URI at all.
     */
    private void updateBootstrapURL() throws EndpointException {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final Resources res = context.getResources();
        final String pref_bootstrapUri = res.getString(R.string.pref_url_bootstrap);
        final String default_bootstrapUri = res.getString(R.string.brand_url_bootstrap);

        // A missing preference yields the brand default. If the default also fails to parse, the
        // second attempt below fails as well and the method throws.
        String uriString = prefs.getString(pref_bootstrapUri, default_bootstrapUri);
        URI uriTry;

        try {
            // User supplied URI must be a valid URI
            uriTry = new URI(uriString);
        } catch (URISyntaxException ex1) {
            LOG.warn("User supplied Bootstrap URI is not a valid URI '" + uriString + "'", ex1);

            // Try default URI from strings.
            uriString = default_bootstrapUri;
            try {
                uriTry = new URI(uriString);
            } catch (URISyntaxException ex2) {
                LOG.error("Default Bootstrap URI is not a valid URI '" + uriString + "'", ex2);

                // bootstrapURI keeps its previous value when both candidates are unusable.
                throw new EndpointException("Can not find a valid Bootstrap URI", ex2);
            }
        }

        bootstrapURI = uriTry;
    }

    /**
     * Requests a present bootstrap object, without any authentication.
     * 
     * @throws ApiException
     *             if the response could not be read or its return code was not understood.
     * @throws EndpointException
     *             if no valid Bootstrap URI was found or the JSON string could not be parsed.
     */
    public void update() throws EndpointException {
        update(null);
    }

    public Header getLoginHeader() {
        return auth != null ? auth.toHeader() : null;
    }

    /**
     * Requests a present bootstrap object, with possible authentication via login data.
     * 
     * @throws ApiException
     *             if the response could not be read or its return code was not understood.
     * @throws EndpointException
     *             if no valid Bootstrap URI was found or the JSON string could not be parsed.
     */
    public synchronized void update(final LoginData creds) throws ApiException, EndpointException {
        // Invalidate stored info
        loginValid = false;
        // Clearing state before the request means that any exception or an UNAUTHORIZED reply
        // leaves hasValues() false. After that, the value getters throw until a later update
        // succeeds.
        props = null;
        auth = null;

        // If credentials are set, we use them. Otherwise we don't.
        if(creds != null) {
            // Without creds, auth stays null and the request is sent unauthenticated.
            // getLoginHeader() then returns null.
            auth = new MemberAuthentication(creds.getLogin(), creds.getPassword(), true);
        }

        // Reset URI
        updateBootstrapURL();

        // Make request to server, performs authentication if set
        final Request request = Request.newGET(bootstrapURI).setAuthentication(auth).create();
        final Response response = processRequest(request);

        switch (response.getStatus().asCode()) {
        case OK:
            try {
                LOG.debug("Bootstrap says login credentials are ok");
                // We only get here if bootstrap thinks login is ok
                if (auth != null) {
                    loginValid = true;
                }

                final Entity entity = response.getEntity();
                if (!entity.hasReader()) {
                    throw new ApiException("Response seems not to be a string")
                            .setRequest(request).setResponse(response);
                }

                final Reader entityReader = entity.getReader();
                final StringWriter stringWriter = new StringWriter();
                EntityHelper.copyReader(entityReader, stringWriter);
                // This either sets props to a non-null value or throws, so the check below always
                // runs once parsing succeeds.
                parseJsonString(stringWriter.toString());

                // Recheck that we really got all data
                if (props != null) {
                    // This overrides the earlier value. loginValid ends up true exactly when the
                    // body has "member.mid", even for a request made without credentials, and
                    // false when the key is absent even if credentials were sent.
                    if (props.contains("member.mid")) {
                        loginValid = true;
                    } else {
                        loginValid = false;
                    }
                }

                // Inside the try, so the OK branch never falls through to UNAUTHORIZED. The catch
                // path leaves by throwing.
                break;
            } catch (final IOException ex) {
                throw new ApiException("IOException processing response", ex).setRequest(request)
                        .setResponse(response);
            }

        case UNAUTHORIZED:
            LOG.warn("Bootstrap says login credentials are NOT ok");
            // props stays null here, so the value getters throw until a later successful update.
            loginValid = false;
            break;

        default:
            throw new ApiException("Returncode for Bootstrap not understood").setRequest(request)
                    .setResponse(response);
        }
    }

    /**
     * Sets the passed JSON string to the internal properties.
     * 
     * @param string
     *            A string encoded into JSON.
     * @throws EndpointException
     *             if the string could not be parsed.
     */
    private void parseJsonString(final String string) throws EndpointException {
        props = JSONProperties.fromJSON(string);
        if (props == null) {
            // The raw body goes only to the debug log. The exception message only points there.
            LOG.debug("unreadable string: " + string);
            throw new EndpointException(
                    "JSON values could not be parsed. String visible in debug log");
        }
        LOG.debug("Bootstrap values: {}", props);
    }

    public synchronized boolean isLoginValid() {
        return loginValid;
    }

    public synchronized boolean hasValues() {
        return (props != null);
    }

    /**
     * Convenience method.
     * 
     * @throws IllegalStateException
     *             if a update() call has not been successfully executed before.
     */
    private void assertInit() throws IllegalStateException {
        if (!hasValues()) {
            throw new IllegalStateException(MSG_NOT_BOOTSTRAPPED);
        }
    }

    /**
     * 
     * @param key
     * @return returns the String stored under the key
     * @throws IllegalStateException
     *             if a update() call has not been successfully executed before.
     */
    public synchronized String getStringValue(final String key) throws IllegalStateException {
        assertInit();

        return props.getString(key);
    }

    /**
     * @param key
     * @return returns an URI
     * @throws IllegalStateException
     *             if a update() call has not been successfully executed before.
     * @throws URISyntaxException
     *             If the URI stored under the key 'key' is not a valid URI.
     */
    public synchronized URI getURIValue(final String key) throws IllegalStateException,
            URISyntaxException {
        // This calls the synchronized getStringValue on the same lock, which is allowed because
        // Java monitors are reentrant. It inherits that method's IllegalStateException.
        return new URI(getStringValue(key));
    }

    /**
     * Gives the keys currently loaded from the JSON string.
     * 
     * @return The keys.
     * @throws IllegalStateException
     *             if a update() call has not been successfully executed before.
     */
    public synchronized Iterable<String> getKeys() throws IllegalStateException {
        assertInit();

        return props.keySet();
    }
}
