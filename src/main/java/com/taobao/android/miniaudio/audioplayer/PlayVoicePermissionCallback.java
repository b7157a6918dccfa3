/*
 * Carries one playVoice call's parameters and context through the permission request, then does
 * the real work. On denial it answers NO_PERMISSION; on grant it resolves src into a file path,
 * picks the player for the call's instance id and starts playback on a new thread. The resolved
 * path and the chosen player are written into the shared bridge fields, which the playback tasks
 * read when they are built right after.
 */
package com.taobao.android.miniaudio.audioplayer;

import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import app.base.env.storage.path.TempDirs;
import app.base.web.module.file.TempFileManager;

import com.alibaba.fastjson.JSONObject;
import com.taobao.windmill.module.base.JSInvokeContext;
import com.taobao.windmill.module.base.Status;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class PlayVoicePermissionCallback implements AudioPlayerBridge.PermissionCallback {

    public final AudioPlayerBridge bridge;
    public final JSONObject params;
    public final JSInvokeContext context;
    public int instanceId;

    public PlayVoicePermissionCallback(AudioPlayerBridge bridge,JSONObject params,JSInvokeContext context){
        this.bridge = bridge;
        this.params = params;
        this.context = context;
    }

    @Override
    public void onPermissionsDenied(String permission) {
        Log.v("AudioPlayerBridge", "AudioPlayerBridge," + "用户拒绝了权限");

        Map<String, Object> result = new ArrayMap<>();
        result.put("msg", "AudioPlayerBridge," + "用户拒绝了权限");
        context.complete(Status.NO_PERMISSION, result);

    }

    @Override
    public void onPermissionsGranted() {
        Log.v("AudioPlayerBridge", "AudioPlayerBridge" + "申请了权限");
        instanceId = 0;
        String src = this.params.getString("src");
        // A "tmp/" src is first looked up through TempFileManager; if that yields nothing, every
        // "tmp/" in it is removed and the rest is appended to the temp directory, so "tmp/a.mp3"
        // under "/cache/tmp/" gives "/cache/tmp/a.mp3".
        if (src != null && src.startsWith("tmp/")) {
            bridge.mPathName = TempFileManager.getInstance().getRealPath(src);
            if (TextUtils.isEmpty(bridge.mPathName)) {
                String otherSrc = src.replace("tmp/", "");
                String tempDir = String.valueOf(TempDirs.getTempDir(bridge.activity));
                bridge.mPathName = resolveInTempDir(tempDir, otherSrc);
            }
        } else {
            bridge.mPathName = src;
        }
        // An unresolved path ends the call with a failure answer to the script.
        if (TextUtils.isEmpty(bridge.mPathName)) {
            Map<String, Object> result = new ArrayMap<>();
            result.put("msg", "AudioPlayerBridge," + "invalid src");
            context.complete(Status.FAILED, result);
            return;
        }
        if (params.containsKey("instanceId")) {
            instanceId = params.getInteger("instanceId");
        }
        // Both a missing instanceId and an explicit 0 map to player "1".
        if (instanceId == 0) {
            instanceId = 1;
        }

        // Each instance id keeps one player for the bridge's lifetime, so separate ids pause and
        // resume independently.
        if (bridge.sources.get(instanceId + "") == null) {
            bridge.chattingPlayer = new ChattingPlayer(bridge.activity,bridge);
            bridge.sources.put(instanceId + "", bridge.chattingPlayer);
        } else {
            bridge.chattingPlayer = bridge.sources.get(instanceId + "");
        }

        // Replaced on every call, so completion is reported to the most recent playVoice context
        // for this instance.
        bridge.chattingPlayer.setOnCompletedListener(new PlayCompletedListener(this));

        // A paused player on the same file resumes; anything else is prepared anew
        if (bridge.chattingPlayer.state == ChattingPlayer.STATE_PAUSED && bridge.mPathName.equals(bridge.chattingPlayer.sourcePath)) {
            new Thread(new StartPlaybackTask(this)).start();
        } else {
            new Thread(new PreparePlaybackTask(this)).start();
        }
    }

    /**
     * Accepts the joined path only when its canonical form, with ".." and links resolved, lies
     * under the canonical temp directory; the prefix ending in a separator keeps a sibling such as
     * "/cache/tmp2" from passing for "/cache/tmp". Returns the joined path, not the canonical one,
     * and returns null when it falls outside or on IOException, so a relative "../x" is rejected.
     */
    private static String resolveInTempDir(String tempDir, String relative) {
        String path = tempDir + relative;
        try {
            String base = new File(tempDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            if (target.startsWith(prefix)) {
                return path;
            }
        } catch (IOException e) {
            Log.e("AudioPlayerBridge", Log.getStackTraceString(e));
        }
        return null;
    }

    public static int getInstanceId(PlayVoicePermissionCallback callback) {
        return callback.instanceId;
    }
}
