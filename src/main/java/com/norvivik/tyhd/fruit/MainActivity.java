/*
 * Hosts a native game runtime that fills the activity and bridges the web game to a reward-video
 * ad and a bottom banner ad. The game drives the ads through JS interfaces registered in
 * setExternalInterfaces: loadRewardAd and showRewardAd move one cached reward ad through load,
 * show and release, answering with loadRewardAdFinish and rewardAdCallback, while showBannerAd and
 * closeBannerAd toggle the banner container and load or destroy the single banner in mTTAd.
 * onCreate must set up the runtime, then createView, then the ad loader, because the ad methods
 * use the container and loader those steps create.
 */
package com.norvivik.tyhd.fruit;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.norvivik.tyhd.fruit.config.TTAdManagerHolder;
import com.norvivik.tyhd.fruit.dialog.DislikeDialog;
import com.norvivik.tyhd.fruit.utils.ProperTies;

import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.egret.runtime.launcherInterface.INativePlayer;

@SuppressWarnings("FieldCanBeLocal")
public class MainActivity extends Activity {

    /**
     * Game runtime that owns the root view. It is created before the GL check, so onPause and
     * onResume can still call it when onCreate returns early.
     */
    private EgretNativeAndroid nativeAndroid;
    private final String TAG = MainActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nativeAndroid = new EgretNativeAndroid(this);
        // Without GLES 2.0 support this returns with no content view, so createView and
        // chuanShanJiaInit never run.
        if (!nativeAndroid.checkGlEsVersion()) {
            Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
            return;
        }

        /**
         * 设置是否显示FPS
         */
        nativeAndroid.config.showFPS = false;
        nativeAndroid.config.fpsLogTime = 30;
        /**
         * 设置是否使用原生的GLES渲染
         */
        nativeAndroid.config.disableNativeRender = false;
        /**
         * 是否清除缓存
         */
        nativeAndroid.config.clearCache = false;
        /**
         * 等待初始化超时的时间
         */
        nativeAndroid.config.loadingTimeout = 0;

        /**
         * 添加与JS通信的接口
         */
        setExternalInterfaces();

        /**
         * 初始化游戏，传入游戏入口文件的URL
         */
        if (!nativeAndroid.initialize("https://tool.egret-labs.org/Weiduan/game/index.html")) {
            Toast.makeText(this, "Initialize native failed.", Toast.LENGTH_LONG).show();
            return;
        }

        /**
         * 将游戏的根视图设置为界面内容
         */
        // The root layout must be the content view first, because createView finds the banner
        // container with findViewById.
        setContentView(nativeAndroid.getRootFrameLayout());
        createView();
        chuanShanJiaInit(); //穿山甲

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Lets the game runtime pause along with the activity; onResume below mirrors this with
        // resume.
        nativeAndroid.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        nativeAndroid.resume();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back asks the game runtime to exit, and the key event still goes on to the Activity's
        // default handling afterwards.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                nativeAndroid.exitGame();
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 与JS交互的处理
     * 通过nativeAndroid.setExternalInterface接收JS发过来的信息
     * 通过nativeAndroid.callExternalInterface发送信息给JS
     */
    private void setExternalInterfaces() {
        // Echo channel: the message from JS gets the prefix "Native get message: " and is sent
        // back on sendToJS, so hello returns as Native get message: hello.
        nativeAndroid.setExternalInterface("sendToNative", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                String msg = "Native get message: " + message;
                showLog(msg);
                // 发送到JS
                nativeAndroid.callExternalInterface("sendToJS", msg);
            }
        });

        // This and the three registrations after it ignore the message text and only dispatch to
        // the ad method of the same name.
        nativeAndroid.setExternalInterface("showBannerAd", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                showBannerAd();
            }
        });
        nativeAndroid.setExternalInterface("closeBannerAd", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                closeBannerAd();
            }
        });

        nativeAndroid.setExternalInterface("loadRewardAd", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                loadRewardAd();
            }
        });

        nativeAndroid.setExternalInterface("showRewardAd", new INativePlayer.INativeInterface() {
            @Override
            public void callback(String message) {
                showRewardAd();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Only the banner ad is destroyed here; a reward ad is released by dropping the reference
        // once it has been shown.
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        super.onDestroy();
    }

    //穿山甲相关的

    private TTAdNative mTTAdNative;

    /*======================================  banner  ============================================*/

    private RelativeLayout mExpressContainer;
    /**
     * The one banner ad. Null means showBannerAd will request a new one, and both closeBannerAd
     * and a load error destroy it and reset it to null.
     */
    private TTNativeExpressAd mTTAd;
    /**
     * Used by the reward ad's download listener so the downloading message is logged once per
     * active phase; onIdle resets it.
     */
    private boolean mHasShowDownloadActive = false;

    /*===========================================================================================*/

    public void chuanShanJiaInit() {
        //step1:初始化sdk
        TTAdManager ttAdManager = TTAdManagerHolder.get();
        //step2:申请部分权限
        ttAdManager.requestPermissionIfNecessary(this);
        //step3:创建TTAdNative对象
        mTTAdNative = ttAdManager.createAdNative(getApplicationContext());
    }

    /*=============================== 激励视频  ===============================*/

    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Fetches one reward video into mttRewardVideoAd and reports the outcome to JS as
     * loadRewardAdFinish. If an ad is already held it returns at once and sends no reply, so a
     * repeated call gets no answer until showRewardAd has consumed the held ad.
     */
    private void loadRewardAd() {
        if (mttRewardVideoAd != null) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The code id comes from the app properties under csj_jili_code; the slot asks for
                // a vertical video with a reward amount of 1.
                String code_id = ProperTies.getProperties(getApplicationContext()).getProperty("csj_jili_code");
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(code_id)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setRewardName("") //奖励的名称
                        .setRewardAmount(1)  //奖励的数量
                        .setUserID("")//用户id
                        .setMediaExtra("") //附加参数
                        .setOrientation(TTAdConstant.VERTICAL) //期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                        .build();
                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        // A load error leaves mttRewardVideoAd null, so a later loadRewardAd tries
                        // again after JS receives 0.
                        showLog(message);
                        loadRewardAdFinish(false);
                    }

                    @Override
                    public void onRewardVideoCached() {
                        showLog("rewardVideoAd video cached");
                    }

                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        showLog("rewardVideoAd loaded");
                        // The ad is stored before success is reported, so a showRewardAd that JS
                        // triggers on that report finds it ready.
                        mttRewardVideoAd = ad;
                        loadRewardAdFinish(true);
                    }

                });
            }
        });
    }

    /**
     * Posts the JS call to the UI thread and sends the string 1 for success and 0 for failure.
     */
    private void loadRewardAdFinish(final boolean status) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                nativeAndroid.callExternalInterface("loadRewardAdFinish", String.valueOf(status ? 1 : 0));
            }
        });
    }

    /**
     * Tells JS a verified reward was earned, through rewardAdCallback with an empty payload, again
     * on the UI thread.
     */
    private void sendReward() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLog("领取奖励");
                nativeAndroid.callExternalInterface("rewardAdCallback", "");
            }
        });
    }

    /**
     * Shows the held reward ad once: listeners are attached, the ad is shown, and the field is
     * cleared so the next loadRewardAd fetches a fresh one. With no ad loaded it only logs and JS
     * gets no reply.
     */
    private void showRewardAd() {
        if (mttRewardVideoAd != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // A second request queued before this one ran finds the ad already shown.
                    if (mttRewardVideoAd == null) return;
                    mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            showLog("rewardVideoAd show");
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            showLog("rewardVideoAd bar click");
                        }

                        @Override
                        public void onAdClose() {
                            showLog("rewardVideoAd close");
                        }

                        @Override
                        public void onVideoComplete() {
                            showLog("rewardVideoAd complete");
                        }

                        @Override
                        public void onVideoError() {
                            showLog("rewardVideoAd error");
                        }

                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                            showLog("verify:" + rewardVerify + " amount:" + rewardAmount +
                                    " name:" + rewardName);
                            // Only a verified view forwards a reward to JS through
                            // rewardAdCallback.
                            if (rewardVerify) {
                                sendReward();
                            }
                        }

                        @Override
                        public void onSkippedVideo() {
                            showLog("rewardVideoAd has onSkippedVideo");
                        }
                    });
                    // Download progress for app-install ads shown inside the video; these only
                    // log, with mHasShowDownloadActive limiting the active message to once until
                    // the next idle.
                    mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                        @Override
                        public void onIdle() {
                            mHasShowDownloadActive = false;
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!mHasShowDownloadActive) {
                                mHasShowDownloadActive = true;
                                showLog("下载中，点击下载区域暂停" + appName);
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            showLog("下载暂停，点击下载区域继续" + appName);
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            showLog("下载失败，点击下载区域重新下载" + appName);
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                            showLog("下载完成，点击下载区域重新下载" + appName);
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                            showLog("安装完成，点击下载区域打开" + appName);
                        }
                    });

                    // Shown with a custom scene tag; clearing the field right after means this ad
                    // object is never shown a second time.
                    mttRewardVideoAd.showRewardVideoAd(MainActivity.this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
                    mttRewardVideoAd = null;
                }
            });

        } else {
            showLog("请加载广告");
        }
    }

    /*===========================================================================================*/

    private void createView() {
        // Lets the game window appear over the lock screen and wake the display.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // The banner layout is inflated without a parent and stacked over the game's root frame
        // layout, which is what lets findViewById reach express_container afterwards.
        View view = LayoutInflater.from(this).inflate(R.layout.activity_native_express, null);
        nativeAndroid.getRootFrameLayout().addView(view);
        mExpressContainer = findViewById(R.id.express_container);

    }

    /**
     * Makes the banner container visible and, only when no banner ad is held, loads a 600 by 75
     * express banner; a held ad is reused as it is. The visibility change is posted to the UI
     * thread while the load request is made on the calling thread.
     */
    public void showBannerAd() {
        showLog("andoird调用加载banner广告");
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mExpressContainer.setVisibility(View.VISIBLE);
            }
        });


        if (mTTAd == null) {
            String code_id = ProperTies.getProperties(getApplicationContext()).getProperty("csj_banner_code");
            float width = 600;
            float height = 75;
            AdSlot adSlot = new AdSlot.Builder()
                    .setCodeId(code_id)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setExpressViewAcceptedSize(width, height)
                    .setImageAcceptedSize((int) width, (int) height)
                    .build();
            mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    showLog("加载banner出现错误");
                    // A failed load hides the container again and resets mTTAd, so the next
                    // showBannerAd retries the load.
                    mExpressContainer.setVisibility(View.GONE);
                    if (mTTAd != null) {
                        mTTAd.destroy();
                    }
                    mTTAd = null;
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                    // An empty result leaves mTTAd null and the container visible but empty; only
                    // the first ad is used, matching the slot's count of one.
                    if (ads == null || ads.size() == 0) {
                        return;
                    }
                    mTTAd = ads.get(0);
                    bindBannerListener(mTTAd);
                    // The rendered view is placed in the container only later, in onRenderSuccess.
                    mTTAd.render();
                }
            });
        }
    }

    /**
     * Wires rendering, dislike handling and, for download-type ads only, download logging onto a
     * freshly loaded banner; other interaction types return before the download listener is set.
     */
    private void bindBannerListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                showLog("Banner被点击");
            }

            @Override
            public void onAdShow(View view, int type) {
                showLog("广告Banner展示成功");
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                showLog("广告Banner渲染失败:" + msg + ",code:" + code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                showLog("广告Banner渲染成功" + width + "/" + height);
                // Any earlier banner view is removed so the container holds exactly this one.
                mExpressContainer.removeAllViews();
                mExpressContainer.addView(view);
                // The params are read after addView because adding to the RelativeLayout container
                // gives the view RelativeLayout params, which makes this cast and the bottom
                // alignment rule valid.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                showLog("view大小" + layoutParams.width + "/" + layoutParams.height);
                view.setLayoutParams(layoutParams);
                view.setBackgroundColor(Color.TRANSPARENT);

            }
        });
        // Uses the default dislike style; the custom DislikeDialog path runs only when true is
        // passed.
        bindDislike(ad, false);
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                showLog("点击开始下载");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                showLog("下载中" + appName);
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                showLog("下载暂停，点击继续" + appName);
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                showLog("下载失败，点击重新下载" + appName);
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                showLog("安装完成，点击图片打开" + appName);
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                showLog("点击安装" + appName);
            }
        });
    }

    /**
     * 设置dislike弹窗：自定义样式或默认样式
     */
    private void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // The custom path needs the ad's filter words; with none it returns without setting any
        // dislike handling.
        if (customStyle) {
            //使用自定义样式
            List<FilterWord> words = ad.getFilterWords();
            if (words == null || words.isEmpty()) {
                return;
            }

            final DislikeDialog dislikeDialog = new DislikeDialog(MainActivity.this, words);
            dislikeDialog.setOnDislikeItemClick(new DislikeDialog.OnDislikeItemClick() {
                @Override
                public void onItemClick(FilterWord filterWord) {
                    //用户选择不喜欢原因后，移除广告展示
                    showLog("点击 " + filterWord.getName());
                    // Choosing a reason clears and hides the container but keeps mTTAd, so a later
                    // showBannerAd makes the empty container visible without loading until
                    // closeBannerAd resets the ad.
                    mExpressContainer.removeAllViews();
                    mExpressContainer.setVisibility(View.GONE);
                }
            });
            ad.setDislikeDialog(dislikeDialog);
            return;
        }
        //使用默认个diss样式
        ad.setDislikeCallback(MainActivity.this, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                showLog("点击 " + value);
                //用户选择不喜欢原因后，移除广告展示
                mExpressContainer.removeAllViews();
                // Same effect as the custom path: the view is dropped but mTTAd stays set, so
                // showBannerAd will not reload until closeBannerAd clears it.
                mExpressContainer.setVisibility(View.GONE);
            }

            @Override
            public void onCancel() {
                showLog("点击取消 ");
            }
        });
    }

    /**
     * Hides and empties the container on the UI thread and destroys the banner ad right away, so
     * the next showBannerAd starts a new load.
     */
    public void closeBannerAd() {
        runOnUiThread(new Runnable() {
            public void run() {
                mExpressContainer.removeAllViews();
                mExpressContainer.setVisibility(View.GONE);
            }
        });
        if (mTTAd != null) {
            mTTAd.destroy();
        }
        mTTAd = null;
    }

    /*===========================================================================================*/

    // 日志输出已关闭
    private void showLog(String msg) {
    }
}
