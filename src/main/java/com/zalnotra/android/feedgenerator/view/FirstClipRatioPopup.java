/*
 * A focusable, wrap-content popup that shows a tips layout at the top centre of a parent view,
 * shifted down by the caller's offset. Its own dismiss listener passes each dismiss on to the
 * listener given at construction; showing goes through BasePopup, so nothing appears once the
 * activity is finishing or destroyed.
 */
package com.zalnotra.android.feedgenerator.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

import com.shop.sellercenter.R;

import java.lang.ref.WeakReference;

public class FirstClipRatioPopup extends BasePopup {

  public FirstClipRatioPopup(@NonNull WeakReference<Activity> activityWeakReference, PopupWindow.OnDismissListener onDismissListener) {
    super(activityWeakReference);
    activity = activityWeakReference.get();
    this.onDismissListener = onDismissListener;
    // Runs after super has set activity, which initView uses to inflate the layout and load the
    // background.
    initView();
  }

  public View rootView;
  public PopupWindow.OnDismissListener onDismissListener;

  private void initView() {
    rootView = LayoutInflater.from(activity).inflate(R.layout.laz_feed_generator_first_clip_tips_layout, null, true);
    setOnDismissListener(new OnDismissListener() {
      @Override
      public void onDismiss() {
        // The listener is read when the dismiss happens, so it can be replaced or set to null
        // later.
        if (null != onDismissListener) {
          onDismissListener.onDismiss();
        }
      }
    });
    setContentView(rootView);
    // A transparent background together with outside touch lets a tap outside the popup dismiss
    // it.
    setBackgroundDrawable(activity.getResources().getDrawable(R.color.laz_feed_generator_transparent));
    setFocusable(true);
    setTouchable(true);
    setOutsideTouchable(true);
    setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
  }

  public void show(View parentView, int ratio) {
    int gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
    // ratio is the y offset in pixels from the top; x stays 0 so the popup remains centred
    // horizontally.
    showAtLocation(parentView, gravity, 0, ratio);
  }

}
