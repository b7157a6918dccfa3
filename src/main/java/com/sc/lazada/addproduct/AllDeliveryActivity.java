/*
 * Edits a list of delivery PropertyMember entries passed in the "data" extra and returns the same
 * list under "data" with RESULT_OK when the user goes back. Each member becomes a tagged row in
 * contentLayout: the dangerous-goods member is forced into a single-choice select, "RadioGroup"
 * members become yes/no rows, "CheckboxGroup" members become multi-choice rows, and other types
 * get no row. Dialog callbacks and radio toggles write straight into member.value, so the returned
 * list carries the edits. The "deliverySof" radio shows or hides the delivered-by-seller rows, and
 * hiding them clears their values.
 */
package com.sc.lazada.addproduct;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.view.CommonPropertyItemLayout;
import com.sc.lazada.addproduct.view.CommonPropertyRadioLayout;
import com.sc.lazada.addproduct.view.PropertyOptionDialog;
import com.sc.lazada.addproduct.view.ComboboxDialog;
import com.sc.lazada.addproduct.view.StatusBarUtils2;
import com.sc.lazada.addproduct.view.SingleSelectPropertyDialog;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AllDeliveryActivity extends AbsBaseActivity {
    /**
     * Assigned in initView; the later row lookups depend on it.
     */
    @Nullable
    public LinearLayout contentLayout;
    /**
     * The same instances are tagged on rows, edited in place and sent back on exit.
     */
    public ArrayList<PropertyMember> members;
    public TitleBar titleBar;

    /**
     * Matched only by the member name "radioDangerousGoods".
     */
    public final boolean isDangerousGoods(@Nullable PropertyMember member) {
        return member != null && TextUtils.equals(member.name, "radioDangerousGoods");
    }

    /**
     * Member names of rows hidden while "deliverySof" is set to yes.
     */
    public static final List<String> DELIVERED_BY_SELLER_REFER = Arrays.asList(
            "deliveryStandard",
            "deliveryEconomy",
            "deliveryExpress",
            "deliveryInstant");


    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK with the current list, whether or not anything changed. Both
        // title bar back listeners also land here.
        Intent intent = new Intent();
        intent.putExtra("data", members);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_delivery);
        setStatusBarTranslucent();
        initData();
        initView();
    }

    @Override
    public void setStatusBarTranslucent() {
        StatusBarUtils2.setStatusBarColor(this, getResources().getColor(R.color.color_eef0f4));
    }


    public final void initData() {
        // Unchecked cast. If the extra is missing the list is null and no rows are built.
        members = (ArrayList<PropertyMember>) getIntent().getSerializableExtra("data");
    }

    public final void initView() {
        contentLayout = findViewById(R.id.vw_content);

        titleBar = findViewById(R.id.title_bar);
        // setBackActionListener is called twice; both handlers only call onBackPressed.
        titleBar.setBackActionListener(this::onBackButtonClicked);
        titleBar.setPadding(0, 0, 0, 0);
        titleBar.setTitle(getString(R.string.lazada_addproduct_product_all_delivery_information));
        titleBar.setBackActionListener(this::onBackActionClicked);

        if (members != null && !members.isEmpty()) {
            int index = 0;
            for (index = 0; index < members.size(); index++) {
                PropertyMember member = members.get(index);

                if (isDangerousGoods(member)) {
                    // These changes to the member itself go back in the result.
                    member.uiType = "select";
                    member.multiple = false;
                    View itemView = createSelectItem(member);
                    contentLayout.addView(itemView);
                } else if ("RadioGroup".equals(member.uiType)) {
                    View itemView = createRadioItem(member);
                    contentLayout.addView(itemView);
                } else if ("CheckboxGroup".equals(member.uiType)) {
                    View itemView = createCheckboxItem(member);
                    contentLayout.addView(itemView);
                }
            }

            //初始化 deliveredBySellerRefer 字段的显隐
            int childCount = contentLayout.getChildCount();
            // Runs only after every row exists, so the delivered-by-seller rows can be found. It
            // handles the first "deliverySof" row and then leaves initView. If that row starts
            // selected (yes), the listed rows are hidden and their values cleared right away.
            for (index = 0; index < childCount; index++) {
                View childView = contentLayout.getChildAt(index);
                Object object = childView.getTag();
                if (object instanceof PropertyMember) {
                    PropertyMember member = (PropertyMember) object;
                    if (TextUtils.equals("deliverySof", member.name)) {
                        setFieldsVisible(DELIVERED_BY_SELLER_REFER, !childView.isSelected());
                        return;
                    }
                }
            }
        }
    }

    private void onBackActionClicked(View view) {
        onBackPressed();
    }

    private void onBackButtonClicked(View view) {
        onBackPressed();
    }

    @NonNull
    public final View createRadioItem(final PropertyMember member) {
        CommonPropertyRadioLayout content = new CommonPropertyRadioLayout(this);
        content.setBackgroundResource(R.drawable.light_product_publish_item_bg);
        content.setTag(member);
        content.setRequired(member.required);
        content.setTitle(member.label);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        params.topMargin = DisplayUtils.dpToPxInt(8);
        content.setLayoutParams(params);

        // Stores the yes/no option values as view tags and sets the initial selection.
        fillRadioOptions(content, member.dataSource, member.value);

        content.setSelectListener(selected -> onRadioSelected(member, content, selected));

        return content;
    }

    /**
     * Selected maps to the option tagged radio_yes and unselected to radio_no. If the data source
     * lacked that option, the tag is null and the value becomes null.
     */
    private void onRadioSelected(PropertyMember member, CommonPropertyRadioLayout content, boolean selected) {
        if (TextUtils.equals("deliverySof", member.name)) {
            // Yes hides the delivered-by-seller rows, clearing their values; no shows them again
            // without restoring values.
            setFieldsVisible(DELIVERED_BY_SELLER_REFER, !selected);
        }
        member.value = selected
                ? (String) content.getTag(R.id.radio_yes)
                : (String) content.getTag(R.id.radio_no);
    }

    @NonNull
    public final View createSelectItem(final PropertyMember member) {
        CommonPropertyItemLayout content = new CommonPropertyItemLayout(this);
        content.setBackgroundResource(R.drawable.light_product_publish_item_bg);
        content.setTag(member);
        content.setRequired(member.required);
        content.setTitle(member.label);

        // Parses the options and selects the one whose value equals member.value. Any parse
        // failure is ignored and leaves the row blank and unselected.
        if (isDangerousGoods(member)) {
            try {
                JSONArray array = JSON.parseArray(member.dataSource);
                for (int i = 0; i < array.size(); i++) {
                    PropertyOptions options = JSON.parseObject(array.getString(i), PropertyOptions.class);
                    if (TextUtils.equals(member.value, options.value)) {
                        if (options.text != null) {
                            content.setContent(options.text);
                        }
                        content.setSelected(true);
                    }
                }
            } catch (Exception e) {

            }
        } else {
            content.updateItemValue(member);
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtils.dpToPxInt(8);
        content.setLayoutParams(params);
        content.setOnClickListener(v -> showSelectDialog(member, content, v));
        return content;
    }

    private void showSelectDialog(final PropertyMember member, CommonPropertyItemLayout targetContent, View v) {
        PropertyOptionDialog propertyDialog = null;
        // The dangerous-goods dialog returns one option and stores its raw value. Other members
        // use PropertyOptionDialog, whose option is stored as serialized JSON.
        if (isDangerousGoods(member)) {
            SingleSelectPropertyDialog dialog = new SingleSelectPropertyDialog(this, member);
            propertyDialog = dialog;
            dialog.setCallback(selectedOption -> applySingleOption(member, targetContent, selectedOption));
        } else {
            propertyDialog = new PropertyOptionDialog(this, member);

            propertyDialog.setCallback(options -> applyOptionJson(member, targetContent, options));
        }
        propertyDialog.show();
    }

    @NonNull
    public final CommonPropertyItemLayout createCheckboxItem(final PropertyMember member) {
        CommonPropertyItemLayout content = new CommonPropertyItemLayout(this);
        content.setBackgroundResource(R.drawable.light_product_publish_item_bg);
        content.setTag(member);
        content.setRequired(member.required);
        content.setTitle(member.label);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtils.dpToPxInt(8);
        content.setLayoutParams(params);

        // With no value the row shows only its title.
        if (member.value != null) {
            content.setContent(getDisplayText(member));
        }

        content.setOnClickListener(v -> showCheckboxDialog(member, content, v));
        return content;
    }

    private void showCheckboxDialog(final PropertyMember member, CommonPropertyItemLayout targetContent, View v) {
        ComboboxDialog checkBoxDialog = new ComboboxDialog(this, member);

        checkBoxDialog.setCallback(value -> updateMemberValues(member, targetContent, value));
        checkBoxDialog.show();
    }

    /**
     * Only the Pair's second element, the selected options, is used. An empty or null selection
     * clears the value. Value type 1 stores the first option as one JSON object; otherwise all
     * selections are stored as a JSON array, for example two picks give "[{...},{...}]".
     */
    private void updateMemberValues(PropertyMember member, CommonPropertyItemLayout targetContent, Pair value) {
        List<PropertyOptions> selectedValues = (List<PropertyOptions>) value.second;

        if (selectedValues == null || selectedValues.isEmpty()) {
            member.value = null;
        } else {
            int valueType = UIValueHelper.getValueType(member);
            if (valueType == 1) {
                member.value = ((JSONObject) JSON.toJSON(selectedValues.get(0))).toJSONString();
            } else {
                JSONArray array = new JSONArray();
                array.addAll(selectedValues);
                member.value = array.toJSONString();
            }
        }

        targetContent.setContent(getDisplayText(member));
    }


    /**
     * Stores just the option's value string. A null option clears the value, text and selection.
     */
    public static void applySingleOption(final PropertyMember member, CommonPropertyItemLayout content, PropertyOptions option) {
        if (option != null) {
            member.value = option.value;
            content.setContent(option.text);
            content.setSelected(true);
        } else {
            member.value = null;
            content.setContent(null);
            content.setSelected(false);
        }
    }

    /**
     * Unlike applySingleOption, it stores the whole option serialized as JSON and shows its text.
     */
    public static void applyOptionJson(final PropertyMember member, CommonPropertyItemLayout targetContent, PropertyOptions selectedValues) {
        if (selectedValues != null) {
            member.value = JSON.toJSONString(selectedValues);
            targetContent.setContent(selectedValues.text);
            targetContent.setSelected(true);
        } else {
            member.value = null;
            targetContent.setContent(null);
            targetContent.setSelected(false);
        }
    }

    /**
     * Matches rows by the name of their tagged member. Hidden rows lose selection and value, so a
     * later show leaves them empty.
     */
    public final void setFieldsVisible(@NonNull List<String> names, boolean visible) {
        int childCount = contentLayout.getChildCount();
        for (int index = 0; index < childCount; index++) {
            View child = contentLayout.getChildAt(index);
            Object object = child.getTag();
            if (object instanceof PropertyMember) {
                PropertyMember member = (PropertyMember) object;
                if (names.contains(member.name)) {
                    child.setVisibility(visible ? View.VISIBLE : View.GONE);
                    if (!visible) {
                        child.setSelected(false);
                        member.value = null;
                    }
                }
            }
        }
    }

    /**
     * Converts UIValueHelper's typed value to text: a string as is, a single option's text, or
     * option texts joined by commas (for example "Standard" and "Express" become
     * "Standard,Express"). Anything else gives "".
     */
    public final String getDisplayText(PropertyMember member) {
        Object typedMemberValue = UIValueHelper.getTypedMemberValue(member, true);

        if (typedMemberValue instanceof String) {
            return (String) typedMemberValue;
        } else if (typedMemberValue instanceof PropertyOptions) {
            return ((PropertyOptions) typedMemberValue).text;
        } else if (typedMemberValue instanceof List) {
            String text = "";
            List<PropertyOptions> propertyOptions = (List<PropertyOptions>) typedMemberValue;
            for (PropertyOptions option: propertyOptions) {
                text = TextUtils.isEmpty(text) ? option.text : (text + "," + option.text);
            }
            return text;
        } else {
            return "";
        }
    }

    /**
     * Recognizes only options whose text is "Yes" or "No", ignoring case. Their values are kept as
     * tags that onRadioSelected reads later. For example
     * [{"text":"Yes","value":"1"},{"text":"No","value":"0"}] with value "1" selects the row. A
     * value matching neither leaves the default selection.
     */
    public final void fillRadioOptions(CommonPropertyRadioLayout layout, String dataSource, String value) {
        JSONArray array = JSON.parseArray(dataSource);
        // With no options no tags are set, so any later toggle stores null.
        if (array == null || array.isEmpty()) {
            return;
        }

        for (int i = 0, size = array.size(); i < size; i++) {
            JSONObject object = array.getJSONObject(i);
            String optionLabel = object.getString("text");
            String optionValue = object.getString("value");

            if ("Yes".equalsIgnoreCase(optionLabel)) {
                layout.setTag(R.id.radio_yes, optionValue);
                if (TextUtils.equals(value, optionValue)) {
                    layout.setSelected(true);
                }
            } else if ("No".equalsIgnoreCase(optionLabel)) {
                layout.setTag(R.id.radio_no, optionValue);
                if (TextUtils.equals(value, optionValue)) {
                    layout.setSelected(false);
                }
            }
        }
    }

}
