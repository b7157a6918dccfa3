/*
 * Builds one tappable row for each cascade group listed in a property member's JSON data source,
 * and keeps the member's JSON value in step with what the user picks. initData parses the data
 * source array and adds a display-only CommonPropertyItemLayout for each group object. Each row
 * shows how many path entries that group already has. Tapping a row reads the stored value again,
 * opens UIPropertyCascadeDialog for that group, and on save writes the result back under the
 * group's name. hasSelected and showErrorMessage then walk the same child rows for validation.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.addproduct.AbsBottomDialog;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.shop.sellercenter.R;

public class CategoryPropertyCascadeLayout extends LinearLayout {

    /**
     * Member whose value string is re-read on each click and rewritten on each save; it stays null
     * until initData receives a non-null member.
     */
    @Nullable
    private PropertyMember mMember;

    public CategoryPropertyCascadeLayout(Context context) {
        this(context, null);
    }

    /**
     * The row is built in choice mode (no text input), and its required flag and title come from
     * the group's "required" and "label" keys.
     */
    private CommonPropertyItemLayout createPropCascadeItemView(JSONObject obj) {
        Context context = getContext();
        CommonPropertyItemLayout view = new CommonPropertyItemLayout(context);
        view.setInputMode(false);
        view.setRequired(obj.getBooleanValue("required"));
        view.setTitle(obj.getString("label"));
        view.setDividerVisibility(true);
        return view;
    }

    /**
     * Selection follows the size of the "path" array. For example, a three-entry path marks the
     * row selected and formats the "has been selected" text with 3. A null object, or a missing or
     * empty path, unselects the row and clears its content. Any earlier error text is removed in
     * both cases.
     */
    private void updatePropCascadeItemView(CommonPropertyItemLayout view, JSONObject obj) {
        Context context = getContext();
        JSONArray path = obj != null ? obj.getJSONArray("path") : null;
        int count = path != null && !path.isEmpty()? path.size() : 0;
        view.setSelected(count > 0);
        view.clearErrorMessage();
        if (count > 0) {
            view.setContent(context.getString(R.string.lazada_addproduct_has_been_selected, count));
        } else {
            view.setContent(null);
        }
    }

    /**
     * Returns false at the first child whose own hasSelected fails, and true when there are no
     * children. Every child is cast to CommonPropertyItemLayout, so this layout must hold only
     * such rows.
     */
    public boolean hasSelected() {
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                CommonPropertyItemLayout view = (CommonPropertyItemLayout) getChildAt(i);
                if (!view.hasSelected()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Rows are appended without removing existing ones, so repeated calls add duplicates. A null
     * member leaves earlier state untouched, and an empty data source stores the member but adds
     * no rows.
     */
    public void initData(PropertyMember member, String label) {
        if (member == null) return;
        mMember = member;
        if (TextUtils.isEmpty(mMember.dataSource)) return;
        JSONArray groups = JSON.parseArray(mMember.dataSource);
        // the member value is a JSON object keyed by each group's name
        JSONObject values = TextUtils.isEmpty(mMember.value) ? null : JSON.parseObject(mMember.value);
        if (groups != null && !groups.isEmpty()) {
            for (int i = 0; i < groups.size(); i++) {
                JSONObject obj = groups.getJSONObject(i);
                if (obj == null) continue;
                String name = obj.getString("name");
                JSONObject value = values != null && values.containsKey(name) ? values.getJSONObject(name) : null;
                CommonPropertyItemLayout layout = createPropCascadeItemView(obj);
                updatePropCascadeItemView(layout, value);
                addView(layout);
                layout.setOnClickListener(v -> {
                    // The value is parsed again at click time instead of reusing values, so a save
                    // made from another row since setup is reflected in what the dialog receives.
                    JSONObject values0 = TextUtils.isEmpty(mMember.value) ? null : JSON.parseObject(mMember.value);
                    JSONObject value0 = values0 != null && values0.containsKey(name) ? values0.getJSONObject(name) : null;
                    UIPropertyCascadeDialog.show(getContext(), label, obj, value0, new AbsBottomDialog.Callback<JSONObject>(){
                        @Override
                        public void onSave(JSONObject result) {
                            updatePropCascadeItemView(layout, result);
                            // Starts from an empty object when nothing is stored yet, then
                            // replaces only this group's key, which keeps the other groups'
                            // results.
                            JSONObject values1 = !TextUtils.isEmpty(mMember.value) ? JSON.parseObject(mMember.value) : new JSONObject();
                            values1.put(name, result);
                            mMember.value = values1.toJSONString();

                        }
                    });
                });
            }
        }
    }

    /**
     * Flags each row whose isSelected is false. For these choice-mode rows that state comes from
     * setSelected in updatePropCascadeItemView.
     */
    public void showErrorMessage() {
        int count = getChildCount();
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                CommonPropertyItemLayout view = (CommonPropertyItemLayout) getChildAt(i);
                if (!view.isSelected()) {
                    view.showErrorMessage();
                }
            }
        }
    }

    public CategoryPropertyCascadeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryPropertyCascadeLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
