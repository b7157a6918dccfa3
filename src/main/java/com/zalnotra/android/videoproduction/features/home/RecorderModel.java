/*
 * Holds the camera recording setup for one project. It turns the preview size, the preview
 * rotation, the device orientation and the chosen aspect-ratio mode into three results: an
 * even-sized viewfinder, an output video size stored on the project, and a 3x3 transform from
 * preview to output. setInputVideo and any accepted setDeviceOrientation call rerun
 * doVideoConfigurationChanged, which recomputes all three. The state queries read the recorder's
 * integer state. newRecorderCreateInfo copies the current sizes, transform, audio format and speed
 * into a fresh recorder request with a timestamped output path.
 */
package com.zalnotra.android.videoproduction.features.home;

import android.content.Context;
import android.media.MediaFormat;

import androidx.annotation.NonNull;

import com.zalnotra.android.videoproduction.missing.ProjectCompat;
import com.zalnotra.android.videoproduction.utils.Matrix3;
import com.taobao.taopai.business.project.Project;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;

import vendor.media.core.util.format.MediaFormatUtils;
import base.common.media.engine.pipeline.Recorder;
import vendor.media.core.recorder.video.RecordCreateInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecorderModel {

    // 录制速度级别：0、正常，-1、0.5X，-2、0.33X，1、2X，2、3X

    public static final float SPEED_LEVEL_0 = 1.0f;
    public static final float SPEED_LEVEL_S1 = 0.5f;
    /**
     * One third, computed in double and narrowed to float.
     */
    public static final float SPEED_LEVEL_S2 = (float) (1 / 3.);
    public static final float SPEED_LEVEL_F1 = 2f;
    public static final float SPEED_LEVEL_F2 = 3f;

    private static final String TAG = "RecorderModel";
    /**
     * Fixed at 0; getVideoSpeed returns SPEED_LEVEL_0 directly and does not read this field.
     */
    private final int videoSpeedLevel = 0;
    private boolean autoRotate;
    /**
     * Per-mode padding, read at index 0 for mode 3, index 1 for mode 1 and index 2 for mode 2;
     * while it is null, no padding is applied.
     */
    private int[] mRatioPadding;
    private final Context context;
    private final Project project;
    @androidx.annotation.NonNull
    private final Recorder mediaRecorder;
    @NonNull
    private final AudioCaptureDevice audioCapture;
    private int deviceOrientation;
    private int videoOutputRotation;
    private int viewfinderWidth;
    private int viewfinderHeight;
    /**
     * Preview size as the camera delivers it, before previewRotation is applied; these defaults
     * hold until setInputVideo runs.
     */
    private int previewWidth = 540;
    private int previewHeight = 960;
    private int previewRotation = 0;
    /**
     * Starts as the 3x3 identity; setInputVideo overwrites it with the caller's transform.
     */
    private final float[] previewTransform = {1, 0, 0, 0, 1, 0, 0, 0, 1};
    /**
     * 0 is full screen 9:16, 1 is square, 2 is landscape 16:9 and 3 is 3:4; any other value keeps
     * the 9:16 default in doVideoConfigurationChanged.
     */
    private int videoAspectRatioMode = 0;
    private final float[] videoOutputTransform = {1, 0, 0, 0, 1, 0, 0, 0, 1};

    public RecorderModel(Context context, AudioCaptureDevice audioCapture, Project project, Recorder mediaRecorder) {
        this.context = context;
        this.audioCapture = audioCapture;
        this.project = project;
        // Runs with the default 540x960 preview before the recorder is stored. autoRotate is still
        // false here, so the auto-rotate check short-circuits and videoOutputRotation stays 0.
        doVideoConfigurationChanged();
        this.mediaRecorder = mediaRecorder;
    }

    private void doVideoConfigurationChanged() {
        // With auto-rotate active, the output follows the device orientation; otherwise the
        // previous output rotation is kept.
        if (!isAutoRotateDisabled()) {
            videoOutputRotation = deviceOrientation;
        }

        final int previewDisplayWidth = getPreviewDisplayWidth();
        final int previewDisplayHeight = getPreviewDisplayHeight();

        int targetRatioWidth = 9;
        int targetRatioHeight = 16;

        switch (videoAspectRatioMode) {
            case 2: // landscape
                targetRatioWidth = 16;
                targetRatioHeight = 9;
                break;
            case 0: // full screen
                targetRatioWidth = 9;
                targetRatioHeight = 16;
                break;
            case 1: // square
                targetRatioWidth = 1;
                targetRatioHeight = 1;
                break;
            case 3: // 3:4
                targetRatioWidth = 3;
                targetRatioHeight = 4;
                break;
        }

        // For 0 or 180 degree output the pair is swapped, so targetRatioWidth now holds the height
        // share; for example, full screen 9:16 becomes 16:9.
        if (!(90 == videoOutputRotation || 270 == videoOutputRotation)) {
            int tmp = targetRatioWidth;
            targetRatioWidth = targetRatioHeight;
            targetRatioHeight = tmp;
        }

        // Fits the largest rectangle of that ratio inside the preview display. With 540x960 in
        // landscape mode, 540*9=4860 is less than 960*16=15360, so the width stays 540 and the
        // height becomes 540*9/16 = 303.
        if (previewDisplayWidth * targetRatioWidth < previewDisplayHeight * targetRatioHeight) {
            viewfinderWidth = previewDisplayWidth;
            viewfinderHeight = previewDisplayWidth * targetRatioWidth / targetRatioHeight;
        } else {
            viewfinderHeight = previewDisplayHeight;
            viewfinderWidth = previewDisplayHeight * targetRatioHeight / targetRatioWidth;
        }

        // Rounds each side down to an even number, so 303 becomes 302.
        viewfinderWidth = viewfinderWidth / 2 * 2;
        viewfinderHeight = viewfinderHeight / 2 * 2;

        int outWidth = viewfinderWidth;
        int outHeight = viewfinderHeight;

        // A 90 or 270 degree output swaps width and height for the encoded frame.
        if (90 == videoOutputRotation || 270 == videoOutputRotation) {
            outWidth = viewfinderHeight;
            outHeight = viewfinderWidth;
        }
        ProjectCompat.setVideoSize(project, outWidth, outHeight);

        // Chosen from mRatioPadding by mode; full screen mode 0 always gets 0.
        int unusedHorizontalPadding = 0;
        if (null != mRatioPadding) {
            switch (getVideoAspectRatioMode()) {
                case 3:
                    unusedHorizontalPadding = mRatioPadding[0];
                    break;
                case 1:
                    unusedHorizontalPadding = mRatioPadding[1];
                    break;
                case 2:
                    unusedHorizontalPadding = mRatioPadding[2];
                    break;
            }
        }

        // map the preview display onto the rotated output frame
        Matrix3.setTranslate(-previewDisplayWidth / 2, (-previewDisplayHeight + unusedHorizontalPadding) / 2, videoOutputTransform);
        // Degrees are converted to radians, so 90 becomes PI/2. The input is a clone because the
        // result is written back into videoOutputTransform.
        if (0 != videoOutputRotation) {
            Matrix3.postRotateZ(videoOutputTransform.clone(),
                0f,
                0f,
                (float) (videoOutputRotation * Math.PI / 180),
                videoOutputTransform);
        }
        // Moves the origin back. With 540x960, no rotation and no padding, the first translate is
        // (-270, -480) and this one is (270, 480), which leaves the identity.
        final int translateH = outWidth / 2;
        final int translateV = (previewDisplayHeight - unusedHorizontalPadding) / 2;
        Matrix3.postTranslate(videoOutputTransform,
            translateH,
            translateV,
            videoOutputTransform);
    }

    @SuppressWarnings("RedundantIfStatement")
    public boolean beforeStartRecord() {
        // Only a recorder in state 0, the same state isRecorderReady checks, may start.
        if (mediaRecorder == null) return false;
        if (mediaRecorder.getState() != 0) return false;
        return true;
    }

    /**
     * Preview size after previewRotation: 90 or 270 swaps the sides, so 540x960 rotated 90 shows
     * as 960 wide and 540 high.
     */
    public int getPreviewDisplayHeight() {
        if (90 == previewRotation || 270 == previewRotation) {
            return previewWidth;
        } else {
            return previewHeight;
        }
    }

    public int getPreviewDisplayWidth() {
        if (90 == previewRotation || 270 == previewRotation) {
            return previewHeight;
        } else {
            return previewWidth;
        }
    }

    /**
     * Always normal speed; the slow and fast levels are not applied here.
     */
    public float getVideoSpeed() {
        return SPEED_LEVEL_0;
    }

    public int getVideoAspectRatioMode() {
        return videoAspectRatioMode;
    }

    /**
     * Read back from the project that doVideoConfigurationChanged passes to
     * ProjectCompat.setVideoSize.
     */
    public int getVideoOutputHeight() {
        return project.getHeight();
    }

    /**
     * Returns the live array, so a later reconfiguration changes what callers hold.
     */
    public float[] getVideoOutputTransform() {
        return videoOutputTransform;
    }

    public int getVideoOutputWidth() {
        return project.getWidth();
    }

    public int getViewfinderHeight() {
        return viewfinderHeight;
    }

    public int getViewfinderWidth() {
        return viewfinderWidth;
    }

    /**
     * Auto-rotate applies only when the flag is set, the recorder is not in state 1 or 3, and the
     * mode is landscape 2.
     */
    public boolean isAutoRotateDisabled() {
        return !autoRotate || isRecording() || !isVideoLandscape();
    }

    public boolean isDeviceLandscape() {
        return 90 == deviceOrientation || 270 == deviceOrientation;
    }

    /**
     * States 1, 2 and 3 count as busy. A null recorder is neither busy, ready nor recording.
     */
    public boolean isRecorderBusy() {
        if (null == mediaRecorder) {
            return false;
        } else {
            final int state = mediaRecorder.getState();
            return 1 == state || 2 == state || 3 == state;
        }
    }

    public boolean isRecorderReady() {
        if (null == mediaRecorder) {
            return false;
        } else {
            return 0 == mediaRecorder.getState();
        }
    }

    public boolean isRecording() {
        if (null == mediaRecorder) {
            return false;
        } else {
            final int state = mediaRecorder.getState();
            return 1 == state || 3 == state;
        }
    }

    public boolean isVideoLandscape() {
        return videoAspectRatioMode == 2;
    }

    public RecordCreateInfo newRecorderCreateInfo() {
        final RecordCreateInfo createInfo = new RecordCreateInfo();
        File path = context.getExternalCacheDir();
        // Names the file by local time down to milliseconds, with an .mp4 suffix.
        String timeStamp = new SimpleDateFormat("yyyyMMdd-HH-mm-ss-SSS", Locale.getDefault()).format(new Date());
        final File file = new File(path, timeStamp + ".mp4");
        createInfo.outputPath = file.getAbsolutePath();

        MediaFormat format = audioCapture.getActiveFormat();

        int audioChannelCount;
        int audioSampleRate;

        // Uses the live capture format when the audio device reports one; otherwise falls back to
        // mono at the project's sample rate.
        if (format != null) {
            audioChannelCount = MediaFormatUtils.getChannelCount(format);
            audioSampleRate = MediaFormatUtils.getSampleRate(format);
        } else {
            audioChannelCount = 1; // 单声道
            audioSampleRate = project.getAudioSampleRate();
        }

        createInfo.audioChannelCount = audioChannelCount;
        createInfo.audioSampleRate = audioSampleRate;
        createInfo.videoOutputWidth = getVideoOutputWidth();
        createInfo.videoOutputHeight = getVideoOutputHeight();
        createInfo.previewWidth = getPreviewDisplayWidth();
        createInfo.previewHeight = getPreviewDisplayHeight();

        final float[] transform = getVideoOutputTransform();
        // Copies as many values as the request's own array holds, so the request keeps a snapshot
        // that later transform changes do not affect.
        System.arraycopy(transform, 0, createInfo.videoOutputTransform, 0, createInfo.videoOutputTransform.length);

        createInfo.videoSpeed = getVideoSpeed();
        return createInfo;
    }

    public void onDestroy() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    /**
     * Returns true only when the orientation changed and auto-rotate is active, after recomputing.
     * A repeated value returns false at once. With auto-rotate disabled, the new value is stored
     * but nothing is recomputed.
     */
    public boolean setDeviceOrientation(int deviceOrientation) {
        if (this.deviceOrientation == deviceOrientation) {
            return false;
        }
        this.deviceOrientation = deviceOrientation;
        if (isAutoRotateDisabled()) {
            return false;
        }
        doVideoConfigurationChanged();
        return true;
    }

    /**
     * Order matters: the preview fields must be set before doVideoConfigurationChanged reads them,
     * and the input size written to the project here is then replaced by the computed output size.
     * transform needs at least nine values or arraycopy throws.
     */
    public void setInputVideo(int width, int height, int rotation, float[] transform) {
        ProjectCompat.setVideoSize(project, width, height);

        previewWidth = width;
        previewHeight = height;
        previewRotation = rotation;

        System.arraycopy(transform, 0, previewTransform, 0, previewTransform.length);

        doVideoConfigurationChanged();
    }

    /**
     * Only stores the mode. The viewfinder, output size and transform keep their old values until
     * setInputVideo or an accepted orientation change recomputes them.
     */
    public void setVideoAspectRatioMode(int mode) {
        videoAspectRatioMode = mode;
    }
}
