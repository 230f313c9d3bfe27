/*
 * Shows a full-screen dialog that cannot be cancelled, in which the player switches to another
 * account by signing in through Facebook, Google or Line, or goes back to the account settings
 * dialog. Each sign-in row calls the matching correlation method on the GarmeVikPlatform singleton
 * with a result callback. When the reply's JSON code is 0, the callback fires the logout listener,
 * stores the returned account and password locally, refreshes the three bind flags in
 * GarmeVikSDKBean, runs both login callbacks and closes the dialog. A non-zero server code shows
 * its message in a dialog posted to the UI thread, while non-zero callback codes and malformed
 * JSON give the player no visible response.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.percentlayout.widget.PercentRelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class GarmeVikDialogSwitchAccount extends Dialog {
    /**
     * Static Activity used for resource lookups, UI-thread posting and creating follow-on dialogs;
     * every new instance overwrites it, so it refers to the activity of the most recently
     * constructed dialog.
     */
    static Activity sInstance;

    /**
     * The context must be an Activity, because it is cast and stored in sInstance; any other
     * Context makes the cast throw ClassCastException. The theme is resolved by resource name
     * through GarmeVikRESFinder.
     */
    public GarmeVikDialogSwitchAccount(Context context) {
        super(context, GarmeVikRESFinder.getId(context, "style", "mango_sdk_dialog"));
        sInstance = (Activity) context;
    }

    ImageView imBack;
    /**
     * Rows for the three sign-in choices; each is bound and given its click listener in onCreate,
     * so they stay null until the dialog is first created.
     */
    PercentRelativeLayout prlSwitchGoogle, prlSwitchFacebook, prlSwitchLine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and the view ids below are looked up by name against sInstance, so they must
        // exist under exactly these names in that activity's resources.
        setContentView(GarmeVikRESFinder.getId(sInstance, "layout", "foreign_dialog_switch_account"));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // With cancelling disabled, the back key and outside touches do nothing; the back image or
        // a successful sign-in are the only ways this code closes the dialog.
        setCancelable(false);
        imBack = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "foreign_back"));
        prlSwitchFacebook = findViewById(GarmeVikRESFinder
                .getId(sInstance, "id", "foreign_switch_facebook"));
        prlSwitchGoogle = findViewById(GarmeVikRESFinder
                .getId(sInstance, "id", "foreign_switch_goolge"));
        prlSwitchLine = findViewById(GarmeVikRESFinder
                .getId(sInstance, "id", "foreign_switch_line"));
        Log.d("garmevik","isOpenLineButton ="+GarmeVikSDKBean.isOpenLineButton);
        // INVISIBLE rather than GONE keeps the Line row's space in the layout, so the other rows
        // stay where they are whether or not Line is enabled.
        if (GarmeVikSDKBean.isOpenLineButton){
            prlSwitchLine.setVisibility(View.VISIBLE);
        }else{
            prlSwitchLine.setVisibility(View.INVISIBLE);
        }
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The settings dialog is shown before this one is dismissed, both on the UI
                // thread, so the settings dialog is already up when this one goes away.
                sInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new GarmeVikDialogAccountSetting(sInstance).show();
                        dismiss();
                    }
                });
            }
        });
        prlSwitchFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //switch facebook login
                GarmeVikPlatform.getInstance().facebookCorrelation(0,
                        new GarmeVikCorrelationCallback() {
                            @Override
                            public void result(int code, String msg) {
                                // Only a callback code of 0 carries a server reply; any other code
                                // is dropped here with no feedback to the player.
                                if (0 == code) {
                                    try {
                                        // The reply must hold both "code" and "msg" even on
                                        // success; if either key is missing, getInt or getString
                                        // throws JSONException and the catch below only prints the
                                        // stack trace.
                                        JSONObject personJson = new JSONObject(msg);
                                        int retCode = personJson.getInt("code");
                                        final String errmsg = personJson.getString("msg");
                                        if (retCode == 0) {
                                            // The logout listener fires before the new credentials
                                            // are written, so it runs for the outgoing session; if
                                            // reading "data" below then throws, the logout has
                                            // been reported but no new login follows.
                                            if (GarmeVikPlatform.getInstance().mLogoutCallback != null) {
                                                GarmeVikPlatform.getInstance().mLogoutCallback.onSuccess();
                                            }
                                            // The data payload is read as a string and parsed
                                            // again into its own JSONObject; "account" and
                                            // "password" are required, while the bind flags are
                                            // optional.
                                            JSONObject data = new JSONObject(personJson.getString("data"));
                                            String userName = data.getString("account");
                                            String userPwd = data.getString("password");
                                            // Credentials are written through
                                            // GarmeVikPlatform.sActivity, not through this
                                            // dialog's sInstance.
                                            GarmeVikLocalUser.writeLocalUser(GarmeVikPlatform.sActivity, userName,
                                                    userPwd);
                                            // optInt defaults to -1, so a missing flag clears the
                                            // bind state and only the value 1 sets it; for
                                            // example, a payload without "is_bind_line" leaves
                                            // isBindLine false even if it was true before the
                                            // switch.
                                            if (data.optInt("is_bind_google", -1) == 1) {
                                                GarmeVikSDKBean.isBindGoogle = true;
                                            } else {
                                                GarmeVikSDKBean.isBindGoogle = false;
                                            }
                                            if (data.optInt("is_bind_fb", -1) == 1) {
                                                GarmeVikSDKBean.isBindFacebook = true;
                                            } else {
                                                GarmeVikSDKBean.isBindFacebook = false;
                                            }
                                            if (data.optInt("is_bind_line", -1) == 1) {
                                                GarmeVikSDKBean.isBindLine = true;
                                            } else {
                                                GarmeVikSDKBean.isBindLine = false;
                                            }
                                            // The platform's login callback receives the whole
                                            // data object first, then the game's login callback
                                            // runs; dismissing last keeps the dialog open until
                                            // both have returned.
                                            GarmeVikPlatform.getInstance().loginCallback(data);
                                            GarmeVikPlatform.getInstance().doCpLoginCallback();
                                            dismiss();
                                        } else {
                                            // A non-zero server code shows the server's "msg" text
                                            // in a message dialog; this dialog stays open so the
                                            // player can pick another provider.
                                            sInstance.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new GarmeVikDialogMessage(sInstance, errmsg).show();
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, GarmeVikPlatformConst.URL_THIRD_FACEBOOK_LOGIN);
            }
        });
        // Handles the reply the same way as the Facebook row, but through googleCorrelation and
        // the Google third-party login URL; a change to the success path has to be repeated in all
        // three listeners to keep them alike.
        prlSwitchGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GarmeVikPlatform.getInstance().googleCorrelation(0,
                        new GarmeVikCorrelationCallback() {
                            @Override
                            public void result(int code, String msg) {
                                if (0 == code) {
                                    try {
                                        JSONObject personJson = new JSONObject(msg);
                                        int retCode = personJson.getInt("code");
                                        final String errmsg = personJson.getString("msg");
                                        if (retCode == 0) {
                                            if (GarmeVikPlatform.getInstance().mLogoutCallback != null) {
                                                GarmeVikPlatform.getInstance().mLogoutCallback.onSuccess();
                                            }
                                            JSONObject data = new JSONObject(personJson.getString("data"));
                                            String userName = data.getString("account");
                                            String userPwd = data.getString("password");
                                            GarmeVikLocalUser.writeLocalUser(GarmeVikPlatform.sActivity, userName,
                                                    userPwd);
                                            // All three bind flags are rewritten from this reply,
                                            // not just the Google one, so they reflect what the
                                            // server reports for the account just signed into.
                                            if (data.optInt("is_bind_google", -1) == 1) {
                                                GarmeVikSDKBean.isBindGoogle = true;
                                            } else {
                                                GarmeVikSDKBean.isBindGoogle = false;
                                            }
                                            if (data.optInt("is_bind_fb", -1) == 1) {
                                                GarmeVikSDKBean.isBindFacebook = true;
                                            } else {
                                                GarmeVikSDKBean.isBindFacebook = false;
                                            }
                                            if (data.optInt("is_bind_line", -1) == 1) {
                                                GarmeVikSDKBean.isBindLine = true;
                                            } else {
                                                GarmeVikSDKBean.isBindLine = false;
                                            }
                                            GarmeVikPlatform.getInstance().loginCallback(data);
                                            GarmeVikPlatform.getInstance().doCpLoginCallback();
                                            dismiss();
                                        } else {
                                            sInstance.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new GarmeVikDialogMessage(sInstance, errmsg).show();
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, GarmeVikPlatformConst.URL_THIRD_GOOGLE_LOGIN);
            }
        });
        // The Line row gets its listener even when it was made invisible above; an INVISIBLE view
        // receives no touches, so the listener only matters when isOpenLineButton is true.
        prlSwitchLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarmeVikPlatform.getInstance().lineCorrelation(0,
                        new GarmeVikCorrelationCallback() {
                            @Override
                            public void result(int code, String msg) {
                                if (0 == code) {
                                    try {
                                        JSONObject personJson = new JSONObject(msg);
                                        int retCode = personJson.getInt("code");
                                        final String errmsg = personJson.getString("msg");
                                        if (retCode == 0) {
                                            if (GarmeVikPlatform.getInstance().mLogoutCallback != null) {
                                                GarmeVikPlatform.getInstance().mLogoutCallback.onSuccess();
                                            }
                                            JSONObject data = new JSONObject(personJson.getString("data"));
                                            String userName = data.getString("account");
                                            String userPwd = data.getString("password");
                                            GarmeVikLocalUser.writeLocalUser(GarmeVikPlatform.sActivity, userName,
                                                    userPwd);
                                            if (data.optInt("is_bind_google", -1) == 1) {
                                                GarmeVikSDKBean.isBindGoogle = true;
                                            } else {
                                                GarmeVikSDKBean.isBindGoogle = false;
                                            }
                                            if (data.optInt("is_bind_fb", -1) == 1) {
                                                GarmeVikSDKBean.isBindFacebook = true;
                                            } else {
                                                GarmeVikSDKBean.isBindFacebook = false;
                                            }
                                            if (data.optInt("is_bind_line", -1) == 1) {
                                                GarmeVikSDKBean.isBindLine = true;
                                            } else {
                                                GarmeVikSDKBean.isBindLine = false;
                                            }
                                            GarmeVikPlatform.getInstance().loginCallback(data);
                                            GarmeVikPlatform.getInstance().doCpLoginCallback();
                                            dismiss();
                                        } else {
                                            sInstance.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    new GarmeVikDialogMessage(sInstance, errmsg).show();
                                                }
                                            });
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, GarmeVikPlatformConst.URL_THIRD_LINE_LOGIN);
            }
        });
    }
}
