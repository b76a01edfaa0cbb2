package com.privotec.ttplugins.tt_plugins_interstitials;

import com.privotec.ttplugins.ConsentForwarder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Runs the interstitial module's part of setConsent from system properties. Not a test; run it by name. */
@RunWith(RobolectricTestRunner.class)
public class ForwardConsentInterExample {
    @Test
    public void run() {
        // The reference binds the singleton, so with -DgotConsent=true,true the second call is
        // skipped as a repeat.
        ConsentForwarder.runExample(TTPForwardConsentInter.sharedInstance()::setConsent);
    }
}
