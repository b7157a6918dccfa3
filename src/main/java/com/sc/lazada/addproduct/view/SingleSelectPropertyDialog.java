/*
 * Variant of the option dialog where member.value holds just the option's value string rather than
 * a JSON object, and a tapped option cannot be cleared by tapping it again. The stored value is
 * matched against the options in member.dataSource to find the selection. getData writes back only
 * the value field.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;

public class SingleSelectPropertyDialog extends PropertyOptionDialog {

    public SingleSelectPropertyDialog(@NonNull Context context, PropertyMember member) {
        super(context, member);
    }

    @Override
    public PropertyOptions parseSelectedOption(PropertyMember member) {
        // A null or empty value, a missing dataSource or any parse error gives no selection.
        // Otherwise the first option whose value equals member.value wins.
        if (member != null && !TextUtils.isEmpty(member.value)) {
            try {
                JSONArray dataSources = JSON.parseArray(member.dataSource);
                for (int i = 0; i < dataSources.size(); ++i) {
                    PropertyOptions option = JSON.parseObject(dataSources.getString(i), PropertyOptions.class);
                    if (TextUtils.equals(member.value, option.value)) {
                        return option;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return null;
    }

    @Override
    public PropertyOptions getData() {
        // An option with text "Yes" and value "1" is stored as just "1".
        member.value = selected == null ? null : selected.value;
        return selected;
    }

    @Override
    public boolean isDeselectable() {
        return false;
    }
}
