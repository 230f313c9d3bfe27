/*
 * Tests the pay flow. doPay opens GarmeVikDialogChoosePay with the order JSON, its rows start
 * Google billing or a web pay page, and the result reaches Lua handle id + 2. Tests that pay
 * through a channel log a guest in first, while those that only inspect or close the screen wait
 * for init alone. Static channel switches and the billing test flag are changed only inside try
 * blocks and restored in finally, so other tests see the defaults.
 */
package garmevik.jedigames.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.jalrevex.idleapp.huchisdk.GarmeVikEnterLuaWrapper;

import org.cocos2dx.lua.AppTestBase;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class PayTest extends AppTestBase {
    /**
     * The order as Lua sends it, with goods_name shown as the dialog title and amount read as the
     * price.
     */
    private static final String INFO = "{\"user_id\":\"u7\",\"goods_id\":\"gem_7\",\"goods_name\":\"Gem Pack\","
            + "\"amount\":\"4.99\",\"game_trade_no\":\"t7\",\"server_id\":\"1\",\"server_name\":\"S1\","
            + "\"role_id\":\"r7\",\"role_name\":\"Hero\",\"role_level\":3,\"is_first_charge\":true,\"exchange_rate\":100}";
    private static int n;
    // handles: id = init, id + 1 = login, id + 2 = pay
    private final int id = 700 + 10 * n++;

    @Override
    protected void beforeStart() {
        GarmeVikEnterLuaWrapper.initCallback(id);
    }

    /* waits for init, then logs in as Lua does and closes the bind-email screen of the new guest */
    private void login() throws Exception {
        awaitLua(id, 1);
        GarmeVikEnterLuaWrapper.garmevikLogin(id + 1);
        // A new guest gets the bind-email screen, and closing it lets the login answer code 0.
        await(() -> ShadowDialog.getLatestDialog() instanceof GarmeVikActivityBindPhone);
        click(ShadowDialog.getLatestDialog(), "jd_btnClose");
        assertEquals(0, new JSONObject(awaitLua(id + 1, 1)).getInt("code"));
    }

    private GarmeVikDialogChoosePay pay(String json) throws Exception {
        GarmeVikEnterLuaWrapper.doPay(id + 2, json);
        await(() -> ShadowDialog.getLatestDialog() instanceof GarmeVikDialogChoosePay);
        return (GarmeVikDialogChoosePay) ShadowDialog.getLatestDialog();
    }

    private View view(Dialog dialog, String name) {
        return dialog.findViewById(GarmeVikRESFinder.getId(activity, "id", name));
    }

    private void click(Dialog dialog, String name) {
        view(dialog, name).performClick();
        idle();
    }

    private JSONObject payResult() throws Exception {
        return new JSONObject(awaitLua(id + 2, 1));
    }

    @Test
    public void screenShowsOnlyAllowedChannelsAndTitleAndCloseGivesCode1() throws Exception {
        awaitLua(id, 1);
        // Saves the three switches so finally can restore them after they are turned off.
        int google = GarmeVikPlatform.canuseGoogle, nl = GarmeVikPlatform.canuseNL;
        String channel = GarmeVikSDKBean.is_channel_open;
        try {
            GarmeVikPlatform.canuseGoogle = 0;
            GarmeVikPlatform.canuseNL = 0;
            GarmeVikSDKBean.is_channel_open = "0";
            GarmeVikDialogChoosePay dialog = pay(INFO);
            assertEquals(View.GONE, view(dialog, "choose_google_pay").getVisibility());
            assertEquals(View.GONE, view(dialog, "choose_nl_pay").getVisibility());
            assertEquals(View.GONE, view(dialog, "choose_channel_pay").getVisibility());
            // With Google, NL and the channel off, only the inner and card rows stay visible.
            assertEquals(View.VISIBLE, view(dialog, "choose_inner_pay").getVisibility());
            assertEquals(View.VISIBLE, view(dialog, "choose_card_pay").getVisibility());
            assertEquals("Gem Pack", ((TextView) view(dialog, "title")).getText().toString());
            click(dialog, "btnClose");
            // Closing the dialog answers code 1 on the pay handle.
            assertEquals("{\"code\":1,\"msg\":\"充值取消\"}", payResult().toString());
            assertFalse(dialog.isShowing());
        } finally {
            GarmeVikPlatform.canuseGoogle = google;
            GarmeVikPlatform.canuseNL = nl;
            GarmeVikSDKBean.is_channel_open = channel;
        }
    }

    @Test
    public void googleUnpaidAnswersPayCancelled() throws Exception {
        login();
        GarmeVikDialogChoosePay dialog = pay(INFO);
        // With the billing test flag off, Google billing does not pay: the dialog closes and Lua
        // gets code 1.
        click(dialog, "choose_google_pay");
        assertFalse(dialog.isShowing());
        assertEquals("{\"code\":1,\"msg\":\"pay cancelled\"}", payResult().toString());
    }

    @Test
    public void googlePaidGivesCode0AfterServerVerified() throws Exception {
        login();
        // With the flag on, billing pays and, after the server checks the purchase, Lua gets code
        // 0.
        BillingClient.setPaysForTests(true);
        try {
            click(pay(INFO), "choose_google_pay");
            assertEquals("{\"code\":0,\"msg\":\"pay success\"}", payResult().toString());
        } finally {
            BillingClient.setPaysForTests(false);
        }
    }

    @Test
    public void webChannelOpensPayPageWithOrderNumberAndRefusedOrderGivesServerCode() throws Exception {
        login();
        GarmeVikDialogChoosePay dialog = pay(INFO);
        click(dialog, "choose_card_pay");
        // The card row opens the pay page on the main looper, so the test waits for the started
        // activity.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The page URL carries a GV order number and channel=card, and the actual URL is printed
        // if the match fails.
        assertTrue(page.getDataString(), page.getDataString()
                .matches("https://hw-sdk-server\\.example/pay\\?order_no=GV\\d+&channel=card"));
        // the card channel leaves the screen open; an order the server refuses answers Lua with its code
        assertTrue(dialog.isShowing());
        // A token the server refuses makes the next order fail.
        GarmeVikPlatform.getInstance().mUserInfo.userToken = "not-the-token";
        click(dialog, "choose_card_pay");
        assertEquals("{\"code\":3,\"msg\":\"token error\"}", payResult().toString());
        // A refused order answers its server code and opens no page.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void payInfoMissingAFieldStillOpensScreenWithFieldsReadBeforeIt() throws Exception {
        awaitLua(id, 1);
        // Removes amount from the middle of the JSON, so fields before it, such as the title, are
        // still read.
        GarmeVikDialogChoosePay dialog = pay(INFO.replace("\"amount\":\"4.99\",", ""));
        assertTrue(dialog.isShowing());
        assertEquals("Gem Pack", ((TextView) view(dialog, "title")).getText().toString());
        // price keeps its default 0.
        assertEquals(0f, dialog.price, 0f);
    }
}
