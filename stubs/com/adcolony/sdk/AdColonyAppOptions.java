// Stand-in for the AdColony SDK, which no registry here serves: it writes what it is given to the log.
package com.adcolony.sdk;

import android.util.Log;

public class AdColonyAppOptions {
    private static final String TAG = AdColonyAppOptions.class.getSimpleName();

    public void setGDPRConsentString(String consentString) {
        Log.i(TAG, "setGDPRConsentString " + consentString);
    }

    public void setGDPRRequired(boolean required) {
        Log.i(TAG, "setGDPRRequired " + required);
    }
}
