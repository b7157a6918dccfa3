/*
 * Shows a read-only summary of a category's specification members in two sections, required and
 * additional, and opens a separate screen to edit them. setData keeps the property and rebuilds
 * both sections. Members that have a value become title/value rows, each section shows a
 * filled/total counter, and the header switches between the add and edit actions. isEmpty counts
 * the required rows that were drawn, so it relies on setData running after initView.
 * obtainSpecificDataValue turns each member's stored value into a JSON entry keyed by member name.
 */
package com.sc.lazada.addproduct.view.productlisting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingCategoryProperty;
import com.sc.lazada.addproduct.revamppage.SpecificationActivity;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import shared.product.module.core.AppResources;
import shared.product.module.core.property.value.MemberValueHelper;

import java.util.ArrayList;
import java.util.List;

public class PlProductSpecificationItemView extends BasePlItemView {

    /**
     * Wrapper around both sections; it is visible only while at least one section is visible.
     */
    private LinearLayout contentLayout;

    private LinearLayout requiredLayout;
    private LinearLayout additionalLayout;
    private LinearLayout requiredContent;
    private LinearLayout additionalContent;
    private TextView requiredNumTv;
    private TextView additionalNumTv;
    /**
     * Last value passed to setData, which is null until then. isEmpty and obtainSpecificDataValue
     * read it, and it is sent to the editing screen.
     */
    private ProductListingCategoryProperty currentPropertyData;

    public PlProductSpecificationItemView(@NonNull Context context) {
        super(context);
    }

    public PlProductSpecificationItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlProductSpecificationItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String currentItemCode() {
        return "product_specification";
    }

    @Override
    public int getLayoutRes() {
        return AppResources.Layout2.item_pl_specification;
    }

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        // The item starts in the add state with the status hidden; handleViewByData switches to
        // edit once any section has rows.
        setStatusVisible(false);
        setEditVisible(false);
        setAddVisible(true);

        contentLayout = findViewById(AppResources.Id.product_specification_content_layout);

        requiredLayout = findViewById(AppResources.Id.product_listing_specification_required_layout);
        additionalLayout = findViewById(AppResources.Id.product_listing_specification_additional_layout);

        requiredContent = findViewById(AppResources.Id.product_listing_specification_required_content);
        additionalContent = findViewById(AppResources.Id.product_listing_specification_additional_content);

        requiredNumTv = findViewById(AppResources.Id.product_listing_specification_required_num);
        additionalNumTv = findViewById(AppResources.Id.product_listing_specification_additional_num);

    }

    @Override
    public void handleAddAction(View v) {
        super.handleAddAction(v);
        jumpToSpecificationPage();
    }

    @Override
    public void handleEditAction(View v) {
        super.handleEditAction(v);
        jumpToSpecificationPage();
    }

    @Override
    public String obtainValue() {
        // This item has no single string value; callers read its data through
        // obtainSpecificDataValue.
        return null;
    }

    @Override
    public boolean isEmpty() {
        // Reports empty only when required members exist and fewer rows were drawn than there are
        // required members. For example, with 3 required members and 2 parsable values, 2 < 3
        // returns true. With no data or no required members it returns false.
        if (null != currentPropertyData) {
            List<ProductPropertyMember> requiredAttr = currentPropertyData.obtainMembersByRequired(true);
			if (requiredAttr != null && ! requiredAttr.isEmpty())
			{
				if (requiredContent.getChildCount() < requiredAttr.size())
				{
					return true;
				}
			}
        }
        return false;
    }

    public JSONObject obtainSpecificDataValue() {
        // For each member, a custom value is stored as it is. Otherwise the value is parsed as a
        // JSON option, or as an array of options when the member is multiple. Without data the
        // result is an empty object.
        JSONObject specificDataJson = new JSONObject();
        if (null != currentPropertyData) {
            List<ProductPropertyMember> members = currentPropertyData.member;
            if (null != members && !members.isEmpty()) {
                for (int i = 0; i < currentPropertyData.member.size(); i++) {
                    ProductPropertyMember member = currentPropertyData.member.get(i);
                    if (MemberValueHelper.hasCustomValue(member)) {
                        specificDataJson.put(member.name, MemberValueHelper.customValueOf(member));
                    } else {
                        try {
                            if (member.multiple) {
                                List<PlPropertyOptions> options = JSON.parseArray(
                                        member.value, PlPropertyOptions.class);
                                for (int j = 0; j < options.size(); j++) {
                                    // Each option's id is overwritten with its value, so the
                                    // output carries the value in both fields.
                                    options.get(j).id = options.get(j).value;
                                }
                                specificDataJson.put(member.name, options);
                            } else {
								// Any exception while parsing or reading the parsed option falls
								// through to the catch, which stores the raw string under the
								// member name.
								PlPropertyOptions options = JSON.parseObject(member.value, PlPropertyOptions.class);
								options.id = options.value;
                                specificDataJson.put(member.name, options);
                            }
                        } catch (Exception e) {
                            specificDataJson.put(member.name, member.value);
                        }

                    }
                }
            }
        }
        return specificDataJson;
    }


    public void setData(ProductListingCategoryProperty specificationData) {
        // The field is stored even when it is null, so later reads see no data. A null argument
        // leaves the drawn rows untouched.
        this.currentPropertyData = specificationData;
        if (null == specificationData) {
            return;
        }
        handleViewByData(specificationData);
    }
	
	private void handleViewByData(ProductListingCategoryProperty specificationData) {
		// Both containers are cleared first so repeated setData calls do not stack rows.
		requiredContent.removeAllViews();
		additionalContent.removeAllViews();
		List<ProductPropertyMember> requiredAttr = specificationData.obtainMembersByRequired(true);
		List<ProductPropertyMember> requiredHaveValueAttr = specificationData.obtainHaveValueMembersByRequired(true);
		List<ProductPropertyMember> additionalHaveValueAttr = specificationData.obtainHaveValueMembersByRequired(false);
		// No required member has a value. The status tick shows only when the category has no
		// required members at all. requiredAttr is used here without a null check.
		if (requiredHaveValueAttr == null || requiredHaveValueAttr.isEmpty()) {
			if (requiredAttr.isEmpty()) {
				setStatusVisible(true);
			} else {
				setStatusVisible(false);
			}
			requiredLayout.setVisibility(View.GONE);
		} else {
			// Equal counts mean all required members are filled: 4 of 4 shows the status, while 3
			// of 4 hides it.
			if (requiredAttr.size() == requiredHaveValueAttr.size()) {
                // every required member has a value
                setStatusVisible(true);
			} else {
                setStatusVisible(false);
            }
			requiredLayout.setVisibility(View.VISIBLE);
			addPropertyView(requiredContent, requiredHaveValueAttr);
			checkSpecificValue(true, specificationData);
		}
		if (additionalHaveValueAttr == null || additionalHaveValueAttr.isEmpty()) {
			additionalLayout.setVisibility(View.GONE);
		} else {
			additionalLayout.setVisibility(View.VISIBLE);
			addPropertyView(additionalContent, additionalHaveValueAttr);
			checkSpecificValue(false, specificationData);
		}

		// Runs after both branches, so it sees their final visibility.
		contentLayout.setVisibility(requiredLayout.getVisibility() == View.VISIBLE
									|| additionalLayout.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);

		// The edit action replaces add as soon as any row section is visible.
		if (requiredLayout.getVisibility() == View.VISIBLE
			|| additionalLayout.getVisibility() == View.VISIBLE) {
			showEdit();
		} else {
			showAdd();
		}
	}

    /**
     * Members with an empty value are skipped. A custom value is shown directly. A multiple value
     * is decoded into options, copied into member.resultProperty and joined by commas. A single
     * value is parsed as one option, and the row is dropped if parsing fails.
     */
    private void addPropertyView(LinearLayout contentLayout, List<ProductPropertyMember> data) {

        for (int i = 0; i < data.size(); i++) {
            ProductPropertyMember member = data.get(i);
            if (TextUtils.isEmpty(member.value)) {
                continue;
            }
            View item = LayoutInflater.from(getContext()).inflate(AppResources.Layout2.item_specification_item, null);
            TextView titleTv = item.findViewById(AppResources.Id.item_specification_title);
            TextView valueTv = item.findViewById(AppResources.Id.item_specification_value);

            if (MemberValueHelper.hasCustomValue(member)) {
                titleTv.setText(member.label);
                valueTv.setText(MemberValueHelper.customValueOf(member));
            } else {
				titleTv.setText(member.label);
				
				if (member.multiple) {
					List<PlPropertyOptions> values = member.obtainValueRevertByValueString(PlPropertyOptions.class);
					if (member.resultProperty == null)
					{
						member.resultProperty = new ArrayList<>();
					}
					// resultProperty is replaced on the member itself, so the member keeps the
					// options that were last displayed.
					member.resultProperty.clear();
					member.resultProperty.addAll(values);
					if (!values.isEmpty()) {
						// For texts "Red" and "Blue" the builder holds ",Red,Blue", and removing
						// the first character gives "Red,Blue".
						StringBuilder valueStr = new StringBuilder();
						for (PlPropertyOptions option : values) {
							valueStr.append("," + option.text);
						}
						valueStr.deleteCharAt(0);
						if (valueStr.length() > 0) {
							valueTv.setText(valueStr.toString());
						}
					}
				} else {
					try {
						PlPropertyOptions properties = JSON.parseObject(member.value, PlPropertyOptions.class);
						valueTv.setText(properties.text);
					} catch (Exception e) {
						// unparsable value: the item is not shown
						continue;
					}
				}
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Each row gets a 10 dp top margin as it is added.
            lp.topMargin = DisplayUtils.dpToPx(10);
            contentLayout.addView(item, lp);
        }

    }

    /**
     * Counts the members with a non-empty value among the required or non-required members, then
     * fills the shared counter string with filled and total. For example, 5 additional members
     * with 2 filled passes "2" and "5".
     */
    private void checkSpecificValue(boolean isRequired, ProductListingCategoryProperty spuProperty) {
        if (isRequired) {
            List<ProductPropertyMember> requiredMember = spuProperty.obtainMembersByRequired(isRequired);
			int workRequiredNum = 0;
            for (int i = 0; i < requiredMember.size(); i++) {
				if (requiredMember.get(i) != null && !TextUtils.isEmpty(requiredMember.get(i).value)) {
					workRequiredNum++;
				}
            }
            requiredNumTv.setText(String.format(getContext().getString(AppResources.StringRes2.product_listing_photo_num), workRequiredNum + "", requiredMember.size() + ""));
        } else {
            List<ProductPropertyMember> required = spuProperty.obtainMembersByRequired(isRequired);
            int additionNum = 0;
			for (int i = 0; i < required.size(); i++) {
				if (required.get(i) != null && !TextUtils.isEmpty(required.get(i).value)) {
					additionNum++;
				}
			}
			additionalNumTv.setText(String.format(getContext().getString(AppResources.StringRes2.product_listing_photo_num), additionNum + "", required.size() + ""));
        }
    }

    private void jumpToSpecificationPage() {
        // The current data goes out under the input_product_specific_data key. The screen starts
        // only when the context is an Activity, and the result returns to that Activity with
        // request code 8.
        Intent intent = new Intent(getContext(), SpecificationActivity.class);
        intent.putExtra("input_product_specific_data", currentPropertyData);
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).startActivityForResult(intent, 8);
        }
    }


    private void showEdit() {
        setAddVisible(false);
        setEditVisible(true);
    }

    private void showAdd() {
        setAddVisible(true);
        setEditVisible(false);
    }

}
