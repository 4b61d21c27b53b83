/*
 * GL surface that builds the game renderer from the activity and installs it.
 */
package com.callenor.lrush;

import android.opengl.GLSurfaceView;

public class HFGameView extends GLSurfaceView {
    public HFGameRenderer renderer;
    
    public HFGameView(HFGame context) {
    	super(context);
    	renderer = new HFGameRenderer(context);
    	setRenderer(renderer);
    }
}
