// Stand-in for the Pangle ad SDK: hands out the loaders for its app id.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {

    private final String appId;

    TTAdManager(String appId) {
        this.appId = appId;
    }

    /** The stand-in has no permission to ask for. */
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context, appId);
    }
}
