/*
 * Initialises the ad SDK at most once per process, using the app id from the properties asset, and
 * hands out the SDK's ad manager to callers.
 */
package com.norvivik.tyhd.fruit.config;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.norvivik.tyhd.fruit.utils.ProperTies;

public class TTAdManagerHolder {

    private static boolean sInit;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (sInit) return;
        // The app id comes from the properties entry "csj_app_id".
        String appId = ProperTies.getProperties(context).getProperty("csj_app_id");
        TTAdSdk.init(context, new TTAdConfig.Builder().appId(appId).build());
        // The flag is set only after TTAdSdk.init returns, so an init that throws leaves it false
        // and a later call tries again.
        sInit = true;
    }
}
