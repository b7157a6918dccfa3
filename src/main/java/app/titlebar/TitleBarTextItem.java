/*
 * Builds a single-line, centered TextView entry for the title bar from either a string or a string
 * resource. The constructors and setters store text, size, color, style, enabled state, visibility
 * and the click listener in fields. createView builds the view once from those fields. After that
 * the setters also push changes into the existing view.
 */
package app.titlebar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import app.toast.DensityUtil;

public class TitleBarTextItem extends TitleBarItem {
    public OnClickListener clickListener;
    public TextView textView;

    /**
     * A resource id is used only when it is positive and no string text is set.
     */
    public int textRes;
    public String text;
    /**
     * Given in scaled pixels, because TextView.setTextSize(float) treats its argument as sp.
     */
    public float textSize = 16.0f;
    public int textColor = Color.BLACK;
    public int textStyle = Typeface.NORMAL;
    private boolean enabledState = true;
    /**
     * Records whether setVisible was ever called. Without a call, the view keeps its default
     * VISIBLE state instead of being set from the inherited flag.
     */
    private boolean visibleSet;

    public TitleBarTextItem(@StringRes int textId) {
        textRes = textId;
    }

    public TitleBarTextItem(@StringRes int textId, OnClickListener l) {
        textRes = textId;
        clickListener = l;
    }

    public TitleBarTextItem(@NonNull String text) {
        this.text = text;
    }

    public TitleBarTextItem(@NonNull String text, OnClickListener l) {
        this.text = text;
        clickListener = l;
    }

    @Override
    public View createView(Context context) {
        // The view is created only once. Later calls skip building and return the same TextView.
        if (textView == null) {
            this.textView = new TextView(context);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            textView.setLayoutParams(lp);
            int paddingH = DensityUtil.dip2px(context, getPaddingDp(context));
            int paddingV = DensityUtil.dip2px(context, getMarginDp(context));
            // Left padding comes from getPaddingDp and right padding from getMarginDp, both 8 dp,
            // with no vertical padding.
            textView.setPadding(paddingH, 0, paddingV, 0);
            textView.setTextSize(textSize);
            textView.setTextColor(textColor);
            // Applies the style on top of the current typeface, so Typeface.BOLD makes the default
            // font bold.
            textView.setTypeface(textView.getTypeface(), textStyle);
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine();
            //show … at the middle of the text
            textView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            // String text wins over textRes. If neither is usable, the view stays empty.
            if (text != null) {
                textView.setText(text);
            } else if (textRes > 0) {
                textView.setText(textRes);
            }
            // A null listener is skipped here, so a listener given later is attached through
            // setOnClickListener2.
            if (clickListener != null) {
                textView.setOnClickListener(clickListener);
            }
            textView.setEnabled(enabledState);
            if (visibleSet) {
                textView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }

            // Must follow the textView assignment, so the nested createView call inside attachId
            // returns this view rather than building another.
            attachId(context);
        }

        return textView;
    }

    @Override
    public View getView() {
        return textView;
    }

    @Override
    public void setOnClickListener2(OnClickListener listener) {
        // The listener is stored so that createView attaches it if the view is built later.
        clickListener = listener;
        if (textView != null) {
            textView.setOnClickListener(clickListener);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        enabledState = enabled;
        if (textView != null) {
            textView.setEnabled(enabled);
        }
    }

    /**
     * Set the color of text
     */
    @Override
    public void setTextColor(int color) {
        textColor = color;
        if (textView != null) {
            textView.setTextColor(color);
        }
    }

    @Override
    public void setVisible(boolean v) {
        // The visible flag is stored first, so calls made before createView take effect when the
        // view is built.
        visible = v;
        visibleSet = true;
        if (textView != null) {
            textView.setVisibility(v ? View.VISIBLE : View.GONE);
        }
    }

    public void setText(@NonNull String text) {
        // The stored string also takes precedence over textRes if the view is built later.
        this.text = text;
        if (textView != null) {
            textView.setText(text);
        }
    }

    public void setTextSize(float size) {
        // Stored so that createView uses the size, and applied at once if the view already exists.
        textSize = size;
        if (textView != null) {
            textView.setTextSize(size);
        }
    }

    public void setTextStyle(int textStyle) {
        // The new style is applied on top of the view's current typeface, so it combines with
        // whatever style that typeface already has.
        this.textStyle = textStyle;
        if (textView != null) {
            textView.setTypeface(textView.getTypeface(), textStyle);
        }
    }
}
