/*
 * Wraps a search bar view by looking up its container, icon and title children by id. Callers use
 * it to set the title, the colours, visibility and a click handler. Colour setters parse strings
 * with Color.parseColor and log failures instead of throwing. A click reports {"isFromClick":
 * true} to a WindVane or Weex callback, kept alive so it fires on every click. Whichever setter
 * ran last owns the container's click listener.
 */
package com.zalnotra.android.weex.ui;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.core.graphics.drawable.DrawableCompat;

import com.zalnotra.android.uikit.utils.ViewUtils;
import com.zalnotra.android.weex.R;
import com.zalnotra.core.view.FontTextView;
import com.taobao.weex.bridge.JSCallback;

public class SearchViewContainer {

    private static final String TAG = "SearchViewContainer";
    /**
     * Wrapped in braces by String.format to form the click result {"isFromClick": true}.
     */
    private static final String RESULT_EVENT_CLICK = "\"isFromClick\": true";
    private static final String RESULT_EVENT_CLICK_CALLBACK = "\"isFromClick\":\"true\"";
    private float titleSize;
    private View container;
    private ImageView iconIv;
    private FontTextView titleTv;
    private WVCallBackContext wvCallBackContext;

    public SearchViewContainer(View searchView) {
        container = searchView.findViewById(R.id.search_container);
        iconIv = (ImageView) searchView.findViewById(R.id.laz_search_icon_web);
        titleTv = (FontTextView) searchView.findViewById(R.id.laz_search_web_txt);
    }

    public void restoreTextSize() {
        // Resets the title to 12dp converted to pixels and applies it in px units, so the size is
        // not scaled a second time.
        titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dp2px(titleTv.getContext(), 12.0F));
    }

    public void setTitle(String title) {
        if (titleTv != null) {
            titleTv.setText(title);
        }
    }

    public void setIconColor(String colorStr) {
        try {
            int color;
            // A null or empty string leaves the tint unchanged; a malformed string makes
            // parseColor throw, which is caught and logged below.
            if (!TextUtils.isEmpty(colorStr)) {
                color = Color.parseColor(colorStr);
                updateImageViewTint(iconIv, color);

            }

        } catch (Throwable e) {
            Log.e(TAG, "throw color:", e);
        }
    }

    public void setTitleColor(String colorStr) {
        try {
            if (titleTv != null) {
                // A string that fails to parse is logged and the text colour stays as it was.
                int color = Color.parseColor(colorStr);
                titleTv.setTextColor(color);
            }
        } catch (Throwable e) {
            Log.e(TAG, "text color error:", e);
        }
    }

    public void setBackground(String colorStr) {
        try {
            if (container == null || TextUtils.isEmpty(colorStr)) {
                return;
            }
            int backgroundColor = Color.parseColor(colorStr);
            GradientDrawable searchBackgrund = null;
            // mutate lets the new colour apply to this view's drawable without changing the state
            // shared by other users of the same drawable. A background that is not a
            // GradientDrawable throws here and is logged.
            searchBackgrund = (GradientDrawable) container.getBackground().mutate();
            searchBackgrund.setColor(backgroundColor);
            container.setBackground(searchBackgrund);
        } catch (Throwable e) {
            Log.e(TAG, "background color error:", e);
        }

    }

    public void setVisible(boolean visible) {
        if (container != null) {
            // GONE removes the bar from layout as well as hiding it.
            container.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setWVCallBackContext(WVCallBackContext wvCallBackContext) {
        this.wvCallBackContext = wvCallBackContext;
        // The field is stored even when null; a listener set earlier then stays attached, but its
        // null check below makes clicks do nothing.
        if (wvCallBackContext != null && container != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SearchViewContainer.this.wvCallBackContext != null) {
                        // successAndKeepAlive keeps the callback usable, so every later click is
                        // reported too.
                        SearchViewContainer.this.wvCallBackContext.successAndKeepAlive(String.format("{%s}", RESULT_EVENT_CLICK));
                    }
                }
            });
        }
    }

    public void setWXCallback(final JSCallback successCallback) {
        // A null callback leaves any existing click listener in place.
        if (successCallback != null && container != null) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d(TAG, "click call back");
                    // invokeAndKeepAlive lets the same JS callback receive each click, not just
                    // the first.
                    successCallback.invokeAndKeepAlive(String.format("{%s}", RESULT_EVENT_CLICK));
                }
            });
        }
    }

    /**
     * 设置ImageView的颜色
     */
    private void updateImageViewTint(ImageView imageView, @ColorInt int color) {
        if (imageView != null) {
            Drawable currentDrawable = imageView.getDrawable();
            if (currentDrawable != null) {
                // Wrapping and then mutating applies the tint to this drawable's own state rather
                // than to state shared with other views.
                DrawableCompat.setTint(DrawableCompat.wrap(currentDrawable).mutate(), color);
            }
        }
    }
}
