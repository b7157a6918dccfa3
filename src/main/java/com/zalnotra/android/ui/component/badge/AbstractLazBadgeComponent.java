/*
 * Base text view for badges: every constructor applies a text appearance from getStyleResId and a
 * background from getResId, and subclasses override these to choose their look. Because both hooks
 * run inside the superclass constructor, overrides must not read subclass instance fields, which
 * are not yet assigned at that point.
 */
package com.zalnotra.android.ui.component.badge;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;

import com.zalnotra.core.view.FontTextView;
import com.shop.sellercenter.R;

public abstract class AbstractLazBadgeComponent extends FontTextView {

  public AbstractLazBadgeComponent(Context context) {
    super(context);
    initUI();
  }

  public AbstractLazBadgeComponent(Context context, AttributeSet attrs) {
    super(context, attrs);
    initUI();
  }

  public AbstractLazBadgeComponent(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initUI();
  }

  private void initUI() {
    setTextAppearance(getContext(), getStyleResId());
    setBackgroundResource(getResId());
  }

  @StyleRes
  public int getStyleResId() {
    return R.style.laz_badge_component;
  }

  @DrawableRes
  abstract public int getResId();
}
