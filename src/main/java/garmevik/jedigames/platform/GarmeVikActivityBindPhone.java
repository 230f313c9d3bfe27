/*
 * A full-screen dialog for binding an email address to the logged-in account. The user types an
 * address and asks for a code: isEmail checks the address, a 60-second countdown locks the button
 * and a POST sends the request. Submitting the code with the address posts a bind request. On
 * success, or when the close button is pressed, the platform login callback runs and the dialog
 * closes. The email field is overwritten by both actions, and the hide toggle is only saved to
 * shared preferences inside dismiss.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class GarmeVikActivityBindPhone extends Dialog {
    private AutoScaleTextView jd_btnGetVerifyCode;
    private Button jd_hide;
    private String email;
    private CountDownTimer timer;
    /**
     * Flipped by the hide button and read only in dismiss, so toggling has no lasting effect until
     * the dialog closes.
     */
    private boolean isHide = false;
    private Context mContext = null;

    public GarmeVikActivityBindPhone(Context context) {
        super(context, GarmeVikRESFinder.getId(context, "style", "garmevik_ui_doalog"));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(GarmeVikRESFinder.getId(mContext, "layout", "foreign_activity_bind_email"));
        // Stretches the window to fill the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Back key and outside taps cannot close it; only the close button or a successful bind
        // do.
        setCancelable(false);
        findViewById(GarmeVikRESFinder.getId(mContext, "id", "jd_btnClose")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing without binding runs the same login callback as a successful bind.
                GarmeVikPlatform.getInstance().doCpLoginCallback();
                dismiss();
            }
        });
        jd_hide = findViewById(GarmeVikRESFinder.getId(mContext, "id", "jd_hide_email"));
        jd_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the button background reflects the state here; nothing is stored yet.
                isHide = !isHide;
                if (isHide) {
                    jd_hide.setBackgroundResource(GarmeVikRESFinder.getId(mContext, "drawable", "garmevik_clicked_hide"));
                } else {
                    jd_hide.setBackgroundResource(GarmeVikRESFinder.getId(mContext, "drawable", "garmevik_unclicked_hide"));
                }
            }
        });
        findViewById(GarmeVikRESFinder.getId(mContext, "id", "jd_btnBindPhone")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doBindPhone();
            }
        });
        jd_btnGetVerifyCode = findViewById(GarmeVikRESFinder.getId(mContext, "id", "jd_btnGetVerifyCode"));
        jd_btnGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doGetVerifyCode();
            }
        });
    }

    private void doGetVerifyCode() {
        // Re-read on every request; doBindPhone later overwrites the same field with whatever the
        // box then holds.
        email = ((EditText) findViewById(GarmeVikRESFinder.getId(mContext, "id", "jd_editTextPhoneNumber"))).getText().toString();
        if (!isEmail(email)) {
            GarmeVikPlatformHelper.showToast(mContext, GarmeVikResourcesManager.getString(mContext, "jd_label_text92"));
        } else {
            // 60 second countdown before another code can be requested
            timer = new CountDownTimer(60000L, 1000L) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Disabling on every tick keeps the button locked for the whole countdown.
                    // Integer division truncates, so 59400 ms left shows "59".
                    jd_btnGetVerifyCode.setEnabled(false);
                    jd_btnGetVerifyCode.setText((millisUntilFinished / 1000) + "");
                }

                @Override
                public void onFinish() {
                    jd_btnGetVerifyCode.setEnabled(true);
                    jd_btnGetVerifyCode.setText(GarmeVikResourcesManager.getString(mContext, "jd_btn_text8"));
                }
            }.start();
            // The countdown has already started, so it runs even if this request fails. The cast
            // requires the dialog to have been built with an Activity context. Failures reach
            // onError and are only logged, so the user sees no message.
            GarmeVikHttpRequest.doPost((Activity) mContext, "https://sdk-server.example/api/user/email_code", GarmeVikHttpParams.phoneCode(1, email, GarmeVikPlatform.getInstance().mUserInfo.getUserAccount()), new GarmeVikRequestCallback() {
                @Override
                public void onSuccess(String response) throws JSONException {
                    GarmeVikPlatformLogger.doLogger(response);
                    JSONObject jsonObject = new JSONObject(response);
                    // Both branches toast the server's msg; code 0 only chooses the early return.
                    if (jsonObject.getInt("code") == 0) {
                        String message = jsonObject.getString("msg");
                        GarmeVikPlatformHelper.showToast(mContext, message);
                        return;
                    }
                    String errorMessage = jsonObject.getString("msg");
                    GarmeVikPlatformHelper.showToast(mContext, errorMessage);
                }

                @Override
                public void onError(String error) {
                    GarmeVikPlatformLogger.doLogger(error);
                }
            });
        }
    }

    private void doBindPhone() {
        email = ((EditText) findViewById(GarmeVikRESFinder.getId(mContext, "id", "jd_editTextPhoneNumber"))).getText().toString();
        String verifyCode = ((EditText) findViewById(GarmeVikRESFinder.getId(mContext, "id", "jd_editTextVerifyCode"))).getText().toString();
        // The only local check is a minimum of 4 characters, and the address is not passed through
        // isEmail here, so a bind can be sent for an address that never got a code.
        if (verifyCode.length() < 4) {
            GarmeVikPlatformHelper.showToast(mContext, mContext.getString(GarmeVikRESFinder.getId(mContext, "string", "jd_label_text93")));
            return;
        }
        // Only code 0 closes the dialog. Any other code shows msg and leaves the dialog open for
        // another try.
        GarmeVikHttpRequest.doPost((Activity) mContext, "https://sdk-server.example/api/user/bind_email", GarmeVikHttpParams.bindPhone(verifyCode, email), new GarmeVikRequestCallback() {
            @Override
            public void onSuccess(String response) throws JSONException {
                GarmeVikPlatformLogger.doLogger(response);
                JSONObject jsonObject = new JSONObject(response);
                int code = jsonObject.getInt("code");
                String message = jsonObject.getString("msg");
                GarmeVikPlatformHelper.showToast(mContext, message);
                if (code == 0) {
                    GarmeVikPlatform.getInstance().doCpLoginCallback();
                    dismiss();
                }
            }

            @Override
            public void onError(String error) {
                GarmeVikPlatformLogger.doLogger(error);
            }
        });
    }

    @Override
    public void dismiss() {
        // The countdown goes with the screen.
        if (timer != null) {
            timer.cancel();
        }
        // Remember the "don't show again" choice for this account
        if (isHide) {
            // Written on every dismiss path, close or successful bind, but only when the toggle is
            // on. The night_time key ends with the account name, while click_time ends with the
            // user id.
            GarmeVikSharedPreferencesUtils.setParam(mContext, "night_time" + GarmeVikPlatform.getInstance().mUserInfo.getUserAccount(), GarmeVikUtil.getTimesnight());
            GarmeVikSharedPreferencesUtils.setParam(mContext, "click_time" + GarmeVikPlatform.getInstance().mUserInfo.getUserId(), GarmeVikUtil.getTimeStamp());
        }
        super.dismiss();
    }

    public boolean isEmail(String str) {
        return Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$").matcher(str).matches();
    }
}
