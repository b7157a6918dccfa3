/*
 * Shows a title that can be marked as required by appending " *" in a configurable color, and
 * shows a tooltip when its end compound drawable is tapped. setText always records the caller's
 * plain text and buffer type and then renders them with or without the mark. This lets
 * setRequested and setRequestedColor rebuild the display from the stored text. Rendering waits
 * until init has read the attributes, so any setText call made while the superclass constructor
 * runs only records its text. Touches on the end icon are consumed to show the tooltip through
 * TooltipHandler, and all other touches fall through to normal handling.
 */
package com.global.seller.center.globalui.base.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.shop.sellercenter.R;

public class DarazTitleTextView extends AppCompatTextView {

    private boolean mIsRequested = false;

    @ColorInt
    private int mRequestedColor;

    /**
     * Has no field initializer, so a value stored while the superclass constructor runs survives
     * until init replays it.
     */
    private CharSequence mTempText;

    private TextView.BufferType mTempType;

    /**
     * False until init finishes, so setText calls made during superclass construction only record
     * the text.
     */
    private boolean mIsInited = false;

    /**
     * Updated only through setCompoundDrawablesRelative; setCompoundDrawables does not change it.
     */
    private Drawable mIcon;

    private TooltipHandler mTooltipCompatHandler;

    public DarazTitleTextView(@NonNull Context context) {
        super(context);

        init(context, null, 0);
    }

    public DarazTitleTextView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs, 0);
    }

    public DarazTitleTextView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Defaults come from the Widget_Daraz_DarazTitleTextView style when neither the XML nor
        // the theme attribute sets them; the color otherwise falls back to 0, which is
        // transparent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DarazTitleTextView, defStyleAttr, R.style.Widget_Daraz_DarazTitleTextView);
        mIsRequested = ta.getBoolean(R.styleable.DarazTitleTextView_title_isRequested, false);
        mRequestedColor = ta.getColor(R.styleable.DarazTitleTextView_title_requestedColor, 0);
        ta.recycle();

        mIsInited = true;
        // Replays the recorded text so the mark is applied once the attributes are known.
        setText(mTempText, mTempType);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        if (mTooltipCompatHandler != null) {
            // Each event, wherever it lands, is reported to the handler first.
            mTooltipCompatHandler.updateAnchorPos(event);
        }

        // The hit area is a rectangle of the icon's size, flush with the right padding and
        // vertically centered. With width 300, height 48, right padding 16 and a 24x24 icon, it
        // spans left 260, right 284, top 12 and bottom 36.
        if (mIcon != null && mIcon.isVisible() && isEnabled()) {
            Rect bounds = mIcon.getBounds();
            int right = getWidth() - getPaddingRight();
            int left = right - bounds.width();
            int top = getHeight() / 2 - bounds.height() / 2;
            int bottom = top + bounds.height();
            if (x < left || x > right || y < top || y > bottom) {
                if (mTooltipCompatHandler != null && event.getAction() == MotionEvent.ACTION_UP) {
                    mTooltipCompatHandler.hideDelayed();
                }
                // Outside the icon, a release hides the tooltip after a delay and the event goes
                // on to normal handling.
                return super.onTouchEvent(event);
            }
        } else {
            if (mTooltipCompatHandler != null && event.getAction() == MotionEvent.ACTION_UP) {
                mTooltipCompatHandler.hideDelayed();
            }
            return super.onTouchEvent(event);
        }

        // 点击了末尾图标：显示提示
        if (mTooltipCompatHandler != null && event.getAction() == MotionEvent.ACTION_UP) {
            mTooltipCompatHandler.onLongClick(this);
            mTooltipCompatHandler.hideDelayed();
        }
        // Touches inside the icon are consumed for every action, so the view's own click handling
        // does not run for them.
        return true;
    }

    @Override
    public void setCompoundDrawablesRelative(@Nullable Drawable start, @Nullable Drawable top, @Nullable Drawable end, @Nullable Drawable bottom) {
        super.setCompoundDrawablesRelative(start, top, end, bottom);

        this.mIcon = end;
    }

    public void setRequested(boolean requested) {
        if (mIsRequested == requested) {
            return;
        }

        mIsRequested = requested;

        if (!mIsInited) {
            return;
        }

        // Rebuilds from the stored plain text, so toggling the flag never stacks a second " *".
        setText(mTempText, mTempType);
    }

    public void setRequestedColor(@ColorInt int requestedColor) {
        if (mRequestedColor == requestedColor) {
            return;
        }

        mRequestedColor = requestedColor;

        if (!mIsInited) {
            return;
        }

        setText(mTempText, mTempType);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        mTempText = text;
        mTempType = type;

        if (!mIsInited) {
            return;
        }

        if (mIsRequested) {
            // "Price" becomes "Price *", with the two appended characters colored mRequestedColor;
            // a null text gives just " *".
            SpannableStringBuilder ssb = new SpannableStringBuilder(text == null ? "" : text);
            ForegroundColorSpan redSpan = new ForegroundColorSpan(mRequestedColor);
            // The append overload that takes a span exists only from API 21; older versions append
            // first and then span the same range.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ssb.append(" *", redSpan, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                int start = ssb.length();
                ssb.append(" *");
                ssb.setSpan(redSpan, start, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            text = ssb;
        }

        // getText therefore returns the marked text, not the value kept in mTempText.
        super.setText(text, type);
    }

    @Override
    public void setTooltipText(@Nullable CharSequence tooltipText) {
        // Keeps the handler returned for this view and text, so onTouchEvent can move its anchor
        // and show or hide it; the superclass method is not called.
        mTooltipCompatHandler = TooltipHandler.setTooltipText(this, tooltipText);
    }
}
