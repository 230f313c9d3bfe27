// Stand-in for the AppsFlyer SDK (not available here): keeps what it is given in memory.
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {
    private static AppsFlyerLib instance;
    private final List<Event> events = new ArrayList<>();
    private final String appsFlyerUid = UUID.randomUUID().toString();
    private String devKey;
    private String customerUserId;
    private String androidIdData;
    private Activity deepLinkActivity;
    private AppsFlyerConversionListener conversionListener;

    /** One tracked event: its name, a copy of its values and the customer user id at that time. */
    public static class Event {
        public final String name;
        public final Map<String, Object> values;
        public final String customerUserId;

        Event(String name, Map<String, Object> values, String customerUserId) {
            this.name = name;
            this.values = values;
            this.customerUserId = customerUserId;
        }
    }

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    public void startTracking(Application application, String key) {
        // Only the key is kept and nothing is sent, unlike the AppsFlyer SDK, which starts
        // reporting app launches here.
        devKey = key;
    }

    public void sendDeepLinkData(Activity activity) {
        deepLinkActivity = activity;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void setAndroidIdData(String data) {
        androidIdData = data;
    }

    public String getAppsFlyerUID(Context context) {
        return appsFlyerUid;
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        events.add(new Event(eventName, new HashMap<>(eventValues), customerUserId));
    }

    public void registerConversionListener(Context context, AppsFlyerConversionListener listener) {
        // The listener is kept but never called, whereas the AppsFlyer SDK calls it back with
        // install conversion data once tracking starts.
        conversionListener = listener;
    }

    public List<Event> getEvents() {
        return events;
    }

    public String getCustomerUserId() {
        return customerUserId;
    }

    public Activity getDeepLinkActivity() {
        return deepLinkActivity;
    }
}
