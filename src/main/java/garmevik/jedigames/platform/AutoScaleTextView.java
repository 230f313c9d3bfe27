/*
 * TextView subclass whose single constructor passes the context and XML attributes to TextView, so
 * layouts can inflate it.
 */
package garmevik.jedigames.platform;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class AutoScaleTextView extends TextView {

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
