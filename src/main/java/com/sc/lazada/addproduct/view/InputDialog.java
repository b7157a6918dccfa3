/*
 * Shows a single text field for editing a property value. setContentView finds the field, switches
 * it to a decimal number keyboard for NumberPicker members, and prefills it with the member's
 * current value. getData returns the field's raw text without trimming.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.sc.lazada.addproduct.KeyboardAwareBottomDialog;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.util.ProductHelper;
import com.shop.sellercenter.R;

public class InputDialog extends KeyboardAwareBottomDialog<String> {
    public Context context;
    public PropertyMember member;
    public EditText input;

    public InputDialog(@NonNull Context context, PropertyMember member) {
        super(context);
        this.context = context;
        this.member = member;
    }

    @Override
    public String getTitleText() {
        return member == null||member.label == null?"":member.label;
    }

    @Override
    public void setContentView(@NonNull View view) {
        super.setContentView(view);
        initInput();
        fillExistingValue();
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_ui_input;
    }

    @Override
    public boolean shouldHandleKeyboard() {
        return false;
    }

    @Override
    public String getData() {
        // input is set only in setContentView, so this must not be called before the content view
        // exists.
        return input.getText().toString();
    }

    public final void fillExistingValue() {
        if(member != null && !TextUtils.isEmpty(member.value)) {
            ProductHelper.setTextAndMoveCursorToEnd(input, member.value);
        }
    }

    public final void initInput() {
        input = findViewById(R.id.et_input);
        // member is read without a null check here, so the dialog needs a non-null member by this
        // point.
        if("NumberPicker".equals(member.uiType)) {
            input.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        }
    }
}
