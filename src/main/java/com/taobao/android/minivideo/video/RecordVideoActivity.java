/*
 * Records one video from the device camera to a new file and, once recording ends, broadcasts the
 * file's metadata to the app. The surface callback opens and previews the camera when the preview
 * surface exists and releases it when the surface goes away, and the record button toggles between
 * starting and stopping. Starting opens a fresh camera, unlocks it and hands it to a newly built
 * MediaRecorder. Stopping, by the button or by recorder info code 800 once a maximum duration is
 * set, stops the recorder, locks and releases the camera, resets the UI, broadcasts and finishes.
 * recordState, camera, mediaRecorder and outputPath are the state these steps share.
 */
package com.taobao.android.minivideo.video;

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
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.resources.ResourceIds;
import app.util2.MediaFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class RecordVideoActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "RecordVideoActivity";

    public static final int BUFFER_SIZE = 32;

    /**
     * onClick and the info listener move recordState between STATE_IDLE and STATE_RECORDING, and
     * updateRecordUi reads it before each change to choose which UI to show.
     */
    public static final int STATE_IDLE = 0;        // 空闲
    public static final int STATE_RECORDING = 1;   // 录制中
    public static final int STATE_STOPPED = 2;     // 停止录制

    public static final int DEFAULT_VALUE = 1;


    public File videoFile;

    // 视频信息设置
    public int maxDuration;

    public int recordState;
    public Camera camera;

    // 录像控件
    public MediaRecorder mediaRecorder;
    /**
     * Caller's id from the VIDEO_SEQ_ID extra, echoed back in the broadcast so the receiver can
     * match the result; null if the extra is absent.
     */
    public String seqId;

    public Executor executor = Executors.newFixedThreadPool(DEFAULT_VALUE);

    public long recordStartTime = 0;


    // 停过录制按钮，缓冲1S
    public ImageView recordButton;
    // 显示录制时间
    public Chronometer timer;


    public SurfaceView surfaceView;
    public SurfaceHolder surfaceHolder;
    public int surfaceWidth;
    public int surfaceHeight;
    public ImageView closeButton;

    /**
     * Starts empty and takes outputPath at the first stop; the empty-string check keeps that copy
     * from being overwritten.
     */
    public String resultPath = "";
    /**
     * Built fresh on each start from the app's video directory plus a generated name; the recorder
     * writes here and broadcastVideoInfo reads it back.
     */
    public String outputPath;


    public SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {

        // 实现SurfaceHolder.Callbacks接口
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Opening the camera as soon as the surface exists gives a live preview before any
            // recording starts.
            startCamera();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (surfaceHolder.getSurface() == null) {
                return;
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Frees the camera when the preview surface goes away; a later surfaceCreated opens it
            // again.
            releaseCamera();
        }
    };

    public RecordVideoActivity() {
    }

    /**
     * On a recorder error the recorder is only reset, dropping its configuration; the camera,
     * recordState and UI are left as they were.
     */
    public MediaRecorder.OnErrorListener errorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mediaRecorder, int what, int extra) {
            try {
                if (mediaRecorder != null) {
                    mediaRecorder.reset();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    };



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.requestWindowFeature(1);
        super.getWindow().setFlags(1024, 1024);
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceIds.LayoutIds.activity_video);
        // Missing extras give maxDuration 0 and a null seqId.
        this.maxDuration = getIntent().getIntExtra("maxDuration", 0);
        this.seqId = getIntent().getStringExtra("VIDEO_SEQ_ID");
        // 初始化控件，surfaceView，录制按钮，计时器
        this.bindViews();
    }

    public void onClick(View v) {
        if (v.getId() == ResourceIds.ViewIds.record_control) {
            // 开始录制
            if (this.recordState == STATE_IDLE) {
                // With no video directory there is nowhere to write, so the click is ignored and
                // the state stays idle.
                if (MediaFileUtils.getVideoDir(getApplicationContext()) == null) {
                    return;
                }
                outputPath = MediaFileUtils.getVideoDir(getApplicationContext()) + MediaFileUtils.generateFileName(MediaFileUtils.videoExtension);
                // 启动录制，连接相机，载入FILE文件等等
                if (!startRecording()) {
                    // If the camera cannot open or the recorder fails to start, state and UI stay
                    // idle, so the next tap tries again.
                    return;
                }

                // 更新录制过程的视图，启动计时器
                updateRecordUi();

                recordState = STATE_RECORDING;
            } else if (this.recordState == STATE_RECORDING) {
                // 结束录制
                this.stopRecording();

                // 录制结束锁定相机，释放相机
                camera.lock();
                releaseCamera();
                // 更新录制过程的视图，停止计时器
                updateRecordUi();

                if ("".equals(resultPath)) {
                    resultPath = outputPath;
                }
                recordState = STATE_IDLE;

                // The broadcast comes after the recorder is released, so the file is complete when
                // its metadata is read.
                broadcastVideoInfo("get_vedio_info_action");
                finish();
            }
        }
    }


    /**
     * Returns true only when prepare and start both succeed. On failure it releases the recorder,
     * sets it to null and relocks the camera, which stays open for preview.
     */
    public boolean startRecording() {
        // startCamera closes any open camera first, so the preview camera is replaced by a new
        // instance here.
        startCamera();
        if (this.camera == null) {
            return false;
        }
        this.camera.unlock();
        this.prepareRecorder();

        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
            this.camera.lock();
        }
        return false;
    }

    public void stopRecording() {
        // Detaching the listener and preview first keeps the error listener from acting on the
        // recorder while it is torn down; mediaRecorder must be non-null on entry.
        mediaRecorder.setOnErrorListener(null);
        mediaRecorder.setPreviewDisplay(null);
        try {
            // MediaRecorder.stop throws a RuntimeException when no valid data was recorded, for
            // example right after start; catching it lets reset and release still run.
            mediaRecorder.stop();
        } catch (RuntimeException ex) {
            ex.printStackTrace();
        }
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
    }


    /**
     * If Camera.open returns null, a toast is shown and camera stays null, which startRecording
     * checks. Errors while setting up the preview are logged and the opened camera is kept.
     */
    private void startCamera() {

        if (this.camera != null) {
            releaseCamera();
        }
        // 获取摄像是实例
        this.camera = Camera.open();
        if (this.camera == null) {
            Toast.makeText(this, "未能获取到相机！", Toast.LENGTH_SHORT).show();
            return;
        }
        // 配置采集参数，绑定预览界面
        try {
            this.camera.setPreviewDisplay(surfaceHolder);
            this.configureCamera();

            this.camera.startPreview();
        } catch (Exception ex) {
            Log.d(TAG, "Error starting camera preview: " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Any orientation other than landscape is treated as portrait and the preview is rotated 90
     * degrees. All settings go on one Parameters object and are applied in a single setParameters
     * call.
     */
    private void configureCamera() {
        Camera.Parameters parameters = this.camera.getParameters();

        // 获取当前方向
        int orientation = this.getResources().getConfiguration().orientation;
        // 竖屏方向摆放
        if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
            parameters.set("orientation", "portrait");
            this.camera.setDisplayOrientation(90);
        } else {
            parameters.set("orientation", "landscape");
            this.camera.setDisplayOrientation(0);
        }
        // 录像时使用连续对焦
        parameters.setFocusMode("continuous-video");
        parameters.setRecordingHint(true);
        if (parameters.isVideoStabilizationSupported()) {
            parameters.setVideoStabilization(true);
        }

        this.camera.setParameters(parameters);
    }



    /**
     * The set calls follow the order MediaRecorder requires: sources, then output format, then
     * encoders and their settings, then output file; prepare in startRecording must come after all
     * of them.
     */
    private void prepareRecorder() {
        // 初始参数配置
        mediaRecorder = new MediaRecorder();
        mediaRecorder.reset();
        mediaRecorder.setCamera(this.camera);
        // 监听器，可用于处理各种异常错误
        mediaRecorder.setOnErrorListener(this.errorListener);
        // 指定Video Sources，Audio Sources，Output Format
        mediaRecorder.setPreviewDisplay(this.surfaceHolder.getSurface());
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);

        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);

        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setAudioEncodingBitRate(44100);
        if (CamcorderProfile.hasProfile(CamcorderProfile.QUALITY_480P)) {// 是否支持480P
            CamcorderProfile mProfile = CamcorderProfile.get(CamcorderProfile.QUALITY_480P);
            // With a 480P profile above 2,097,152 bit/s the rate is capped at that value,
            // otherwise 1,048,576 is used: a 3,000,000 profile gives 2,097,152, a 1,500,000 one
            // gives 1,048,576.
            if (mProfile.videoBitRate > 2 * 1024 * 1024) {
                mediaRecorder.setVideoEncodingBitRate(2 * 1024 * 1024);// 设置码率
            } else {
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
            }
            mediaRecorder.setVideoFrameRate(mProfile.videoFrameRate);// 帧率
        } else {
            mediaRecorder.setVideoEncodingBitRate(1024 * 1024);
            mediaRecorder.setVideoFrameRate(30);// 帧率
        }
        // The file is tagged with a 90-degree rotation and sized 640x480, independent of the
        // orientation chosen in configureCamera.
        int rotation = 90;
        mediaRecorder.setOrientationHint(rotation);
        // 指定分辨率
        mediaRecorder.setVideoSize(640, 480);


        // 指定输出路径
        mediaRecorder.setOutputFile(outputPath);
        // 指定最大录制时间
        if (this.maxDuration > 0) {
            // maxDuration is in seconds while the recorder takes milliseconds.
            mediaRecorder.setMaxDuration(maxDuration * 1000);
            mediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mediaRecorder, int what, int extra) {
                    // Info code 800 runs the same stop sequence as a second tap on the record
                    // button, so a timed-out recording is also broadcast and closes the activity.
                    if (what == 800) {

                        System.out.println("-------->录制结束了");
                        stopRecording();
                        // 录制结束锁定相机，释放相机
                        camera.lock();
                        releaseCamera();
                        // 更新录制过程的视图，停止计时器
                        updateRecordUi();

                        if ("".equals(resultPath)) {
                            resultPath = outputPath;
                        }
                        recordState = STATE_IDLE;
                        broadcastVideoInfo("get_vedio_info_action");

                        finish();
                    }
                }
            });
        }
    }

    /**
     * Reads duration, width and height from the finished file and sends them app-wide together
     * with seqId. Duration is truncated to seconds, so 12,345 ms gives 12. Size is in KB, so 1,500
     * bytes gives 1.46484375. A file whose metadata cannot be read, such as one cut short by a
     * recorder error, sends nothing.
     */
    public void broadcastVideoInfo(String action){
        Intent msgIntent = new Intent(action);
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        VideoModel video = new VideoModel();
        try {
            mmr.setDataSource(outputPath);
            video.apFilePath = outputPath;
            // A missing key gives null, and Long.parseLong then throws NumberFormatException, a
            // RuntimeException, so the catch below handles it too.
            video.duration = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000L;
            video.height = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            video.width = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        } catch (RuntimeException ex) {
            ex.printStackTrace();
            return;
        } finally {
            try {
                // Being in finally, release runs on both the early return and the normal path.
                mmr.release();
            } catch (IOException e) {
            }
        }
        File videoFile = new File(video.apFilePath);
        if (videoFile.exists()){
            video.size = (videoFile.length()+0.0)/1024;
        }
        msgIntent.putExtra("vedio_model", video);
        msgIntent.putExtra("VIDEO_SEQ_ID", seqId);
        // Unlike VideoEditActivity's trim result, which goes through LocalBroadcastManager, this
        // uses Context.sendBroadcast, so receivers must be registered on a Context to get it.
        getApplication().sendBroadcast(msgIntent);
    }

    /**
     * Does nothing when camera is null, so surfaceDestroyed and the stop paths may both call it;
     * setting camera to null is what startCamera and startRecording check.
     */
    private void releaseCamera() {
        if (this.camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Looks up the preview, record button, timer and close button, wires their click handlers and
     * registers surfaceCallback so the camera opens once the surface is ready.
     */
    private void bindViews() {

        surfaceView = (SurfaceView) this.findViewById(ResourceIds.ViewIds.record_surfaceView);
        recordButton = (ImageView) this.findViewById(ResourceIds.ViewIds.record_control);
        timer = (Chronometer) this.findViewById(ResourceIds.ViewIds.record_time);

        recordButton.setOnClickListener(this);

        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.setType(3);
        surfaceWidth = surfaceView.getWidth();
        surfaceHeight = surfaceView.getHeight();
        surfaceHolder.setFixedSize(surfaceWidth, surfaceHeight);
        surfaceHolder.setKeepScreenOn(true);
        surfaceHolder.addCallback(surfaceCallback);
        closeButton = (ImageView)this.findViewById(ResourceIds.ViewIds.tiv_close);
        // Stops an active recording and relocks the camera but neither broadcasts nor sets
        // resultPath; the partly recorded file is left on disk.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaRecorder != null) {
                    stopRecording();
                    if (camera != null) {
                        camera.lock();
                    }
                    recordState = STATE_IDLE;
                }
                finish();
            }
        });

    }

    /**
     * Chooses its branch from the state before the caller changes it. From idle it starts the
     * timer at now, shows the stop icon and disables the button for 1,000 ms so a quick double tap
     * cannot stop at once; from recording it stops the timer and restores the start icon.
     */
    private void updateRecordUi() {
        if (this.recordState == STATE_IDLE) {// 还未开始录制
            timer.setBase(SystemClock.elapsedRealtime());// 设置开始计时时间
            timer.start();
            recordButton.setImageResource(ResourceIds.DrawableIds.recordvideo_stop);
            recordButton.setEnabled(false);
            // 延迟1s换状态
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    recordButton.setEnabled(true);
                }
            }, 1000);

        } else if (this.recordState == STATE_RECORDING) {// 结束录制
            recordStartTime = 0;

            timer.stop();// 停止计时器

            recordButton.setImageResource(ResourceIds.DrawableIds.recordvideo_start);
        }
    }

    public void noOp() {}


}
