// Stand-in for the InMobi mediation adapter, which no registry here serves: it writes what it is given to the log.
package com.google.ads.mediation.inmobi;

import android.util.Log;

import org.json.JSONObject;

public class InMobiConsent {
    private static final String TAG = InMobiConsent.class.getSimpleName();

    public static void updateGDPRConsent(JSONObject consentObject) {
        Log.i(TAG, "updateGDPRConsent " + consentObject);
    }
}
