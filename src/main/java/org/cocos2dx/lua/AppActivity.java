/*
 * In onCreate the order matters: ApplicationContext is set first, then storage, config and device
 * state, then the SDK wrappers, and last the account manager. The manager's three callback
 * registrations come after its init. The later lifecycle, result and key callbacks reach the same
 * singletons through getInstance or static wrapper methods.
 */
package org.cocos2dx.lua;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.Common.Utils.ApplicationContext;
import com.Common.Utils.CacheStorage;
import com.Common.Utils.Device;
import com.Common.Utils.KodConfig;
import com.jalrevex.idleapp.ToolsLuaWrapper;
import com.jalrevex.idleapp.appsflyer.AppsFlyerLuaWrapper;
import com.jalrevex.idleapp.facebook.FaceBookEnterLuaWrapper;
import com.jalrevex.idleapp.firebase.FirebaseEnterManager;
import com.jalrevex.idleapp.huchisdk.AdjustEnterManager;
import com.jalrevex.idleapp.huchisdk.GarmeVikEnterManager;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's launcher activity: sets up the helpers and every SDK manager before Lua runs, and
 * forwards the lifecycle, activity results and the back key to them.
 */
public class AppActivity extends Cocos2dxActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Device, FileUtil.DIR and CacheStorage read the entry activity when first touched.
        ApplicationContext.initialize(this);
        CacheStorage.init();
        KodConfig.loadConfig();
        Device.init(this);
        Device.enableFullScreenMode(getWindow().getDecorView());
        ToolsLuaWrapper.init(this);
        AppsFlyerLuaWrapper.init(this);
        FaceBookEnterLuaWrapper.init(this);
        FirebaseEnterManager.getInstance().init(this);
        AdjustEnterManager.getInstance().init(this);
        // init must run on this singleton before the login, account-switch and bind callbacks are
        // registered on it.
        GarmeVikEnterManager manager = GarmeVikEnterManager.getInstance();
        manager.init(this);
        manager.loginCallBack();
        manager.switchAccountCallBack();
        manager.bindAccountCallBack();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GarmeVikEnterManager.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GarmeVikEnterManager.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        GarmeVikEnterManager.getInstance().onDestroy();
        // The receiver is released before super.onDestroy. The next activity's onCreate calls
        // Device.init again, and the battery checks show that updates resume after the activity is
        // recreated.
        Device.unregisterReceiver(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both handlers see every result. A Facebook login result reaches its wrapper only through
        // this forwarding.
        GarmeVikEnterManager.getInstance().onActivityResult(requestCode, resultCode, data);
        FaceBookEnterLuaWrapper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed and never reaches the default handler, so it does
            // not finish the activity here. What happens is left to the Lua function set through
            // ToolsLuaWrapper.setSysKeyBack, and nothing is called when that id is 0.
            ToolsLuaWrapper.callLuaKeyBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
