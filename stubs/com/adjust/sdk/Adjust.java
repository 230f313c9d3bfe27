// Stand-in for the Adjust SDK (not available here): keeps what it is given in memory and answers
// its listeners synchronously on the caller's thread. Ids are made once (UUID) and kept.
package com.adjust.sdk;

import android.content.Context;

import org.json.JSONObject;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Adjust {
    private static final String ADID = UUID.randomUUID().toString().replace("-", "");
    private static final String GOOGLE_AD_ID = UUID.randomUUID().toString();
    private static final String AMAZON_AD_ID = UUID.randomUUID().toString();
    private static AdjustConfig config;
    private static boolean sessionStarted;
    private static AdjustAttribution attribution;
    private static boolean enabled = true;
    private static boolean forgotten;
    private static boolean offline;
    private static final List<AdjustEvent> sentEvents = new ArrayList<>();
    private static final Map<String, String> sessionCallbackParameters = new LinkedHashMap<>();
    private static final Map<String, String> sessionPartnerParameters = new LinkedHashMap<>();
    private static final List<Map.Entry<String, JSONObject>> adRevenues = new ArrayList<>();
    private static String pushToken;

    public static void onCreate(AdjustConfig adjustConfig) {
        config = adjustConfig;
        sessionStarted = false;
        attribution = null;
    }

    /** The first resume after onCreate starts the session. */
    public static void onResume() {
        if (sessionStarted) {
            return;
        }
        sessionStarted = true;
        // A missing token sends a session failure here, whereas the Adjust SDK rejects such a
        // config when it starts and calls no session listener.
        if (config.appToken == null || config.appToken.isEmpty()) {
            if (config.onSessionTrackingFailedListener != null) {
                config.onSessionTrackingFailedListener.onFinishedSessionTrackingFailed(
                        new AdjustSessionFailure(ADID, "Missing app token"));
            }
            return;
        }
        if (config.onSessionTrackingSucceededListener != null) {
            config.onSessionTrackingSucceededListener.onFinishedSessionTrackingSucceeded(
                    new AdjustSessionSuccess(ADID, "Session tracked"));
        }
        attribution = new AdjustAttribution(UUID.randomUUID().toString().substring(0, 6), "Organic", "Organic", ADID);
        if (config.onAttributionChangedListener != null) {
            config.onAttributionChangedListener.onAttributionChanged(attribution);
        }
    }

    /**
     * Does nothing in this stub, while the Adjust SDK uses it to note that the app went to
     * background.
     */
    public static void onPause() {
    }

    /**
     * Every event is recorded and answered whatever setEnabled, setOfflineMode or gdprForgetMe
     * set. The Adjust SDK tracks nothing while disabled or forgotten and holds events back while
     * offline.
     */
    public static void trackEvent(AdjustEvent event) {
        sentEvents.add(event);
        if (event.eventToken == null || event.eventToken.isEmpty()) {
            if (config.onEventTrackingFailedListener != null) {
                config.onEventTrackingFailedListener.onFinishedEventTrackingFailed(
                        new AdjustEventFailure(event.eventToken, event.callbackId, ADID, "Missing event token"));
            }
        } else if (config.onEventTrackingSucceededListener != null) {
            config.onEventTrackingSucceededListener.onFinishedEventTrackingSucceeded(
                    new AdjustEventSuccess(event.eventToken, event.callbackId, ADID, "Event tracked"));
        }
    }

    public static void setOfflineMode(boolean enabledOffline) {
        offline = enabledOffline;
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static boolean isEnabled() {
        return enabled && !forgotten;
    }

    public static void gdprForgetMe(Context context) {
        forgotten = true;
    }

    public static void addSessionCallbackParameter(String key, String value) {
        sessionCallbackParameters.put(key, value);
    }

    public static void removeSessionCallbackParameter(String key) {
        sessionCallbackParameters.remove(key);
    }

    public static void resetSessionCallbackParameters() {
        sessionCallbackParameters.clear();
    }

    public static void addSessionPartnerParameter(String key, String value) {
        sessionPartnerParameters.put(key, value);
    }

    public static void removeSessionPartnerParameter(String key) {
        sessionPartnerParameters.remove(key);
    }

    public static void resetSessionPartnerParameters() {
        sessionPartnerParameters.clear();
    }

    public static void setPushToken(String token, Context context) {
        pushToken = token;
    }

    public static void trackAdRevenue(String source, JSONObject payload) {
        adRevenues.add(new AbstractMap.SimpleEntry<>(source, payload));
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }

    /**
     * Answers at once with a random UUID made once per process, not the device's advertising id
     * that the Adjust SDK reads.
     */
    public static void getGoogleAdId(Context context, OnDeviceIdsRead onDeviceIdsRead) {
        onDeviceIdsRead.onGoogleAdIdRead(GOOGLE_AD_ID);
    }

    public static String getAmazonAdId(Context context) {
        return AMAZON_AD_ID;
    }

    public static String getAdid() {
        return ADID;
    }

    // Read by tests.

    public static boolean isOffline() {
        return offline;
    }

    public static List<AdjustEvent> getSentEvents() {
        return sentEvents;
    }

    public static Map<String, String> getSessionCallbackParameters() {
        return sessionCallbackParameters;
    }

    public static Map<String, String> getSessionPartnerParameters() {
        return sessionPartnerParameters;
    }

    public static String getPushToken() {
        return pushToken;
    }

    public static List<Map.Entry<String, JSONObject>> getAdRevenues() {
        return adRevenues;
    }
}
