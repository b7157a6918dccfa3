/*
 * Shows one SKU's package weight and dimensions in a row view and keeps that SKU's bean in step
 * with the fields. setSkuData labels the row with the SKU's joined option texts. It then fills the
 * weight and dimension fields while value-change reporting is switched off. When the base view
 * later reports a change through onValueChanged, the result entity it builds is copied back into
 * the held SkuData. The bean is shared with whoever passed it in, so edits made here show up in
 * that caller's SKU list.
 */
package com.sc.lazada.addproduct.shipping;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.sc.lazada.addproduct.bean.PackageEntity;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.bean.SkuData;
import com.sc.lazada.addproduct.util.ProductHelper;
import com.sc.lazada.addproduct.util.UnitConverter;
import com.shop.sellercenter.R;

import java.util.List;
import java.util.Map;

public class VariantsPackageView extends AbsVariantsPackageView {
    public final TextView mTvSkuName;

    /**
     * The bean that onValueChanged writes into. It is null until setSkuData runs, and while it is
     * null every reported change is dropped.
     */
    public SkuData skuData;

    public VariantsPackageView(Context context) {
        this(context, null);
    }

    public VariantsPackageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VariantsPackageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bottom padding of 12 dp, converted to pixels for the device's density.
        setPadding(0, 0, 0, DisplayUtils.dpToPxInt(12));
        setBackgroundResource(R.drawable.light_product_publish_item_bg);
        mTvSkuName = findViewById(R.id.tv_sku_name);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_variants_package;
    }

    /**
     * Joins each option's text with "-" and cuts the trailing separator, so options "Red" and "XL"
     * give "Red-XL". A null or empty list returns null, and setSkuData then hides the label.
     */
    public final String joinOptionTexts(List<PropertyOptions> props) {
        StringBuilder stringBuilder = new StringBuilder();
        if (props != null) {
            for (PropertyOptions propertyOptions : props) {
                stringBuilder.append(propertyOptions.text).append("-");
            }
        }
        if (stringBuilder.length() > 0) {
            return stringBuilder.substring(0, stringBuilder.length() - 1);
        }
        return null;
    }

    @Override
    public void initWeightValueByMember() {

    }

    @Override
    public void initDimensionValueByMember() {

    }

    @Override
    public void onValueChanged() {
        if (skuData != null) {
            PackageEntity pkg = getResultData();
            //把数据填充到实体bean里
            skuData.weightUnit = pkg.unitName == null ? null : pkg.unitName.value;
            skuData.packageWeight = pkg.weight;
            // Created on first write, so a SKU loaded without dimensions can still receive them.
            if (skuData.packageDimensions == null) {
                skuData.packageDimensions = new SkuData.PackageDimensions();
            }
            skuData.packageDimensions.height = pkg.height;
            skuData.packageDimensions.width = pkg.width;
            skuData.packageDimensions.length = pkg.length;
        }
    }

    /**
     * skuData must be non-null because its props are read at once. The SKU name label is hidden
     * when there is no option text.
     */
    public void setSkuData(SkuData skuData) {
        this.skuData = skuData;
        String optionText = joinOptionTexts(skuData.props);
        if (TextUtils.isEmpty(optionText)) {
            mTvSkuName.setVisibility(GONE);
        } else {
            mTvSkuName.setVisibility(VISIBLE);
            mTvSkuName.setText(optionText);
        }
        // Reporting is paused while the fields are filled from code. This keeps the fills below
        // from reaching onValueChanged while only some fields hold this SKU's values; reporting
        // resumes once all of them are set.
        disableValueChanged();
        updateWeight(skuData.packageWeight, skuData.weightUnit);
        updateDimensions(skuData.packageDimensions);
        enableValueChanged();
    }

    /**
     * Empty or null values clear the field's current text.
     */
    public void updateDimensions(SkuData.PackageDimensions packageDimensions) {
        // A null value becomes an empty object, so all three fields are cleared rather than
        // keeping the previous SKU's numbers.
        if (packageDimensions == null) {
            packageDimensions = new SkuData.PackageDimensions();
        }
        ProductHelper.setTextAndMoveCursorToEnd(mEtPackageHeight,
                TextUtils.isEmpty(packageDimensions.height) ? "" : packageDimensions.height);
        ProductHelper.setTextAndMoveCursorToEnd(mEtPackageLength,
                TextUtils.isEmpty(packageDimensions.length) ? "" : packageDimensions.length);
        ProductHelper.setTextAndMoveCursorToEnd(mEtPackageWidth,
                TextUtils.isEmpty(packageDimensions.width) ? "" : packageDimensions.width);
    }

    /**
     * The unit label changes only for a non-empty unit when the weight member is set. It shows the
     * text mapped to the unit code in the member's "weightUnitText" locale map, or the code itself
     * when there is no map. If the map lacks the code, the label gets null. An empty unit leaves
     * the label as it was.
     */
    public void updateWeight(String weight, String weightUnit) {
        if (!TextUtils.isEmpty(weightUnit) && mWeightMember != null && !TextUtils.isEmpty(weightUnit)
        ) {
            Map<String, String> unitTexts = null;
            if (mWeightMember.locale != null && mWeightMember.locale.containsKey("weightUnitText")) {
                unitTexts = (Map<String, String>) mWeightMember.locale.get("weightUnitText");
            }

            mTvPackageWeightUnit.setText(unitTexts != null ? unitTexts.get(weightUnit) : weightUnit);
        }
        // The number is shown through formatWeight: "2.0" kg shows as "2", and "12.7" in "gr"
        // shows as "12". An empty weight clears the field.
        if (!TextUtils.isEmpty(weight)) {
            mEtPackageWeight.setText(UnitConverter.formatWeight(weight, weightUnit));
        } else {
            mEtPackageWeight.setText("");
        }
    }
}
