/*
 * Shows an editable form for the warranty property members passed in the launching intent under
 * "data", and returns the same list with RESULT_OK when the user saves. initData must run before
 * initView, which adds one row for each member that isEditableMember accepts. The member named
 * "warrantyPolicy" gets a text edit layout; any other accepted member gets a picker or input item
 * layout, and each row is tagged with its member. A picked option is written into its member at
 * once by applyOptions, but edit-layout text is copied back only on save, by collectValues.
 * updateSaveButton enables the save button only while ProductHelper reports the required fields
 * filled.
 */
package com.sc.lazada.addproduct;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.util.ProductHelper;
import com.sc.lazada.addproduct.view.CommonPropertyEditLayout;
import com.sc.lazada.addproduct.view.CommonPropertyItemLayout;
import com.sc.lazada.addproduct.view.PropertyOptionDialog;
import com.sc.lazada.addproduct.view.StatusBarUtils2;
import com.shop.sellercenter.R;

import java.util.ArrayList;

public class AllWarrantyServiceActivity extends ProductBaseActivity implements View.OnClickListener {

    public LinearLayout contentLayout;
    public TitleBar titleBar;
    public View saveButton;
    /**
     * These member objects are edited in place and then sent back as the result, so each row and
     * this list share the same objects.
     */
    public ArrayList<PropertyMember> propertyMembers;

    /**
     * Accepts only these five uiType values; a null member or any other type, such as "radio",
     * makes both create methods return null, so that member gets no row.
     */
    public static boolean isEditableMember(PropertyMember member) {
        if (member == null) {
            return false;
        }
        return "select".equals(member.uiType)
                || "searchSelect".equals(member.uiType)
                || "combobox".equals(member.uiType)
                || "input".equals(member.uiType)
                || "NumberPicker".equals(member.uiType);
    }

    @Override
    public String getPageName() {
        return "Page_warranty";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_warranty);
        setStatusBarTranslucent();
        // initView reads propertyMembers, so initData has to run first; updateSaveButton runs last
        // because saveButton is only found in initView.
        initData();
        initView();
        updateSaveButton();
    }

    @Override
    public void setStatusBarTranslucent() {
        StatusBarUtils2.setStatusBarColor(this, getResources().getColor(R.color.color_eef0f4));
    }

    public final void initData() {
        Intent intent = getIntent();
        propertyMembers = (ArrayList<PropertyMember>) intent.getSerializableExtra("data");
    }

    public final void initView() {
        contentLayout = findViewById(R.id.vw_content);
        titleBar = findViewById(R.id.title_bar);
        saveButton = findViewById(R.id.tv_save);
        titleBar.setBackActionListener(this::onBackAction);
        titleBar.setPadding(0, 0, 0, 0);
        titleBar.setTitle(getString(R.string.lazada_product_warrantyinformation));
        titleBar.setBackActionListener(this::onBackActionAgain);
        // Rows are added in list order; with a null or empty list no rows are built and the save
        // button gets no click listener.
        if (propertyMembers != null && !propertyMembers.isEmpty()) {
            for (int i = 0; i < propertyMembers.size(); i++) {
                PropertyMember member = propertyMembers.get(i);
                // The warranty policy is edited as free text
                if (member != null && TextUtils.equals("warrantyPolicy", member.name)) {
                    CommonPropertyEditLayout editLayout = createEditLayout(member);
                    if (editLayout != null) {
                        contentLayout.addView(editLayout);
                    }
                    continue;
                }
                CommonPropertyItemLayout onSaveItemLayout = createItemLayout(member);
                if (onSaveItemLayout != null) {
                    contentLayout.addView(onSaveItemLayout);
                    // Rows that report input mode take no tap; the others open the option dialog
                    // for their own member and row.
                    if (!onSaveItemLayout.isInputMode()) {
                        onSaveItemLayout.setOnClickListener(v -> showOptionsDialog(member, onSaveItemLayout, v));
                    }
                }
            }
            saveButton.setOnClickListener(this);
        }
    }

    /**
     * Builds the full-width text editor row and tags it with its member so collectValues can find
     * that member on save; members rejected by isEditableMember give null and the caller skips
     * them.
     */
    public final CommonPropertyEditLayout createEditLayout(PropertyMember member) {
        if (!isEditableMember(member)) {
            return null;
        }

        CommonPropertyEditLayout layout = new CommonPropertyEditLayout(this);
        layout.setBackgroundResource(R.drawable.light_product_publish_item_bg);
        layout.setTag(member);
        layout.setRequired(member.required);
        layout.setTitle(member.label);
        layout.setDividerVisibility(false);
        layout.updateInputValue(member);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // An 8 dp gap, converted to pixels, is left above each row.
        lp.topMargin = DisplayUtils.dpToPxInt(8);

        layout.setLayoutParams(lp);
        return layout;
    }

    public final CommonPropertyItemLayout createItemLayout(PropertyMember member) {
        if (!isEditableMember(member)) {
            return null;
        }

        CommonPropertyItemLayout layout = new CommonPropertyItemLayout(this);
        layout.setBackgroundResource(R.drawable.light_product_publish_item_bg);
        layout.setTag(member);
        layout.setRequired(member.required);
        layout.setTitle(member.label);
        layout.setDividerVisibility(false);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = DisplayUtils.dpToPxInt(8);
        // input and NumberPicker members show their typed value; select, searchSelect and combobox
        // members show the chosen option, with title style 1 and a 44 dp minimum height.
        if ("input".equals(member.uiType) || "NumberPicker".equals(member.uiType)) {
            layout.updateInputValue(member);
        } else {
            layout.updateItemValue(member);
            layout.setTitleStyle(1);
            layout.setMinHeight(DisplayUtils.dpToPxInt(44));
        }
        layout.setLayoutParams(lp);
        return layout;
    }

    /**
     * In this class it is called only at start and from applyOptions after each option change.
     */
    public final void updateSaveButton() {
        boolean filled = ProductHelper.areRequiredFieldsFilled(propertyMembers);
        saveButton.setEnabled(filled);
    }

    /**
     * A chosen option is stored whole as a JSON string in member.value, and only its text is
     * shown; a null choice clears the value and the row, and either way the save button state is
     * recomputed.
     */
    private void applyOptions(PropertyMember member, CommonPropertyItemLayout layout, PropertyOptions selectPropertyOptions) {
        if (selectPropertyOptions != null) {
            member.value = JSON.toJSONString(selectPropertyOptions);
            layout.setContent(selectPropertyOptions.text);
            layout.setSelected(true);
        } else {
            member.value = null;
            layout.setContent(null);
            layout.setSelected(false);
        }
        updateSaveButton();
    }

    private void showOptionsDialog(PropertyMember member, CommonPropertyItemLayout layout, View view) {
        // A new dialog is built on each tap, and its callback hands the selection to applyOptions.
        PropertyOptionDialog dialog = new PropertyOptionDialog(AllWarrantyServiceActivity.this, member);
        dialog.setCallback(selected -> applyOptions(member, layout, selected));
        dialog.show();
    }

    @Override
    public String getUTPageName() {
        return this.getPageName();
    }

    // Copies the text of edited layouts back into their members
    public final void collectValues(ViewGroup container) {
        int childCount = container.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = container.getChildAt(i);
            if (child instanceof CommonPropertyEditLayout) {
                CommonPropertyEditLayout layout = (CommonPropertyEditLayout) child;
                // Only layouts reporting hasSelected overwrite their member, so an untouched
                // editor keeps the member's earlier value; item layouts are skipped because
                // applyOptions has already written their values.
                if (layout.hasSelected()) {
                    Object tag = child.getTag();
                    if (tag instanceof PropertyMember) {
                        PropertyMember member = (PropertyMember) tag;
                        member.value = layout.getContent();
                    }
                }
            }
        }
    }

    private void onBackAction(View view) {
        // Leaving by the back action sets no result here.
        onBackPressed();
    }

    private void onBackActionAgain(View view) {
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save) {
            trackCostTime("warranty_save_click");
            // collectValues has to run before the list goes into the intent, or typed warranty
            // text would be missing from the result.
            collectValues(contentLayout);
            Intent data = new Intent();
            data.putExtra("data", propertyMembers);
            this.setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
}
