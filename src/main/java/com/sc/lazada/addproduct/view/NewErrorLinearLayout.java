/*
 * Extends ErrorLinearLayout's inherited error display with styling for an optional child view
 * found by a resource id. The constructor reads five attributes, falls back to built-in drawables
 * and colors, and keeps the results as final fields. showErrorMessage and showWarningMessage run
 * the parent's display logic. They then paint the content child's foreground and the tip text in
 * the error or warning style, and clearErrorMessage removes that foreground again. The warning
 * path runs the error path first and then overwrites its styling, so both paths share the tip view
 * and the cached content child.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import app.toast.DensityUtil;

import com.shop.sellercenter.R;

public class NewErrorLinearLayout extends ErrorLinearLayout {

    private final Drawable mDefaultContentErrorBackground;
    private final Drawable mDefaultContentWarningBackground;
    private final int mDefaultContentErrorColor;
    private final int mDefaultContentWarningColor;
    @Nullable
    private View mContentLayout;
    private final int mContentLayoutId;

    public NewErrorLinearLayout(Context context) {
        this(context, null);
    }

    public NewErrorLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewErrorLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // TypedArray indices below are positions in this array: 0 error background, 1 error color,
        // 2 content id, 3 warning background, 4 warning color. Reordering the entries means
        // changing every index.
        int[] attrsArray = new int[]{
                R.attr.contentLayout_errorBackground,
                R.attr.contentLayout_errorColor,
                R.attr.contentLayout_id,
                R.attr.contentLayout_warningBackground,
                R.attr.contentLayout_warningColor,

        };
        TypedArray typedArray = context.obtainStyledAttributes(attrs, attrsArray);

        // Zero means no content child was declared, and getContentLayout then never looks one up.
        mContentLayoutId = typedArray.getResourceId(2, 0);

        int defaultContentErrorBackground = typedArray.getResourceId(0, R.drawable.add_product_edit_price_error);
        mDefaultContentErrorBackground = ResourcesCompat.getDrawable(context.getResources(), defaultContentErrorBackground, null);

        int defaultContentWarningBackground = typedArray.getResourceId(3, R.drawable.add_product_edit_price_warning);
        mDefaultContentWarningBackground = ResourcesCompat.getDrawable(context.getResources(), defaultContentWarningBackground, null);

        mDefaultContentErrorColor = typedArray.getColor(1, context.getResources().getColor(R.color.color_e72b00));
        mDefaultContentWarningColor = typedArray.getColor(4, context.getResources().getColor(R.color.color_f9ac2a));
        typedArray.recycle();

    }

    /**
     * Looks the child up lazily rather than in the constructor, where children declared in XML are
     * not yet added. A found view is cached. A failed lookup returns null and is retried on the
     * next call.
     */
    private View getContentLayout() {
        if (mContentLayout == null && mContentLayoutId != 0) {
            mContentLayout = findViewById(mContentLayoutId);
        }
        return mContentLayout;
    }

    @Override
    public void clearErrorMessage() {
        super.clearErrorMessage();
        View contentLayout = getContentLayout();
        // View.setForeground exists only from API 23, so on older devices the content child keeps
        // its look and only the parent's handling applies.
        if (contentLayout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentLayout.setForeground(null);
        }
    }

    @Override
    public TextView inflateErrorView() {
        // Builds the tip as a wrap-content TextView 3dp below the previous child, in the error
        // color at 14sp with a default string resource, and appends it as this layout's last
        // child.
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DensityUtil.dp2px(getContext(), 3);
        textView.setTextColor(mDefaultContentErrorColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setText(R.string.lazada_addproduct_field_is_required);
        textView.setLayoutParams(layoutParams);
        addView(textView);
        return textView;
    }

    @Override
    public void showErrorMessage() {
        super.showErrorMessage();

        // Resets to the error color on every call, since an earlier warning may have left the
        // shared tip in the warning color. This needs mTvErrorTips to be set by the time it runs.
        mTvErrorTips.setTextColor(mDefaultContentErrorColor);

        View contentLayout = getContentLayout();
        if (contentLayout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentLayout.setForeground(mDefaultContentErrorBackground);
        }
    }

    public void showWarningMessage() {
        // Runs the full error path first so the parent's display logic applies, then replaces the
        // error foreground and color with the warning ones. Swapping this order would leave the
        // error styling showing.
        showErrorMessage();
        View contentLayout = getContentLayout();
        if (contentLayout != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            contentLayout.setForeground(mDefaultContentWarningBackground);
        }
        mTvErrorTips.setTextColor(mDefaultContentWarningColor);
    }

    public void showWarningMessage(String message) {
        showWarningMessage();
        // Set after the warning call so the given message replaces whatever text the error path
        // left in the tip.
        mTvErrorTips.setText(message);
    }
}
