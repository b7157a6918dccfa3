/*
 * Reuses the select dialog's add row to rename one existing property, with no list shown. The
 * input starts open and prefilled with the current label. Tapping done writes the trimmed text
 * back into the same PropertyMember and passes it to the callback.
 */
package com.sc.lazada.addproduct.view.variation.dialog;

import android.content.Context;

import com.global.seller.center.globalui.xpopup.util.KeyboardUtils;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.shop.sellercenter.R;

public class VariationEditDialog extends VariationSelectDialog {

    public final PropertyMember editedProperty;

    public VariationEditDialog(Context context, PropertyMember member) {
        // Enabling the add row makes initAddLayout bind the input views. The list is null, and
        // initRecyclerView is overridden to do nothing.
        super(context, true, null);
        editedProperty = member;
    }


    @Override
    public void initViews() {
        super.initViews();
        // Removing the icon's listener keeps the dialog in input mode.
        addImage.setOnClickListener(null);
        inputEdit.setText(editedProperty.label);
        setInputMode(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_variation_edit;
    }

    @Override
    public void initRecyclerView() {
    }

    @Override
    public int getTitleResId() {
        return R.string.lazada_light_publish_editCustomvarianttype;
    }

    @Override
    public PropertyMember createCustomProperty() {
        // Changes the given member in place, so the duplicate-label check and custom naming of the
        // parent class do not apply.
        editedProperty.label = inputEdit.getText().toString().trim();
        return editedProperty;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Posted so that focusing the field and showing the keyboard run after the view is
        // attached.
        inputEdit.post(new Runnable() {
            @Override
            public void run() {
                inputEdit.requestFocus();
                KeyboardUtils.showSoftInput(inputEdit);
            }
        });
    }

}
