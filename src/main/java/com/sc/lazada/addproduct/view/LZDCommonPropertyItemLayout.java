/*
 * A form row for one product property, used in one of two modes. Selection mode shows an arrow and
 * a disabled content view that updateItemValue fills from a PropertyMember. Input mode enables the
 * content view for typing, with hint and input type taken from the member by updateInputValue. The
 * required flag is kept both in a field and as a view tag under require_tag, and hasSelected
 * validates against that tag and against a PropertyMember set as the plain view tag. An optional
 * extra layout inflates lazily from a ViewStub, and the red error text is cleared whenever content
 * or title changes.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sc.lazada.addproduct.UIValueHelper;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;

import shared.addproduct.app.base.AppResources;
import product.input.TextFormatUtils;
import watcher.SimpleTextWatcher;

public class LZDCommonPropertyItemLayout extends FrameLayout {

    private boolean mIsRequired;
    private boolean mShowDivider;
    private boolean mInputMode;

    private View mVwStub;
    private View mVwDivider;
    private ImageView mIvArrow;
    private TextView mTvTitle;
    private TextView mTvContent;
    private TextView mTvError;

    private String mTitle;

    public LZDCommonPropertyItemLayout(Context context) {
        this(context, null);
    }

    public LZDCommonPropertyItemLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LZDCommonPropertyItemLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, AppResources.styleable.PublishSkuProp);
        // Required defaults to false here, unlike the input layout in this package.
        mIsRequired = typedArray.getBoolean(AppResources.styleable.PublishSkuProp_prop_required, false);
        mShowDivider = typedArray.getBoolean(AppResources.styleable.PublishSkuProp_show_divider, false);
        mInputMode = typedArray.getBoolean(AppResources.styleable.PublishSkuProp_input_mode, false);
        mTitle = typedArray.getString(AppResources.styleable.PublishSkuProp_prop_title);
        typedArray.recycle();

        initView();
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(AppResources.layout.common_item_select_layout, this, true);
        // The tag mirrors mIsRequired so hasSelected can read it; setRequired keeps the two in
        // sync.
        setTag(AppResources.id.require_tag, mIsRequired);

        mTvTitle = findViewById(AppResources.id.tv_title);
        mTvContent = findViewById(AppResources.id.tv_content);
        mTvError = findViewById(AppResources.id.tv_error_msg);
        mVwDivider = findViewById(AppResources.id.vw_divider);
        mIvArrow = findViewById(AppResources.id.iv_arrow);
        // These setters touch the child views, so they must run after the findViewById calls.
        setDividerVisibility(mShowDivider);
        setInputMode(mInputMode);
        // setTitle ignores null, so without a title attribute the layout's own title text stays.
        setTitle(mTitle);
    }

    @Override
    public boolean isSelected() {
        // In input mode any text, even spaces, counts as selected; otherwise the View selected
        // state set by updateItemValue and clearView is used.
        if (mInputMode) {
            return !TextUtils.isEmpty(mTvContent.getText().toString());
        } else {
            return super.isSelected();
        }
    }

    public boolean hasSelected() {
        // Rows not shown, because they or an ancestor are hidden or detached, always pass
        // validation.
        if (!isShown()) {
            return true;
        }
        // Either check alone fails the row: a required PropertyMember tag or a true require_tag
        // with nothing selected returns false.
        Object propertyMember = getTag();
        if (propertyMember instanceof PropertyMember) {
            if (((PropertyMember) propertyMember).required && !isSelected()) {
                return false;
            }
        }
        Object requiredTag = getTag(AppResources.id.require_tag);
        if (requiredTag instanceof Boolean) {
            if ((Boolean) requiredTag && !isSelected()) {
                return false;
            }
        }
        return true;
    }

    public View showStubLayout(int layoutRes) {
        // A ViewStub inflates only once, so later calls reuse the first view and ignore a
        // different layoutRes.
        if (null == mVwStub) {
            ViewStub viewStub = findViewById(AppResources.id.vw_stub);
            viewStub.setLayoutResource(layoutRes);
            mVwStub = viewStub.inflate();
        }
        mVwStub.setVisibility(VISIBLE);
        return mVwStub;
    }

    public void hideStubLayout() {
        if (null != mVwStub) {
            mVwStub.setVisibility(GONE);
        }
    }

    public void setDividerVisibility(boolean showDivider) {
        this.mShowDivider = showDivider;
        mVwDivider.setVisibility(showDivider ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        if (title == null) {
            return;
        }
        this.mTitle = title;
        // Required rows get their title through TextFormatUtils.toRequiredLabel. setRequired re-renders
        // through this path.
        CharSequence newTitle = mIsRequired ? TextFormatUtils.toRequiredLabel(title) : title;
        mTvTitle.setText(newTitle);
        clearErrorMessage();
    }

    public void setContent(CharSequence content) {
        // Null content clears the text instead of leaving the old value.
        if (content != null) {
            mTvContent.setText(content);
        } else {
            mTvContent.setText("");
        }
        clearErrorMessage();
    }

    public void setErrorMessage(String msg) {
        // An empty message is ignored and does not hide an error already shown.
        if (!TextUtils.isEmpty(msg)) {
            mTvError.setVisibility(VISIBLE);
            mTvError.setText(msg);
        }
    }

    public String getContent() {
        return mTvContent.getText().toString().trim();
    }

    public void clearErrorMessage() {
        mTvError.setVisibility(GONE);
        mTvError.setText("");
    }

    public void clearView() {
        mTvContent.setText("");
        clearErrorMessage();
        hideStubLayout();
        // Resets the selection state that updateItemValue sets, so the row counts as unselected in
        // selection mode.
        setSelected(false);
    }

    public void setTitle(int stringResId) {
        setTitle(getResources().getString(stringResId));
    }

    public void setContent(int stringResId) {
        setContent(getResources().getString(stringResId));
    }

    public void setErrorMessage(int stringResId) {
        setErrorMessage(getResources().getString(stringResId));
    }

    public void setInputMode(boolean inputMode) {
        this.mInputMode = inputMode;
        if (mInputMode) {
            mIvArrow.setVisibility(GONE);
            mTvContent.setEnabled(true);
            mTvContent.setHint(AppResources.string.lazada_addproduct_input);
            // Removing before adding keeps repeated calls from registering the watcher twice.
            mTvContent.removeTextChangedListener(mTextWatcher);
            mTvContent.addTextChangedListener(mTextWatcher);
        } else {
            mIvArrow.setVisibility(VISIBLE);
            mTvContent.setEnabled(false);
            mTvContent.setHint(AppResources.string.lazada_addproduct_set);
            mTvContent.removeTextChangedListener(mTextWatcher);
        }
    }

    public boolean isInputMode() {
        return mInputMode;
    }

    public void setInputHint(String hint) {
        // The hint is set only in input mode and when non-empty, so updateInputValue switches mode
        // first.
        if (mInputMode && !TextUtils.isEmpty(hint)) {
            mTvContent.setHint(hint);
        }
    }

    public void setInputType(int inputType) {
        // An input type of 0 is ignored, as is any call outside input mode.
        if (mInputMode && inputType != 0) {
            mTvContent.setInputType(inputType);
        }
    }

    public void setRequired(boolean required) {
        this.mIsRequired = required;
        setTag(AppResources.id.require_tag, mIsRequired);
        setTitle(mTitle);
    }

    public void showErrorMessage() {
        setErrorMessage(AppResources.string.lazada_addproduct_field_is_required);
    }

    public void updateItemValue(PropertyMember member) {
        if (member == null) {
            return;
        }
        // Values shown here are read-only, so the row is forced into selection mode first.
        setInputMode(false);
        // A PropertyOptions shows its text and a String shows as is; any other value or null
        // leaves content and selection unchanged.
        Object value = UIValueHelper.getTypedMemberValue(member, true);
        if (value instanceof PropertyOptions) {
            String text = ((PropertyOptions) value).text;
            // A null option text keeps the old content but still marks the row selected.
            if (text != null) {
                setContent(text);
            }
            setSelected(true);
        } else if (value instanceof String) {
            setContent((String) value);
            setSelected(true);
        }
    }

    public void updateInputValue(PropertyMember member) {
        if (member == null) {
            return;
        }
        setInputMode(true);
        setInputHint(member.placeholder);
        // "NumberPicker" members get a numeric keyboard that allows a decimal point.
        if ("NumberPicker".equals(member.uiType)) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // An empty member value leaves any existing content in place.
        if (!TextUtils.isEmpty(member.value)) {
            setContent(member.value);
        }
    }

    /**
     * Field initializers run before the constructor body, so this watcher exists when initView
     * calls setInputMode.
     */
    private SimpleTextWatcher mTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            clearErrorMessage();
        }
    };
}
