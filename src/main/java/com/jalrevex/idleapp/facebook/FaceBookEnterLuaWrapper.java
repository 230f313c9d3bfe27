/*
 * Lua-facing entry points for Facebook login: each method posts its call onto the UI thread and
 * forwards it to the FaceBookEnterManager singleton. init must reach the manager before
 * faceBookEnter, and the activity must route its onActivityResult here so the login result gets
 * back to the SDK.
 */
package com.jalrevex.idleapp.facebook;

import android.content.Intent;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lua.AppActivity;

public class FaceBookEnterLuaWrapper {
    private static String TAG = "FaceBookEnterLuaWrapper";

    public static void init(final AppActivity appActivity){
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        FaceBookEnterManager.getInstance().init(appActivity);
                    }
                }
        );

    }

    /**
     * luaFuncID is the Lua callback handle that later receives the JSON result of this login
     * attempt.
     */
    public static void faceBookEnter(final int luaFuncID){
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        FaceBookEnterManager.getInstance().faceBookEnter(luaFuncID);
                    }
                }
        );
    }
    public static void faceBookLogout(){
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        FaceBookEnterManager.getInstance().logout();
                    }
                }
        );
    }

    //提供关键方法
    public static void onActivityResult(final int requestCode, final int resultCode, final Intent data){
        ((Cocos2dxActivity)Cocos2dxActivity.getContext()).runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        // The result is handled later on the UI thread, after the activity's own
                        // onActivityResult call has returned.
                        FaceBookEnterManager.getInstance().onActivityResult(requestCode,resultCode,data);
                    }
                }
        );
    }
}
