/*
 * Shows text whose CustomBackgroundSpan spans carry their own background drawables and respond to
 * taps. Each setText or append rescans the new text and gives every span without a background its
 * own copy of the styled span_background drawable. It then makes this view that drawable's
 * callback and keeps a weak reference to it. onDraw paints those drawables beneath the text, and
 * verifyDrawable accepts them so their invalidations redraw the view. Touches go first to the
 * nested movement method, which finds the span under the finger and calls its press, click and
 * release hooks; otherwise normal TextView handling runs.
 */
package com.global.seller.center.globalui.textview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.widget.AppCompatTextView;

import com.global.seller.center.globalui.R;
import com.global.seller.center.globalui.span.CustomBackgroundSpan;

import java.lang.ref.WeakReference;

/**
 * A class that similar to {@link android.widget.TextView} but support add background of {@link CustomBackgroundSpan}.
 *
 */
public class ClickWithBackgroundSpanTextView extends AppCompatTextView {

  /**
   * Template drawable read from the span_background attribute; it is never drawn itself, only
   * copied into spans that lack a background.
   */
  @Nullable
  private Drawable mDrawable;
  /**
   * One slot per scanned span, null where the span has no drawable; the references are weak, while
   * the span's background field holds the drawable strongly.
   */
  @Nullable
  private WeakReference<Drawable>[] mBackgrounds;
  /**
   * Last Spannable passed to setText or append; onTouchEvent looks for spans in it, and null turns
   * span touch handling off.
   */
  @Nullable
  private Spannable mSpannable;

  public ClickWithBackgroundSpanTextView(@NonNull final Context context) {
    super(context);
    init(context, null, 0, 0);
  }


  public ClickWithBackgroundSpanTextView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
    super(context, attrs);
    init(context, attrs, 0, 0);
  }

  public ClickWithBackgroundSpanTextView(@NonNull final Context context, @Nullable final AttributeSet attrs, @AttrRes final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init(context, attrs, defStyleAttr, 0);
  }


  /**
   * Detaches this view from every still-live background, so drawables being dropped no longer
   * invalidate it.
   */
  private void clearBackgroundCallback() {
    if (mBackgrounds != null) {
      for (final WeakReference<Drawable> drawableRef : mBackgrounds) {
        if (drawableRef != null) {
          final Drawable bg = drawableRef.get();
          if (bg != null) {
            bg.setCallback(null);
          }
        }
      }
    }
  }

  /**
   * Rebuilds mBackgrounds from the spans in text, or extends the array when isAppend is set.
   * Non-spannable text drops all state. With no spans, a replace clears the array, while an append
   * keeps the earlier entries.
   */
  private void findSpanBackgrounds(@Nullable final CharSequence text, final boolean isAppend) {
    if (!(text instanceof Spannable)) {
      clearBackgroundCallback();
      mSpannable = null;
      mBackgrounds = null;
      return;
    }

    mSpannable = (Spannable) text;
    final int textLength = mSpannable.length();
    final CustomBackgroundSpan[] spans = mSpannable.getSpans(0, textLength, CustomBackgroundSpan.class);

    if (spans == null || spans.length == 0) {
      if (isAppend) {
        return;
      }
      clearBackgroundCallback();
      mBackgrounds = null;
      return;
    }

    int index = 0;
    int offset = 0;
    if (isAppend) {
      if (mBackgrounds == null) {
        mBackgrounds = new WeakReference[spans.length];
      } else {
        // Example: 2 existing entries and 3 new spans give length 5; the old 2 are copied, offset
        // and index become 2, and the loop fills slots 2 to 4 from spans 0 to 2.
        final WeakReference<Drawable>[] newBackgrounds = new WeakReference[mBackgrounds.length + spans.length];
        System.arraycopy(mBackgrounds, 0, newBackgrounds, 0, mBackgrounds.length);
        offset = mBackgrounds.length;
        mBackgrounds = newBackgrounds;
        index = offset;
      }
    } else {
      clearBackgroundCallback();
      // An array of the same size is reused, since the loop below overwrites every slot.
      if (mBackgrounds == null || mBackgrounds.length != spans.length) {
        mBackgrounds = new WeakReference[spans.length];
      }
    }

    for (; index < mBackgrounds.length; index++) {
      Drawable bg = spans[index - offset].background;
      if (bg == null) {
        if (mDrawable != null) {
          // mutate on the fresh copy keeps state changes such as alpha or tint from leaking into
          // other spans that share the template's constant state.
          bg = mDrawable.getConstantState().newDrawable().mutate();
          spans[index - offset].background = bg;
        }
      }
      if (bg != null) {
        // Lets invalidateSelf on the drawable reach this view; verifyDrawable must accept the
        // drawable for that to trigger a redraw.
        bg.setCallback(this);
        mBackgrounds[index] = new WeakReference<>(bg);
      } else {
        mBackgrounds[index] = null;
      }
    }

  }

  private void init(@NonNull final Context context, @Nullable final AttributeSet attrs, @AttrRes final int defStyleAttr, @StyleRes final int defStyleRes) {
    final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ClickWithBackgroundSpanTextView, defStyleAttr, defStyleRes);
    mDrawable = a.getDrawable(R.styleable.ClickWithBackgroundSpanTextView_span_background);
    a.recycle();

    // Each view gets its own instance here, so the pressed span it tracks belongs to this view
    // alone.
    setMovementMethod(new BackgroundSpanMovementMethod());
  }

  /**
   * Append the text with {@link CustomBackgroundSpan} span background.
   *
   * @param text the {@link CharSequence} to append to the {@link AppCompatTextView} .
   * @param start the {@code text}'s start point.
   * @param end the {@code text}'s end point.
   */
  @Override
  public void append(final CharSequence text, final int start, final int end) {
    super.append(text, start, end);
    // Only the appended text is scanned, after super has added it to the view.
    findSpanBackgrounds(text, true);
  }

  @Override
  public void onDraw(final Canvas canvas) {
    // Backgrounds are drawn before super.onDraw so the text lands on top of them.
    if (mBackgrounds != null) {
      for (final WeakReference<Drawable> drawableRef : mBackgrounds) {
        if (drawableRef != null) {
          final Drawable bg = drawableRef.get();
          if (bg != null) {
            bg.draw(canvas);
          }
        }
      }
    }
    super.onDraw(canvas);
  }

  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    // Span handling runs only with this movement method, an enabled view, scanned spannable text
    // and a built layout; any unhandled event falls through to TextView.
    final MovementMethod movementMethod = getMovementMethod();
    boolean handled = false;
    if (movementMethod instanceof BackgroundSpanMovementMethod) {
      if (isEnabled() && mSpannable != null && getLayout() != null) {
        handled = ((BackgroundSpanMovementMethod) movementMethod).handleTouch(this, mSpannable, event);
      }
    }
    if (!handled) {
      return super.onTouchEvent(event);
    }
    return true;
  }

  @Override
  public void setText(final CharSequence text, final BufferType type) {
    super.setText(text, type);
    // Runs after super, so the view already holds the new text; all previous background entries
    // are replaced.
    findSpanBackgrounds(text, false);
  }

  @Override
  public boolean verifyDrawable(@NonNull final Drawable who) {
    // Span backgrounds are matched by identity against the live weak references; without this,
    // their invalidations would not redraw the view.
    if (super.verifyDrawable(who)) {
      return true;
    } else {

      if (mBackgrounds != null) {
        for (final WeakReference<Drawable> drawableRef : mBackgrounds) {
          if (drawableRef != null) {
            final Drawable bg = drawableRef.get();
            if (bg != null && bg == who) {
              return true;
            }

          }
        }
      }
      return false;

    }
  }

  /**
   * Custom {@link LinkMovementMethod} that handles clicks on {@link CustomBackgroundSpan} spans
   * through {@link #handleTouch(TextView, Spannable, MotionEvent)}.
   * <p>
   * Its own {@link LinkMovementMethod#onTouchEvent(TextView, Spannable, MotionEvent)} does nothing.
   */
  public static class BackgroundSpanMovementMethod extends LinkMovementMethod {
    /**
     * Created on the first getInstance call and then reused.
     */
    private static BackgroundSpanMovementMethod instance;

    /**
     * Span pressed on the last ACTION_DOWN and not yet released.
     */
    private CustomBackgroundSpan mPressedSpan;

    private BackgroundSpanMovementMethod() {
    }

    public static MovementMethod getInstance() {
      if (instance == null) {
        instance = new BackgroundSpanMovementMethod();
      }
      return instance;
    }

    /**
     * @return true if the event was handled, false otherwise.
     */
    public boolean handleTouch(final TextView widget, final Spannable buffer, final MotionEvent event) {

      boolean result;

      // Only single-line text views are handled
      if (widget.getMaxLines() != 1) {
        // Returning false leaves multi-line text to normal TextView handling.
        return false;
      }

      final int action = event.getAction();
      if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_DOWN) {

        result = false;

        int x = (int) event.getX();
        int y = (int) event.getY();

        // Turns view-relative touch coordinates into layout coordinates: x 100 with total left
        // padding 20 and scrollX 30 gives 110.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        final Layout layout = widget.getLayout();
        final int line = layout.getLineForVertical(y);

        CustomBackgroundSpan[] link = null;

        //Make the position lieu in the line were the click was
        if (x >= (int) layout.getLineLeft(line) && x <= (int) layout.getLineRight(line)) {
          // The bounds check above matters because getOffsetForHorizontal snaps any x to the
          // nearest character, so taps past the line's ends would otherwise hit the edge span.
          final int off = layout.getOffsetForHorizontal(line, x);
          link = buffer.getSpans(off, off, CustomBackgroundSpan.class);
        }

        if (link != null && link.length != 0) {
          // When spans overlap, only the first one returned gets the event.
          final CustomBackgroundSpan span = link[0];
          if (action == MotionEvent.ACTION_UP) {
            span.onClick(widget);
            span.onRelease();
          } else if (action == MotionEvent.ACTION_DOWN) {
            // Reverses the touch conversion, turning the layout x of the span's start and end back
            // into view coordinates; the pressed area runs the full view height from 0.
            final int spaceX = widget.getTotalPaddingLeft() - widget.getScrollX();

            final int eventStartX = (int) layout.getPrimaryHorizontal(buffer.getSpanStart(span)) + spaceX;
            final int eventEndX = (int) layout.getPrimaryHorizontal(buffer.getSpanEnd(span)) + spaceX;

            span.onPress(
                    (int) event.getX(),
                    (int) event.getY(),
                    eventStartX,
                    0,
                    eventEndX,
                    widget.getHeight()
            );
            mPressedSpan = span;
          } else {
            span.onRelease();
          }
          // UP and CANCEL end the press; DOWN keeps it until one of them arrives.
          if (action != MotionEvent.ACTION_DOWN) {
            mPressedSpan = null;
          }
          result = true;
        } else if (action != MotionEvent.ACTION_DOWN && mPressedSpan != null) {
          // Lifting or cancelling outside any span still releases the span pressed on ACTION_DOWN.
          mPressedSpan.onRelease();
          // result stays false here, so TextView still processes the event.
          mPressedSpan = null;
        }

        return result;
      }

      return false;
    }

    @Override
    public boolean onTouchEvent(final TextView widget, final Spannable buffer, final MotionEvent event) {
      // Always false, so LinkMovementMethod's own link handling never runs when TextView calls it;
      // span taps go through handleTouch only.
      return false;
    }
  }
}
