/*
 * Shows one seller's current livestream as a muted 100x100 dp player in a small window, and hides
 * it again. fetchLivestreamInfoAndShow requests the live list and keeps the first entry, then
 * resets the close flags and restarts the window through closeVideo and playSmallVideo.
 * playSmallVideo shows the window only when hasLivestream passes and no close flag blocks it, and
 * it schedules an automatic close five minutes later. onPause and onResume close and reopen the
 * window through the same two methods. A static chat-message list is stored alongside, shared by
 * every instance.
 */
package com.global.seller.center.livestream;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.taobao.mediaplay.MediaPlayCenter;
import com.taobao.mediaplay.MediaType;
import com.taobao.taolive.sdk.model.message.ChatMessage;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.log.AppLogger;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LivestreamManager {
    /**
     * Static, so every instance and any caller of the static accessors share one list; it holds
     * whatever was last passed to setTempChatMessages until it is cleared to null.
     */
    private static List<ChatMessage> sTempChatMessages;

    /**
     * VideoContainer 管理直播小窗口
     */
    private ViewGroup mVideoContainer;
    private MediaPlayCenter mMediaPlayCenter;
    private LivestreamInfo.Model mLivestreamInfo;
    private Context mContext;
    private RelativeLayout mLivestreamView;

    /**
     * True between a playSmallVideo that built the player and the next closeVideo; it keeps a
     * second player from being added to the container.
     */
    private boolean mSmallVideoPlaying = false;
    /**
     * The three close markers below each block playSmallVideo. A successful fetch resets the first
     * two, but the stored uuid stays set until the user closes again, so it keeps blocking a room
     * with the same uuid.
     */
    private boolean mVideoClosedByUser = false;
    private boolean mVideoClosedTimeout = false;
    private String mVideoUuidClosedByUser;

    private static final String TAG = "LivestreamManager";
    private static final int CLOSE_VIDEO = 1;
    /**
     * Runs the five-minute automatic close. The timeout flag set after closeVideo keeps onResume
     * from reopening the window until the next successful fetch clears it.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CLOSE_VIDEO:
                    AppLogger.debug(TAG, "handleMessage: CLOSE_VIDEO");
                    closeVideo();
                    mVideoClosedTimeout = true;
                    break;
            }
        }
    };

    public LivestreamManager(Context context, ViewGroup videoContainer) {
        mContext = context;
        mVideoContainer = videoContainer;
    }

    public static void clearTempChatMessages() {
        LivestreamManager.sTempChatMessages = null;
    }

    public static List<ChatMessage> getTempChatMessages() {
        return LivestreamManager.sTempChatMessages;
    }

    /**
     * Uses a guard, and not the caller, to decide whether the window may show, so callers such as
     * onResume may call it at any time. Example: after the user closes room X, a fetch that again
     * returns X leaves selfClosed true and nothing is shown, but a room with another uuid is
     * shown.
     */
    private void playSmallVideo() {
        AppLogger.debug(TAG, "playSmallVideo(), videoUrl = " + getLivestreamUrl());
        boolean selfClosed = getUuid().equals(mVideoUuidClosedByUser);
        if (hasLivestream() && !mSmallVideoPlaying && !mVideoClosedByUser && !mVideoClosedTimeout && !selfClosed) {
            // Only schedules when none is pending, so pause/resume cycles do not restart the five
            // minutes; only the fetch callback clears a pending close.
            if (!mHandler.hasMessages(CLOSE_VIDEO)) {
                AppLogger.debug(TAG, "send CLOSE_VIDEO msg");
                // 5 分钟后自动关闭小窗
                mHandler.sendEmptyMessageDelayed(CLOSE_VIDEO, 5 * 60 * 1000);
            }

            // The container's parent must be a RelativeLayout; that parent is the window made
            // visible here and hidden in closeVideo.
            mLivestreamView = (RelativeLayout) mVideoContainer.getParent();
            mLivestreamView.setVisibility(View.VISIBLE);
            mMediaPlayCenter = new MediaPlayCenter(mContext);
            // Configures and starts the player before its view is added to the container.
            setupMediaPlayerAndStart();
            mVideoContainer.addView(mMediaPlayCenter.getView(), new ViewGroup.LayoutParams(DisplayUtils.dpToPx(100), DisplayUtils.dpToPx(100)));
            // Tags the container with the current model serialized by fastjson, so code holding
            // the container can read which room it shows.
            mVideoContainer.setTag(JSON.toJSONString(mLivestreamInfo));
            mSmallVideoPlaying = true;
        }
    }

    public static void setTempChatMessages(List<ChatMessage> sTempChatMessages) {
        LivestreamManager.sTempChatMessages = sTempChatMessages;
    }

    /**
     * Every player setting is applied between release and setup, then start runs last. It returns
     * without doing anything when there is no URL, no player or no live room.
     */
    private void setupMediaPlayerAndStart() {
        String videoUrl = getLivestreamUrl();
        if (TextUtils.isEmpty(videoUrl) || mMediaPlayCenter == null || !hasLivestream()) {
            return;
        }
        mMediaPlayCenter.release();
        mMediaPlayCenter.setMediaUrl(videoUrl);
        mMediaPlayCenter.mute(true);
        mMediaPlayCenter.setMediaType(MediaType.LIVE);
        mMediaPlayCenter.setConfigGroup("DW");
        // 设置是否需要带播放控制器，比如全屏按钮、播放暂停按钮等。
        mMediaPlayCenter.setNeedPlayControlView(false);
        // 设置是否需要全屏按钮。
        mMediaPlayCenter.setNeedScreenButton(false);
        // 隐藏控制bar，此控制bar包括全屏按钮、播放暂停按钮、控制进度等。
        mMediaPlayCenter.hideController();
        // 是否隐藏最中间正在播放的小图标。
        mMediaPlayCenter.hiddenPlayingIcon(true);
        // 是否隐藏视频封面中间的小按钮。
        mMediaPlayCenter.hiddenThumbnailPlayBtn(true);
        // 设置资源的来源。
        mMediaPlayCenter.setMediaSource("TBLive");
        // 播放内核的类型
        mMediaPlayCenter.setPlayerType(3);
        /**
         * 设置mediaplaycenter使用的业务id。
         * */
        mMediaPlayCenter.setBusinessId("Video");
        mMediaPlayCenter.setScenarioType(0);
        mMediaPlayCenter.setUseArtp(true);
        // The scenario type depends on the URL format: a URL containing ".flv" gets 0 and any
        // other URL, for example an .m3u8 one, gets 2.
        if (videoUrl.contains(".flv")) {
            mMediaPlayCenter.setScenarioType(0);
        } else {
            mMediaPlayCenter.setScenarioType(2);
        }
        // 所有设置完成后再调用 setup。
        mMediaPlayCenter.setup();
        mMediaPlayCenter.start();
    }

    /**
     * Can be called repeatedly, because each step is null-checked. It tears down the player and
     * the window but leaves the close flags and any pending timed close untouched.
     */
    public void closeVideo() {
        if (mMediaPlayCenter != null) {
            mMediaPlayCenter.release();
            mMediaPlayCenter.destroy();
            mMediaPlayCenter = null;
        }
        if (mLivestreamView != null) {
            mLivestreamView.setVisibility(View.GONE);
        }
        if (mVideoContainer != null) {
            mVideoContainer.removeAllViews();
        }
        // Clearing this lets the next playSmallVideo build a new player.
        mSmallVideoPlaying = false;
    }

    /**
     * Records the uuid before closing so the same room stays hidden after later fetches; getUuid
     * returns "" when no info is loaded.
     */
    public void closeVideoByUser() {
        mVideoClosedByUser = true;
        mVideoUuidClosedByUser = getUuid();
        closeVideo();
    }

    /**
     * Returns without any request when no seller id is available. The request asks for page 1 with
     * a page size of 1, so at most one room comes back.
     */
    public void fetchLivestreamInfoAndShow() {
        JSONObject params = new JSONObject();
        try {
            String sellerId = LoginModule.getInstance().getRealSellerId();
            if (TextUtils.isEmpty(sellerId)) {
                return;
            }

            params.put("sellerId", Long.parseLong(sellerId));
            params.put("currentPage", 1);
            params.put("pageSize", 1);
            params.put("roomStatus", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLogger.debug(TAG, "fetchLivestreamInfoAndShow(), params = " + params.toString());

        NetUtil.postRequestWithListener("mtop.lazada.lsms.livestream.getlivelist", "1.0", params.toString(), new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                AppLogger.debug(TAG, "onResponseSuccess, retCode=" + retCode + ", retMsg=" + retMsg + ", dataJson=" + dataJson.toString());
                LivestreamInfo livestreamInfo = JSON.parseObject(dataJson.toString(), LivestreamInfo.class);
                // Keeps only the first model; a missing body, a null model or an empty model array
                // leaves the info null, and hasLivestream then fails.
                mLivestreamInfo = livestreamInfo != null && livestreamInfo.model != null && livestreamInfo.model.length > 0 ? livestreamInfo.model[0] : null;

                // New data lifts the user and timeout blocks and cancels any pending timed close,
                // so the restarted window gets a fresh five minutes; the uuid block stays set.
                mVideoClosedByUser = false;
                mVideoClosedTimeout = false;
                mHandler.removeMessages(CLOSE_VIDEO);
                // Closes first because playSmallVideo does nothing while mSmallVideoPlaying is
                // true; this restart shows the new room's URL.
                closeVideo();
                playSmallVideo();
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                AppLogger.debug(TAG, "retCode=" + retCode + ", retMsg=" + retMsg + ", dataJson=" + dataJson.toString());
            }
        });
    }

    public LivestreamInfo.Model getLivestreamInfo() {
        return mLivestreamInfo;
    }

    /**
     * Reads the status of the first stream entry only, and returns "" when there is no info or no
     * stream entries; getLivestreamUrl below follows the same rule.
     */
    public String getLivestreamState() {
        if (mLivestreamInfo != null && mLivestreamInfo.streamInfoList != null && mLivestreamInfo.streamInfoList.length > 0) {
            return mLivestreamInfo.streamInfoList[0].status;
        }

        return "";
    }

    public String getLivestreamUrl() {
        if (mLivestreamInfo != null && mLivestreamInfo.streamInfoList != null && mLivestreamInfo.streamInfoList.length > 0) {
            return mLivestreamInfo.streamInfoList[0].liveUrl;
        }

        return "";
    }

    public String getRoomState() {
        return mLivestreamInfo != null ? mLivestreamInfo.roomStatus : "";
    }

    public String getUuid() {
        return mLivestreamInfo != null ? mLivestreamInfo.uuid : "";
    }

    /**
     * All four must hold: info loaded, a non-empty first-stream URL, and both the first stream's
     * status and the room status equal "Online". Any other value, including "", counts as not
     * live.
     */
    public boolean hasLivestream() {
        return mLivestreamInfo != null
                && !TextUtils.isEmpty(getLivestreamUrl())
                && "Online".equals(getLivestreamState())
                && "Online".equals(getRoomState());
    }

    public boolean isSmallVideoPlaying() {
        return mSmallVideoPlaying;
    }

    /**
     * Makes hasLivestream false from now on, so later playSmallVideo calls show nothing. It does
     * not close a window that is already showing.
     */
    public void markLivestreamFinished() {
        if (mLivestreamInfo != null) {
            mLivestreamInfo.roomStatus = "End";
        }
    }

    /**
     * Cancels the timed close so it cannot run after teardown. It releases and destroys the player
     * but leaves the reference and the window as they are.
     */
    public void onDestroy() {
        mHandler.removeMessages(CLOSE_VIDEO);
        if (mMediaPlayCenter != null) {
            mMediaPlayCenter.release();
            mMediaPlayCenter.destroy();
        }
    }

    /**
     * This releases the player and closes the window, so onResume can create a new player.
     */
    public void onPause() {
        closeVideo();
    }

    /**
     * Reopens the window closed by onPause, subject to the same guards, so a timed-out or
     * user-closed window stays hidden.
     */
    public void onResume() {
        playSmallVideo();
    }

    /**
     * Returns a fixed JSON text shaped like the response parsed into LivestreamInfo: a model array
     * with room fields, a uuid and a streamInfoList entry that has liveUrl and status.
     */
    public static String getLivestreamMockData() {
        return "{\n" +
                "\t\t\"model\": [{\n" +
                "\t\t\t\"bizCode\": \"SELLER_ID_CB\",\n" +
                "\t\t\t\"channelId\": 0,\n" +
                "\t\t\t\"coverUrlMap\": {\n" +
                "\t\t\t\t\"RATIO_5_8\": \"https://img.livestream.example/other/common/4360600eb077483691d94b7ee091187a.jpeg\",\n" +
                "\t\t\t\t\"RATIO_1_1\": \"https://img.livestream.example/other/common/4360600eb077483691d94b7ee091187a.jpeg\",\n" +
                "\t\t\t\t\"RATIO_16_9\": \"https://img.livestream.example/other/common/4360600eb077483691d94b7ee091187a.jpeg\"\n" +
                "\t\t\t},\n" +
                "\t\t\t\"endTime\": \"2020-09-30 10:18:53\",\n" +
                "\t\t\t\"features\": {\n" +
                "\t\t\t\t\"app\": \"push.livestream.example\",\n" +
                "\t\t\t\t\"node\": \"203.0.113.10\",\n" +
                "\t\t\t\t\"keepAlive\": \"false\",\n" +
                "\t\t\t\t\"live_checked\": \"false\",\n" +
                "\t\t\t\t\"appName\": \"peacock\",\n" +
                "\t\t\t\t\"ip\": \"203.0.113.20\"\n" +
                "\t\t\t},\n" +
                "\t\t\t\"gmtCreateTime\": \"2020-08-31 09:08:52\",\n" +
                "\t\t\t\"gmtModifyTime\": \"2020-08-31 13:11:51\",\n" +
                "\t\t\t\"haedPic\": \"https://img.livestream.example/other/common/2fb0ddb96d574123b0053599106f5405.jpeg\",\n" +
                "\t\t\t\"intro\": \"\",\n" +
                "\t\t\t\"keepAlive\": false,\n" +
                "\t\t\t\"liveId\": 101598843332770,\n" +
                "\t\t\t\"location\": \"\",\n" +
                "\t\t\t\"onlineCount\": 289,\n" +
                "\t\t\t\"praiseCount\": 169,\n" +
                "\t\t\t\"replayUrl\": \"https://replay.livestream.example/peacock/b4597816-89b6-4d21-b25e-3380af7a6f2b.m3u8\",\n" +
                "\t\t\t\"roomStatus\": \"Online\",\n" +
                "\t\t\t\"roomType\": 0,\n" +
                "\t\t\t\"rotation\": \"Portrait\",\n" +
                "\t\t\t\"startTime\": \"2020-08-31 13:55:34\",\n" +
                "\t\t\t\"streamInfoList\": [{\n" +
                "\t\t\t\t\"extendProps\": {},\n" +
                "\t\t\t\t\"inputCodeLevel\": 3,\n" +
                "\t\t\t\t\"inputStreamUrl\": \"rtmp://push.livestream.example/peacock/b4597816-89b6-4d21-b25e-3380af7a6f2b?auth_key=AUTH_KEY_PLACEHOLDER\",\n" +
                "\t\t\t\t\"liveUUID\": \"b4597816-89b6-4d21-b25e-3380af7a6f2b\",\n" +
                "\t\t\t\t\"liveUrl\": \"https://pull.livestream.example/peacock/b4597816-89b6-4d21-b25e-3380af7a6f2b.flv?auth_key=AUTH_KEY_PLACEHOLDER\",\n" +
                "\t\t\t\t\"liveUrlHls\": \"https://pull.livestream.example/peacock/b4597816-89b6-4d21-b25e-3380af7a6f2b.m3u8?auth_key=AUTH_KEY_PLACEHOLDER\",\n" +
                "\t\t\t\t\"liveUrlList\": [{\n" +
                "\t\t\t\t\t\"codeLevel\": -1,\n" +
                "\t\t\t\t\t\"flvUrl\": \"http://pull.livestream.example/peacock/b4597816-89b6-4d21-b25e-3380af7a6f2b_liveng-270p.flv?auth_key=AUTH_KEY_PLACEHOLDER\",\n" +
                "\t\t\t\t\t\"hlsUrl\": \"http://pull.livestream.example/peacock/b4597816-89b6-4d21-b25e-3380af7a6f2b_liveng-270p.m3u8?auth_key=AUTH_KEY_PLACEHOLDER\",\n" +
                "\t\t\t\t\t\"name\": \"流畅\"\n" +
                "\t\t\t\t}, {\n" +
                "\t\t\t\t\t\"codeLevel\": 1,\n" +
                "\t\t\t\t\t\"flvUrl\": \"http://pull.livestream.example/peacock/b4597816-89b6-4d21-b25e-3380af7a6f2b_liveng-360p.flv?auth_key=AUTH_KEY_PLACEHOLDER\",\n" +
                "\t\t\t\t\t\"hlsUrl\": \"http://pull.livestream.example/peacock/b4597816-89b6-4d21-b25e-3380af7a6f2b_liveng-360p.m3u8?auth_key=AUTH_KEY_PLACEHOLDER\",\n" +
                "\t\t\t\t\t\"name\": \"标清\"\n" +
                "\t\t\t\t}, {\n" +
                "\t\t\t\t\t\"codeLevel\": 2,\n" +
                "\t\t\t\t\t\"flvUrl\": \"http://pull.livestream.example/peacock/b4597816-89b6-4d21-b25e-3380af7a6f2b_liveng-480p.flv?auth_key=AUTH_KEY_PLACEHOLDER\",\n" +
                "\t\t\t\t\t\"hlsUrl\": \"http://pull.livestream.example/peacock/b4597816-89b6-4d21-b25e-3380af7a6f2b_liveng-480p.m3u8?auth_key=AUTH_KEY_PLACEHOLDER\",\n" +
                "\t\t\t\t\t\"name\": \"高清\"\n" +
                "\t\t\t\t}, {\n" +
                "\t\t\t\t\t\"codeLevel\": 3,\n" +
                "\t\t\t\t\t\"flvUrl\": \"http://pull.livestream.example/peacock/b4597816-89b6-4d21-b25e-3380af7a6f2b_liveng-720p.flv?auth_key=AUTH_KEY_PLACEHOLDER\",\n" +
                "\t\t\t\t\t\"hlsUrl\": \"http://pull.livestream.example/peacock/b4597816-89b6-4d21-b25e-3380af7a6f2b_liveng-720p.m3u8?auth_key=AUTH_KEY_PLACEHOLDER\",\n" +
                "\t\t\t\t\t\"name\": \"超清\"\n" +
                "\t\t\t\t}],\n" +
                "\t\t\t\t\"playbackUrl\": \"http://replay.livestream.example/peacock/b4597816-89b6-4d21-b25e-3380af7a6f2b.m3u8\",\n" +
                "\t\t\t\t\"rotation\": \"Portrait\",\n" +
                "\t\t\t\t\"status\": \"Online\"\n" +
                "\t\t\t}],\n" +
                "\t\t\t\"title\": \"Tambah Cuan Di 9.9 Dengan CEM!\",\n" +
                "\t\t\t\"totalJoinCount\": 386,\n" +
                "\t\t\t\"totalViewCount\": 567,\n" +
                "\t\t\t\"userId\": 100000001,\n" +
                "\t\t\t\"userNick\": \"Sample Host\",\n" +
                "\t\t\t\"uuid\": \"b4597816-89b6-4d21-b25e-3380af7a6f2b\"\n" +
                "\t\t}]\n" +
                "\t}";
    }
}
