/*
 * Answers the playVoice call that started a player, through that call's own context, with
 * isComplete 1 and its instanceId once ChattingPlayer reports that the file has finished.
 */
package com.taobao.android.miniaudio.audioplayer;

import androidx.collection.ArrayMap;

import java.util.Map;

public class PlayCompletedListener implements ChattingPlayer.OnCompletedListener {

    public final PlayVoicePermissionCallback owner;

    public PlayCompletedListener(PlayVoicePermissionCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onCompleted() {
        Map<String, Object> result = new ArrayMap<>();
        result.put("isComplete", 1);
        result.put("instanceId", PlayVoicePermissionCallback.getInstanceId(owner));
        owner.context.succeed((Object) result);
    }
}
