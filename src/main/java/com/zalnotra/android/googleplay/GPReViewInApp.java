/*
 * Runs the Google Play in-app review in two asynchronous steps: start requests a ReviewInfo, then
 * showReViewDialog launches the review flow. Play Core does not say whether a dialog actually
 * appeared, so a 400 ms UI-delayed check races the flow's completion. If the flow has already
 * finished by then, the dialog is treated as not shown. Otherwise the top activity's class name
 * decides it. Whichever of the two callbacks runs second reports the result once through
 * setResult. The flags are per-instance state, so each review attempt uses a new instance.
 */
package com.zalnotra.android.googleplay;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.zalnotra.android.apm.LazApmState;
import com.zalnotra.android.threadpool.TaskExecutor;

/**
 * Launches the Google Play in-app review flow and reports whether the review dialog was shown.
 */
public class GPReViewInApp {

  public interface ReviewResultListener {
    void onResult(boolean isShowReviewDialog, long showReViewTime, String errorMsg);
  }

  private final ReviewResultListener mReviewResultListener;

  /**
   * Set when the review flow task finishes; read by the delayed check to tell a fast finish from a
   * dialog still on screen.
   */
  private boolean isCompleted = false;
  /**
   * Set once the 400 ms check has run; tells the completion listener that it is the second
   * callback and must report.
   */
  private boolean isDelayed = false;
  private boolean isShowReviewDialog = false;
  private String errorMsg = "";
  /**
   * Milliseconds from launching the flow to its completion; stays 0 when ReviewInfo could not be
   * obtained.
   */
  private long reViewShowTime = 0L;

  public GPReViewInApp(ReviewResultListener reviewResultListener) {
    this.mReviewResultListener = reviewResultListener;
  }

  private void showReViewDialog(Activity activity, ReviewManager manager, ReviewInfo reviewInfo) {
    Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
    long startShowTime = System.currentTimeMillis();
    // Resets both flags before the race starts so the two callbacks only see values set during
    // this flow.
    isCompleted = false;
    isDelayed = false;
    // Both this runnable and the Task listener run on the main thread, so the flags are never read
    // and written concurrently.
    TaskExecutor.postUIDelay(new Runnable() {
      @Override
      public void run() {
        isDelayed = true;
        // A flow that finishes within 400 ms is taken as no dialog. For example, if it completes
        // at 150 ms, this branch reports false with a time of about 150.
        if (isCompleted) {
          isShowReviewDialog = false;
          setResult();
        } else {
          // The flow is still running: the dialog counts as shown if Play Core's dialog activity is on top
          Activity topActivity = LazApmState.getTopActivity();
          String topActivityName = (topActivity == null ? "" : topActivity.getLocalClassName());
          isShowReviewDialog = TextUtils.equals("com.google.android.play.core.common.PlayCoreDialogWrapperActivity", topActivityName);
        }
      }
    }, 400);
    // If the delayed check already ran, this reports the outcome it recorded. For example,
    // completion at 3000 ms after a check that found the dialog activity on top reports true and
    // 3000.
    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
      public void onComplete(@NonNull Task<Void> task) {
        isCompleted = true;
        reViewShowTime = System.currentTimeMillis() - startShowTime;
        if (isDelayed) {
          setResult();
        }
      }
    });
  }

  /**
   * Reports the current fields; does nothing when no listener was given.
   */
  public void setResult() {
    if (mReviewResultListener != null) {
      mReviewResultListener.onResult(isShowReviewDialog, reViewShowTime, errorMsg);
    }
  }

  /**
   * Entry point; on a failed ReviewInfo request it reports immediately with no dialog, a time of 0
   * and the exception message.
   */
  public void start(Activity activity) {
    ReviewManager manager = ReviewManagerFactory.create(activity);
    Task<ReviewInfo> request = manager.requestReviewFlow();
    request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
      public void onComplete(@NonNull Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
          // We can get the ReviewInfo object
          ReviewInfo reviewInfo = task.getResult();
          showReViewDialog(activity, manager, reviewInfo);
        } else {
          isShowReviewDialog = false;
          reViewShowTime = 0L;
          errorMsg = "get ReviewInfo error:" + task.getException().getMessage();
          setResult();
        }
      }
    });
  }
}
