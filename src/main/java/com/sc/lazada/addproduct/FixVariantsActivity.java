/*
 * Lets the user correct variant combinations. start stores the variant property members and the
 * SKU list as JSON in UserPreferences under time-based keys and passes only the keys in the
 * intent. onCreate reads, removes and parses those entries, then hands them to
 * FixVariantsViewModel.loadData. The view model publishes SKU lists, which FixVariantsAdapter
 * shows, and integer status codes, which set the error message and whether save is enabled. Save
 * closes the screen only when publishCombinations returns true.
 */
package com.sc.lazada.addproduct;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.SkuData;
import com.sc.lazada.addproduct.mvvm.FixVariantsViewModel;
import com.sc.lazada.addproduct.view.FixVariantsAdapter;
import com.shop.sellercenter.R;

import prefs.UserPreferences;

import java.util.List;

public class FixVariantsActivity extends ProductBaseActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public FixVariantsViewModel viewModel;
    public View saveButton;
    public FixVariantsAdapter adapter;
    public TextView errorMessageView;
    /**
     * This limit is shown in the too-many-variants message, and it is 2 when the extra is missing.
     */
    public int maxVariants;

    public static void start(Context caller, List<PropertyMember> members, List<SkuData> dataList, int maxVariants, boolean isFollowMode) {
        Intent intent = new Intent(caller, FixVariantsActivity.class);
        // Each key carries elapsedRealtime, so every launch writes fresh entries; the two prefixes
        // keep the variant and SKU keys apart even when both calls read the same time.
        String variantKey = "tmp_fix_variation_" + SystemClock.elapsedRealtime();
        String skuKey = "tmp_fix_variation_sku_" + SystemClock.elapsedRealtime();
        UserPreferences.getInstance().putString(variantKey, JSON.toJSONString(members));
        UserPreferences.getInstance().putString(skuKey, JSON.toJSONString(dataList));
        intent.putExtra("variantKey", variantKey);
        intent.putExtra("supplyMode", isFollowMode);
        intent.putExtra("skuKey", skuKey);
        intent.putExtra("maxVariants", maxVariants);
        // Only an Activity caller can get a result, under REQ_CODE_FIX_VARIATION_UPDATE; any other
        // context just starts the screen.
        if (caller instanceof Activity) {
            ((Activity) caller).startActivityForResult(intent, AbsAddProductActivity.REQ_CODE_FIX_VARIATION_UPDATE);
        } else {
            caller.startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_save) {
            // When publishCombinations returns false, the screen stays open.
            if (viewModel.publishCombinations()) {
                finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fix_variants);
        setStatusBarTranslucent();
        errorMessageView = findViewById(R.id.tv_fix_variant_error_message);
        recyclerView = findViewById(R.id.recycler_view);
        saveButton = findViewById(R.id.tv_save);
        saveButton.setOnClickListener(this);
        adapter = new FixVariantsAdapter();
        recyclerView.setAdapter(adapter);
        viewModel = ViewModelProviders.of(this).get(FixVariantsViewModel.class);
        Intent intent = getIntent();
        maxVariants = intent.getIntExtra("maxVariants", 2);
        String variantId = intent.getStringExtra("variantKey");
        String variantListData = UserPreferences.getInstance().getString(variantId, null);
        // Each entry is removed right after it is read, so stored JSON is only ever read once.
        UserPreferences.getInstance().remove(variantId);
        List<PropertyMember> variantProperty = null;
        try {
            variantProperty = JSON.parseArray(variantListData, PropertyMember.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String skuId = intent.getStringExtra("skuKey");
        String skuListData = UserPreferences.getInstance().getString(skuId, null);
        UserPreferences.getInstance().remove(skuId);
        List<SkuData> skuList = null;
        try {
            skuList = JSON.parseArray(skuListData, SkuData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing entry or JSON that fails to parse leaves a list null, and the screen closes at
        // once without loading anything.
        boolean invalidInput = variantProperty == null || skuList == null;
        if (invalidInput) {
            finish();
            return;
        }
        // Both observers are attached before loadData, so the adapter and the status view follow
        // the updates the load produces.
        viewModel.getSkuLiveData().observe(this, new Observer<List<SkuData>>() {
            @Override
            public void onChanged(List<SkuData> skuDataList) {
                adapter.setItems(skuDataList);
            }
        });
        viewModel.getStatusLiveData().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // 0: valid, -2: too many variants, -3: duplicate SKU
                boolean needShow = integer == -2 || integer == -3;
                if (needShow) {
                    errorMessageView.setVisibility(View.VISIBLE);
                    if (integer == -2) {
                        errorMessageView.setText(getString(R.string.global_products_variant_data_missing_error_variants_over_size, maxVariants));
                    } else if(integer == -3) {
                        errorMessageView.setText(R.string.global_products_variant_data_missing_error_duplicate_sku_tips);
                    }
                } else {
                    errorMessageView.setVisibility(View.GONE);
                }
                saveButton.setEnabled(integer == 0);
            }
        });
        // supplyMode carries the isFollowMode flag given to start, and it is false when the extra
        // is missing.
        viewModel.loadData(variantProperty, skuList, intent.getBooleanExtra("supplyMode", false));
    }
}
