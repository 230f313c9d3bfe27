package garmevik.jedigames.platform;

import android.content.Context;

/**
 * The account this device logs in with, kept in the SDK preferences.
 */
public class GarmeVikLocalUser {

    public static void writeLocalUser(Context context, String account, String password) {
        GarmeVikSharedPreferencesUtils.setParam(context, "local_account", account);
        GarmeVikSharedPreferencesUtils.setParam(context, "local_password", password);
    }

    /* {account, password}, or null when no account is kept */
    public static String[] readLocalUser(Context context) {
        String account = (String) GarmeVikSharedPreferencesUtils.getParam(context, "local_account", "");
        if (account.isEmpty()) {
            return null;
        }
        return new String[]{account, (String) GarmeVikSharedPreferencesUtils.getParam(context, "local_password", "")};
    }
}
