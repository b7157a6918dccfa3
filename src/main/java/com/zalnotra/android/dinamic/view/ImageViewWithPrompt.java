/*
 * A compound view that holds an image and a quantity text view, both taken from a layout that
 * every constructor inflates into this RelativeLayout. getQuantity exposes the text view so that
 * click handling can hide it.
 */
package com.zalnotra.android.dinamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.shop.sellercenter.R;

public class ImageViewWithPrompt extends RelativeLayout {

  private TUrlImageView imageView;
  private FontTextView redDot;

  public TUrlImageView getImageView() {
    return imageView;
  }

  public FontTextView getQuantity() {
    return redDot;
  }

  public void initView() {
    // The layout is inflated with attachToRoot true, so its children become children of this view,
    // which the findViewById lookups below depend on.
    LayoutInflater.from(getContext()).inflate(R.layout.laz_compat_image_view_with_prompt, this, true);
    imageView = findViewById(R.id.image_view);
    redDot = findViewById(R.id.quantity);
  }

  public ImageViewWithPrompt(Context context) {
    super(context);
    initView();
  }

  public ImageViewWithPrompt(Context context, AttributeSet attrs) {
    super(context, attrs);
    initView();
  }

  public ImageViewWithPrompt(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView();
  }
}
