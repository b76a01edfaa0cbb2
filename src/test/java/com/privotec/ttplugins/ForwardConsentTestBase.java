/*
 * Shared Robolectric tests that call one forwarder's setConsent through a ConsentForwarder. They
 * check what each network's class received by reading ShadowLog messages per tag, and check which
 * analytics events were recorded. Each test first calls startFrom to put the forwarder's
 * remembered consent at a known value and clear logs and events, then makes the call under test.
 * The analytics lambda appends one formatted line per logEvent, so event assertions compare
 * strings in call order. Subclasses supply the method reference, the tag the forwarder itself logs
 * under, and whether InMobi is expected.
 */
package com.privotec.ttplugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.privotec.ttplugins.ttpcore.interfaces.Analytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The tests that both forwarders share. Each subclass sits in its forwarder's package and hands in
 * its protected setConsent; the stand-ins in stubs/ log what each network was given.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ForwardConsentTestBase {
    private final ConsentForwarder forwarder;
    private final String forwarderTag;
    private final boolean hasInMobi;
    private final List<String> events = new ArrayList<>();
    /**
     * Joins type, name, params JSON and both flags with spaces, for example "1 forwardConsentMode
     * {...} false true", the shape the expected strings below are built in.
     */
    private final Analytics analytics = (eventType, eventName, eventParams, firstOption, secondOption) ->
            events.add(eventType + " " + eventName + " " + eventParams + " " + firstOption + " " + secondOption);

    /**
     * With hasInMobi true, the GDPR test expects an InMobiConsent log and an "inmobi" event; with
     * false, it expects an empty InMobi log and no such event.
     */
    protected ForwardConsentTestBase(ConsentForwarder forwarder, String forwarderTag, boolean hasInMobi) {
        this.forwarder = forwarder;
        this.forwarderTag = forwarderTag;
        this.hasInMobi = hasInMobi;
    }

    private void setConsent(boolean gotConsent, boolean isUA, String consentString, boolean bIsConsentRequired,
                            Analytics analytics, boolean bIsCcpa) {
        forwarder.setConsent(RuntimeEnvironment.getApplication(), gotConsent, isUA, consentString, bIsConsentRequired,
                analytics, bIsCcpa);
    }

    /** The singleton keeps its state for the whole sandbox: this leaves lastForwarded as its last consent. */
    private void startFrom(boolean lastForwarded) {
        // The priming call passes null analytics, and the reset and clear then drop whatever it
        // logged, so assertions see only the call under test.
        setConsent(lastForwarded, false, null, false, null, false);
        ShadowLog.reset();
        events.clear();
    }

    /**
     * Joins one tag's messages in log order with "; ". A tag that logged nothing gives "", which
     * is what the non-InMobi case expects.
     */
    private static String logged(String tag) {
        final List<String> messages = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(item -> messages.add(item.msg));
        return String.join("; ", messages);
    }

    /**
     * Distinct tags only, so a test can assert that no other network class logged anything.
     */
    private static Set<String> loggedTags() {
        final Set<String> tags = new HashSet<>();
        ShadowLog.getLogs().forEach(item -> tags.add(item.tag));
        return tags;
    }

    @Test
    public void gdprForwardsTheDecisionToEachNetworkAndLogsOneEventEach() {
        for (boolean consent : new boolean[]{true, false}) {
            // Starting from the opposite value makes the next call a change rather than a repeat.
            // For consent=false, isUA is true, so AppLovin expects setIsAgeRestrictedUser true and
            // each event carries isUnderAge true.
            startFrom(!consent);
            setConsent(consent, !consent, "v2", true, analytics, false);

            assertEquals("setHasUserConsent " + consent + "; setIsAgeRestrictedUser " + !consent,
                    logged("AppLovinPrivacySettings"));
            assertEquals("setConsent " + consent, logged("IronSource"));
            assertEquals("updateConsentStatus " + (consent ? "OPTED_IN" : "OPTED_OUT") + " v2", logged("VungleConsent"));
            assertEquals("commit {gdpr.consent=" + consent + "}", logged("MetaData"));
            assertEquals(consent ? "grantConsent" : "revokeConsent", logged("PersonalInfoManager"));
            assertEquals("setUserPrivateInfoType authority_all_info " + (consent ? 1 : 0), logged("MIntegralSDK"));
            assertEquals("setGDPRConsentString v2; setGDPRRequired " + consent, logged("AdColonyAppOptions"));
            assertEquals(hasInMobi ? "updateGDPRConsent {\"gdpr_consent_available\":" + consent + ",\"gdpr\":\"1\"}" : "",
                    logged("InMobiConsent"));
            final List<String> expected = new ArrayList<>();
            // List equality checks order, so events must be logged in exactly this network order.
            for (String adNetwork : Arrays.asList("applovin", "ironsource", "vungle", "unityads", "mopub",
                    "mintegral", "adcolony", "inmobi", "admob")) {
                if (hasInMobi || !adNetwork.equals("inmobi")) {
                    expected.add("1 forwardConsentMode {\"adNetwork\":\"" + adNetwork + "\",\"isConsentRequired\":true,"
                            + "\"isUnderAge\":" + !consent + ",\"requestPersonalizedAds\":" + consent + "} false true");
                }
            }
            assertEquals(expected, events);
        }
    }

    @Test
    public void ccpaSetsOnlyUnityAdsAndFacebookAndLogsNoEvent() {
        startFrom(false);
        setConsent(true, false, "v2", true, analytics, true);
        assertEquals("commit {privacy.consent=true}", logged("MetaData"));
        assertEquals("setDataProcessingOptions [LDU] 1 1000", logged("AdSettings"));
        // The tag set shows that no GDPR network's class logged during the CCPA call.
        assertEquals(Set.of("AdSettings", "MetaData", forwarderTag), loggedTags());

        // Only the logs are reset; events is not cleared, so the final isEmpty covers both CCPA
        // calls.
        ShadowLog.reset();
        setConsent(false, false, "v2", true, analytics, true);
        assertEquals("commit {privacy.consent=false}", logged("MetaData"));
        assertEquals("setDataProcessingOptions []", logged("AdSettings"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void repeatedConsentIsSkippedAndAChangedOneForwarded() {
        startFrom(true);
        // Same consent as the start, so even with a new string and bIsCcpa only the forwarder's
        // own tag logs.
        setConsent(true, true, "v3", true, analytics, true);
        assertEquals(Set.of(forwarderTag), loggedTags());
        assertTrue(events.isEmpty());

        // False differs from the remembered true, so it is forwarded.
        setConsent(false, false, null, false, analytics, false);
        assertEquals("setConsent false", logged("IronSource"));
    }

    @Test
    public void nullAnalyticsLogsNoEventButTheNetworksAreStillSet() {
        startFrom(false);
        setConsent(true, false, "v2", true, null, false);
        assertEquals("setConsent true", logged("IronSource"));
        assertEquals("commit {gdpr.consent=true}", logged("MetaData"));
    }

    @Test
    public void nullConsentStringGivesVungleItsDefaultAndAdColonyNull() {
        startFrom(true);
        // Vungle is expected to get "1.0" for the null string. setGDPRRequired follows gotConsent
        // (false), not bIsConsentRequired (true).
        setConsent(false, false, null, true, analytics, false);
        assertEquals("updateConsentStatus OPTED_OUT 1.0", logged("VungleConsent"));
        assertEquals("setGDPRConsentString null; setGDPRRequired false", logged("AdColonyAppOptions"));
    }
}
