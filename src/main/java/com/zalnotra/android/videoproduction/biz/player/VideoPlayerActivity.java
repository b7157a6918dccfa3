/*
 * Plays one video full screen and looping, muted unless the link says otherwise, with a close
 * button and a mute toggle. All inputs travel as query parameters of the intent's data URI, built
 * by start or startForResult or arriving as a navigation link. onCreate reads them, lets a nested
 * __original_url__ override them, and finishes at once if no videoId results. When source is
 * content_platform, a select button appears, the player is fed the local path instead of the id,
 * and tapping select returns id, cover and path to the caller. Lifecycle callbacks pause, resume
 * and release the player.
 */
package com.zalnotra.android.videoproduction.biz.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.zalnotra.android.feedgenerator.base.navigator.Nav;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.base.BaseVPActivity;
import com.zalnotra.android.videosdk.controller.LazPlayerController;
import com.zalnotra.android.videosdk.params.LazVideoViewParams;
import com.zalnotra.android.videosdk.widget.LazVideoView;

import app.context.split.install.compat.helper.ActivityHelper;

public class VideoPlayerActivity extends BaseVPActivity implements View.OnClickListener {
    /**
     * Source value that turns on select mode in initView.
     */
    public static final String SOURCE_CONTENT_PLATFORM = "content_platform";
    private static final int HIDE_PROGRESS = 626;
    private String videoUrl;
    private String videoId;
    private String coverUrl;
    private String source;
    private LazVideoView videoView;
    private LazPlayerController controller;
    private boolean isMute = true;
    private ImageView ivMute;
    private View close;
    private String spm;
    private String bizId;
    private Button mSelectBtn;

    private void initView() {
        close = findViewById(R.id.close);
        close.setOnClickListener(this);
        ivMute = findViewById(R.id.ivMute);
        ivMute.setOnClickListener(this);
        videoView = findViewById(R.id.videoView);
        mSelectBtn = findViewById(R.id.select_btn);
        // 选中
        mSelectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.putExtra("videoId", videoId);
                intent.putExtra("coverUrl", coverUrl);
                intent.putExtra("videoLocalPath", videoUrl);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        if (TextUtils.equals(SOURCE_CONTENT_PLATFORM, source)) {
            mSelectBtn.setVisibility(View.VISIBLE);
        }
        videoView.setMute(isMute);
        videoView.setLooping(true);

        // The icon shows the current state: the mute drawable while muted.
        ivMute.setImageResource(isMute ? R.drawable.vp_ic_player_mute : R.drawable.vp_ic_player_unmute);
        // video params
        LazVideoViewParams params = new LazVideoViewParams();
        // mBizId defaults to videoShoot and is replaced when the link supplies videoBizId; feedId
        // always carries videoId, even in select mode.
        params.mBizId = "videoShoot";
        if (TextUtils.equals(SOURCE_CONTENT_PLATFORM, source)) {
            params.mVideoId = videoUrl;
        } else {
            params.mVideoId = videoId;
        }
        params.mCoverUrl = coverUrl;
        params.feedId = videoId;
        params.spmUrl = spm;
        if (bizId != null) {
            params.mBizId = bizId;
        }
        videoView.setVideoParams(params);

        // The default controls are set up but hidden with the progress bar off, while tap handling
        // stays enabled.
        controller = new LazPlayerController(this, videoView, true);
        controller.setDefaultControllerHolder();
        controller.enableTap(true);
        controller.showTopIcon(false);
        controller.setFullScreenEnable(false);
        controller.setDefaultControllerHolder();
        controller.hideController();
        controller.showProgressBar(false);
        videoView.start();
    }

    /**
     * Overwrites every field on each call, so a second call with the nested URL sets absent
     * parameters back to null and videoMute back to true.
     */
    private void parseUri(Uri uri) {
        videoId = uri.getQueryParameter("videoId");
        coverUrl = uri.getQueryParameter("coverUrl");
        source = uri.getQueryParameter("source");
        videoUrl = uri.getQueryParameter("videoLocalPath");
        isMute = uri.getBooleanQueryParameter("videoMute", true);
        spm = uri.getQueryParameter("videoSpm");
        bizId = uri.getQueryParameter("videoBizId");
    }

    public static void start(Context context, String videoId, String coverUrl, String source) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        Uri.Builder builder = new Uri.Builder();
        Uri uri = builder.appendQueryParameter("videoId", videoId).appendQueryParameter("coverUrl", coverUrl)
            .appendQueryParameter("source", source).build();
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * The context must be an Activity, as it is cast to one to start for a result.
     */
    public static void startForResult(Context context, int requestCode, String videoId, String videoUrl, String coverUrl, String source) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        Uri.Builder builder = new Uri.Builder();
        Uri uri = builder.appendQueryParameter("videoId", videoId)
            .appendQueryParameter("coverUrl", coverUrl)
            .appendQueryParameter("videoLocalPath", videoUrl)
            .appendQueryParameter("source", source).build();
        intent.setData(uri);
        ((Activity)context).startActivityForResult(intent, requestCode);
    }

    @Override public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        ActivityHelper.attach(this);
    }

    @Override public void onClick(View v) {
        int id = v.getId();
        if (id == close.getId()) {
            finish();
        } else if (id == ivMute.getId()) {
            // Reads the state from the view rather than isMute, so the toggle follows the player;
            // for example, a muted player gets the unmute icon and is unmuted.
            boolean mute = videoView.isMute();
            ivMute.setImageResource(mute ? R.drawable.vp_ic_player_unmute : R.drawable.vp_ic_player_mute);
            videoView.setMute(!mute);
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on and hides the status bar for as long as the preview is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.vp_activity_video_player);
        Uri uri = getIntent().getData();
        if (uri != null) {
            parseUri(uri);
            // If decoding or parsing the nested URL fails, the exception is printed and playback
            // continues with what was already read.
            try {
                String originalSchema = Nav.utf8Decode(uri.getQueryParameter("__original_url__"));
                if (!TextUtils.isEmpty(originalSchema)) {
                    parseUri(Uri.parse(originalSchema));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Without a video id there is nothing to play, so the activity closes before any view or
        // player is created; the lifecycle methods below check for null because of this case.
        if (TextUtils.isEmpty(videoId)) {
            finish();
        } else {
            initView();
        }
    }

    @Override public void onDestroy() {
        super.onDestroy();
        // The controller is destroyed before the view releases its player.
        if (controller != null) {
            controller.destroy();
        }
        if (videoView != null) {
            videoView.release();
        }
    }

    @Override public void onPause() {
        super.onPause();
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override public void onResume() {
        super.onResume();
        if (videoView != null) {
            videoView.resume();
        }
    }

    @Override public void onStop() {
        super.onStop();
    }

    @Override public String getPageName() {
        return "sv_video_play_preview_page";
    }

    @Override public String getPageSpmB() {
        return "sv_video_play_preview_page";
    }
}
