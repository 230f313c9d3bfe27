// Stand-in for the cocos2d-x Lua-Java bridge and the Lua VM behind it: each call is logged and kept,
// in order, so a run or a test reads what Lua received.
package org.cocos2dx.lib;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
    /** One call into Lua: the function id, the value it got, or released = true for a release. */
    public static class LuaCall {
        public final int functionId;
        public final String value;
        public final boolean released;

        LuaCall(int functionId, String value, boolean released) {
            this.functionId = functionId;
            this.value = value;
            this.released = released;
        }

        @Override
        public String toString() {
            return released ? "release(" + functionId + ")" : "call(" + functionId + ", " + value + ")";
        }
    }

    private static final List<LuaCall> calls = new ArrayList<LuaCall>();

    public static synchronized int callLuaFunctionWithString(int luaFunctionId, String value) {
        Log.i("LuaBridge", "Lua function " + luaFunctionId + " <- " + value);
        calls.add(new LuaCall(luaFunctionId, value, false));
        return 0;
    }

    public static synchronized int releaseLuaFunction(int luaFunctionId) {
        Log.i("LuaBridge", "Lua function " + luaFunctionId + " released");
        calls.add(new LuaCall(luaFunctionId, null, true));
        return 0;
    }

    public static synchronized List<LuaCall> getCalls() {
        return new ArrayList<LuaCall>(calls);
    }
}
