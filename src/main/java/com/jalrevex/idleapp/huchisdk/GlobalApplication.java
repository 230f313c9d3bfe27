/*
 * Configures Adjust tracking when the app process starts. onCreate builds an AdjustConfig and
 * attaches listeners that turn attribution, event and session outcomes into small JSON strings for
 * the AdjustEnterLuaWrapper methods. It then starts Adjust with that config and registers
 * lifecycle callbacks so Adjust's resume and pause follow every activity. The JSON helpers fall
 * back to "error" values if building the object throws.
 */
package com.jalrevex.idleapp.huchisdk;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEventFailure;
import com.adjust.sdk.AdjustEventSuccess;
import com.adjust.sdk.AdjustSessionFailure;
import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.OnAttributionChangedListener;
import com.adjust.sdk.OnDeeplinkResponseListener;
import com.adjust.sdk.OnEventTrackingFailedListener;
import com.adjust.sdk.OnEventTrackingSucceededListener;
import com.adjust.sdk.OnSessionTrackingFailedListener;
import com.adjust.sdk.OnSessionTrackingSucceededListener;

import garmevik.jedigames.platform.GarmeVikApplication;

import org.json.JSONException;
import org.json.JSONObject;

public class GlobalApplication extends GarmeVikApplication {
    private static String TAG = GlobalApplication.class.getSimpleName();

    @Override
    public void onCreate() {
        // The GarmeVikApplication setup runs first, before Adjust is configured.
        super.onCreate();
        Log.i(TAG, "onCreate ");
        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = "production"; // change to switch between sandbox and production

        // Every listener below is set on this config before Adjust.onCreate receives it at the
        // end.
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        config.setAppSecret(1L, 0L, 0L, 0L, 0L); // placeholder secret id and parts
        config.setOnAttributionChangedListener(new OnAttributionChangedListener() {
            @Override
            public void onAttributionChanged(AdjustAttribution attribution) {
                Log.i(TAG, "Attribution callback called!");
                Log.i(TAG, "Attribution: " + attribution.toString());
                // The whole attribution is sent as its toString text, not as separate fields.
                AdjustEnterLuaWrapper.attributionChangeRespToLua(attributionCallbackRespToJson(attribution.toString()));
            }
        });

        config.setOnDeeplinkResponseListener(new OnDeeplinkResponseListener() {
            @Override
            public boolean launchReceivedDeeplink(Uri uri) {
                // Let the SDK open every received deeplink
                return true;
            }
        });
        // Success and failure events use the same three keys, callbackId, eventToken and adid; Lua
        // tells them apart only by which wrapper method receives them.
        config.setOnEventTrackingSucceededListener(new OnEventTrackingSucceededListener() {
            @Override
            public void onFinishedEventTrackingSucceeded(AdjustEventSuccess eventSuccessResponseData) {
                Log.i(TAG, "onFinishedEventTrackingSucceeded");
                AdjustEnterLuaWrapper.eventSuccessRespToLua(eventCallbackRespToJson(eventSuccessResponseData.callbackId, eventSuccessResponseData.eventToken, eventSuccessResponseData.adid ));
            }
        });
        config.setOnEventTrackingFailedListener(new OnEventTrackingFailedListener() {
            @Override
            public void onFinishedEventTrackingFailed(AdjustEventFailure eventFailureResponseData) {
                Log.i(TAG, "onFinishedEventTrackingFailed");
                AdjustEnterLuaWrapper.eventFailRespToLua(eventCallbackRespToJson(eventFailureResponseData.callbackId, eventFailureResponseData.eventToken, eventFailureResponseData.adid ));
            }
        });
        // Session outcomes carry only adid and message, with the same shape for success and
        // failure.
        config.setOnSessionTrackingSucceededListener(new OnSessionTrackingSucceededListener() {
            @Override
            public void onFinishedSessionTrackingSucceeded(AdjustSessionSuccess sessionSuccessResponseData) {
                Log.i(TAG, "onFinishedSessionTrackingSucceeded");
                AdjustEnterLuaWrapper.sessionSuccessRespToLua(sessionCallbackRespToJson(sessionSuccessResponseData.adid, sessionSuccessResponseData.message));
            }
        });
        config.setOnSessionTrackingFailedListener(new OnSessionTrackingFailedListener() {
            @Override
            public void onFinishedSessionTrackingFailed(AdjustSessionFailure sessionFailureResponseData) {
                Log.i(TAG, "onFinishedSessionTrackingFailed");
                AdjustEnterLuaWrapper.sessionFailRespToLua(sessionCallbackRespToJson(sessionFailureResponseData.adid, sessionFailureResponseData.message));
            }
        });
        // Runs after every listener is attached, so the config handed over already carries all of
        // them.
        Adjust.onCreate(config);
        // Registered once here, so each activity's resume and pause reach Adjust without code in
        // the activities.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());
    }
    
    /**
     * Builds {"callbackId","eventToken","adid"}. org.json drops a key whose value is null, so a
     * null eventToken leaves that key out. If building throws, all three keys are set to "error".
     */
    private static String eventCallbackRespToJson(String callbackId,String eventToken,String adid) {
        try {
            JSONObject object = new JSONObject();
            object.put("callbackId",callbackId);
            object.put("eventToken",eventToken);
            object.put("adid",adid);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();

            // A new object is used for the fallback so no values from the failed one are carried
            // over.
            JSONObject object = new JSONObject();
            try {
                object.put("callbackId","error");
                object.put("adid","error");
                object.put("eventToken","error");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return object.toString();
        }
    }

    /**
     * Builds {"message","adid"}, or sets both to "error" if building throws.
     */
    private static String sessionCallbackRespToJson(String adid,String message) {
        try {
            JSONObject object = new JSONObject();
            object.put("message",message);
            object.put("adid",adid);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();

            JSONObject object = new JSONObject();
            try {
                object.put("message","error");
                object.put("adid","error");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return object.toString();
        }
    }

    /**
     * The key is exactly atribution, and any reader must use that name.
     */
    private static String attributionCallbackRespToJson(String atribution) {
        try {
            JSONObject object = new JSONObject();
            object.put("atribution",atribution);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();

            JSONObject object = new JSONObject();
            try {
                object.put("atribution","error");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            return object.toString();
        }
    }


    /**
     * Only resume and pause do work, calling Adjust.onResume and Adjust.onPause for whichever
     * activity changes; the other callbacks are empty because the interface requires them.
     */
    private static final class AdjustLifecycleCallbacks
            implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
