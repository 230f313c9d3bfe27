/*
 * Drives the account settings dialogs the way Lua does. A guest logs in, switchOrBindAccount opens
 * the settings screen, and a tap on a bind or switch row starts a provider sign-in. The test
 * answers that sign-in through Robolectric's receiveResult. Results are read from Lua handles h to
 * h + 3, from the dialogs currently shown, and from the account stored by GarmeVikLocalUser. Steps
 * must come in order: init answers before login, login before the settings screen opens, and every
 * provider click starts one activity that exactly one answer must consume.
 */
package garmevik.jedigames.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jalrevex.idleapp.R;
import com.jalrevex.idleapp.huchisdk.GarmeVikEnterLuaWrapper;

import java.util.List;
import java.util.UUID;

import org.cocos2dx.lua.AppTestBase;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 35 and 36: Lua opens account settings, then binds or switches through a provider sign-in. */
public class AccountScreensTest extends AppTestBase {
    /**
     * Short aliases for the three dialog classes that shown and view look up.
     */
    private static final Class<GarmeVikDialogBindAccount> B = GarmeVikDialogBindAccount.class;
    private static final Class<GarmeVikDialogSwitchAccount> S = GarmeVikDialogSwitchAccount.class;
    private static final Class<GarmeVikDialogAccountSetting> SET = GarmeVikDialogAccountSetting.class;
    /**
     * Static, so each test gets its own ten ids: the first uses 610 to 613, the next 620 to 623.
     */
    private static int next = 600;
    /* Lua handles: h init, h + 1 login, h + 2 switch, h + 3 bind */
    private int h;

    @Override
    protected void beforeStart() {
        h = next += 10;
        // Registered before the activity is built, so init's answer reaches handle h.
        GarmeVikEnterLuaWrapper.initCallback(h);
    }

    /**
     * Scans newest first and returns the latest shown dialog of that class (subclasses included);
     * null means none is showing, which tests use to check that a dialog closed.
     */
    private static <T extends Dialog> T shown(Class<T> c) {
        List<Dialog> all = ShadowDialog.getShownDialogs();
        for (int i = all.size() - 1; i >= 0; i--) {
            if (c.isInstance(all.get(i)) && all.get(i).isShowing()) {
                return c.cast(all.get(i));
            }
        }
        return null;
    }

    private View view(Class<? extends Dialog> c, String id) throws Exception {
        // Waits for the dialog first, so a dialog that never opens fails the test in await instead
        // of causing a null dereference.
        await(() -> shown(c) != null);
        return shown(c).findViewById(GarmeVikRESFinder.getId(activity, "id", id));
    }

    private void click(Class<? extends Dialog> c, String id) throws Exception {
        // Idling after the click runs whatever the click posted to the main looper.
        view(c, id).performClick();
        idle();
    }

    /* logs in as Lua does, closes the bind-email screen and returns the account kept on the device */
    private String login() throws Exception {
        awaitLua(h, 1);
        // Counts earlier login answers so the wait below targets the next one: after one earlier
        // login, n is 1 and it waits for the second value.
        int n = lua(h + 1).size();
        GarmeVikEnterLuaWrapper.garmevikLogin(h + 1);
        // A new guest gets the bind-email screen, and the login answer comes only after it is
        // closed.
        click(GarmeVikActivityBindPhone.class, "jd_btnClose");
        awaitLua(h + 1, n + 1);
        // The first element of the stored pair is the account returned to callers.
        return GarmeVikLocalUser.readLocalUser(activity)[0];
    }

    private void open(String button) throws Exception {
        // Switch results go to h + 2 and bind results to h + 3.
        GarmeVikEnterLuaWrapper.switchOrBindAccount(h + 2, h + 3);
        click(SET, button);
    }

    /* the (absent) sign-in screen answers with extras given as name, value pairs */
    private void answer(int code, String... extras) {
        // With no extras, data stays null, as a cancelled sign-in returns. Extras come in name,
        // value pairs, and an odd count would throw ArrayIndexOutOfBoundsException.
        Intent data = extras.length == 0 ? null : new Intent();
        for (int i = 0; i < extras.length; i += 2) {
            data.putExtra(extras[i], extras[i + 1]);
        }
        // Consumes the next activity started for result, so each answer must follow exactly one
        // provider click.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, code, data);
    }

    @Test
    public void bindingFacebookMarksTheRowBoundAndAnswersTheBindHandle() throws Exception {
        login();
        open("garmevik_setting_bind");
        click(B, "foreign_bind_facebook");
        // A random id keeps the Facebook id new to the server on every run.
        answer(Activity.RESULT_OK, "id", "fb-" + UUID.randomUUID(), "token", "t", "name", "n");
        assertEquals("{\"code\":0,\"msg\":\"bind success\"}", awaitLua(h + 3, 1));
        // the row is redrawn on the UI thread after the answer
        await(() -> activity.getString(R.string.foreign_is_bind).equals(
                ((TextView) view(B, "foreign_isbind_facebook")).getText().toString()));
        // A bound row's button is disabled.
        assertFalse(view(B, "foreign_bind_facebook").isEnabled());
    }

    @Test
    public void bindingAnIdAnotherAccountHoldsShowsTheMessageAndLeavesTheRowOpen() throws Exception {
        // The same id is used twice: the switch below gives it to a Google account, and the later
        // bind hits that conflict.
        String id = "g-" + UUID.randomUUID();
        login();
        open("garmevik_setting_switch");
        click(S, "foreign_switch_goolge");
        answer(Activity.RESULT_OK, "id", id, "idToken", "t");
        // The switch result arrives on the login handle as its second value, after the first
        // login's answer.
        awaitLua(h + 1, 2);
        // the Google account now holds the id; forget it so the next login registers a new guest
        GarmeVikLocalUser.writeLocalUser(activity, "", "");
        login();
        open("garmevik_setting_bind");
        click(B, "foreign_bind_goolge");
        answer(Activity.RESULT_OK, "id", id, "idToken", "t");
        // The conflict shows a message dialog, the row stays enabled, and the bind handle receives
        // nothing.
        await(() -> shown(GarmeVikDialogMessage.class) != null);
        assertTrue(view(B, "foreign_bind_goolge").isEnabled());
        assertTrue(lua(h + 3).isEmpty());
    }

    @Test
    public void switchingThroughGoogleLogsInAndKeepsTheProviderAccount() throws Exception {
        String guest = login();
        open("garmevik_setting_switch");
        click(S, "foreign_switch_goolge");
        answer(Activity.RESULT_OK, "id", "g-" + UUID.randomUUID(), "idToken", "t");
        // The switch answers on the login handle, as in the previous test, while the switch handle
        // below gets only the status.
        JSONObject switched = new JSONObject(awaitLua(h + 1, 2));
        assertEquals("[{\"code\":0,\"msg\":\"switchsuccess\"}]", lua(h + 2).toString());
        assertEquals(1, switched.getInt("isBindGoogle"));
        // The stored account is no longer the guest.
        assertFalse(guest.equals(GarmeVikLocalUser.readLocalUser(activity)[0]));
        await(() -> shown(S) == null);
        // the next login uses the kept account and password
        login();
        // Index 2 is this third login's answer, and it must carry the user from the switch.
        assertEquals(switched.getString("userId"), new JSONObject(lua(h + 1).get(2)).getString("userId"));
    }

    @Test
    public void aCancelledLineSwitchFailsAndBackReturnsToSettings() throws Exception {
        String guest = login();
        open("garmevik_setting_switch");
        // The Line row is visible here, with the flag left as it is.
        assertEquals(View.VISIBLE, view(S, "foreign_switch_line").getVisibility());
        click(S, "foreign_switch_line");
        answer(Activity.RESULT_CANCELED);
        // A cancel answers code 100 on the switch handle, while the login handle, the stored
        // account and the message dialogs stay as they were.
        assertEquals("{\"code\":100,\"msg\":\"switchfail\"}", awaitLua(h + 2, 1));
        assertEquals(1, lua(h + 1).size());
        assertEquals(guest, GarmeVikLocalUser.readLocalUser(activity)[0]);
        assertNull(shown(GarmeVikDialogMessage.class));
        // Back closes only the switch dialog, so settings is still shown.
        click(S, "foreign_back");
        assertNull(shown(S));
        assertTrue(shown(SET) != null);
    }

    @Test
    public void lineRowsAreHiddenWhenTheSwitchIsOffAndBackReturnsToSettings() throws Exception {
        // No login is done: the settings screen opens after init alone.
        awaitLua(h, 1);
        // The static flag is saved and restored in finally, so later tests in the same JVM see the
        // original value.
        boolean was = GarmeVikSDKBean.isOpenLineButton;
        GarmeVikSDKBean.isOpenLineButton = false;
        try {
            open("garmevik_setting_bind");
            // Rows are made INVISIBLE, not GONE, when the flag is off.
            assertEquals(View.INVISIBLE, view(B, "foreign_bind_line").getVisibility());
            click(B, "foreign_back");
            assertNull(shown(B));
            click(SET, "garmevik_setting_switch");
            assertEquals(View.INVISIBLE, view(S, "foreign_switch_line").getVisibility());
        } finally {
            GarmeVikSDKBean.isOpenLineButton = was;
        }
    }
}
