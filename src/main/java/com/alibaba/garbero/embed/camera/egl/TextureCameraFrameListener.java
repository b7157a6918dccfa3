/*
 * Re-renders camera preview frames, given as external GL textures, into an offscreen surface of a
 * fixed target size on a dedicated handler thread. Each frame's RGBA pixels are read back, passed
 * to an optional detector and sent as a cameraFrame event. onPreviewFrame posts work to
 * processHandler. The first task builds the EGL helper, renderer and pixel buffer through
 * initOpenGl, and later tasks run processFrame. A change of the shared EGL context causes
 * releaseGl followed by a fresh init. initialized and initializing are volatile because
 * onPreviewFrame reads them on the caller's thread while the handler thread writes them.
 */
package com.alibaba.garbero.embed.camera.egl;

import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.embed.camera.BaseCameraViewFacade;
import com.alibaba.triver.embed.camera.base.CameraViewImpl;
import com.alibaba.triver.embed.camera.detector.CameraCsiDetector;

import preview.PreviewSize;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLContext;

public class TextureCameraFrameListener implements CameraViewImpl.PreviewTextureCallback {

	public EglHelper eglHolder = null;
	public TextureRenderer frameRenderer;

	/**
	 * When true, every second incoming frame is dropped, using skipToggle as the alternating flag.
	 */
	public final boolean skipAlternate;
	public volatile boolean skipToggle;

	public ByteBuffer pixelBuffer;

	public boolean useSmallSize;

	public HandlerThread processThread;
	public Handler processHandler;

	public CameraCsiDetector csiDetector;

	public volatile boolean initialized;
	public volatile boolean initializing;

	public BaseCameraViewFacade viewFacade;
	public BaseCameraViewFacade.JSEventDelegate eventDelegate;

	public PreviewSize targetSize;

	/**
	 * initOpenGl chooses one of these sizes from the facade's target frame size and useSmallSize.
	 */
	public static final PreviewSize cifSize = new PreviewSize(288, 352);
	public static final PreviewSize vgaSize = new PreviewSize(480, 640);
	public static final PreviewSize hdSize = new PreviewSize(720, 1280);

	public static final PreviewSize qvgaSize = new PreviewSize(240, 320);

	public static final PreviewSize vgaLandscapeSize = new PreviewSize(480, 640);
	public static final PreviewSize hdLandscapeSize = new PreviewSize(720, 960);

	public TextureCameraFrameListener(BaseCameraViewFacade viewFacade, boolean useSmallSize, boolean skipAlternate, BaseCameraViewFacade.JSEventDelegate eventDelegate) {
		this.skipAlternate = skipAlternate;

		processThread = new HandlerThread("ProcessCameraFrameThread");
		processThread.start();

		processHandler = new Handler(processThread.getLooper());
		this.viewFacade = viewFacade;
		this.eventDelegate = eventDelegate;
		this.useSmallSize = useSmallSize;
	}

	public final void initOpenGl(EGLContext sharedEgl, int width, int height) {
		if (sharedEgl == null) {
			RVLogger.e("TRCameraFrameListener", "invalid shared EGL Context!");
			return;
		}

		RVLogger.d("TRCameraFrameListener", "try init openGL context...");

		try {
			initializing = true;
			// A helper left by a failed init is destroyed before it is replaced; after a successful
			// init, the re-init path has already destroyed it through releaseGl.
			if (!initialized && eglHolder != null) {
				eglHolder.destroy();
			}
			eglHolder = new EglHelper();
			eglHolder.setRenderTarget(1);

			// Medium gives vgaSize or vgaLandscapeSize, large gives hdSize or hdLandscapeSize, and
			// any other value gives cifSize or qvgaSize, with the second choice of each pair used
			// when useSmallSize is set.
			if (viewFacade.getTargetFrameSize() == BaseCameraViewFacade.mediumSize) {
				targetSize = vgaSize;
				if (useSmallSize) {
					targetSize = vgaLandscapeSize;
				}
			}
			else if (viewFacade.getTargetFrameSize() == BaseCameraViewFacade.largeSize) {
				targetSize = hdSize;
				if (useSmallSize) {
					targetSize = hdLandscapeSize;
				}
			}
			else {
				targetSize = cifSize;
				if (useSmallSize) {
					targetSize = qvgaSize;
				}
			}

			int outputWidth = targetSize.getWidth();
			int outputHeight = targetSize.getHeight();

			eglHolder.initEgl(outputWidth, outputHeight, sharedEgl);

			// The smaller of the two input-to-output ratios is used. For a 960x640 input and an
			// output 480 wide and 640 high, the ratios are 2 and 1, so scale is 1; clipX is
			// (960-480)/2/960 = 0.25 and clipY is 0.
			float scale = Math.min((float) width / (float) outputWidth,
					(float) height / (float) outputHeight);

			float clipXPercent = Math.max(0, (width / scale - outputWidth) / 2 / (width / scale));
			float clipYPercent = Math.max(0, (height / scale - outputHeight) / 2 / (height / scale));

			// The renderer is only built when absent; releaseGl sets it to null, so a re-init
			// after a context change recomputes scale and clip.
			if (frameRenderer == null) {
				frameRenderer = new TextureRenderer(new GlFilter());
				frameRenderer.setScale(scale, scale);
				frameRenderer.setClip(clipXPercent, clipYPercent);
			}

			// Four bytes per RGBA pixel, e.g. 480*640*4 = 1,228,800 bytes.
			pixelBuffer = ByteBuffer.allocateDirect(outputHeight * outputWidth * 4);

			// Both flags change only after every step has succeeded; the catch blocks clear them,
			// so the next posted frame retries initOpenGl.
			initialized = true;
			initializing = false;

			RVLogger.d("TRCameraFrameListener", "init openGL success. scaleRate: " + scale + ", horizontalClip: " + clipXPercent + ", verticalClip: " + clipYPercent);

		} catch (GlUtil.GLException e) {
			RVLogger.e("TRCameraFrameListener", "gl exception:" + e.getMessage());

			initialized = false;
			initializing = false;
		} catch (Throwable e) {
			RVLogger.e("TRCameraFrameListener", "initOpenGL exception:", e);

			initialized = false;
			initializing = false;
		}
	}

	public final void processFrame(int externalTextureId, int width, int height, float[] texMatrix) {
		if (externalTextureId <= 0 || width <= 0 || height <= 0) {
			RVLogger.e("TRCameraFrameListener", "invalid external texture or image size");
			return;
		}

		try {
			int outputWidth = targetSize.getWidth();
			int outputHeight = targetSize.getHeight();

			GLES20.glClearColor(0, 0, 0, 1.0f);
			GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

			// The viewport matches the offscreen target size, so the draw covers exactly the area
			// glReadPixels reads back.
			GLES20.glViewport(0, 0, outputWidth, outputHeight);
			frameRenderer.draw(externalTextureId, texMatrix);

			// clear sets the position to 0 and the limit to capacity, so sendFrameEvent later
			// copies the whole outputWidth*outputHeight*4 area.
			pixelBuffer.clear();

			GLES20.glReadPixels(0, 0, outputWidth, outputHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);

			// now try deliver frame data to Camera detector
			if (csiDetector != null) {
				csiDetector.onFrame(pixelBuffer, outputWidth, outputHeight);
			}

			sendFrameEvent(outputWidth, outputHeight);

		} catch (GlUtil.GLException e) {
			RVLogger.e("TRCameraFrameListener", "gl exception:" + e.getMessage());
		} catch (Throwable e) {
			RVLogger.e("TRCameraFrameListener", "unexpected error when process frame data with OpenGL", e);
		}
	}

	public void release() {
		if (processHandler != null) {
			// Pending frame tasks are dropped first, so the teardown runs on the GL thread right
			// after any task already running.
			processHandler.removeCallbacksAndMessages(null);

			processHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						releaseGl();

						if (processThread != null) {
							// quitSafely, from API 18, lets messages already due finish first;
							// older versions fall back to quit.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
								processThread.quitSafely();
							} else {
								processThread.quit();
							}
							processThread = null;
						}
					} catch (Throwable e) {
						RVLogger.e("TRCameraFrameListener", "release exception:", e);
					}
				}
			});
		}
	}

	/**
	 * Also holds up before any initOpenGl, when frameRenderer and eglHolder are still null.
	 */
	public final void releaseGl() {
		if (pixelBuffer != null) {
			pixelBuffer.clear();
			pixelBuffer = null;
		}

		if (frameRenderer != null) {
			frameRenderer.release();
			frameRenderer = null;
		}

		if (eglHolder != null) {
			eglHolder.destroy();
		}
	}

	public void setDetector(CameraCsiDetector detector) {
		RVLogger.d("TRCameraFrameListener", "set camera detector");
		csiDetector = detector;
	}

	public final void sendFrameEvent(int width, int height) {
		JSONObject frameData = new JSONObject();
		frameData.put("type", "camera");
		frameData.put("width", width);
		frameData.put("height", height);

		// Copy pixel data from the Buffer
		byte[] bytes = new byte[pixelBuffer.remaining()];
		// get moves the position up to the limit, so the buffer must be cleared again before its
		// next read.
		pixelBuffer.get(bytes);

		frameData.put("data", bytes);

		JSONObject response = new JSONObject();
		response.put("data", frameData);

		// The event object and its byte copy are built even when no delegate is set; only the send
		// is skipped.
		if (eventDelegate != null) {
			eventDelegate.sendEvent("cameraFrame", response);
		}
	}

	@Override
	public void onPreviewFrame(final int externalTextureId, final EGLContext sharedEgl, final int width, final int height, final float[] texMatrix) {
		if (processHandler != null) {
			// Frames that arrive while a context is being built are dropped rather than queued.
			if (initializing) {
				return;
			}

			if (skipAlternate) {
				// With skipAlternate set, frames 1, 3 and 5 are posted and frames 2 and 4 are
				// dropped.
				if (skipToggle) {
					skipToggle = false;
					return;
				}
				skipToggle = true;
			}

			processHandler.post(new Runnable() {
				@Override
				public void run() {
					if (!initialized) {
						initOpenGl(sharedEgl, width, height);
					}
					else {
						// A different non-null shared context means the offscreen helper must be
						// rebuilt against it; the frame that triggers this is not drawn.
						if (sharedEgl != null && sharedEgl != eglHolder.getSharedContext()) {
							releaseGl();
							initOpenGl(sharedEgl, width, height);
						}
						else {
							processFrame(externalTextureId, width, height, texMatrix);
						}
					}
				}
			});
		}
	}

}
