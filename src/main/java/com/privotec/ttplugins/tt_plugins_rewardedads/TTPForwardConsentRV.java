/*
 * Forwards one user privacy choice to the ad-network SDKs linked into this module and logs each
 * forward to an optional analytics sink. A lazily built shared instance holds the last applied
 * consent flag, which setConsent checks before doing any work. The GDPR path calls seven network
 * setters in order (AppLovin, IronSource, Vungle, Unity Ads, MoPub, Mintegral, AdColony), then
 * logs an admob event alone. The CCPA path writes only Unity Ads metadata and Facebook data
 * processing options and logs nothing.
 */
package com.privotec.ttplugins.tt_plugins_rewardedads;

import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.facebook.ads.AdSettings;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.ironsource.mediationsdk.IronSource;
import com.mintegral.msdk.out.MIntegralSDKFactory;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;
import com.privotec.ttplugins.ttpcore.interfaces.Analytics;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.mediation.VungleConsent;
import com.vungle.warren.Vungle;

import org.json.JSONException;
import org.json.JSONObject;

public class TTPForwardConsentRV {
    /**
     * Log tag shared by every message here.
     */
    private final static String TAG = TTPForwardConsentRV.class.getSimpleName();

    private static TTPForwardConsentRV instance;

    private TTPForwardConsentRV() {
    }

    /**
     * The outer null check skips the lock after first creation. The inner check inside the class
     * lock keeps racing threads from making two instances.
     */
    public static TTPForwardConsentRV sharedInstance() {
        if (instance == null) {
            synchronized (TTPForwardConsentRV.class) {
                if (instance == null) {
                    instance = new TTPForwardConsentRV();
                }
            }
        }
        return instance;
    }

    /**
     * -1 until the first call, then 1 for granted or 0 for refused. It tracks gotConsent alone;
     * none of the other arguments are remembered.
     */
    private int mConsentMode = -1;

    protected void setConsent(final Context context,
                              final boolean gotConsent,
                              final boolean isUA,
                              final String consentString,
                              final boolean bIsConsentRequired,
                              final Analytics analytics,
                              final boolean bIsCcpa) {
        // A repeat of the stored flag returns here even if isUA, consentString or bIsCcpa changed.
        // For example, true after true is skipped, while false after true proceeds.
        if (mConsentMode != -1 && mConsentMode == (gotConsent ? 1 : 0)) {
            Log.d(TAG, "setConsent No need to set consent - consent has not changed.");
            return;
        }

        // Updated before forwarding, so an exception from an SDK below still leaves the new flag
        // recorded.
        mConsentMode = gotConsent ? 1 : 0;

        // Only one regime is applied per call, and the other regime's settings are not touched.
        if (bIsCcpa) {
            setConsentCCPA(context, gotConsent);
        } else {
            setConsentGDPR(context, gotConsent, isUA, consentString, bIsConsentRequired, analytics);
        }
    }

    /**
     * Events reach analytics in call order, one per setter, with admob last.
     */
    private void setConsentGDPR(final Context context,
                                final boolean gotConsent,
                                final boolean isUA,
                                final String consentString,
                                final boolean bIsConsentRequired,
                                final Analytics analytics) {
        setConsentApplovin(context, gotConsent, isUA, bIsConsentRequired, analytics);
        setConsentIronSource(gotConsent, isUA, bIsConsentRequired, analytics);
        setConsentVungle(gotConsent, isUA, consentString, bIsConsentRequired, analytics);
        setConsentUnityAds(context, gotConsent, isUA, bIsConsentRequired, analytics);
        setConsentMopub(gotConsent, isUA, bIsConsentRequired, analytics);
        setConsentMintegral(context, gotConsent, isUA, bIsConsentRequired, analytics);
        setConsentAddColony(gotConsent, isUA, consentString, bIsConsentRequired, analytics);
        // admob gets only the analytics event; there is no SDK write for it.
        forwardConsentMode(analytics, "admob", isUA, gotConsent, bIsConsentRequired);
    }

    /**
     * No analytics argument, so CCPA changes produce no events. isUA and consentString are
     * ignored.
     */
    private void setConsentCCPA(final Context context, final boolean gotConsent) {
        setConsentUnityAdsCcpa(context, gotConsent);
        setConsentFacebookCcpa(gotConsent);
    }

    private void setConsentApplovin(final Context context,
                                    final boolean gotConsent,
                                    final boolean isUA,
                                    final boolean bIsConsentRequired,
                                    final Analytics analytics) {
        Log.d(TAG, "setConsentApplovin gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));

        AppLovinPrivacySettings.setHasUserConsent(gotConsent, context);
        // isUA goes to AppLovin as the age-restricted flag.
        AppLovinPrivacySettings.setIsAgeRestrictedUser(isUA, context);
        forwardConsentMode(analytics, "applovin", isUA, gotConsent, bIsConsentRequired);
    }

    private void setConsentIronSource(final boolean gotConsent, final boolean isUA, final boolean bIsConsentRequired, final Analytics analytics) {
        Log.d(TAG, "setConsentIronSource gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));

        // Only the consent flag is sent to IronSource; isUA appears in analytics only.
        IronSource.setConsent(gotConsent);
        forwardConsentMode(analytics, "ironsource", isUA, gotConsent, bIsConsentRequired);
    }

    private void setConsentVungle(final boolean gotConsent,
                                  final boolean isUA,
                                  final String consentString,
                                  final boolean bIsConsentRequired,
                                  final Analytics analytics) {
        Log.d(TAG, "setConsentVungle gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));

        final Vungle.Consent pubConsent = gotConsent ? Vungle.Consent.OPTED_IN : Vungle.Consent.OPTED_OUT;
        // Null consentString becomes "1.0" for the consent message version; other values pass
        // through.
        final String consentMessageVersion = null != consentString ? consentString : "1.0";
        VungleConsent.updateConsentStatus(pubConsent, consentMessageVersion);
        forwardConsentMode(analytics, "vungle", isUA, gotConsent, bIsConsentRequired);
    }

    private void setConsentUnityAds(final Context context,
                                    final boolean gotConsent,
                                    final boolean isUA,
                                    final boolean bIsConsentRequired,
                                    final Analytics analytics) {
        Log.d(TAG, "setConsentUnityAds gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));

        // Each call builds new MetaData, and the key is applied by the commit that follows.
        final MetaData metaData = new MetaData(context);
        metaData.set("gdpr.consent", gotConsent);
        metaData.commit();
        forwardConsentMode(analytics, "unityads", isUA, gotConsent, bIsConsentRequired);
    }

    private void setConsentMopub(final boolean gotConsent,
                                 final boolean isUA,
                                 final boolean bIsConsentRequired,
                                 final Analytics analytics) {
        Log.d(TAG, "setConsentMopub gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));

        final PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();
        // A null manager skips the grant or revoke, but the event below is still logged.
        if (personalInfoManager != null) {
            if (gotConsent) {
                personalInfoManager.grantConsent();
            } else {
                personalInfoManager.revokeConsent();
            }
        }
        forwardConsentMode(analytics, "mopub", isUA, gotConsent, bIsConsentRequired);
    }

    private void setConsentMintegral(final Context context,
                                     final boolean gotConsent,
                                     final boolean isUA,
                                     final boolean bIsConsentRequired,
                                     final Analytics analytics) {
        Log.d(TAG, "setConsentMintegral gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));

        // Consent becomes 1 when granted and 0 when refused for "authority_all_info".
        MIntegralSDKFactory.getMIntegralSDK().setUserPrivateInfoType(context, "authority_all_info", gotConsent ? 1 : 0);
        forwardConsentMode(analytics, "mintegral", isUA, gotConsent, bIsConsentRequired);
    }

    /**
     * Protected, so code in this package can reach it directly, outside the repeat check in
     * setConsent.
     */
    protected void setConsentAddColony(final boolean gotConsent,
                                     final boolean isUA,
                                     final String consentString,
                                     final boolean bIsConsentRequired,
                                     final Analytics analytics) {
        Log.d(TAG, "setConsentAddColony gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));

        final AdColonyAppOptions adColonyAppOptions = AdColonyMediationAdapter.getAppOptions();
        // The consent string goes in unchanged, even when null, and the required flag is taken
        // from gotConsent.
        adColonyAppOptions.setGDPRConsentString(consentString);
        adColonyAppOptions.setGDPRRequired(gotConsent);
        forwardConsentMode(analytics, "adcolony", isUA, gotConsent, bIsConsentRequired);
    }

    /**
     * Does nothing when analytics is null. Otherwise it sends one "forwardConsentMode" event with
     * the network name, the required flag, isUA as isUnderAge and gotConsent as
     * requestPersonalizedAds. A JSONException is printed and not rethrown.
     */
    private void forwardConsentMode(final Analytics analytics,
                                    final String adNetwork,
                                    final boolean bIsUA,
                                    final boolean gotConsent,
                                    final boolean bIsConsentRequired) {
        if (null != analytics) {
            try {
                final JSONObject jmap = new JSONObject();
                jmap.put("adNetwork", adNetwork);
                jmap.put("isConsentRequired", bIsConsentRequired);
                jmap.put("isUnderAge", bIsUA);
                jmap.put("requestPersonalizedAds", gotConsent);
                // The extra arguments 1L, false and true are fixed for every network.
                analytics.logEvent(1L, "forwardConsentMode", jmap, false, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setConsentUnityAdsCcpa(final Context context, final boolean gotConsent) {
        Log.d(TAG, "setConsentUnityAdsCcpa gotConsent " + (gotConsent ? "YES" : "NO"));

        final MetaData metaData = new MetaData(context);
        // Writes "privacy.consent", a separate key from the "gdpr.consent" used on the GDPR path.
        metaData.set("privacy.consent", gotConsent);
        metaData.commit();
    }

    private void setConsentFacebookCcpa(final boolean gotConsent) {
        Log.d(TAG, "setConsentFacebookCcpa gotConsent " + (gotConsent ? "YES" : "NO"));

        // Consent sets the "LDU" option with the two numbers shown; refusal passes an empty
        // options array.
        if (gotConsent) {
            AdSettings.setDataProcessingOptions(
                    new String[]{"LDU"}, 1, 1000);
        } else {
            AdSettings.setDataProcessingOptions(new String[]{});
        }
    }
}
