// Stand-in for the AppLovin SDK, which no registry here serves: it writes what it is given to the log.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    private static final String TAG = AppLovinPrivacySettings.class.getSimpleName();

    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        Log.i(TAG, "setHasUserConsent " + hasUserConsent);
    }

    public static void setIsAgeRestrictedUser(boolean isAgeRestrictedUser, Context context) {
        Log.i(TAG, "setIsAgeRestrictedUser " + isAgeRestrictedUser);
    }
}
