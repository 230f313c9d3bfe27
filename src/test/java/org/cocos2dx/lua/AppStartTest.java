/*
 * Starts the app once with init handle 1001 and checks the wiring: the application class, the same
 * activity in ApplicationContext and GarmeVikPlatform, a CacheStorage round trip, KodConfig's
 * server and revision, and init answering result 1. It then prints every Lua call for the start
 * command.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.Common.Utils.ApplicationContext;
import com.Common.Utils.CacheStorage;
import com.Common.Utils.KodConfig;
import com.jalrevex.idleapp.huchisdk.GarmeVikEnterLuaWrapper;
import com.jalrevex.idleapp.huchisdk.GlobalApplication;

import garmevik.jedigames.platform.GarmeVikPlatform;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;

/** The README's start command runs this: it starts the app and prints its log and what Lua got. */
public class AppStartTest extends AppTestBase {
    @Override
    protected void beforeStart() {
        // Set before the activity is built, so init answers on 1001.
        GarmeVikEnterLuaWrapper.initCallback(1001);
    }

    @Test
    public void appStartsWithEveryManagerSetUp() throws Exception {
        assertTrue(activity.getApplication() instanceof GlobalApplication);
        assertSame(activity, ApplicationContext.getEntryActivity());
        assertSame(activity, GarmeVikPlatform.sActivity);
        CacheStorage.saveValue("start", "ok");
        assertEquals("ok", CacheStorage.getValue("start"));
        assertEquals("127.0.0.1", KodConfig.getServerIP());
        assertEquals(12, KodConfig.getRevision());
        assertEquals("{\"result\":1}", awaitLua(1001, 1));
        // Printed for the person running the start command, after the asserts have passed.
        System.out.println("Lua received: " + Cocos2dxLuaJavaBridge.getCalls());
    }
}
