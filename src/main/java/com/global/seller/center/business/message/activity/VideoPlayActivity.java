/*
 * Plays a video given by a path or an id in a VideoPlayerFragment driven by a
 * VideoPlayerPresenter, with this activity acting as the fragment's tracer for analytics. A share
 * service, if the locator provides one, is created after the fragment and receives the activity's
 * results. It is released in onDestroy, always under the VideoPlayActivity key.
 */
package com.global.seller.center.business.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.global.seller.center.business.message.ImChatConstants;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.zalnotra.msg.ui.util.UTtracer;
import com.zalnotra.msg.ui.video.VideoPlayerFragment;
import com.zalnotra.msg.ui.video.VideoPlayerPresenter;
import com.shop.sellercenter.R;

import java.util.Map;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

public class VideoPlayActivity extends AbsBaseActivity implements UTtracer {

    public static final String KEY_VIDEO_ID = "key_video_id";
    public static final String KEY_VIDEO_PATH = "key_video_path";
    // 是否启用视频缓存
    public static final String KEY_CACHE_ENABLED = "key_cache_enabled";

    @Nullable
    public VideoPlayerFragment videoPlayerFragment;
    @Nullable
    public IShareService shareService;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String mediaPath = null;
        String mediaId = null;
        // Caching defaults to on. When the extra exists it is read as a string and parsed, so only
        // true in any case keeps it on; a value stored as a non-string reads as null and turns
        // caching off.
        boolean cacheEnabled = true;
        if (intent != null) {
            mediaPath = intent.getStringExtra(KEY_VIDEO_PATH);
            mediaId = intent.getStringExtra(KEY_VIDEO_ID);
            if (intent.hasExtra(KEY_CACHE_ENABLED)) {
                cacheEnabled = Boolean.parseBoolean(intent.getStringExtra(KEY_CACHE_ENABLED));
            }
        }
        // With neither a path nor an id there is nothing to play, so the activity finishes before
        // inflating its layout and the fragment stays null.
        if (TextUtils.isEmpty(mediaPath) && TextUtils.isEmpty(mediaId)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_video_play);

        videoPlayerFragment = new VideoPlayerFragment();
        videoPlayerFragment.setTracer(this);
        VideoPlayerPresenter videoPlayerPresenter =
                new VideoPlayerPresenter(videoPlayerFragment, mediaId, mediaPath, cacheEnabled);
        videoPlayerFragment.setPresenter(videoPlayerPresenter);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, videoPlayerFragment).commit();
        shareService = ServiceLocator.getInstance().getService(IShareService.class);
        if (shareService != null) {
            shareService.onCreate(this, "VideoPlayActivity", null);
        }
    }

    @Override
    public void onDestroy() {
        if (shareService != null) {
            // Released before super.onDestroy, mirroring its creation after super.onCreate.
            shareService.onDestory("VideoPlayActivity");
        }
        super.onDestroy();
    }

    @Override
    public String getPageName() {
        return "Page_videoplay";
    }

    @Override
    public void onBackPressed() {
        // The fragment gets the back press first. If it reports the press as handled, the activity
        // stays open.
        if (videoPlayerFragment != null && videoPlayerFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (shareService != null) {
            shareService.onActivityResult("VideoPlayActivity", requestCode, resultCode, data);
        }
    }

    @Override
    public Map<String, String> getOutParam() {
        return null;
    }

    @Override
    public void commitClickEvent(String controlName, String controlType,
                                 @Nullable Map<String, String> kvs) {
        // Click events go straight to the analytics tracker; getOutParam adds no extra parameters.
        AnalyticsTracker.sendEventWithProperties(controlName, controlType, kvs);
    }

    @Override
    public String getSpmABValue() {
        // Built from ImChatConstants.basePackage, so it shares that prefix, which is only known at
        // run time.
        return ImChatConstants.basePackage + ".single_chat_video_play";
    }

    @Override
    public String getUTPageName() {
        return getPageName();
    }
}
