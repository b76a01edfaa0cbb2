// Stand-in for the ironSource SDK, which no registry here serves: it writes what it is given to the log.
package com.ironsource.mediationsdk;

import android.util.Log;

public class IronSource {
    private static final String TAG = IronSource.class.getSimpleName();

    public static void setConsent(boolean consent) {
        Log.i(TAG, "setConsent " + consent);
    }
}
