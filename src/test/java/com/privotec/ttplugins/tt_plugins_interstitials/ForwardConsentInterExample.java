package com.privotec.ttplugins.tt_plugins_interstitials;

import android.content.Context;

import com.privotec.ttplugins.ttpcore.interfaces.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Runs the interstitial module's part: one setConsent call for each value of -DgotConsent, with
 * the other arguments from the system properties of the same names. Not a test; run it by name.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardConsentInterExample {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        final Context context = RuntimeEnvironment.getApplication();
        final Analytics analytics = (eventType, eventName, eventParams, firstOption, secondOption) ->
                System.out.println("logEvent " + eventType + " " + eventName + " " + eventParams + " " + firstOption + " " + secondOption);
        for (String gotConsent : System.getProperty("gotConsent", "true").split(",")) {
            TTPForwardConsentInter.sharedInstance().setConsent(context,
                    Boolean.parseBoolean(gotConsent.trim()),
                    Boolean.getBoolean("isUA"),
                    System.getProperty("consentString"),
                    Boolean.getBoolean("bIsConsentRequired"),
                    analytics,
                    Boolean.getBoolean("bIsCcpa"));
        }
    }
}
