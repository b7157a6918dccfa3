/*
 * Editable text-field property row with a title, an optional clear icon, a translate button, a
 * divider and an error line. The constructor reads the CommonProperty attributes, with max length
 * defaulting to 255 and a fallback placeholder string. initView then wires the views and installs
 * a watcher that, on each edit, clears the error, refreshes the title's length counter and shows
 * or hides the clear icon. The required flag is mirrored into the R.id.require_tag tag, the same
 * tag CommonPropertyRadioLayout.isRequiredNoSelected reads. Tapping anywhere on the row focuses
 * the field and opens the keyboard.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sc.lazada.addproduct.util.ProductHelper;
import com.shop.sellercenter.R;

import watcher.SimpleTextWatcher;

public class CommonPropertyTitleLayout extends FrameLayout {
    private View mVwDivider;
    private TextView mTvTitle;
    private TextView mTvTitleTranslateBt;
    private ImageView mIvClear;
    private EditText mTvContent;
    private boolean mIsReqiured;
    private boolean mShowDivider;
    private boolean mShowClear;
    private int mMaxLength;
    private String mTitle;
    private TextView mTvError;
    private String mPlaceHolder;
    private boolean mLengthLimit;
    private boolean mHasTranslate;
    private View.OnClickListener mTranslateClickListener;

    public CommonPropertyTitleLayout(Context context) {
        this(context, null);
    }

    public CommonPropertyTitleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonPropertyTitleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonProperty);
        mShowClear = typedArray.getBoolean(R.styleable.CommonProperty_prop_clear, false);
        mIsReqiured = typedArray.getBoolean(R.styleable.CommonProperty_prop_required, false);
        mShowDivider = typedArray.getBoolean(R.styleable.CommonProperty_show_divider, false);
        mMaxLength = typedArray.getInteger(R.styleable.CommonProperty_prop_max_length, 255);
        mTitle = typedArray.getString(R.styleable.CommonProperty_prop_title);
        mPlaceHolder = typedArray.getString(R.styleable.CommonProperty_place_holder);
        mHasTranslate = typedArray.getBoolean(R.styleable.CommonProperty_has_translate,false);
        if (mPlaceHolder == null) {
            mPlaceHolder = getResources().getString(R.string.lazada_addproduct_place_holder);
        }
        typedArray.recycle();
        initView();
    }

    private void initTextChangedObserver() {
        // Runs once up front so the counter appears before the first edit. It must follow
        // setMaxLength in initView, because setMaxLength is what turns the counter on.
        updateContentLength();
        mTvContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                clearErrorMessage();
                updateContentLength();
                updateClearView();
            }
        });
    }

    private boolean isEmpty() {
        // Blank text counts as empty, so "  " is treated like no input.
        return mTvContent.getText().toString().trim().length() == 0;
    }

    private static void requestFocus(Context cxt, EditText view) {
        // Focusability is forced on first so requestFocus can succeed even if the layout made the
        // field unfocusable. The keyboard is requested only when the input service is available.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) cxt.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    private void setTitleText(String title, String s) {
        // The star and the suffix are appended only for required fields, so a field that is not
        // required never shows the length counter.
        if (mIsReqiured) {
            mTvTitle.setText(Html.fromHtml(title + " <font color='#f4495d'>*</font>" + s));
        } else {
            mTvTitle.setText(title);
        }
    }

    private void updateClearView() {
        if (!mShowClear) {
            return;
        }

        // Any character, spaces included, shows the clear icon.
        if (mTvContent.getText().length() > 0) {
            mIvClear.setVisibility(VISIBLE);
        } else {
            mIvClear.setVisibility(GONE);
        }
    }

    private void updateContentLength() {
        if (!mLengthLimit) {
            return;
        }
        // For example, "abc" with a max of 255 gives the suffix (3/255), drawn small and grey
        // after the required star.
        String s = String.format(" <font color='#858b9c'><small>(%d/%d)</small></font>", mTvContent
                .getText().length(), this.mMaxLength);
        setTitleText(mTitle, s);
    }

    public void addTextChangedListener(TextWatcher watcher) {
        mTvContent.addTextChangedListener(watcher);
    }

    public void clearErrorMessage() {
        mTvError.setVisibility(GONE);
        mTvError.setText("");
    }

    public String getContent() {
        return mTvContent.getText().toString();
    }

    public boolean hasSelected() {
        // Returns false only when the row is visible, required and blank; a hidden or optional row
        // always counts as filled.
        return !(isShown() && (mIsReqiured) && (isEmpty()));
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.common_item_title_layout, this, true);
        setTag(R.id.require_tag, mIsReqiured);

        mIvClear = findViewById(R.id.iv_clear);
        mTvContent = (EditText) findViewById(R.id.et_content);
        mTvError = (TextView) findViewById(R.id.tv_error_msg);
        mTvTitleTranslateBt = (TextView)findViewById(R.id.tv_title_translate);
        mTvTitleTranslateBt.setVisibility(mHasTranslate ? VISIBLE :View.GONE);
        // Clicks are forwarded only if a listener has been registered through
        // setClickTranslateListener, which can happen after construction.
        mTvTitleTranslateBt.setOnClickListener(v -> {
            if(mTranslateClickListener != null){
                mTranslateClickListener.onClick(v);
            }
        });
        mVwDivider = findViewById(R.id.vw_divider);
        setDividerVisibility(mShowDivider);
        mTvTitle = findViewById(R.id.tv_title);
        // The title is first set without a counter; initTextChangedObserver adds the counter
        // afterwards.
        setTitle(this.mTitle);
        setOnClickListener(v -> requestFocus(getContext(), mTvContent));

        if (mPlaceHolder != null) {
            mTvContent.setHint(mPlaceHolder);
        }
        // With the default of 255 this always runs, so the counter is on unless the attribute is 0
        // or less.
        if (mMaxLength > 0) {
            setMaxLength(mMaxLength);
        }
        if (mShowClear) {
            // Setting empty text triggers the watcher, which hides the icon again.
            mIvClear.setOnClickListener(v -> mTvContent.setText(""));
        }
        initTextChangedObserver();
    }

    public void removeTextChangedListener(TextWatcher watcher) {
        mTvContent.removeTextChangedListener(watcher);
    }

    public void setClickTranslateListener(View.OnClickListener clickListener){
        mTranslateClickListener = clickListener;
    }

    public void setContent(int resId) {
        setContent(getResources().getString(resId));
    }

    public void setContent(String content) {
        ProductHelper.setTextAndMoveCursorToEnd(mTvContent,content);
    }

    public void setDividerVisibility(boolean showDivider) {
        mShowDivider = showDivider;
        mVwDivider.setVisibility(showDivider ? VISIBLE : GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the EditText changes state; the null check covers calls made before initView has
        // assigned it.
        if (mTvContent != null) {
            mTvContent.setEnabled(enabled);
        }
    }

    public void setErrorMessage(int resId) {
        setErrorMessage(getResources().getString(resId));
    }

    public void setErrorMessage(String msg) {
        // Only null is skipped; an empty string still shows the error line and moves focus.
        if (msg == null) {
            return;
        }
        mTvError.setVisibility(VISIBLE);
        mTvError.setText(msg);
        this.mTvContent.requestFocus();
    }

    public void setInputType(int type) {
        this.mTvContent.setInputType(type);
    }

    public void setMaxLength(int maxLength) {
        this.mMaxLength = maxLength;
        mLengthLimit = true;
        // Replaces all existing input filters with a single length filter. The counter shows the
        // new maximum only after the next edit.
        mTvContent.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(maxLength)
        });
    }

    public void setPlaceHolder(String message) {
        if (message != null) {
            mPlaceHolder = message;
            mTvContent.setHint(message);
        }
    }

    public void setRequired(boolean isRequired) {
        // Only the flag and the tag change; the star appears or disappears with the next setTitle
        // call or text edit.
        this.mIsReqiured = isRequired;
        setTag(R.id.require_tag, mIsReqiured);
    }

    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    public void setTitle(String title) {
        this.mTitle = title;
        // The empty suffix drops the counter until the next edit restores it.
        setTitleText(title, "");
    }

    public void setTransLateBtVisibility(boolean isVisible){
        mHasTranslate = isVisible;
        mTvTitleTranslateBt.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public void showErrorMessage() {
        setErrorMessage(R.string.lazada_addproduct_field_is_required);
    }
}
