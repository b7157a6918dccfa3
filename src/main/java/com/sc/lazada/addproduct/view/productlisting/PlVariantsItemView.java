/*
 * Lists each SKU variant member as a PlVariantValueSelectedItemView and tracks whether every
 * member has at least one selected value. setCatId and setSizeChartData must come before setData,
 * because setData passes their values to each child view. isEmpty and the status tick both come
 * from that tracked flag.
 */
package com.sc.lazada.addproduct.view.productlisting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingSkuProperty;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;
import com.sc.lazada.addproduct.revamppage.view.PlVariantValueSelectedItemView;

import shared.product.module.core.AppResources;

import java.util.List;

public class PlVariantsItemView extends BasePlItemView {

    private LinearLayout contentLayout;
    private ProductPropertyMember sizeChartData;
    private String catId;
    /**
     * Starts true so an item that never received data does not report empty.
     */
    private boolean hasAllVariants = true;

    public PlVariantsItemView(@NonNull Context context) {
        this(context, null);
    }

    public PlVariantsItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlVariantsItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String currentItemCode() {
        return "product_variants";
    }

    @Override
    public int getLayoutRes() {
        return AppResources.Layout2.item_pl_variants;
    }

    @Override
    public void initData() {
        setAddVisible(false);
        setEditVisible(false);
        setStatusVisible(false);
    }

    @Override
    public void initView() {
        contentLayout = findViewById(AppResources.Id.variants_value_layout);

    }

    @Override
    public String obtainValue() {
        return null;
    }

    @Override
    public boolean isEmpty() {
        return ! hasAllVariants;
    }

    public void setSizeChartData(ProductPropertyMember sizeChartData) {
        this.sizeChartData = sizeChartData;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public void setData(ProductListingSkuProperty skuData) {
        // With no members the whole item is hidden and counts as complete.
        if (null == skuData || null == skuData.member || skuData.member.isEmpty()) {
			hasAllVariants = true;
            setVisibility(View.GONE);
            return;
        }

        setVisibility(View.VISIBLE);
        contentLayout.removeAllViews();
		// Reset on each call so a missing value from an earlier call does not persist.
		hasAllVariants = true;
        for (int i = 0; i < skuData.member.size(); i++) {
            ProductPropertyMember member = skuData.member.get(i);
            PlVariantValueSelectedItemView variantsItemView = new PlVariantValueSelectedItemView(getContext());
            variantsItemView.setData(member, catId, sizeChartData);
            contentLayout.addView(variantsItemView);
			// A null member, a null value or a value that decodes to no options marks the set
			// incomplete. For example, Color filled and Size empty gives false, which hides the
			// status and makes isEmpty true.
			if (member == null || member.value == null)
			{
				hasAllVariants = false;
			}
			else
			{
				List<PlPropertyOptions> values = member.obtainValueRevertByValueString(PlPropertyOptions.class);
				if (values == null || values.isEmpty())
				{
					hasAllVariants = false;
				}
			}
        }
        setStatusVisible(hasAllVariants);
    }

}
