/*
 * Shows a looping, muted preview of a chosen local video and runs a three-stage upload. The stages
 * are: grab a cover frame and shrink it into a JPEG file, re-encode the video with an exporter,
 * then send both through UploadHelper. Each stage starts the next one from its success handler.
 * The resulting paths are kept in coverLocalPath and compressedVideoPath, so realUpload can skip
 * any stage whose file still exists on a retry. A full-screen progress popup, built once by
 * showProgressAlert, owns the tip, cover and progress views that the stages update, and dismissing
 * it disposes the running upload. The edit and cover buttons open LocalVideoClipActivity: an edit
 * result finishes this screen, while a cover result changes the frame used for the next cover.
 */
package com.zalnotra.android.videoproduction.features.upload;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnotra.android.event.UploadOverEventMessage;
import com.zalnotra.android.videoenable.module.savevideo.SaveVideoModel;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.base.BaseVPActivity;
import com.zalnotra.android.videoproduction.features.album.VideoInfo;
import com.zalnotra.android.videoproduction.features.clip.LocalVideoClipActivity;
import com.zalnotra.android.videoproduction.model.VideoParams;
import com.zalnotra.android.videoproduction.model.VideoParamsHelper;
import com.zalnotra.android.videoproduction.tracking.DefaultTrackerFactory;
import com.zalnotra.android.videoproduction.ui.BasePopupWindow;
import com.zalnotra.android.videoproduction.ui.NetworkErrorAlert;
import com.zalnotra.android.videoproduction.ui.QuitVideoAlert;
import com.zalnotra.android.videoproduction.ui.UploadFailedAlert;
import com.zalnotra.android.videoproduction.ui.UploadWithoutWifiAlert;
import com.zalnotra.android.videoproduction.ui.VideoCommonDialog;
import com.zalnotra.android.videoproduction.ui.WifiDisconnectAlert;
import com.zalnotra.android.videoproduction.utils.DeviceUtils;
import com.zalnotra.android.videoproduction.utils.FileUtils;
import com.zalnotra.android.videoproduction.utils.Flow;
import com.zalnotra.android.videoproduction.utils.MediaMetadataSupport;
import com.zalnotra.android.videoproduction.utils.SizeUtils;
import com.zalnotra.android.videoproduction.utils.SpmUtils;
import com.zalnotra.android.videoproduction.utils.TaoPaiCompact;
import com.zalnotra.android.videosdk.monitor.VideoAppMonitorUtils;
import com.taobao.taopai.business.project.Project;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.media.OnEventCallback;
import com.taobao.tixel.api.media.OnProgressCallback;
import com.taobao.tixel.dom.v1.VideoTrack;

import thirdparty.media.export.video.options.ExportOptions;
import thirdparty.media.export.video.exporter.VideoExporter;
import thirdparty.media.core.bootstrap.factory.BootstrapFactory;
import thirdparty.media.core.player.VideoPlayer;
import thirdparty.compat.android.app.activity.helper.ActivityHelper;

import de.greenrobot.event.EventBus;

import i.a.Observable;
import i.a.h.d.a;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class SimplePreviewUploadActivity extends BaseVPActivity implements View.OnClickListener,
        TextureView.SurfaceTextureListener {

    private static final String TAG = "SimplePreviewUploadActi";

    /**
     * The two request codes, 935 and 936, tell apart results from the clip screen when onClick
     * opened it for editing and when it opened it for picking a cover.
     */
    private static final int REQUEST_CODE_LOCAL_VIDEO = 935;
    private static final int REQUEST_CODE_COVER = REQUEST_CODE_LOCAL_VIDEO + 1;

    private VideoInfo videoInfo;
    private int index;

    /**
     * Creates both the session client in onCreate and the exporter on the first compression.
     */
    private SessionBootstrap boostrap;
    private SessionClient session;
    private Project project;

    private TextureView textureView;
    private SurfaceTexture surfaceTexture;
    private Surface playerSurface;
    /**
     * Zero until the player first reports a nonzero video size; onStateChanged uses this zero test
     * to size the view only once.
     */
    private int realWidth;
    private int realHeight;
    private VideoPlayer player;
    /**
     * Set to null in onDestroy, which stops the player's error callback from posting further
     * retries.
     */
    private Handler handler;

    /**
     * Read from the "videoOriginPath" extra; when non-empty, onClick opens the clip screen on this
     * path instead of videoInfo's path.
     */
    private String oriPath;
    private long oriDuration;
    private int oriRotation;


    private int videoHeight;
    private int videoWidth;
    private int count = 0;
    /**
     * Defaults to 0 and is replaced by the cover result; extraCoverAndUpload multiplies it by 1000
     * before asking for a key frame.
     */
    private int coverBitmapIndex;
    private int ratio;

    /**
     * Created on the first compression and reused afterwards; each run only gives it a new output
     * file.
     */
    private VideoExporter exporter;
    /**
     * Highest percentage shown so far in the current compression, so the bar never moves
     * backwards; reset at the start of each run.
     */
    private int currentCompressProgress;
    private BasePopupWindow progressPopup;
    private ImageView cover;
    /**
     * Holds the upload subscription from UploadHelper's onStart; it is disposed when the popup is
     * dismissed, on upload failure and in onDestroy.
     */
    private Disposable disposable;
    private TextView tips;
    private ProgressBar progressBar;
    /**
     * An empty value or a path whose file is gone makes realUpload redo the cover stage; the
     * compressed path below works the same way for compression.
     */
    private String coverLocalPath;
    private String compressedVideoPath;
    /**
     * Latest extracted frame; showProgressAlert and setCover show it in the popup's cover view.
     */
    private Bitmap coverBitmap;
    private String stickerPath;

    public SimplePreviewUploadActivity() {
        // A Handler built with no arguments binds to the looper of the constructing thread, and
        // the preview-retry runnables run there.
        handler = new Handler();
    }

    /**
     * Sets the project's canvas to the size the player reported, shows the texture view and lets
     * SizeUtils fit it to that size; called once, from the first sized player state.
     */
    private void changeSurafeceView() {
        project.getDocument().setCanvasSize(realWidth, realHeight);
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) textureView.getLayoutParams();
        textureView.setVisibility(View.VISIBLE);

        SizeUtils.resize(this, realWidth, realHeight, textureView);
    }

    /**
     * Re-encodes the video into a new file from TaoPaiCompact and, on success, starts uploadVideo;
     * on error it dismisses the popup and shows a failure alert.
     */
    @SuppressLint("CheckResult")
    private void compressAndUploadVideo() {
        Flow.startCompressVideo();
        currentCompressProgress = 0;
        final long saveVideStartTime = System.currentTimeMillis();
        final File file = TaoPaiCompact.newCompressFile(this);
        // On retries the existing exporter and the track added on the first call are reused, so
        // this path does not add a second track to the project.
        if (exporter == null) {
            // Create new Video track
            final VideoTrack track = TaoPaiCompact.addTrack(
                    project,
                    VideoTrack.class,
                    videoInfo.getPath());

            track.setPath(videoInfo.getPath());
            // The document's duration is set to the track's out point, so the export spans the
            // track up to that point.
            project.getDocument().setDuration(track.getOutPoint());
            exporter = boostrap.createExporter(session);
        }
        exporter.setOutputFile(file);
        // The emitter wraps the exporter callbacks: success emits the output path once and
        // completes, and error forwards the throwable. The callbacks are set and the exporter
        // started only when the chain is subscribed, so all three callbacks are in place before
        // start.
        Observable.create(
                new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                        exporter.setOnSuccessCallback(new OnEventCallback<VideoExporter, String>() {
                            @Override
                            public void onEvent(VideoExporter source, String path) {
                                long compressEndTime = System.currentTimeMillis();
                                File oriVideoFile = new File(videoInfo.getPath());
                                // Logs elapsed milliseconds and both file sizes in KB as floats,
                                // with 0 for a missing file; for example 2,048,000 bytes gives
                                // 2000.0.
                                VideoAppMonitorUtils.commit("CompressVideo", ratio, compressEndTime - saveVideStartTime, videoInfo.getDuration(), oriVideoFile.exists() ? oriVideoFile.length() / 1024f : 0, file != null && file.exists() ? file.length() / 1024f : 0);
                                VideoAppMonitorUtils.commitSuccess("CompressVideo", "ratio: " + ratio);
                                emitter.onNext(path);
                                emitter.onComplete();
                            }
                        });

                        exporter.setOnErrorCallback(new OnEventCallback<VideoExporter, Throwable>() {
                            @Override
                            public void onEvent(VideoExporter source, Throwable parameters) {
                                emitter.onError(parameters);
                                VideoAppMonitorUtils.commitFail("CompressVideo", -1, parameters != null ? parameters.getMessage() : "export video error", null);
                            }
                        });

                        exporter.setOnProgressCallback(new OnProgressCallback<VideoExporter>() {
                            @Override
                            public void onProgress(VideoExporter source, int progress, float max) {
                                // The percentage comes from the callback's float argument divided
                                // by exporter.getMaxProgress(); for example 2.5 over 10 gives 25.
                                // It is kept only if larger than the stored value.
                                int newProgress = Math.round(max / exporter.getMaxProgress() * 100);
                                if (currentCompressProgress < newProgress) {
                                    currentCompressProgress = newProgress;
                                }
                                progressBar.setProgress(currentCompressProgress);
                                tips.setText(R.string.vp_compress_tip);
                            }
                        });

                        // start
                        exporter.start();
                    }
                }
        )
        .C5(i.a.r.a.c())
        .U3(a.b())
        .subscribe(
                new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        Log.d(TAG, "onSubscribe: ");
                    }
                    @Override
                    public void onNext(String path) {
                        // Switches the popup to the upload phase, and resets the bar to 0 so
                        // UploadHelper's progress starts from empty.
                        tips.setText(R.string.vp_uploading_tip);
                        progressBar.setProgress(0);
                        // Storing the path lets a later retry skip compression while this file
                        // still exists.
                        compressedVideoPath = path;

                        Flow.stopCompressVideo(compressedVideoPath);

                        uploadVideo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The popup is dismissed first, then an alert whose positive button
                        // retries through onUploadClick.
                        progressPopup.dismiss();
                        showErrorAlert();
                    }

                    @Override
                    public void onComplete() {
                    }
                }
        );
    }

    /**
     * Re-encodes the bitmap as JPEG at falling quality (100, 90, 80, …) until the encoded size is
     * at most 100 whole KB or quality 0 has been tried. Because of integer division, up to 103,423
     * bytes is accepted (103,423 / 1024 = 100).
     */
    private Bitmap compressImage(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        while (baos.size() / 1024 > 100 && options >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        // The JPEG bytes are decoded into a new bitmap with the input's pixel size; the input
        // bitmap itself is left untouched.
        return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

    /**
     * On Wi-Fi the upload starts at once; otherwise an alert asks first. Its positive button runs
     * realUpload and the other button only logs the click, so nothing starts. The exposure is
     * logged each time the alert is shown.
     */
    private void doUpload() {
        if (DeviceUtils.isWifiConnected(this)) {
            realUpload();
        } else {
            final UploadWithoutWifiAlert withoutWifiAlert = new UploadWithoutWifiAlert();
            withoutWifiAlert.setCallback(new VideoCommonDialog.DialogCallback() {
                @Override
                public void onBtnClick(int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        realUpload();
                        SpmUtils.sendClick(getPageName(), "without_wifi_continue_click", null);
                    } else {
                        SpmUtils.sendClick(getPageName(), "without_wifi_cancel_click", null);
                    }
                }
            }).show(getSupportFragmentManager(), null);

            SpmUtils.exposure(getPageName(), "without_wifi_alert", "exposure", "without_wifi_exposure");
        }
    }

    /**
     * Grabs a key frame, shrinks it, writes it to a cache file named from the date pattern, then
     * shows it as the cover and continues with compression.
     */
    private void extraCoverAndUpload() {
        Flow.startThumbnail();
        getExternalCacheDir();
        String timeStamp = new SimpleDateFormat(getString(R.string.video_file_date_format_pattern)).format(new Date());
        final File file = new File(FileUtils.getCacheDirectory(this, false), timeStamp + ".png");
        final String path = file.getAbsolutePath();
        final ExportOptions options = new ExportOptions();
        options.quality = 80;
        options.timeMs = 0;
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                long startTime = System.currentTimeMillis();
                // The chosen frame index is scaled by 1000, so index 3 is passed as 3000.
                coverBitmap = MediaMetadataSupport.getKeyFrame(videoInfo.getPath(), coverBitmapIndex * 1000, Integer.MAX_VALUE, 0);
                long endTime = System.currentTimeMillis();
                // Both logged sizes are the pixel count over 1024 in integer division, so 1280 by
                // 720 gives 900; before compression both values are the same.
                VideoAppMonitorUtils.commit("CreateCover", ratio, endTime - startTime, videoInfo.getDuration(), coverBitmap.getWidth() * coverBitmap.getHeight() / 1024, coverBitmap.getWidth() * coverBitmap.getHeight() / 1024);
                VideoAppMonitorUtils.commitSuccess("CreateCover", "ratio is " + ratio);
                long compressImageStarttime = System.currentTimeMillis();
                final Bitmap compressImage = compressImage(coverBitmap);
                FileOutputStream outputStream = null;
                try {
                    file.createNewFile();
                    outputStream = new FileOutputStream(file);
                    // The file holds a fresh quality-100 encoding of the shrunk bitmap, so its
                    // byte size need not match the size reached inside compressImage.
                    compressImage.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                    outputStream.flush();
                    long compressImageEndtime = System.currentTimeMillis();
                    VideoAppMonitorUtils.commit("CompressCover", ratio, compressImageEndtime - compressImageStarttime, videoInfo.getDuration(), coverBitmap.getWidth() * coverBitmap.getHeight() / 1024, compressImage.getWidth() * compressImage.getHeight() / 1024);
                    VideoAppMonitorUtils.commitSuccess("CompressCover", "ratio is " + ratio);
                    // The path is emitted before the media-scanner broadcast and onComplete; the
                    // broadcast asks the system media scanner to index the new file.
                    emitter.onNext(path);
                    Uri contentUri = Uri.fromFile(file);
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    mediaScanIntent.setData(contentUri);
                    sendBroadcast(mediaScanIntent);
                    emitter.onComplete();
                } catch (Exception e) {
                    // File errors reach onError, which dismisses the popup, shows the failure
                    // alert and logs a CreateCover failure.
                    emitter.onError(e);
                } finally {
                    // The stream is closed even after an error; close can still throw out of
                    // subscribe.
                    if (outputStream != null) {
                        outputStream.close();
                    }
                }
            }
        }).C5(i.a.r.a.c())
                .U3(a.b())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {}

                    @Override
                    public void onNext(String value) {
                        // Records the cover path, shows the frame in the popup and chains into
                        // compression, the second stage.
                        Flow.stopThumbnail(value);
                        coverLocalPath = value;
                        setCover();
                        compressAndUploadVideo();
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.d(TAG, "onError() called with: e = [" + e + "]");
                        progressPopup.dismiss();
                        showErrorAlert();
                        VideoAppMonitorUtils.commitFail("CreateCover", -1, "ratio is " + ratio, "");
                    }

                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * Creates the player only once and points it at a new Surface each time a texture becomes
     * available.
     */
    private void initPlayer(SurfaceTexture surfaceTexture) {
        if (player == null) {
            player = new VideoPlayer();
        }

        Surface surface = new Surface(surfaceTexture);

        player.setSurface(surface);
        // The old surface is released only after the player has been switched to the new one, so
        // the player never holds a released surface.
        if (playerSurface != null) {
            playerSurface.release();
        }
        playerSurface = surface;
        // Autoplay, looping and mute together make the preview a silent loop that starts as soon
        // as the source loads.
        player.setAutoPlay(true);
        player.setDataSource(videoInfo.getPath());
        player.setOnErrorCallback(new MediaPlayer2.OnErrorCallback() {
            @Override
            public void onError(MediaPlayer2 mediaPlayer, int what, int extra, Throwable cause) {
                HashMap<String, String> utArgs = new HashMap<>();
                utArgs.put("what", String.valueOf(what));
                utArgs.put("extra", String.valueOf(extra));
                SpmUtils.exposure("sv_upload", "preview", "player", "preview_player_error", utArgs);
                // Shows the loading overlay, then reloads the same path after 200 ms, muted. The
                // reload is posted only while the handler exists, and it can repeat on each new
                // error.
                onShowLoading();
                if (handler != null) {
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            player.setAutoPlay(true);
                            player.setDataSource(videoInfo.getPath());
                            player.setAudioMuted(true);
                        }
                    }, 200);
                }
            }
        });
        player.setOnStateChangedCallback(new MediaPlayer2.OnStateChangedCallback() {
            @Override
            public void onStateChanged(MediaPlayer2 player, int state, int position) {
                Log.d("VideoSDKTest",
                        "width: " + player.getVideoWidth() + "height: " + player.getVideoHeight() + "duration: " + player.getDuration());
                // States reported before the video size is known are ignored, so the loading
                // overlay stays up until both dimensions are nonzero.
                if (player.getVideoWidth() == 0 || player.getVideoHeight() == 0) {
                    return;
                }
                onDismissLoading();
                // Only the first sized state resizes the view; copying the size into videoInfo
                // lets onClick pass it on to the clip screen.
                if (realHeight == 0 || realWidth == 0) {
                    realWidth = player.getVideoWidth();
                    realHeight = player.getVideoHeight();
                    videoInfo.setWidth(realWidth);
                    videoInfo.setHeight(realHeight);
                    changeSurafeceView();
                }
            }
        });
        player.setLooping(true);
        player.setAudioMuted(true);
    }

    /**
     * Resumes at the first stage whose output is missing. No cover file runs cover, compression
     * and upload; a cover with no compressed file runs compression and upload; both files present
     * runs only the upload. For example, a retry after an upload failure goes straight to
     * uploadVideo. The popup is shown first because every stage writes to its views.
     */
    private void realUpload() {
        SpmUtils.sendClick(getPageName(), "upload_button_click", VideoParamsHelper.getUtArgsFromVideoParam(videoParams));
        showProgressAlert();
        if (TextUtils.isEmpty(coverLocalPath) || !new File(coverLocalPath).exists()) {
            extraCoverAndUpload();
        } else if (TextUtils.isEmpty(compressedVideoPath) || !new File(compressedVideoPath).exists()) {
            compressAndUploadVideo();
        } else {
            uploadVideo();
        }
    }

    /**
     * Guards against the popup not being built yet and against a recycled bitmap.
     */
    private void setCover() {
        if (cover != null && coverBitmap != null && !coverBitmap.isRecycled()) {
            cover.setImageBitmap(coverBitmap);
        }
    }

    /**
     * Picks the alert in order: no network at all, then network without Wi-Fi, else a generic
     * failure. Each positive button calls onUploadClick(null), which reruns the checks and resumes
     * through realUpload with any stage files already made.
     */
    private void showErrorAlert() {
        if (!DeviceUtils.isNetworkAvailable(this)) {
            final NetworkErrorAlert alert = new NetworkErrorAlert();
            alert.setCallback(new VideoCommonDialog.DialogCallback() {
                @Override
                public void onBtnClick(int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        onUploadClick(null);
                    }
                }
            }).show(getSupportFragmentManager(), null);
        } else if (!DeviceUtils.isWifiConnected(this)) {
            final WifiDisconnectAlert alert = new WifiDisconnectAlert();
            alert.setCallback(new VideoCommonDialog.DialogCallback() {
                @Override
                public void onBtnClick(int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        onUploadClick(null);
                    }
                }
            }).show(getSupportFragmentManager(), null);
        } else {
            final UploadFailedAlert alert = new UploadFailedAlert();
            alert.setCallback(new VideoCommonDialog.DialogCallback() {
                @Override
                public void onBtnClick(int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        onUploadClick(null);
                    }
                }
            }).show(getSupportFragmentManager(), null);
        }
    }

    /**
     * The popup is built only once. tips, cover and progressBar are assigned only here, so the
     * stage callbacks that use them depend on this running first, as realUpload ensures.
     */
    private void showProgressAlert() {
        if (progressPopup == null) {
            progressPopup = new BasePopupWindow(this);
            View content = getLayoutInflater().inflate(R.layout.vp_uploading_progress, null, false);
            tips = content.findViewById(R.id.tv_);
            tips.setText(R.string.vp_compress_tip);
            cover = content.findViewById(R.id.cover);
            progressPopup.setContentView(content);
            progressBar = content.findViewById(R.id.progress_bar);
            progressPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            progressPopup.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            progressPopup.setOutsideTouchable(true);
            // Any dismissal, including the ones in the success and failure handlers, disposes the
            // stored upload subscription.
            progressPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    if (disposable != null)
                        disposable.dispose();
                }
            });
        }
        if (coverBitmap != null && !coverBitmap.isRecycled()) {
            cover.setImageBitmap(coverBitmap);
        }
        // The bar is reset on every show, so a retry starts from 0.
        progressBar.setProgress(0);
        progressPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * With an Activity context the screen opens for a result under requestCode; with any other
     * context it opens with startActivity and requestCode has no effect.
     */
    public static void start(Context context, Bundle bundle, String path, int requestCode) {
        Intent intent = new Intent(context, SimplePreviewUploadActivity.class);
        intent.putExtras(bundle);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            activity.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * Sends the cover and the compressed video with videoParams through UploadHelper; success
     * publishes an UploadOverEventMessage and finishes the screen.
     */
    private void uploadVideo() {
        UploadHelper.uploadCoverAndVideo(videoInfo, coverLocalPath, compressedVideoPath, videoParams, new UploadHelper.UploadCallback() {
            @Override
            public void onSuccess(SaveVideoModel saveVideoModel) {
                VideoAppMonitorUtils.commitSuccess("SubmitVideo", "upload success");
                SpmUtils.exposure(getPageName(), "upload", "upload_success", "video_upload_success", getUtArgs());
                Flow.stopSaveVideo(saveVideoModel.videoFileId);
                progressPopup.dismiss();
                UploadOverEventMessage message = new UploadOverEventMessage();
                message.videoId = saveVideoModel.videoFileId;
                message.videoLocalPath = compressedVideoPath;
                message.coverLocalPath = coverLocalPath;
                message.coverUrl = saveVideoModel.coverUrl;
                // Width and height are taken from the session project and sent as strings.
                message.videoWidth = String.valueOf(session.getProject().getWidth());
                message.videoHeight = String.valueOf(session.getProject().getHeight());
                // The message is posted before finish, so receivers get it while this screen is
                // still closing.
                EventBus.e().n(message);
                finish();
            }

            @Override
            public void onFailure(Throwable t) {
                progressPopup.dismiss();
                showErrorAlert();
                Log.d(TAG, "uploadVideo onFailure() called with: e = [" + t + "]");
                if (disposable != null) {
                    disposable.dispose();
                }
                SpmUtils.exposure(getPageName(), "upload", "upload_failed", "video_upload_failed", getUtArgs());
            }

            @Override
            public void onProgress(int progress) {
                Log.d(TAG, "uploadVideo onProgress() called with: progress = [" + progress + "]");
                // The null check keeps progress updates harmless if the popup's views were never
                // built.
                if (progressBar != null) {
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onStart(Disposable d) {
                // Keeping the subscription lets a popup dismissal or onDestroy cancel the upload.
                disposable = d;
                Flow.startSaveVideo();
            }
        });
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // The helper is attached right after the base context is set.
        ActivityHelper.attach(this);
    }

    @Override
    public String getPageName() {
        // Used as the page name in every tracking call here; getPageSpmB returns the same value.
        return "sv_upload";
    }

    @Override
    public String getPageSpmB() {
        return "sv_upload";
    }

    /**
     * Tracking arguments attached to upload success and failure events, drawn from videoInfo and
     * videoParams.
     */
    public HashMap<String, String> getUtArgs() {
        HashMap<String, String> args = new HashMap<>();
        args.put("duration", String.valueOf(videoInfo.getDuration()));
        args.put("sticker", videoInfo.getSticker());
        args.put("ratio", String.valueOf(videoInfo.getRatioType()));
        args.put("ownerType", videoParams.ownerType);
        args.put("videoUsage", videoParams.videoUsage);
        return args;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For the edit request, only RESULT_OK closes this screen; any other result keeps the
        // preview open.
        if (requestCode == REQUEST_CODE_LOCAL_VIDEO) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        } else if (requestCode == REQUEST_CODE_COVER) {
            // For the cover request any result that carries data is used, whatever the result
            // code.
            if (data != null) {
                // The chosen frame index is stored and the old cover path cleared, so the cover is
                // taken from the index at the next upload, when extraCoverAndUpload runs.
                coverBitmapIndex = data.getIntExtra("coverBmpIndex", 0);
                coverLocalPath = null;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Asks before quitting; the positive button returns RESULT_CANCELED and finishes, and any
        // other button leaves the screen open. The back button set up in onCreate does the same.
        final QuitVideoAlert alert = new QuitVideoAlert();
        alert.setCallback(new VideoCommonDialog.DialogCallback() {
            @Override
            public void onBtnClick(int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    setResult(RESULT_CANCELED);
                    finish();
                    SpmUtils.exposure(getPageName(), "upload_quit", "upload_quit", "video_upload_quit");
                }
            }
        }).show(getSupportFragmentManager(), null);
    }

    @Override
    public void onClick(View v) {
        // Both the edit button and the cover view open the clip screen; they differ only in the
        // "process" extra and the request code.
        if (v.getId() == R.id.edit || v.getId() == R.id.cover) {
            final Project project = session.getProject();
            String path = videoInfo.getPath();
            if (!TextUtils.isEmpty(oriPath)) {
                path = oriPath;
            }
            // Each click adds a track on the chosen path to the session's project and sets the
            // document's duration to that track's out point.
            final VideoTrack track = TaoPaiCompact.addTrack(
                    project,
                    VideoTrack.class,
                    path);

            track.setPath(path);
            project.getDocument().setDuration(track.getOutPoint());

            Intent intent = new Intent(this, LocalVideoClipActivity.class);
            Bundle bundle = new Bundle();

            // The bundle carries the session data and video params, so the clip screen continues
            // the same session.
            session.fillSessionData(bundle);
            VideoParamsHelper.setVideoParamsToBundle(bundle, videoParams);


            // A new VideoInfo on the chosen path copies duration, ratio and the size learned from
            // the player.
            final VideoInfo newVideoInfo = new VideoInfo(path);
            newVideoInfo.setDuration(videoInfo.getDuration());
            newVideoInfo.setRatioType(videoInfo.getRatioType());
            newVideoInfo.setWidth(videoInfo.getWidth());
            newVideoInfo.setHeight(videoInfo.getHeight());

            bundle.putSerializable("videoInfo", newVideoInfo);
            bundle.putInt("videoRatio", this.ratio);
            intent.putExtras(bundle);
            intent.putExtra("pageFrom", "upload");
            if (v.getId() == R.id.edit) {
                // Process 1 marks editing and 2 marks cover picking; onActivityResult tells the
                // results apart by request code.
                intent.putExtra("process", 1);
            } else {
                intent.putExtra("process", 2);
            }
            startActivityForResult(intent, v.getId() == R.id.edit ? REQUEST_CODE_LOCAL_VIDEO : REQUEST_CODE_COVER);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The full-screen flag is set before super.onCreate; hardware acceleration is requested
        // after the layout is set.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vp_activity_simple_preview_upload);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        oriPath = getIntent().getStringExtra("videoOriginPath");
        oriDuration = getIntent().getLongExtra("videoOriginDuration", 0);
        oriRotation = getIntent().getIntExtra("videoOriginRotation", 0);

        videoInfo = (VideoInfo) getIntent().getSerializableExtra("videoInfo");
        // Without videoInfo the screen finishes before any session, listener or texture is set up;
        // onDestroy's null checks cover this path.
        if (videoInfo == null) {
            finish();
            return;
        }
        ratio = videoInfo.getRatioType();
        boostrap = BootstrapFactory.create(this, savedInstanceState);
        // The tracker factory gets a fresh VideoParams, not this screen's videoParams.
        boostrap.setTrackerFactory(new DefaultTrackerFactory(new VideoParams()));
        session = boostrap.createSessionClient();
        // The session is initialized from the intent's extras; the cached project is then used for
        // the canvas size and the tracks.
        session.initialize(getIntent());

        project = session.getProject();

        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final QuitVideoAlert alert = new QuitVideoAlert();
                alert.setCallback(new VideoCommonDialog.DialogCallback() {
                    @Override
                    public void onBtnClick(int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            setResult(RESULT_CANCELED);
                            finish();
                            SpmUtils.exposure(getPageName(), "upload_quit", "upload_quit", "video_upload_quit");
                        }
                    }
                }).show(getSupportFragmentManager(), null);
            }
        });
        findViewById(R.id.edit).setOnClickListener(this);
        findViewById(R.id.cover).setOnClickListener(this);

        textureView = findViewById(R.id.textureView);
        // The player is created only once the texture reports an available surface.
        textureView.setSurfaceTextureListener(this);

        // The loading overlay stays until the player first reports a nonzero video size.
        onShowLoading();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Disposing cancels an upload that is still running when the screen goes away.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }

        if (player != null) {
            player.close();
        }
        if (playerSurface != null) {
            playerSurface.release();
        }
        if (handler != null) {
            // Removing callbacks drops a pending preview retry, and nulling the handler stops the
            // error callback from posting new ones.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    @Override
    public void onPause() {
        // Every lifecycle callback here re-mutes the player, so the preview never plays sound.
        super.onPause();
        if (player != null) {
            player.setAudioMuted(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (player != null) {
            player.setAudioMuted(true);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (player != null) {
            player.setAudioMuted(true);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.setAudioMuted(true);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        surfaceTexture = surface;
        // Each new texture goes through initPlayer, which swaps in a fresh Surface.
        initPlayer(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the SurfaceTexture itself; nothing is drawn
        // to it after this returns.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Entry point for the upload button and for retries from the alerts, which pass a null view.
     * With no network, the alert's positive button calls this method again, so the check repeats
     * until a network appears or the user declines.
     */
    public void onUploadClick(View view) {
        if (!DeviceUtils.isNetworkAvailable(this)) {
            final NetworkErrorAlert alert = new NetworkErrorAlert();
            alert.setCallback(new VideoCommonDialog.DialogCallback() {
                @Override
                public void onBtnClick(int which) {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        onUploadClick(view);
                    }
                }
            }).show(getSupportFragmentManager(), null);
        } else {
            doUpload();
        }
    }
}
