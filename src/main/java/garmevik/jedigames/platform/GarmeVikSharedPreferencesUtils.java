/*
 * Stores SDK values in one private preferences file, picking the storage type from the value's
 * class. Only Long keeps its type; every other value is written in its string form. A reader must
 * therefore pass a default of the same kind the value was stored with.
 */
package garmevik.jedigames.platform;

import android.content.Context;
import android.content.SharedPreferences;

public class GarmeVikSharedPreferencesUtils {
    private static final String FILE_NAME = "garmevik_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /* stored as a long for a Long value, as a string otherwise */
    public static void setParam(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, String.valueOf(value));
        }
        // apply writes to disk asynchronously, but reads in the same process see the new value at
        // once.
        editor.apply();
    }

    /* read with the type of the default value */
    public static Object getParam(Context context, String key, Object defaultValue) {
        if (defaultValue instanceof Long) {
            // A key stored as a string but read with a Long default throws ClassCastException.
            return prefs(context).getLong(key, (Long) defaultValue);
        }
        return prefs(context).getString(key, String.valueOf(defaultValue));
    }
}
