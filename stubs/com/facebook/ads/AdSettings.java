// Stand-in for the Facebook Audience Network SDK, which no registry here serves: it writes what it
// is given to the log.
package com.facebook.ads;

import android.util.Log;

import java.util.Arrays;

public class AdSettings {
    private static final String TAG = AdSettings.class.getSimpleName();

    public static void setDataProcessingOptions(String[] options) {
        Log.i(TAG, "setDataProcessingOptions " + Arrays.toString(options));
    }

    public static void setDataProcessingOptions(String[] options, int country, int state) {
        Log.i(TAG, "setDataProcessingOptions " + Arrays.toString(options) + " " + country + " " + state);
    }
}
