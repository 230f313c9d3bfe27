/*
 * Shows a non-cancelable message box whose text is the given content rendered as HTML inside a
 * colour font tag. Its single button is the only way to close it.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;

public class GarmeVikDialogMessage extends Dialog {
    private Activity activity;

    private Button btn;
    private String content;
    AppCompatTextView tvContent_2;

    /**
     * context must be an Activity; it is cast and kept for the resource lookups in onCreate.
     */
    public GarmeVikDialogMessage(Context context, String content) {
        super(context, GarmeVikRESFinder.getId(context, "style", "garmevik_ui_doalog"));
        this.activity = (Activity) context;
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GarmeVikRESFinder.getId(activity, "layout", "garmevik_dialog_msg"));
        this.setCancelable(false);
        tvContent_2 = findViewById(GarmeVikRESFinder.getId(activity, "id", "garmevik_content_2"));
        btn = findViewById(GarmeVikRESFinder.getId(activity, "id", "garmevik_dialog_tips_btn"));
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // content is inserted without escaping, so any HTML in it is interpreted, and characters
        // such as < or & in plain text may be dropped or changed.
        String target = "<font color='#696969'><normal>" + content + "</normal></font>";

        Spanned spanned;
        // API 24 and later use the overload that takes flags. Older versions fall back to the
        // one-argument fromHtml, which is deprecated from API 24.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            spanned = Html.fromHtml(target, Html.FROM_HTML_MODE_COMPACT);
        } else {
            spanned = Html.fromHtml(target);
        }
        tvContent_2.setText(spanned);
    }
}
