/*
 * Runs the face-beauty loop on its own thread. Native GL setup comes first, then enableFacebeauty,
 * then doFacebeauty roughly every 30 ms until destroyBeauty clears the flag. Teardown then
 * disables the effect, releases GL and drops the TaoLive reference, so setup and release happen on
 * this thread.
 */
package com.taobao.taolive;

import com.taobao.living.utils.TBLSLog;

public class GLBeautyRender extends Thread {
	private static final String TAG = "GLBeautyRender";
	private volatile boolean running = true;
	private volatile TaoLive taoLive = null;
	public GLBeautyRender(TaoLive ctx){
		super();
		TBLSLog.h(TAG, "GLBeautyRender" );
        taoLive = ctx;
		running = true;
	}
	
	public void destroyBeauty(){
		TBLSLog.h(TAG, "destoryBeauty" );
		// The loop notices this only after its current sleep, so teardown lags by up to one
		// iteration.
		running = false;
	}
	
	@Override
	public void run() {
		super.run();
		
		TBLSLog.h(TAG, "initGLInv start" );
		initGLInv();
		TBLSLog.h(TAG, "initGLInv end" );


		taoLive.enableFacebeauty(" ");
		TBLSLog.h(TAG, "enableFacebeauty" );
		while(running){
            taoLive.doFacebeauty();
			try {
				Thread.sleep(30);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}

        TBLSLog.h(TAG, "disableFacebeauty start");
        taoLive.disableFacebeauty();
		TBLSLog.h(TAG, "disableFacebeauty end" );
		releaseGLInv();
		TBLSLog.h(TAG, "releaseGLInv" );
        taoLive = null;
	}
	
		//for jni
		
		public static native void initGLInv();
		
		public static native void releaseGLInv();
	    
	    public static native void draw();
	    
}
