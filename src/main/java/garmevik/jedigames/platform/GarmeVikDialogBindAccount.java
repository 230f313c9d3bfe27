/*
 * Builds a full-screen, non-cancelable page with one row each for Facebook, Google and Line.
 * onCreate reads the GarmeVikSDKBean bind flags to paint each row, and six helpers restyle a row's
 * label, icon, rounded background and text colour on the UI thread. Tapping a row calls the
 * matching GarmeVikPlatform correlation method with 1 and a provider URL. Its callback parses a
 * JSON reply: on code 0 it sets the bean flag, reports through bindResultCallback2CP and repaints
 * the row as bound; otherwise it shows msg in a GarmeVikDialogMessage. The activity and several
 * views sit in static fields that every helper reads, so the constructor and onCreate must run
 * before any helper.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.percentlayout.widget.PercentRelativeLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog for binding the current account to Facebook, Google or Line. Each provider row is drawn
 * bound or unbound from the GarmeVikSDKBean flags, and tapping an unbound row starts that provider's
 * binding request.
 */
public class GarmeVikDialogBindAccount extends Dialog {
    /**
     * Set by every constructor call, so all instances share the most recently passed activity.
     * Every resource lookup, runOnUiThread call and follow-up dialog in this class goes through
     * it.
     */
    static Activity sInstance;
    AppCompatTextView fbTextview;
    AppCompatTextView googleTextview;
    AppCompatTextView lineTextview;
    ImageView imFB;
    ImageView imGoogle;
    ImageView imLine;
    ImageView imBack;
    PercentRelativeLayout prlBindFacebook;
    PercentRelativeLayout prlBindGoogle;
    PercentRelativeLayout prlBindLine;

    /**
     * Static like sInstance, so a newer dialog's onCreate replaces the content views that the
     * helpers recolour.
     */
    static TextView fbContent;
    static TextView googleContent;
    static TextView lineContent;


    /**
     * The context must be an Activity because it is cast into sInstance; any other Context throws
     * ClassCastException here. The theme is looked up by name through GarmeVikRESFinder.
     */
    public GarmeVikDialogBindAccount(@NonNull Context context) {
        super(context, GarmeVikRESFinder.getId(context, "style", "mango_sdk_dialog"));
        sInstance = (Activity) context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layouts, ids, colours, strings and drawables are all looked up by name at run time
        // rather than through R, so the compiler will not catch a renamed resource.
        setContentView(GarmeVikRESFinder.getId(sInstance, "layout", "foreign_dialog_bind_account"));
        // The window fills the screen and back or outside taps do not cancel it, so the back
        // view's listener is what leaves this screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.setCancelable(false);
        fbTextview = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "foreign_isbind_facebook"));
        googleTextview = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "foreign_isbind_google"));
        lineTextview = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "foreign_isbind_line"));

        imFB = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "foreign_facebook"));
        imGoogle = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "foreign_google"));
        imLine = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "foreign_line"));

        imBack = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "foreign_back"));

        prlBindFacebook = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "foreign_bind_facebook"));
        prlBindGoogle = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "foreign_bind_goolge"));
        prlBindLine = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "foreign_bind_line"));

        fbContent = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "foreign_fb_content"));
        googleContent = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "foreign_google_content"));
        lineContent = findViewById(GarmeVikRESFinder.getId(sInstance, "id", "foreign_line_content"));
        Log.d("garmevik", "isOpenLineButton =" + GarmeVikSDKBean.isOpenLineButton);
        // When the Line button is off, the row is INVISIBLE rather than GONE, so it still takes
        // its layout space. In that case its bind flag is not read and no styling is applied.
        if(GarmeVikSDKBean.isOpenLineButton) {
            prlBindLine.setVisibility(View.VISIBLE);
            if (GarmeVikSDKBean.isBindLine) {
                // The helpers post through runOnUiThread. onCreate already runs on the UI thread,
                // and Activity.runOnUiThread executes the runnable at once on that thread, so the
                // styling is finished before the next line runs.
                updateLinePrlBind();
            } else {
                updateLinePrlUnBind();
                // updateLinePrlUnBind disables the row, so it must be re-enabled afterwards for a
                // tap to start binding. This order only works because the helper ran synchronously
                // just above. Bound rows stay disabled, so a provider that is already bound cannot
                // be started again from this screen.
                prlBindLine.setEnabled(true);
            }
        }else{
            prlBindLine.setVisibility(View.INVISIBLE);
        }

        if (GarmeVikSDKBean.isBindFacebook) {
            updateFbPrlBind();
        } else {
            updateFbPrlUnBind();
            // Same order as the Line row: the unbind helper leaves the row disabled, and this line
            // re-enables it.
            prlBindFacebook.setEnabled(true);
        }

        if (GarmeVikSDKBean.isBindGoogle) {
            updateGooglePrlBind();
        } else {
            updateGooglePrlUnBind();
            prlBindGoogle.setEnabled(true);
        }

        // Goes back by opening a new GarmeVikDialogAccountSetting on the same activity and then
        // dismissing this dialog.
        imBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sInstance.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new GarmeVikDialogAccountSetting(sInstance).show();
                        dismiss();
                    }
                });
            }
        });
        prlBindFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row is enabled only in the unbound branch of onCreate, and each bind helper
                // disables it, so this request starts only for an unbound Facebook account. The 1
                // and the URL constant are passed straight to GarmeVikPlatform.
                GarmeVikPlatform.getInstance().facebookCorrelation(1, new GarmeVikCorrelationCallback() {
                    @Override
                    public void result(int resultCode, String response) {
                        // The callback's resultCode is not read; success depends only on the
                        // integer code field in the response body. A body that is not JSON, or
                        // that lacks code or msg, ends in the catch, which only prints the stack
                        // trace, so the row keeps its state and the user sees nothing.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            final String msg = jsonObject.getString("msg");
                            // The shared bean flag is set first, so anything that later reads
                            // GarmeVikSDKBean.isBindFacebook, including a reopened dialog, sees
                            // the account as bound. updateFbPrlBind posts itself to the UI thread,
                            // so this branch still works if the callback arrives on another
                            // thread.
                            if (code == 0) {
                                GarmeVikSDKBean.isBindFacebook = true;
                                GarmeVikPlatform.getInstance().bindResultCallback2CP(code, msg);
                                updateFbPrlBind();
                            } else {
                                // A dialog must be shown on the UI thread, and the callback's
                                // thread is not fixed here, so the error dialog is posted through
                                // the activity.
                                sInstance.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new GarmeVikDialogMessage(sInstance, msg).show();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, GarmeVikPlatformConst.URL_FACEBOOK_CORRELATION);
            }
        });
        // The Google row follows the same flow as Facebook, with its own platform method, bean
        // flag and URL constant.
        prlBindGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarmeVikPlatform.getInstance().googleCorrelation(1, new GarmeVikCorrelationCallback() {
                    @Override
                    public void result(int resultCode, String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            final String msg = jsonObject.getString("msg");
                            if (code == 0) {
                                GarmeVikSDKBean.isBindGoogle = true;
                                GarmeVikPlatform.getInstance().bindResultCallback2CP(code, msg);
                                updateGooglePrlBind();
                            } else {
                                sInstance.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new GarmeVikDialogMessage(sInstance, msg).show();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, GarmeVikPlatformConst.URL_GOOGLE_CORRELATION);
            }
        });

        // The Line row uses the same pattern. The listener is attached even when the row is
        // INVISIBLE, but an invisible view receives no touches, so it cannot fire then.
        prlBindLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarmeVikPlatform.getInstance().lineCorrelation(1, new GarmeVikCorrelationCallback() {
                    @Override
                    public void result(int resultCode, String response) {
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("code");
                            final String msg = jsonObject.getString("msg");
                            if (code == 0) {
                                GarmeVikSDKBean.isBindLine = true;
                                GarmeVikPlatform.getInstance().bindResultCallback2CP(code, msg);
                                updateLinePrlBind();
                            } else {
                                sInstance.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new GarmeVikDialogMessage(sInstance, msg).show();
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, GarmeVikPlatformConst.URL_LINE_CORRELATION);
            }
        });
    }

    /**
     * 绑定facebook
     */
    private void updateFbPrlBind() {
        // Bound style: shows the "is bound" label and the bound icon, fills the row with the
        // background colour shared by all three bound rows, disables the row, and gives the
        // content text the same colour list as the label.
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ColorStateList colorStateList = sInstance.getResources().getColorStateList(
                        GarmeVikRESFinder.getId(sInstance, "color", "foreign_unclick_content"));
                fbTextview.setText(GarmeVikRESFinder.getId(sInstance, "string", "foreign_is_bind"));
                fbTextview.setVisibility(View.VISIBLE);
                fbTextview.setTextColor(colorStateList);

                imFB.setBackgroundResource(GarmeVikRESFinder.getId(sInstance, "drawable", "foreign_facebook_bind"));

                GradientDrawable drawable = new GradientDrawable();
                // A radius of at least half the row's height gives fully rounded ends. All six
                // helpers use the same value.
                drawable.setCornerRadius(100);
                drawable.setColor(Color.parseColor("#B9B9B9"));
                // A new drawable is built on every call, so the rows never share a background
                // instance.
                prlBindFacebook.setBackgroundDrawable(drawable);
                prlBindFacebook.setEnabled(false);

                fbContent.setTextColor(colorStateList);
            }
        });
    }

    /**
     * 未绑定facebook
     */
    private void updateFbPrlUnBind() {
        // Unbound style: clears the label and hides it while keeping its space, shows the unbound
        // icon and a provider-specific fill, and sets label and content text to the jd_white
        // colour. It also disables the row, so the caller must re-enable it afterwards, as
        // onCreate does.
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ColorStateList colorStateList = sInstance.getResources().getColorStateList(
                        GarmeVikRESFinder.getId(sInstance, "color", "jd_white"));
                fbTextview.setText("");
                fbTextview.setVisibility(View.INVISIBLE);
                fbTextview.setTextColor(colorStateList);

                imFB.setBackgroundResource(GarmeVikRESFinder.getId(sInstance, "drawable", "foreign_facebook_unbind"));

                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(100);
                drawable.setColor(Color.parseColor("#3B5999"));
                prlBindFacebook.setBackgroundDrawable(drawable);
                prlBindFacebook.setEnabled(false);

                fbContent.setTextColor(colorStateList);
            }
        });
    }

    /**
     * 未绑定google
     */
    private void updateGooglePrlUnBind() {
        // Google version of updateFbPrlUnBind, with the same rule: this leaves the row disabled
        // and the caller re-enables it.
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ColorStateList colorStateList = sInstance.getResources().getColorStateList(
                        GarmeVikRESFinder.getId(sInstance, "color", "jd_white"));
                googleTextview.setText("");
                googleTextview.setVisibility(View.INVISIBLE);
                googleTextview.setTextColor(colorStateList);

                imGoogle.setBackgroundResource(GarmeVikRESFinder.getId(sInstance, "drawable", "foreign_google_unbind"));

                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(100);
                drawable.setColor(Color.parseColor("#DD5044"));
                prlBindGoogle.setBackgroundDrawable(drawable);
                prlBindGoogle.setEnabled(false);

                googleContent.setTextColor(colorStateList);
            }
        });
    }

    /**
     * 绑定google
     */
    private void updateGooglePrlBind() {
        // Google version of updateFbPrlBind. The bind callback also calls it, which is why it
        // posts its work to the UI thread.
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ColorStateList colorStateList = sInstance.getResources().getColorStateList(
                        GarmeVikRESFinder.getId(sInstance, "color", "foreign_unclick_content"));
                googleTextview.setText(GarmeVikRESFinder.getId(sInstance, "string", "foreign_is_bind"));
                googleTextview.setVisibility(View.VISIBLE);
                googleTextview.setTextColor(colorStateList);

                imGoogle.setBackgroundResource(GarmeVikRESFinder.getId(sInstance, "drawable", "foreign_google_bind"));

                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(100);
                drawable.setColor(Color.parseColor("#B9B9B9"));
                prlBindGoogle.setBackgroundDrawable(drawable);
                prlBindGoogle.setEnabled(false);

                googleContent.setTextColor(colorStateList);
            }
        });
    }

    /**
     * 绑定line
     */
    private void updateLinePrlBind() {
        // Line version of the bound style. It is reached from onCreate only when the Line button
        // is on, and also from the Line bind callback.
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ColorStateList colorStateList = sInstance.getResources().getColorStateList(
                        GarmeVikRESFinder.getId(sInstance, "color", "foreign_unclick_content"));
                lineTextview.setText(GarmeVikRESFinder.getId(sInstance, "string", "foreign_is_bind"));
                lineTextview.setVisibility(View.VISIBLE);
                lineTextview.setTextColor(colorStateList);

                imLine.setBackgroundResource(GarmeVikRESFinder.getId(sInstance, "drawable", "foreign_line_bind"));

                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(100);
                drawable.setColor(Color.parseColor("#B9B9B9"));
                prlBindLine.setBackgroundDrawable(drawable);
                prlBindLine.setEnabled(false);

                lineContent.setTextColor(colorStateList);
            }
        });
    }

    /**
     * 未绑定line
     */
    private void updateLinePrlUnBind() {
        // Line version of the unbound style. It is called only when isOpenLineButton is true and
        // leaves the row disabled for onCreate to re-enable.
        sInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ColorStateList colorStateList = sInstance.getResources().getColorStateList(
                        GarmeVikRESFinder.getId(sInstance, "color", "jd_white"));
                lineTextview.setText("");
                lineTextview.setVisibility(View.INVISIBLE);
                lineTextview.setTextColor(colorStateList);

                imLine.setBackgroundResource(GarmeVikRESFinder.getId(sInstance, "drawable", "foreign_line_unbind"));

                GradientDrawable drawable = new GradientDrawable();
                drawable.setCornerRadius(100);
                drawable.setColor(Color.parseColor("#01B901"));
                prlBindLine.setBackgroundDrawable(drawable);
                prlBindLine.setEnabled(false);

                lineContent.setTextColor(colorStateList);
            }
        });
    }

}
