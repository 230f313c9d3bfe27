/*
 * Keeps at most one shared, non-cancelable progress dialog, which showHttpLoading opens and
 * hideHttpLoading closes, and gives the next local midnight and the current time in epoch
 * milliseconds. The static loading field is the only shared state, and both dialog methods read
 * and write it only inside runnables posted to the UI thread.
 */
package garmevik.jedigames.platform;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

import java.util.Calendar;

public class GarmeVikUtil {
    private static Dialog loading;

    /* both loading calls may come from any thread: the dialog is handled on the UI thread */
    public static void showHttpLoading(final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A second show before any hide returns here, so only one dialog is open at a
                // time; hide clears the field so the next show can open a new one.
                if (loading != null) {
                    return;
                }
                loading = new Dialog(activity);
                loading.requestWindowFeature(Window.FEATURE_NO_TITLE);
                loading.setContentView(new ProgressBar(activity));
                // The back key cannot dismiss it, so only hideHttpLoading closes it.
                loading.setCancelable(false);
                loading.show();
            }
        });
    }

    public static void hideHttpLoading(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loading != null) {
                    loading.dismiss();
                }
                // Cleared even when nothing was shown, so a hide with no prior show is a no-op.
                loading = null;
            }
        });
    }

    /* the coming local midnight, in ms */
    public static long getTimesnight() {
        Calendar calendar = Calendar.getInstance();
        // At 15:30 on the 31st this rolls over to the 1st of the next month at 15:30, and the four
        // sets below bring it to 00:00:00.000.
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getTimeStamp() {
        return System.currentTimeMillis();
    }
}
