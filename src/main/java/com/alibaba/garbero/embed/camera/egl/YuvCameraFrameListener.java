/*
 * Processes preview frames given as byte arrays, laid out as a width*height block followed by a
 * width*height/2 block. Each frame is drawn through YuvProgram into an offscreen GL surface on a
 * dedicated handler thread. A centered region of the target size is read back as RGBA and pushed
 * to the page's worker as a cameraFrame message. onPreviewFrame posts tasks: the first runs
 * initOpenGl, and later ones run processFrame, which uploads the planes, applies scale and flip,
 * draws, reads back and calls sendFrameEvent. The processing flag holds back new frames until the
 * worker's reply reaches responseCallback.
 */
package com.alibaba.garbero.embed.camera.egl;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.alibaba.ariver.engine.api.EngineUtils;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.engine.api.embedview.IEmbedCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.embed.camera.base.CameraViewImpl;

import embed.camera.universal.UniversalCameraEmbedView;
import preview.PreviewSize;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.microedition.khronos.opengles.GL10;

public class YuvCameraFrameListener implements CameraViewImpl.PreviewCallback {

	/**
	 * Static, so every instance shares this one helper; each initOpenGl replaces it.
	 */
	public static EglHelper sharedEglHolder = null;
	public ByteBuffer yBuffer;
	public ByteBuffer uvBuffer;

	public ByteBuffer outputBuffer;

	public boolean useSmallSize;

	public HandlerThread processThread;
	public Handler processHandler;

	public volatile boolean initialized;
	public volatile boolean initializing;
	/**
	 * Set when a frame starts processing and cleared by responseCallback, by a failed frame or when
	 * no worker takes the frame; while it is true, incoming frames are dropped.
	 */
	public volatile boolean processing;

	public UniversalCameraEmbedView embedView;
	public Context context;

	public String pageUrl;
	public String componentId;
	public String elementId;

	public PreviewSize targetSize;

	public static final PreviewSize cifSize = new PreviewSize(288, 352);
	public static final PreviewSize vgaSize = new PreviewSize(480, 640);
	public static final PreviewSize hdSize = new PreviewSize(720, 1280);

	public static final PreviewSize qvgaSize = new PreviewSize(240, 320);

	public static final PreviewSize vgaLandscapeSize = new PreviewSize(480, 640);
	public static final PreviewSize hdLandscapeSize = new PreviewSize(720, 960);

	public YuvCameraFrameListener(UniversalCameraEmbedView embedView, String pageUrl, String componentId, String elementId, Context context, boolean useSmallSize) {
		this.context = context;
		processThread = new HandlerThread("ProcessCameraFrameThread");
		processThread.start();

		processHandler = new Handler(processThread.getLooper());
		this.elementId = elementId;
		this.componentId = componentId;
		this.pageUrl = pageUrl;
		this.embedView = embedView;
		this.useSmallSize = useSmallSize;
	}

	/**
	 * Set by initOpenGl; readProcessedFrame and applyFlipAndScale both divide by it.
	 */
	public float scaleRate = 1.0f;

	public final void initOpenGl(final int width, final int height, boolean flip) {
		try {
			RVLogger.d("CameraFrameListener", "initOpenGL in");
			initializing = true;

			sharedEglHolder = new EglHelper();
			// The helper receives height before width; readProcessedFrame likewise takes its x
			// origin from height and its y origin from width.
			sharedEglHolder.init(height, width);

			GlUtil2.loadShaders(context.getResources());
			GlUtil2.initProgram();

			// Sized from the first frame's dimensions; later frames must not be larger, or the put
			// calls in uploadYuvPlanes overflow.
			yBuffer = ByteBuffer.allocateDirect(width * height);
			uvBuffer = ByteBuffer.allocateDirect(width * height / 2);

			YuvProgram.initProgram();
			YuvProgram.createTextures();
			YuvProgram.initBuffers(flip);

			if (embedView.getPreviewSize() == UniversalCameraEmbedView.SIZE_MEDIUM) {
				targetSize = vgaSize;
				if (useSmallSize) {
					targetSize = vgaLandscapeSize;
				}
			}
			else if (embedView.getPreviewSize() == UniversalCameraEmbedView.SIZE_LARGE) {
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


			// This is the smaller of width/targetHeight and height/targetWidth. For a 1280x720
			// frame with a target 480 wide and 640 high, the ratios are 2 and 1.5, so scaleRate is
			// 1.5.
			scaleRate = ((float) width / (float) targetSize.getHeight()) <= (height / (float) targetSize.getWidth()) ? (width / (float) targetSize.getHeight()) : (height / (float) targetSize.getWidth());

			// Four bytes per RGBA pixel of the target size.
			outputBuffer = ByteBuffer.allocateDirect(targetSize.getHeight() * targetSize.getWidth() * 4);

			initialized = true;
			initializing = false;

		} catch (Exception e) {
			RVLogger.e("CameraFrameListener", "initOpenGL exception:", e);
			// The next frame makes a new helper, so the one this attempt made is destroyed here.
			if (sharedEglHolder != null) {
				sharedEglHolder.destroy();
				sharedEglHolder = null;
			}

			initialized = false;
			initializing = false;
		}
	}

	public final void processFrame(byte[] data, int width, int height, boolean flip) {
		if (embedView == null || embedView.getOuterPage() == null || data == null) {
			return;
		}

		try {

			// Set before any work; on success it stays set until the worker replies, or until
			// sendWorkerMessage finds no worker.
			processing = true;

			uploadYuvPlanes(data, width, height);

			// The array order, first the width*height block and then the half-size block, is the
			// order passed to uploadFrame.
			final Buffer[] yuv = { yBuffer, uvBuffer };

			YuvProgram.clearFrame();

			applyFlipAndScale(flip);

			YuvProgram.uploadFrame(width, height, yuv);
			YuvProgram.drawQuad();

			readProcessedFrame(width, height);

			sendFrameEvent();

		} catch (Exception e) {
			// A failed frame clears processing so that later frames are not blocked.
			RVLogger.w(Log.getStackTraceString(e));
			processing = false;
		}
	}

	public final void readProcessedFrame(int width, int height) {
		outputBuffer.clear();

		// For 1280x720 at scaleRate 1.5: offsetX = (1280-853.3)/2 → 213, offsetY = (720-480)/2 =
		// 120, fixOffsetHeight = (853.3-640)/2 → 106 and fixOffsetWidth = 0. The read therefore
		// starts at x 120, y 319.
		int offsetX = (int) ((width - (width / scaleRate)) / 2);
		int offsetY = (int) ((height - (height / scaleRate)) / 2);

		int fixOffsetHeight = (int) ((width / scaleRate - targetSize.getHeight()) / 2);
		int fixOffsetWidth = (int) ((height / scaleRate - targetSize.getWidth()) / 2);

		RVLogger.d("CameraFrameListener", "offset size: " + offsetX + ", " + offsetY);

		sharedEglHolder.gl.glReadPixels(offsetY + fixOffsetWidth, offsetX + fixOffsetHeight, targetSize.getWidth(), targetSize.getHeight(), GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, outputBuffer);
	}

	public void release() {
		if (processHandler != null) {
			// Queued frame tasks are removed first, so teardown runs on the GL thread after any
			// task already running.
			processHandler.removeCallbacksAndMessages(null);

			processHandler.post(new Runnable() {
				@Override
				public void run() {
					try {
						releaseGl();

						if (processThread != null) {
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
								processThread.quitSafely();
							} else {
								processThread.quit();
							}
							processThread = null;
						}
					} catch (Exception e) {
						RVLogger.e("CameraFrameListener", "release exception:", e);
					}
				}
			});
		}
	}

	public void releaseGl() {
		if (outputBuffer != null) {
			outputBuffer.clear();
			outputBuffer = null;
		}

		// YuvProgram is released through a static call, whether or not initOpenGl ever succeeded.
		YuvProgram.release();

		if (sharedEglHolder != null) {
			sharedEglHolder.destroy();
		}
	}

	/**
	 * Any worker reply, whatever its content, unblocks the next frame.
	 */
	public IEmbedCallback responseCallback = new IEmbedCallback() {
		@Override
		public void onResponse(JSONObject response) {
			processing = false;
		}
	};

	@Override
	public void onPreviewFrame(final byte[] data, int padding, final int width, final int height, int rotation, int format, final boolean flip) {
		if (processHandler != null) {
			// Frames are dropped while one is still waiting for its worker reply.
			if (processing) {
				RVLogger.d("CameraFrameListener", "skip current frame");
				return;
			}

			if (initializing) {
				RVLogger.d("CameraFrameListener", "skip current init");
				return;
			}

			processHandler.post(new Runnable() {
				@Override
				public void run() {
					// Tasks with null data do nothing, and they also do not start initialization.
					if (data != null) {
						if (initialized) {
							processFrame(data, width, height, flip);
						}
						else {
							initOpenGl(width, height, flip);
						}
					}
				}
			});
		}
	}

	public final void uploadYuvPlanes(byte[] data, int width, int height) {
		yBuffer.order(ByteOrder.nativeOrder());
		// put advances the position, so it is reset to 0 for the upload to read from the start;
		// e.g. 1280x720 takes 921,600 bytes here and 460,800 into uvBuffer.
		yBuffer.put(data, 0, width * height);
		yBuffer.position(0);

		uvBuffer.order(ByteOrder.nativeOrder());
		uvBuffer.put(data, width * height, width * height / 2);
		uvBuffer.position(0);
	}

	public final void applyFlipAndScale(boolean flip) {
		// The quad is scaled by 1/scaleRate, e.g. 1/1.5 ≈ 0.667, and flip negates the x factor. A
		// scaleRate below 1 throws, and processFrame's catch logs it and clears processing.
		if (scaleRate >= 1) {
			YuvProgram.resetMatrix();
			YuvProgram.scaleMatrix(flip ? (-1/ scaleRate) : (1/ scaleRate), 1/ scaleRate, 1);
		}
		else {
			throw new IllegalStateException("Scale bigger is not support");
		}
	}

	/**
	 * Prefixes method with "nbcomponent.<type>." except for onToWebViewMessage, and tags param
	 * with the view id. If no worker is found, nothing is sent and a frame's processing flag is
	 * cleared.
	 */
	public final void sendWorkerMessage(String method, JSONObject param, final IEmbedCallback embedCallback) {
		BaseEmbedView embedView = this.embedView;

		if (embedView.getOuterPage() == null) {
			throw new IllegalStateException("You should call super.onCreate first!!!");
		}

		JSONObject data = new JSONObject();

		// onToWebViewMessage is sent with its bare name; any other method becomes, e.g.,
		// nbcomponent.<type>.cameraFrame.
		if (!method.equals("onToWebViewMessage")) {
			method = "nbcomponent." + embedView.getType() + "." + method;
		}

		if (param != null) {
			param.put("element", embedView.getViewId());
			data.put("data", param);
		}

		Render render = embedView.getOuterPage().getRender();
		String workerId = EngineUtils.getWorkerId(render);
		Worker worker = render.getEngine().getEngineRouter().getWorkerById(workerId);
		if (worker != null) {
			EngineUtils.sendPushWorkMessage(render, worker, method, data, new SendToWorkerCallback() {
				@Override
				public void onCallBack(JSONObject data) {
					if (embedCallback != null) {
						embedCallback.onResponse(data);
					}
				}
			});
		} else if (embedCallback == responseCallback) {
			processing = false;
		}
	}

	public final void sendFrameEvent() {
		JSONObject frameData = new JSONObject();
		frameData.put("type", "camera");
		// The reported size is the target size, not the incoming frame size.
		frameData.put("width", targetSize.getWidth());
		frameData.put("height", targetSize.getHeight());

		frameData.put("func", "nbcomponent.camera.cameraFrame");
		frameData.put("element", elementId);
		frameData.put("viewId", embedView.getOuterPage().getPageId());
		frameData.put("NBPageUrl", pageUrl);

		// outputBuffer itself goes into the message rather than a copied byte array.
		frameData.put("data", outputBuffer);

		sendWorkerMessage("cameraFrame", frameData, responseCallback);
	}

}
