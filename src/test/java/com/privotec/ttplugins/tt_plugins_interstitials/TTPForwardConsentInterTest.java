/*
 * Runs the shared consent tests on the interstitial forwarder singleton, expecting InMobi calls
 * and events.
 */
package com.privotec.ttplugins.tt_plugins_interstitials;

import com.privotec.ttplugins.ForwardConsentTestBase;

public class TTPForwardConsentInterTest extends ForwardConsentTestBase {
    public TTPForwardConsentInterTest() {
        super(TTPForwardConsentInter.sharedInstance()::setConsent, "TTPForwardConsentInter", true);
    }
}
