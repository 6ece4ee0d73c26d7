// Stand-in for the GPC SDK's entry point: one Kungfu; reset keeps the game id and loads the
// server data.
package com.garbelix.sdk;

public class GPCSDK {
    private static final Kungfu kungfu = new Kungfu();

    public static void reset(String gameId) {
        GPCStandIn.data();
        kungfu.gameId = gameId;
    }

    public static Kungfu kungfu() {
        return kungfu;
    }
}
