/*
 * Gathers video import statistics and acts as its own muxer tracker. The constructor creates a
 * mission from the session client's bootstrap. onImportBegin probes the media file, records the
 * start time and calls g on the mission with the import function name. Because
 * getMediaMuxerTracker returns this, the muxer callbacks onStart, onWriteMediaSimple and onStop
 * reset, increment and log a count of video samples written.
 */
package com.zalnotra.android.videoproduction.utils;

import android.media.MediaFormat;
import android.util.Log;

import androidx.annotation.Nullable;

import com.zalnotra.android.videoproduction.model.VideoParams;
import com.taobao.taopai.business.session.SessionClient;
import com.taobao.taopai.tracking.MediaMuxerTracker;
import com.taobao.taopai.tracking.VideoImportStatisticsCollector;

import d.w.z.o.o_2;

import java.io.File;

public class VideoImportTracker implements VideoImportStatisticsCollector, MediaMuxerTracker {

  private static final String TAG = "VideoImportTracker";
  public static final String FUNCTION_IMPORT = "import";

  public static final String KEY_MEDIA_TRACK = "mediaTrack";

  private VideoParams params;
  private long startTimeMillis;
private o_2 mTixelMission;

  public VideoImportTracker(VideoParams params, SessionClient sessionClient) {
    this.params = params;
   mTixelMission=sessionClient.getBootstrap().createMission(sessionClient);
  }

  @Override
  public void onImportBegin(String mediaPath) {
    // The probe result is discarded, and any Throwable is swallowed so a bad file cannot stop the
    // import from starting.
    try {
      MediaUtil.getMediaFileInfo(mediaPath);
    } catch (Throwable e) {
      //ignore
    }
    startTimeMillis = Tracker.now();
    mTixelMission.g(FUNCTION_IMPORT);
  }

  @Nullable
  @Override
  public MediaMuxerTracker getMediaMuxerTracker() {
    return this;
  }

  @Override
  public void onImportEnd(@Nullable Throwable error, @Nullable File output) {
  }

  /**
   * Reset in onStart, so each muxing run counts from zero.
   */
  private long mTotalVideoFrameCount = 0l;

  @Override
  public void onStart() {
    mTotalVideoFrameCount = 0l;
  }

  @Override
  public void onStop() {
    Log.i(TAG, "mTotalVideoFrameCount = " + mTotalVideoFrameCount);
  }

  @Override
  public void onWriteMediaSimple(MediaFormat mediaFormat) {
    String mime = mediaFormat.getString(MediaFormat.KEY_MIME);
    // Only formats whose MIME type starts with "video/" count, so audio samples are excluded; each
    // call adds at most one.
    if (mime.startsWith("video/")) {
      ++mTotalVideoFrameCount;
    }
  }
}
