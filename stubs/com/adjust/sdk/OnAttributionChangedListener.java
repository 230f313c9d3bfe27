// Stand-in for the Adjust SDK (not available here): listener interface.
package com.adjust.sdk;

public interface OnAttributionChangedListener {
    void onAttributionChanged(AdjustAttribution attribution);
}
