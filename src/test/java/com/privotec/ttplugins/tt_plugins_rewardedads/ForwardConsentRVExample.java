package com.privotec.ttplugins.tt_plugins_rewardedads;

import com.privotec.ttplugins.ConsentForwarder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the rewarded-ads module's part of setConsent from system properties. Not a test; run it by name. */
@RunWith(RobolectricTestRunner.class)
public class ForwardConsentRVExample {
    @Test
    public void run() {
        // The reference binds the singleton, so with -DgotConsent=true,true the second call is
        // skipped as a repeat.
        ConsentForwarder.runExample(TTPForwardConsentRV.sharedInstance()::setConsent);
    }
}
