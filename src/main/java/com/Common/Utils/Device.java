/*
 * Static helpers that give Lua scripts device facts and actions: build and storage queries, a
 * stored device ID, network reachability, battery state, the clipboard, a one-time desktop
 * shortcut, vibration, a blocking DNS lookup and a single location fix. Most methods reach the
 * system through the activity stored in ApplicationContext, and the static initializers read it
 * too, so ApplicationContext.initialize must run before Device is first touched. Battery values
 * are cached by a receiver that init registers; until a broadcast arrives they read as 0 and
 * false. Location requests share one static callback, so a later request replaces an earlier one's
 * Lua function.
 */
package com.Common.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcelable;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Device
{
	/**
	 * Reachability codes returned by getDeviceConnectedInternetStatus: 0 for none, 1 for Wi-Fi, 2
	 * for mobile data.
	 */
	private class NetWorkStatus {
    	public static final int NotReachable = 0;
    	public static final int ReachableViaWiFi = 1;
    	public static final int ReachableViaWWAN = 2;
    }

	/**
	 * Set by init and used by openWeChat to start the other app.
	 */
	public static android.app.Activity Devactivity = null;
	public static Context Devcontext = null;
	private static Vibrator vibrator = null;
	/**
	 * Holds the most recent lookup task made by DNSAnalysisDomain(String).
	 */
	static DNSAnalysisDomain dns;

	private static BatteryBroadcastReceiver receiver;
	/**
	 * Last EXTRA_LEVEL from the battery broadcast, or 0 if it was absent; it is the raw level, not
	 * scaled against EXTRA_SCALE.
	 */
	private static int batteryLevel;
	private static boolean isBatteryCharging;

	private static LocationManager locationManager = (LocationManager)ApplicationContext.getEntryActivity().getSystemService(Context.LOCATION_SERVICE);
	private static Criteria criteria = new Criteria();

    static {
        // The vibrator is fetched once, when the class loads, and shared by every shake call.
        vibrator = (Vibrator)ApplicationContext.getEntryActivity().getSystemService(Context.VIBRATOR_SERVICE);

        //设置定位精准度  
        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        //是否需要海拔
        criteria.setAltitudeRequired(false);
        //是否需要得到方向
        criteria.setBearingRequired(false);
        //是否允许产生资费
        criteria.setCostAllowed(true);
        //电量要求
        criteria.setPowerRequirement(Criteria.NO_REQUIREMENT);
    }

	/**
	 * Current Lua delivery for the listener below; requestLocation replaces it on each call.
	 */
	private static KodFunction<String> callback_location = null;
    private static LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            Log.d("Device", "onLocationChanged:"+String.valueOf(location.getLongitude()) + "," + String.valueOf(location.getLatitude()));
            // Longitude comes first: a fix at latitude 31.2 and longitude 121.5 is sent as
            // "121.5,31.2".
            callback_location.apply(String.valueOf(location.getLongitude()) + "," + String.valueOf(location.getLatitude()));
            // Updates are removed after the first fix, so each requestLocation delivers one
            // position and then stops listening.
            locationManager.removeUpdates(locationListener);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, android.os.Bundle extras) {

        }
    };

	public static String getDeviceName()
	{
		// 设备名称
		return Build.DEVICE;
	}

	public static String getSystemVersion()
	{
		// INCREMENTAL is the build's internal increment value, not the release number held in
		// RELEASE.
		return Build.VERSION.INCREMENTAL;
	}

	public static boolean isExternalStorageAvailable()
	{
		String state = Environment.getExternalStorageState();
		// Read-only media counts as available here, but it does not count for
		// isExternalStorageWriteable.
		if ( Environment.MEDIA_MOUNTED.equals( state )
				|| Environment.MEDIA_MOUNTED_READ_ONLY.equals( state ) )
		{
			return true;
		}
		return false;
	}

	public static boolean isExternalStorageWriteable()
	{
		String state = Environment.getExternalStorageState();
		if ( Environment.MEDIA_MOUNTED.equals( state ) )
		{
			return true;
		}
		return false;
	}

	public static String getExternalStoragePath()
	{
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	public static String getCpuAbi()
	{
		return Build.CPU_ABI;
	}

    public static String getCpuAbi2()
    {
        return Build.CPU_ABI2;
    }

	public static String getDeviceID()
	{
		// Delegates to DeviceID, which reuses a stored ID when one exists.
		return DeviceID.getDeviceId(ApplicationContext.getEntryActivity());
	}

	public static void createDeskShortcut()
	{
		// 创建快捷方式的Intent
		Activity activity = ApplicationContext.getEntryActivity();
		// The app label is both the shortcut title and part of the preference file name that
		// records whether the shortcut was made.
		String title = activity.getString(activity.getApplicationInfo().labelRes);
		SharedPreferences _sharedPref   = activity.getSharedPreferences(title + "ShortCut", Context.MODE_PRIVATE);
		boolean isShowShortCut = _sharedPref.getBoolean("isShowShortCut", false);
		SharedPreferences.Editor _editor = _sharedPref.edit();
		// Once the flag is set, later calls return at once without asking the launcher again.
		if (isShowShortCut)
			return;
		// If the launcher already lists a shortcut for this package, only the flag is recorded and
		// no broadcast is sent.
		if (hasShortcut(activity))
		{
			_editor.putBoolean("isShowShortCut", true);
			_editor.commit();
			return;
		}
		// The launcher install broadcast carries the name, the icon and the intent to launch;
		// duplicate=false asks the launcher not to add a second copy.
		Intent shortcutintent = new Intent(
				"com.android.launcher.action.INSTALL_SHORTCUT");
		// 不允许重复创建
		shortcutintent.putExtra("duplicate", false);
		// 需要现实的名称
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_NAME, title);
		// 快捷图片
		Parcelable icon = Intent.ShortcutIconResource.fromContext(
				activity, activity.getApplicationInfo().icon);
			shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
			// 点击快捷图片，运行的程序主入口
		Intent componentIntent = new Intent(activity, activity.getClass());
		componentIntent.setAction(Intent.ACTION_MAIN);
		componentIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		shortcutintent.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
				componentIntent);
		// 发送广播。OK
		activity.sendBroadcast(shortcutintent);
		// The flag is set after sending, whether or not the launcher acted on the broadcast.
		_editor.putBoolean("isShowShortCut", true);
		_editor.commit();
	}

	private static boolean hasShortcut(Activity activity)
	{
		boolean isInstallShortcut = false;
		final ContentResolver cResolver = activity.getContentResolver();
		// Queries the launcher's favorites table, whose provider authority differs before FROYO
		// and from FROYO on.
		final String AUTHORITY = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? "com.android.launcher2.settings"
				: "com.android.launcher.settings";
		final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY
				+ "/favorites?notify=true");
		Cursor c = null;
		try {
			c = cResolver.query(CONTENT_URI, new String[] {
							"title", "iconPackage" }, "iconPackage=?",
					new String[] { activity.getPackageName() }, null);
			// A null cursor or any exception leaves the result false, so createDeskShortcut then
			// sends the install broadcast.
			if (c != null) {
				int count = c.getCount();
				if (count > 0) {
					isInstallShortcut = true;
				} else {
					isInstallShortcut = false;
				}
				c.close();
				c = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isInstallShortcut;
	}

	public static int getDeviceConnectedInternetStatus()
	{
		return getNetWorkState(ApplicationContext.getEntryActivity());
	}

	private static int getNetWorkState(Context context)
	{
		if ( context != null )
		{
			ConnectivityManager conn = (ConnectivityManager) context
					.getSystemService( Context.CONNECTIVITY_SERVICE );
			// Wi-Fi is checked first, so a device connected on both networks reports
			// ReachableViaWiFi (1).
			NetworkInfo net_wifi = conn
					.getNetworkInfo( ConnectivityManager.TYPE_WIFI );
			if ( net_wifi != null
					&& net_wifi.getState() == NetworkInfo.State.CONNECTED )
			{
				return Device.NetWorkStatus.ReachableViaWiFi;
			}
			NetworkInfo net_3g = conn
					.getNetworkInfo( ConnectivityManager.TYPE_MOBILE );
			if ( net_3g != null && net_3g.getState() == NetworkInfo.State.CONNECTED )
			{
				return Device.NetWorkStatus.ReachableViaWWAN;
			}
		}
		return Device.NetWorkStatus.NotReachable;
	}


	private static class BatteryBroadcastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if(Intent.ACTION_BATTERY_CHANGED.equals(action))
			{
				// A missing level reads as 0, and every status other than CHARGING, including
				// full, counts as not charging.
				int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
				boolean isCharge = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1) == BatteryManager.BATTERY_STATUS_CHARGING;

				batteryLevel = level;
				isBatteryCharging = isCharge;
			}
		}

	};

	public static void init(Activity activity)
	{
		Devactivity = activity;
		register(activity);
	}
	private static void register(Activity activity)
	{
		// The null check on receiver keeps repeated init calls from registering a second receiver.
		if(activity!=null&&receiver==null)
		{
			receiver = new BatteryBroadcastReceiver();
			// ACTION_BATTERY_CHANGED is sticky, so registering also hands the current battery
			// state to onReceive.
			activity.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		}
	}


	public static int getBatteryLevel()
	{
		return batteryLevel;
	}

	public static boolean isBatteryCharging()
	{
		return isBatteryCharging;
	}

	public static void unregisterReceiver(Activity activity)
	{
		// receiver is reset here, so a later init registers again.
		if(activity!=null&&receiver!=null)
		{
			activity.unregisterReceiver(receiver);
			receiver = null;
		}
	}


	public static void restart()
	{
		// Does the same relaunch as ApplicationContext.restart: start the entry activity's class
		// fresh, then end this process.
		Intent restartIntent = new Intent(ApplicationContext.getEntryActivity(), ApplicationContext.getEntryActivity().getClass());
		restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		ApplicationContext.getEntryActivity().startActivity(restartIntent);
		System.exit(0);
	}

	@SuppressLint("NewApi")
	public static String getClipboard() {
		// Above HONEYCOMB, returns the text of the first item in the primary clip, or "" when there
		// is no clip or no text.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager cmb = (ClipboardManager) ApplicationContext.getEntryActivity()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData data = cmb.getPrimaryClip();
			if (data != null && data.getItemCount() > 0) {
				ClipData.Item item = data.getItemAt(0);
				if (item != null && item.getText() != null) {
					return item.getText().toString();
				}

			}
			return "";
		} else {
			// On HONEYCOMB and earlier, the older android.text clipboard supplies the text.
			android.text.ClipboardManager clip = (android.text.ClipboardManager) ApplicationContext
					.getEntryActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			return clip.getText().toString();
		}
	}

	@SuppressLint("NewApi")
	public static void setClipboard(String content) {
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			ClipboardManager clipboardManager = (ClipboardManager) ApplicationContext
					.getEntryActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			// Uses a plain-text clip with a null label; the same SDK split as getClipboard chooses
			// which API is used.
			ClipData clipData = ClipData.newPlainText(null, content);
			clipboardManager.setPrimaryClip(clipData);
		} else {
			android.text.ClipboardManager clip = (android.text.ClipboardManager) ApplicationContext
					.getEntryActivity().getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(content);
		}
	}
	
	
	public static void updateAppFromURL( String url )
	{
		// Opens the URL with whatever app handles ACTION_VIEW for it; nothing is downloaded here.
		Intent intent = new Intent( Intent.ACTION_VIEW,
				Uri.parse( url ) );
		ApplicationContext.getEntryActivity().startActivity( intent );
	}

	public static void registerContext(Context c) {
		Devcontext = c;
	}

	public static void openWeChat() {
		Intent LaunchIntent = new Intent();
		// Launches the other app's launcher activity by explicit component, and
		// startActivityForResult uses request code 0.
		ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
		LaunchIntent.setAction(Intent.ACTION_MAIN);
		LaunchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		LaunchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		LaunchIntent.setComponent(cn);
		Devactivity.startActivityForResult(LaunchIntent,0);
	}

	/**
	 * 启动全屏粘性模式
	 * 
	 * @param decorView
	 */

	@SuppressLint("NewApi")
	public static void enableFullScreenMode(View decorView)
	{
		// Sets the Immersive Sticky Mode flag on. 
		if ( Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
		{
			// The LAYOUT_* flags lay content out as if the bars were hidden, so it does not jump
			// when they reappear; IMMERSIVE_STICKY lets a swipe show the bars briefly before they
			// hide again.
			decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}


	}

	public static void shake() {
		Log.d("Device", "shake");
		if (vibrator != null)
		{
            // Vibrates for 500 milliseconds.
            vibrator.vibrate(500);
		}
	}

	/**
	 * Blocks until the lookup finishes, then returns a state/mes/datas object with one address
	 * string per array element, as a String.
	 */
	public static String DNSAnalysisDomain(String url) throws JSONException {
		// The constructor starts the lookup and getDNS waits on it, so this call returns only
		// after resolution ends.
		dns = new DNSAnalysisDomain(url);
		String[] ips = dns.getDNS();
		JSONObject ret = new JSONObject();
		ret.put("state", 1);
		ret.put("mes", "get IP success");
		JSONArray array = new JSONArray();
		for (int i = 0;i < ips.length;i++)
			array.put(ips[i]);
		ret.put("datas", array);
		return ret.toString();
	}

	/**
	 * Starts one location fix for Lua: the "longitude,latitude" text goes to luaFuncID on the GL
	 * thread, and the function is released after the call.
	 */
	public static void requestLocation(final int luaFuncID)
	{
		callback_location = new KodFunction<String>() {
			@Override
			public void apply(final String data) {
				// The Lua call is posted to the GL thread because the listener runs on the main
				// looper.
				Cocos2dxHelper.runOnGLThread(new Runnable() {
					@Override
					public void run() {
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaFuncID, data);
						// The function is released right after its one call, since only one fix is
						// delivered per request.
						Cocos2dxLuaJavaBridge.releaseLuaFunction(luaFuncID);
					}
				});
			}
		};
		// Picks the best enabled provider for the fine-accuracy criteria; minTime and minDistance
		// of 0 ask for updates as soon as possible, delivered on the main looper.
		locationManager.requestLocationUpdates(locationManager.getBestProvider(criteria, true), 0, 0, locationListener, Looper.getMainLooper());
	}
}
