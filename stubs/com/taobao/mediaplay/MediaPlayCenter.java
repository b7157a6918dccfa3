// Stand-in for the media player SDK (com.taobao.mediaplay, not served by any registry): the player and its view. This player plays nothing: it keeps what it is told
// (the source, settings, start and pause) and tells its listener of starts, pauses, seeks and closing; no frame,
// sound, progress or completion comes from it. Its view is an empty frame that shows the cover image, if one is set.
package com.taobao.mediaplay;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taobao.mediaplay.player.IMediaPlayLifecycleListener;
import com.taobao.mediaplay.player.MediaAspectRatio;

public class MediaPlayCenter {
    private final Context context;
    private FrameLayout view;
    private ImageView cover;
    private IMediaPlayLifecycleListener listener;
    private final SparseArray<Long> properties = new SparseArray<>();
    private String mediaUrl;
    private MediaType mediaType = MediaType.VIDEO;
    private String mediaSource;
    private String mediaSourceType;
    private String businessId;
    private String configGroup;
    private String bizCode;
    private String accountId;
    private String userId;
    private int playerType;
    private int scenarioType;
    private boolean useArtp;
    private boolean transH265;
    private boolean needPlayControlView = true;
    private boolean needScreenButton = true;
    private boolean playingIconHidden;
    private boolean thumbnailPlayButtonHidden;
    private boolean controllerShown;
    private boolean lowDeviceFirstRender;
    private boolean touchBlocked;
    private boolean mute;
    private MediaAspectRatio aspectRatio = MediaAspectRatio.DW_FIT_CENTER;
    private boolean playing;
    private int position;

    public MediaPlayCenter(Context context) {
        this.context = context;
    }

    /** Makes the player's view. */
    public void setup() {
        if (view == null) {
            view = new FrameLayout(context);
        }
    }

    public View getView() {
        return view;
    }

    public void setMediaLifecycleListener(IMediaPlayLifecycleListener listener) {
        this.listener = listener;
    }

    public void start() {
        playing = true;
        if (listener != null) {
            listener.onMediaStart();
        }
    }

    public void pause() {
        if (playing) {
            playing = false;
            if (listener != null) {
                listener.onMediaPause(false);
            }
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void seekTo(int position) {
        this.position = Math.max(0, position);
        if (listener != null) {
            listener.onMediaSeekTo(this.position);
        }
    }

    /**
     * In this stub the position moves only through seekTo (and back to 0 on release), and
     * isPlaying only echoes start and pause; a real player's position advances while it plays.
     */
    public int getCurrentPosition() {
        return position;
    }

    public void release() {
        boolean wasOpen = playing || mediaUrl != null;
        playing = false;
        position = 0;
        if (wasOpen && listener != null) {
            listener.onMediaClose();
        }
    }

    public void destroy() {
        release();
        listener = null;
        view = null;
        cover = null;
    }

    /** Nothing is decoded, so the picture has no size. */
    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public void setMediaUrl(String url) {
        mediaUrl = url;
    }

    public String getMediaPlayUrl() {
        return mediaUrl;
    }

    public void setMediaType(MediaType type) {
        mediaType = type;
    }

    public void setMediaSource(String source) {
        mediaSource = source;
    }

    public void setMediaSourceType(String type) {
        mediaSourceType = type;
    }

    public void setBusinessId(String id) {
        businessId = id;
    }

    public void setConfigGroup(String group) {
        configGroup = group;
    }

    public void setBizCode(String code) {
        bizCode = code;
    }

    public void setAccountId(String id) {
        accountId = id;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setPlayerType(int type) {
        playerType = type;
    }

    public void setScenarioType(int type) {
        scenarioType = type;
    }

    public void setPropertyLong(int key, long value) {
        properties.put(key, value);
    }

    public void setUseArtp(boolean use) {
        useArtp = use;
    }

    public void setTransH265(boolean trans) {
        transH265 = trans;
    }

    public void setNeedPlayControlView(boolean need) {
        needPlayControlView = need;
    }

    public void setNeedScreenButton(boolean need) {
        needScreenButton = need;
    }

    public void hiddenPlayingIcon(boolean hidden) {
        playingIconHidden = hidden;
    }

    public void hiddenThumbnailPlayBtn(boolean hidden) {
        thumbnailPlayButtonHidden = hidden;
    }

    public void showController() {
        controllerShown = true;
    }

    public void hideController() {
        controllerShown = false;
    }

    public void setLowDeviceFirstRender(boolean enabled) {
        lowDeviceFirstRender = enabled;
    }

    public void blockTouchEvent(boolean block) {
        touchBlocked = block;
    }

    public void mute(boolean mute) {
        this.mute = mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void setMediaAspectRatio(MediaAspectRatio ratio) {
        aspectRatio = ratio;
    }

    /** Shows the drawable as the cover of the player's view (force: even if one is shown already). */
    public void setCoverImg(Drawable drawable, boolean force) {
        setup();
        if (cover == null) {
            cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.addView(cover, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        } else if (!force && cover.getDrawable() != null) {
            return;
        }
        cover.setImageDrawable(drawable);
    }
}
