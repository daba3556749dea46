// Stand-in for the Egret native runtime: it renders and fetches nothing. The game is a TextView that
// gives its url and state, and the JS interfaces are handlers called synchronously on the calling
// thread. callNativeInterface and setGameCallback play the game's side.
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import org.egret.runtime.launcherInterface.INativePlayer.INativeInterface;

public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS, disableNativeRender, clearCache;
        public int fpsLogTime, loadingTimeout;
    }

    /**
     * The config flags are never read in this stub, while the real runtime applies them when it
     * initialises.
     */
    public final Config config = new Config();
    private final Context context;
    private final Map<String, INativeInterface> nativeInterfaces = new HashMap<>();
    private final Map<String, INativeInterface> gameCallbacks = new HashMap<>();
    private FrameLayout rootLayout;
    private TextView gameView;
    private String url;

    public EgretNativeAndroid(Context context) {
        this.context = context;
    }

    public boolean checkGlEsVersion() {
        ActivityManager am = (ActivityManager) context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public boolean initialize(String url) {
        if (url == null || url.isEmpty()) return false;
        this.url = url;
        rootLayout = new FrameLayout(context);
        gameView = new TextView(context);
        rootLayout.addView(gameView);
        setState("running");
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void pause() {
        setState("paused");
    }

    public void resume() {
        setState("running");
    }

    public void exitGame() {
        setState("exited");
    }

    private void setState(String state) {
        if (gameView != null) gameView.setText(url + "\n" + state);
    }

    public void setExternalInterface(String name, INativeInterface handler) {
        nativeInterfaces.put(name, handler);
    }

    public void callExternalInterface(String name, String message) {
        INativeInterface callback = gameCallbacks.get(name);
        if (callback != null) callback.callback(message);
    }

    /** The game's side: JS calls the native handler registered under name. */
    public void callNativeInterface(String name, String message) {
        INativeInterface handler = nativeInterfaces.get(name);
        if (handler != null) handler.callback(message);
    }

    /** The game's side: JS listens to callExternalInterface under name. */
    public void setGameCallback(String name, INativeInterface callback) {
        gameCallbacks.put(name, callback);
    }
}
