// Stand-in for the Pangle ad SDK: init keeps the configuration for the manager it hands out.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {

    private static TTAdManager sAdManager;

    public static void init(Context context, TTAdConfig config) {
        sAdManager = new TTAdManager(config.appId);
    }

    public static TTAdManager getAdManager() {
        return sAdManager;
    }
}
