// Stand-in for the LayaAir engine's native bridge (not the real one): prints each script call.
package layaair.game.browser;

public class ConchJNI {

    public static void RunJS(String script) {
        System.out.println("[laya] RunJS " + script);
    }
}
