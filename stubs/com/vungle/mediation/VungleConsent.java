// Stand-in for the Vungle mediation adapter, which no registry here serves: it writes what it is given to the log.
package com.vungle.mediation;

import android.util.Log;

import com.vungle.warren.Vungle;

public class VungleConsent {
    private static final String TAG = VungleConsent.class.getSimpleName();

    public static void updateConsentStatus(Vungle.Consent consent, String consentMessageVersion) {
        Log.i(TAG, "updateConsentStatus " + consent + " " + consentMessageVersion);
    }
}
