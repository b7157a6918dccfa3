/*
 * Exposes voice playback to page script. playVoice records the call's context and host activity,
 * asks for external-storage permissions, and hands the rest to PlayVoicePermissionCallback, which
 * picks or creates a ChattingPlayer per instance id in sources and sets chattingPlayer to it.
 * pauseVoice and stopVoice then act on whichever player was chosen last. The bridge is also every
 * player's IPlayerListener, so onPlay answers the most recent playVoice context with the duration.
 * Hiding the page or destroying the bridge releases the players in sources.
 */
package com.taobao.android.miniaudio.audioplayer;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSBridge;
import com.taobao.windmill.module.base.JSBridgeMethod;
import com.taobao.windmill.module.base.JSInvokeContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudioPlayerBridge extends JSBridge implements IPlayerListener {
    public static final String TAG = "AudioPlayerBridge";
    public static final int REQUEST_AUDIO_PLAYER_PERMISSION_CODE = 34;

    /**
     * Context of the latest playVoice call; onPlay answers through it, so every player's duration
     * report goes to whichever call came last.
     */
    public JSInvokeContext context;
    public Context activity;
    /**
     * Resolved file path for the current playVoice call, written by PlayVoicePermissionCallback
     * and read when its playback task is built.
     */
    public String mPathName;
    public BroadcastReceiver receiver;

    /**
     * Player picked by the latest playVoice; pauseVoice and stopVoice act only on it.
     */
    public ChattingPlayer chattingPlayer;
    /**
     * Players keyed by instance id as a decimal string, for example "1"; entries are never removed
     * here, so a player stays mapped after release and is reused for its id.
     */
    public Map<String,ChattingPlayer> sources = new HashMap<>();
    @Override
    public void onPlay(int duration) {
        if (context == null) return;

        Map<String, Object> result = new ArrayMap<>();
        result.put("duration", duration);
        context.succeed((Object) result);
    }

    @Override
    public void onDestroy() {
        // ChattingPlayer.release only tears down a player that is currently playing; paused or
        // stopped ones keep their state.
        for (String key : sources.keySet()) {
            ChattingPlayer temp = sources.get(key);
            if (temp != null) {
                temp.release();
            }
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onPageHide() {
        super.onPageHide();

        // Runs the same per-player release as onDestroy once the superclass has handled the hide.
        for (String key : sources.keySet()) {
            ChattingPlayer temp = sources.get(key);
            if (temp != null) {
                temp.release();
            }
        }
    }
    @Override
    public void onPrepared() {

    }


    private void requestPermission(final Activity activity,
                                   final AudioPlayerBridge.PermissionCallback permissionCallback,
                                   String... permissionsToCheck) {
        // Runtime permissions exist only from API 23 (M); below that the callback is told at once
        // that they are granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permission = new ArrayList<>();
            // Keeps only the permissions not yet granted, so a request where all are granted skips
            // the system dialog.
            for (String key : permissionsToCheck) {
                if (ContextCompat.checkSelfPermission(activity, key) != PackageManager.PERMISSION_GRANTED) {
                    permission.add(key);
                }
            }
            if (permission.size() == 0) {
                if (permissionCallback != null) {
                    permissionCallback.onPermissionsGranted();
                }
            } else {
                try {
                    // The result arrives asynchronously: a PerReceiver listening for the local
                    // broadcast action below picks it up and calls the callback. If either step
                    // throws, the error is only logged and the callback never hears back.
                    ActivityCompat.requestPermissions(activity, permission.toArray(new String[permission.size()]), REQUEST_AUDIO_PLAYER_PERMISSION_CODE);
                    LocalBroadcastManager.getInstance(activity).registerReceiver(new AudioPlayerBridge.PerReceiver(permissionCallback), new IntentFilter("actionRequestPermissionsResult"));
                } catch (Throwable e) {
                    Log.e("Bridge", Log.getStackTraceString(e));
                }
            }
        } else {
            if (permissionCallback != null) {
                permissionCallback.onPermissionsGranted();
            }
        }
    }

    /**
     * 回调每个权限对应的执行代码
     */
    public interface PermissionCallback {
        void onPermissionsGranted(); //请求权限成功

        void onPermissionsDenied(String permission); //用户拒绝的权限
    }

    /**
     * One-shot: it unregisters itself after the first broadcast it gets with its request code.
     */
    public static class PerReceiver extends BroadcastReceiver {
        public PermissionCallback callback;

        public PerReceiver(PermissionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                boolean success = true;
                // Broadcasts for other request codes are ignored and leave the receiver
                // registered.
                if (intent.getIntExtra("requestCode", 0) == REQUEST_AUDIO_PLAYER_PERMISSION_CODE) {
                    int[] grantResults = intent.getIntArrayExtra("grantResults");
                    String[] permissions = intent.getStringArrayExtra("permissions");
                    // Reads grantResults and permissions as parallel arrays, stops at the first
                    // refused permission and reports only that one; a missing grantResults array
                    // counts as all granted.
                    for (int i = 0; grantResults != null && i < grantResults.length; i++) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            success = false;
                            callback.onPermissionsDenied(permissions[i]);
                            break;
                        }
                    }
                    if (success) {
                        callback.onPermissionsGranted();
                    }
                    LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                }
            } catch (Throwable e) {
                Log.e("Bridge", Log.getStackTraceString(e));
            }
        }
    }


    @JSBridgeMethod
    public void playVoice(final JSONObject object, final JSInvokeContext context) {
        Log.v(TAG, "AudioPlayerBridge playVoice");
        this.context = context;
        // The invoke context's Context is cast to Activity, which requestPermission needs for the
        // system dialog.
        this.activity = (Activity) context.getContext();

        // Playback continues in PlayVoicePermissionCallback once permission is granted, possibly
        // only after the user answers the dialog.
        requestPermission((Activity) activity, new PlayVoicePermissionCallback(this,object,context) , Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);


    }
    @JSBridgeMethod
    public void pauseVoice(final JSONObject object, final JSInvokeContext context) {
        Log.v(TAG, "AudioPlayerBridge pauseVoice");
        // Without a chosen player the call returns with no answer to the script; otherwise it
        // answers with an empty map.
        if (chattingPlayer != null) {
            chattingPlayer.pause();
            Map<String, Object> result = new ArrayMap<>();
            context.succeed((Object) result);
        }
    }
    @JSBridgeMethod
    public void stopVoice(final JSONObject object, final JSInvokeContext context) {
        Log.v(TAG, "AudioPlayerBridge stoe");
        // stop releases the MediaPlayer, so a later playVoice on this instance prepares the file
        // again instead of resuming.
        if (chattingPlayer != null) {
            chattingPlayer.stop();
            Map<String, Object> result = new ArrayMap<>();
            context.succeed((Object) result);
        }
    }
}
