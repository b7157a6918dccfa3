/*
 * A FrameLayout wrapping an EditText with a floating title that animates up and shrinks when the
 * field gains focus or text, and animates back when focus leaves an empty field. The required flag
 * (default true), max length (default 100) and title come from PublishSkuProp attributes and are
 * read before initView inflates the layout. Once setMaxLength has run, the title shows a live
 * "(n/max)" counter while the title is raised. setTitleText rebuilds every title, adding a red
 * asterisk through Html when required. Each text change clears the error text.
 */
package com.sc.lazada.addproduct.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import shared.addproduct.app.base.AppResources;
import watcher.SimpleTextWatcher;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;

public class CommonPropertyInputLayout extends FrameLayout {
    /**
     * Target Y in pixels for the raised title, set in initView from 5dp.
     */
    private float mOffset;

    private boolean mIsReqiured;

    private TextView mTvTitle;
    private TextView mTvError;
    private EditText mTvContent;
    private View mVwDisable;

    private String mTitle;
    private int mMaxLength;
    /**
     * Set only by setMaxLength; while false, updateContentLength leaves the title untouched.
     */
    private boolean mLengthLimit;

    /**
     * HTML markup, only rendered because setTitleText passes it through Html.fromHtml.
     */
    private static final String REQUIRED_CHAR = " <font color='#f4495d'>*</font>";

    public CommonPropertyInputLayout(Context context) {
        this(context, null);
    }

    public CommonPropertyInputLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonPropertyInputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.styleable.PublishSkuProp);
        mIsReqiured = typedArray.getBoolean(AppResources.styleable.PublishSkuProp_prop_required, true);
        mMaxLength = typedArray.getInteger(AppResources.styleable.PublishSkuProp_prop_max_length, 100);
        mTitle = typedArray.getString(AppResources.styleable.PublishSkuProp_prop_title);
        // initView runs after the attributes are read because it uses mTitle and mMaxLength.
        typedArray.recycle();
        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(AppResources.layout.common_item_input_layout, this, true);

        mVwDisable = findViewById(AppResources.id.vw_disable);
        mTvTitle = findViewById(AppResources.id.tv_title);
        mTvContent = findViewById(AppResources.id.et_content);
        mTvError = findViewById(AppResources.id.tv_error_msg);

        mOffset = DisplayUtils.dpToPx(5);

        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
        // With the default of 100 the counter is on unless the attribute sets zero or less.
        if (this.mMaxLength > 0) {
            setMaxLength(mMaxLength);
        }

        mTvContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Skips restarting the animation when the title already sits at the raised
                // position.
                if (mTvTitle.getY() != mOffset) {
                    collapse(mTvTitle, mOffset);
                }
                clearErrorMessage();
                // Also fires for setContent and setContentOnly, so text set in code raises the
                // title too.
                updateContentLength(true);
            }
        });

        mTvContent.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                if (mTvTitle.getY() != mOffset) {
                    collapse(mTvTitle, mOffset);
                    // The counter is refreshed here only when the title was not already raised.
                    updateContentLength(true);
                }
            } else {
                // Leaving a field that still has text keeps the title raised.
                if (mTvContent.getText().length() != 0) {
                    return;
                }
                // getTop is the laid-out position, which expand animates Y back to.
                if (mTvTitle.getY() != mTvTitle.getTop()) {
                    expand(mTvTitle);
                    // Passing false redraws the title without the counter.
                    updateContentLength(false);
                }
            }
        });
    }

    public static void collapse(TextView vwLabel, float offset) {
        // A top-left pivot makes the label shrink toward its left edge and stay aligned.
        vwLabel.setPivotX(0);
        vwLabel.setPivotY(0);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(vwLabel, View.Y, offset);
        // Raised state: 0.6 scale and 0.7 alpha, reached over 200 ms.
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(vwLabel, View.SCALE_X, 0.6f);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(vwLabel, View.SCALE_Y, 0.6f);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(vwLabel, View.ALPHA, 0.7f);
        set.play(anim1).with(anim2).with(anim3).with(anim4);
        set.setDuration(200);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    public static void expand(TextView vwLabel) {
        vwLabel.setPivotX(0);
        vwLabel.setPivotY(0);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(vwLabel, View.Y, vwLabel.getTop());
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(vwLabel, View.SCALE_X, 1);
        ObjectAnimator anim3 = ObjectAnimator.ofFloat(vwLabel, View.SCALE_Y, 1);
        ObjectAnimator anim4 = ObjectAnimator.ofFloat(vwLabel, View.ALPHA, 1);
        set.play(anim1).with(anim2).with(anim3).with(anim4);
        set.setDuration(200);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    private void setTitleText(String titlePrefix, String remainString) {
        if (mIsReqiured) {
            // In required mode the prefix and suffix are parsed as HTML too; title "Brand" with
            // suffix " (3/100)" shows "Brand *(3/100)" with a red asterisk.
            mTvTitle.setText(Html.fromHtml(titlePrefix
                    + REQUIRED_CHAR
                    + remainString));
        } else {
            mTvTitle.setText(titlePrefix + remainString);
        }
    }

    private void updateContentLength(boolean showLength) {
        if (!mLengthLimit) {
            return;
        }

        // With 3 characters and a max of 100, showLength gives " (3/100)" and false gives no
        // suffix.
        String remainStr = "";
        if (showLength) {
            remainStr = " (" + mTvContent.getText().length()
                    + "/" + mMaxLength + ")";
        }
        setTitleText(mTitle, remainStr);
    }

    public void setContent(String content) {
        mTvContent.setText(content);
        // The cursor goes to the end of the new text; setContentOnly leaves it where setText puts
        // it.
        mTvContent.setSelection(mTvContent.getText().length());
    }

    public void setInputType(int inputType) {
        mTvContent.setInputType(inputType);
    }

    public void setContentOnly(String content) {
        mTvContent.setText(content);
    }

    public void setDisable(boolean disable) {
        // Only shows or hides the overlay view; the EditText itself is enabled or disabled through
        // setEnabled.
        if (disable) {
            mVwDisable.setVisibility(VISIBLE);
        } else {
            mVwDisable.setVisibility(GONE);
        }
    }

    /**
     * The null check covers calls made before initView has assigned mTvContent.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (null != mTvContent) {
            mTvContent.setEnabled(enabled);
        }
    }

    public void setTitle(String title) {
        this.mTitle = title;
        setTitleText(mTitle, "");
    }

    /**
     * Replaces any filters already on the EditText with this single length filter, and switches
     * the counter on.
     */
    public void setMaxLength(int maxLength) {
        this.mMaxLength = maxLength;
        mLengthLimit = true;
        InputFilter filter = new InputFilter.LengthFilter(maxLength);
        mTvContent.setFilters(new InputFilter[]{filter});
    }

    public String getText() {
        // Leading and trailing spaces are dropped; isEmpty uses the same trim.
        return mTvContent.getText().toString().trim();
    }

    public void setErrorMessage(String msg) {
        // An empty message does nothing, so a prior error stays until clearErrorMessage.
        if (!TextUtils.isEmpty(msg)) {
            mTvError.setText(msg);
        }
    }

    public void clearErrorMessage() {
        mTvError.setText("");
    }

    public void setTitle(int stringResId) {
        setTitle(getResources().getString(stringResId));
    }

    public void setContent(int stringResId) {
        setContent(getResources().getString(stringResId));
    }

    public void addTextChangedListener(TextWatcher textWatcher) {
        mTvContent.addTextChangedListener(textWatcher);
    }

    public void setRequired(boolean required) {
        // Does not redraw the title; the asterisk changes on the next setTitle or counter update.
        this.mIsReqiured = required;
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(mTvContent.getText().toString().trim());
    }
}
