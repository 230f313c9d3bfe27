/*
 * Debug-only logging: messages go to Logcat under the tag garmevik only when init enabled debug.
 */
package garmevik.jedigames.platform;

import android.util.Log;

public class GarmeVikPlatformLogger {
    // set by GarmeVikPlatform.init
    static boolean debug;

    public static void doLogger(String msg) {
        if (debug) {
            Log.d("garmevik", msg);
        }
    }
}
