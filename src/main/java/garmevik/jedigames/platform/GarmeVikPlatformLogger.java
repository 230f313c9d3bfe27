package garmevik.jedigames.platform;

import android.util.Log;

public class GarmeVikPlatformLogger {

    public static void doLogger(String msg) {
        Log.d("garmevik", msg);
    }
}
