/*
 * Builds the strings the app uses to identify itself and the device it runs on. The agent string
 * joins principal, public app name, internal app name and installed version with slashes. The
 * aggregator string joins manufacturer, model and Android release. The user agent string is the
 * agent string, a "+", then the aggregator string. One instance is shared through Guice injection,
 * and the three resource strings are filled by RoboGuice's resource injection rather than by the
 * constructor.
 */
package net.drarinix.app.android.util;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import net.drarinix.app.android.brand.tanita.R;
import net.drarinix.app.android.log.LoggerFactory;

import org.slf4j.Logger;

import roboguice.inject.InjectResource;

@Singleton
public final class ProductInfo {

    /**
     * the RT transmission code.
     */
    private static final String TCODE_RT = "3.3.22";
    /**
     * the DT transmission code.
     */
    private static final String TCODE_DT = "3.4.22";
    private static final Logger LOG = LoggerFactory.logger();
    private PackageManager packageManager;
    @InjectResource(R.string.internal_application_name)
    private String INTERNAL_APP_NAME;
    @InjectResource(R.string.principal)
    private String PRINCIPAL;
    @InjectResource(R.string.app_name)
    private String PUBLIC_APP_NAME;
    private Context appContext;

    @Inject
    public ProductInfo(Application application) {
        this.appContext = application;
        // Kept so that getAgentString can look up the installed version of this package on every
        // call.
        this.packageManager = application.getPackageManager();
    }

    public final String getAgentString() {
        String pname = appContext.getPackageName();
        String theVersion;
        try {
            // Flags 0 asks only for the basic package info; if the package cannot be found, the
            // error is logged and "UNKNOWN" is used as the version instead of failing the call.
            theVersion = packageManager.getPackageInfo(pname, 0).versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            LOG.error("package name not found", ex);
            theVersion = "UNKNOWN";
        }

        String agentString = (new StringBuilder(this.PRINCIPAL))
                .append("/").append(this.PUBLIC_APP_NAME).append("/").append(this.INTERNAL_APP_NAME)
                .append("/").append(theVersion).toString();

        return agentString;
    }

    public final String getAggregatorString() {
        String aggregatorString =
                Build.MANUFACTURER + "/" + Build.MODEL
                        + "/Android " + Build.VERSION.RELEASE;

        return aggregatorString;
    }

    public final String getUserAgentString() {
        // For example, agent "P/App/Int/1.0" and aggregator "Maker/M1/Android 9" give
        // "P/App/Int/1.0+Maker/M1/Android 9".
        String userAgentString =
                (new StringBuilder(this.getAgentString())).append("+")
                        .append(this.getAggregatorString()).toString();
        return userAgentString;
    }

    public String getDtTransmissionCode() {
        return TCODE_DT;
    }

    public String getRtTransmissionCode() {
        return TCODE_RT;
    }
}
