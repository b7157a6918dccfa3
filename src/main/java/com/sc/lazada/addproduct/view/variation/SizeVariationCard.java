/*
 * Variation card for sizes that adds a size chart layout and a grouped picker dialog on top of
 * VariationCard. initData parses the member's JSON once into two maps. The first holds the
 * selected options grouped by their origin. The second holds the available options for each
 * dataSource key, plus an "All" entry listing those keys. showAddDialog passes both maps to
 * SizeGroupDialog; a non-empty result replaces the selection with one group and goes on to
 * handleSelected. The size chart receives the options from bindData and updateOptionsStatus, and
 * ready, save and the chart's photo results go through it.
 */
package com.sc.lazada.addproduct.view.variation;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.addproduct.SizeGroupDialog;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.mvvm.VariationViewModel;
import com.sc.lazada.addproduct.view.SizeChartLayout;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SizeVariationCard extends VariationCard {

    private SizeChartLayout mSizeChartLayout;
    @Nullable
    private Map<String, List<PropertyOptions>> mSelectedOptionDataList = null;
    /**
     * Available options keyed by dataSource group, plus an "All" list of group names; built once
     * in initData.
     */
    @Nullable private Map<String, List<PropertyOptions>> mOptionDataList = null;



    public SizeVariationCard(Context context) {
        super(context);
    }

    public SizeVariationCard(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SizeVariationCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void bindData(VariationViewModel variationVM, PropertyMember member, int position, boolean isEdit) {
        super.bindData(variationVM, member, position, isEdit);
        // The options come from the member argument's value, but the uiType check reads mMember,
        // and the chart is fed only when the view model also has a selected member.
        List<PropertyOptions> options = JSON.parseArray(member.value, PropertyOptions.class);

        final PropertyMember sizeChartMember = variationVM.getSelectedMember();
        if ("SizeSaleProp".equals(mMember.uiType) && null != sizeChartMember) {
            mSizeChartLayout.setOnSelectPhotoClickListener(() -> {
                if (mListener != null) {
                    mListener.selectPhoto();
                }
            });
            mSizeChartLayout.setSizeChartPropertyMember(sizeChartMember);
            mSizeChartLayout.setData(options);
        }

    }

    @Override
    public void handleRemoved(PropertyOptions option) {
        // Unmarks the option and removes it from every origin group, so it disappears whichever
        // group holds it; List.remove matches by PropertyOptions equality.
        option.selected = false;
        if (null != mSelectedOptionDataList && !mSelectedOptionDataList.isEmpty()) {
            for (String key : mSelectedOptionDataList.keySet()) {
                List<PropertyOptions> options = mSelectedOptionDataList.get(key);
                if (null != options) {
                    options.remove(option);
                }
            }
        }
    }

    @Override
    public void initData() {
        // Built only on the first call, so later changes to mMember.value are not re-read.
        if(mSelectedOptionDataList == null){
            mSelectedOptionDataList = new HashMap<>();
            // value is a JSON array of objects with origin, value and text; for example two "EU"
            // entries and one "US" entry give EU to 2 and US to 1 options, all marked selected.
            JSONArray selectedValues = JSON.parseArray(mMember.value);
            if (null != selectedValues && !selectedValues.isEmpty()){
                for (int i = 0; i < selectedValues.size(); ++i) {
                    JSONObject item = selectedValues.getJSONObject(i);
                    String key = item.getString("origin");
                    String value = item.getString("value");
                    String text = item.getString("text");
                    List<PropertyOptions> optionDataList = mSelectedOptionDataList.get(key);
                    if (null == optionDataList) {
                        optionDataList = new ArrayList<>();
                        mSelectedOptionDataList.put(key, optionDataList);
                    }
                    PropertyOptions option = new PropertyOptions();
                    option.text = text;
                    option.value = value;
                    option.selected = true;
                    optionDataList.add(option);
                }
            }
        }
        if (mOptionDataList == null) {
            mOptionDataList = new HashMap<>();
            // dataSource is a JSON object mapping each group name to an array of options. Keys
            // "EU" and "US" give those two lists plus All = [EU, US], where each entry has only
            // its text set.
            JSONObject optionDataSource = JSON.parseObject(mMember.dataSource);
            List<PropertyOptions> all = new ArrayList<>();
            if (null != optionDataSource) {
                Iterator<String> it = optionDataSource.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    List<PropertyOptions> optionDataList = new ArrayList<>();
                    JSONArray values = optionDataSource.getJSONArray(key);
                    for (int i = 0; i < values.size(); ++i) {
                        PropertyOptions option = JSON.parseObject(values.getString(i), PropertyOptions.class);
                        optionDataList.add(option);
                    }
                    mOptionDataList.put(key, optionDataList);
                    PropertyOptions category = new PropertyOptions();
                    category.text = key;
                    all.add(category);
                }
            }
            // Put last, so it overwrites any dataSource group named "All"; a null dataSource
            // leaves only an empty "All".
            mOptionDataList.put("All", all);
        }
    }

    @Override
    public void initView() {
        super.initView();
        mSizeChartLayout = findViewById(R.id.ly_size_chart);
        // Any change in the size chart asks the listener to recompute the option status.
        mSizeChartLayout.setOnDataChangeListener(new SizeChartLayout.OnDataChangeListener() {
            @Override
            public void onDataChanged() {
                if (mListener != null) {
                    mListener.updateOptionsStatus();
                }
            }
        });
    }

    @Override
    public void onVariantDeleted() {
        super.onVariantDeleted();
        // After the base class handles the deletion, the size chart's contents are cleared as
        // well.
        mSizeChartLayout.clear();
    }

    @Override
    public boolean ready() {
        // The card counts as complete only when both the base checks and the size chart report
        // ready.
        return super.ready() && mSizeChartLayout.isReady();
    }

    @Override
    public void save() {
        // Saving is delegated entirely to the size chart layout.
        mSizeChartLayout.save();
    }

    @Override
    public void selectPhotoDone(int requestCode, @Nullable Intent intent) {
        // Results for requests 10011 and 10012 go to the size chart; every other request code
        // falls back to the base handling.
        if (requestCode == 10011 ||
                requestCode == 10012) {
            mSizeChartLayout.selectPhotoDone(requestCode, intent);
        } else {
            super.selectPhotoDone(requestCode, intent);
        }
    }

    @Override
    public void showAddDialog() {
        // The flag blocks a second dialog while one is open; the dismiss listener below clears it.
        if(mAddDialogShowing){
            return;
        }
        mAddDialogShowing = true;
        SizeGroupDialog addDialog = new SizeGroupDialog(getContext());
        addDialog.setData(mMember, mOptionDataList, mSelectedOptionDataList);
        addDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                mAddDialogShowing = false;
            }
        });
        // A null or empty selection changes nothing. Otherwise the whole map is replaced, with
        // every selected item filed under the first item's origin.
        addDialog.setCallback(data -> {
            List<PropertyOptions> selected = data.second;
            if (null != selected && !selected.isEmpty()) {
                if (null != mSelectedOptionDataList) {
                    mSelectedOptionDataList.clear();
                } else {
                    mSelectedOptionDataList = new HashMap<>();
                }
                String key = selected.get(0).origin;
                mSelectedOptionDataList.put(key, selected);
                handleSelected(selected);
            }
        });
        addDialog.show();
    }

    @Override
    public void updateOptionsStatus() {
        // The chart is refreshed from the current options before the base class updates its own
        // status.
        final List<PropertyOptions> options = getOptions();
        mSizeChartLayout.setData(options);
        super.updateOptionsStatus();
    }
}
