/*
 * Lets the user trim a local video or pick a cover frame, chosen by the "process" intent extra: 1
 * plays the video on a TextureView under a trim controller, and 2 shows a still cover image with a
 * cover picker. onCreate reads the VideoInfo, registers its path in the media store when
 * DeviceUtils.isAndroidQ() holds, and builds a session through a bootstrap. It then either waits
 * for the texture surface (type 1) or builds the EditConnector at once (type 2). The
 * EditConnectViewModel carries the user's confirm or cancel and the chosen cover back to this
 * activity. Confirming a trim runs startClip, which transcodes the chosen range into a cache file
 * and hands it to SimplePreviewUploadActivity, whose result is passed back to the caller.
 */
package com.zalnotra.android.videoproduction.features.clip;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.base.BaseVPActivity;
import com.zalnotra.android.videoproduction.features.album.VideoInfo;
import com.zalnotra.android.videoproduction.features.connector.EditConnector;
import com.zalnotra.android.videoproduction.features.connector.IConnector;
import com.zalnotra.android.videoproduction.features.connector.vm.EditConnectViewModel;
import com.zalnotra.android.videoproduction.features.upload.SimplePreviewUploadActivity;
import com.zalnotra.android.videoproduction.missing.ProjectCompat;
import com.zalnotra.android.videoproduction.model.CoverModel;
import com.zalnotra.android.videoproduction.model.VideoParamsHelper;
import com.zalnotra.android.videoproduction.utils.DeviceUtils;
import com.zalnotra.android.videoproduction.utils.SizeUtils;
import com.zalnotra.android.videoproduction.utils.SpmUtils;
import com.zalnotra.android.videoproduction.utils.TPFileUtils;
import com.zalnotra.android.videoproduction.utils.TaoPaiCompact;
import com.zalnotra.android.videosdk.utils.UiUtils;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.dom.v1.VideoTrack;

import thirdparty.support.base.app.activity.helper.ActivityHelper;
import thirdparty.media.transcode.api.core.join.MediaClipRequest;
import thirdparty.media.transcode.api.core.join.MediaJoinResult;
import thirdparty.media.transcode.api.core.join.MediaTranscoder;
import vendor.media.session.bootstrap.factory.BootstrapFactory;
import thirdparty.media.session.player.VideoPlayer;

import i.a.g_2;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiConsumer;

import java.io.File;
import java.io.IOException;

public class LocalVideoClipActivity extends BaseVPActivity implements View.OnClickListener, TextureView.SurfaceTextureListener, EditConnector.IPlayCallback {
    private static final String TAG = "LocalVideoClipActivity";
    /**
     * Request code for the upload preview; onActivityResult relays that screen's result as this
     * one's and then finishes.
     */
    private static final int REQUEST_CODE_UPLOAD = 1;

    private TextureView textureView;
    private TUrlImageView coverView;
    private TextView tvDuration;
    private LazLoadingBar loadingBar;
    private View done;

    private View root;
    private VideoInfo videoInfo;
    private String videoPath;
    /**
     * 触屏显示视频按钮
     */
    private ImageView mMediaControlImageView;

    /**
     * Shared channel between this activity and the connector UI for confirm/cancel and cover
     * choices; it must exist before initView, which observes it.
     */
    private EditConnectViewModel editConnectViewModel;

    private IConnector editConnector;

    private SessionBootstrap bootstrap;
    /**
     * Created only in initPlayer, so it stays null in cover mode, where no surface listener is
     * registered.
     */
    private VideoPlayer player;
    /**
     * Surface wrapping the current SurfaceTexture, kept so it can be released when replaced or
     * when the activity is destroyed.
     */
    private Surface playerSurface;
    private SessionClient session;
    private Project project;
    private boolean hasSeek;
    /**
     * Guards startClip against re-entry; it is set while a transcode is being set up or running
     * and cleared on each failure path and in goToUploadPage.
     */
    private boolean isClipping;

    private GetLocalVideoInfo getLocalVideoInfoTask;
    private Disposable disposable;

    /**
     * 1 is trim with live preview and 2 is cover selection; it stays 1 until onCreate reads the
     * "process" extra, so page names queried earlier report the edit page.
     */
    private int processType = 1;
    private int ratio;

    /**
     * Last cover chosen through the view model; its index is returned as "coverBmpIndex" when the
     * user confirms in cover mode.
     */
    private CoverModel selectCoverModel;

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        ActivityHelper.init(this);
    }

    @Override
    public String getPageName() {
        // Cover mode maps to the cover page and every other type maps to the edit page;
        // getPageSpmB below uses the same mapping.
        if (processType == 2) {
            return "sv_video_cover_page";
        } else {
            return "sv_edit";
        }
    }

    @Override
    public String getPageSpmB() {
        if (processType == 2) {
            return "sv_video_cover_page";
        } else {
            return "sv_edit";
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the upload request is handled: its result code and data are forwarded unchanged and
        // this screen closes, so the caller sees the upload outcome directly.
        if (requestCode == REQUEST_CODE_UPLOAD) {
            setResult(resultCode, data);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // keep screen light on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // hide notification bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.vp_activity_video_clip);

        videoPath = getIntent().getStringExtra("videoLocalPath");

        editConnectViewModel = ViewModelProviders.of(this).get(EditConnectViewModel.class);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
        // Without a VideoInfo there is nothing to play or clip, so the screen closes before any
        // session or view setup.
        if (videoInfo == null) {
            finish();
            return;
        }
        ratio = videoInfo.getRatioType();
        // The path is looked up in the external video store by its DATA column, and a row with
        // that path and duration is inserted only when the query finds no match.
        if (DeviceUtils.isAndroidQ()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Video.Media.DATA, videoInfo.getPath());
            contentValues.put(MediaStore.Video.Media.DURATION, videoInfo.getDuration());
            final String[] ids = {
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION,
            };
            ContentResolver resolver = getContentResolver();
            Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            String selection = MediaStore.Video.Media.DATA + "= ?";
            Cursor cursor = resolver.query(uri,
                    ids,
                    selection,
                    new String[]{videoInfo.getPath()},
                    null);
            if (!cursor.moveToFirst()) {

                // not in the media store yet, insert it
                resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
            cursor.close();
        }
        // Read before initView and update, both of which branch on it.
        processType = getIntent().getIntExtra("process", 1);
        initProjectStuff(savedInstanceState);
        initView();
        // Trim mode needs a surface for the player, so initEditConnector waits for
        // onSurfaceTextureAvailable; cover mode has no player and builds the connector now with a
        // null player.
        if (processType == 1) {
            textureView.setSurfaceTextureListener(this);
        } else {
            initEditConnector();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending transcode result is disposed first so its callback cannot touch this
        // destroyed activity; after that the player, its Surface and the session are closed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (player != null) {
            player.close();
        }
        if (playerSurface != null) {
            playerSurface.release();
        }
        if (session != null) {
            session.close();
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            player.setPlaying(false);
        }
    }

    @Override
    public void onPrimaryStateChanged(final MediaPlayer2 player, final int playbackState, final int progress) {
        // Keeps the play button visible only while playback is paused.
        if (player.isPlaying()) {
            mMediaControlImageView.setVisibility(View.GONE);
        } else {
            mMediaControlImageView.setVisibility(View.VISIBLE);
        }

        // When the VideoInfo arrived without dimensions, the first nonzero size the player reports
        // fills them in and re-runs update, so the view is resized to the real aspect; later
        // reports skip this because the width and height are already set.
        if (player.getVideoHeight() != 0 && player.getVideoWidth() != 0 && (videoInfo.getWidth() == 0 || videoInfo.getHeight() == 0)) {
            videoInfo.setWidth(player.getVideoWidth());
            videoInfo.setHeight(player.getVideoHeight());
            update();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.setPlaying(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (player != null) {
            player.setPlaying(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping deactivates the player, whereas onPause only stops playback.
        if (player != null) {
            player.setActive(false);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Log.d(TAG, "onSurfaceTextureAvailable() width = [" + width + "], height = [" + height + "]");
        // The player is created first because initEditConnector hands it to the EditConnector;
        // each new surface re-runs both steps and builds a fresh connector.
        initPlayer(surfaceTexture);
        initEditConnector();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture itself; the Surface
        // wrapping it is released in initPlayer or onDestroy.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /**
     * Toggles playback and the play button's visibility.
     */
    @Override
    public void onClick(View v) {
        // The play button toggles playback, and onPrimaryStateChanged hides it once playback runs;
        // a tap on the root only pauses and shows the button directly.
        if (v == mMediaControlImageView) {
            if (player.isPlaying()) {
                player.setPlaying(false);
            } else {
                player.setPlaying(true);
            }
        } else if (v == root) {
            if (player != null) {
                if (player.isPlaying()) {
                    player.setPlaying(false);
                    mMediaControlImageView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initProjectStuff(Bundle savedInstanceState) {
        // The bootstrap and session are built from the saved state and the intent; project is the
        // session's project, which goToUploadPage extends with the clipped track.
        bootstrap = BootstrapFactory.createBootstrap(this, savedInstanceState);
        session = bootstrap.createSessionClient();
        session.initialize(getIntent());
        project = session.getProject();
        int windowWidth = UiUtils.getScreenWidth(this);

    }

    private void initView() {
        root = findViewById(R.id.root);
        root.setOnClickListener(this);
        loadingBar = findViewById(R.id.loadingBar);

        mMediaControlImageView = (ImageView) findViewById(R.id.play);
        mMediaControlImageView.setOnClickListener(this);

        textureView = findViewById(R.id.textureView);
        coverView = findViewById(R.id.cover);
        // True confirms the action, clipping in trim mode or returning the cover index in cover
        // mode, and false behaves like back. Cover mode finishes even when no cover was picked,
        // leaving the default canceled result.
        editConnectViewModel.getUseFlag().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                if (aBoolean.booleanValue()) {
                    if (processType == 1) {
                        startClip();
                    } else if (processType == 2) {
                        if (selectCoverModel != null) {
                            Intent intent = new Intent();
                            intent.putExtra("coverBmpIndex", selectCoverModel.index);
                            setResult(RESULT_OK, intent);
                        }
                        finish();
                    }
                } else {
                    onBackPressed();
                }
            }
        });

        // Each cover choice is remembered and drawn into coverView; null models are ignored.
        editConnectViewModel.getCoverModel().observe(this, new Observer<CoverModel>() {
            @Override
            public void onChanged(@Nullable CoverModel coverModel) {
                if (coverView != null && coverModel != null) {
                    selectCoverModel = coverModel;
                    coverView.setImageBitmap(coverModel.coverBitmap);
                }
            }
        });
    }

    private void initPlayer(SurfaceTexture surface) {
        if (player == null) {
            player = new VideoPlayer();
        }
        // The new Surface is attached before the old one is released, so the player never holds a
        // released surface; the field then tracks the current one.
        Surface newSurface = new Surface(surface);
        player.setSurface(newSurface);
        if (playerSurface != null) {
            playerSurface.release();
        }
        playerSurface = newSurface;
        // Plays a looping preview of the source from its content Uri, starting immediately.
        player.setLooping(true);
        player.setDataSource(this, videoInfo.getUri(this));
        player.setActive(true);
        player.setPlaying(true);
    }

    private void initEditConnector() {
        // The bundle gives the connector the video, the max and min durations from videoParams,
        // and this activity as its play callback; update then lays out the views for the current
        // mode.
        editConnector = new EditConnector(this, bootstrap, session, player);
        Bundle bundle = new Bundle();
        bundle.putSerializable("videoInfo", videoInfo);
        bundle.putLong("maxDuration", videoParams.getMaxDuration());
        bundle.putLong("minDuration", videoParams.getMinDuration());
        bundle.putSerializable("playCallback", this);
        editConnector.initData(bundle);
        update();
    }

    private void update() {
        ConstraintLayout.LayoutParams parma;
        // Cover mode shows the static coverView and hides the video surface and play button, and
        // trim mode does the reverse; show receives the same mode number.
        if (processType == 2) {
            parma = (ConstraintLayout.LayoutParams) coverView.getLayoutParams();
            coverView.setVisibility(View.VISIBLE);
            mMediaControlImageView.setVisibility(View.GONE);
            textureView.setVisibility(View.GONE);
            editConnector.show(2);
        } else {
            parma = (ConstraintLayout.LayoutParams) textureView.getLayoutParams();
            coverView.setVisibility(View.GONE);
            mMediaControlImageView.setVisibility(View.VISIBLE);
            textureView.setVisibility(View.VISIBLE);
            editConnector.show(1);
        }

        // The visible view is sized by SizeUtils.fixSize from the video's width and height,
        // keeping room for the controller height; when both are 0, onPrimaryStateChanged runs it
        // again once the player knows the size.
        if (processType == 2)
            SizeUtils.fixSize(this, videoInfo.getWidth(), videoInfo.getHeight(), coverView, getResources().getDimensionPixelSize(R.dimen.dlc_has_controller_height));
        else
            SizeUtils.fixSize(this, videoInfo.getWidth(), videoInfo.getHeight(), textureView, getResources().getDimensionPixelSize(R.dimen.dlc_has_controller_height));

        textureView.requestLayout();
    }

    /**
     * Playback stops and the spinner shows before setup; each failure below hides the spinner,
     * clears isClipping and returns, so the user can try again.
     */
    private void startClip() {
        if (isClipping) {
            return;
        }
        isClipping = true;
        player.setPlaying(false);
        loadingBar.setVisibility(View.VISIBLE);
        File dir = TPFileUtils.getModuleCacheDir(this);
        dir.mkdirs();
        final MediaTranscoder mediaTranscoder = bootstrap.createMediaTranscoder(session).create(this);
        try {
            // The temp_merge_ file is the transcoder's overall output; the single clip gets its
            // own temp_clip_ file below, and that clip file is what goes to upload.
            File resultFile = File.createTempFile("temp_merge_", TPFileUtils.getPathSuffix(".mp4"), dir);
            mediaTranscoder.setOutputFile(resultFile);
        } catch (IOException e) {
            e.printStackTrace();
            loadingBar.setVisibility(View.GONE);
            isClipping = false;
            return;
        }
        start = SystemClock.elapsedRealtime();
        // Clearing the project's video tracks means goToUploadPage adds its clip to an emptied
        // track list.
        ProjectCompat.clearVideoTrackList(session.getProject());
        final VideoInfo videoInfo = this.videoInfo;
        int outWidth = videoInfo.getWidth();
        int outHeight = videoInfo.getHeight();
        // The range is the connector's getProgress(true) and getProgress(false), passed in that
        // order after the source Uri; the cast holds because initEditConnector creates an
        // EditConnector in every case.
        MediaClipRequest req = new MediaClipRequest(videoInfo.getUri(this), ((EditConnector) editConnector).getProgress(true), ((EditConnector) editConnector).getProgress(false));

        try {
            File resultFile = File.createTempFile("temp_clip_", TPFileUtils.getPathSuffix(".mp4"), dir);
            Log.d(TAG, "startClip resultFile : " + resultFile.getAbsolutePath());
            req.outputFile = resultFile;
            mediaTranscoder.addClip(req);
        } catch (IOException e) {
            Log.e(TAG, "", e);
            loadingBar.setVisibility(View.GONE);
            Toast.makeText(LocalVideoClipActivity.this, R.string.vp_error_common, Toast.LENGTH_SHORT).show();
            isClipping = false;
            return;
        }

        g_2<MediaJoinResult> singleHandle;
        try {
            // start can throw before any result exists; that case is caught here, separately from
            // the outcome handled in the callback below. Progress is only logged.
            singleHandle = mediaTranscoder.start(new OnProgressCallback<Object>() {
                @Override
                public void onProgress(Object ignored, int totalProgress, float netTimeMs) {
                    Log.d(TAG, "onProgress()  i = [" + totalProgress + "], v = [" + netTimeMs + "]");
                }
            });
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            loadingBar.setVisibility(View.GONE);
            Toast.makeText(LocalVideoClipActivity.this, R.string.vp_error_common, Toast.LENGTH_SHORT).show();
            isClipping = false;

            return;
        }

        disposable = singleHandle.N0(new BiConsumer<MediaJoinResult, Throwable>() {
            @Override
            public void accept(MediaJoinResult mediaJoinCreateInfo, Throwable throwable) throws Exception {

                Log.d(TAG, "accept() called with: mediaJoinCreateInfo = [" + mediaJoinCreateInfo + "], throwable = [" + throwable + "]");

                try {
                    Log.d(TAG, "accept outputPath: " + mediaJoinCreateInfo.outputFile.getPath());
                    MediaClipRequest mediaClipRequest = mediaJoinCreateInfo.clips[0];
                    goToUploadPage(mediaClipRequest);
                } catch (Exception e) {
                    loadingBar.setVisibility(View.GONE);
                    Toast.makeText(LocalVideoClipActivity.this, R.string.vp_error_common, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                    isClipping = false;
                }
            }
        });
    }

    public long start = SystemClock.elapsedRealtime();

    private void goToUploadPage(MediaClipRequest mediaClipRequest) {
        loadingBar.setVisibility(View.GONE);
        isClipping = false;

        // The clipped file becomes a VideoTrack, and that track's out point sets the document's
        // duration.
        VideoTrack videoTrack = TaoPaiCompact.addTrack(
                project,
                VideoTrack.class,
                mediaClipRequest.outputFile.getPath());
        videoTrack.setPath(mediaClipRequest.outputFile.getPath());
        project.getDocument().setDuration(videoTrack.getOutPoint());

        Bundle bundle = new Bundle();
        // The preview screen receives the session data, the video params and a VideoInfo for the
        // clipped file.
        session.fillSessionData(bundle);
        VideoParamsHelper.setVideoParamsToBundle(bundle, videoParams);
        // The new VideoInfo keeps the source's ratio type and its full duration rather than the
        // trimmed length; the source path is passed along as videoOriginPath.
        VideoInfo _videoInfo = new VideoInfo(mediaClipRequest.outputFile.getPath());
        _videoInfo.setRatioType(videoInfo.getRatioType());
        _videoInfo.setDuration(videoInfo.getDuration());
        bundle.putSerializable("videoInfo", _videoInfo);
        bundle.putSerializable("videoInfo", _videoInfo);
        bundle.putString("videoOriginPath", videoInfo.getPath());
        SimplePreviewUploadActivity.start(this,bundle,SpmUtils.buildSpm(getPageSpmB(),"1","1"),REQUEST_CODE_UPLOAD);
        setResult(RESULT_OK);
        finish();
    }
}
