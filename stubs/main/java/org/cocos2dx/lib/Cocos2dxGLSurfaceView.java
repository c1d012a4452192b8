package org.cocos2dx.lib;

/**
 * Stand-in for the Cocos2d-x engine's GL view. There is no GL thread here: a queued event runs at
 * once, on the caller's thread.
 */
public class Cocos2dxGLSurfaceView {
	private static final Cocos2dxGLSurfaceView sInstance = new Cocos2dxGLSurfaceView();

	public static Cocos2dxGLSurfaceView getInstance() {
		return sInstance;
	}

	/**
	 * Android's GLSurfaceView.queueEvent hands the runnable to its render thread to run later, but
	 * here the event's effects are already done when queueEvent returns.
	 */
	public void queueEvent(Runnable event) {
		event.run();
	}
}
