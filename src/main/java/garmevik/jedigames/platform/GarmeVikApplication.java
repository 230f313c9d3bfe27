/*
 * Application subclass that initializes the Facebook SDK when the process starts, before any
 * activity is created.
 */
package garmevik.jedigames.platform;

import android.app.Application;

import com.facebook.FacebookSdk;

public class GarmeVikApplication extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(this);
    }
}
