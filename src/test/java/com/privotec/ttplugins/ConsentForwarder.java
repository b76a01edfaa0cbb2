package com.privotec.ttplugins;

import android.content.Context;

import com.privotec.ttplugins.ttpcore.interfaces.Analytics;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** One forwarder's protected setConsent, handed in by method reference from its own package. */
public interface ConsentForwarder {
    /**
     * Same parameter order as the forwarders' own setConsent, so a method reference fits this
     * interface.
     */
    void setConsent(Context context, boolean gotConsent, boolean isUA, String consentString,
                    boolean bIsConsentRequired, Analytics analytics, boolean bIsCcpa);

    /**
     * The examples' run, as the calling module does it: one setConsent call for each value of
     * -DgotConsent, with the other arguments from the system properties of the same names.
     */
    static void runExample(ConsentForwarder forwarder) {
        // Route Robolectric's captured android.util.Log output to stdout so the stubs' lines show
        // up.
        ShadowLog.stream = System.out;
        final Context context = RuntimeEnvironment.getApplication();
        final Analytics analytics = (eventType, eventName, eventParams, firstOption, secondOption) ->
                System.out.println("logEvent " + eventType + " " + eventName + " " + eventParams + " " + firstOption + " " + secondOption);
        // A comma list such as true,false makes one call per value in turn against the same
        // forwarder.
        for (String gotConsent : System.getProperty("gotConsent", "true").split(",")) {
            // Unset flags read as false through Boolean.getBoolean, and an unset consentString is
            // passed as null.
            forwarder.setConsent(context,
                    Boolean.parseBoolean(gotConsent.trim()),
                    Boolean.getBoolean("isUA"),
                    System.getProperty("consentString"),
                    Boolean.getBoolean("bIsConsentRequired"),
                    analytics,
                    Boolean.getBoolean("bIsCcpa"));
        }
    }
}
