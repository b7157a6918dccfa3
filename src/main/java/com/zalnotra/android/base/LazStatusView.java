/*
 * A FrameLayout that hosts one child view made by the subclass and moves it down by a status-bar
 * margin in full-screen mode. Every constructor calls init, which asks createSubView for the
 * child. init keeps the child's FrameLayout params or falls back to full width and wrap height,
 * sets the top margin, and adds the child. updateFullScreen later changes the flag and applies the
 * margin again.
 */
package com.zalnotra.android.base;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.shop.sellercenter.R;

public abstract class LazStatusView<T extends View> extends FrameLayout {

  private T subView;

  /**
   * init runs inside the constructor, so the first layout always uses true; only updateFullScreen
   * changes it.
   */
  private boolean fullScreen = true;

  public LazStatusView(@NonNull Context context) {
    super(context);
    init();
  }

  public LazStatusView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public LazStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public LazStatusView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    init();
  }

  /**
   * Called from init during construction, so subclass fields are not yet set. It must return a
   * non-null view.
   */
  public abstract T createSubView();

  public T getContentView() {
    return subView;
  }

  public void init() {
    subView = createSubView();
    ViewGroup.LayoutParams src = subView.getLayoutParams();
    FrameLayout.LayoutParams params;
    // LayoutParams here is FrameLayout.LayoutParams, so params made by the subclass, such as the
    // toolbar height, are kept.
    if (src instanceof LayoutParams) {
      params = (LayoutParams) src;
    } else {
      params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    if (fullScreen) {
      params.topMargin = getResources().getDimensionPixelOffset(R.dimen.laz_ui_default_statusbar_margin);
    } else {
      params.topMargin = 0;
    }

    addView(subView, params);
  }

  public void updateFullScreen(boolean isFull) {
    fullScreen = isFull;
    if (subView != null) {
      // The cast holds because init added subView with FrameLayout params.
      LayoutParams params = (LayoutParams) subView.getLayoutParams();
      if (isFull) {
        params.topMargin = getResources().getDimensionPixelOffset(R.dimen.laz_ui_default_statusbar_margin);
      } else {
        params.topMargin = 0;
      }
      subView.setLayoutParams(params);
    }
  }

}
