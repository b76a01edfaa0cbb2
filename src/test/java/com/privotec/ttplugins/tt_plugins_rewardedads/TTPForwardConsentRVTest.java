package com.privotec.ttplugins.tt_plugins_rewardedads;

import android.content.Context;

import com.privotec.ttplugins.ForwardConsentTestBase;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;

public class TTPForwardConsentRVTest extends ForwardConsentTestBase {
    public TTPForwardConsentRVTest() {
        super("TTPForwardConsentRV", false);
    }

    @Override
    protected void setConsent(Context context, boolean gotConsent, boolean isUA, String consentString,
                              boolean bIsConsentRequired, Analytics analytics, boolean bIsCcpa) {
        TTPForwardConsentRV.sharedInstance().setConsent(context, gotConsent, isUA, consentString,
                bIsConsentRequired, analytics, bIsCcpa);
    }
}
