/*
 * Pushes one user privacy choice into each bundled ad-network SDK and reports every push to an
 * analytics sink. Callers reach the single shared instance through sharedInstance and enter
 * through setConsent, which remembers the last consent flag and drops repeats. On the GDPR path,
 * eight network setters run in a fixed order, and each one writes its SDK setting and then calls
 * forwardConsentMode. The GDPR path ends with an admob event that has no SDK write. On the CCPA
 * path, only Unity Ads metadata and Facebook data processing options are set, and no analytics
 * events are logged.
 */
package com.privotec.ttplugins.tt_plugins_interstitials;

import android.content.Context;
import android.util.Log;

import com.adcolony.sdk.AdColonyAppOptions;
import com.applovin.sdk.AppLovinPrivacySettings;
import com.facebook.ads.AdSettings;
import com.google.ads.mediation.adcolony.AdColonyMediationAdapter;
import com.google.ads.mediation.inmobi.InMobiConsent;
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

public class TTPForwardConsentInter {
    /**
     * Log tag for every message in this class, taken from the simple class name.
     */
    private final static String TAG = TTPForwardConsentInter.class.getSimpleName();

    private static TTPForwardConsentInter instance;

    private TTPForwardConsentInter() {
    }

    /**
     * Lazy creation with double-checked locking. The outer null test avoids taking the lock once
     * the instance exists. The inner test stops two threads that both saw null from each building
     * an instance.
     */
    public static TTPForwardConsentInter sharedInstance() {
        if (instance == null) {
            synchronized (TTPForwardConsentInter.class) {
                if (instance == null) {
                    instance = new TTPForwardConsentInter();
                }
            }
        }
        return instance;
    }

    /**
     * Last consent applied: -1 means nothing has been applied yet, 1 means granted and 0 means
     * refused. Only gotConsent is stored, so isUA, consentString, bIsConsentRequired and bIsCcpa
     * play no part in the repeat check.
     */
    private int mConsentMode = -1;

    protected void setConsent(final Context context,
                              final boolean gotConsent,
                              final boolean isUA,
                              final String consentString,
                              final boolean bIsConsentRequired,
                              final Analytics analytics,
                              final boolean bIsCcpa) {
        // Example: the first call with gotConsent true sets the mode to 1 and forwards. A second
        // call with true returns here, even if it switches bIsCcpa or isUA. A later call with
        // false runs again and sets the mode to 0.
        if (mConsentMode != -1 && mConsentMode == (gotConsent ? 1 : 0)) {
            Log.d(TAG, "setConsent No need to set consent - consent has not changed.");
            return;
        }

        // Stored before any SDK call. If a setter below throws, the mode is already updated, so a
        // retry with the same flag is skipped.
        mConsentMode = gotConsent ? 1 : 0;

        // bIsCcpa picks exactly one regime per call. Settings from the other regime are left as
        // they were.
        if (bIsCcpa) {
            setConsentCCPA(context, gotConsent);
        } else {
            setConsentGDPR(context, gotConsent, isUA, consentString, bIsConsentRequired, analytics);
        }
    }

    /**
     * Each setter logs its own event right after its SDK write, so analytics sees events in this
     * order. With null analytics, only the SDK writes happen.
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
        setConsentInMobi(gotConsent, isUA, bIsConsentRequired, analytics);
        // admob only gets an analytics event here; no SDK setting is changed for it.
        forwardConsentMode(analytics, "admob", isUA, gotConsent, bIsConsentRequired);
    }

    /**
     * No analytics is passed down, so this path emits no forwardConsentMode events. isUA and
     * consentString are also unused here.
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
        // isUA is written as the age-restricted flag, separately from the consent flag above.
        AppLovinPrivacySettings.setIsAgeRestrictedUser(isUA, context);
        forwardConsentMode(analytics, "applovin", isUA, gotConsent, bIsConsentRequired);
    }

    private void setConsentIronSource(final boolean gotConsent, final boolean isUA, final boolean bIsConsentRequired, final Analytics analytics) {
        Log.d(TAG, "setConsentIronSource gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));

        // IronSource receives only the consent flag; isUA reaches analytics alone.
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
        // A null consentString falls back to "1.0" as the consent message version; any other value
        // is passed as is.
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

        // A fresh MetaData is built per call, and the key only takes effect through the commit
        // below.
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
        // When MoPub returns no manager, the SDK write is skipped but the analytics event is still
        // sent.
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

        // The consent flag is mapped to 1 or 0 for the "authority_all_info" type.
        MIntegralSDKFactory.getMIntegralSDK().setUserPrivateInfoType(context, "authority_all_info", gotConsent ? 1 : 0);
        forwardConsentMode(analytics, "mintegral", isUA, gotConsent, bIsConsentRequired);
    }

    /**
     * Protected, unlike the other network setters, so code in this package can call it directly
     * without going through the mConsentMode repeat check.
     */
    protected void setConsentAddColony(final boolean gotConsent,
                                       final boolean isUA,
                                       final String consentString,
                                       final boolean bIsConsentRequired,
                                       final Analytics analytics) {
        Log.d(TAG, "setConsentAddColony gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));

        final AdColonyAppOptions adColonyAppOptions = AdColonyMediationAdapter.getAppOptions();
        // consentString is passed as given, including null, and the required flag is set from
        // gotConsent.
        adColonyAppOptions.setGDPRConsentString(consentString);
        adColonyAppOptions.setGDPRRequired(gotConsent);
        forwardConsentMode(analytics, "adcolony", isUA, gotConsent, bIsConsentRequired);
    }

    private void setConsentInMobi(final boolean gotConsent,
                                  final boolean isUA,
                                  final boolean bIsConsentRequired,
                                  final Analytics analytics) {
        Log.d(TAG, "setConsentInMobi gotConsent " + (gotConsent ? "YES" : "NO") + " isUA " + (isUA ? "YES" : "NO"));

        final JSONObject consentObject = new JSONObject();
        // If a put fails, the stack trace is printed and the object, with whatever was added, is
        // still sent below.
        try {
            consentObject.put("gdpr_consent_available", gotConsent);
            // "gdpr" is always sent as the string "1", whatever bIsConsentRequired holds.
            consentObject.put("gdpr", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        InMobiConsent.updateGDPRConsent(consentObject);
        forwardConsentMode(analytics, "inmobi", isUA, gotConsent, bIsConsentRequired);
    }

    /**
     * Builds one JSON event with four fields and hands it to logEvent with the fixed extra
     * arguments 1L, false and true. Null analytics skips everything. Example: setConsentVungle
     * with gotConsent true and isUA false logs adNetwork "vungle", isUnderAge false and
     * requestPersonalizedAds true.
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
                analytics.logEvent(1L, "forwardConsentMode", jmap, false, true);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the "privacy.consent" key, not "gdpr.consent", so a value stored by the GDPR path stays
     * untouched.
     */
    private void setConsentUnityAdsCcpa(final Context context, final boolean gotConsent) {
        Log.d(TAG, "setConsentUnityAdsCcpa gotConsent " + (gotConsent ? "YES" : "NO"));

        final MetaData metaData = new MetaData(context);
        metaData.set("privacy.consent", gotConsent);
        metaData.commit();
    }

    private void setConsentFacebookCcpa(final boolean gotConsent) {
        Log.d(TAG, "setConsentFacebookCcpa gotConsent " + (gotConsent ? "YES" : "NO"));

        // With consent, the "LDU" option is set along with the two numeric arguments shown.
        // Without it, an empty options array is passed.
        if (gotConsent) {
            AdSettings.setDataProcessingOptions(
                    new String[]{"LDU"}, 1, 1000);
        } else {
            AdSettings.setDataProcessingOptions(new String[]{});
        }
    }
}
