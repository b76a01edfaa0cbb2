/*
 * Runs the shared consent tests on the rewarded-ads forwarder singleton, expecting no InMobi call
 * or event.
 */
package com.privotec.ttplugins.tt_plugins_rewardedads;

import com.privotec.ttplugins.ForwardConsentTestBase;

public class TTPForwardConsentRVTest extends ForwardConsentTestBase {
    public TTPForwardConsentRVTest() {
        super(TTPForwardConsentRV.sharedInstance()::setConsent, "TTPForwardConsentRV", false);
    }
}
