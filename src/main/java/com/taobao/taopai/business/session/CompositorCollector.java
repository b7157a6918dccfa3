/*
 * Implements CompositorStatistics by timing render stages while a listener waits. onBeginFrame
 * opens or continues a timing window. onRenderProgress adds the time since the previous mark to
 * the stage it names. onEndFrame adds the whole frame time to stage 4 and counts the frame. The
 * first-frame tracker is stopped once, at the first onEndFrame, whether or not collection is on.
 */
package com.taobao.taopai.business.session;

import android.os.SystemClock;

import com.taobao.taopai.tracking.CompositorStatistics;
import com.taobao.taopai.tracking.FirstFrameRenderTracker;

import shared.media.core.log.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Collects per-stage render times only while a listener is waiting. The first report after at
 * least reportIntervalMs stops collection and drops every listener it reported to.
 */
public class CompositorCollector implements CompositorStatistics {
  public static final String TAG = "CompositorCollector";

  private long startTime;

  /**
   * Earliest begin time seen while collecting; it is never reset between windows.
   */
  private long firstBeginTime = Long.MAX_VALUE;
  private long lastBeginTime;
  private long lastProgressTime;

  private boolean started = false;
  private int frameCount;
  private long reportIntervalMs = 1000;


  /**
   * Milliseconds per stage for the current window, indexed by the progress value; slot 4 also
   * collects whole-frame time.
   */
  private final int[] stageDurations = new int[5];
  private AtomicBoolean collecting = new AtomicBoolean(false);
  private List<OnCompositorCollectorListener> listeners = new CopyOnWriteArrayList<>();
  /**
   * True only if the current frame began while collecting, so a listener added mid-frame does not
   * cause a partial frame to be timed.
   */
  private AtomicBoolean inFrame = new AtomicBoolean(false);
  private AtomicBoolean firstFrameStopped = new AtomicBoolean(false);

  private FirstFrameRenderTracker firstFrameTracker;

  private static long now() {
    return SystemClock.uptimeMillis();
  }

  private void checkReportInterval(long now) {
    long spent = now - this.startTime;
    // For example, if the window started at 5000 and a frame begins at 6010, spent is 1010. That
    // reaches the 1000 ms default, so the window is reported and reset.
    if (spent >= this.reportIntervalMs) {
      this.started = false;
      reportStats(spent);

      this.frameCount = 0;
      for (int i = 0; i < this.stageDurations.length; i++) {
        this.stageDurations[i] = 0;
      }

    }
  }

  private void reportStats(long spent) {
    // With no completed frames nothing is reported, and collecting and the listeners both stay as
    // they are, while the caller still resets the window.
    if (frameCount == 0) {
      return;
    }

    final int time0 = stageDurations[0];
    final int time1 = stageDurations[1];
    final int time2 = stageDurations[2];
    final int time3 = stageDurations[3];
    final int time4 = stageDurations[4];
    Logger.e(TAG, "render: %dframes/%dms [%d %d %d %d %d]",
            frameCount, spent,
            time0, time1, time2, time3, time4);

    RenderStats stats = new RenderStats();
    stats.frames = frameCount;
    stats.stage0Ms = time0;
    stats.stage1Ms = time1;
    stats.stage2Ms = time2;
    stats.stage3Ms = time3;
    stats.stage4Ms = time4;

    // The list's iterator works on a snapshot, so each listener can be removed inside the loop
    // without ConcurrentModificationException.
    collecting.set(false);
    Iterator<OnCompositorCollectorListener> iterator = listeners.iterator();
    while (iterator.hasNext()) {
      OnCompositorCollectorListener listener = iterator.next();
      listener.onCollectorComplete(stats);
      listeners.remove(listener);
    }
  }

  public void setFirstFrameTracker(FirstFrameRenderTracker firstFrameTracker) {
    this.firstFrameTracker = firstFrameTracker;
  }

  public void addListener(OnCompositorCollectorListener listener) {
    collecting.set(true);
    listeners.add(listener);
  }

  public interface OnCompositorCollectorListener {
    void onCollectorComplete(RenderStats stats);
  }

  public static class RenderStats {
    public int stage0Ms;
    public int stage1Ms;
    public int stage2Ms;
    public int stage3Ms;
    public int stage4Ms;
    public int frames;
  }

  @Override
  public void onBeginFrame() {
    if (!collecting.get()) {
      inFrame.set(false);
      return;
    }

    this.inFrame.set(true);
    long now = now();

    if (!this.started) {
      this.started = true;
      this.startTime = now;
    }

    if (now < this.firstBeginTime) {
      this.firstBeginTime = now;
    }

    this.lastBeginTime = now;
    this.lastProgressTime = now;
    // This runs after the window start is set, so the first frame of a window gives spent 0 and
    // never reports.
    this.checkReportInterval(now);
  }

  @Override
  public void onEndFrame() {
    if (firstFrameStopped.get() == false && this.firstFrameTracker != null) {
      firstFrameTracker.onStop();
      firstFrameStopped.set(true);
    }
    if(!collecting.get() || !inFrame.get()) {
      return;
    }

    long now = now();
    // Measured from lastBeginTime, so this is the full frame time, not only the time after the
    // last progress mark.
    this.stageDurations[4] += (int)(now - this.lastBeginTime);
    this.frameCount++;
  }

  @Override
  public void onRenderProgress(int progress) {
    if(!collecting.get() || !inFrame.get()) {
      return;
    }
    long now = now();
    // progress must be 0 to 4 or the array index throws. Each call bills the time since the
    // previous progress mark or frame begin to that stage.
    this.stageDurations[progress] += (int)(now - this.lastProgressTime);
    this.lastProgressTime = now;
  }
}
