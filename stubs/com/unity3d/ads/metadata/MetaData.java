// Stand-in for the Unity Ads SDK, which no registry here serves: it gathers what set() is given
// and writes it to the log on commit().
package com.unity3d.ads.metadata;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetaData {
    private static final String TAG = MetaData.class.getSimpleName();

    private final Map<String, Object> entries = new LinkedHashMap<>();

    public MetaData(Context context) {
    }

    public void set(String key, Object value) {
        entries.put(key, value);
    }

    public void commit() {
        Log.i(TAG, "commit " + entries);
    }
}
