/*
 * Robolectric checks of ToolsLuaWrapper and the helpers behind it: channel and version strings,
 * the clipboard, and the Lua back-key callback that AppActivity.onKeyDown relies on.
 */
package com.jalrevex.idleapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ClipboardManager;
import android.view.KeyEvent;

import com.Common.Utils.ApplicationContext;
import com.Common.Utils.Bundle;
import com.Common.Utils.Device;
import com.Common.Utils.KodConfig;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lua.AppTestBase;
import org.junit.Test;

public class ToolsLuaWrapperTest extends AppTestBase {
    @Test
    public void manifestMetaAndChannelId() {
        // The wrapper's channel id is a name string, while the KOD_CHANNEL_ID meta holds "7". A
        // missing meta key gives null here but "" through KodConfig.
        assertEquals("jalrevex_google", ToolsLuaWrapper.getChannelId());
        assertEquals("7", ApplicationContext.getManifestMeta(activity, "KOD_CHANNEL_ID"));
        assertNull(ApplicationContext.getManifestMeta(activity, "NoSuchKey"));
        assertEquals("", KodConfig.getStringValueOfKey("NoSuchKey"));
    }

    @Test
    public void appVersion() {
        assertEquals("1.0.0", Bundle.getMainBundleVersion());
        assertEquals("1", ToolsLuaWrapper.getVersionCode());
    }

    @Test
    public void copyToClipboardPutsTextOnTheClipboard() {
        // An empty clipboard reads as "".
        assertEquals("", Device.getClipboard());
        ToolsLuaWrapper.copyToClipboard("code-301");
        ClipboardManager cm = activity.getSystemService(ClipboardManager.class);
        assertEquals("code-301", cm.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("code-301", Device.getClipboard());
    }

    @Test
    public void backKeyCallsTheRegisteredLuaFunctionOnly() {
        ToolsLuaWrapper.setSysKeyBack(302);
        // The back key through the activity and a direct call each reach function 302, both with
        // "" as the value.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ToolsLuaWrapper.callLuaKeyBack();
        assertEquals(2, lua(302).size());
        assertEquals("", lua(302).get(0));
        // Id 0 turns the callback off, so no new bridge call is recorded.
        ToolsLuaWrapper.setSysKeyBack(0);
        int calls = Cocos2dxLuaJavaBridge.getCalls().size();
        ToolsLuaWrapper.callLuaKeyBack();
        assertEquals(calls, Cocos2dxLuaJavaBridge.getCalls().size());
    }
}
