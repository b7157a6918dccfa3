/*
 * A property row that works either as a tap-to-choose field (arrow shown, content disabled) or as
 * a free-text input, with an error or warning line, a divider and an optional stub layout. The
 * constructor reads initial flags from XML attributes, and initView inflates getLayoutId and
 * applies those flags. setInputMode switches between the two modes and attaches or detaches the
 * text watcher, which clears the error and forwards each edit. What counts as selected depends on
 * the mode: input rows are selected when they have text, and choice rows use the selected state
 * set by updateItemValue or setSelected. hasSelected combines that state with the required tags
 * for validation.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import app.config2.AppConfigManager;
import com.sc.lazada.addproduct.UIValueHelper;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.shop.sellercenter.R;

import watcher.SimpleTextWatcher;
import product.input.TextFormatUtils;

import java.util.List;

public class CommonPropertyItemLayout extends FrameLayout {

    private boolean mIsRequired;

    private boolean mShowDivider;

    private boolean mInputMode;

    /**
     * When true, and the app config's setting-page check passes, isSelected depends on whether an
     * R.id.content tag is present.
     */
    private boolean mIsRichContent;

    private String mTitle;

    private TextView mTvTitle;
    /**
     * Public, so callers can read or change the content text directly.
     */
    public TextView mTvContent;
    private TextView mTvError;
    private View mVwDivider;
    private ImageView mIvArrow;

    /**
     * A single watcher instance lets setInputMode remove it before adding it, so it is never
     * registered twice.
     */
    public final TextWatcher mTextWatcher;
    public OnTextChangeListener mOnTextChangeListener;

    public CommonPropertyItemLayout(Context context) {
        this(context, null);
    }

    public CommonPropertyItemLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonPropertyItemLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The index-based getters below follow this array's order: 1 is input_mode, 5 is
        // prop_required, 6 is prop_title and 7 is show_divider. Reordering the array means
        // updating those indices. The remaining entries are requested but not read here.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, new int[]{
                R.attr.has_translate,
                R.attr.input_mode,
                R.attr.place_holder,
                R.attr.prop_clear,
                R.attr.prop_max_length,
                R.attr.prop_required,
                R.attr.prop_title,
                R.attr.show_divider
        });

        mIsRequired = typedArray.getBoolean(5, false);
        mShowDivider = typedArray.getBoolean(7, false);
        mInputMode = typedArray.getBoolean(1, false);
        mTitle = typedArray.getString(6);
        // The watcher must exist before initView, because setInputMode inside initView attaches it
        // in input mode.
        mTextWatcher = createTextWatcher();
        typedArray.recycle();
        initView();
    }

    public void clearErrorMessage() {
        mTvError.setVisibility(GONE);
        mTvError.setText("");
    }

    /**
     * Resets the text, the error, the stub and the selected state, but leaves the input mode as it
     * is.
     */
    public void clearView() {
        mTvContent.setText("");
        clearErrorMessage();
        hideStubLayout();
        setSelected(false);
    }

    public TextWatcher createTextWatcher() {
        return new SimpleTextWatcher(){
            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit clears a shown error, so the message disappears as soon as the user
                // types.
                clearErrorMessage();
                if (mOnTextChangeListener != null) {
                    mOnTextChangeListener.onTextChanged(editable.toString());
                }
            }
        };
    }

    public String getContent() {
        return mTvContent.getText().toString().trim();
    }

    public boolean isEmpty() {
        return TextUtils.isEmpty(getContent());
    }

    /**
     * Only rows that are currently shown are checked. A shown row fails when a required
     * PropertyMember tag or a true require_tag is present while isSelected is false, with
     * isSelected following the mode rules below.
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

    public void hideStubLayout() {
        if (mVwStub != null) {
            mVwStub.setVisibility(GONE);
        }
    }

    /**
     * getLayoutId is public and not final, so a subclass can supply another layout, which must
     * still contain every id looked up here. The require tag is set immediately so the XML flag
     * counts for hasSelected.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(this.getLayoutId(), this, true);
        setTag(R.id.require_tag, mIsRequired);
        mTvTitle = findViewById(R.id.tv_title);
        mTvContent = findViewById(R.id.tv_content);

        mTvError = findViewById(R.id.tv_error_msg);
        mVwDivider = findViewById(R.id.vw_divider);

        mIvArrow = findViewById(R.id.iv_arrow);
        setDividerVisibility(mShowDivider);
        setInputMode(mInputMode);
        // setTitle ignores null, so a missing prop_title attribute leaves the title view as
        // inflated.
        setTitle(mTitle);
    }

    public boolean isInputMode() {
        return mInputMode;
    }

    public boolean isRequired() {
        return mIsRequired;
    }

    /**
     * The rules are checked in order. Input mode counts any non-empty text, including whitespace.
     * Rich content on the setting page counts a content tag. Anything else uses the selected state
     * set with setSelected.
     */
    @Override
    public boolean isSelected() {
        if (mInputMode) {
            return !TextUtils.isEmpty(mTvContent.getText().toString());
        } else if (mIsRichContent && AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()){
            return getTag(R.id.content) != null;
        } else {
            return super.isSelected();
        }
    }

    public void setContent(@StringRes int id) {
        setContent(getResources().getString(id));
    }

    public void setDividerVisibility(boolean show) {
        mShowDivider = show;
        mVwDivider.setVisibility(show? View.VISIBLE : View.GONE);
    }

    public void setErrorMessage(@StringRes int id) {
        setErrorMessage(getResources().getString(id));
    }

    /**
     * Ignored in choice mode, and switching to choice mode clears all filters.
     */
    public void setInputFilters(InputFilter[] filters) {
        if (mInputMode) {
            mTvContent.setFilters(filters);
        }
    }

    public void setInputHint(String hint) {
        mTvContent.setHint(hint);
    }

    /**
     * In input mode the watcher is removed and then added, so repeated calls leave one
     * registration. Choice mode disables the text, resets filters and input type, and removes the
     * watcher, so text set from code does not reach the listener.
     */
    public void setInputMode(boolean inputMode) {
        mInputMode = inputMode;
        if (inputMode) {
            mIvArrow.setVisibility(GONE);
            mTvContent.setEnabled(true);
            mTvContent.setHint(R.string.lazada_addproduct_input);
            mTvContent.removeTextChangedListener(mTextWatcher);
            mTvContent.addTextChangedListener(mTextWatcher);
        } else {
            mIvArrow.setVisibility(VISIBLE);
            mTvContent.setEnabled(false);
            mTvContent.setFilters(new InputFilter[0]);
            mTvContent.setInputType(InputType.TYPE_CLASS_TEXT);
            mTvContent.setHint(R.string.lazada_addproduct_set);
            mTvContent.removeTextChangedListener(mTextWatcher);
        }
    }

    /**
     * Ignored in choice mode or when zero, so only input rows change their keyboard.
     */
    public void setInputType(int inputType) {
        if (mInputMode && inputType != 0) {
            mTvContent.setInputType(inputType);
        }
    }

    public void setIsRichContent(boolean isRichContent) {
        mIsRichContent = isRichContent;
    }

    /**
     * Applies to the vw_content view inside the inflated layout, not to this FrameLayout.
     */
    public void setMinHeight(int pixel) {
        findViewById(R.id.vw_content).setMinimumHeight(pixel);
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        mOnTextChangeListener = listener;
    }

    /**
     * Keeps the field and the tag read by hasSelected in step, then redraws the title with or
     * without the required marker.
     */
    public void setRequired(boolean required) {
        mIsRequired = required;
        setTag(R.id.require_tag, required);
        setTitle(mTitle);
    }

    public void setTitle(@StringRes int id) {
        setTitle(getResources().getString(id));
    }

    public void setTitleStyle(int style) {
        mTvTitle.setTypeface(Typeface.DEFAULT, style);
    }

    public void setWarningMessage(@StringRes int id) {
        setWarningMessage(getResources().getString(id));
    }

    /**
     * Shows the field-is-required text in the error colour.
     */
    public void showErrorMessage() {
        setErrorMessage(R.string.lazada_addproduct_field_is_required);
    }

    /**
     * Inflated lazily on the first showStubLayout call, and null until then.
     */
    @Nullable
    private View mVwStub;

    /**
     * The stub is inflated only once. Later calls ignore layoutId and reuse the first inflated
     * view, just making it visible again.
     */
    public View showStubLayout(@LayoutRes int layoutId) {
        if (mVwStub == null) {
            ViewStub stub = findViewById(R.id.vw_stub);
            stub.setLayoutResource(layoutId);
            mVwStub = stub.inflate();
        }
        mVwStub.setVisibility(VISIBLE);
        return mVwStub;
    }

    public void updateInputValue(PropertyMember member) {
        if (member == null) return;
        // Input mode is set first because setInputType only takes effect in that mode. It also
        // resets the hint, so the member's placeholder is applied afterwards to override it.
        setInputMode(true);

        if (!TextUtils.isEmpty(member.placeholder)) {
            setInputHint(member.placeholder);
        }
        if ("NumberPicker".equals(member.uiType)) {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        } else {
            setInputType(InputType.TYPE_CLASS_TEXT);
        }

        if (!TextUtils.isEmpty(member.value)) {
            setContent(member.value);
        }
    }

    /**
     * Switches the row to choice mode and shows the member's typed value, as returned by
     * UIValueHelper, as text.
     */
    public void updateItemValue(PropertyMember member) {
        if (member == null) return;
        setInputMode(false);

        Object typedValue = UIValueHelper.getTypedMemberValue(member, true);
        // For example, a list holding an option with text "Red", the string "Blue" and an option
        // with null text builds ",Red,Blue" and then shows "Red,Blue". Other element types are
        // skipped. If nothing is appended, the content and the selected state stay unchanged.
        if (typedValue instanceof List) {
            List<Object> list = (List<Object>) typedValue;
            StringBuilder builder = new StringBuilder();
            if (!list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    Object o = list.get(i);
                    if (o instanceof PropertyOptions) {
                        String text = ((PropertyOptions) o).text;
                        if (text != null) {
                            builder.append(",").append(text);
                        }
                    } else if (o instanceof String) {
                        builder.append(",").append(o);
                    }
                }
                // drop the leading separator, if anything was appended
                StringBuilder sb = builder.length() > 0 ? builder.deleteCharAt(0) : builder;
                if (sb.length() > 0) {
                    setContent(sb.toString());
                    setSelected(true);
                }
            }
        } else if (typedValue instanceof PropertyOptions) {
            String text = ((PropertyOptions) typedValue).text;
            if (text != null) {
                setContent(text);
            }
            setSelected(true);
        } else if (typedValue instanceof String) {
            setContent((String) typedValue);
            setSelected(true);

        }
    }

    public void setContent(CharSequence content) {
        if (content != null) {
            mTvContent.setText(content);
        } else {
            mTvContent.setText("");
        }
        // Showing a value also removes any earlier error or warning.
        clearErrorMessage();
    }

    /**
     * An empty message is ignored, leaving any current message in place. Errors use the error
     * colour resource, while warnings share the same view with the warning colour.
     */
    public void setErrorMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            mTvError.setTextColor(getResources().getColor(R.color.color_e72b00));
            mTvError.setVisibility(VISIBLE);
            mTvError.setText(message);
        }
    }

    public void setWarningMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            mTvError.setTextColor(getResources().getColor(R.color.color_f9ac2a));
            mTvError.setVisibility(VISIBLE);
            mTvError.setText(message);
        }
    }

    /**
     * Null is ignored; a real title also clears any shown error.
     */
    public void setTitle(String title) {
        if (title == null) return;
        mTitle = title;
        mTvTitle.setText(mIsRequired ? TextFormatUtils.toRequiredLabel(title) : title);
        clearErrorMessage();
    }

    /**
     * The default row layout, which a subclass can replace by overriding this method.
     */
    public int getLayoutId() {
        return R.layout.common_item_select_layout;
    }

    public interface OnTextChangeListener {
        void onTextChanged(String text);
    }
}
