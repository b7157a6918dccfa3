/*
 * Checks camera, external storage, microphone and screen-capture access on devices below Android M
 * by actually using each resource, and reports one result per requested name through
 * CompatPermissionResultListener. requestPermissionUnderAndroidM walks the names in order, probes
 * camera, storage and microphone synchronously on the caller's thread, and reports each at once.
 * The screen-capture name, given an Activity on Lollipop or later, goes instead through the
 * headless ForResultFragment, which asks the user for capture consent. Its onActivityResult hands
 * the consent to CheckRecordScreenTask, which records briefly on its own thread and reports from
 * there. Unrecognised names are reported as not granted, and nothing is cached between calls.
 */
package com.zalnotra.android.weex.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

/**
 * 这是一个兼容低版本设备的权限检测工具类。
 *
 * 通过实际使用对应资源（摄像头、存储、麦克风、录屏）来判断是否拥有权限，并提供统一的权限申请接口。
 *
 * 1. 这个类提供的是兼容性接口。并不能保证准确的效果，测试过程中会存在一些不准确的。
 * 2. 这个类进行资源检测的时候没有做数据缓存，所以调用的时候要做缓存处理。
 */

public class CompatPermissionUtil {
    private static final String TAG = CompatPermissionUtil.class.getSimpleName();

    /**
     * Pseudo-permission name that callers pass to ask for the screen-capture check; it is matched
     * by string equality and is never looked up through the package manager.
     */
    public static final String RECORD_SCREEN_PERMISSION_NAME = "com.taobao.taobao.ar.recordScreen";

    /**
     * 录屏功能需要跳转到另一个fragment中，并在其中等待用户的确定和取消，然后跳转回来。
     */
    private static boolean getForResultFragment(Context context, CompatPermissionResultListener listener) {
        // Capture consent needs an Activity to host the fragment and launch the intent, and the
        // MediaProjection API exists only from Lollipop. Returning false makes the caller fall
        // back to the synchronous path, which reports this name as not granted.
        if (context == null ||
            !(context instanceof Activity) ||
            Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        final MediaProjectionManager mediaProjectionManager =
            (MediaProjectionManager)context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        if (mediaProjectionManager == null) {
            return false;
        }

        final Intent mediaProjectionPermissionIntent = mediaProjectionManager.createScreenCaptureIntent();
        if (mediaProjectionPermissionIntent == null) {
            return false;
        }
        FragmentManager fragmentManger = ((Activity)context).getFragmentManager();
        // Fixed request code stored in the fragment and compared in its onActivityResult; it must
        // stay non-zero because sendNewRequest treats 0 as a failure.
        final int requestCode = 103;
        // An instance already under the tag is reused: it gets the new listener and starts the
        // request directly, because its onCreateView only starts a request while no intent has
        // been stored yet.
        if (fragmentManger.findFragmentByTag(ForResultFragment.FRAGMENT_TAG) != null) {
            Log.i(TAG, "Native startRecordScreen findFragmentByTag != null");
            ForResultFragment fragment =
                (ForResultFragment)fragmentManger.findFragmentByTag(ForResultFragment.FRAGMENT_TAG);
            fragment.mCompatPermissionResultListener = listener;
            fragment.sendNewRequest(mediaProjectionPermissionIntent, requestCode);
        } else {
            Log.i(TAG, "Native startRecordScreen findFragmentByTag == null");
            // A new fragment carries the intent and request code in its arguments and starts the
            // request itself from onCreateView once the transaction runs.
            ForResultFragment activityForRestultCallbackFragment = new ForResultFragment();
            activityForRestultCallbackFragment.mCompatPermissionResultListener = listener;
            Bundle forResultFragmendArguments = new Bundle();
            forResultFragmendArguments.putParcelable(ForResultFragment.FOR_RESULT_INTENT_KEY,
                mediaProjectionPermissionIntent);
            forResultFragmendArguments.putInt(ForResultFragment.FOR_RESULT_REQUEST_CODE_KEY, requestCode);
            activityForRestultCallbackFragment.setArguments(forResultFragmendArguments);
            FragmentTransaction fragmentTransaction = fragmentManger.beginTransaction();
            // Added without a container, so the fragment shows nothing and exists only to receive
            // onActivityResult.
            fragmentTransaction.add(activityForRestultCallbackFragment, ForResultFragment.FRAGMENT_TAG);
            // commitAllowingStateLoss lets the add go through even after the Activity has saved
            // its state, accepting that it may be lost if that state is restored; the transaction
            // runs asynchronously.
            fragmentTransaction.commitAllowingStateLoss();
        }

        // True means the result will arrive later through the listener, so the caller must not
        // report this name itself.
        return true;
    }

    /**
     * 外部申请权限接口
     *
     * @param context 可以是service或者application或者Activity。只有Activity的时候才能检测录屏权限，否则都是走的兼容接口
     * @param listener 资源申请结果监听器
     * @param resourcePermissions 申请资源列表，目前列表中不同的权限责任独立不相关
     */
    public static void requestPermissionUnderAndroidM(Context context, CompatPermissionResultListener listener, String[] resourcePermissions) {
        // A null or empty list, or a null context below, ends the call without any callback.
        if (resourcePermissions == null || resourcePermissions.length <= 0) {
            return;
        }

        if (context == null) {
            return;
        }

        for (String resourcePermission : resourcePermissions) {
            // Empty names are skipped without a callback, so there can be fewer callbacks than
            // array entries.
            if (TextUtils.isEmpty(resourcePermission)) {
                continue;
            }
            // The name is skipped only when the fragment route is accepted; otherwise it falls
            // through, and dealRequestPermissionUnderAndroidM reports it as false because it
            // matches none of that method's cases.
            if (TextUtils.equals(resourcePermission, RECORD_SCREEN_PERMISSION_NAME)) {
                if (getForResultFragment(context, listener)) {
                    continue;
                }
            }
            // Each name is probed and reported before the next one is read, so synchronous
            // callbacks arrive in array order.
            boolean granted = dealRequestPermissionUnderAndroidM(context, resourcePermission);
            callback(granted, resourcePermission, listener);
        }

    }

    /**
     * A null listener is allowed; the probe still runs and its result is dropped.
     */
    private static void callback(boolean granted, String resourcePermission, CompatPermissionResultListener listener) {
        if (listener != null) {
            listener.compatPermissionResult(granted, resourcePermission);
        }
    }

    /**
     * Maps a permission name to a probe. Read and write storage share the write test, and any
     * other name yields false.
     */
    private static boolean dealRequestPermissionUnderAndroidM(Context context, String resourcePermission) {
        if (TextUtils.equals(resourcePermission, Manifest.permission.CAMERA)) {
            return openCamera();
        } else if (TextUtils.equals(resourcePermission, Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
            TextUtils.equals(resourcePermission, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            return testWriteExternalStoragePermission(context);
        } else if (TextUtils.equals(resourcePermission, Manifest.permission.RECORD_AUDIO)) {
            return testRecordAudio(context);
        }
        return false;
    }

    /**
     * The camera counts as available when it can be opened and its preview started without
     * throwing. The finally block releases it on both outcomes, so repeated checks do not keep the
     * device open.
     */
    private static boolean openCamera() {
        Camera mCamera = null;
        try {
            mCamera = Camera.open(CameraHelper.getCameraIndex(Camera.CameraInfo.CAMERA_FACING_FRONT));// 采用的是前置摄像头
            Log.w(TAG, "openCamera finish. mCamera=" + mCamera);
            // 启动预览以确认摄像头可用
            mCamera.startPreview();
        } catch (Throwable e) {
            Log.w(TAG, "openCamera error! mCamera=" + mCamera, e);
            return false;
        } finally {
            if (mCamera != null) {
                mCamera.release();
            }
        }
        return true;
    }

    /**
     * Records from the microphone into a cache file and takes any bytes written by the time start
     * returns as proof of access. The context must be non-null for getCacheDir. On both the
     * failure and the success path the file is deleted and the recorder released.
     */
    private static boolean testRecordAudio(Context context) {
        MediaRecorder mediaRecorder = null;
        File saveFile = null;
        boolean result;
        try {
            mediaRecorder = new MediaRecorder();
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 麦克风
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);// 设置输出格式
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);// 设置音频编码
            File savePath = context.getCacheDir();
            String fileName = "micCheck";
            saveFile = new File(savePath, fileName);
            mediaRecorder.setOutputFile(saveFile.getAbsolutePath());
            // MediaRecorder's state order requires the source, format, encoder and output file to
            // be set before prepare, and prepare to come before start.
            mediaRecorder.prepare();
            mediaRecorder.start();

            // 录制文件有数据说明有录音权限
            result = saveFile.length() > 0;
        } catch (Throwable e) {
            // The inner finally runs the cleanup even if logging throws.
            try {
                Log.w(TAG, "startRecording audio error", e);
            } finally {
                if (saveFile != null) {
                    saveFile.delete();
                }

                if (mediaRecorder != null) {
                    mediaRecorder.release();
                }
            }
            return false;
        }
        saveFile.delete();
        mediaRecorder.release();
        return result;
    }

    /**
     * Writes a four-byte file named test into the public DCIM directory and takes a non-empty file
     * afterwards as write access. The same check stands in for read access, and any exception
     * yields false.
     */
    private static boolean testWriteExternalStoragePermission(Context context) {
        boolean result = false;
        ByteArrayInputStream inputStream = null;
        OutputStream outputStream = null;
        File temporaryFile = null;
        try {
            byte[] temporaryContent = "test".getBytes();
            inputStream = new ByteArrayInputStream(temporaryContent);

            String destDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + "/";
            String destPath = destDir + "test";
            // The mkdirs result is ignored; if the directory cannot be made, the FileOutputStream
            // below throws and the method returns false.
            new File(destDir).mkdirs();
            temporaryFile = new File(destPath);

            // A leftover file is removed first, so a file from an earlier run cannot make the
            // length check pass.
            if (temporaryFile.exists())
                temporaryFile.delete();

            outputStream = new FileOutputStream(destPath);
            // With a four-byte buffer and four bytes of content, the loop writes once: read
            // returns 4, then -1.
            byte[] buffer = new byte[4];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
            outputStream.flush();
            Log.w(TAG, "copyAssetFileToPath test success");
            if (temporaryFile.exists() && temporaryFile.length() > 0) {
                result = true;
            }
        } catch (Throwable t) {
            Log.w(TAG, "copyAssetFileToPath test error.", t);
        } finally {
            // The probe file is removed whether or not the write succeeded, and the streams are
            // closed after it.
            if (temporaryFile != null) {
                temporaryFile.delete();
            }
            Utils.ioClose(outputStream);
            Utils.ioClose(inputStream);
        }
        return result;
    }

    /**
     * 权限检测结果监听器。录屏检测需要经过Fragment中转，所以结果通过回调返回
     */
    public interface CompatPermissionResultListener {
        /**
         * b is the grant result for resourcePermission; for the screen-capture name this may be
         * called on a worker thread rather than the caller's thread.
         */
        void compatPermissionResult(boolean b, String resourcePermission);
    }

    /**
     * 用于发起录屏授权请求并接收onActivityResult的无界面Fragment
     */
    public static class ForResultFragment extends Fragment {
        /**
         * getForResultFragment uses this tag to find and reuse an instance already attached to the
         * Activity.
         */
        public static final String FRAGMENT_TAG = "ForResultFragmentAvery";
        public static final String FOR_RESULT_REQUEST_CODE_KEY = "for_result_request_code";
        public static final String FOR_RESULT_INTENT_KEY = "for_result_intent";

        /**
         * Stays null until a request is sent; onCreateView relies on that to start the request
         * from the arguments only once.
         */
        private Intent mForResultIntent;
        /**
         * Code of the pending request, compared with the code given to onActivityResult.
         */
        private int mRequestCode;
        /**
         * The outer class sets this directly after construction, not through the arguments; the
         * retained instance keeps it across configuration changes.
         */
        private CompatPermissionResultListener mCompatPermissionResultListener;

        /**
         * 删除fragment。由onActivityResult()进行调用
         */
        private void removeForResultFragment() {
            // Looks the fragment up by tag instead of removing this, so it removes whichever
            // instance the Activity currently holds; failures are only logged.
            try {
                Activity acti = getActivity();
                if (acti == null) {
                    return;
                }
                FragmentManager fragmentManger = acti.getFragmentManager();
                ForResultFragment fragment =
                    (ForResultFragment)fragmentManger.findFragmentByTag(FRAGMENT_TAG);
                Log.i(TAG, "removeForResultFragment findFragmentByTag " + fragment);
                if (fragment != null) {
                    FragmentTransaction fragmentTransaction = fragmentManger.beginTransaction();
                    fragmentTransaction.remove(fragment);
                    fragmentTransaction.commitAllowingStateLoss();
                }
            } catch (Throwable t) {
                Log.e(TAG, "remove result fragment failed.", t);
            }
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // 需要在这里进行释放绑定的Fragment操作
            removeForResultFragment();
            // Removal is already queued above, so the fragment detaches on every result, including
            // a non-matching code, which gets no callback.
            if (requestCode == mRequestCode) {
                // 点击取消屏幕录制的时候data是null
                if (data == null && resultCode != Activity.RESULT_OK) {
                    callback(false, RECORD_SCREEN_PERMISSION_NAME, mCompatPermissionResultListener);
                    return;
                }
                // With consent given, the result code and data become the projection token that
                // CheckRecordScreenTask turns into an actual recording on its own thread.
                new CheckRecordScreenTask(resultCode, getActivity(), data, mCompatPermissionResultListener).execute();
            }
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A retained instance keeps the stored intent, request code and listener when the
            // Activity is recreated, so a pending result still reaches this listener.
            setRetainInstance(true);
        }

        @Override
        @Nullable
        public View onCreateView(LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
            try {
                // Only the first view creation starts the request; a missing argument bundle
                // throws here and is only logged.
                if (mForResultIntent == null) {
                    sendNewRequest(getArguments().getParcelable(FOR_RESULT_INTENT_KEY), getArguments().getInt(FOR_RESULT_REQUEST_CODE_KEY, 0));
                }
            } catch (Throwable t) {
                Log.w(TAG, " onCreateView error=" + t.getMessage());
            }
            return super.onCreateView(inflater, container, savedInstanceState);
        }

        /**
         * 发起录屏授权请求，失败时直接回调检测失败
         *
         * @param mediaProjectionIntent 录屏授权的Intent
         * @param requestCode 请求码
         */
        public void sendNewRequest(Intent mediaProjectionIntent, int requestCode) {
            // The fields are stored before validation, so even a rejected request overwrites the
            // previous intent and code.
            mForResultIntent = mediaProjectionIntent;
            mRequestCode = requestCode;
            // 0 is rejected as a request code; it is also the default read from the arguments when
            // the key is absent.
            if (mForResultIntent == null || requestCode == 0) {
                Log.w(TAG, "could not create result intent or requestcode is 0.");
                callback(false, RECORD_SCREEN_PERMISSION_NAME, mCompatPermissionResultListener);
                return;
            }
            try {
                // If this throws, for example when no activity handles the intent or the fragment
                // is not attached, false is reported immediately.
                startActivityForResult(mForResultIntent, requestCode);
            } catch (Throwable e) {
                callback(false, RECORD_SCREEN_PERMISSION_NAME, mCompatPermissionResultListener);
                Log.w(TAG, "sendNewRequest error.", e);
            }
        }
    }

    /**
     * 用于检测录屏权限
     */
    public static class CheckRecordScreenTask implements Runnable {
        /**
         * The probe file is named from this prefix, the current time and this suffix, inside the
         * cache directory.
         */
        private static final String PREFIX_FILE_NAME = "record_screen_";
        private static final String SUFFIX_FILE_NAME = ".mp4";
        private static final int FRAME_RATE = 60;

        private CompatPermissionResultListener mCompatPermissionResultListener; // 此处是屏幕录制权限的回调
        private Context mContext;
        private int mMediaProjectionResultCode; // onActivityResult中的resultCode
        private Intent mMediaProjectionIntent; // onActivityResult中的data

        /**
         * Created in prepareVideoRecorder and torn down by release; keeping them as fields lets
         * release clean up whatever was created before a failure.
         */
        private MediaProjection mMediaProjection;
        private MediaRecorder mMediaRecorder;
        private VirtualDisplay mVirtualDisplay;
        private File mRecordOutputFile; // 用来检测录制权限

        /**
         * Filled by getScreenInfoIfNeed, which refills all three when any of them is zero; they
         * size both the video and the virtual display.
         */
        private int mScreenDensity;
        private int mScreenWidth;
        private int mScreenHeight;

        private void execute() {
            // Each check gets a new thread, so the listener is called off the caller's thread for
            // this permission.
            new Thread(this, "CompatPermissionUti_CheckRecordScreenTask").start();
        }

        private void getScreenInfoIfNeed() {
            if (mScreenWidth == 0 ||
                mScreenHeight == 0 ||
                mScreenDensity == 0) {
                // The context's resource metrics are used; if they are null, the fields stay 0.
                DisplayMetrics displayMetrics = mContext.getResources().getDisplayMetrics();
                if (displayMetrics == null) {
                    return;
                }
                mScreenWidth = displayMetrics.widthPixels;
                mScreenHeight = displayMetrics.heightPixels;
                // The virtual display takes the density in dpi.
                mScreenDensity = displayMetrics.densityDpi;
            }
        }

        private boolean checkParams() {
            // A result code of 0 equals Activity.RESULT_CANCELED, so a cancelled consent that
            // still carried data is rejected here; RESULT_OK is -1 and passes.
            if (mContext == null ||
                mMediaProjectionResultCode == 0 ||
                mMediaProjectionIntent == null) {
                return false;
            }
            return true;
        }

        private boolean prepareVideoRecorder() {
            if (!checkParams())
                return false;
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return false;
                }
                final MediaProjectionManager mediaProjectionManager =
                    (MediaProjectionManager)mContext.getSystemService(
                        Context.MEDIA_PROJECTION_SERVICE);
                // getMediaProjection returns null when the result code is not RESULT_OK;
                // createVirtualDisplay below would then throw, which is caught as false.
                mMediaProjection = mediaProjectionManager.getMediaProjection(
                    mMediaProjectionResultCode, mMediaProjectionIntent);

                // The timestamp has one-second resolution, so two checks within the same second
                // would use the same file name.
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                Date date = new Date(System.currentTimeMillis());
                String str = sdf.format(date);
                String time = str.replace(" ", "");
                mMediaRecorder = new MediaRecorder();
                // Sound is taken only with microphone permission: the screen check needs none, and
                // setAudioSource throws without it.
                boolean recordAudio = mContext.checkCallingOrSelfPermission(Manifest.permission.RECORD_AUDIO)
                    == PackageManager.PERMISSION_GRANTED;
                if (recordAudio) {
                    mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
                }
                // Video comes from a Surface created by the recorder, which the virtual display
                // below draws into.
                mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
                // MediaRecorder requires the sources to be set before the output format, and the
                // format before the output file, size and encoders.
                mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                String outputPath = mContext.getCacheDir() + File.separator + PREFIX_FILE_NAME + time + SUFFIX_FILE_NAME;
                mRecordOutputFile = new File(outputPath);
                mMediaRecorder.setOutputFile(outputPath);
                mMediaRecorder.setVideoSize(mScreenWidth, mScreenHeight);
                mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
                if (recordAudio) {
                    mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                }
                // The bit rate is five bits per pixel; a 1080 by 1920 screen gives 5 * 1080 * 1920
                // = 10,368,000 bits per second.
                mMediaRecorder.setVideoEncodingBitRate(5 * mScreenWidth * mScreenHeight);
                mMediaRecorder.setVideoFrameRate(FRAME_RATE);
                mMediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {

                    @Override
                    public void onError(MediaRecorder mr, int what, int extra) {
                        Log.d(TAG,
                            "mMediaRecorder onError what = " + what + " extra = " + extra);
                    }
                });

                // getSurface is only valid after prepare, so the virtual display is created after
                // this call.
                mMediaRecorder.prepare();

                // AUTO_MIRROR mirrors the default display onto the recorder's surface at the
                // measured size and density; the null callback and handler mean no display events
                // are received.
                mVirtualDisplay = mMediaProjection.createVirtualDisplay(TAG,
                    mScreenWidth, mScreenHeight, mScreenDensity,
                    DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mMediaRecorder.getSurface(), null, null);

            } catch (Throwable t) {
                Log.w(TAG, "Throwable preparing MediaRecorder.", t);
                return false;
            }
            return true;
        }

        /**
         * 结束录制并返回录制文件路径，失败时返回空字符串
         */
        private String stopRecording() {
            // Releases the recorder, asks the media scanner to index the file and returns its
            // path. On any exception it deletes the file and returns an empty string, which run
            // reports as false. Nulling the field keeps release from touching the freed recorder.
            try {
                mMediaRecorder.release();
                mMediaRecorder = null;

                // 通知媒体库扫描录制文件
                Intent mediaScanIntent =
                    new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(mRecordOutputFile.getAbsoluteFile());
                mediaScanIntent.setData(contentUri);
                mContext.sendBroadcast(mediaScanIntent);

                return mRecordOutputFile.getAbsolutePath();
            } catch (Throwable t) {
                Log.d(TAG, "RuntimeException: stop() is called immediately after start()", t);
                if (mRecordOutputFile != null && mRecordOutputFile.exists()) {
                    mRecordOutputFile.delete();
                }
                return "";
            }
        }

        /**
         * Tears down the virtual display, then the recorder, then the projection, nulling each so
         * a second call does nothing. Below Lollipop none of them can have been created, and
         * errors are only logged.
         */
        public void release() {
            try {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    return;
                }
                if (mVirtualDisplay != null) {
                    mVirtualDisplay.release();
                    mVirtualDisplay = null;
                }
                if (mMediaRecorder != null) {
                    mMediaRecorder.reset();
                    mMediaRecorder.release();
                    mMediaRecorder = null;
                }

                if (mMediaProjection != null) {
                    mMediaProjection.stop();
                    mMediaProjection = null;
                }
            } catch (Throwable e) {
                Log.e(TAG, "release error=" + e.getMessage());
            }
        }

        @Override
        public void run() {
            // Recording starts and is stopped straight away. The check passes only if the returned
            // path is non-empty and the file exists with a non-zero length. Every path ends in a
            // callback, and release runs in finally.
            try {
                String outPutPath = null;
                if (prepareVideoRecorder()) {
                    mMediaRecorder.start();
                    outPutPath = stopRecording();
                } else {
                    Log.w(TAG, "prepare video recorder failed.");
                }

                if (TextUtils.isEmpty(outPutPath)) {
                    callback(false, RECORD_SCREEN_PERMISSION_NAME, mCompatPermissionResultListener);
                } else {
                    File fRecord = new File(outPutPath);
                    boolean exist = fRecord.exists();
                    if (exist) {
                        // The comparison binds tighter than &, so this is exist & (length > 0);
                        // exist is already true here, so the outcome is the length test.
                        callback(exist & fRecord.length() > 0, RECORD_SCREEN_PERMISSION_NAME, mCompatPermissionResultListener);
                        // The probe file is deleted after reporting; a missing file needs no
                        // cleanup.
                        fRecord.delete();
                    } else {
                        callback(false, RECORD_SCREEN_PERMISSION_NAME, mCompatPermissionResultListener);
                    }
                }
            } catch (Throwable e) {
                Log.w(TAG,
                    "some exceptions happened when recording the screen for test.", e);
                callback(false, RECORD_SCREEN_PERMISSION_NAME, mCompatPermissionResultListener);
            } finally {
                release();
            }
        }

        /**
         * Takes the consent result code and data from onActivityResult. mContext is assigned
         * before getScreenInfoIfNeed because that method reads it, so a null context throws here.
         */
        private CheckRecordScreenTask(int mediaProjectionResultCode, Context context, Intent mediaProjectionIntent, CompatPermissionResultListener compatPermissionResultListener) {
            mMediaProjectionResultCode = mediaProjectionResultCode;
            mMediaProjectionIntent = mediaProjectionIntent;
            mCompatPermissionResultListener = compatPermissionResultListener;
            mContext = context;
            getScreenInfoIfNeed();
        }
    }
}
