package garmevik.jedigames.platform;

import android.app.Application;

public class GarmeVikApplication extends Application {
}
