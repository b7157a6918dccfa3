/*
 * An editable property row made of a title, a divider and an EditText. The title carries a
 * required marker when the required flag is set. setRequired stores the flag both in a field and
 * in the R.id.require_tag view tag, then redraws the last title. updateInputValue sets the hint
 * and keyboard type from a PropertyMember and prefills its value. hasSelected reads the view tags
 * to decide whether a required row is still unfilled.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.sc.lazada.addproduct.bean.PropertyMember;
import com.shop.sellercenter.R;

import product.input.TextFormatUtils;

public class CommonPropertyEditLayout extends LinearLayout {

    private boolean mIsRequired;

    private boolean mShowDivider;

    /**
     * Last non-null title, kept so that setRequired can redraw it with or without the required
     * marker.
     */
    private String mTitle;

    private TextView mTvTitle;
    private View mVwDivider;
    private EditText mEtContent;

    public CommonPropertyEditLayout(Context context) {
        this(context, null);
    }

    public CommonPropertyEditLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonPropertyEditLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.common_item_edit_layout, this);
        setOrientation(VERTICAL);
        mTvTitle = findViewById(R.id.tv_title);
        mVwDivider = findViewById(R.id.vw_divider);
        mEtContent = findViewById(R.id.et_content);
    }

    /**
     * Returns the text with surrounding whitespace trimmed, so input made only of spaces reads as
     * empty.
     */
    public String getContent() {
        return mEtContent.getText().toString().trim();
    }

    /**
     * Only rows that are currently shown are checked, and hidden rows pass. A shown row fails when
     * either a PropertyMember tag marked required or a true require_tag is present while
     * isSelected is false.
     */
    public boolean hasSelected() {
        if (isShown()) {
            Object holder = getTag();
            if (holder instanceof PropertyMember && ((PropertyMember) holder).required && !isSelected()) return false;
            Object requireTag = getTag(R.id.require_tag);
            if (requireTag instanceof Boolean && ((Boolean) requireTag) && !isSelected()) return false;
        }
        return true;
    }

    public boolean isRequired() {
        return mIsRequired;
    }

    public void setContent(@StringRes int id) {
        setContent(getResources().getString(id));
    }

    public void setDividerVisibility(boolean show) {
        mShowDivider = show;
        mVwDivider.setVisibility(show? View.VISIBLE : View.GONE);
    }

    /**
     * A null or empty hint is ignored, so the previous hint stays.
     */
    public void setInputHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            mEtContent.setHint(hint);
        }
    }

    /**
     * Zero is ignored, so the EditText keeps its current input type.
     */
    public void setInputType(int inputType) {
        if (inputType != 0) {
            mEtContent.setInputType(inputType);
        }
    }

    public void setRequired(boolean required) {
        mIsRequired = required;
        setTag(R.id.require_tag, required);
        // setTitle returns early on null, so before any title is set only the flag is recorded. A
        // later setTitle call applies the marker.
        setTitle(mTitle);
    }

    public void setTitle(@StringRes int id) {
        setTitle(getResources().getString(id));
    }

    public void updateInputValue(PropertyMember member) {
        if (member == null) return;
        setInputHint(member.placeholder);
        // The "NumberPicker" UI type gets a decimal numeric keyboard, and any other type gets
        // multi-line text.
        if ("NumberPicker".equals(member.uiType)) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        }
        // An empty value leaves the current text untouched instead of clearing it.
        if (!TextUtils.isEmpty(member.value)) {
            setContent(member.value);
        }
    }

    /**
     * A null content becomes empty text.
     */
    public void setContent(CharSequence content) {
        if (content != null) {
            mEtContent.setText(content);
        } else {
            mEtContent.setText("");
        }
    }

    public void setTitle(String title) {
        if (title == null) return;
        mTitle = title;
        mTvTitle.setText(mIsRequired ? TextFormatUtils.toRequiredLabel(title) : title);
    }
}
