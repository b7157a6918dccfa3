/*
 * Adds a second, separately managed background drawable to BottomSheetSpinner and paints it under
 * everything the superclass draws. The drawable can come from XML, a Drawable, a color or a
 * resource id, and each of these routes ends in setSpinnerBackground. That method detaches the old
 * drawable and attaches the new one with this view as its callback. Bounds are refreshed lazily:
 * size changes and drawable swaps raise a flag that the next draw consumes. Drawable state and
 * aggregated visibility are tracked, so the drawable follows pressed or focused states and skips
 * state animations while hidden. Entries given in XML build a plain ArrayAdapter.
 */
package com.global.seller.center.globalui.base.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;

import androidx.annotation.AttrRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.graphics.drawable.DrawableCompat;

import com.shop.sellercenter.R;

public class DarazSpinner extends BottomSheetSpinner {

    /**
     * The extra background; while null nothing extra is drawn.
     */
    private Drawable mSpinnerBackground;

    /**
     * True when the bounds may be stale; cleared only once bounds are applied to a non-null
     * drawable.
     */
    private boolean mSpinnerBackgroundSizeChanged;

    /**
     * Resource id last applied through setSpinnerBackgroundResource, or 0 when the background came
     * from another route; it lets that method skip reloading the same id.
     */
    @DrawableRes
    private int mSpinnerBackgroundResource;

    /**
     * Last value passed to onVisibilityAggregated; false until the first call.
     */
    private boolean mIsAggregatedVisible;

    public DarazSpinner(@NonNull Context context) {
        super(context);

        init(context, null, 0, 0);
    }

    public DarazSpinner(@NonNull Context context, int mode) {
        super(context, mode);

        init(context, null, 0, 0);
    }

    public DarazSpinner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0, 0);
    }

    public DarazSpinner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * The mode goes only to the superclass; init reads attributes the same way as in the other
     * constructors.
     */
    public DarazSpinner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int mode) {
        super(context, attrs, defStyleAttr, mode);

        init(context, attrs, defStyleAttr, 0);
    }

    public DarazSpinner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int mode, Resources.Theme popupTheme) {
        super(context, attrs, defStyleAttr, mode, popupTheme);

        init(context, attrs, defStyleAttr, 0);
    }

    /**
     * Mirrors how a view draws its own background: the drawable is drawn shifted by the scroll
     * offset, so it stays fixed to the view while the content scrolls.
     */
    private void drawSpinnerBackground(Canvas canvas) {
        Drawable spinnerBackground = mSpinnerBackground;
        if (spinnerBackground == null) {
            return;
        }

        // Bounds are reapplied only after setSpinnerBackground or onSizeChanged sets the flag, not on every draw.
        setBackgroundBounds();

        final int scrollX = getScrollX();
        final int scrollY = getScrollY();
        // The OR of both offsets is zero only when both are zero, which skips the two translate
        // calls in the common unscrolled case. With scrollX 0 and scrollY 8 the result is 8, so
        // the canvas is moved by (0, 8) and restored after drawing.
        if ((scrollX | scrollY) == 0) {
            spinnerBackground.draw(canvas);
        } else {
            canvas.translate(scrollX, scrollY);
            spinnerBackground.draw(canvas);
            canvas.translate(-scrollX, -scrollY);
        }
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DarazSpinner, defStyleAttr, defStyleRes);
        setSpinnerBackground(ta.getDrawable(R.styleable.DarazSpinner_daraz_spinnerBackground));
        CharSequence[] entries = ta.getTextArray(R.styleable.DarazSpinner_android_entries);
        if (entries != null) {
            // Item layouts fall back to the platform simple spinner item and the support library
            // drop-down item when the XML names none.
            int layoutRes = ta.getResourceId(R.styleable.DarazSpinner_daraz_itemViewResource, android.R.layout.simple_spinner_item);
            int dropDownLayoutRes = ta.getResourceId(R.styleable.DarazSpinner_daraz_dropDownItemViewResource, R.layout.support_simple_spinner_dropdown_item);
            ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(context, layoutRes, entries);
            adapter.setDropDownViewResource(dropDownLayoutRes);
            setAdapter(adapter);
        }
        ta.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn before super.draw so the extra background sits under the regular background and
        // the content.
        drawSpinnerBackground(canvas);

        super.draw(canvas);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();

        // The superclass drawables and the extra background receive the same state array, such as
        // pressed plus focused.
        final int[] state = getDrawableState();

        boolean changed = false;
        Drawable spinnerBackground = mSpinnerBackground;
        if (spinnerBackground != null && spinnerBackground.isStateful()) {
            // setState returns true only when the drawable's look changed, so a redraw is
            // requested only then.
            changed |= spinnerBackground.setState(state);
        }

        // While the view is not visible on screen, state transitions jump to their end instead of
        // animating.
        if (!isAggregatedVisible()) {
            jumpDrawablesToCurrentState();
        }

        if (changed) {
            invalidate();
        }
    }

    public Drawable getSpinnerBackground() {
        return mSpinnerBackground;
    }

    @Override
    public boolean isAggregatedVisible() {
        return mIsAggregatedVisible;
    }

    @Override
    public void onVisibilityAggregated(boolean isVisible) {
        super.onVisibilityAggregated(isVisible);

        mIsAggregatedVisible = isVisible;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Bounds are not set here; the flag makes the next draw call setBackgroundBounds with the
        // new width and height.
        mSpinnerBackgroundSizeChanged = true;
    }

    /**
     * 仅在背景或尺寸变化后更新背景边界
     */
    public void setBackgroundBounds() {
        // Bounds span the whole view, for example 0, 0, 320, 48 for a 320x48 view. A null drawable
        // leaves the flag set, so a drawable added later still gets sized.
        if (mSpinnerBackgroundSizeChanged) {
            if (mSpinnerBackground != null) {
                mSpinnerBackground.setBounds(0, 0, getWidth(), getHeight());
                mSpinnerBackgroundSizeChanged = false;
            }
        }
    }

    public void setSpinnerBackground(Drawable spinnerBackground) {
        // The same instance needs no detaching or reattaching.
        if (spinnerBackground == mSpinnerBackground) {
            return;
        }

        // A drawable passed in directly no longer matches any cached resource id;
        // setSpinnerBackgroundResource records its id again after this call.
        mSpinnerBackgroundResource = 0;

        //解绑旧的drawable
        if (mSpinnerBackground != null) {
            // Only an attached view can have shown the old drawable, so it is told it is hidden
            // only then.
            if (isAttachedToWindow()) {
                mSpinnerBackground.setVisible(false, false);
            }

            mSpinnerBackground.setCallback(null);

            // Cancels any runnables the old drawable scheduled through this view, so they do not
            // run after the swap.
            unscheduleDrawable(mSpinnerBackground);
        }

        if (spinnerBackground != null) {
            // Giving the drawable this view's layout direction lets mirrored or direction-aware
            // drawables match the view.
            DrawableCompat.setLayoutDirection(spinnerBackground, getLayoutDirection());

            // A relayout is requested only when there was no previous drawable or its minimum size
            // differs from the new one.
            final boolean needsLayout = mSpinnerBackground == null
                    || mSpinnerBackground.getMinimumHeight() != spinnerBackground.getMinimumHeight()
                    || mSpinnerBackground.getMinimumWidth() != spinnerBackground.getMinimumWidth();

            mSpinnerBackground = spinnerBackground;
            if (spinnerBackground.isStateful()) {
                // Syncs the new drawable with the current pressed, focused or enabled state at
                // once, instead of waiting for the next state change.
                spinnerBackground.setState(getDrawableState());
            }

            if (isAttachedToWindow()) {
                spinnerBackground.setVisible(getWindowVisibility() == View.VISIBLE && isShown(), false);
            }

            // With this view as callback, invalidateSelf and scheduled animation frames reach this
            // view, and verifyDrawable accepts them.
            spinnerBackground.setCallback(this);

            if (needsLayout) {

                //Force resize and reMeasure等
                requestLayout();
            }
        } else {
            mSpinnerBackground = null;

            // Removing the drawable always requests a layout.
            requestLayout();
        }

        // Whatever was set, the bounds are recomputed at the next draw.
        mSpinnerBackgroundSizeChanged = true;
        invalidate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // invalidateOutline exists only from API 21 onward.
            invalidateOutline();
        }
    }

    public void setSpinnerBackgroundColor(int color) {
        // A ColorDrawable is recolored in place; mutate gives it its own state, so other drawables
        // that share that state, such as ones loaded from the same resource, keep their color. Any
        // other drawable, or none, is replaced by a new ColorDrawable.
        if (mSpinnerBackground instanceof ColorDrawable) {
            ((ColorDrawable) mSpinnerBackground.mutate()).setColor(color);
            mSpinnerBackgroundResource = 0;
        } else {
            setSpinnerBackground(new ColorDrawable(color));
        }
    }

    public void setSpinnerBackgroundResource(@DrawableRes int resid) {
        // Calling twice with the same non-zero id loads the drawable only once; 0 is never skipped
        // and clears the background.
        if (resid != 0 && resid == mSpinnerBackgroundResource) {
            return;
        }

        Drawable spinnerBackground;
        if (resid != 0) {
            spinnerBackground = AppCompatResources.getDrawable(getContext(), resid);
        } else {
            spinnerBackground = null;
        }

        setSpinnerBackground(spinnerBackground);

        // Recorded after setSpinnerBackground because that call resets the id to 0.
        mSpinnerBackgroundResource = resid;
    }

    @Override
    public boolean verifyDrawable(@NonNull Drawable who) {
        // Without this check, invalidations and scheduling requests from the extra background
        // would be ignored by View.
        return super.verifyDrawable(who) || who == mSpinnerBackground;
    }
}
