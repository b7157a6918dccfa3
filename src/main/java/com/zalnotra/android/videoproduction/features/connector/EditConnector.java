/*
 * Drives a video edit panel with two modes on one root view: trimming on a seek line tied to a
 * VideoPlayer, and picking a cover frame from a thumbnail strip. initData() must get a Bundle
 * before show(), since both modes read the video info, durations and timeline thumbnailer it sets
 * up. show(1) wires player callbacks into the seek line; show(2) rebuilds the cover list and
 * starts thumbnail extraction. Results go out through the activity-scoped EditConnectViewModel: a
 * cover model on each frame pick, a seek flag, and a use flag from save or cancel.
 */
package com.zalnotra.android.videoproduction.features.connector;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.features.album.VideoInfo;
import com.zalnotra.android.videoproduction.features.connector.vm.EditConnectViewModel;
import com.zalnotra.android.videoproduction.features.cover.CoverAdapter;
import com.zalnotra.android.videoproduction.model.CoverModel;
import com.zalnotra.android.videoproduction.tixel.content.HorizontalAdapter;
import com.zalnotra.android.videoproduction.ui.seekLine.ClipVideoFrameAdapter;
import com.zalnotra.android.videoproduction.ui.seekLine.RangeSeekBar;
import com.zalnotra.android.videoproduction.ui.seekLine.SeekLineLayout;
import com.zalnotra.android.videoproduction.utils.MediaMetadataSupport;
import com.zalnotra.android.videosdk.utils.UiUtils;
import com.zalnotra.core.view.FontTextView;
import com.taobao.taopai.business.session.SessionBootstrap;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.media.MediaPlayer2;
import com.taobao.tixel.api.android.TimelineThumbnailer;

import media.video.player.core.VideoPlayer;

import i.a.g_2;
import i.a.h.d.a;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EditConnector extends AbstractConnector implements View.OnClickListener {

  private Uri uri;
  private FontTextView tvDuration;
  private SeekLineLayout mSeekLineLayout;
  private RecyclerView recyclerView;

  /**
   * Limits read in initData(); Bundle.getLong gives 0 for a missing key.
   */
  private long maxDurationMs;
  private long minDurationMs;
  /**
   * Source video duration from VideoInfo; initCover() caps its own copy at maxDurationMs.
   */
  private long durationMillis;

  private HorizontalAdapter adapter;
  private VideoPlayer mPlayer;
  private TimelineThumbnailer thumbnailer;

  private VideoInfo videoInfo;

  /**
   * Serializable so it can travel in the initData() bundle under playCallback.
   */
  public static interface IPlayCallback extends Serializable {
    void onPrimaryStateChanged(MediaPlayer2 player, int oldState, int newState);
  }

  private IPlayCallback iPlayCallback;
  private int ratio = 0;
  private EditConnectViewModel editConnectViewModel;
  private TextView processName;
  private View controllerView;
  private View coverTips;

  private List<ClipVideoFrameAdapter.FrameInfo> frameInfoList;

  /**
   * Shows the root view and binds views but sets no data; initData() must follow before show().
   */
  public EditConnector(@NonNull FragmentActivity activity, @NonNull SessionBootstrap bootstrap, @NonNull SessionClient session,
      VideoPlayer player) {
    super(activity, bootstrap, session);
    this.mPlayer = player;
    this.editConnectViewModel = ViewModelProviders.of(activity).get(EditConnectViewModel.class);
    dlcMainView.setVisibility(View.VISIBLE);
    initView();
  }

  @Override
  public void destroy() {

  }

  @Override
  public void hide() {

  }

  /**
   * Asks for the frame at index times 1000, matching the one-item-per-second cover list, and posts
   * a CoverModel with that index and bitmap to the view model. When no bitmap comes back, nothing
   * is emitted and the cover model is left as it was.
   */
  private void getKeyFrame(final int index) {
    g_2.t(new SingleOnSubscribe<Bitmap>() {
      @Override
      public void subscribe(SingleEmitter<Bitmap> emitter) throws Exception {
        Bitmap bitmap = MediaMetadataSupport.getKeyFrame(videoInfo.getPath(), (index) * 1000, Integer.MAX_VALUE, 0);
        if (bitmap != null) {
          emitter.onSuccess(bitmap);
        }
      }
    }).R0(((i.a.r.a) null).c()).w0(a.b()).O0(new Consumer<Bitmap>() {
      @Override
      public void accept(Bitmap bitmap) throws Exception {
        CoverModel coverModel = new CoverModel();
        coverModel.index = index;
        coverModel.coverBitmap = bitmap;
        editConnectViewModel.getCoverModel().setValue(coverModel);
      }
    });
  }

  /**
   * Runs on every show(2), building a fresh list and adapter each time.
   */
  private void initCover() {
    frameInfoList = new ArrayList<>();

    long durationMillis = this.durationMillis;
    // The local copy shadows the field; capping it also caps the strip length and the thumbnail
    // range.
    if (durationMillis > maxDurationMs) {
      durationMillis = maxDurationMs;
    }

    // One item per whole second, at least one: 12500 ms with a 10000 ms cap gives 10, and 800 ms
    // gives 1. A missing maxDuration of 0 caps every duration to 0 and gives 1.
    int count = (int) (durationMillis < 1000 ? 1 : (durationMillis / 1000));
    for (int i = 0; i < count; i++) {
      ClipVideoFrameAdapter.FrameInfo frameInfo = new ClipVideoFrameAdapter.FrameInfo();
      frameInfoList.add(frameInfo);
    }

    // Stays 0 when height is not positive, avoiding a division by zero.
    double ratio = 0.0D;
    if (videoInfo.getHeight() > 0) {
      ratio = videoInfo.getWidth() * 1.0 / videoInfo.getHeight();
    }

    final CoverAdapter adapter = new CoverAdapter(ratio, frameInfoList, new CoverAdapter.CoverItemClick() {
      @Override
      public void itemClick(int position) {
        getKeyFrame(position);
      }
    });
    recyclerView.setAdapter(adapter);
    // Added once, because initCover() can run again on the same RecyclerView; the decoration reads
    // the frameInfoList field, so it follows the newest list.
    if (recyclerView.getItemDecorationCount() == 0) {
    recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
      @Override
      public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The first item gets an 18dp left inset and the last an 18dp right inset; with a single
        // item only the left one applies.
        int pos = parent.getChildAdapterPosition(view);
        if (pos == 0) {
          outRect.left = UiUtils.dpToPx(activity, 18);
          outRect.right = 0;
        } else if (pos == frameInfoList.size() - 1) {
          outRect.left = 0;
          outRect.right = UiUtils.dpToPx(activity, 18);
        } else {
          outRect.left = 0;
          outRect.right = 0;
        }
      }
    });
    }
    // The range is the capped duration scaled by 1000, split into count images; each bitmap
    // delivered fills its list slot and refreshes only that item.
    if (thumbnailer != null) {
      thumbnailer.setTimeRange(0L, durationMillis * 1000, count);
      int imageWidth = activity.getResources()
          .getDimensionPixelSize(R.dimen.taopai_editor_preview_image_width);
      thumbnailer.setImageSize(imageWidth);
      thumbnailer.setOnProgressCallback(new TimelineThumbnailer.OnProgressCallback() {
        @Override
        public void onProgress(TimelineThumbnailer timelineThumbnailer, int i, Bitmap bitmap) {
          if (bitmap != null) {
            frameInfoList.get(i).bitmap = bitmap;
            adapter.notifyItemChanged(i);
          }
        }
      });
      thumbnailer.start();
    }
    //get current index's bitmap
    getKeyFrame(0);
  }

  /**
   * Runs on every show(1), replacing the player's completion, progress and state callbacks with
   * ones that drive the seek line, then gives the seek line the thumbnailer and the duration
   * limits.
   */
  private void initSeekArea() {
    mPlayer.setOnCompletionCallback(new MediaPlayer2.OnCompletionCallback() {
      @Override
      public void onCompletion(MediaPlayer2 player) {
        onPrimaryCompletion(player);
      }
    });

    mPlayer.setOnProgressCallback(new MediaPlayer2.OnProgressCalback() {
      @Override
      public void onProgress(MediaPlayer2 player, int progress) {
        onPrimaryProgress(player, progress);
      }
    });

    mPlayer.setOnStateChangedCallback(new MediaPlayer2.OnStateChangedCallback() {
      @Override
      public void onStateChanged(MediaPlayer2 player, int oldState, int newState) {
        onPrimaryStateChanged(player, oldState, newState);
      }
    });
    mSeekLineLayout.initData(thumbnailer, durationMillis, maxDurationMs, minDurationMs);
    mSeekLineLayout.setSeekTimelineCallback(new SeekLineLayout.SeekTimelineCallback() {
      @Override
      public void seekTo(int position) {
        if (mPlayer != null) {
          mPlayer.seekTo(position);
          mPlayer.setAudioMuted(false);
          mSeekLineLayout.setAutoPlay(true);
        }
        editConnectViewModel.getHasSeek().setValue(true);
      }

      @Override
      public void reachMin(long milleis) {

      }

      @Override
      public void restart(int position, boolean continueplaying) {
        if (mPlayer != null) {
          mPlayer.seekTo(position);
          mPlayer.setAudioMuted(true);
          mSeekLineLayout.setAutoPlay(false);
        }
      }
    });

    mSeekLineLayout.setOnDurationChangedListener(new RangeSeekBar.OnDurationChangedListener() {
      @Override
      public void onDurationChanged(float duration) {
        // The float converts exactly, then rounds half up to one decimal: 3.25f gives the label
        // 3.3s.
        BigDecimal decimal = new BigDecimal(duration);
        String label = decimal.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue() + "s";
        tvDuration.setText(label);
      }
    });
  }

  private void onPrimaryCompletion(MediaPlayer2 mPrimaryPlayer) {
    mSeekLineLayout.positionAnim();
  }

  private void onPrimaryProgress(MediaPlayer2 mPrimaryPlayer, int i) {
    mSeekLineLayout.updateCurrentTimeMillis(i);
  }

  /**
   * The caller's callback is told first; the seek line's playing state and time indicator then
   * follow isPlaying() rather than newState.
   */
  private void onPrimaryStateChanged(MediaPlayer2 mPrimaryPlayer, int oldState, int newState) {
    if (iPlayCallback != null) {
      iPlayCallback.onPrimaryStateChanged(mPrimaryPlayer, oldState, newState);

    }
    if (mPrimaryPlayer.isPlaying()) {
      mSeekLineLayout.setTargetPlaying(true);
      mSeekLineLayout.setShowTimeLineIndicator(true);
    } else {
      mSeekLineLayout.setTargetPlaying(false);
      mSeekLineLayout.setShowTimeLineIndicator(false);
    }
  }

  /**
   * Returns the seek line's left or right progress value, chosen by the flag.
   */
  public long getProgress(boolean left) {
    return left ? mSeekLineLayout.getLeftProgress() : mSeekLineLayout.getRightProgress();
  }

  /**
   * Reads data and its videoInfo entry directly, so both must be present; a missing playCallback
   * leaves the callback null. The thumbnailer is built here from the session and the video's uri,
   * before either mode uses it.
   */
  @Override
  public void initData(Bundle data) {
    videoInfo = (VideoInfo) data.get("videoInfo");
    maxDurationMs = data.getLong("maxDuration");
    minDurationMs = data.getLong("minDuration");
    iPlayCallback = (IPlayCallback) data.get("playCallback");

    ratio = videoInfo.getRatioType();
    uri = videoInfo.getUri(activity);
    durationMillis = videoInfo.getDuration();

    thumbnailer = bootstrap.createTimelineThumbnailer(session, uri);
  }

  @Override
  public void initView() {
    tvDuration = dlcMainView.findViewById(R.id.duration);
    mSeekLineLayout = dlcMainView.findViewById(R.id.seeklayout);
    recyclerView = dlcMainView.findViewById(R.id.horizontalRecyclerView);
    coverTips = dlcMainView.findViewById(R.id.coverTips);
    controllerView = dlcMainView.findViewById(R.id.controller);
    dlcMainView.findViewById(R.id.cancel).setOnClickListener(this);
    dlcMainView.findViewById(R.id.save).setOnClickListener(this);
    processName = dlcMainView.findViewById(R.id.processName);
  }

  @Override
  public int mainId() {
    return R.id.dlcMainView;
  }

  /**
   * Only publishes the choice on useFlag; the activity is not ended here.
   */
  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.cancel) {
      editConnectViewModel.getUseFlag().setValue(false);
    } else if (v.getId() == R.id.save) {
      editConnectViewModel.getUseFlag().setValue(true);
    }
  }

  /**
   * Any type other than 1 or 2 changes nothing.
   */
  @Override
  public void show(int type) {
    if (type == 1) {
      tvDuration.setVisibility(View.VISIBLE);
      mSeekLineLayout.setVisibility(View.VISIBLE);
      recyclerView.setVisibility(View.GONE);
      coverTips.setVisibility(View.GONE);
      initSeekArea();
      processName.setText(R.string.video_preview_trim);
    } else if (type == 2) {
      tvDuration.setVisibility(View.GONE);
      mSeekLineLayout.setVisibility(View.GONE);
      recyclerView.setVisibility(View.VISIBLE);
      coverTips.setVisibility(View.VISIBLE);
      initCover();
      processName.setText(R.string.video_preview_cover);
    }
  }

}
