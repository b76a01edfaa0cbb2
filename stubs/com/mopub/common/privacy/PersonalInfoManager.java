// Stand-in for the MoPub SDK, which no registry here serves: it writes what it is told to the log.
package com.mopub.common.privacy;

import android.util.Log;

public class PersonalInfoManager {
    private static final String TAG = PersonalInfoManager.class.getSimpleName();

    public void grantConsent() {
        Log.i(TAG, "grantConsent");
    }

    public void revokeConsent() {
        Log.i(TAG, "revokeConsent");
    }
}
