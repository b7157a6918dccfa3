/*
 * A general badge that starts with the base style and a 0 background resource. It changes its look
 * at runtime through setBadgeCategory, which borrows the style and drawable constants of
 * LazBadgeVoucher or LazBadgeFlexiCombo.
 */
package com.zalnotra.android.ui.component.badge;

import android.content.Context;
import android.util.AttributeSet;

public class LazBadgeComponent extends AbstractLazBadgeComponent {

  public enum BadgeCategory {
    Voucher, FlexCombo
  }

  public LazBadgeComponent(Context context) {
    super(context);
  }

  public LazBadgeComponent(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public LazBadgeComponent(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  private int getStyleResId(BadgeCategory category) {
    int resId;
    // Switching on a null category throws NullPointerException, so callers must pass a value.
    switch (category) {
      case Voucher:
        resId = LazBadgeVoucher.STYLE_ID;
        break;
      case FlexCombo:
        resId = LazBadgeFlexiCombo.STYLE_ID;
        break;
      default:
        resId = 0;

    }
    return resId;
  }

  private int getResId(BadgeCategory category) {
    int resId;
    switch (category) {
      case Voucher:
        resId = LazBadgeVoucher.RES_ID;
        break;
      case FlexCombo:
        resId = LazBadgeFlexiCombo.RES_ID;
        break;
      default:
        resId = 0;
    }
    return resId;
  }

  /**
   * Applies the style first and the background second, the same order as the base initUI.
   */
  public void setBadgeCategory(BadgeCategory category) {
    setTextAppearance(getContext(), getStyleResId(category));
    setBackgroundResource(getResId(category));
  }

  @Override
  public int getResId() {
    // Passing 0 to setBackgroundResource during construction leaves the badge with no background
    // until a category is set.
    return 0;
  }
}
