/*
 * Feeds a MediaProjection grant into one of two outputs: a MediaRecorder writing H.264 MP4 to a
 * cache directory, or an ImageReader whose frame is saved as PNG. Both mirror the screen into a
 * VirtualDisplay drawing on the recorder's or reader's surface, and both need refreshData first. A
 * main-looper handler carries the recording's time-out and the image callback. stopRecording and
 * releaseDisplay tear down only what exists, so release can be called in any state.
 */
package com.zalnotra.android.weex.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Handler;
import android.os.Looper;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

/**
 * Records the screen to an MP4 file, or takes one picture of it, through the screen-capture grant
 * handed in with {@link #refreshData}. A recording stops by itself after its time-out and keeps
 * its file; a picture is saved as PNG and handed to the capture listener.
 */
public class ScreenRecorder {

    private static final String TAG = "ScreenRecorder";

    public interface OnCaptureScreenFinishListener {
        void onCaptureFinished(File file);
    }

    private final Context mContext;
    /**
     * Main-looper handler: the time-out runs and image frames are delivered on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private MediaProjection mProjection;
    private VirtualDisplay mDisplay;
    private MediaRecorder mRecorder;
    private ImageReader mImageReader;
    private File mRecordFile;
    /**
     * Set only after the MediaRecorder has started; it blocks a second start and decides whether
     * stop is called on the recorder.
     */
    private boolean mRecording;
    private OnCaptureScreenFinishListener mCaptureListener;
    /**
     * Posted for timeoutSeconds after a start; it stops the recording and keeps its file.
     */
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            stopRecording(true);
        }
    };

    public ScreenRecorder(Context context) {
        // Holds the application context when there is one, so the recorder does not keep an
        // activity alive.
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** Takes the screen-capture grant that the user gave. */
    public void refreshData(Intent resultData, int resultCode) {
        MediaProjectionManager manager = (MediaProjectionManager) mContext.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (manager != null && resultData != null) {
            mProjection = manager.getMediaProjection(resultCode, resultData);
        }
    }

    public void setOnCaptureScreenFinishListener(OnCaptureScreenFinishListener listener) {
        mCaptureListener = listener;
    }

    public boolean isRecording() {
        return mRecording;
    }

    /** Starts recording; the callback is told once it runs, or of the error that kept it from starting. */
    public void startRecording(int frameRate, int timeoutSeconds, WVCallBackContext callback) {
        // With no grant, or a recording already running, the callback gets an error and nothing
        // changes.
        if (mProjection == null || mRecording) {
            if (callback != null) {
                callback.error();
            }
            return;
        }
        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // Integer division drops the remainder, rounding down to even: 1081 / 2 * 2 is 1080.
        int width = metrics.widthPixels / 2 * 2;
        int height = metrics.heightPixels / 2 * 2;
        try {
            // Falls back to internal cache when external cache is unavailable.
            mRecordFile = new File(mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir(),
                    "screen_record_" + System.currentTimeMillis() + ".mp4");
            mRecorder = new MediaRecorder();
            mRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mRecorder.setVideoSize(width, height);
            mRecorder.setVideoFrameRate(frameRate);
            // Four bits per pixel: 1080 × 2340 gives 10,108,800 bits per second.
            mRecorder.setVideoEncodingBitRate(width * height * 4);
            mRecorder.setOutputFile(mRecordFile.getAbsolutePath());
            // prepare must come before getSurface, which gives the virtual display its target
            // surface.
            mRecorder.prepare();
            mDisplay = mProjection.createVirtualDisplay(TAG, width, height, metrics.densityDpi,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mRecorder.getSurface(), null, null);
            mRecorder.start();
            mRecording = true;
            // Multiplying by 1000L does the sum in long, so large second counts do not overflow
            // int.
            mHandler.postDelayed(mTimeout, timeoutSeconds * 1000L);
            if (callback != null) {
                callback.success();
            }
        } catch (Throwable t) {
            Log.e(TAG, "startRecording", t);
            // A failure before start completes leaves mRecording false, so stop is skipped on the
            // recorder; whatever was made is released and the partial file deleted.
            stopRecording(false);
            if (callback != null) {
                callback.error(t.getMessage());
            }
        }
    }

    /**
     * Stops the recording and returns its file's path, or null when nothing was recorded; without
     * needSave the file is deleted.
     */
    public String stopRecording(boolean needSave) {
        // Cancels a pending time-out so a manual stop and the time-out do not both run.
        mHandler.removeCallbacks(mTimeout);
        String path = null;
        if (mRecorder != null) {
            try {
                if (mRecording) {
                    // Stop is only called on a started recorder; its errors are logged and release
                    // still happens.
                    mRecorder.stop();
                }
            } catch (Throwable t) {
                Log.e(TAG, "stopRecording", t);
            }
            mRecorder.release();
            mRecorder = null;
        }
        releaseDisplay();
        if (mRecordFile != null) {
            if (needSave) {
                path = mRecordFile.getAbsolutePath();
            } else {
                // Either way the field is cleared, so a second stop returns null.
                mRecordFile.delete();
            }
            mRecordFile = null;
        }
        mRecording = false;
        return path;
    }

    /** Takes one picture of the screen; the capture listener gets its PNG file, or null when it failed. */
    public void captureScreen(final WVCallBackContext callback) {
        // The callback is used only for this missing-grant error; the result goes to the capture
        // listener.
        if (mProjection == null) {
            if (callback != null) {
                callback.error();
            }
            return;
        }
        final DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        final int width = metrics.widthPixels;
        final int height = metrics.heightPixels;
        // Full-resolution RGBA reader holding up to two frames; unlike recording, sizes are not
        // rounded.
        mImageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        mImageReader.setOnImageAvailableListener(new ImageReader.OnImageAvailableListener() {
            @Override
            public void onImageAvailable(ImageReader reader) {
                File file = null;
                Image image = null;
                try {
                    image = reader.acquireLatestImage();
                    if (image == null) {
                        return;
                    }
                    Image.Plane plane = image.getPlanes()[0];
                    ByteBuffer buffer = plane.getBuffer();
                    // Rows may be wider than the image: with row stride 4352, pixel stride 4 and
                    // width 1080, padding is 32 bytes, so the bitmap is made 1088 pixels wide to
                    // match the buffer, then cropped back to 1080.
                    int rowPadding = plane.getRowStride() - plane.getPixelStride() * width;
                    Bitmap padded = Bitmap.createBitmap(width + rowPadding / plane.getPixelStride(), height, Bitmap.Config.ARGB_8888);
                    padded.copyPixelsFromBuffer(buffer);
                    Bitmap bitmap = Bitmap.createBitmap(padded, 0, 0, width, height);
                    file = new File(mContext.getCacheDir(), "screen_capture_" + System.currentTimeMillis() + ".png");
                    try (FileOutputStream out = new FileOutputStream(file)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                } catch (Throwable t) {
                    Log.e(TAG, "captureScreen", t);
                    // A failed write hands the listener null.
                    file = null;
                } finally {
                    if (image != null) {
                        image.close();
                    }
                }
                // After a frame is handled, the display and reader are freed before the listener
                // is told.
                releaseDisplay();
                if (mCaptureListener != null) {
                    mCaptureListener.onCaptureFinished(file);
                }
            }
        }, mHandler);
        // Creating the display starts the mirror; frames reach the reader's listener on the main
        // handler.
        mDisplay = mProjection.createVirtualDisplay(TAG, width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mImageReader.getSurface(), null, null);
    }

    private void releaseDisplay() {
        if (mDisplay != null) {
            mDisplay.release();
            mDisplay = null;
        }
        if (mImageReader != null) {
            // The listener is unset before close so no late frame reaches it.
            mImageReader.setOnImageAvailableListener(null, null);
            mImageReader.close();
            mImageReader = null;
        }
    }

    /** Stops whatever runs and gives the screen-capture grant back. */
    public void release() {
        // A recording still running is stopped and its file deleted before the grant is stopped.
        stopRecording(false);
        if (mProjection != null) {
            mProjection.stop();
            mProjection = null;
        }
    }
}
