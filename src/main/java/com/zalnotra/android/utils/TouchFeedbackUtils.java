/*
 * Gives a view the theme's selectable item drawable, bounded or borderless, set as its foreground
 * or background. A remote switch gates this, and its parsed value is cached in a static field
 * after the first successful read. When no usable value exists, the feature stays on.
 */
package com.zalnotra.android.utils;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import com.taobao.orange.OrangeConfig;

public class TouchFeedbackUtils {
    /**
     * After a numeric value other than -1 is parsed, that value is kept for the process. While the
     * flag is still -1, the config is read again on each call.
     */
    private static int sbFeedbackFlag = -1; // -1 not check, 0 not support, >0 support

    /**
     * 为视图添加触摸反馈
     *
     * @param view       需要添加触摸反馈的视图
     * @param isForeground 是否使用前景模式添加，否则设置为背景
     * @param isShowInBounds 是否只在边界之内显示
     * @return 是否添加成功
     */
    public static boolean addTouchFeedback(View view, boolean isForeground, boolean isShowInBounds) {
        if (!needAddTouchFeedback()) {
            return false;
        }

        // View.setForeground needs API 23, so older devices return false even when only a
        // background is requested.
        if (Build.VERSION.SDK_INT < 23 || view == null || view.getContext() == null) {
            return false;
        }

        Drawable drawable = null;

        // The bounded ripple stays within the view's bounds, and the borderless variant may draw
        // beyond them.
        if (isShowInBounds) {
            int[] attribute = new int[] { android.R.attr.selectableItemBackground };
            TypedArray typedArray = view.getContext().getTheme().obtainStyledAttributes(attribute);
            drawable = typedArray.getDrawable(0);
            // The TypedArray is recycled right after the drawable is pulled out, since it is a
            // pooled resource.
            typedArray.recycle();
        } else {
            int[] attribute = new int[] { android.R.attr.selectableItemBackgroundBorderless };
            TypedArray typedArray = view.getContext().getTheme().obtainStyledAttributes(attribute);
            drawable = typedArray.getDrawable(0);
            typedArray.recycle();
        }

        if (drawable != null) {
            if (isForeground) {
                view.setForeground(drawable);
            } else {
                view.setBackground(drawable);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * For example, config "0" caches 0 and returns false from then on, while "abc" parses to -1,
     * so the feature stays on and the config is read again next time.
     */
    private static boolean needAddTouchFeedback() {
        if (sbFeedbackFlag != -1) {
            return sbFeedbackFlag > 0;
        }
        try {
            String config = OrangeConfig.getInstance().getConfig("common_switch",
                "add_touch_feedback", String.valueOf(-1));
            if (!TextUtils.equals(String.valueOf(-1), config)) {
                sbFeedbackFlag = parseInt(config, -1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        //default on
        return sbFeedbackFlag == -1 || sbFeedbackFlag > 0;
    }

    /**
     * Empty, null or unparsable text returns defaultValue. The stack trace string is built but not
     * logged.
     */
    private static int parseInt(@Nullable String value, @SuppressWarnings("SameParameterValue") int defaultValue) {
        if (TextUtils.isEmpty(value)) return defaultValue;
        try {
            return Integer.parseInt(value);
        } catch (Throwable e) {
            Log.getStackTraceString(e);
            return defaultValue;
        }
    }
}
