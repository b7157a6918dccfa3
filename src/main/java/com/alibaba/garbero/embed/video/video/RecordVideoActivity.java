/*
 * Full-screen activity that records one video from the device camera and sends its metadata back
 * by broadcast. onCreate reads the maximum length, camera choice and a sequence id from the
 * launching intent and wires the views. The surface callback opens the camera when the surface is
 * created and releases it when it is destroyed. A tap on the record control runs startRecord,
 * which reopens and unlocks the camera and configures a MediaRecorder. A second tap, or reaching
 * maxDuration, stops the recorder, relocks and releases the camera, broadcasts a VideoModel read
 * from the file, and finishes.
 */
package com.alibaba.garbero.embed.video.video;


import com.alibaba.triver.embed.video.video.VideoModel;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaMetadataRetriever;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.shop.sellercenter.R;

import java.io.File;
import java.io.IOException;

import app.util2.MediaFileUtils;

import app.util3.ToastUtils2;

public class RecordVideoActivity extends Activity implements View.OnClickListener{

    /**
     * SurfaceView
     */
    public SurfaceView surfaceView;
    /**
     * 控制视频录制的开始和停止
     */
    public ImageView previewControl;
    /**
     * 关闭按钮，点击关闭页面
     */
    public ImageView closeButton;
    /**
     * 计时器时间显示
     */
    public Chronometer timer;
    /**
     * surfaceview的高度宽度
     */
    public int surfaceWidth;
    public int surfaceHeight;
    /**
     * 输出文件路径
     */
    public String outputPath;
    /**
     * 输出文件
     */
    public File videoFile;
    /**
     * 录制时长
     */
    public int maxDuration;
    /**
     * 判断视频是否录制的标识
     */
    public int recordState;

    /**
     * 记录视频录制时间
     */
    public long recordedTime = 0;

    /***
     * 存摄像头类型
     */
    public String cameraType;

    /**
     * 本地有多个Camera就选择使用正确的Camera
     */
    public Camera camera;
    /**
     * Created in setupMediaRecorder and nulled by stopRecord or a failed start, so the close
     * button treats non-null as a recording in progress.
     */
    public MediaRecorder mediaRecorder;
    public SurfaceHolder surfaceHolder;
    /**
     * Taken from the launching intent and echoed back unchanged in the result broadcast.
     */
    public String videoSeqId;

    /**
     * Keeps the first finished recording's path, because it is overwritten only while still empty.
     */
    public String lastOutputPath = "";

    /**
     * On a recorder error the recorder is reset to idle; an exception from reset is logged rather
     * than thrown out of the callback.
     */
    public MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            if (mr != null) {

                try {
                    mr.reset();
                } catch (Exception e) {
                    RVLogger.w(Log.getStackTraceString(e));
                }
            }
        }
    };


    @Override
    public void onClick(View v) {
        // recordState 0 means idle and 1 means recording; any other value makes the tap do
        // nothing.
        if (v.getId() == R.id.trv_record_control) {
            if (recordState == 0) {//录制开始
                // Without a video directory the tap is ignored and no recording starts.
                if (MediaFileUtils.getVideoDir(getApplicationContext()) == null) {
                    return;
                }
                outputPath = MediaFileUtils.getVideoDir(getApplicationContext()) + MediaFileUtils.generateFileName(MediaFileUtils.videoExtension);
                boolean record = startRecord();
                if (!record) {
                    return;
                }
                // updateRecordUi runs while recordState still holds 0, and that is what selects
                // the start-of-recording UI; setting the state first would show the stop UI.
                updateRecordUi();
                recordState = 1;
            } else if (recordState == 1) {
                stopRecord();
                // The camera was unlocked for MediaRecorder in startRecord, and locking it back
                // returns it to this process before release.
                camera.lock();

                releaseCamera();
                updateRecordUi();
                if ("".equals(lastOutputPath)) {
                    lastOutputPath = outputPath;
                }
                recordState = 0;
                // outputPath still names the just-finished file, which sendLocalBroadCast reads
                // for its metadata.
                sendLocalBroadCast("get_vedio_info_action");
                finish();
            }
        }
    }

    public final void setupMediaRecorder() {
        // A fresh recorder for each recording. The calls follow the order MediaRecorder requires:
        // camera and sources first, then output format, then encoders and their settings, then the
        // output file.
        mediaRecorder = new MediaRecorder();
        // Step 1: Set camera to MediaRecorder
        mediaRecorder.reset();
        mediaRecorder.setCamera(camera);
        mediaRecorder.setOnErrorListener(errorListener);
        // Step 2: Set sources
        mediaRecorder.setPreviewDisplay(surfaceHolder.getSurface());
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        // Step 3: Set output format and encoders
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncodingBitRate(44100);
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {
            CamcorderProfile profile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
            // Video bitrate is 2*1024*1024 = 2097152 bit/s when the 480p profile's rate is higher,
            // otherwise 1048576; a profile rate of 3000000 gives 2097152.
            if(profile.videoBitRate > 2*1024*1024){
                mediaRecorder.setVideoEncodingBitRate(2*1024*1024);
            }else{
                mediaRecorder.setVideoEncodingBitRate(1024*1024);
            }
            mediaRecorder.setVideoFrameRate(profile.videoFrameRate);
        } else {
            mediaRecorder.setVideoEncodingBitRate(1024*1024);
            mediaRecorder.setVideoFrameRate(30);
        }
        mediaRecorder.setOrientationHint(90);
        mediaRecorder.setVideoSize(640, 480);
        mediaRecorder.setOutputFile(outputPath);
        if (maxDuration > 0) {
            // maxDuration arrives in seconds while setMaxDuration takes milliseconds, so 15
            // becomes 15000.
            mediaRecorder.setMaxDuration(maxDuration * 1000);
            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // Reaching the limit runs the same stop, release, broadcast and finish
                    // sequence as a second tap on the control.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        System.out.println("-------->录制结束了");
                        stopRecord();
                        if (camera != null) {
                            camera.lock();
                        }
                        releaseCamera();
                        updateRecordUi();
                        if ("".equals(lastOutputPath)) {
                            lastOutputPath = outputPath;
                        }
                        recordState = 0;
                        sendLocalBroadCast("get_vedio_info_action");
                        finish();
                    }
                }
            });
        }

    }


    /**
     * 录制前准备工作
     *
     * @return 是否准备好
     */
    public boolean startRecord() {
        openCamera();
        // openCamera leaves camera null when nothing could be opened, and in that case it has
        // already shown a toast.
        if (camera == null) {
            return false;
        }
        // MediaRecorder.setCamera needs an unlocked camera, and the failure path below locks it
        // again.
        camera.unlock();
        setupMediaRecorder();
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            // On a prepare or start failure the recorder is released and nulled, so stopRecord and
            // the close button see no active recording.
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            camera.lock();
            return false;
        }
        return true;
    }

    public void pauseRecord() {
    }

    public void stopRecord() {
        // The listener and preview surface are detached before stop so no error callback fires
        // during teardown.
        mediaRecorder.setOnErrorListener(null);
        mediaRecorder.setPreviewDisplay(null);
        try {
            // stop throws RuntimeException when no valid data was recorded, such as a stop right
            // after start; that is logged and teardown continues.
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        mediaRecorder.reset();
        mediaRecorder.release();
        // After this stopRecord must not be called again until a new recording has started, since
        // it uses mediaRecorder without a null check.
        mediaRecorder = null;
    }

    public final void openCamera() {
        // Any camera already held is released first, because opening a camera that is still held
        // fails.
        if (camera != null) {
            releaseCamera();
        }

        // A camera_type containing "front" searches cameras by index for a front-facing one;
        // otherwise Camera.open() returns the first back-facing camera, or null if there is none.
        if (!TextUtils.isEmpty(cameraType) && cameraType.contains("front")) {
            int numberOfCameras = Camera.getNumberOfCameras();
            for (int i = 0; i < numberOfCameras; i++) {
                Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                Camera.getCameraInfo(i, cameraInfo);
                if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    camera = Camera.open(i);
                    camera.startPreview();
                }
            }
        } else {
            camera = Camera.open();
        }

        if (camera == null) {
            ToastUtils2.showShortToast(this, getString(R.string.garbero_video_not_exist));
            return;
        }

        // Preview setup errors are logged and the camera is kept, so startRecord can still go on
        // with it.
        try {
            camera.setPreviewDisplay(surfaceHolder);
            applyCameraParameters();
            camera.startPreview();
        } catch (Exception e) {
            RVLogger.d("RecordVideoActivity","Error starting camera preview: " + e.getMessage());
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    public final void applyCameraParameters() {
        Camera.Parameters parameters = camera.getParameters();
        // Any orientation other than landscape, including undefined, is treated as portrait and
        // rotates the preview by 90 degrees.
        if (getResources().getConfiguration().orientation
                != Configuration.ORIENTATION_LANDSCAPE) {
            parameters.set("orientation", "portrait");
            camera.setDisplayOrientation(90);
        } else {
            parameters.set("orientation", "landscape");
            camera.setDisplayOrientation(0);
        }

        parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
        parameters.setRecordingHint(true);
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
        }

        camera.setParameters(parameters);
    }

    /**
     * 初始化控件的布局
     */
    public final void initViews() {
        surfaceView = (SurfaceView) findViewById(R.id.trv_record_surfaceView);
        previewControl = (ImageView) findViewById(R.id.trv_record_control);
        timer = (Chronometer)findViewById(R.id.trv_record_time);
        previewControl.setOnClickListener(this);
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceWidth = surfaceView.getWidth();
        surfaceHeight = surfaceView.getHeight();
        surfaceHolder.setFixedSize(surfaceWidth, surfaceHeight);
        surfaceHolder.setKeepScreenOn(true);
        // Ties the camera to the surface's lifetime: opened in surfaceCreated and released in
        // surfaceDestroyed.
        surfaceHolder.addCallback(surfaceCallback);
        closeButton = (ImageView)findViewById(R.id.trv_tiv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing mid-recording stops the recorder and relocks the camera but sends no
                // broadcast, so the partial file is not reported.
                if (mediaRecorder != null) {
                    stopRecord();
                    if (camera != null) {
                        camera.lock();
                    }
                    recordState = 0;
                }
                RecordVideoActivity.this.finish();
            }
        });
    }

    public final void updateRecordUi() {
        // Reads recordState before the caller changes it. A value of 0 means a recording is
        // starting, so the timer restarts from now and the control shows the stop icon; 1 means
        // one has just stopped.
        if (recordState == 0) {
            timer.setBase(SystemClock.elapsedRealtime());
            timer.start();
            previewControl.setImageResource(R.mipmap.recordvideo_stop);
            // The control stays disabled for 1000 ms after a start, so a quick double tap cannot
            // stop the recording at once.
            previewControl.setEnabled(false);
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    previewControl.setEnabled(true);
                }
            }, 1000);
        } else if (recordState == 1) {
            recordedTime = 0;
            timer.stop();
            previewControl.setImageResource(R.mipmap.recordvideo_start);
        }
    }


    /**
     * 释放相机
     */
    public final void releaseCamera() {
        if (camera != null) {
            // Clears the preview callback and stops the preview before releasing. The field is
            // nulled so openCamera and the close button treat the camera as gone.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            openCamera();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            surfaceHolder.getSurface();
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            releaseCamera();
        }
    };


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // requestWindowFeature has to be called before setContentView, which is why it comes
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.garbero_activity_video);
        if (getIntent() != null) {
            // The default of 0 leaves the recorder without a duration limit.
            maxDuration = getIntent().getIntExtra("maxDuration", 0);
            cameraType = getIntent().getStringExtra("camera_type");
            videoSeqId = getIntent().getStringExtra("VIDEO_SEQ_ID");
        }
        initViews();
    }

    public void sendLocalBroadCast(String action) {
        Intent intent1 = new Intent(action);
        // Reads duration, height and width from the recorded file. A read or parse failure, such
        // as a missing key giving null to parseLong, logs the error and returns without
        // broadcasting.
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        VideoModel vedioModel = new VideoModel();
        try {
            retr.setDataSource(outputPath);
            vedioModel.apFilePath = outputPath;
            // Duration metadata is in milliseconds and is cut to whole seconds, so 15800 becomes
            // 15.
            vedioModel.duration = Long.parseLong(retr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            vedioModel.height = Long.parseLong(retr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            vedioModel.width = Long.parseLong(retr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        } catch (RuntimeException e) {
            RVLogger.w(Log.getStackTraceString(e));
            return;
        } finally {
            try {
                // Release errors are ignored, and this finally also runs on the early return
                // above.
                retr.release();
            }catch (RuntimeException | IOException e){
            }
        }
        File file = new File(vedioModel.apFilePath);
        if (file.exists()) {
            // Size is in kilobytes as a double, so 1536 bytes gives 1.5; adding 0.00D forces
            // floating-point division.
            vedioModel.size = (file.length() + 0.00D) / 1024;
        }

        intent1.putExtra("vedio_model", vedioModel);
        intent1.putExtra("VIDEO_SEQ_ID", videoSeqId);
        // Sent with sendBroadcast on the application context, carrying the model and the sequence
        // id from the launching intent.
        getApplication().sendBroadcast(intent1);

    }
}
