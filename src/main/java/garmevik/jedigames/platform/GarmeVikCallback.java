/*
 * Login listener: code 0 with the user info on success, otherwise the server code with nulls.
 */
package garmevik.jedigames.platform;

import java.util.Map;

public interface GarmeVikCallback {
    void callback(int code, GarmeVikUserInfo userInfo, Map<String, Object> map);
}
