/*
 * Shows the account-settings dialog, looking up its style, layout and button ids by name at
 * runtime. A single click listener serves the bind, switch and close buttons. Bind opens the
 * bind-account dialog, switch opens the switch-account dialog, and every click then dismisses this
 * dialog.
 */
package garmevik.jedigames.platform;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

/**
 * Account settings: opens the bind or the switch screen, or closes.
 */
public class GarmeVikDialogAccountSetting extends Dialog {
    private Context mContext;

    public GarmeVikDialogAccountSetting(Context context) {
        super(context, GarmeVikRESFinder.getId(context, "style", "mango_sdk_dialog"));
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikRESFinder.getId(mContext, "layout", "garmevik_dialog_account_setting"));
        final int bindId = GarmeVikRESFinder.getId(mContext, "id", "garmevik_setting_bind");
        final int switchId = GarmeVikRESFinder.getId(mContext, "id", "garmevik_setting_switch");
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == bindId) {
                    new GarmeVikDialogBindAccount(mContext).show();
                } else if (view.getId() == switchId) {
                    new GarmeVikDialogSwitchAccount(mContext).show();
                }
                // Dismiss runs after the next dialog is shown, so close needs no branch of its
                // own: any id other than bind or switch only closes this dialog.
                dismiss();
            }
        };
        findViewById(bindId).setOnClickListener(listener);
        findViewById(switchId).setOnClickListener(listener);
        findViewById(GarmeVikRESFinder.getId(mContext, "id", "garmevik_setting_close")).setOnClickListener(listener);
    }
}
