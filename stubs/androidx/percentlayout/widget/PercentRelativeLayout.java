// Stand-in for androidx.percentlayout's PercentRelativeLayout (no registry here serves it): a plain
// RelativeLayout that layouts can inflate.
package androidx.percentlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PercentRelativeLayout extends RelativeLayout {
    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
