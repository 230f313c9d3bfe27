// Stand-in for the cocos2d-x engine's Cocos2dxHelper: there is no GL thread here, so a Runnable
// meant for it runs at once on the caller's thread.
package org.cocos2dx.lib;

public class Cocos2dxHelper {
    public static void runOnGLThread(final Runnable r) {
        r.run();
    }
}
