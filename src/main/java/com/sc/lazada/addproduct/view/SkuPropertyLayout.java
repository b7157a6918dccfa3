/*
 * Builds one tappable row per property member, each followed by a 1dp divider, and keeps the rows
 * in a map keyed by label so that updateSelectedView can show a chosen value later. Tapping a row
 * passes the member stored in its tag to the view model's selectMember.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.sc.lazada.addproduct.bean.ProductPropertyInfo;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.mvvm.SkuPropertyViewModel;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import shared.product.module.core.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SkuPropertyLayout extends LinearLayout {
    /**
     * Keyed by member label; with duplicate labels only the last row stays reachable here, though
     * every row is still added to the layout.
     */
    private Map<String, CommonPropertyItemLayout> mPropItemLayouts = new HashMap();

    public SkuPropertyLayout(Context context) {
        super(context);
    }

    public SkuPropertyLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SkuPropertyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    private View getDividerView() {
        View view = new View(getContext());
        view.setBackgroundColor(0xFFF3F3F3);
        int height = DisplayUtils.dpToPx(1);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return view;
    }

    /**
     * A null info or an empty member list hides and empties the layout; otherwise old rows and map
     * entries are dropped before rebuilding, so repeated calls do not pile up rows.
     */
    public void bindData(SkuPropertyViewModel viewModel, ProductPropertyInfo propertyInfo) {

        if (propertyInfo == null || isListEmpty(propertyInfo.member)) {
            clearView();
            return;
        }

        removeAllViews();
        mPropItemLayouts.clear();
        setVisibility(View.VISIBLE);
        for (PropertyMember member: propertyInfo.member) {
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.common_props_item_layout, null);
            CommonPropertyItemLayout itemLayout = itemView.findViewById(R.id.vw_item_layout);
            itemLayout.setRequired(member.required);
            itemLayout.setTitle(member.label);
            itemLayout.setTag(member);
            addView(itemView);
            addView(getDividerView());
            // The member is read back from the tag at click time; with a null view model a tap
            // does nothing.
            itemLayout.setOnClickListener(v -> {
                PropertyMember m = (PropertyMember)v.getTag();
                if (viewModel != null) {
                    viewModel.selectMember(m);
                }
            });
            mPropItemLayouts.put(member.label, itemLayout);
        }



    }

    private static boolean isListEmpty(List list) {
        return (list == null || list.isEmpty());
    }

    public void clearView() {
        removeAllViews();
        setVisibility(View.GONE);
        mPropItemLayouts.clear();
    }

    /**
     * True as soon as any required row still shows no content; rows whose tag is not a
     * PropertyMember are ignored.
     */
    public boolean isRequiredButNoSelected() {
        for (CommonPropertyItemLayout child: mPropItemLayouts.values()) {
            Object tag = child.getTag();
            if (tag instanceof PropertyMember) {
                if (((PropertyMember) tag).required && child.isEmpty()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void updateSelectedView(String label, String valueName) {
        // A label with no row is ignored.
        CommonPropertyItemLayout itemLayout = mPropItemLayouts.get(label);
        if (itemLayout != null) {
            itemLayout.setContent(valueName);
        }

    }
}
