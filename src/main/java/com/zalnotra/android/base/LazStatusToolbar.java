/*
 * A LazStatusView whose single child is the standard LazToolbar, so the toolbar sits under the
 * status-bar margin that the parent applies.
 */
package com.zalnotra.android.base;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.shop.sellercenter.R;

public class LazStatusToolbar extends LazStatusView<LazToolbar> {

  public LazStatusToolbar(@NonNull Context context) {
    super(context);
  }

  public LazStatusToolbar(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
  }

  public LazStatusToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public LazStatusToolbar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Runs from the superclass constructor through init, before this class's own fields exist.
   * Inflating with a null parent drops the layout's root params. The FrameLayout params set here,
   * full width by toolbar height, are then kept by init.
   */
  @Override
  public LazToolbar createSubView() {
    LazToolbar toolbar = (LazToolbar) LayoutInflater.from(getContext()).inflate(R.layout.laz_ui_standard_toolbar,null);
    FrameLayout.LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
      getResources().getDimensionPixelOffset(R.dimen.laz_ui_toolbar_height));
    toolbar.setLayoutParams(params);
    return toolbar;
  }
}
