/*
 * Exercises GarmeVikPlatform through GarmeVikEnterLuaWrapper against the local SDK server. It
 * covers init and its signature check, guest login with the bind-email screen, binding an email
 * with a code read from the server's outbox, logout, the exit dialog, Facebook sharing and raw
 * HTTP posts. Each test builds a fresh AppActivity with a new init handle, and initDone waits for
 * init's answer, so every test body starts after init. Lua answers come from the base class's call
 * log, and dialogs and toasts from Robolectric shadows.
 */
package garmevik.jedigames.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.jalrevex.idleapp.huchisdk.GarmeVikEnterLuaWrapper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.cocos2dx.lua.AppActivity;
import org.cocos2dx.lua.AppTestBase;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

public class GarmeVikPlatformTest extends AppTestBase {
    /**
     * Static counter, so every activity start, including the extra one in the signature test, gets
     * a new init handle: 501, 502 and so on.
     */
    private static int starts;
    private int initId;

    @Override
    protected void beforeStart() {
        initId = 500 + ++starts;
        GarmeVikEnterLuaWrapper.initCallback(initId);
    }

    @Before
    public void initDone() throws Exception {
        awaitLua(initId, 1);
    }

    @Test
    public void initAnswersOneAndZeroWhenTheServerRefusesTheSign() throws Exception {
        assertEquals("{\"result\":1}", lua(initId).get(0));
        // init was given debug = true: the platform logs its requests
        assertTrue(ShadowLog.getLogsForTag("garmevik").stream().anyMatch(i -> i.msg.startsWith("Http请求链接")));
        // Robolectric's package manager exposes the manifest metadata that init reads its app key
        // from.
        Bundle meta = shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        meta.putString("GARMEVIK_APP_KEY", "wrong-key");
        try {
            // Calls beforeStart again to take a new handle, so the second activity's answer is
            // read as the first value on that handle and is not confused with the earlier 1.
            beforeStart();
            Robolectric.buildActivity(AppActivity.class).setup();
            assertEquals("{\"result\":0}", awaitLua(initId, 1));
        } finally {
            // Puts back the key that the other tests' init signs with.
            meta.putString("GARMEVIK_APP_KEY", "local-app-key");
        }
    }

    @Test
    public void guestLoginKeepsTheAccountAndHidingTheEmailScreenSkipsIt() throws Exception {
        GarmeVikEnterLuaWrapper.garmevikLogin(590);
        click(bindScreen(), "jd_btnClose");
        JSONObject first = new JSONObject(awaitLua(590, 1));
        assertEquals(0, first.getInt("code"));
        // A guest login yields a non-empty userId and code 0.
        assertNotEquals("", first.getString("userId"));
        GarmeVikEnterLuaWrapper.garmevikLogin(590);
        GarmeVikActivityBindPhone screen = bindScreen();
        click(screen, "jd_hide_email");
        click(screen, "jd_btnClose");
        JSONObject second = new JSONObject(awaitLua(590, 2));
        assertEquals(first.getString("userId"), second.getString("userId"));
        // Same account, new token on each login.
        assertNotEquals(first.getString("token"), second.getString("token"));
        // hidden for today: the answer comes without the screen
        GarmeVikEnterLuaWrapper.garmevikLogin(590);
        assertEquals(first.getString("userId"), new JSONObject(awaitLua(590, 3)).getString("userId"));
    }

    @Test
    public void bindEmailScreenChecksInputAndBindsWithTheSentCode() throws Exception {
        GarmeVikEnterLuaWrapper.garmevikLogin(591);
        GarmeVikActivityBindPhone screen = bindScreen();
        // nanoTime makes the address new on every run, so the server has not bound it yet.
        String email = "t5-" + System.nanoTime() + "@example.com";
        type(screen, "jd_editTextPhoneNumber", "not-an-email");
        click(screen, "jd_btnGetVerifyCode");
        // An invalid address shows this resource string as a toast and sends nothing.
        awaitToast(GarmeVikResourcesManager.getString(activity, "jd_label_text92"));
        type(screen, "jd_editTextPhoneNumber", email);
        click(screen, "jd_btnGetVerifyCode");
        awaitToast("code sent");
        type(screen, "jd_editTextVerifyCode", "123");
        click(screen, "jd_btnBindPhone");
        // A wrong code gets this toast, and Lua gets no answer.
        awaitToast(GarmeVikResourcesManager.getString(activity, "jd_label_text93"));
        String code = "";
        // The server writes one "email code" line per sent code into outbox.txt under
        // sdkserver.dir. The loop keeps the last match, so the newest code wins, and if nothing
        // matches, code stays empty and the bind below fails.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("sdkserver.dir"), "outbox.txt"))) {
            if (line.startsWith(email + " ")) {
                code = line.substring(email.length() + 1);
            }
        }
        type(screen, "jd_editTextVerifyCode", code);
        click(screen, "jd_btnBindPhone");
        assertEquals(0, new JSONObject(awaitLua(591, 1)).getInt("code"));
        // A successful bind closes the screen.
        await(() -> !screen.isShowing());
        // the account has an email now: no screen at the next login
        GarmeVikEnterLuaWrapper.garmevikLogin(591);
        assertEquals(0, new JSONObject(awaitLua(591, 2)).getInt("code"));
    }

    @Test
    public void logoutForgetsTheUserAndReachesTheSwitchHandle() throws Exception {
        // 592 is the switch handle and 593 the bind handle.
        GarmeVikEnterLuaWrapper.switchOrBindAccount(592, 593);
        // A userId is set so that logout has a user to forget.
        GarmeVikPlatform.getInstance().mUserInfo.userId = "someone";
        GarmeVikEnterLuaWrapper.huchilogout();
        assertEquals("{\"code\":0,\"msg\":\"switchsuccess\"}", awaitLua(592, 1));
        assertEquals("", GarmeVikPlatform.getInstance().mUserInfo.getUserId());
    }

    @Test
    public void exitConfirmAndCancel() throws Exception {
        GarmeVikEnterLuaWrapper.doExit(594);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("{\"code\":0,\"msg\":\"exit\"}", awaitLua(594, 1));
        GarmeVikEnterLuaWrapper.doExit(594);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Both buttons answer on the same handle, so cancel is its second value.
        assertEquals("{\"code\":1,\"msg\":\"cancel\"}", awaitLua(594, 2));
    }

    @Test
    public void shareOkAndCancel() throws Exception {
        GarmeVikEnterLuaWrapper.fbShare(595, "/sdcard/Pictures/shot.png", "hello");
        share(Activity.RESULT_OK);
        assertEquals("{\"result\":1}", awaitLua(595, 1));
        GarmeVikEnterLuaWrapper.fbShare(595, "/sdcard/Pictures/shot.png", "hello");
        share(Activity.RESULT_CANCELED);
        assertEquals("{\"result\":0}", awaitLua(595, 2));
    }

    /**
     * Each answer gets a tag prefix so that answers from concurrent posts can be told apart, and
     * errors become tag + "error " + message.
     */
    private static GarmeVikRequestCallback callback(final String tag, final BlockingQueue<String> answers) {
        return new GarmeVikRequestCallback() {
            public void onSuccess(String response) {
                answers.add(tag + response);
            }

            public void onError(String error) {
                answers.add(tag + "error " + error);
            }
        };
    }

    @Test
    public void signedRequestAnsweredAndRefusedPortReported() throws Exception {
        BlockingQueue<String> answers = new LinkedBlockingQueue<String>();
        GarmeVikRequestCallback callback = callback("", answers);
        Map<String, Object> map = GarmeVikHttpParams.getCommonData();
        // The sign is computed before it is put in the map, so it covers only the common data,
        // keyed with appKey.
        map.put("sign", GarmeVikMD5.md5(map, GarmeVikSDKBean.appKey));
        List<NameValuePair> pairs = new ArrayList<NameValuePair>();
        for (Map.Entry<String, Object> e : map.entrySet()) {
            // Null values are sent as empty strings.
            pairs.add(new BasicNameValuePair(e.getKey(), Objects.toString(e.getValue(), "")));
        }
        GarmeVikHttpRequest.doPostWithoutLoading(GarmeVikPlatformConst.URL_FIRST_UP, pairs, callback);
        // poll returns null after its timeout, so a missing answer fails here inside JSONObject or
        // substring.
        assertEquals(0, new JSONObject(answers.poll(10, TimeUnit.SECONDS)).getInt("code"));
        // Port 1 refuses the connection, and only the "error " prefix is checked because the
        // message text may vary.
        GarmeVikHttpRequest.doPostWithoutLoading("https://127.0.0.1:1/api/user/first_up", pairs, callback);
        assertEquals("error ", answers.poll(20, TimeUnit.SECONDS).substring(0, 6));
        // two posts at once: each answers its own callback, and the refused one reports the error
        GarmeVikHttpRequest.doPost(activity, "https://127.0.0.1:1/api/user/login", "", callback("refused ", answers));
        GarmeVikHttpRequest.doPost(activity, GarmeVikPlatformConst.URL_FIRST_UP, GarmeVikHttpParams.firstUp(), callback("", answers));
        List<String> two = new ArrayList<String>(List.of(answers.poll(20, TimeUnit.SECONDS), answers.poll(20, TimeUnit.SECONDS)));
        // Sorting makes the order fixed: 'r' sorts before '{', so the tagged error comes first and
        // the JSON answer second.
        Collections.sort(two);
        assertTrue(two.get(0).startsWith("refused error "));
        assertEquals(0, new JSONObject(two.get(1)).getInt("code"));
        // doPost takes the activity; once both answers are in, GarmeVikUtil's static loading field
        // must be back to null.
        await(() -> ReflectionHelpers.getStaticField(GarmeVikUtil.class, "loading") == null);
    }

    private void share(int resultCode) {
        // The share started the Facebook app for result, and receiveResult hands back the chosen
        // code with no data.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // under Robolectric the MediaStore query gives an empty cursor: no image, the text alone
        assertEquals("com.facebook.katana", started.intent.getPackage());
        assertEquals("text/plain", started.intent.getType());
        shadowOf(activity).receiveResult(started.intent, resultCode, null);
    }

    private GarmeVikActivityBindPhone bindScreen() throws Exception {
        // Waits for the newest dialog to be the bind screen and to be showing.
        await(() -> ShadowDialog.getLatestDialog() instanceof GarmeVikActivityBindPhone && ShadowDialog.getLatestDialog().isShowing());
        return (GarmeVikActivityBindPhone) ShadowDialog.getLatestDialog();
    }

    private void click(GarmeVikActivityBindPhone screen, String id) {
        // Idling after the click lets the click's main-looper work finish before the next step.
        screen.findViewById(GarmeVikRESFinder.getId(activity, "id", id)).performClick();
        idle();
    }

    private void type(GarmeVikActivityBindPhone screen, String id, String text) {
        ((TextView) screen.findViewById(GarmeVikRESFinder.getId(activity, "id", id))).setText(text);
    }

    private static void awaitToast(String text) throws Exception {
        // Only the latest toast is compared, so the wait ends when the expected text replaces
        // earlier toasts.
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}
