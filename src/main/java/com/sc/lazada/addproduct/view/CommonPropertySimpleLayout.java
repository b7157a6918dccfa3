/*
 * Read-only property row with a title, an optional divider, a content text, a tip shown when there
 * is no content, and an error line. setContent keeps two forms of the value: the original text,
 * stored as a tag for getContent, and an HTML-stripped, trimmed copy for display. It switches
 * visibility between the content and the tip depending on which applies. Setting content or
 * clearing the view also hides any error.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.shop.sellercenter.R;

public class CommonPropertySimpleLayout extends FrameLayout {
    private TextView mTvTips;
    private View mVwDivider;
    private TextView mTvTitle;
    private TextView mTvContent;
    private boolean mShowDivider;
    private String mTitle;
    private TextView mTvError;

    public CommonPropertySimpleLayout(Context context) {
        this(context, null);
    }

    public CommonPropertySimpleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before initView so the divider and title can be applied during
        // inflation.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonProperty);
        mShowDivider = typedArray.getBoolean(R.styleable.CommonProperty_show_divider, false);
        mTitle = typedArray.getString(R.styleable.CommonProperty_prop_title);
        typedArray.recycle();
        initView();
    }

    /**
     * Returns null for null or empty input. Otherwise it renders HTML to plain text and trims it,
     * so "<b> Red </b>" becomes "Red" and "   " becomes an empty string.
     */
    private static String getClearText(CharSequence text) {
        String result = null;
        if (!TextUtils.isEmpty(text)) {
            String str = Html.fromHtml(text.toString()).toString();
            result = str.trim();
        }
        return result;
    }

    public CommonPropertySimpleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public void clearErrorMessage() {
        mTvError.setVisibility(GONE);
        mTvError.setText("");
    }

    public void clearView() {
        // Resets the title size to 12dp converted to pixels, undoing any size a caller set.
        mTvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dpToPxInt(12));
        mTvContent.setText("");
        mTvContent.setTag(R.id.content, null);
        mTvContent.setVisibility(GONE);
        mTvTips.setText(R.string.lazada_addproduct_set);
        clearErrorMessage();
    }

    public String getContent() {
        // Returns the original, unstripped value, or null when nothing, blank text or markup-only
        // text was set.
        Object obj = mTvContent.getTag(R.id.content);
        return obj instanceof CharSequence ? ((CharSequence) obj).toString() : null;
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_item_simple_layout, this, true);
        mTvTips = (TextView) findViewById(R.id.iv_tips);
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvContent = (TextView) findViewById(R.id.et_content);
        mTvError = (TextView) findViewById(R.id.tv_error_msg);
        mVwDivider = findViewById(R.id.vw_divider);
        mTvTips.setText(R.string.lazada_addproduct_set);
        setDividerVisibility(mShowDivider);
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
    }

    public void setContent(int resId) {
        setContent(getResources().getString(resId));
    }

    public void setContent(CharSequence content) {
        String clearText = getClearText(content);

        // Emptiness is judged on the stripped text, so whitespace-only or markup-only input takes
        // the empty branch and shows the default tip.
        if (!TextUtils.isEmpty(clearText)) {
            // The tag keeps the raw input with its markup, while the view shows the clean text.
            mTvContent.setTag(R.id.content, content);
            mTvContent.setText(clearText);
            mTvContent.setVisibility(View.VISIBLE);
            mTvTips.setText("");
        } else {
            mTvContent.setTag(R.id.content, null);
            mTvContent.setText("");
            mTvContent.setVisibility(View.GONE);
            mTvTips.setText(R.string.lazada_addproduct_set);
        }

        clearErrorMessage();
    }

    public void setDividerVisibility(boolean showDivider) {
        mShowDivider = showDivider;
        mVwDivider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    public void setErrorMessage(int resId) {
        setErrorMessage(getResources().getString(resId));
    }

    public void setErrorMessage(String msg) {
        // Null or empty messages are ignored, leaving any current error as it is.
        if (!TextUtils.isEmpty(msg)) {
            mTvError.setVisibility(VISIBLE);
            mTvError.setText(msg);
            mTvContent.requestFocus();
        }
    }

    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }
}
