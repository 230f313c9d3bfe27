/*
 * Checks that AdjustEnterLuaWrapper passes Lua calls on to the Adjust SDK and answers Lua function
 * ids through Cocos2dxLuaJavaBridge. beforeStart registers five handles (cb + 1 to cb + 5) before
 * the activity is built, so listeners installed at startup can already answer them. restoreAdjust
 * zeroes the handles after every test. Each test then reads what Adjust recorded (sent events,
 * session parameters, ad revenues, flags) and the bridge's call log.
 */
package com.jalrevex.idleapp.huchisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppTestBase;
import org.junit.After;
import org.junit.Test;

/** Jobs 28-31: Adjust through AdjustEnterLuaWrapper and GlobalApplication's listeners. */
public class AdjustJobsTest extends AppTestBase {
    /**
     * Static, so it keeps counting across test instances and each test gets its own block of ten
     * ids: the first test uses 410 to 419, the next 420 to 429.
     */
    private static int next = 400;
    /**
     * Base of this test's handles: offsets 1 to 5 go to setCallback, offsets 6 to 9 are the query
     * handles.
     */
    private int cb;

    @Override
    protected void beforeStart() {
        cb = next += 10;
        // Runs before AppActivity is built, so the session and attribution answers sent during
        // startup land on cb + 3 and cb + 5.
        AdjustEnterLuaWrapper.setCallback(cb + 1, cb + 2, cb + 3, cb + 4, cb + 5);
    }

    @After
    public void restoreAdjust() {
        AdjustEnterLuaWrapper.setCallback(0, 0, 0, 0, 0);
    }

    /**
     * Newest sent event; with nothing sent, get(-1) throws IndexOutOfBoundsException.
     */
    private static AdjustEvent last() {
        List<AdjustEvent> sent = Adjust.getSentEvents();
        return sent.get(sent.size() - 1);
    }

    /** Lua function id got exactly this one value and was then released. */
    private static void answered(int id, String json) {
        // Unlike the base class's lua, this keeps released entries too, so a late second answer or
        // a missing release makes the list differ. For id 411 the expected list is call(411, json)
        // followed by release(411), in the form LuaCall's toString gives.
        List<String> calls = new ArrayList<String>();
        for (Cocos2dxLuaJavaBridge.LuaCall call : Cocos2dxLuaJavaBridge.getCalls()) {
            if (call.functionId == id) {
                calls.add(call.toString());
            }
        }
        assertEquals(Arrays.asList("call(" + id + ", " + json + ")", "release(" + id + ")"), calls);
    }

    @Test
    public void eventsAreTrackedAndAnsweredToTheirHandles() {
        // Built from the SDK's own adid, so the expected JSON holds whatever id the SDK reports.
        String adid = "\"adid\":\"" + Adjust.getAdid() + "\"";
        AdjustEnterLuaWrapper.onTrackSimpleEvent("ev1", "cb1");
        AdjustEnterLuaWrapper.onTrackEvent("");
        AdjustEnterLuaWrapper.onTrackEvent("");
        AdjustEnterLuaWrapper.onTrackEvent("ev2");
        assertEquals("ev2", last().eventToken);
        AdjustEnterLuaWrapper.onReceiptsEvent("ev3", "4.99", "USD");
        // The revenue string "4.99" is parsed to a double, so a small delta allows for binary
        // rounding.
        assertEquals(4.99, last().revenue, 1e-6);
        assertEquals("USD", last().currency);
        AdjustEnterLuaWrapper.onReceiptsEventOrder("ev4", "1", "EUR", "o4");
        assertEquals("o4", last().orderId);
        // "1" parses to exactly 1.0, so no delta is needed.
        assertEquals(1.0, last().revenue, 0);
        AdjustEnterLuaWrapper.onTrackCallbackEvent("ev5", "{\"k\":1}");
        // The JSON number 1 arrives as the string "1" in the parameter map.
        assertEquals(Map.of("k", "1"), last().callbackParameters);
        AdjustEnterLuaWrapper.onTrackPartnerEvent("ev6", "{\"p\":\"v\"}");
        assertEquals(Map.of("p", "v"), last().partnerParameters);
        // one setCallback: the first success and the first failure answer, the later ones reach no released handle
        answered(cb + 1, "{\"callbackId\":\"cb1\",\"eventToken\":\"ev1\"," + adid + "}");
        answered(cb + 2, "{\"eventToken\":\"\"," + adid + "}");
    }

    @Test
    public void badInputTracksNothing() {
        int n = Adjust.getSentEvents().size();
        // A revenue that does not parse throws out of the wrapper before anything is sent.
        assertThrows(NumberFormatException.class, () -> AdjustEnterLuaWrapper.onReceiptsEvent("r", "abc", "USD"));
        // Malformed JSON throws nothing here, yet sends no event either.
        AdjustEnterLuaWrapper.onTrackCallbackEvent("c", "{bad");
        assertEquals(n, Adjust.getSentEvents().size());
    }

    @Test
    public void sessionSettingsAreKept() {
        AdjustEnterLuaWrapper.addSessionCallbackEvent("{\"a\":\"1\",\"b\":2}");
        AdjustEnterLuaWrapper.removeSessionCallbackEvent("a");
        assertEquals(Map.of("b", "2"), Adjust.getSessionCallbackParameters());
        AdjustEnterLuaWrapper.resetSessionCallbackEvevt();
        assertTrue(Adjust.getSessionCallbackParameters().isEmpty());
        AdjustEnterLuaWrapper.addSessionPartnerEvent("{\"c\":\"3\",\"d\":\"4\"}");
        AdjustEnterLuaWrapper.removeSessionPartnerEvent("c");
        assertEquals(Map.of("d", "4"), Adjust.getSessionPartnerParameters());
        AdjustEnterLuaWrapper.resetSessionPartnerEvent();
        assertTrue(Adjust.getSessionPartnerParameters().isEmpty());
        AdjustEnterLuaWrapper.setPushToken("push29");
        assertEquals("push29", Adjust.getPushToken());
        AdjustEnterLuaWrapper.onTrackAdRevenue("admob", "{\"v\":1}");
        List<?> revenues = Adjust.getAdRevenues();
        assertEquals("admob={\"v\":1}", revenues.get(revenues.size() - 1).toString());
        AdjustEnterLuaWrapper.setOfflineMode(1);
        assertTrue(Adjust.isOffline());
        AdjustEnterLuaWrapper.setEnabled(0);
        assertEquals(false, Adjust.isEnabled());
        AdjustEnterLuaWrapper.setEnabled(1);
        AdjustEnterLuaWrapper.gdprForgetMe();
        // Re-enabling first shows that gdprForgetMe itself leaves the SDK disabled.
        assertEquals(false, Adjust.isEnabled());
    }

    @Test
    public void queriesAnswerEachHandleOnceThenRelease() {
        // A one-element array lets the lambda store the id, because locals captured by a lambda
        // must be effectively final.
        String[] google = new String[1];
        Adjust.getGoogleAdId(activity, id -> google[0] = id);
        AdjustEnterLuaWrapper.getAttribution(cb + 6);
        AdjustEnterLuaWrapper.getGoogleAdid(cb + 7);
        AdjustEnterLuaWrapper.getAmazonAdId(cb + 8);
        AdjustEnterLuaWrapper.getDeviceId(cb + 9);
        answered(cb + 6, "{\"attribution\":\"" + Adjust.getAttribution() + "\"}");
        answered(cb + 7, "{\"resultId\":\"" + google[0] + "\"}");
        answered(cb + 8, "{\"resultId\":\"" + Adjust.getAmazonAdId(activity) + "\"}");
        answered(cb + 9, "{\"resultId\":\"" + Adjust.getAdid() + "\"}");
    }

    @Test
    public void sessionAndAttributionReachLuaFromGlobalApplication() {
        // No call is made in this test: these values come from GlobalApplication's listeners
        // during startup, and handle cb + 4 got none.
        answered(cb + 3, "{\"message\":\"Session tracked\",\"adid\":\"" + Adjust.getAdid() + "\"}");
        answered(cb + 5, "{\"atribution\":\"" + Adjust.getAttribution() + "\"}");
        assertTrue(lua(cb + 4).isEmpty());
    }
}
