/*
 * Inflates a fixed content layout as a form row without input, so it never blocks validation and
 * ignores edit locking.
 */
package com.global.seller.center.onboarding.views;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.shop.sellercenter.R;

public class UIContentForm extends FrameLayout implements UIInterface {

    private Context mContext;
    private UIEntity mUIEntity;

    public UIContentForm(@NonNull Context context, UIEntity uiEntity) {
        super(context);
        this.mContext = context;
        this.mUIEntity = uiEntity;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.ui_content_form, this);
    }


    /**
     * Returns null instead of the entity passed to the constructor.
     */
    @Override
    public UIEntity getUIEntity() {
        return null;
    }

    @Override
    public boolean isValid() {
        return true;
    }

    @Override
    public void setEditable(boolean editable) {

    }
}
