/*
 * Receives whether the startup first_up request answered with code 0.
 */
package garmevik.jedigames.platform;

public interface GarmeVikAuthorizeCallback {
    void authorize(boolean result);
}
