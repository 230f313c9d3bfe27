/*
 * Static helpers called from the Lua side of a Cocos2d-x game to reach Android features:
 * clipboard, device id, dialer, channel id, version code and a back-key hook. init must run first
 * so that appActivity is set before callPhone uses it. setSysKeyBack stores a Lua function handle
 * that callLuaKeyBack later invokes on the GL thread.
 */
package com.jalrevex.idleapp;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.Common.Utils.ApplicationContext;
import com.Common.Utils.Device;
import com.Common.Utils.DeviceID;
import com.Common.Utils.KodConfig;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;

public class ToolsLuaWrapper {
	private static String TAG = "ToolsLuaWrapper";

	/**
	 * Lua function handle for back-key events; 0 means none is registered, and callLuaKeyBack then
	 * does nothing.
	 */
	private static int m_keyBackLuaId;
	private static AppActivity appActivity;
	public static void init(final AppActivity activity) {
		Log.d(TAG, "init ToolsLuaWrapper");
		appActivity = activity;
	}

	public static void copyToClipboard(String text) {
		Log.d(TAG, String.format("copyToClipboard,%s", text));
		Device.setClipboard(text);
	}
    public static String getDeviceId() {
        Log.d(TAG, "getDeviceId");
        return DeviceID.getDeviceId(ApplicationContext.getEntryActivity());
    }
	public static void setSysKeyBack(int luaFuncID){
		Log.d(TAG, "setSysKeyBack: " + luaFuncID);
		m_keyBackLuaId = luaFuncID;
	}

	/**
	 * Posted to the GL thread so the Lua call runs there; the handle is read when the runnable
	 * runs, not when it is posted.
	 */
	public static void callLuaKeyBack() {
		Runnable runOnGLThread = new Runnable() {
			public void run() {
				Log.d(TAG, "callLuaKeyBack");
				if (m_keyBackLuaId != 0) {
					Cocos2dxLuaJavaBridge.callLuaFunctionWithString(m_keyBackLuaId, "");
				}
			}
		};

		Cocos2dxHelper.runOnGLThread(runOnGLThread);
	}
	/**
	 * ACTION_DIAL opens the dialer with the number filled in and leaves the call to the user; for
	 * "12345" the data URI is tel:12345.
	 */
	public static void callPhone(final String phoneNum){
		Log.d(TAG,"callPhone phoneNum:" + phoneNum);
		Intent telIntent = new Intent(Intent.ACTION_DIAL);
		telIntent.setData(Uri.parse("tel:" + phoneNum));
		appActivity.startActivity(telIntent);
	}

	public static String getChannelId(){
		return KodConfig.getStringValueOfKey("KodChannelId");
	}

	/**
	 * Returns the numeric versionCode as a string, e.g. 42 becomes "42"; if the package lookup
	 * fails it returns "0".
	 */
	public static String getVersionCode(){
		Context mContext = ApplicationContext.getEntryActivity();
        int verCode = 0;
        try {
			verCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
        return verCode+"";
	}
}
