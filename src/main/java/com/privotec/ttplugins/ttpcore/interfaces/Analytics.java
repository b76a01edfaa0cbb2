package com.privotec.ttplugins.ttpcore.interfaces;

import org.json.JSONObject;

/**
 * The core module's analytics sink. The caller of setConsent hands in its implementation; the
 * forwarders log one "forwardConsentMode" event per network through it.
 */
public interface Analytics {
    /**
     * Each forwardConsentMode event comes with eventType 1, firstOption false and secondOption
     * true.
     */
    void logEvent(long eventType, String eventName, JSONObject eventParams, boolean firstOption, boolean secondOption);
}
