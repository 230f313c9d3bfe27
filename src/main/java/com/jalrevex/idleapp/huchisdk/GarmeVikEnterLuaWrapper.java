/*
 * Holds Lua callback handles and hands results back to Lua. Lua calls the static entry points with
 * a function handle. Each entry point stores the handle in the field for its operation and asks
 * GarmeVikEnterManager to start the work. When the platform answers, the manager calls the
 * matching *RespToLua method. That method posts a task to the GL thread, which calls the Lua
 * function with a JSON string and then releases the handle. The static fields are the only state
 * shared between the request half and the response half.
 */
package com.jalrevex.idleapp.huchisdk;

import android.util.Log;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;

public class GarmeVikEnterLuaWrapper {
    private static String TAG = GarmeVikEnterLuaWrapper.class.getSimpleName();

    /**
     * Each field holds one bridge handle for a Lua function, or zero when none is stored; every
     * *RespToLua method posts nothing while its field is zero.
     */
    private static int m_initluaCbID = 0;
    private static int m_loginluaCbID = 0;
    private static int m_switchluaCbID = 0;
    private static int m_bindluaCbID = 0;
    private static int m_dopayluaCbID = 0;
    private static int m_doexitluaCbID = 0;
    private static int m_fbShareluaCbID=0;



    /**
     * This only stores the handle. The init result arrives through initRespToLua from the
     * authorize callback in GarmeVikEnterManager.
     */
    public static void initCallback(int callbackID){
        Log.i(TAG, "initCallback: "+ callbackID);
        m_initluaCbID = callbackID;
    }

    /**
     * The handle is stored before the login starts, so it is in place when loginRespToLua fires;
     * that only happens once the manager's loginCallBack has registered the platform listener.
     */
    public static void garmevikLogin(int callbackID){
        Log.i(TAG, "garmevikLogin: "+callbackID);
        m_loginluaCbID = callbackID;
        GarmeVikEnterManager.getInstance().garmevikLogin();
    }

    /**
     * Two handles are stored because the one bind-or-switch screen can end in either outcome, and
     * each outcome answers through its own slot. A handle the last screen left unanswered is
     * released before it is replaced.
     */
    public static void switchOrBindAccount(int switchcallbackID, int bindcallbackID){
        Log.i(TAG, "switchOrBindAccount: "+switchcallbackID);
        if (m_switchluaCbID != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(m_switchluaCbID);
        }
        if (m_bindluaCbID != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(m_bindluaCbID);
        }
        m_switchluaCbID = switchcallbackID;
        m_bindluaCbID = bindcallbackID;
        GarmeVikEnterManager.getInstance().showBindOrSwitch();
    }

    /**
     * Takes no handle, and nothing in this class reports the logout result back to Lua.
     */
    public static void huchilogout(){
        Log.i(TAG, "huchilogout");
        GarmeVikEnterManager.getInstance().logout();
    }

    /**
     * payInfo is the JSON text that GarmeVikEnterManager.garmevikPay parses into the platform's
     * pay fields.
     */
    public static void doPay(int dopaycallbackID,String payInfo){
        m_dopayluaCbID = dopaycallbackID;
        Log.i(TAG, "doPay: "+payInfo);
        GarmeVikEnterManager.getInstance().garmevikPay(payInfo);
    }

    public static void doExit(int doexitcallbackID){
        Log.i(TAG, "doExit: "+doexitcallbackID);
        m_doexitluaCbID = doexitcallbackID;
        GarmeVikEnterManager.getInstance().exitApp();
    }


    /**
     * shareUrl is treated as a file path; the manager looks up the image by its file name before
     * sharing.
     */
    public static void fbShare(int fbshareCallback, String shareUrl, String shareText){
        m_fbShareluaCbID=fbshareCallback;
        GarmeVikEnterManager.getInstance().facebookShare(shareUrl, shareText);
    }

    public static void initRespToLua(final String jsonStr){
        if (m_initluaCbID != 0) {
            // Lua functions run on the GL thread, while this method is reached from platform
            // callbacks, so the call is posted to that thread rather than made directly.
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "initRespToLua");
                    // m_initluaCbID is read when the task runs, not when it is posted.
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_initluaCbID, jsonStr);
                    // Drops the bridge's reference to the function once it has been called.
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(m_initluaCbID);
                }
            });
        }
    }
    public static void loginRespToLua(final String jsonStr){
        if (m_loginluaCbID != 0) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "loginRespToLua");
                    // Read at run time, like the init handle.
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_loginluaCbID, jsonStr);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(m_loginluaCbID);
                }
            });
        }
    }

    /**
     * Like initRespToLua, but the switch handle is taken and cleared when the result is posted, so
     * a second outcome does not reach the released function.
     */
    public static void switchRespToLua(final String jsonStr){
        if (m_switchluaCbID != 0) {
            // Copied into a local before the field is cleared; the task runs later, and reading
            // the field then would find zero.
            final int luaCbID = m_switchluaCbID;
            m_switchluaCbID = 0;
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "SwitchRespToLua");
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCbID, jsonStr);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCbID);
                }
            });
        }
    }

    /**
     * Same pattern as switchRespToLua, using the bind handle.
     */
    public static void bindRespToLua(final String jsonStr){
        if (m_bindluaCbID != 0) {
            // Same capture as switchRespToLua, so the task still has the handle after the field is
            // reset.
            final int luaCbID = m_bindluaCbID;
            m_bindluaCbID = 0;
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "bindRespToLua");
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaCbID, jsonStr);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaCbID);
                }
            });
        }
    }

    /**
     * Answers the handle stored by doPay with the payment result, which the manager builds as
     * {"code":n,"msg":text}.
     */
    public static void payRespToLua(final String jsonStr) {
        if (m_dopayluaCbID != 0) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "payRespToLua");
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_dopayluaCbID, jsonStr);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(m_dopayluaCbID);
                }
            });
        }
    }

    /**
     * Delivers the exit callback's code and message to the handle stored by doExit.
     */
    public static void exitRespToLua(final String jsonStr) {
        if (m_doexitluaCbID != 0) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "exitRespToLua");
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_doexitluaCbID, jsonStr);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(m_doexitluaCbID);
                }
            });
        }
    }

    /**
     * Delivers the share result, shaped as {"result":n}, to the handle stored by fbShare.
     */
    public static void fbShareRespToLua(final String jsonStr){
        if (m_fbShareluaCbID != 0) {
            Cocos2dxHelper.runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    Log.i(TAG, "fbShareRespToLua");
                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_fbShareluaCbID, jsonStr);
                    Cocos2dxLuaJavaBridge.releaseLuaFunction(m_fbShareluaCbID);
                }
            });
        }
    }
}
