/*
 * Shows one variant property as a row: its label, then either an add button or the chosen option
 * texts joined by commas with an edit button. setData stores the member, category id and size
 * chart member. Both buttons then open PlModifyVariantsActivity with these, so the result comes
 * back to the hosting activity under request code 7.
 */
package com.sc.lazada.addproduct.revamppage.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.sc.lazada.addproduct.bean.revamp.ProductPropertyMember;
import com.sc.lazada.addproduct.revamppage.PlModifyVariantsActivity;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;

import shared.product.listing.app.AppResources;

import java.util.List;

public class PlVariantValueSelectedItemView extends LinearLayout implements View.OnClickListener{
    private ProductPropertyMember currentMember;
    private TextView titleTv;
    private TextView addBt;
    private TextView displayValueTv;
    private ImageView editBt;
    private ViewGroup displayViewLayout;
    private String catId;
    private ProductPropertyMember sizeChartData;


    public PlVariantValueSelectedItemView(Context context) {
        this(context, null);
    }

    public PlVariantValueSelectedItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlVariantValueSelectedItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(AppResources.Layout2.item_view_variants_item, this, true);
        initView();
    }

    private void initView(){
        titleTv = findViewById(AppResources.Id.variant_item_title);
        addBt = findViewById(AppResources.Id.variant_item_add_tv);
        editBt = findViewById(AppResources.Id.variant_item_edit_bt);
        displayValueTv = findViewById(AppResources.Id.variant_item_value_tv);
        displayViewLayout = findViewById(AppResources.Id.variant_item_display_layout);
        addBt.setOnClickListener(this);
        editBt.setOnClickListener(this);
        // Starts in the add state until setData finds values.
        showAdd();
    }

    public void setData(ProductPropertyMember data, String catId, ProductPropertyMember sizeChart){
        // A null member returns early and keeps whatever the row held before, including the old
        // category id and size chart.
        if(data == null){
            return;
        }
        this.currentMember = data;
        this.catId = catId;
        this.sizeChartData = sizeChart;
        titleTv.setText(data.label);
        if(TextUtils.isEmpty(data.value)){
            showAdd();
        }
        else{
            // The values are decoded from the member's value string; a null or empty result falls
            // back to the add state, as empty text does.
            List<PlPropertyOptions> variants = data.obtainValueRevertByValueString(PlPropertyOptions.class);
            if(variants == null || variants.isEmpty()){
                showAdd();
            }
            else{
                showDisplay();
                handleVariants(variants);
            }
        }
    }

    /**
     * Joins option texts with commas and skips null entries, e.g. Red, null, Blue gives
     * "Red,Blue".
     */
    private void handleVariants(List<PlPropertyOptions> data) {
        StringBuilder displayBuilder = new StringBuilder();
        for(int i = 0; i < data.size(); i++){
            if(data.get(i) == null){
                continue;
            }
            if(displayBuilder.length() > 0){
                displayBuilder.append(",");
            }
            displayBuilder.append(data.get(i).text);
        }
        displayValueTv.setText(displayBuilder.toString());
    }

    private void showAdd(){
        addBt.setVisibility(VISIBLE);
        displayViewLayout.setVisibility(GONE);
    }

    private void showDisplay(){
        addBt.setVisibility(GONE);
        displayViewLayout.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View view) {
        if(view == addBt){
           jumpToVariantActivity();
        }
        else if(view == editBt){
            jumpToVariantActivity();
        }
    }

    /**
     * The extras are whatever setData stored, so a click before setData sends nulls. The launch
     * only happens when the context is an Activity; otherwise the click does nothing.
     */
    private void jumpToVariantActivity() {
        Intent intent = new Intent(getContext(), PlModifyVariantsActivity.class);
        intent.putExtra("input_product_variant_data", currentMember);
        intent.putExtra("category_id", catId);
        intent.putExtra("size_chart_data", sizeChartData);
        if(getContext() instanceof Activity){
            ((Activity)getContext()).startActivityForResult(intent, 7);
        }
    }
}
