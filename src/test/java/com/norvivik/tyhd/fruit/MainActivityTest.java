/*
 * Robolectric tests of MainActivity that launch it, take its EgretNativeAndroid field by
 * reflection and then act as the game: they call the activity's registered native interfaces by
 * name and record every message the activity sends back in js as "name=message". Each test that
 * needs the game calls start first, because start fakes OpenGL ES 2.0 support before setup and
 * registers the game callbacks. The ad SDK's manager is global, so the test that replaces it
 * restores it in finally.
 */
package com.norvivik.tyhd.fruit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.norvivik.tyhd.fruit.config.TTAdManagerHolder;
import com.norvivik.tyhd.fruit.dialog.DislikeDialog;
import com.norvivik.tyhd.fruit.utils.ProperTies;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * An ordered log of what the activity sends to the game, one "name=message" string per call;
     * tests compare it whole or by index.
     */
    private final List<String> js = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private EgretNativeAndroid runtime;

    /** Launches MainActivity on a device with OpenGL ES 2.0 and plays the game's side of the runtime. */
    private MainActivity start() {
        ConfigurationInfo info = new ConfigurationInfo();
        // reqGlEsVersion keeps the major version in its high 16 bits, so 0x20000 is 2.0, the
        // lowest value checkGlEsVersion accepts.
        info.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(info);
        // setup drives create, start and resume, so the activity is resumed and the runtime
        // initialised when this returns.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The private field is read by its name, so renaming nativeAndroid in MainActivity breaks
        // every test that calls start.
        runtime = ReflectionHelpers.getField(controller.get(), "nativeAndroid");
        // The callbacks are registered after setup, so any message the activity sends while
        // starting up is not recorded.
        for (final String name : new String[] {"sendToJS", "loadRewardAdFinish", "rewardAdCallback"}) {
            runtime.setGameCallback(name, message -> js.add(name + "=" + message));
        }
        return controller.get();
    }

    private String gameState() {
        // The game view is the root layout's first child and its text is the url, a newline and
        // then the state, which is why the tests match with startsWith and endsWith.
        return ((TextView) runtime.getRootFrameLayout().getChildAt(0)).getText().toString();
    }

    @Test
    public void startsTheGameWithTheBannerLayerOverIt() {
        MainActivity activity = start();
        assertTrue(app instanceof MyApplication);
        assertNotNull(TTAdManagerHolder.get());
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The runtime's root layout must be the first child of the content view, and the banner
        // container must sit inside it, hidden until a banner is asked for.
        assertSame(runtime.getRootFrameLayout(), content.getChildAt(0));
        View container = activity.findViewById(R.id.express_container);
        assertSame(runtime.getRootFrameLayout(), container.getParent());
        assertEquals(View.GONE, container.getVisibility());
        assertTrue(gameState().endsWith("running"));
        assertTrue(gameState().startsWith("https://"));
    }

    @Test
    public void withoutOpenGlEs2OnlyTheToastShows() {
        // start is skipped, so no GL ES version is faked and the check fails; the activity then
        // only shows the toast and adds no view.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void lifecycleAndBackKeyReachTheRuntime() {
        MainActivity activity = start();
        // Pause and resume go through the controller, so the activity's own lifecycle callbacks
        // must forward them to the runtime.
        controller.pause();
        assertTrue(gameState().endsWith("paused"));
        controller.resume();
        assertTrue(gameState().endsWith("running"));
        // Both the down and the up event are sent; the asserts expect the runtime to be exited and
        // the activity finishing once the pair is dispatched.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(gameState().endsWith("exited"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void sendToNativeAnswersSendToJs() {
        start();
        runtime.callNativeInterface("sendToNative", "abc");
        // The reply arrives synchronously, so js holds it as soon as callNativeInterface returns.
        assertEquals(Arrays.asList("sendToJS=Native get message: abc"), js);
    }

    @Test
    public void bannerShowsAtTheBottomAndLeavesOnDislikeAndClose() {
        MainActivity activity = start();
        RelativeLayout container = activity.findViewById(R.id.express_container);
        runtime.callNativeInterface("showBannerAd", "");
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        ViewGroup banner = (ViewGroup) container.getChildAt(0);
        // The banner view shows its code id as text, which ties the loaded banner to
        // csj_banner_code in config.properties.
        String code = ProperTies.getProperties(app).getProperty("csj_banner_code");
        assertNotNull(code);
        assertEquals(code, ((TextView) banner.getChildAt(0)).getText().toString());
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(RelativeLayout.TRUE, params.getRule(RelativeLayout.ALIGN_PARENT_BOTTOM));

        // Child 1 is the Close button, which opens the dislike list as an AlertDialog; picking
        // item 0 must remove the banner and hide the container.
        banner.getChildAt(1).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());

        // After a dislike, a new show request makes the container visible but adds no banner; only
        // after closeBannerAd does a show add a new banner object.
        runtime.callNativeInterface("showBannerAd", "");
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(0, container.getChildCount());

        runtime.callNativeInterface("closeBannerAd", "");
        assertEquals(View.GONE, container.getVisibility());
        assertEquals(0, container.getChildCount());
        runtime.callNativeInterface("showBannerAd", "");
        assertEquals(1, container.getChildCount());
        assertNotSame(banner, container.getChildAt(0));
    }

    @Test
    public void rewardAdLoadsOnceAndRewardsOnce() throws InterruptedException {
        start();
        runtime.callNativeInterface("loadRewardAd", "");
        runtime.callNativeInterface("loadRewardAd", "");
        // The second load adds nothing, so an ad that is already loaded is not loaded again.
        assertEquals(Arrays.asList("loadRewardAdFinish=1"), js);
        runtime.callNativeInterface("showRewardAd", "");
        runtime.callNativeInterface("showRewardAd", "");
        // Only the first show sends rewardAdCallback, with an empty message; the second show sends
        // nothing.
        assertEquals(Arrays.asList("loadRewardAdFinish=1", "rewardAdCallback="), js);
        runtime.callNativeInterface("loadRewardAd", "");
        assertEquals("loadRewardAdFinish=1", js.get(2));
        // The game's thread asks twice before the UI thread shows the ad.
        Thread game = new Thread(() -> {
            runtime.callNativeInterface("showRewardAd", "");
            runtime.callNativeInterface("showRewardAd", "");
        });
        game.start();
        game.join();
        // Idling the main looper runs what the game thread posted; one callback at index 3 and a
        // size of 4 mean the second show found the ad already used.
        shadowOf(app.getMainLooper()).idle();
        assertEquals("rewardAdCallback=", js.get(3));
        assertEquals(4, js.size());
    }

    @Test
    public void loadErrorsAnswerZeroAndHideTheBanner() {
        // A config without an app id makes every load fail, so the activity must answer 0 for the
        // reward ad and keep the banner container hidden.
        TTAdSdk.init(app, new TTAdConfig.Builder().build());
        try {
            MainActivity activity = start();
            runtime.callNativeInterface("loadRewardAd", "");
            assertEquals(Arrays.asList("loadRewardAdFinish=0"), js);
            runtime.callNativeInterface("showBannerAd", "");
            assertEquals(View.GONE, activity.findViewById(R.id.express_container).getVisibility());
        } finally {
            // The global manager is put back with the configured app id so that later tests do not
            // inherit the empty config.
            String appId = ProperTies.getProperties(app).getProperty("csj_app_id");
            TTAdSdk.init(app, new TTAdConfig.Builder().appId(appId).build());
        }
    }

    @Test
    public void dislikeDialogCallsBackWithTheChosenWord() {
        List<FilterWord> words = Arrays.asList(new FilterWord("a"), new FilterWord("b"));
        DislikeDialog dialog = new DislikeDialog(start(), words);
        final List<FilterWord> chosen = new ArrayList<>();
        dialog.setOnDislikeItemClick(chosen::add);
        dialog.show();
        // setContentView makes the ListView the only child of the dialog's content frame.
        ListView list = (ListView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        // Clicking position 1 runs the dialog's listener, which must report words[1] and then
        // dismiss the dialog.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(Arrays.asList(words.get(1)), chosen);
        assertFalse(dialog.isShowing());
    }
}
