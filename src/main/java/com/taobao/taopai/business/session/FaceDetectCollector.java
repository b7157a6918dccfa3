/*
 * Times face detection while listeners wait. Each onDetectBegin/onDetectEnd pair adds its duration
 * to a running total and count. addListener turns collection on and posts a 1500 ms timeout, which
 * the next collected onDetectBegin removes. The first begin at least reportIntervalMs after the
 * window start delivers the totals to every listener and clears them. If the timeout fires first,
 * the listeners get an empty FaceStats instead. Either path turns collection off.
 */
package com.taobao.taopai.business.session;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.taobao.taopai.recoder.FaceDetectWorker;

import shared.media.core.log.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public class FaceDetectCollector implements FaceDetectWorker.StatisticsCallback, Handler.Callback {
  public static final long REPORT_TIMEOUT_MS = 1500;
  public static final int MSG_REPORT_TIMEOUT = 110;

  private long startTime;
  private long lastBeginTime;

  private boolean started = false;
  private long totalDetectTime;
  private int detectCount;
  private long reportIntervalMs = 1000;

  private AtomicBoolean collecting = new AtomicBoolean(false);
  private List<OnFaceCollectorListener> listeners = new CopyOnWriteArrayList<>();
  private AtomicBoolean inDetect = new AtomicBoolean(false);
  private Handler handler;
  private static final String TAG = "FaceDetectCollector";
  public FaceDetectCollector() {
    // new Handler(Callback) binds to the constructing thread's Looper, so this must be built on a
    // Looper thread, and the timeout is handled there.
    handler = new Handler(this);
  }

  private static long now() {
    return SystemClock.uptimeMillis();
  }

  private void checkReportInterval(long now) {
    long spent = now - this.startTime;
    if (spent >= this.reportIntervalMs) {
      this.reportStats(spent);
      this.started = false;
      this.totalDetectTime = 0;
      this.detectCount = 0;
    }
  }

  public void addListener(OnFaceCollectorListener listener) {
    collecting.set(true);
    listeners.add(listener);
    // Only one timeout is pending at a time, so a second listener does not extend the first one's
    // deadline.
    if (!handler.hasMessages(MSG_REPORT_TIMEOUT)) {
      handler.sendEmptyMessageDelayed(MSG_REPORT_TIMEOUT, REPORT_TIMEOUT_MS);
    }
  }

  private void reportStats(long spent) {
    // averageTime receives the summed detect time, not divided by count: detections of 20, 30 and
    // 40 ms give 90.0 with count 3. A report is sent even when count is zero.
    double time = totalDetectTime;
    int count = detectCount;

    collecting.set(false);
    FaceStats stats = new FaceStats(time, count);
    Iterator<OnFaceCollectorListener> iterator = listeners.iterator();
    while (iterator.hasNext()) {
      OnFaceCollectorListener listener = iterator.next();
      listener.onCollectorComplete(stats);
    }

    listeners.clear();

    Logger.log(TAG, "time = " + time + "   count = " + count);
  }

  @Override
  public boolean handleMessage(Message msg) {
    if (MSG_REPORT_TIMEOUT == msg.what) {
      collecting.set(false);
      Iterator<OnFaceCollectorListener> iterator = listeners.iterator();
      while (iterator.hasNext()) {
        OnFaceCollectorListener listener = iterator.next();
        listener.onCollectorComplete(new FaceStats());
      }

      listeners.clear();
    }
    // Returning false lets the Handler's own handleMessage run after this callback.
    return false;
  }

  public interface OnFaceCollectorListener {
    void onCollectorComplete(FaceStats stats);
  }

  public static class FaceStats {
    public double averageTime;
    public int count;
    public FaceStats() {

    }

    public FaceStats(double averageTime, int count) {
      this.averageTime = averageTime;
      this.count = count;
    }
  }

  @Override
  public void onDetectBegin(long timestamp) {
    // The timestamp argument is ignored here and in onDetectEnd; timing uses
    // SystemClock.uptimeMillis.
    if (!collecting.get()) {
      inDetect.set(false);
      return;
    }

    inDetect.set(true);

    handler.removeMessages(MSG_REPORT_TIMEOUT);

    long now = now();
    if (!this.started) {
      this.started = true;
      this.startTime = now;
    }

    this.lastBeginTime = now;
    checkReportInterval(now);
  }

  @Override
  public void onDetectEnd(long timestamp) {
    if(!collecting.get() || !inDetect.get()) {
      return;
    }

    long now = now();
    long time = now - this.lastBeginTime;
    this.detectCount++;
    totalDetectTime += time;
  }
}
