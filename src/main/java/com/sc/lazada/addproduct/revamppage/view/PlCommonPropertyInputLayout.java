/*
 * A form text field with a floating title label: the label sits over the empty input and, once the
 * field gains focus or receives text, animates up to a smaller, faded position above it. The
 * required flag, maximum length and title come from XML attributes read in the constructor before
 * initView inflates the layout and applies them. While a length limit is set, the title shows a
 * live "(count/max)" counter whenever the label is raised. Each text change clears the error line
 * and is then forwarded to an optional listener registered through setContentChangedListener.
 */
package com.sc.lazada.addproduct.revamppage.view;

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

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import shared.app.module.base.AppResources;
import watcher.SimpleTextWatcher;

public class PlCommonPropertyInputLayout extends FrameLayout {

    /**
     * HTML suffix appended to the title when the field is required; it renders as a colored
     * asterisk only because setTitleText passes the combined string through Html.fromHtml.
     */
    private static final String REQUIRED_CHAR = " <font color='#f4495d'>*</font>";
    /**
     * Set only by setMaxLength; while false, updateContentLength returns early and the title never
     * shows a counter.
     */
    private boolean mLengthLimit;
    private int mMaxLength;;
    private SimpleTextWatcher contentChangedListener;

    /**
     * Returns the label to its laid-out top at full scale and opacity over 200 ms; the pivot at
     * (0,0) keeps the top-left corner fixed while it scales.
     */
    public static void expand(TextView vwLabel) {
        vwLabel.setPivotX(0);
        vwLabel.setPivotY(0);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(vwLabel, View.Y, vwLabel.getTop());
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(vwLabel, View.SCALE_X, 1);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(vwLabel, View.SCALE_Y, 1);
        ObjectAnimator oa4 = ObjectAnimator.ofFloat(vwLabel, View.ALPHA, 1);
        set.play(oa1).with(oa2).with(oa3).with(oa4);
        set.setDuration(200);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    /**
     * Moves the label to the given Y and shrinks it to 60% scale and 70% alpha, the raised state;
     * all four animators run together.
     */
    public static void collapse(TextView vwLabel, float offset) {
        vwLabel.setPivotX(0);
        vwLabel.setPivotY(0);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator oa1 = ObjectAnimator.ofFloat(vwLabel, View.Y, offset);
        ObjectAnimator oa2 = ObjectAnimator.ofFloat(vwLabel, View.SCALE_X, 0.6f);
        ObjectAnimator oa3 = ObjectAnimator.ofFloat(vwLabel, View.SCALE_Y, 0.6f);
        ObjectAnimator oa4 = ObjectAnimator.ofFloat(vwLabel, View.ALPHA, 0.7f);
        set.play(oa1).with(oa2).with(oa3).with(oa4);
        set.setDuration(200);
        set.setInterpolator(new DecelerateInterpolator());
        set.start();
    }

    // Y position of the title label when it is collapsed above the input
    private float mOffset;

    private TextView mTvError;
    private TextView mTvTitle;
    private EditText mTvContent;
    private View mVwDisable;
    private String mTitle;
    private boolean mIsReqiured;

    public PlCommonPropertyInputLayout(Context context) {
        this(context, null);
    }

    public PlCommonPropertyInputLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlCommonPropertyInputLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read before initView because it uses mTitle and mMaxLength; missing
        // attributes mean required true and a limit of 100.
        TypedArray array = context.obtainStyledAttributes(attrs, AppResources.Styleable.PublishSkuProp);
        mIsReqiured = array.getBoolean(AppResources.Styleable.PublishSkuProp_prop_required, true);
        mMaxLength = array.getInteger(AppResources.Styleable.PublishSkuProp_prop_max_length, 100);
        mTitle = array.getString(AppResources.Styleable.PublishSkuProp_prop_title);
        array.recycle();
        initView();
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mTvContent.addTextChangedListener(watcher);
    }

    public void clearErrorMessage() {
        mTvError.setText("");
    }

    public String getText() {
        return mTvContent.getText().toString().trim();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(AppResources.Layout.pl_common_item_input_layout, this, true);
        mVwDisable = this.findViewById(AppResources.Id.vw_disable);
        mTvTitle = this.findViewById(AppResources.Id.tv_title);
        mTvContent = this.findViewById(AppResources.Id.et_content);
        mTvError = this.findViewById(AppResources.Id.tv_error_msg);
        mOffset = DisplayUtils.dpToPx(5);

        if (!TextUtils.isEmpty(mTitle)) {
            this.setTitle(mTitle);
        }
        // With the default of 100 this installs the filter and enables the counter; a value of 0
        // or less leaves the input unlimited and the counter off.
        if (mMaxLength > 0) {
            this.setMaxLength(mMaxLength);
        }

        this.mTvContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Raises the label on any text change even without focus, for example when text is
                // set in code, then refreshes the counter: typing "abc" with a limit of 100 makes
                // a required title read "Name * (3/100)".
                if (mTvTitle.getY() != mOffset) {
                    collapse(mTvTitle, mOffset);
                }
                clearErrorMessage();
                updateContentLength(true);
                if (null!=contentChangedListener){
                    contentChangedListener.afterTextChanged(s);
                }
            }
        });

        // On focus gain the counter is refreshed only if the label was not already raised. On
        // focus loss the label drops back and the counter is hidden only when the field holds no
        // characters at all, so a field holding just spaces stays raised.
        this.mTvContent.setOnFocusChangeListener(((v, hasFocus) -> {
            if (hasFocus) {
                if (mTvTitle.getY() != mOffset) {
                    collapse(mTvTitle, mOffset);
                    updateContentLength(true);
                }
            } else {
                if (mTvContent.getText().length() == 0 && mTvTitle.getY() != mTvTitle.getTop()) {
                    expand(mTvTitle);
                    updateContentLength(false);
                }
            }
        }));
    }

    /**
     * Whitespace-only input counts as empty here, although the counter counts raw characters
     * including spaces.
     */
    public boolean isEmpty() {
        return mTvContent.getText().toString().trim().length() == 0;
    }

    public void setContent(int content) {
        String str = getResources().getString(content);
        this.setContent(str);
    }

    /**
     * setText fires the text watcher, so this also raises the label, clears the error and notifies
     * the content listener; the cursor is then moved to the end.
     */
    public void setContent(String content) {
        this.mTvContent.setText(content);
        this.mTvContent.setSelection(mTvContent.getText().length());
    }
    public void setContentChangedListener(SimpleTextWatcher textWatcher) {
        this.contentChangedListener = textWatcher;
    }

    /**
     * Has the same watcher side effects as setContent but does not move the cursor to the end.
     */
    public void setContentOnly(String content) {
        this.mTvContent.setText(content);
    }

    public void setDisable(boolean disable) {
        if (disable) {
            this.mVwDisable.setVisibility(VISIBLE);
        } else {
            this.mVwDisable.setVisibility(GONE);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Guards against calls that arrive before initView has assigned the input field.
        if (this.mTvContent != null) {
            this.mTvContent.setEnabled(enabled);
        }
    }

    /**
     * Null or empty messages are ignored rather than clearing the line; clearErrorMessage does the
     * clearing.
     */
    public void setErrorMessage(String strErrMsg) {
        if (!TextUtils.isEmpty(strErrMsg)) {
            this.mTvError.setText(strErrMsg);
        }
    }

    public void setInputType(int itype) {
        this.mTvContent.setInputType(itype);
    }

    /**
     * Replaces any existing input filters on the field with a single length filter, so filters set
     * earlier are dropped.
     */
    public void setMaxLength(int max) {
        this.mMaxLength = max;
        this.mLengthLimit = true;
        this.mTvContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(max)});
    }

    /**
     * Only stores the flag; the title is not redrawn until setTitle or a counter update next calls
     * setTitleText.
     */
    public void setRequired(boolean required) {
        this.mIsReqiured = required;
    }

    public void setTitle(int title) {
        String str = getResources().getString(title);
        this.setTitle(str);
    }

    public void setTitle(String title) {
        this.mTitle = title;
        this.setTitleText(title, "");
    }

    private void setTitleText(String title, String extra) {
        if (mIsReqiured) {
            this.mTvTitle.setText(Html.fromHtml(title + REQUIRED_CHAR + extra));
        } else {
            this.mTvTitle.setText(title + extra);
        }
    }

    /**
     * With visiable false the title is redrawn with no counter suffix.
     */
    private void updateContentLength(boolean visiable) {
        if (!mLengthLimit) {
            return;
        }

        String extra = "";
        if (visiable) {
            extra = " (" + this.mTvContent.getText().length() + "/" + this.mMaxLength + ")";
        }
        setTitleText(this.mTitle, extra);
    }
}
