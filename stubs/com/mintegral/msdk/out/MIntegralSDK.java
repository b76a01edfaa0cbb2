// Stand-in for the Mintegral SDK, which no registry here serves: it writes what it is given to the log.
package com.mintegral.msdk.out;

import android.content.Context;
import android.util.Log;

public class MIntegralSDK {
    private static final String TAG = MIntegralSDK.class.getSimpleName();

    public void setUserPrivateInfoType(Context context, String key, int value) {
        Log.i(TAG, "setUserPrivateInfoType " + key + " " + value);
    }
}
