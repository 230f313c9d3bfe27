/*
 * Shows a non-cancelable chooser of payment methods for a purchase, displaying only the channels
 * that GarmeVikPlatform and GarmeVikSDKBean flags allow. Each channel button hands control to the
 * matching GarmeVikPlatform choose method and, except the card button, then closes the dialog. The
 * close button cancels the dialog and reports code 1 to the game through doCpPayCallback. Callers
 * construct it with a price and an optional title, then call showDialog.
 */
package garmevik.jedigames.platform;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * 选择充值方式弹框
 */

public class GarmeVikDialogChoosePay extends Dialog {



    protected Button btnClose;
    protected Button chooseGooglePay;// google充值渠道
    protected Button chooseInnerPay;
    protected Button chooseNLPay;
    protected Button chooseCardPay;// 充值卡充值渠道
    protected Button chooseChannelPay;// 渠道充值渠道

    protected TextView title;
    /**
     * mContext serves every resource lookup and the inflation in onCreate. titleName replaces the
     * layout's title only when it is non-empty.
     */
    protected Context mContext;
    protected float price;
    protected String titleName;

    /**
     * The theme is looked up by name through GarmeVikResourcesManager. The layout and view ids
     * below are looked up by name through GarmeVikRESFinder.
     */
    public GarmeVikDialogChoosePay(@NonNull Context context, AttributeSet attrs,float price, String title) {
        super(context,GarmeVikResourcesManager.getStyleId(context, "mango_sdk_dialog"));
       this.mContext = context;
       this.price = price;
       this.titleName = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated with a null parent, so the XML root's layout_* attributes are not
        // applied. setContentView then places the view in the dialog window.
        View view = View.inflate(mContext, GarmeVikRESFinder.getId(mContext, "layout", "garmevik_activity_choose_pay"), null);
        setCancelable(false);
        setContentView(view);
        btnClose = findViewById(GarmeVikRESFinder.getId(mContext,"id", "btnClose"));
        chooseGooglePay = findViewById(GarmeVikRESFinder.getId(mContext,"id", "choose_google_pay"));
        chooseInnerPay = findViewById(GarmeVikRESFinder.getId(mContext,"id","choose_inner_pay"));
        chooseCardPay = findViewById(GarmeVikRESFinder.getId(mContext,"id","choose_card_pay"));
        chooseChannelPay = findViewById(GarmeVikRESFinder.getId(mContext,"id","choose_channel_pay"));
        chooseNLPay = findViewById(GarmeVikRESFinder.getId(mContext,"id","choose_nl_pay"));
        title = findViewById(GarmeVikRESFinder.getId(mContext,"id","title"));
        // When the card gate flag is exactly 1, the card button gets the garmevik_choose_gate
        // drawable; any other value keeps the layout's background. This runs before the visibility
        // checks, so it applies even if the button is hidden later.
        if(GarmeVikSDKBean.charge_type_gate == 1) {
            chooseCardPay.setBackgroundResource(GarmeVikResourcesManager.getDrawableId(mContext, "garmevik_choose_gate"));
        }
        // Each pay option is hidden when its GarmeVikPlatform flag is 0 and shown for any other
        // value.
        if (GarmeVikPlatform.canuseGoogle == 0) {
            chooseGooglePay.setVisibility(View.GONE);
        } else {
            chooseGooglePay.setVisibility(View.VISIBLE);
        }
        if (GarmeVikPlatform.canUsePassion == 0) {
            chooseInnerPay.setVisibility(View.GONE);
        } else {
            chooseInnerPay.setVisibility(View.VISIBLE);
        }
        if (GarmeVikPlatform.canuseNL == 0) {
            chooseNLPay.setVisibility(View.GONE);
        } else {
            chooseNLPay.setVisibility(View.VISIBLE);
        }
        if (GarmeVikPlatform.canUsePlatformCoin == 0) {
            chooseCardPay.setVisibility(View.GONE);
        } else {
            chooseCardPay.setVisibility(View.VISIBLE);
        }
        // Channel pay is controlled by a string flag, and only the exact text "0" hides the
        // button. The field must be non-null because equals is called on it.
        if(GarmeVikSDKBean.is_channel_open.equals("0")) {
            chooseChannelPay.setVisibility(View.GONE);
        } else {
            chooseChannelPay.setVisibility(View.VISIBLE);
        }

        // A null or empty title keeps the text defined in the layout.
        if (titleName!=null && !titleName.isEmpty()){
            title.setText(titleName);
        }

        // Cancels first, then reports code 1 with a cancel message to the game's pay callback, so
        // the caller learns the purchase was abandoned.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeDialog();
                GarmeVikPlatform.getInstance().doCpPayCallback(1, "充值取消");
            }
        });

        // The platform handler runs while this dialog is still showing, and the dialog is closed
        // only after the handler returns.
        chooseGooglePay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 GarmeVikPlatform.getInstance().chooseGoogle();
                 removeDialog();
            }
        });

        chooseInnerPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarmeVikPlatform.getInstance().chooseInnerPay();
                removeDialog();
            }
        });

        // Unlike the other options, the card button does not close the dialog; it stays up after
        // chooseCardPay returns.
        chooseCardPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GarmeVikPlatform.getInstance().chooseCardPay();
            }
        });

        chooseChannelPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               GarmeVikPlatform.getInstance().chooseChannelPay();
               removeDialog();
            }
        });

        chooseNLPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               GarmeVikPlatform.getInstance().chooseNLPay();
               removeDialog();
            }
        });
    }

    /**
     * 展示dialog
     */
    public void showDialog() {
        // Any exception from show(), such as a bad window token when the activity is finishing, is
        // printed and the dialog is not shown.
        try {
          this.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 移除dialog
     */
    public void removeDialog() {
           // Dialog.cancel calls any cancel listener and then dismisses the dialog.
           this.cancel();
    }
    /**
     * The override has no super call, so the back key does nothing. Together with
     * setCancelable(false), this leaves the close button as the way to abandon payment and fire
     * the cancel callback.
     */
    @Override
    public void onBackPressed(){
        // 屏蔽返回键
    }
}
