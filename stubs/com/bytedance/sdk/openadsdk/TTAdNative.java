// Stand-in for the Pangle ad SDK: loads answer at once, on the calling thread, from the slot.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Checks only that the app id and code id are non-empty, then builds the ads from the slot with a
 * fixed error code of -1 and no network request, whereas the Pangle SDK fetches its ads from its
 * servers.
 */
public class TTAdNative {

    private final Context context;
    private final String appId;

    TTAdNative(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    private static String missing(String value, String what) {
        return value == null || value.isEmpty() ? "no " + what : null;
    }

    private String error(AdSlot slot) {
        String error = missing(appId, "app id");
        return error != null ? error : missing(slot.codeId, "code id");
    }

    public void loadRewardVideoAd(AdSlot slot, RewardVideoAdListener listener) {
        String error = error(slot);
        if (error != null) {
            listener.onError(-1, error);
            return;
        }
        listener.onRewardVideoAdLoad(new TTRewardVideoAd(slot));
        listener.onRewardVideoCached();
    }

    public void loadBannerExpressAd(AdSlot slot, NativeExpressAdListener listener) {
        String error = error(slot);
        if (error != null) {
            listener.onError(-1, error);
            return;
        }
        List<TTNativeExpressAd> ads = new ArrayList<>();
        for (int i = 0; i < slot.adCount; i++) {
            ads.add(new TTNativeExpressAd(context, slot));
        }
        listener.onNativeExpressAdLoad(ads);
    }
}
