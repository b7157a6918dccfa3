package com.sc.lazada.addproduct.addvideo;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.global.seller.center.middleware.kit.utils.ScreenUtils;

import java.io.IOException;
import java.util.List;

/**
 * A basic Camera preview class
 */
public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    public static final String TAG = CameraPreview.class.getSimpleName();
    public SurfaceHolder holder;
    public Camera camera;
    public String flashMode = Camera.Parameters.FLASH_MODE_OFF;
    public Context context;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        this.context = context;
        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        holder = getHolder();
        holder.addCallback(this);
        // Camera preview needs this type on older platforms; later versions set it on their own.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    /**
     * Given the Camera's supported sizes, dimensions of device screen, calculate optimal camera view size
     *  @param sizes          Supported camera sizes
     * @param screenWidth  Width of device screen
     * @param screenHeight Height of device screen
     */
    public final Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int screenWidth, int screenHeight) {
        // Both ratios are long side over short side, so orientation does not matter: 1080x1920
        // gives 1.78.
        double widthHeightScreenRatio = (double)screenHeight / screenWidth;
        if(screenWidth>screenHeight){
            widthHeightScreenRatio = (double)screenWidth / screenHeight;
        }
        if (sizes == null) {
            return null;
        }

        Camera.Size optimalSize = null;
        double minDiff = Double.MAX_VALUE;
        double minHeightDiff = Double.MAX_VALUE;

        for (Camera.Size size : sizes) {
            double widthHeightSizeRatio = (double) size.width / size.height;
            if(size.height>=size.width){
                widthHeightSizeRatio = (float) size.height / size.width;
            }

            // Skip sizes whose aspect ratio differs too much from the device screen
            if (Math.abs(widthHeightSizeRatio - widthHeightScreenRatio) > 0.1) {
                continue;
            }

            // Keep track of the camera with the smallest height difference from the device height
            if (Math.abs(size.height - screenHeight) < minHeightDiff ) {
                optimalSize = size;
                minHeightDiff = Math.abs(size.height - screenHeight);
            }
        }

        // In case we could not find an optimal aspect ratio match, pick a camera size that best matches the device screen height
        if (optimalSize == null) {
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height - screenHeight) < minDiff) {
                    optimalSize = size;
                    minDiff = Math.abs(size.height - screenHeight);
                }
            }
        }
        return optimalSize;
    }

    /**
     * Calculates the optimal preview size and applies it together with the flash mode
     *  @param cameraInstance Active camera instance
     */
    public final void configureCameraPreview( Camera cameraInstance) {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();

        List<Camera.Size> sizes = cameraInstance.getParameters().getSupportedPreviewSizes();
        if (sizes != null) {
            Camera.Size optimalSize = getOptimalPreviewSize(sizes, screenWidth, screenHeight);
            float h = (float) optimalSize.height;
            float w = (float) optimalSize.width;
            // Normalize to long over short so the height is derived for a portrait layout: width
            // 1080 with a 1920x1080 size gives 1920.
            if(h<w){
                h = (float) optimalSize.width;
                w = (float) optimalSize.height;
            }
            int height = (int) (screenWidth * (h / w) );

            // Sets the size directly; a later measure pass can replace it.
            setMeasuredDimension(screenWidth, height);

            Camera.Parameters cameraParameters =  cameraInstance.getParameters();
            cameraParameters.setPreviewSize(optimalSize.width, optimalSize.height);
            // Flash mode is applied only here, so setFlashMode takes effect on the next refresh or
            // surface creation.
            cameraParameters.setFlashMode(flashMode);
            cameraInstance.setParameters(cameraParameters);
        }
    }

    /**
     * Configure camera and set preview dislay
     *
     * @param newCamera New camera with which to configure and set preview to
     */
    public void refreshCamera(Camera newCamera) {

        // If surface is destroyed, skip refresh attempt
        if (holder.getSurface() == null) {
            return;
        }

        // attempt to stop active preview
        try {
            // Also swallows the exception when no camera is set yet.
            camera.stopPreview();
        } catch (Exception e) {
            // ignore: tried to stop a non-existent preview
        }

        // rotate the preview when in portrait
        Resources rs = getResources();
        Configuration config = rs.getConfiguration();
        int mOrientation = config.orientation;
        // Only portrait is handled; a landscape refresh does not reset an earlier rotation.
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT && newCamera != null) {
            newCamera.setDisplayOrientation(90);
        }

        // set the camera
        setCamera(newCamera);

        // start preview
        try {
            // A null newCamera fails here, and that is caught below.
            camera.setPreviewDisplay(holder);
            configureCameraPreview(camera);
            camera.startPreview();
        } catch (Exception e) {
            // A failed start leaves the preview stopped; the error is logged.
            Log.e(TAG, "Error starting camera preview: " + e.getMessage(), e);
        }
    }

    /**
     * Swaps the reference only; the preview is not restarted.
     */
    public void setCamera(Camera camera) {
        this.camera = camera;
    }

    public void setFlashMode(String mode) {
        flashMode = mode;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, now tell the camera where to draw the preview.
        try {
            if (camera != null) {
                // Only IOException is caught; runtime failures from configuring the camera
                // propagate.
                camera.setPreviewDisplay(holder);
                configureCameraPreview(camera);
                camera.startPreview();
            }
        } catch (IOException e) {
            Log.e(TAG, "Error setting camera preview: " + e.getMessage(), e);
        }
    }

    /**
     * Nothing is stopped or released; the camera stays open after the surface goes away.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /**
     * Runs a full stop, reconfigure and start on every change, after the start done in
     * surfaceCreated.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // Restart the preview with the current camera.
        refreshCamera(camera);
    }

}
