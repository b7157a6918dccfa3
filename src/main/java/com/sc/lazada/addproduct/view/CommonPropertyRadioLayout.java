/*
 * Selectable property row made of a title, an optional divider and a toggle button, where the
 * button's selected state is the row's selection. The constructor reads the CommonProperty
 * styleable before initView, so required, showDivider and title are already set when the layout is
 * inflated. A button click flips the state and notifies the listener. setSelected notifies only
 * when the state really changes, and isSelected reads the button rather than the view's own flag.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.sc.lazada.addproduct.bean.PropertyMember;
import com.shop.sellercenter.R;

import product.input.TextFormatUtils;

public class CommonPropertyRadioLayout extends ConstraintLayout {
    public TextView tvTitle;
    public String title;
    public View divider;
    public Button selectButton;
    public boolean required;
    public boolean showDivider;
    public OnSelectListener selectListener;

    public interface OnSelectListener {
        void onSelectChange(boolean isSelected);
    }

    public CommonPropertyRadioLayout(Context context) {
        this(context, null);
    }

    public CommonPropertyRadioLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonPropertyRadioLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonProperty);
        required = typedArray.getBoolean(R.styleable.CommonProperty_prop_required, false);
        showDivider = typedArray.getBoolean(R.styleable.CommonProperty_show_divider, false);
        title = typedArray.getString(R.styleable.CommonProperty_prop_title);
        typedArray.recycle();

        initView();
    }

    public void clearView() {
        // Deselecting fires onSelectChanged only if the row was selected.
        setSelected(false);
    }

    /**
     * Subclasses override this to inflate a different layout. initView calls it during superclass
     * construction, so an override must not depend on subclass fields.
     */
    public int getLayoutId() {
        return R.layout.common_item_radio_layout;
    }

    public void initView() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        divider = findViewById(R.id.vw_divider);
        selectButton = (Button) findViewById(R.id.vw_select);

        setDividerVisibility(showDivider);
        selectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own selected flag is the stored state, and it is flipped here
                // before the listener runs.
                boolean isSelected = !selectButton.isSelected();
                selectButton.setSelected(isSelected);
                onSelectChanged(isSelected);
            }
        });
        if (title != null) {
            setTitle(title);
        }
    }

    /**
     * Returns true only when the row is unselected and is marked required, either by a
     * PropertyMember tag with required set or by a true Boolean under R.id.require_tag. The
     * required field is not consulted here.
     */
    public boolean isRequiredNoSelected() {
        if (!isSelected()) {
            Object member = getTag();
            if (member instanceof PropertyMember && ((PropertyMember) member).required) {
                return true;
            }

            Object obj = getTag(R.id.require_tag);
            if (obj instanceof Boolean && ((Boolean) obj)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isSelected() {
        return selectButton.isSelected();
    }

    public void onSelectChanged(boolean isSelected) {
        if (selectListener != null) {
            selectListener.onSelectChange(isSelected);
        }
    }

    public void setDividerVisibility(boolean showDivider) {
        this.showDivider = showDivider;
        divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        selectButton.setEnabled(enabled);
    }

    /**
     * Only the flag changes; the title keeps its current label until setTitle runs again.
     */
    public void setRequired(boolean required) {
        this.required = required;
    }

    public void setSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected != selectButton.isSelected()) {
            selectButton.setSelected(selected);
            onSelectChanged(selected);
        }
    }

    public void setTitle(int resId) {
        setTitle(getResources().getString(resId));
    }

    public void setTitle(String title) {
        // The required marking is applied only at this point, so call setRequired before setTitle
        // for the label to reflect it.
        tvTitle.setText(required ? TextFormatUtils.toRequiredLabel(title) : title);
    }
}
