package com.privotec.ttplugins.tt_plugins_interstitials;

import android.content.Context;

import com.privotec.ttplugins.ForwardConsentTestBase;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;

public class TTPForwardConsentInterTest extends ForwardConsentTestBase {
    public TTPForwardConsentInterTest() {
        super("TTPForwardConsentInter", true);
    }

    @Override
    protected void setConsent(Context context, boolean gotConsent, boolean isUA, String consentString,
                              boolean bIsConsentRequired, Analytics analytics, boolean bIsCcpa) {
        TTPForwardConsentInter.sharedInstance().setConsent(context, gotConsent, isUA, consentString,
                bIsConsentRequired, analytics, bIsCcpa);
    }
}
