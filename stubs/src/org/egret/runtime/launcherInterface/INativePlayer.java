// Stand-in for the Egret engine's native player interface (not the real one): the callback type of script-callable interfaces.
package org.egret.runtime.launcherInterface;

public interface INativePlayer {

    interface INativeInterface {
        void callback(String param);
    }
}
