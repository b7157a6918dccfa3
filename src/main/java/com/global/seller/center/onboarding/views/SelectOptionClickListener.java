/*
 * Captures one option row's state when created and, on click, forwards it with the clicked view to
 * the static UISelectView.onOptionClicked, which holds the selection logic.
 */
package com.global.seller.center.onboarding.views;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.global.seller.center.onboarding.api.bean.UIEntity;

import java.util.List;

public final class SelectOptionClickListener implements View.OnClickListener {
    public final UISelectView selectView;
    public final UIEntity.Option option;
    public final LinearLayout container;
    public final boolean multiSelect;
    /**
     * The caller's list reference is stored, not copied, so changes onOptionClicked makes through
     * it land in the caller's list.
     */
    public final List selectedItems;
    public final CheckBox checkBox;

    public SelectOptionClickListener(UISelectView selectView, UIEntity.Option option, LinearLayout container, boolean multiSelect, List selectedItems, CheckBox checkBox) {
        this.selectView = selectView;
        this.option = option;
        this.container = container;
        this.multiSelect = multiSelect;
        this.selectedItems = selectedItems;
        this.checkBox = checkBox;
    }

    @Override
    public final void onClick(View view) {
        UISelectView.onOptionClicked(selectView, option, container, multiSelect, selectedItems, checkBox, view);
    }
}
