/*
 * Fills the base package editor with the global variants layout and a 20dp bottom padding, and
 * does nothing when values change. When the result is collected, it also writes the entered values
 * back into the members tagged on the fields. The weight member gets the weight text and the raw
 * unit value. The size member gets a JSON string holding length, width and height.
 */
package com.sc.lazada.addproduct.shipping;

import android.content.Context;
import android.util.AttributeSet;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.sc.lazada.addproduct.bean.PackageEntity;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.shop.sellercenter.R;

public class GlobalVariantsPackageView extends AbsVariantsPackageView {
    public GlobalVariantsPackageView(Context context) {
        this(context, null);
    }

    public GlobalVariantsPackageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GlobalVariantsPackageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setPadding(0, 0, 0, DisplayUtils.dpToPxInt(20));
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_global_variants_package;
    }

    @Override
    public void onValueChanged() {
    }

    @Override
    public PackageEntity getResultData() {
        PackageEntity entity = super.getResultData();
        PropertyMember weightMember = (PropertyMember) mEtPackageWeight.getTag();
        if (weightMember != null) {
            weightMember.value = entity.weight;
            weightMember.currUnit = entity.unitName != null ? entity.unitName.value : null;
        }

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("length", entity.length);
        jsonObject.put("width", entity.width);
        jsonObject.put("height", entity.height);

        // The member is read from the height field, but updateDimensionWidget tags all three
        // fields with the same size member. The three values are stored as the raw text strings.
        PropertyMember sizeMember = (PropertyMember) mEtPackageHeight.getTag();
        if (sizeMember != null) {
            sizeMember.value = jsonObject.toJSONString();
        }

        return entity;
    }

}
