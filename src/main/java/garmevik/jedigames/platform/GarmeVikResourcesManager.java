/*
 * Named resource lookups built on GarmeVikRESFinder.
 */
package garmevik.jedigames.platform;

import android.content.Context;

public class GarmeVikResourcesManager {

    public static int getStyleId(Context context, String name) {
        return GarmeVikRESFinder.getId(context, "style", name);
    }

    public static int getDrawableId(Context context, String name) {
        return GarmeVikRESFinder.getId(context, "drawable", name);
    }

    /**
     * A missing string name resolves to id 0, which getString rejects by throwing
     * Resources.NotFoundException.
     */
    public static String getString(Context context, String name) {
        return context.getString(GarmeVikRESFinder.getId(context, "string", name));
    }
}
