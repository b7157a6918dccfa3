/*
 * Exposes audio recording to JavaScript through a bridge. startRecord checks or requests
 * microphone and storage permissions, then creates a ChattingRecorder that writes to a new file
 * under the app root path; stopRecord, cancelRecord and onDestroy tear that recorder down. Only
 * one recorder and one output path are held at a time, in chattingRecorder and pathName, so
 * starting a recording stops any earlier one. Both stopRecord and the max-duration listener read
 * pathName to report the file as its converted path plus its length in whole seconds. While
 * recording runs, volume samples are pushed through the latest startRecord context.
 */
package com.taobao.android.miniaudio.audiorecord;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.shared.container.module.path.WMAppPathConverter;
import app.shared.storage.file.util.FileUtil;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioRecordBridge extends JSBridge {

    public static final String TAG = "AudioRecordBridge";
    /**
     * Request code passed to requestPermissions; PerReceiver ignores result broadcasts that carry
     * any other code.
     */
    public static final int REQUEST_MEDIA_PERMISSION_CODE = 25;


    public Map<Integer, ChattingRecorder> sources = new HashMap<>();
    //音频录音
    public ChattingRecorder chattingRecorder;
    /**
     * Set on each granted startRecord; stopRecord and the max-duration listener both read it, so
     * it must not change between starting a recording and reporting it.
     */
    public String pathName;
    //开始录制的回调
    public JSInvokeContext startRecordCallback;

    @JSBridgeMethod
    public void cancelRecord(JSONObject object, final JSInvokeContext context) {
        // Stops the recorder and sampling but keeps the chattingRecorder reference and sends no
        // reply to context, so a later stopRecord still finds a recorder and reports the file at
        // pathName.
        stopCurrentRecorder();
    }

    private void stopCurrentRecorder() {
        if(chattingRecorder != null){
            //关闭计时和音量回调
            chattingRecorder.stopRecording();
            // stopRecording has already released and cleared the MediaRecorder, so this call finds
            // it null; stopSampling then removes any sampling task still queued on the handler.
            chattingRecorder.releaseRecorder();
            chattingRecorder.stopSampling();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //如果正在录音，则释放掉
        if(chattingRecorder != null){
            // The queued sampling task is not removed here, but once the MediaRecorder is cleared
            // sampleVolume returns without posting itself again.
            chattingRecorder.releaseRecorder();
            chattingRecorder = null;
        }
    }

    @JSBridgeMethod
    public void startRecord(JSONObject object, final JSInvokeContext context) {
        // Kept in a field because volume updates are sent through it; a newer startRecord replaces
        // it, so volume events go to the latest caller while the end listener replies to its own
        // captured context.
        startRecordCallback = context;
        final Activity activity = (Activity)context.getContext();
        requestPermission(activity, new PermissionCallback() {
            @Override
            public void onPermissionsGranted() {
                System.out.println("------>申请了权限");
                //结束的回调
                int duration = 0;
                if(object.containsKey("maxDuration")){
                    // Defaults to 0 when absent; a limit of zero turns MediaRecorder's
                    // maximum-duration stop off, so only stopRecord can end such a recording.
                    duration = object.getInteger("maxDuration");
                }
                //最小时长只读取，暂未使用
                if(object.containsKey("minDuration")){
                    object.getInteger("minDuration").intValue();
                }
                //1、开始录音
                stopCurrentRecorder();
                // Any previous recorder is stopped first so that only one MediaRecorder holds the
                // microphone; a fresh instance is then built for this call.
                chattingRecorder = new ChattingRecorder();
                // A new file name is taken for each recording, and the previous pathName is
                // overwritten.
                pathName = FileUtil.getRootPath(activity) + FileUtil.getFileName(FileUtil.AUDIO_TYPE);
                chattingRecorder.setOutputFile(new File(pathName));
                chattingRecorder.setRecordEndListener(new ChattingRecorder.OnRecorderEndListener() {
                    @Override
                    public void onRecordEnd() {
                        // Runs when MediaRecorder reports that the maximum duration was reached:
                        // tears the recorder down the same way stopRecord does, then reports the
                        // file through this call's own context.
                        MediaMetadataRetriever mmr = null;

                        try {
                            //停止录音，关闭计时和音量回调
                            chattingRecorder.stopRecording();
                            chattingRecorder.releaseRecorder();
                            chattingRecorder.stopSampling();

                            chattingRecorder = null;
                            // Duration metadata is in milliseconds and integer division truncates
                            // it to seconds, e.g. 4500 ms becomes 4, sent as the string "4"; a
                            // missing value makes parseLong throw, which lands in the catch and
                            // fails the call.
                            mmr = new MediaMetadataRetriever();
                            mmr.setDataSource(pathName);
                            //获取录音时长
                            long time = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
                            final Map<String,Object> map = new ArrayMap<>();
                            // A null or empty converted path fails the call instead of reporting
                            // the absolute file path.
                            String apFilePath = WMAppPathConverter.getInstance().toApFilePath(pathName);
                            if(!TextUtils.isEmpty(apFilePath)){
                                map.put("apFilePath",apFilePath);
                                map.put("duration", "" + time);
                                context.succeed((Object) map);
                            }else{
                                context.fail((Object) "获取音频相对路径失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            context.fail((Object) "自然结束录制异常");
                        } finally {
                            if (mmr != null) {
                                try {
                                    // release is declared to throw IOException here; a failure
                                    // while freeing the retriever is ignored so it cannot replace
                                    // the result already sent.
                                    mmr.release();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                    }
                });
                chattingRecorder.setVolumeChangeListener(new ChattingRecorder.OnVolumeChangeListener() {
                    @Override
                    public void onVolumeChange(double volume) {
                        System.out.println("-------->监听到的音量是: " + volume);
                        Map<String, Object> map = new ArrayMap<>();
                        map.put("averagePower",volume);
                        // Each sample is another succeed call on the stored context, so the
                        // JavaScript side receives repeated averagePower results, roughly every
                        // 100 ms while the level is above the reference.
                        startRecordCallback.succeed((Object) map);
                    }
                });
                // If the recorder fails to prepare or start, startRecording returns quietly and
                // nothing is sent back to context.
                chattingRecorder.startRecording(duration);
            }

            @Override
            public void onPermissionsDenied(String deniedPermission) {

                System.out.println("------>拒绝了权限");
                Log.v(TAG, "AudioRecordBridge,用户拒绝了权限");
                Map<String, Object> map = new ArrayMap<>();
                map.put("msg", "AudioRecordBridge,用户拒绝了权限");
                // Only the first denied permission name reaches this callback; the reply uses the
                // no-permission status with a message map.
                context.complete(Status.NO_PERMISSION, map);
            }
        }, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    @JSBridgeMethod
    public void startVoice(JSONObject object, final JSInvokeContext context) {
        // Only prints a marker and never completes the context.
        System.out.println("-------->startVoice");
    }

    @JSBridgeMethod
    public void stopRecord(JSONObject object, final JSInvokeContext context) throws IOException {
        //如果正在录音，则停止
        if(chattingRecorder != null){
            //关闭计时和音量回调
            chattingRecorder.stopRecording();
            chattingRecorder.releaseRecorder();
            chattingRecorder.stopSampling();

            chattingRecorder = null;
        }else{
            // With no active recorder, including after an earlier stop or a natural end, the call
            // fails and pathName is not read.
            context.fail((Object) "结束录制");
            return;
        }
        MediaMetadataRetriever mmr = null;

        try {
            // Reads the finished file, so the recorder must already be stopped and released above;
            // an unreadable file or a missing duration ends in the catch with a failure.
            mmr = new MediaMetadataRetriever();
            mmr.setDataSource(pathName);
            //获取录音时长
            long time = Long.parseLong(mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
            final Map<String,Object> map = new ArrayMap<>();
            String apFilePath = WMAppPathConverter.getInstance().toApFilePath(pathName);
            if(!TextUtils.isEmpty(apFilePath)){
                map.put("apFilePath",apFilePath);
                map.put("duration", "" + time);
                context.succeed((Object) map);
            }else{
                context.fail((Object) "获取音频相对路径失败");
            }
        } catch (Exception e) {
            e.printStackTrace();
            context.fail((Object) "录音失败");
        } finally {
            if (mmr != null) {
                // Unlike in the listener, an IOException from release here propagates out of
                // stopRecord, which is why the method declares it.
                mmr.release();
            }
        }

    }

    /**
     * android 6.0权限申请
     *
     * @param activity
     * @param permissionCallback
     * @param permissions
     */
    private void requestPermission(Activity activity, PermissionCallback permissionCallback, String... permissions) {
        int version = Build.VERSION.SDK_INT;
        // Runtime permissions exist from API 23; below that, every permission counts as granted
        // and the callback runs synchronously.
        if (version >= 23) {
            List<String> deniedPermissions = new ArrayList<>();
            for (String per : permissions) {
                int result = ContextCompat.checkSelfPermission(activity, per);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    // Only permissions not yet granted are requested, so a user who granted
                    // recording earlier is asked only for the rest.
                    deniedPermissions.add(per);
                }
            }
            if (deniedPermissions.size() == 0) {
                if (permissionCallback != null)
                    permissionCallback.onPermissionsGranted();
            } else {
                try {
                    // The result does not come back here; the code listens for a local broadcast
                    // with action actionRequestPermissionsResult and registers a new PerReceiver
                    // for each request. If requesting or registering throws, the error is only
                    // logged and neither callback runs, so the JavaScript call gets no reply.
                    ActivityCompat.requestPermissions(activity, deniedPermissions.toArray(new String[deniedPermissions.size()]), REQUEST_MEDIA_PERMISSION_CODE);
                    IntentFilter filter = new IntentFilter("actionRequestPermissionsResult");
                    LocalBroadcastManager.getInstance(activity).registerReceiver(new PerReceiver(permissionCallback), filter);
                } catch (Throwable t) {
                    Log.e("Bridge", Log.getStackTraceString(t));
                }
            }
        } else {
            if (permissionCallback != null)
                permissionCallback.onPermissionsGranted();
        }
    }

    /**
     * For each request that resolves, one of the two methods is called; the denied variant carries
     * the first permission found not granted.
     */
    public interface PermissionCallback {
        void onPermissionsGranted();

        void onPermissionsDenied(String deniedPermission);
    }

    /**
     * One-shot receiver. It unregisters itself after the first broadcast it sees whose request
     * code is REQUEST_MEDIA_PERMISSION_CODE.
     */
    public static class PerReceiver extends BroadcastReceiver {

        public PermissionCallback callback;

        public PerReceiver(PermissionCallback running) {
            callback = running;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // Broadcasts without a request code read as 0 and are ignored, which keeps the
                // receiver registered until a result for code 25 arrives.
                int requestCode = intent.getIntExtra("requestCode", 0);
                if (requestCode == REQUEST_MEDIA_PERMISSION_CODE) {
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    boolean granted = true;
                    // A null grantResults skips the loop and is treated as granted; otherwise the
                    // scan stops at the first refusal, e.g. results {granted, denied, granted}
                    // report the second permission name.
                    for (int i = 0; grantResults != null && i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            callback.onPermissionsDenied(permissions[i]);
                            break;
                        }
                    }
                    if (granted) {
                        callback.onPermissionsGranted();
                    }
                    // An exception thrown before this line is only logged and leaves the receiver
                    // registered.
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            } catch (Throwable t) {
                Log.e("Bridge", Log.getStackTraceString(t));
            }
        }
    }
}
