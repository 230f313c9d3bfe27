/*
 * Resolves resource ids by type and name in the app's own package at runtime; an unknown name
 * gives 0.
 */
package garmevik.jedigames.platform;

import android.content.Context;

public class GarmeVikRESFinder {

    public static int getId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
