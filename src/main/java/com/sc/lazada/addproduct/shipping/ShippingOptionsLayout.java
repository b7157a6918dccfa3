/*
 * Renders delivery options from a PropertyMember as a vertical list of rows and writes the user's
 * choice back into that member as a JSON string. setData parses the member's dataSource,
 * attributes and value. An option whose value names an attribute becomes a group of sub-radio
 * rows, and any other option becomes a single radio row. Every tap goes through
 * handleValueChanged, which reads the selection back out of the current rows, stores it in the
 * member, rebuilds all rows through setData and then notifies the listener. Each row is tagged
 * with its option JSON, and isEnabled reads the stored value to decide which rows stay enabled.
 */
package com.sc.lazada.addproduct.shipping;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.sc.lazada.addproduct.UIValueHelper;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.view.CommonGroupLayout;
import com.sc.lazada.addproduct.view.CommonPropertyWithDescriptionRadioLayout;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class ShippingOptionsLayout extends LinearLayout {

    /**
     * Values of the options that have a matching attribute, which are the ones drawn as groups;
     * cleared and refilled on each setData.
     */
    private List<String> mGroups = new ArrayList<>();
    private OnValueChangeListener mOnValueChangeListener;
    /**
     * Member last passed to setData; handleValueChanged writes its value and isEnabled reads it,
     * so nothing is stored before setData has run.
     */
    private PropertyMember mMember;

    public interface OnValueChangeListener {

        void onValueChanged();
    }

    public ShippingOptionsLayout(Context context) {
        this(context, null);
    }

    public ShippingOptionsLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShippingOptionsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
    }

    /**
     * The group is tagged with the top-level option (parent), and its children come from the
     * attribute's own dataSource. value is the stored sub-object for this group, mapping child
     * values to booleans; a child shows selected only when its key is present and true, so
     * {"b1":true,"b2":false} selects only b1. enabled is applied to every child on top of that
     * child's own "disabled" flag.
     */
    private View createGroupView(JSONObject parent, JSONObject item, JSONObject value, boolean enabled) {
        CommonGroupLayout commonGroupLayout = new CommonGroupLayout(getContext());
        commonGroupLayout.setBackgroundResource(R.drawable.light_product_publish_item_bg);
        commonGroupLayout.setTag(parent);
        commonGroupLayout.setTitle(parent.getString("text"));
        commonGroupLayout.setDescription(item.getString("subscribeTip"));

        JSONArray dataSource = item.getJSONArray("dataSource");
        boolean isUnselect;
        JSONObject child;
        if (dataSource != null) {
            for (int i = 0; i < dataSource.size(); i++) {
                child = dataSource.getJSONObject(i);
                if (child != null) {
                    String childValue = child.getString("value");
                    // Used as the child's checked flag: true only when the stored map holds this
                    // child's value as true.
                    isUnselect = value != null && value.containsKey(childValue) && value.getBooleanValue(childValue);
                    // Children are given the group's value rather than their own, so a tap on any
                    // of them reports the whole group; every child after the first shows a
                    // divider.
                    commonGroupLayout.addChildView(createSubRadioGroupView(parent.getString("value"), child, isUnselect, i != 0, enabled));
                }
            }
        }

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DisplayUtils.dpToPxInt(12);
        commonGroupLayout.setLayoutParams(layoutParams);
        return commonGroupLayout;
    }

    /**
     * A single radio row for an option without sub-choices. A tap reports this option's value
     * together with the new selected state.
     */
    private View createRadioGroupView(JSONObject model, boolean checked, boolean enabled) {
        CommonPropertyWithDescriptionRadioLayout view = new CommonPropertyWithDescriptionRadioLayout(getContext());
        view.setBackgroundResource(R.drawable.light_product_publish_item_bg);
        view.setTag(model);
        view.setTitle(model.getString("text"));
        view.setDescription(model.getString("tip"));

        view.setEnabled(!model.getBooleanValue("disabled") && enabled);
        view.setSelected(checked);
        view.setSelectListener(selected -> handleValueChanged(model.getString("value"), selected));

        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = DisplayUtils.dpToPxInt(12);
        view.setLayoutParams(layoutParams);
        return view;
    }

    private View createSubRadioGroupView(String parent, JSONObject model, boolean checked, boolean showDivider, boolean enabled) {
        CommonPropertyWithDescriptionRadioLayout view = new CommonPropertyWithDescriptionRadioLayout(getContext());
        view.setDividerVisibility(showDivider);
        view.setTag(model);
        view.setTitle(model.getString("text"));

        // The restricted message, shown in red, takes precedence over the shipping fee range,
        // shown in grey.
        if (model.containsKey("restrictedMsg")) {
            view.setDescriptionColor(Color.parseColor("#E64B4B"));
            view.setDescription(model.getString("restrictedMsg"));
        } else {
            view.setDescriptionColor(Color.parseColor("#5E667D"));
            view.setDescription(model.getString("shippingFeeRange"));
        }

        view.setEnabled(!model.getBooleanValue("disabled") && enabled);
        view.setSelected(checked);
        // The listener ignores the new state and always reports the parent as selected, so a tap
        // on any child makes its group the delivery option.
        view.setSelectListener(selected -> handleValueChanged(parent, true));

        view.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    /**
     * Rebuilds the whole value from the rows instead of patching the old one. With selected true,
     * only the row matching parent contributes: deliveryOption becomes parent, and for a group its
     * children's current selected states are kept, so other groups' child states are dropped. With
     * selected false, the matching row is skipped and each remaining row overwrites
     * deliveryOption, so the last one wins. Example: parent "B", selected true, b1 selected and b2
     * not gives {"deliveryOption":"B","B":{"b1":true,"b2":false}}.
     */
    private void handleValueChanged(String parent, boolean selected) {
        JSONObject array = new JSONObject();

        View view;
        JSONObject valueObj;
        JSONObject temp;
        for (int i = 0; i < getChildCount(); i++) {
            view = getChildAt(i);
            // This cast relies on every top-level child having been added by setData with a
            // JSONObject tag.
            valueObj = (JSONObject) view.getTag();
            if (!selected) {
                if (TextUtils.equals(parent, valueObj.getString("value"))) {
                    continue;
                }
                array.put("deliveryOption", valueObj.getString("value"));
                if (view instanceof CommonGroupLayout) {
                    temp = new JSONObject();
                    for (int j = 0; j < ((CommonGroupLayout) view).getChildViewCount(); j++) {
                        View childView = ((CommonGroupLayout) view).getChildViewAt(j);
                        temp.put(((JSONObject) childView.getTag()).getString("value"), childView.isSelected());
                    }
                    array.put(valueObj.getString("value"), temp);
                }
            } else {
                if (TextUtils.equals(parent, valueObj.getString("value"))) {
                    array.put("deliveryOption", parent);
                    if (view instanceof CommonGroupLayout) {
                        temp = new JSONObject();
                        for (int j = 0; j < ((CommonGroupLayout) view).getChildViewCount(); j++) {
                            View childView = ((CommonGroupLayout) view).getChildViewAt(j);
                            temp.put(((JSONObject) childView.getTag()).getString("value"), childView.isSelected());
                        }
                        array.put(parent, temp);
                    }
                }
            }
        }

        // Without a member nothing is stored or reported. setData rebuilds every row from the new
        // value, so the selected and enabled states follow it.
        if (mMember != null) {
            mMember.value = array.toJSONString();
            setData(mMember);
            onValueChanged();
        }
    }

    /**
     * True when there is no member or no value object, or when parent is itself the current
     * deliveryOption. Otherwise it is true only if the current option is a group and none of that
     * group's stored children is true. Example: {"deliveryOption":"B","B":{"b1":false}} enables
     * option A, while {"b1":true} disables it. When the current option is a plain radio, every
     * other option is disabled.
     */
    public boolean isEnabled(String parent) {
        if (mMember == null) {
            return true;
        }
        JSONObject object = (JSONObject) UIValueHelper.getMemberValue(mMember);
        if (object == null) {
            return true;
        }
        boolean sell_by_each;
        String deliveryOption = object.getString("deliveryOption");
        if (TextUtils.equals(object.getString("deliveryOption"), parent)) {
            return true;
        }
        sell_by_each = false;
        // mGroups is filled by setData before any row is built, so every group is known here.
        for (int i = 0; i < mGroups.size(); i++) {
            if (TextUtils.equals(mGroups.get(i), deliveryOption)) {
                sell_by_each = true;
                break;
            }
        }
        if (object.containsKey(deliveryOption)) {
            JSONObject standard = object.getJSONObject(deliveryOption);
            if (standard == null || standard.isEmpty()) {
                return sell_by_each;
            } else {
                // Starts at true and ANDs in the negation of each child flag, so a single true
                // child disables the other options.
                sell_by_each = true;
                for (String key : standard.keySet()) {
                    sell_by_each = sell_by_each & !standard.getBooleanValue(key);
                }
                return sell_by_each;
            }
        } else {
            return sell_by_each;
        }
    }

    public void onValueChanged() {
        if (mOnValueChangeListener != null) {
            mOnValueChangeListener.onValueChanged();
        }
    }

    /**
     * Rebuilds all rows from scratch; it is called by the host and again after every change. An
     * empty dataSource hides the view and leaves mGroups empty. If attributes fail to parse, every
     * option becomes a plain radio; if value fails to parse, nothing is shown selected.
     */
    public void setData(PropertyMember model) {
        mMember = model;
        mGroups.clear();
        removeAllViews();
        if (TextUtils.isEmpty(model.dataSource)) {
            setVisibility(GONE);
            return;
        }

        JSONArray attributes = null;
        try {
            attributes = JSON.parseArray(model.attributes);
        } catch (Exception e) {
        }

        JSONObject value = null;
        try {
            value = JSON.parseObject(model.value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        JSONArray dataSource = JSON.parseArray(model.dataSource);
        JSONObject item;
        boolean isSelected;
        String dataValue;
        View view;
        JSONObject attr;
        for (int i = 0; i < dataSource.size(); i++) {
            item = dataSource.getJSONObject(i);
            if (item.containsKey("value") && findAttr(attributes, item.getString("value")) != null) {
                mGroups.add(item.getString("value"));
            }
        }
        // Items without a "value" key get no row. Each row's enabled state comes from isEnabled,
        // which reads the member's stored value rather than the value parsed above.
        for (int i = 0; i < dataSource.size(); i++) {
            item = dataSource.getJSONObject(i);
            if (!item.containsKey("value")) {
                continue;
            }
            dataValue = item.getString("value");
            attr = findAttr(attributes, dataValue);

            if (attr != null) {
                // group
                view = createGroupView(item, attr, value != null && value.containsKey(dataValue) ? value.getJSONObject(dataValue) : null, isEnabled(dataValue));
                addView(view);
            } else {
                // radio
                isSelected = value != null && value.containsKey("deliveryOption") && TextUtils.equals(value.getString("deliveryOption"), dataValue);
                addView(createRadioGroupView(item, isSelected, isEnabled(dataValue)));
            }
        }
    }

    /**
     * Linear scan on "name". The loop does not stop at the first hit, so with duplicate names the
     * last match wins; null attributes give null.
     */
    private static JSONObject findAttr(JSONArray attributes, String name) {
        JSONObject attr = null;
        if (attributes != null) {
            JSONObject temp;
            for (int j = 0; j < attributes.size(); j++) {
                temp = attributes.getJSONObject(j);
                if (TextUtils.equals(name, temp.getString("name"))) {
                    attr = temp;
                }
            }
        }
        return attr;
    }

    /**
     * The listener is called from onValueChanged after each stored change.
     */
    public void setOnValueChangeListener(OnValueChangeListener l) {
        mOnValueChangeListener = l;
    }
}
