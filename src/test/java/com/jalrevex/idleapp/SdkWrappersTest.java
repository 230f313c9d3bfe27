/*
 * Robolectric checks that the AppsFlyer, Facebook and Firebase wrappers turn Lua calls into the
 * expected SDK calls and Lua callbacks. AppsFlyerLib, FirebaseAnalytics and FirebaseCrashlytics
 * expose what they recorded, such as events, keys, logs and user ids, and the tests read the
 * newest entries. The Facebook login runs by taking the login intent the wrapper started and
 * handing a result back to the activity.
 */
package com.jalrevex.idleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import com.Common.Utils.GameConfig;
import com.appsflyer.AppsFlyerLib;
import com.facebook.AccessToken;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jalrevex.idleapp.appsflyer.AppsFlyerLuaWrapper;
import com.jalrevex.idleapp.facebook.FaceBookEnterLuaWrapper;
import com.jalrevex.idleapp.firebase.FirebaseEnterLuaWrapper;

import java.util.List;
import java.util.Map;

import org.cocos2dx.lua.AppTestBase;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 24-27: AppsFlyer, Facebook and Firebase as Lua calls them. */
public class SdkWrappersTest extends AppTestBase {
    /**
     * back counts from the end: 1 is the newest event, and 3 is the one logged two events earlier.
     */
    private static Map<String, Object> lastAf(int back) {
        List<AppsFlyerLib.Event> events = AppsFlyerLib.getInstance().getEvents();
        AppsFlyerLib.Event e = events.get(events.size() - back);
        return Map.of("name", e.name, "values", e.values);
    }

    private static FirebaseAnalytics.Event lastFb() {
        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(null).events;
        return events.get(events.size() - 1);
    }

    /** Lua asks for the Facebook login; the login screen answers with resultCode and data. */
    private void facebookLogin(int id, int resultCode, Intent data) {
        FaceBookEnterLuaWrapper.faceBookEnter(id);
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.facebook.LOGIN", started.intent.getAction());
        // The result goes back under this same request code and reaches the wrapper through
        // AppActivity.onActivityResult.
        assertEquals(64206, started.requestCode);
        shadowOf(activity).receiveResult(started.intent, resultCode, data);
        idle();
    }

    @Test
    public void appsFlyerEventsCarryThePlayer() {
        // Init passed the activity itself for deep links and the dev key from GameConfig.
        assertSame(activity, AppsFlyerLib.getInstance().getDeepLinkActivity());
        assertEquals(GameConfig.AF_DEV_KEY, ReflectionHelpers.getField(AppsFlyerLib.getInstance(), "devKey"));
        // Set before the login event, which picks up the ANDROID_ID at that moment.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "aid24");
        AppsFlyerLuaWrapper.onLoginEvent("p24");
        assertEquals("aid24", ReflectionHelpers.getField(AppsFlyerLib.getInstance(), "androidIdData"));
        AppsFlyerLuaWrapper.onShareEvent("p24");
        AppsFlyerLuaWrapper.onCustomEvent("p24", "boss");
        // Events are checked from oldest to newest: login three back, share two back, the custom
        // event last. Each carries the player id as af_param_1, and only login and share add a
        // content type and id.
        assertEquals(Map.of("name", "af_login", "values",
                Map.of("af_param_1", "p24", "af_content_type", "login", "af_content_id", "1")), lastAf(3));
        assertEquals(Map.of("name", "af_share", "values",
                Map.of("af_param_1", "p24", "af_content_type", "share", "af_content_id", "3")), lastAf(2));
        assertEquals(Map.of("name", "boss", "values", Map.of("af_param_1", "p24")), lastAf(1));
        // The player id also becomes the AppsFlyer customer user id.
        assertEquals("p24", AppsFlyerLib.getInstance().getCustomerUserId());
    }

    @Test
    public void appsFlyerPurchaseValues() {
        AppsFlyerLuaWrapper.onPurchaseEvent("p", "sn1", 499, "USD");
        // Revenue stays the integer 499 as passed, next to the currency string.
        assertEquals(Map.of("name", "af_purchase", "values", Map.of("af_revenue", 499, "af_param_1", "p",
                "af_content_type", "purchase", "af_content_id", "2", "af_currency", "USD")), lastAf(1));
    }

    @Test
    public void facebookLoginSendsTheUserThenLogsOut() throws Exception {
        facebookLogin(481, Activity.RESULT_OK,
                new Intent().putExtra("id", "u25").putExtra("token", "t25").putExtra("name", "Ann"));
        // Email is empty when none is given, the photo URL is built from the id, and errorCode 0
        // marks success.
        assertEquals("{\"name\":\"Ann\",\"email\":\"\",\"persionId\":\"u25\",\"photoUrl\":"
                + "\"http:\\/\\/graph.facebook.com\\/u25\\/picture?type=large\",\"errorCode\":0}", awaitLua(481, 1));
        FaceBookEnterLuaWrapper.faceBookLogout();
        // Logout clears the current access token.
        assertNull(AccessToken.getCurrentAccessToken());
    }

    @Test
    public void facebookErrorsAndCancelGiveTheirCodes() {
        // CONNECTION_FAILURE maps to errorCode 9, while any other error and a missing error both
        // give -1.
        facebookLogin(482, Activity.RESULT_CANCELED, new Intent().putExtra("error", "CONNECTION_FAILURE"));
        assertTrue(lua(482).get(0).contains("\"errorCode\":9"));
        facebookLogin(483, Activity.RESULT_CANCELED, new Intent().putExtra("error", "denied"));
        assertTrue(lua(483).get(0).contains("\"errorCode\":-1"));
        facebookLogin(484, Activity.RESULT_CANCELED, new Intent());
        assertTrue(lua(484).get(0).contains("\"errorCode\":-1"));
    }

    @Test
    public void firebaseAnalyticsEventPropertyAndUser() {
        // Logged as select_content, with the three arguments under item_id, item_name and
        // content_type.
        FirebaseEnterLuaWrapper.analyticsLogEvent("i26", "sword", "item");
        Bundle p = lastFb().params;
        assertEquals("select_content i26 sword item", lastFb().name + " " + p.getString("item_id") + " "
                + p.getString("item_name") + " " + p.getString("content_type"));
        FirebaseEnterLuaWrapper.analyticsSetUserProperty("vip", "2");
        FirebaseEnterLuaWrapper.analyticsSetUserId("u26");
        assertEquals("2", FirebaseAnalytics.getInstance(null).userProperties.get("vip"));
        assertEquals("u26", FirebaseAnalytics.getInstance(null).userId);
    }

    @Test
    public void firebaseCustomEventValuesAreStringsAndBadJsonLogsTheBareEvent() {
        // The number 3 in the JSON is stored as the string "3".
        FirebaseEnterLuaWrapper.analyticsCustomEvent("lvl", "{\"level\":3}");
        assertEquals("lvl", lastFb().name);
        assertEquals("3", lastFb().params.getString("level"));
        // Unparsable JSON still logs the event under its name, with no params.
        FirebaseEnterLuaWrapper.analyticsCustomEvent("bare", "{oops");
        assertEquals("bare", lastFb().name);
        assertTrue(lastFb().params.isEmpty());
    }

    @Test
    public void crashlyticsKeysLogAndUser() {
        FirebaseCrashlytics c = FirebaseCrashlytics.getInstance();
        // Each key of the JSON object becomes its own custom key.
        FirebaseEnterLuaWrapper.crashSetCustomKey("{\"stage\":5,\"hero\":\"x\"}");
        FirebaseEnterLuaWrapper.crashLog("boom27");
        FirebaseEnterLuaWrapper.crashSetUserId("u27");
        assertEquals("5 x", c.customKeys.get("stage") + " " + c.customKeys.get("hero"));
        assertEquals("boom27", c.logs.get(c.logs.size() - 1));
        assertEquals("u27", c.userId);
    }
}
