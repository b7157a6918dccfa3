/*
 * Radio property row that adds a description line under the title. It supplies its own layout and
 * looks up the extra view after the base inflation.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.shop.sellercenter.R;

public class CommonPropertyWithDescriptionRadioLayout extends CommonPropertyRadioLayout {
    /**
     * Assigned in initView, which the superclass constructor calls. The field must therefore have
     * no initializer, or that value would overwrite it afterwards.
     */
    public TextView descriptionView;

    public CommonPropertyWithDescriptionRadioLayout(Context context) {
        this(context, null);
    }

    public CommonPropertyWithDescriptionRadioLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonPropertyWithDescriptionRadioLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.common_item_with_description_radio_layout;
    }

    @Override
    public void initView() {
        super.initView();
        descriptionView = findViewById(R.id.tv_desc);
    }

    public void setDescription(int resId) {
        setDescription(getResources().getString(resId));
    }

    public void setDescription(String description) {
        // Null or empty text hides the line instead of showing it blank.
        if (TextUtils.isEmpty(description)) {
            descriptionView.setVisibility(GONE);
        } else {
            descriptionView.setVisibility(VISIBLE);
            descriptionView.setText(description);
        }
    }

    public void setDescriptionColor(int color) {
        descriptionView.setTextColor(color);
    }
}
