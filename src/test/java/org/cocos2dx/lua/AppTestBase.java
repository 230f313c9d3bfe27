package org.cocos2dx.lua;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Starts the app as the device does: GlobalApplication from the manifest, then AppActivity. */
@RunWith(AppTestRunner.class)
public abstract class AppTestBase {
    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @Before
    public void startApp() throws Exception {
        ShadowLog.stream = System.out;
        waitForServer();
        beforeStart();
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
    }

    /** Runs before the app starts, as Lua's handles set at load time would be. */
    protected void beforeStart() {
    }

    /** The SDK server stand-in runs in its own process, started by the build. */
    static void waitForServer() throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            try (Socket s = new Socket("127.0.0.1", 443)) {
                return;
            } catch (Exception e) {
                Thread.sleep(100);
            }
        }
        fail("the SDK server stand-in is not listening on 127.0.0.1:443");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (worker threads answer in between). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("condition not met in time");
    }

    /** The values Lua function id received, in order. */
    protected static List<String> lua(int functionId) {
        List<String> values = new ArrayList<String>();
        for (Cocos2dxLuaJavaBridge.LuaCall call : Cocos2dxLuaJavaBridge.getCalls()) {
            if (call.functionId == functionId && !call.released) {
                values.add(call.value);
            }
        }
        return values;
    }

    /** Waits for Lua function id to receive its next value and returns it. */
    protected static String awaitLua(final int functionId, final int count) throws Exception {
        await(() -> lua(functionId).size() >= count);
        return lua(functionId).get(count - 1);
    }
}
