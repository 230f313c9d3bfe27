/*
 * Robolectric checks of Device and nearby helpers against the AppActivity that AppTestBase starts.
 * Shadows fake storage state, disk stats, networks, battery broadcasts and GPS fixes, and each
 * test asserts what Device returns or which intents it starts. Some tests change static state in
 * Device, such as its receiver and location manager, or the process-wide security manager, and
 * they reset or restore it themselves.
 */
package com.Common.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Vibrator;
import android.view.View;

import com.jalrevex.idleapp.ToolsLuaWrapper;

import java.util.List;
import java.util.stream.Collectors;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppTestBase;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

public class DeviceJobsTest extends AppTestBase {
    @Test
    public void deviceFacts() {
        ShadowBuild.setDevice("t3dev");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertEquals("t3dev", Device.getDeviceName());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), Device.getExternalStoragePath());
        assertTrue(Device.isExternalStorageWriteable());
        // Read-only media still counts as available but not writeable; removed media counts as
        // neither.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        assertTrue(Device.isExternalStorageAvailable());
        assertFalse(Device.isExternalStorageWriteable());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(Device.isExternalStorageAvailable());
    }

    @Test
    public void freeSpaceInKb() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Each expected size is the third, available-block count times 4 KB: 10 blocks give 40 and
        // 25 give 100. The free-block counts would give 80 and 200 instead.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100, 20, 10);
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 50, 25);
        assertEquals(40, DeviceAvailableSizeUtils.getSDCardAvailableSize());
        assertEquals(100, DeviceAvailableSizeUtils.getInternalStoreAvailableSize());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED_READ_ONLY);
        // A read-only card reports 0 even though its stats are still registered.
        assertEquals(0, DeviceAvailableSizeUtils.getSDCardAvailableSize());
    }

    @Test
    public void networkStatusPicksWifiOverMobile() {
        // With both networks connected WiFi wins and gives 1; mobile alone gives 2; none gives 0.
        net(ConnectivityManager.TYPE_WIFI, true);
        net(ConnectivityManager.TYPE_MOBILE, true);
        assertEquals(1, Device.getDeviceConnectedInternetStatus());
        net(ConnectivityManager.TYPE_WIFI, false);
        assertEquals(2, Device.getDeviceConnectedInternetStatus());
        net(ConnectivityManager.TYPE_MOBILE, false);
        assertEquals(0, Device.getDeviceConnectedInternetStatus());
    }

    private void net(int type, boolean up) {
        // Replaces the info for that network type: always available, and connected only when up.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(type, ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, up));
    }

    @Test
    public void batteryFollowsBroadcastsAlsoAfterTheActivityIsRecreated() {
        // A new process: no receiver is left from an earlier test's app.
        ReflectionHelpers.setStaticField(Device.class, "receiver", null);
        Device.init(activity);
        battery(42, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(42, Device.getBatteryLevel());
        assertTrue(Device.isBatteryCharging());
        battery(100, BatteryManager.BATTERY_STATUS_FULL);
        // BATTERY_STATUS_FULL is not charging, so a full battery reports false.
        assertFalse(Device.isBatteryCharging());
        // Destroying runs AppActivity.onDestroy, which unregisters the receiver. The new
        // activity's onCreate calls Device.init again, and the asserts below require the level and
        // charging flag to keep following broadcasts.
        controller.pause().stop().destroy();
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        battery(17, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(17, Device.getBatteryLevel());
        assertTrue(Device.isBatteryCharging());
    }

    private void battery(int level, int status) {
        // The broadcast carries only the level and status extras; idle() lets the receiver run
        // before the next assert.
        activity.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level).putExtra("status", status));
        idle();
    }

    @Test
    public void deskShortcutIsBroadcastOnceOnly() {
        Device.createDeskShortcut();
        // The second call must not broadcast again, so exactly one install-shortcut intent is
        // expected.
        Device.createDeskShortcut();
        List<Intent> sent = shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).collect(Collectors.toList());
        assertEquals(1, sent.size());
        // The label, icon resource and launch intent must all point back at this app and
        // AppActivity.
        assertEquals("Idle App", sent.get(0).getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = sent.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        assertEquals("com.jalrevex.idleapp:drawable/icon", icon.resourceName);
        Intent start = sent.get(0).getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(AppActivity.class.getName(), start.getComponent().getClassName());
    }

    @Test
    public void handOffsToOtherApps() {
        Device.updateAppFromURL("http://127.0.0.1/app.apk");
        // Each hand-off starts one activity, read back in order from the shadow's queue.
        Intent i = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("http://127.0.0.1/app.apk", i.getDataString());
        Device.openWeChat();
        // openWeChat starts its app for a result with an explicit component, so that app is read
        // from the for-result queue.
        assertEquals("com.tencent.mm", shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getPackageName());
        ToolsLuaWrapper.callPhone("5550303");
        i = shadowOf(activity).getNextStartedActivity();
        // The bare number comes back with a tel: scheme on a dial intent, not a call intent.
        assertEquals(Intent.ACTION_DIAL, i.getAction());
        assertEquals("tel:5550303", i.getDataString());
    }

    @Test
    public void restartStartsItsIntentBeforeItExits() {
        SecurityManager old = System.getSecurityManager();
        // System.exit becomes a SecurityException that carries the status, so a restart can be
        // observed without ending the test JVM.
        System.setSecurityManager(new SecurityManager() {
            // Allows every other permission check, including putting the old manager back in
            // finally.
            @Override
            public void checkPermission(java.security.Permission p) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            for (Runnable restart : new Runnable[] {Device::restart, ApplicationContext::restart}) {
                try {
                    restart.run();
                    fail("no exit");
                } catch (SecurityException e) {
                    assertEquals("exit 0", e.getMessage());
                }
                // This intent exists only if the restart started it before calling exit, since the
                // exception ends the run at exit.
                Intent i = shadowOf(activity).getNextStartedActivity();
                assertEquals(AppActivity.class.getName(), i.getComponent().getClassName());
                // The flags must be exactly CLEAR_TOP plus NEW_TASK.
                assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK, i.getFlags());
            }
        } finally {
            // Restored even when an assert fails, so later tests run under the previous manager.
            System.setSecurityManager(old);
        }
    }

    @Test
    public void fullScreenAndShake() {
        // AppActivity.onCreate set these through Device.enableFullScreenMode; all other visibility
        // bits are masked out before comparing.
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
                flags & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
        Device.shake();
        // One shake vibrates for 500 ms.
        assertEquals(500, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void dnsListsTheAddresses() throws Exception {
        // The result is a JSON string holding state, mes and a datas array of addresses.
        JSONObject o = new JSONObject(Device.DNSAnalysisDomain("localhost"));
        assertEquals(1, o.getInt("state"));
        assertEquals("get IP success", o.getString("mes"));
        assertTrue(o.getJSONArray("datas").toString().contains("\"127.0.0.1\""));
        // A name under the reserved .invalid domain cannot resolve, and datas comes back empty
        // rather than as an error.
        assertEquals(0, new JSONObject(Device.DNSAnalysisDomain("no-such-host.invalid")).getJSONArray("datas").length());
    }

    @Test
    public void locationReportsOneFixToLua() throws Exception {
        // Fine location must be granted and GPS enabled before requestLocation.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        // Reads Device's own static manager, so the simulated fixes reach the listener that
        // requestLocation registered.
        LocationManager lm = ReflectionHelpers.getStaticField(Device.class, "locationManager");
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Device.requestLocation(303);
        shadowOf(lm).simulateLocation(fix(116.5, 39.9));
        idle();
        shadowOf(lm).simulateLocation(fix(1, 2));
        idle();
        // Only the first fix reaches function 303, as "116.5,39.9" with longitude first. The
        // second fix is dropped and the function is released, so one request gives one callback.
        assertEquals(List.of("116.5,39.9"), lua(303));
        assertTrue(Cocos2dxLuaJavaBridge.getCalls().stream().anyMatch(c -> c.functionId == 303 && c.released));
    }

    private static Location fix(double lon, double lat) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLongitude(lon);
        l.setLatitude(lat);
        return l;
    }
}
