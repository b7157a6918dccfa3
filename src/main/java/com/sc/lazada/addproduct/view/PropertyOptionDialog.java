/*
 * Bottom dialog that lists a property's options as tappable rows and records one choice back into
 * the PropertyMember. The constructor parses the member's stored value into selected.
 * setContentView then inflates one row per entry of member.dataSource, tags each row with its
 * parsed option and highlights the row whose value matches. A tap clears every row's highlight,
 * updates selected and saves at once, and getData writes the choice back into member.value.
 * Subclasses can change how the stored value is read and written, and whether a choice can be
 * cleared.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.addproduct.AbsBottomDialog;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.shop.sellercenter.R;

import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;

public class PropertyOptionDialog extends AbsBottomDialog<PropertyOptions> {

    public ViewGroup optionContainer;
    public PropertyMember member;
    public PropertyOptions selected;

    public PropertyOptionDialog(@NonNull Context context, PropertyMember member) {
        super(context);
        this.member = member;
        this.selected = parseSelectedOption(member);
    }

    /**
     * The row's tag holds its option. All highlights are cleared first so that at most one row is
     * marked. The tap then either clears the choice (when deselection is allowed and the option
     * equals the current one) or marks this row. Saving straight after means a single tap both
     * picks an option and submits it.
     */
    private void onOptionClicked(TextView title, ImageView selected, View root) {
        clearOptionStates();
        PropertyOptions data = (PropertyOptions) root.getTag();
        if (isDeselectable() && Objects.equals(data, this.selected)) {
            this.selected = null;
        } else {
            this.selected = data;
            title.setSelected(true);
            title.setTextColor(getColor3(R.color.color_theme_light));
            selected.setVisibility(View.VISIBLE);
        }
        clickSave();
    }

    /**
     * Resets the text colour and hides the check icon on each tagged child, and skips children
     * without a tag. A null container, before setContentView has run, makes this a no-op.
     */
    public final void clearOptionStates() {
        if (optionContainer == null) {
            return;
        }
        for (int i = 0; i < optionContainer.getChildCount(); ++i) {
            View child = optionContainer.getChildAt(i);
            if (child != null && (child.getTag() != null)) {
                TextView title = child.findViewById(R.id.tv_warrenty);
                ImageView selected = child.findViewById(R.id.iv_selected);
                title.setTextColor(getColor3(R.color.qn_5e676e));
                selected.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.dialog_product_warranty;
    }

    @Override
    public int getSaveVisibility() {
        // The save button is hidden because each tap on an option saves directly.
        return View.INVISIBLE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (member != null && member.label != null) {
            setTitleText(member.label);
        }
    }

    @Override
    public void setContentView(@NonNull View root) {
        super.setContentView(root);
        optionContainer = root.findViewById(R.id.vw_dynamic);
        // Rows are built here rather than in onCreate because the container only exists once the
        // content view is attached.
        buildOptions(member);
    }

    public final void buildOptions(PropertyMember member) {
        if (member == null || member.dataSource == null) {
            return;
        }
        try {
            // dataSource is a JSON array string, and each element is parsed again as a
            // PropertyOptions. A malformed array stops the loop, and any rows added before the
            // error stay on screen.
            JSONArray dataSource = new JSONArray(member.dataSource);
            for (int i = 0; i < dataSource.length(); ++i) {
                PropertyOptions data = JSON.parseObject(dataSource.getString(i), PropertyOptions.class);

                View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_product_warrenty_item, null);
                root.setTag(data);

                TextView title = root.findViewById(R.id.tv_warrenty);
                ImageView selected = root.findViewById(R.id.iv_selected);
                title.setText(data.text);
                // Rows are matched on the value string, so a stored option with value "1"
                // highlights the row whose value is "1".
                if (this.selected != null && TextUtils.equals(this.selected.value, data.value)) {
                    title.setTextColor(getColor3(R.color.color_theme_light));
                    selected.setVisibility(View.VISIBLE);
                }

                root.setOnClickListener(v -> onOptionClicked(title, selected, v));

                optionContainer.addView(root);
            }
        } catch (JSONException ignored) {
        }
    }

    @Override
    public PropertyOptions getData() {
        // Has a side effect: it stores the chosen option as a JSON string in member.value, or null
        // when nothing is chosen.
        member.value = selected == null ? null : JSON.toJSONString(selected);
        return selected;
    }

    public PropertyOptions parseSelectedOption(PropertyMember member) {
        // Here member.value is expected to hold the JSON text of one option object; when it is
        // null there is no starting selection.
        if ((member != null) && (member.value != null)) {
            return JSON.parseObject(member.value, PropertyOptions.class);
        }
        return null;
    }

    /**
     * The base dialog lets a second tap on the chosen option clear the choice.
     */
    public boolean isDeselectable() {
        return true;
    }
}
