/*
 * Builds recorder settings from the camera preview size and the audio capture device. create
 * records at the preview size, with audio from the device's active format or, when there is none,
 * mono at the project's sample rate. create2 also fits a 1:1 or 9:16 canvas into the preview and
 * sets it as the project document's canvas size. It may write a translation into a shared static
 * output matrix, then copies that matrix into the settings.
 */
package com.zalnotra.android.videoproduction.features.home;

import android.content.Context;
import android.media.MediaFormat;
import android.util.Log;

import com.zalnotra.android.videoproduction.utils.Matrix3;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.tixel.api.android.camera.CameraClient;
import com.taobao.tixel.api.android.media.AudioCaptureDevice;

import vendor.media.core.util.format.MediaFormatUtils;
import vendor.media.core.recorder.video.RecordCreateInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RecorderCreateInfoCreator {

    /**
     * Millisecond-precision timestamp for file names; two calls in the same millisecond produce
     * the same output path.
     */
    private static final String PATTERN = "yyyyMMdd-HH-mm-ss-SSS";

    /**
     * Starts as the 3x3 identity. Static and mutable, so it is shared by all calls: a ratio-1 call
     * in create2 rewrites it, and later calls with other ratios copy whatever it then holds.
     */
    private static final float[] videoOutputTransform = {1, 0F, 0F, 0F, 1, 0F, 0F, 0F, 1};

    private static final String TAG = "RecorderCreateInfo";

    /**
     * @param context            context
     * @param cameraClient       camera client
     * @param audioCaptureDevice audio source
     * @param sessionClient      session client
     * @return RecordCreateInfo
     */
    public static RecordCreateInfo create(
            final Context context,
            final CameraClient cameraClient,
            final AudioCaptureDevice audioCaptureDevice,
            SessionClient sessionClient
    ) {
        RecordCreateInfo recordCreateInfo = new RecordCreateInfo();

        final File cacheDir = context.getExternalCacheDir();
        String mediaTimeStamp = new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date());

        recordCreateInfo.outputPath = new File(cacheDir, mediaTimeStamp + ".mp4").getAbsolutePath();
        // Output size equals the preview display size.
        recordCreateInfo.width = cameraClient.getPreviewDisplayWidth();
        recordCreateInfo.height = cameraClient.getPreviewDisplayHeight();
        recordCreateInfo.previewWidth = cameraClient.getPreviewDisplayWidth();
        recordCreateInfo.previewHeight = cameraClient.getPreviewDisplayHeight();

        // Audio follows the device's active format when it has one; otherwise mono at the sample
        // rate of the session's project.
        final MediaFormat activeAudioFormat = audioCaptureDevice.getActiveFormat();
        if (activeAudioFormat != null) {
            recordCreateInfo.audioChannels = MediaFormatUtils.getChannelCount(activeAudioFormat);
            recordCreateInfo.audioSampleRate = MediaFormatUtils.getSampleRate(activeAudioFormat);
        } else {
            recordCreateInfo.audioChannels = 1;
            recordCreateInfo.audioSampleRate = sessionClient.getProject().getAudioSampleRate();
        }

        Log.d(TAG, "create: " + recordCreateInfo.outputPath);

        return recordCreateInfo;
    }

    public static RecordCreateInfo create2(
            final Context context,
            final CameraClient cameraClient,
            final AudioCaptureDevice audioCaptureDevice,
            SessionClient sessionClient,
            int ratio
    ) {
        RecordCreateInfo recordCreateInfo = new RecordCreateInfo();

        final File cacheDir = context.getExternalCacheDir();
        String mediaTimeStamp = new SimpleDateFormat(PATTERN, Locale.getDefault()).format(new Date());

        recordCreateInfo.outputPath = new File(cacheDir, mediaTimeStamp + ".mp4").getAbsolutePath();

        int x;
        int y;
        int width = cameraClient.getPreviewDisplayWidth();
        int height = cameraClient.getPreviewDisplayHeight();

        // ratio 1 selects a 1:1 canvas; any other value selects 9:16 (width:height).
        int ratioX = ratio == 1 ? 1 : 9;
        int ratioY = ratio == 1 ? 1 : 16;
        // Cross-multiplies to stay in integers. If the preview is narrower than the target ratio,
        // its width is kept and the height is derived; otherwise its height is kept. For 9:16 and
        // 1080x2340, 17280 < 21060, so the canvas is 1080x1920. For 1:1 and 720x1280 the canvas is
        // 720x720.
        if (width * ratioY < height * ratioX) {
            x = width;
            y = width * ratioY / ratioX;
        } else {
            x = height * ratioX / ratioY;
            y = height;
        }
        // The project document's canvas gets the unrounded size, while the output sizes below are
        // rounded down to even.
        sessionClient.getProject().getDocument().setCanvasSize(x, y);

        // Integer division rounds down to an even number, so 721 becomes 720.
        int trueWidth = x / 2 * 2;
        int trueHeight = y / 2 * 2;
        int offsetX = 0;
        int offsetY = 0;
        // Only the square case touches the matrix: for 720x720 it sets a translation of (-360,
        // -360), then post-translates by (360, 360), both written back into the static array.
        if (ratio == 1) {
            float translateX = (-trueWidth + offsetX) / 2;
            float translateY = (-trueHeight + offsetY) / 2;
            Matrix3.setTranslate(translateX, translateY, videoOutputTransform);
            Matrix3.postTranslate(videoOutputTransform, (trueWidth + offsetX) / 2, (trueHeight + offsetY) / 2, videoOutputTransform);
        }

        // Square output uses the even-rounded canvas size; 9:16 output keeps the full preview
        // size.
        recordCreateInfo.width = (1 == ratio) ? trueWidth : cameraClient.getPreviewDisplayWidth();
        recordCreateInfo.height = (1 == ratio) ? trueHeight : cameraClient.getPreviewDisplayHeight();
        recordCreateInfo.previewWidth = cameraClient.getPreviewDisplayWidth();
        recordCreateInfo.previewHeight = cameraClient.getPreviewDisplayHeight();

        final MediaFormat activeAudioFormat = audioCaptureDevice.getActiveFormat();
        if (activeAudioFormat != null) {
            recordCreateInfo.audioChannels = MediaFormatUtils.getChannelCount(activeAudioFormat);
            recordCreateInfo.audioSampleRate = MediaFormatUtils.getSampleRate(activeAudioFormat);
        } else {
            recordCreateInfo.audioChannels = 1;
            recordCreateInfo.audioSampleRate = sessionClient.getProject().getAudioSampleRate();
        }

        Log.d(TAG, "create: " + recordCreateInfo.outputPath);

        // The destination array's length bounds the copy, so RecordCreateInfo.videoOutputTransform
        // must already be allocated with at most nine entries.
        System.arraycopy(videoOutputTransform, 0, recordCreateInfo.videoOutputTransform, 0, recordCreateInfo.videoOutputTransform.length);

        // These overwrite the audio values chosen above, so create2 always returns 48000 Hz mono.
        recordCreateInfo.audioSampleRate = 48000;
        recordCreateInfo.audioChannels = 1;

        return recordCreateInfo;
    }
}
