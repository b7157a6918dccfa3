/*
 * Opens a legacy android.hardware.Camera and renders its preview into a SurfaceTexture backed by
 * an OES texture made in the constructor. Every NV21 frame is passed to native code along with the
 * Surface of an on-screen SurfaceView. Open picks the camera and creates the PreviewView. That
 * view's surfaceCreated opens and configures the camera, surfaceChanged records the Surface and
 * starts preview, and surfaceDestroyed clears the Surface. Frames come back through onPreviewFrame
 * in a pool of reused buffers, and Close releases the camera and texture and sets mDropped. State
 * changes share the CameraPreview.class lock, while onPreviewFrame locks the instance.
 */
package com.taobao.taolive;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.taobao.living.utils.TBLSLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public class CameraPreview implements Camera.PreviewCallback,
        Serializable {
  private static final String TAG = "CameraPreview";
  /**
   * Number of preview buffers cycled between the camera and onPreviewFrame; it is also passed to
   * the resolution chooser.
   */
  private static final int NUM_CAPTURE_CALLBACK_BUFFERS = 4;
  private final boolean DUMP = true;

  public List<Camera.Size> listPrewSize;
  public List<Integer> mFormats;
  public Camera.Parameters mParams;

  private Context ctx_;

  // native method to get pic prw rgb565
  public native byte[] get_pic_prew(long ctx);

  public native void set_camera_DisplayOrientation(int orientation, long ctx);

  public native void onFrameCallback(Surface sf, byte[] data, int size, int w,
                                     int h, long ctx, int fmt, int facing, int mirror);

  /**
   * Each callback checks mDropped first, so a view that outlives Close cannot reopen the camera.
   */
  public class PreviewView extends SurfaceView implements SurfaceHolder.Callback, Serializable {
    public PreviewView(Context context) {
      super(context);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
      if (mDropped) {
        return;
      }
      synchronized (CameraPreview.class) {
        // Keeps the first Surface seen until surfaceDestroyed clears it.
        if (sf == null) {
          sf = holder.getSurface();
        }
        TBLSLog.c(TAG, "local camera view changed, holder:" + holder
                + "; format:" + format + "; w:" + width + "; h:" + height);
      }
      // Start runs on every surface change, outside the lock. It returns -1 without effect if the
      // camera failed to open.
      Start();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
      if (mDropped) {
        return;
      }
      TBLSLog.c(TAG, "local camera view surfaceCreated");
      synchronized (CameraPreview.class) {
        // mDropped is checked again under the lock, so a Close that races this callback is not
        // followed by a reopen.
        if (mCamera == null && !mDropped) {
          open_camera();
        }

        try {
            if (mCamera!=null) {
                // Preview goes to the offscreen SurfaceTexture, not to this view's holder. The
                // view's Surface only travels to native code with each frame.
                mCamera.setPreviewTexture(surfaceTexture);
            }
        } catch (IOException e) {
          TBLSLog.d(TAG, "IOException caused by setPreviewDisplay()", e);
          e.printStackTrace();
        }
      }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
      if (mDropped) {
        return;
      }
      synchronized (CameraPreview.class) {
        sf = null;
        TBLSLog.c(TAG, "local camera view destroyed");
      }
    }
  }

  public CameraPreview(Context ctx) {
    ctx_ = ctx;
    texture[0] = util.generateTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES);
    surfaceTexture = new SurfaceTexture(texture[0]);
  }

  /**
   * Returns the last camera id matching facing 1 (front) or facing 0 (back), or 0 when none
   * matches or enumeration throws. It sets cameraStatus bit 2 for any back camera and bit 1 for
   * any front camera. For example, ids 0 back and 1 front with facing 1 give 1 and cameraStatus 3.
   */
  private int findCamera(int facing) {
    int dv = 0;
    try {

      Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
      int numCameras = Camera.getNumberOfCameras();
      int frontCameraId = -1;
      int backCameraId = -1;
      int cameraId = 0;

      for (cameraId = 0; cameraId < numCameras; cameraId++) {
        Camera.getCameraInfo(cameraId, cameraInfo);
        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
          cameraStatus |= 2;
          backCameraId = cameraId;
        } else if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
          cameraStatus |= 1;
          frontCameraId = cameraId;
        }
      }

      if (frontCameraId != -1 && 1 == facing) {
        dv = frontCameraId;
      } else if (backCameraId != -1 && facing == 0) {
        dv = backCameraId;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return dv;
  }

  /**
   * num is a quarter-turn index from 0 to 3 mapped to degrees, and any other value becomes 0. A
   * front camera with orientation 270 and num 1 gives (270+90)%360 = 0, then (360-0)%360 = 0. A
   * back camera with orientation 90 and num 1 gives (90-90+360)%360 = 0.
   */
  private void setCameraDisplayOrientation(int num) {
    Camera.CameraInfo info = new Camera.CameraInfo();
    Camera.getCameraInfo(cameraID, info);
    int rotation = 0;
    switch (num) {
      case 0:
        rotation = 0;
        break;
      case 1:
        rotation = 90;
        break;
      case 2:
        rotation = 180;
        break;
      case 3:
        rotation = 270;
        break;
      default:
        rotation = 0;
    }
    int degrees = rotation;
    int result;
    if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
      result = (info.orientation + degrees) % 360;
      result = (360 - result) % 360; // compensate the mirror
    } else { // back-facing
      result = (info.orientation - degrees + 360) % 360;
    }
    mCamera.setDisplayOrientation(result);

    set_camera_DisplayOrientation(result, pointer_);
  }

  @Override
  public void onPreviewFrame(byte[] data, Camera camera) {
    synchronized (this) {
      try {
        // The size comes from the buffer itself, which open_camera allocates as width*height*3/2
        // bytes.
        onFrameCallback(sf, data, data.length, width_, height_, pointer_,
                ImageFormat.NV21, facing_, viewerMirror_);

      } catch (Exception e) {
        TBLSLog.c("onPreviewFrame", "failed on frame callback");
        e.printStackTrace();
      } finally {
        // The buffer is returned in finally so a failing native call does not drain the pool. Once
        // all four buffers were held, the camera would stop delivering frames.
        camera.addCallbackBuffer(data);
      }
    }
  }

  /**
   * Without a camera it still drops the texture and returns -1. Otherwise it detaches the frame
   * callback before releasing the camera, then drops and returns 0.
   */
  public int Close() {
    if (mCamera == null) {
      TBLSLog.c(TAG, "mCamera is null");
      synchronized (CameraPreview.class) {
        drop();
      }
      return -1;
    }

    synchronized (CameraPreview.class) {
      mCamera.setPreviewCallbackWithBuffer(null);
      mCamera.release();
      mCamera = null;
      drop();
    }
    return 0;
  }

  /**
   * Sets mDropped and frees the preview texture. Called under the class lock.
   */
  private void drop() {
    mDropped = true;
    surfaceTexture.release();
    GLES20.glDeleteTextures(1, texture, 0);
    texture[0] = 0;
  }

  /**
   * Only records the request and builds the view. The camera is opened later, when the view's
   * surface is created.
   */
  public SurfaceView Open(final int facing, final int width, final int height) {
  synchronized (CameraPreview.class) {
    cameraID = findCamera(facing);
    width_ = width;
    height_ = height;
    mPreviewView = new PreviewView(ctx_);
    mPreviewView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_NORMAL);
    mPreviewView.getHolder().addCallback(mPreviewView);
  }
    return mPreviewView;
  }

  public int Start() {
    if (mCamera == null) {
      TBLSLog.c(TAG, "mCamera is null");
      return -1;
    }

    synchronized (CameraPreview.class) {
      // Start and Stop both reset mirroring to off, so setViewerMirror must be called after Start
      // for its setting to stay.
      viewerMirror_ = 0;

      try {
        mCamera.startPreview();
      } catch (Exception e) {
        e.printStackTrace();
      }

    }
    return 0;
  }

  public void Stop() {
    if (mCamera == null) {
      TBLSLog.c(TAG, "mCamera is null");
      return;
    }

    synchronized (CameraPreview.class) {
      mCamera.stopPreview();
      viewerMirror_ = 0;
    }
  }
  private PreviewView mPreviewView = null;
  private Camera mCamera = null;
  private boolean mDropped = false;
  private int width_ = 640;
  private int height_ = 480;
  private int cameraID = -1;
  private Surface sf = null;
  private SurfaceTexture surfaceTexture;
  private final int[] texture = new int[1];
  private int facing_ = 0;
  private int viewerMirror_ = 0;
  public File dump_yuv = null;
  public FileOutputStream out = null;

  private int cameraStatus = 0;

  public int getCameraStatus() {
    return cameraStatus;
  }

  public byte[] get_pic_prew_rgb565() {
    byte[] img = null;
    img = get_pic_prew(pointer_);
    return img;
  }

  /**
   * Opens cameraID and asks util for a supported preview size close to the requested
   * width_/height_. It overwrites width_/height_ with that size, so frames report the real
   * dimensions.
   */
  public void open_camera() {
    try {
      mCamera = Camera.open(cameraID);

      if (mCamera == null) {
        return;
      }

      // Set camera parameters
      mParams = mCamera.getParameters();
      List<Camera.Size> previewSizes = mParams.getSupportedPreviewSizes();
      for (Camera.Size size : previewSizes) {
        TBLSLog.c(TAG, "w: " + size.width + ", h: " + size.height);
      }
      MSize[] szs = util.mapCameraSizeList2MSizeArray(previewSizes);
      MSize prev_size = new MSize(width_, height_);
      // capture size = preview size
      MSize finalSize = util.getPreferredResolution(szs, prev_size,
              prev_size, NUM_CAPTURE_CALLBACK_BUFFERS);
      width_ = finalSize.width;
      height_ = finalSize.height;
      TBLSLog.c(TAG, "preview size: " + width_ + ", " + height_);
      mParams.setPreviewSize(width_ , height_);
      mParams.setPictureSize(width_, height_);

      mParams.setPreviewFormat(ImageFormat.NV21);
      List<String> focusModes = mParams.getSupportedFocusModes();
      if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
        mParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
      }

      mCamera.setParameters(mParams);

      for (int i = 0; i < NUM_CAPTURE_CALLBACK_BUFFERS; i++) {
        // NV21 uses 12 bits per pixel, so 640x480 needs 640*480*3/2 = 460800 bytes per buffer.
        byte[] buf = new byte[width_ * height_ * 3 / 2];
        mCamera.addCallbackBuffer(buf);
      }
      mCamera.setPreviewCallbackWithBuffer(this);

      android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
      Camera.getCameraInfo(cameraID, info);
      // Index 1 selects a 90-degree display rotation.
      setCameraDisplayOrientation(0x1);
      facing_ = info.facing;
    } catch (RuntimeException e) {
      e.printStackTrace();
      if (mCamera != null) {
        mCamera.release();
        mCamera = null;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void setCtx(long pointer_) {
    this.pointer_ = pointer_;
  }

  /**
   * Native context passed to the native calls; it stays 0 until setCtx is called.
   */
  private long pointer_ = 0;

  public void turnLightOff() {
    if (mCamera == null) {
      return;
    }
    Camera.Parameters params = mCamera.getParameters();

    if (params == null) {
      return ;
    }

    List<String> flashModes = params.getSupportedFlashModes();

    // Check if camera flash exists
    if (flashModes == null) {
      return;
    }

    String flashMode = params.getFlashMode();

    // Parameters are written only when the flash is not already off.
    if (!Camera.Parameters.FLASH_MODE_OFF.equals(flashMode)) {
      // Turn off the flash
      if (flashModes.contains(Camera.Parameters.FLASH_MODE_OFF)) {
        params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        mCamera.setParameters(params);
      } else {
        TBLSLog.e(TAG, "FLASH_MODE_OFF not supported");
      }
    }
  }

  public void turnLightOn() {

    if (mCamera == null) {
      return;
    }
    Camera.Parameters params = mCamera.getParameters();
    if (params == null) {
      return;
    }

    List<String> flashModes = params.getSupportedFlashModes();
    // Check if camera flash exists
    if (flashModes == null) {
      return;
    }

    String flashMode = params.getFlashMode();

    if (!Camera.Parameters.FLASH_MODE_TORCH.equals(flashMode)) {
      // Turn on the flash
      if (flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)) {
        params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        mCamera.setParameters(params);
      }
    }
  }

  public void setViewerMirror(boolean vm) {
    // Sent to native code as 1 or 0 with each frame.
    viewerMirror_ = (vm) ? 1 : 0;
  }

}
