// Stand-in for the Cocos2d-x engine's Java-to-script bridge (not the real one): prints each script call.
package org.cocos2dx.lib;

public class Cocos2dxJavascriptJavaBridge {

    public static void evalString(String value) {
        System.out.println("[cocos] evalString " + value);
    }
}
