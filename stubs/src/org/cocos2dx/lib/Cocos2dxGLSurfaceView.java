// Stand-in for the Cocos2d-x engine's GL view (not the real one): a plain View that keeps the EGL config asked for.
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {

    // red, green, blue, alpha, depth, stencil sizes
    private int[] mEGLConfig;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
    }

    public void setEGLConfigChooser(int redSize, int greenSize, int blueSize, int alphaSize, int depthSize, int stencilSize) {
        mEGLConfig = new int[]{redSize, greenSize, blueSize, alphaSize, depthSize, stencilSize};
    }
}
