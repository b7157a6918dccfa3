/*
 * Edits one condition of a free-shipping promotion and hands the result back to the caller. The
 * intent's "type" picks the condition, and "data_current" optionally carries the existing detail.
 * From these, createAttributeItems builds two choices, the whole-range one first and the specific
 * one second, preselected from that detail. Each tap goes through selectItem: the last choice puts
 * a type-specific editor into specificLayout, any other choice empties it, and
 * applyAttributeSelection writes the choice into requestData, which the editors also fill. The
 * Done title action checks requestData with isInputValid and returns it under RESULT_CODE_OK only
 * if it passes.
 */
package com.global.seller.center.business.freeshipping.freeshipping;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.freeshipping.adapter.FreeShippingAttributeAdapter;
import com.global.seller.center.business.freeshipping.dto.FreeShippingAttributeDto;
import com.global.seller.center.business.freeshipping.freeshipping.model.FreeShippingModel;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingConfigData;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailRequestData;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailResponse;
import com.global.seller.center.business.freeshipping.freeshipping.widget.RegionSelectListView;
import com.global.seller.center.business.freeshipping.freeshipping.widget.TimeChooseView;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;

import app.platform.core.common.module.res.FreeShippingResourceIds;
import app.module.business.promotion.shipping.freeshipping.edit.action.FreeShippingRequestCodes;
import shared.seller.base.module.business.freeshipping.condition.util.FreeShippingTracker;
import app.toast.ToastUtils2;
import config.NavConfig;
import app.titlebar.TitleBarTextItem;

import java.util.ArrayList;
import java.util.List;

public class FreeShippingAttributesActivity extends AbsBaseActivity implements FreeShippingAttributeAdapter.OnSelectItemListener {

    private LazadaTitleBar titleBar;

    //公共的添加属性的组件，可以根据不同属性类别切换，和adapter 对应
    private RecyclerView attributeList;

    //用来填充内容的，不同属性类型对应不同的内容区域。
    private FrameLayout specificLayout;

    private FreeShippingAttributeAdapter adapter;

    /**
     * Output of this screen, created empty in initData. Tap handlers, the editor views and
     * onActivityResult all write into this one object, and the Done action returns it.
     */
    private FreeShippingDetailRequestData requestData;

    //该选项类型对应的自定义View
    private View contentView;

    private FreeShippingModel model;

    //type: 1 时间, 2 商品范围, 3 地区
    private int type;

    /**
     * Existing promotion detail from the "data_current" extra, or null. It decides the preselected
     * choice and seeds the editors; onActivityResult replaces its SKU list.
     */
    private FreeShippingDetailResponse currentDetail;

    /**
     * Returns false with a toast only when a specific choice lacks its data. Time needs both
     * startTime and endTime, product range at least one SKU id, and region at least one region.
     * Whole-range choices pass. Any type other than 1, 2 or 3, including the default 0, fails
     * without a toast, so Done does nothing.
     */
    private boolean isInputValid() {
        boolean isValid = true;
        switch (type) {
            case 1:
                if (!requestData.isLongTermFreeShipping()) {
                    if (TextUtils.isEmpty(requestData.startTime) || TextUtils.isEmpty(requestData.endTime)) {
                        isValid = false;
                        ToastUtils2.showShortToast(this, getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_tip_complete_time_range));
                    }
                }
                break;
            case 2:
                if (!requestData.isSelectRangeEntireShop()) {
                    if (requestData.skuIds == null || requestData.skuIds.isEmpty()) {
                        isValid = false;
                        ToastUtils2.showShortToast(this, getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_tip_complete_sku_range));
                    }
                }
                break;
            case 3:
                if (!requestData.isRegionAll()) {
                    if (requestData.regions == null || requestData.regions.isEmpty()) {
                        isValid = false;
                        ToastUtils2.showShortToast(this, getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_tip_complete_region_range));
                    }
                }
                break;
            default:
                isValid = false;
                break;
        }
        return isValid;
    }

    //判定选中项，然后根据构建数据，type 说明，就属于哪种类型
    private List<FreeShippingAttributeDto> createAttributeItems(int type) {
        // Uses the type checks in FreeShippingRequestCodes rather than the literal 1, 2, 3 of the
        // other switches; a type none of them accepts yields an empty list. The order matters,
        // because selectItem treats the last item as the specific choice.
        List<FreeShippingAttributeDto> items = new ArrayList<>();
        if (FreeShippingRequestCodes.isEffectiveTimeType(type)) {
            FreeShippingAttributeDto noLimitDto = new FreeShippingAttributeDto();
            noLimitDto.attributeItemTitle = getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_edit_item_promotion_period_no_time);

            FreeShippingAttributeDto specificTimeDto = new FreeShippingAttributeDto();
            specificTimeDto.attributeItemTitle = getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_edit_item_promotion_period_specific);

            items.add(noLimitDto);
            items.add(specificTimeDto);
            // Preselection only marks dto.selected and does not touch requestData. That object
            // changes only when selectItem runs.
            if (currentDetail == null) {
                noLimitDto.selected = true;//默认时间不限定
            } else if (currentDetail.longTerm){
                noLimitDto.selected = true;
            } else {
                specificTimeDto.selected = true;
            }
        } else if (FreeShippingRequestCodes.isApplyToType(type)) {

            FreeShippingAttributeDto entireShopDto = new FreeShippingAttributeDto();
            entireShopDto.attributeItemTitle = getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_edit_item_apply_to_entire_shop);

            FreeShippingAttributeDto specificProductDto = new FreeShippingAttributeDto();
            specificProductDto.attributeItemTitle = getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_edit_item_apply_to_specific_products);

            items.add(entireShopDto);
            items.add(specificProductDto);

            if (currentDetail == null) {
                entireShopDto.selected = true;
            } else if (currentDetail.isSelectRangeEntireShop()) {
                entireShopDto.selected = true;
            } else {
                specificProductDto.selected = true;
            }

        } else if (FreeShippingRequestCodes.isRegionType(type)) {

            FreeShippingAttributeDto entireRegionDto = new FreeShippingAttributeDto();
            entireRegionDto.attributeItemTitle = getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_edit_item_region_all);

            FreeShippingAttributeDto specificRegionDto = new FreeShippingAttributeDto();
            specificRegionDto.attributeItemTitle = getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_edit_item_region_specific_regions);

            items.add(entireRegionDto);
            items.add(specificRegionDto);

            if (currentDetail == null) {
                entireRegionDto.selected = true;
            } else if (currentDetail.isRegionAll()) {
                entireRegionDto.selected = true;//region
            } else {
                specificRegionDto.selected = true;
            }
        }
        return items;
    }

    //当前选择的结果应用到数据结构中去，用于提交。
    private void applyAttributeSelection(int pos, FreeShippingAttributeDto dto) {
        // The tapped position is stored as is: 0 for the whole range, 1 for the specific one. For
        // time it is inverted into longTerm, so position 0 gives longTerm 1 and position 1 gives
        // longTerm 0.
        switch (type) {
            case 2:
                requestData.rangeType = pos;
                break;
            case 1:
                requestData.longTerm = pos == 0 ? 1 : 0;
                // Either time choice copies the existing start and end times into requestData.
                // selectItem calls this after building the editor, so these values are written
                // after TimeChooseView has received requestData.
                if (currentDetail != null) {
                    requestData.startTime = currentDetail.startTime;
                    requestData.endTime = currentDetail.endTime;
                }
                break;
            case 3:
                requestData.regionType = pos;
                break;
            default:
                break;
        }
    }


    //创建对应的自定义view
    private void refreshSpecificView() {
        // Drops the previous editor first, so at most one editor sits in specificLayout.
        if (specificLayout.getChildCount()> 0) {
            specificLayout.removeAllViews();
        }
        contentView = createSpecificView();
        // Types other than 1, 2 and 3 have no editor, which leaves the area empty.
        if (contentView == null) {
            return;
        }

        specificLayout.addView(contentView);

        if (contentView instanceof RegionSelectListView) {
            //region,需要设置数据
            final RegionSelectListView selectListView = (RegionSelectListView) contentView;
            //先使用数据设置，然后如果数据没有再重新获取。
            if (currentDetail != null && currentDetail.regions != null && !currentDetail.regions.isEmpty()) {
                // Existing regions come from the detail, and their selected codes pre-fill
                // requestData.regions, so an unchanged selection still passes isInputValid.
                selectListView.setData(currentDetail.regions);
                requestData.regions = currentDetail.obtainSelectedRegionCodes();
                requestData.originalRegions = currentDetail.regions;
            } else {
                // Otherwise the list comes from the tracker's config: data returned right away is
                // applied here, and data delivered to the callback is applied by
                // onRegionDataLoaded. In this branch requestData.regions stays unset until the
                // user picks regions.
                FreeShippingConfigData configData = FreeShippingTracker.getInstance().obtainConfigData((success, data, msg) -> {
                    onRegionDataLoaded(selectListView, success, data, msg);
                });
                if (configData != null) {
                    requestData.originalRegions = configData.regions;
                    selectListView.setData(configData.regions);
                }
            }
            // Each selection change replaces requestData.regions with the list the view passes.
            selectListView.setSelectListener(regions -> {
                onRegionsSelected(regions);
            });
        }

    }

    private void onRegionDataLoaded(RegionSelectListView selectListView, boolean success, FreeShippingConfigData data, String msg) {
        // Success with null data changes nothing; a failure shows the message as a toast and
        // leaves the list as it was.
        if(success) {
            if (data != null) {
                requestData.originalRegions = data.regions;
                selectListView.setData(data.regions);
            }
        } else {
            ToastUtils2.showShortToast(FreeShippingAttributesActivity.this, msg);
        }
    }

    private void onRegionsSelected(List<String> regions) {
        requestData.regions = regions;
    }

    private void initData() {
        // titleBar and adapter must already exist, which is why onCreate runs initView before
        // initData.
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
        requestData = new FreeShippingDetailRequestData();//先构建一个空的，最后提交的时候，把对应的数据放入进行提交
        // A missing "type" gives 0, which every switch here treats as no type: no editor, and a
        // Done that never passes validation.
        type = getIntent().getIntExtra("type", 0);
        currentDetail = (FreeShippingDetailResponse) getIntent().getSerializableExtra("data_current");
        model = new FreeShippingModel();
        if (currentDetail != null) {
            // Only the promotion id is copied up front; later taps and the editors fill the other
            // fields.
            requestData.promotionId = currentDetail.promotionId;
        }

        //构建数据
        List<FreeShippingAttributeDto> items = createAttributeItems(type);
        adapter.setData2(items);
    }

    private void initView() {
        titleBar = (LazadaTitleBar) this.findViewById(FreeShippingResourceIds.FreeShippingIdRes.freeshipping_attribute_title);
        attributeList = (RecyclerView) this.findViewById(FreeShippingResourceIds.FreeShippingIdRes.freeshipping_attribute_list);

        specificLayout = (FrameLayout) this.findViewById(FreeShippingResourceIds.FreeShippingIdRes.freeshipping_attribute_specific_layout);

        attributeList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new FreeShippingAttributeAdapter(this);
        attributeList.setAdapter(adapter);

        adapter.setOnSelectItemListener(this);

        //处理提交请求
        TitleBarTextItem action = new TitleBarTextItem(getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_condition_edit_done));
        // A failed check keeps the screen open. On success requestData goes back under
        // "data_callback" together with the type, so the caller knows which condition changed.
        action.setOnClickListener2(v -> {
            if (!isInputValid()) {//输入不合法，不进行提交。
                return;
            }

            Intent data = new Intent();
            data.putExtra("data_callback", requestData);
            data.putExtra("type", type);
            setResult(FreeShippingRequestCodes.RESULT_CODE_OK, data);
            finish();
        });
        titleBar.addRightAction(action);
    }

    private void openSelectProduct(View v) {
        // Opens the product picker for REQUEST_CODE_SELECT_PRODUCT, whose result onActivityResult
        // handles. The model is named by a class-name string, so the compiler does not catch a
        // rename or move of FreeShippingSelectProductModel here.
        Dragon.navigation(this, NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/freeshipping/select_product"))
                .thenExtra()
                .putString("data_model", "com.global.seller.center.business.freeshipping.freeshipping.model.FreeShippingSelectProductModel")
                .putSerializable("data_current", currentDetail)
                .putBoolean("hide_select_line", true)
                .startForResult(FreeShippingRequestCodes.REQUEST_CODE_SELECT_PRODUCT);

    }

    /**
     * Builds a fresh editor on every call and never reuses the previous one.
     */
    public View createSpecificView() {
        View view = null;
        switch (type) {
            case 1:
                TimeChooseView timeChooseView = new TimeChooseView(this);
                // TimeChooseView gets the detail to display and requestData to write into.
                timeChooseView.setCurrentData(currentDetail);
                timeChooseView.setCallbackData(requestData);
                view = timeChooseView;
                break;
            case 2:
                view = LayoutInflater.from(this).inflate(FreeShippingResourceIds.FreeShippingLayoutRes.view_edit_select_product, null);
                TextView hint = view.findViewById(FreeShippingResourceIds.FreeShippingIdRes.select_product_hint);
                // Example: a detail limited to 3 SKUs shows 3 in the hint and copies those SKU ids
                // into requestData. With no detail, or with an entire-shop detail, the hint shows
                // 0 and requestData.skuIds is left as it was.
                int existCount = 0;
                if (currentDetail != null && !currentDetail.isSelectRangeEntireShop()) {
                    if (currentDetail.skuIds != null) {
                        existCount = currentDetail.skuIds.size();
                        requestData.skuIds = currentDetail.skuIds;
                    }
                }
                hint.setText(String.format(getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_apply_to_select_product), Integer.valueOf(existCount)));
                View editBtn = view.findViewById(FreeShippingResourceIds.FreeShippingIdRes.select_product_edit);
                editBtn.setOnClickListener(v -> {
                    openSelectProduct(v);
                });
                break;
            case 3:
                // Created empty; refreshSpecificView fills it with region data after adding it.
                RegionSelectListView regionListView = new RegionSelectListView(this);
                view = regionListView;
                break;
            default:
                break;
        }

        return view;
    }

    @Override
    public void selectItem(int pos, FreeShippingAttributeDto dto) {
        if (adapter.isLastPosition(pos)) {//如果是选择了最后一个指定项才显示自定义view
            // The editor is built before applyAttributeSelection runs, so it sees requestData as
            // it was before this tap.
            refreshSpecificView();
        } else {
            if (specificLayout.getChildCount()> 0) {
                // Removing the editor leaves contentView pointing at the removed view.
                specificLayout.removeAllViews();
            }
        }
        //应用结果
        applyAttributeSelection(pos, dto);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the product picker is handled; every other result is
        // ignored.
        if (requestCode == FreeShippingRequestCodes.REQUEST_CODE_SELECT_PRODUCT && resultCode == FreeShippingRequestCodes.RESULT_CODE_OK) {
            if (FreeShippingRequestCodes.isApplyToType(type) && data != null && data.getSerializableExtra("apply_to_data") != null) {//说明选择商品结束，然后进行显示
                //如果不为null，说明是选择了指定的商品。
                try {
                    // The cast checks only that the extra is a List. Any other type throws
                    // ClassCastException, which the catch logs with no other effect.
                    List<String> skuIds = (List<String>) data.getSerializableExtra("apply_to_data");
                    if (skuIds == null) {
                        return;
                    }
                    requestData.skuIds = skuIds;
                    // The chosen SKUs replace the detail's (a placeholder one if there is none), so
                    // reopening the picker sends them as "data_current", and a rebuilt editor of a
                    // specific-products promotion copies them, not the old ones, into requestData.
                    if (currentDetail == null) {
                        currentDetail = new FreeShippingDetailResponse();
                    }
                    currentDetail.skuIds = skuIds;
                    if (contentView == null) {
                        return;
                    }
                    // The hint is recounted from requestData: if the picker returns 5 ids it shows
                    // 5, but if requestData reports an entire-shop range the count stays 0.
                    TextView hint = contentView.findViewById(FreeShippingResourceIds.FreeShippingIdRes.select_product_hint);
                    int existCount = 0;
                    if (requestData != null && !requestData.isSelectRangeEntireShop()) {
                        if (requestData.skuIds != null) {
                            existCount = requestData.skuIds.size();
                        }
                    }
                    hint.setText(String.format(getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_apply_to_select_product), Integer.valueOf(existCount)));
                } catch (Exception e) {
                    Log.d("Attribute", "onActivityResult: " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStatusBarTranslucent();
        setContentView(FreeShippingResourceIds.FreeShippingLayoutRes.activity_change_attributes);
        initView();
        initData();
    }
}
