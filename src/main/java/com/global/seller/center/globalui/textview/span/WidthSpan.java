package com.global.seller.center.globalui.textview.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.Px;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * {@link ReplacementSpan} that replaces the span's text with a width
 * of {@link #space} pixels.
 */
public class WidthSpan extends ReplacementSpan {
  /**
   * Represent the horizontal redirection of the View
   */
  public static final int HORIZONTAL = 0;

  /**
   * Represent the vertical redirection of the View
   */
  public static final int VERTICAL = 1;

  /**
   * The mode representing how to display the view, {@link #HORIZONTAL} or {@link #VERTICAL}.
   */
  @Retention(RetentionPolicy.SOURCE)
  @IntDef(value = {
          HORIZONTAL,
          VERTICAL,
  })
  public @interface OrientationMode {
  }

  @Px
  private int space;

  @OrientationMode
  private int orientation;

  public WidthSpan() {
    // Space -1 makes getSize return 0, so the span reserves nothing until setSpace gets 0 or more.
    this(-1);
  }

  /**
   * Set the orientation, if the space is less than 0, has no work.
   *
   * @param mode : {@link #HORIZONTAL} or {@link #VERTICAL}.
   */
  public void setOrientation(@OrientationMode final int mode) {
    orientation = mode;
  }

  /**
   * Set the space length.
   *
   * @param space : the {@code Px} of space.
   */
  public void setSpace(@Px final int space) {
    this.space = space;
  }

  @Override
  public int getSize(@NonNull final Paint paint, final CharSequence text, final int start, final int end, @Nullable final Paint.FontMetricsInt fm) {
    // Negative space reserves nothing in either orientation.
    if (space < 0) {
      return 0;
    }

    // Horizontal: the replaced text takes exactly space pixels of width.
    if (orientation == HORIZONTAL) {
      return space;
    }

    if (fm != null) {
      // getFontMetricsInt fills fm and returns the line spacing. Ascent and top then reach space
      // plus that spacing above the baseline: space 10 with spacing 20 gives -30. Width stays 0.
      fm.ascent = fm.top = -space - paint.getFontMetricsInt(fm);
      fm.bottom = 0;
      fm.descent = 0;
    }

    return 0;
  }

  /**
   * Same as {@link WidthSpan#WidthSpan(int, int)}, the mode is default value : {@link #HORIZONTAL}.
   */
  public WidthSpan(@Px final int space) {
    this(space, HORIZONTAL);
  }

  /**
   * Constructs a {@link WidthSpan} to replace the span's text with a width.
   *
   * @param space : the {@code Px}.
   * @param orientation: the mode about the space view arrangement, {@link #HORIZONTAL} or {@link #VERTICAL}.
   */
  public WidthSpan(@Px final int space, @OrientationMode final int orientation) {
    this.space = space;
    this.orientation = orientation;
  }


  /**
   * Draws nothing, so the span shows only as the blank room set by getSize.
   */
  @Override
  public void draw(@NonNull final Canvas canvas, final CharSequence text, final int start, final int end, final float x, final int top, final int y, final int bottom, @NonNull final Paint paint) {

  }
}
