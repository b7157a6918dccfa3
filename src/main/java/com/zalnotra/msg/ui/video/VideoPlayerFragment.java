/*
 * Shows one video in a VideoView with a back button, a "more" button that opens a share/save
 * bottom sheet, a loading spinner and a controller bar, and passes user actions to an injected
 * presenter. The presenter must be set before onCreateView, because presenter.start() runs there
 * and later hands a URL back through playVideo. MediaPlayer callbacks drive the screen: onPrepared
 * starts playback and enables the more button, onInfo toggles the spinner while buffering,
 * onCompletion rewinds, and onError hands recovery to the presenter. While playing, a main-looper
 * ProgressHandler re-posts itself every 200 ms to copy the current position into the controller
 * bar; pause, completion and view destruction clear it.
 */
package com.zalnotra.msg.ui.video;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.ContentLoadingProgressBar;

import com.zalnotra.msg.ui.bases.BaseFragment;
import com.zalnotra.msg.ui.open.IShareCustomer;
import com.zalnotra.msg.ui.util.UTtracer;
import com.shop.sellercenter.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import app.chat.service.CustomerRegistry;

/**
 * Video Player Fragment
 */
public class VideoPlayerFragment extends BaseFragment implements IVideoPlayerContract.IView,
        VideoControllerBar.Callback,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
        VideoShareBottomDialog.OnItemSelectListener, MediaPlayer.OnInfoListener {
    /**
     * Null until setPresenter is called; every call into it is null-guarded, so a fragment without
     * a presenter shows a player that never loads anything.
     */
    @Nullable
    public IVideoPlayerContract.IPresenter presenter;
    /**
     * Optional click-event reporter; when null, share and save events are just not reported.
     */
    @Nullable
    public UTtracer tracer = null;
    @Nullable
    public ContentLoadingProgressBar loadingBar;
    @Nullable
    public View moreButton;
    @Nullable
    public VideoView videoView;
    @Nullable
    public VideoControllerBar controllerBar;
    /**
     * Created for each view in onCreateView and nulled in onDestroyView, so start/stop of progress
     * updates after that become no-ops.
     */
    @Nullable
    public Handler handler = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        setTranslucentStatusBar();
        // The handler keeps only a weak reference to the fragment, so queued ticks don't keep a
        // discarded fragment reachable.
        handler = new ProgressHandler(this);

        View rootView = inflater.inflate(R.layout.fragment_video_player, container, false);

        // Pushes content below the translucent status bar; a height of zero or less leaves the
        // layout's own padding untouched.
        int statusBarHeight = getStatusBarHeight();
        if (statusBarHeight > 0) {
            rootView.setPadding(0, statusBarHeight, 0, 0);
        }

        loadingBar = rootView.findViewById(R.id.clpb_loading);

        View backView = rootView.findViewById(R.id.iv_back);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back finishes the whole host activity, not just this fragment.
                    Activity activity = getActivity();
                    if (activity != null) {
                        activity.finish();
                    }
                }
            });
        }

        moreButton = rootView.findViewById(R.id.iv_more);
        if (moreButton != null) {
            // Stays disabled until onPrepared, so share/save can't be chosen before the media is
            // ready.
            moreButton.setEnabled(false);
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    VideoShareBottomDialog dialog = new VideoShareBottomDialog(getContext());
                    // The dialog reports the chosen item back to this fragment through
                    // onShareVideoSelected or onSaveVideoSelected.
                    dialog.setOnItemSelectListener(VideoPlayerFragment.this);
                    dialog.show();
                }
            });
        }

        videoView = rootView.findViewById(R.id.video_view);
        controllerBar = rootView.findViewById(R.id.video_controller_bar);
        if (controllerBar != null) {
            // Play, pause and seek on the bar come back through onStartPlay, onStopPlay and
            // onSeekTo.
            controllerBar.setCallback(this);
        }

        if (videoView != null) {
            // Listeners are attached before presenter.start() below, so no MediaPlayer event from
            // the first playVideo is missed.
            videoView.setOnPreparedListener(this);
            videoView.setOnCompletionListener(this);
            videoView.setOnErrorListener(this);
            videoView.setOnInfoListener(this);
        }

        // The more button is shown only when the presenter caches videos; start() shows the
        // spinner and eventually calls playVideo.
        if (presenter != null) {
            moreButton.setVisibility(presenter.isCacheEnabled() ? View.VISIBLE : View.GONE);
            presenter.start();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the queued ticks is what ends the self-re-posting loop; nulling the field alone
        // would leave it running on the main looper.
        stopProgressUpdates();
        handler = null;

        if (presenter != null) {
            // Lets the presenter unregister from the cache proxy and drop its pending main-thread
            // posts.
            presenter.stop();
        }
    }

    @Override
    public void onSaveVideoSelected() {
        if (presenter != null) {
            presenter.saveVideo();
        }
    }

    @Override
    public void onShareVideoSelected() {
        if (presenter != null) {
            presenter.shareVideo();
        }

        if (tracer != null) {
            tracer.commitClickEvent(tracer.getUTPageName(), "VideoShare_Click_Event", null);
        }
    }

    @Override
    public void onStartPlay() {
        resumePlayback();
    }

    @Override
    public void onStopPlay() {
        pausePlayback();
    }

    @Override
    public void onSeekTo(int pos) {
        seekTo(pos);
    }

    public void setPresenter(@NonNull IVideoPlayerContract.IPresenter presenter) {
        this.presenter = presenter;
    }

    public void setTracer(UTtracer tracer) {
        this.tracer = tracer;
    }

    /**
     * Lets the host consume a back press while a save waits for the cache: that press cancels the
     * pending save and returns true; otherwise false lets normal back handling run.
     */
    public boolean onBackPressed() {
        if (presenter != null && presenter.isSavingVideo()) {
            presenter.cancelSaveVideo();
            return true;
        }
        return false;
    }

    public final void showToast(int resId) {
        Activity activity = getActivity();
        if (activity != null) {
            Toast.makeText(activity, resId, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void playVideo(@NonNull String uri) {
        if (videoView != null) {
            // The uri is either a local caching-proxy URL or the raw path or URL chosen by the
            // presenter.
            videoView.setVideoPath(uri);
        }
    }

    @Override
    public void onPrepared(@NonNull MediaPlayer mp) {
        // Runs once the source is ready; resumePlayback also starts the 200 ms progress ticks.
        resumePlayback();

        if (moreButton != null) {
            moreButton.setEnabled(true);
        }

        if (controllerBar != null) {
            // The bar gets the duration in milliseconds, the same unit as getCurrentPosition in
            // the progress ticks.
            controllerBar.setDuration(mp.getDuration());
            controllerBar.startPlay();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Returning true marks buffering and first-frame events as handled; any other info code
        // returns false.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            showLoading();
            return true;
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            hideLoading();
            return true;
        } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
            // Video is now visible
            hideLoading();
            return true;
        }
        return false;
    }

    @Override
    public void onCompletion(@NonNull MediaPlayer mp) {
        // Rewinds both the bar and the video to 0 so the next play starts at the beginning; the
        // video seek runs only when the bar exists.
        if (controllerBar != null) {
            controllerBar.stopPlay();
            controllerBar.setPosition(0);
            seekTo(0);
        }
        stopProgressUpdates();
    }

    @Override
    public boolean onError(@NonNull MediaPlayer mp, int what, int extra) {
        // With a presenter, suspends the view to release its player and asks the presenter to
        // refetch the URL; returning false without one leaves the error to VideoView's default
        // handling.
        if (presenter != null) {
            if (videoView != null) {
                videoView.suspend();
            }
            presenter.onPlayError();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void shareFailed() {
        showToast(R.string.lazada_im_video_share_fail);
    }

    @Override
    public void doShare(String url) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The share handler comes from the global registry and receives the activity plus the
        // resolved video URL.
        IShareCustomer customer = CustomerRegistry.getInstance().getCustomer(IShareCustomer.class);
        customer.share(activity, url);
    }

    @Override
    public void saveSuccess() {
        showToast(R.string.lazada_im_video_save_success);

        if (tracer != null) {
            Map<String, String> properties = new HashMap<>();
            int isSuccess = 0;
            // Save success is reported with the property "success" set to the string "0".
            properties.put("success", String.valueOf(isSuccess));
            tracer.commitClickEvent(tracer.getUTPageName(), "VideoSave_Click_Event", properties);
        }
    }

    @Override
    public void saveFailed() {
        showToast(R.string.lazada_im_video_save_fail);

        if (tracer != null) {
            Map<String, String> properties = new HashMap<>();
            int isSuccess = 1;
            // Save failure is reported with the property "success" set to the string "1".
            properties.put("success", String.valueOf(isSuccess));
            tracer.commitClickEvent(tracer.getUTPageName(), "VideoSave_Click_Event", properties);
        }
    }

    @Override
    public void showPlayError() {
        showToast(R.string.im_video_play_error);
    }

    public final void pausePlayback() {
        // Pauses only when playing and pausable, but stops progress ticks in every case.
        if (videoView != null
                && videoView.isPlaying()
                && videoView.canPause()) {
            videoView.pause();
        }
        stopProgressUpdates();
    }

    public final void resumePlayback() {
        if (videoView != null
                && !videoView.isPlaying()) {
            // Starts only when not already playing; a progress tick is then posted whenever the
            // handler exists.
            videoView.start();
        }
        startProgressUpdates();
    }

    public final void seekTo(int pos) {
        if (videoView != null) {
            videoView.seekTo(pos);
        }
    }

    public final void startProgressUpdates() {
        if (handler != null) {
            // What-code 1 is the tick that ProgressHandler handles; sent immediately, it then
            // schedules the next one itself.
            Message.obtain(handler, 1).sendToTarget();
        }
    }

    public final void stopProgressUpdates() {
        if (handler != null) {
            // A null token removes every pending message and callback on this handler.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void showLoading() {
        if (loadingBar != null) {
            loadingBar.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingBar != null) {
            loadingBar.hide();
        }
    }

    /**
     * Runs on the main looper, so it may touch the views directly; it owns the repeating position
     * update.
     */
    public static class ProgressHandler extends Handler {
        public final WeakReference<VideoPlayerFragment> fragmentRef;

        public ProgressHandler(VideoPlayerFragment fragment) {
            super(Looper.getMainLooper());
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayerFragment fragment = fragmentRef.get();
            // Once the fragment is collected, no further tick is posted, ending the loop.
            if (fragment == null) {
                return;
            }

            switch (msg.what) {
                case 1: {
                    if (VideoPlayerFragment.getControllerBar(fragment) != null && VideoPlayerFragment.getVideoView(fragment) != null) {
                        // Copies the playback position in milliseconds into the bar, only when
                        // both views exist.
                        VideoPlayerFragment.getControllerBar(fragment).setPosition(VideoPlayerFragment.getVideoView(fragment).getCurrentPosition());
                    }
                    // Re-posts every 200 ms even when the views are missing; only
                    // stopProgressUpdates or a cleared fragment reference ends the loop.
                    sendMessageDelayed(Message.obtain(this, 1), 200);
                    break;
                }
            }
        }
    }

    /**
     * Static accessors let the nested handler read the fragment's views through its weak
     * reference.
     */
    public static VideoControllerBar getControllerBar(VideoPlayerFragment fragment) {return fragment.controllerBar;}

    public static VideoView getVideoView(VideoPlayerFragment fragment) {return fragment.videoView;}
}
