// Stand-in for the Cocos engine's helper: the game thread is the caller's, so tasks run at once.
package com.cocos.lib;

public class CocosHelper {
    public static void runOnGameThread(Runnable runnable) {
        runnable.run();
    }
}
