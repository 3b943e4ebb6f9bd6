// Stand-in for the Egret engine's native host (not the real one): keeps the interfaces the script may call
// and prints every call into the script.
package org.egret.egretnativeandroid;

import android.content.Context;
import android.text.TextUtils;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.HashMap;
import java.util.Map;

public class EgretNativeAndroid {

    public static class Config {
        public boolean showFPS;
        public int fpsLogTime;
        public boolean disableNativeRender;
        public boolean clearCache;
        public int loadingTimeout;
    }

    public final Config config = new Config();

    private final FrameLayout mRootFrameLayout;
    private final Map<String, INativePlayer.INativeInterface> mInterfaces = new HashMap<>();
    private String mUrl;

    public EgretNativeAndroid(Context context) {
        mRootFrameLayout = new FrameLayout(context);
    }

    public boolean checkGlEsVersion() {
        return true;
    }

    public boolean initialize(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        mUrl = url;
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return mRootFrameLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface nativeInterface) {
        mInterfaces.put(name, nativeInterface);
    }

    // A call into the script: printed as one line.
    public void callExternalInterface(String name, String value) {
        System.out.println("[egret] callExternalInterface " + name + " " + value);
    }

    // The script's side calling a registered interface (what its ExternalInterface.call does).
    public void callFromScript(String name, String param) {
        INativePlayer.INativeInterface nativeInterface = mInterfaces.get(name);
        if (nativeInterface == null) {
            System.out.println("[egret] callFromScript " + name + ": no interface registered under this name");
            return;
        }
        nativeInterface.callback(param);
    }

    // No render loop runs here, so there is nothing to pause or resume.
    public void pause() {
    }

    public void resume() {
    }
}
