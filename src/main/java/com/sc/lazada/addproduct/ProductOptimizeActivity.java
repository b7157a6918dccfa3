/*
 * Drives the product-optimization screen on top of the shared add-product activity. It loads
 * render info for the product, hides the sections this flow does not use, and feeds a
 * content-quality panel. When the view model posts MSG_RENDER_DONE, a quality request follows. Its
 * results initialize or refresh ProductOptimizeLayout, whose callbacks (re-check and
 * auto-optimize) route back through the view model. Submitting saves the input and then submits
 * the sale properties. A concurrent-edit failure shows an auto-optimization notice in place of the
 * base failure handling, and back press always asks for confirmation before leaving.
 */
package com.sc.lazada.addproduct;

import android.app.Dialog;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import result.ApiResult;

import app.toast.ToastUtils2;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSONObject;
import com.sc.lazada.addproduct.bean.Category;
import com.sc.lazada.addproduct.bean.ContentQuality;
import com.sc.lazada.addproduct.bean.ImageBean;
import com.sc.lazada.addproduct.bean.MultiLangValueBean;
import com.sc.lazada.addproduct.bean.NativeData;
import com.sc.lazada.addproduct.bean.ProductPropertyInfo;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.RenderInfo;
import com.sc.lazada.addproduct.bean.SkuData;
import com.sc.lazada.addproduct.helper.ProductSource;
import com.sc.lazada.addproduct.mvvm.AbsProductViewModel;
import com.sc.lazada.addproduct.mvvm.ProductOptimizeViewModel;
import com.sc.lazada.addproduct.mvvm.SimpleObserver;
import com.sc.lazada.addproduct.view.CommonAlertDialog;
import com.sc.lazada.addproduct.view.CommonPropertyItemLayout;
import com.sc.lazada.addproduct.view.ProductOptimizeLayout;
import com.shop.sellercenter.R;

import app.context.AppContext2;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered under this router path so other screens can open it by path instead of by class.
 */
@Route(path = "/lightpublish/optimize")
public class ProductOptimizeActivity extends AbsAddProductActivity<ProductOptimizeViewModel>
        implements com.sc.lazada.addproduct.view.ProductOptimizeLayout.Callback {

    public ProductOptimizeLayout mOptimizeLayout;
    /**
     * Shown only when the render info reports every quality item as filled; hidden whenever the
     * normal form is rendered.
     */
    public View mPlaceHolderView;
    public View mSpareView;

    @Override
    public String getUTSpm() {
        return AppContext2.getSecretKey() + ".productOptimize";
    }

    @Override
    public String getPageName() {
        return "Page_productOptimize";
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_product_optimize;
    }

    @Override
    public void initView() {
        super.initView();
        mPlaceHolderView = findViewById(R.id.product_optimize_place_holder);
        mOptimizeLayout = findViewById(R.id.vw_product_optimize);
        mOptimizeLayout.setCallback(this);
        findViewById(R.id.tv_product_optimize_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Saves input with true here (the quality re-check passes false), then submits the product
        // id with the sale properties from the variation layout.
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveInputContent(true);
                mViewModel.submitAsync(mProductId, mSkuVariationLayout.getSubmitSaleProp());
            }
        });
    }

    @Override
    public void initBusiness() {
        super.initBusiness();
        mTitleBar.setTitle(getString(R.string.lazada_product_optimize));
        // This flow offers only submit, so the base save button is hidden.
        mTvSave.setVisibility(View.GONE);
        // The result arrives through renderSuccess, which hands it to updateRenderInfo.
        mViewModel.loadRenderInfo(mProductId);
    }

    @Override
    public void renderSuccess(@AbsProductViewModel.OptType String optType, RenderInfo renderInfo) {
        updateRenderInfo(optType, renderInfo);
    }

    @Override
    public SimpleObserver createObserver() {
        // Adds quality handlers to the base observer set. Every quality outcome hides the loading
        // indicator that updateContentQuality shows.
        return super.createObserver()
                .addObserver(ProductOptimizeViewModel.MSG_QUALITY_OK, new Observer<Pair<ContentQuality, JSONObject>>() {
                    @Override
                    public void onChanged(Pair<ContentQuality, JSONObject> pair) {
                        hideLazLoading();
                        mOptimizeLayout.init(pair.first, pair.second);
                    }
                })
                .addObserver(ProductOptimizeViewModel.MSG_QUALITY_ERROR, new Observer<Throwable>() {
                    @Override
                    public void onChanged(Throwable throwable) {
                        hideLazLoading();
                        // On error the panel is still initialized, with null quality and data, so
                        // it does not stay empty; a service-error toast follows.
                        mOptimizeLayout.init(null, null);
                        ToastUtils2.showShortResToast(ProductOptimizeActivity.this, R.string.lazada_mtop_serviceerror);
                    }
                })
                .addObserver(ProductOptimizeViewModel.MSG_RENDER_DONE, new Observer<String>() {
                    @Override
                    public void onChanged(String s) {
                        // Rendering finished, so an automatic quality check is requested with
                        // true; a manual re-check from the panel passes false.
                        mViewModel.requestOptimize(mProductId, mSkuVariationLayout.getSubmitSaleProp(), true);
                    }
                })
                .addObserver(ProductOptimizeViewModel.MSG_QUALITY_FAIL, new Observer<Pair<ContentQuality, JSONObject>>() {
                    @Override
                    public void onChanged(Pair<ContentQuality, JSONObject> contentQualityJSONObjectPair) {
                        hideLazLoading();
                        // A failed check only refreshes the quality values and does not
                        // re-initialize the panel with new data.
                        mOptimizeLayout.updateContentQuality(contentQualityJSONObjectPair.first);
                    }
                });
    }

    @Override
    public void updateContentQuality() {
        // The loading indicator shown here is hidden by whichever quality observer fires next.
        showLazLoading();
        saveInputContent(false);
        mViewModel.requestOptimize(mProductId, mSkuVariationLayout.getSubmitSaleProp(), false);
    }

    @Override
    public void applyAutoOptimize(JSONObject nativeData) {
        // Passes the panel's auto-optimize JSON straight to the view model, which applies it to
        // the native data.
        mViewModel.applyNativeData(nativeData);
    }

    @Override
    public String getUTPageName() {
        return getPageName();
    }

    @Override
    public void initModel() {
        super.initModel();
        JSONObject jsonObject = new JSONObject();
        // The flag is stored as the string "true", not a boolean, in the extra JSON the view model
        // keeps.
        jsonObject.put("isOptimize", "true");
        mViewModel.setExtraJson(jsonObject);
    }

    @Override
    public ProductOptimizeViewModel createViewModel() {
        return ViewModelProviders.of(this).get(ProductOptimizeViewModel.class);
    }

    @Override
    public void updateCategoryPropertyLayout(Category category, ProductPropertyInfo productPropertyStruct) {
        super.updateCategoryPropertyLayout(category, productPropertyStruct);
        // The base class fills the category properties first; only the category row itself is
        // hidden afterwards.
        mVwCategory.setVisibility(View.GONE);
    }

    @Override
    public void updatePackagePropertyLayout(Category category, ProductPropertyInfo productPropertyStruct, ArrayList<PropertyMember> members) {
        //no package info
    }

    @Override
    public void updateWarrantyPropertyLayout(ProductPropertyInfo productPropertyStruct) {
        //no warranty info
    }

    @Override
    public void updateProductHighlights(List<MultiLangValueBean> highlights, List<MultiLangValueBean> keyAttributeList) {
        super.updateProductHighlights(highlights, keyAttributeList);
    }

    @Override
    public void updateSkuVariationLayout(Category category, @AbsProductViewModel.OptType String optType, ProductPropertyInfo productPropertyStruct, List<SkuData> skuList, boolean editForStock) {
        // With no property members the method returns without touching visibility, so the
        // variation layout keeps whatever visibility it already had.
        if (productPropertyStruct == null || productPropertyStruct.member == null || productPropertyStruct.member.isEmpty()) {
            return;
        }
        mSkuVariationLayout.setVisibility(View.VISIBLE);
        // A null category becomes id 0L. The boolean after editForStock is false only when optType
        // is "switchCategory".
        mSkuVariationLayout.initData(category != null ? category.id : 0L, productPropertyStruct, skuList,
                mSource, editForStock, !TextUtils.equals(optType, "switchCategory"), true);
    }

    @Override
    public void updateProductTitle(List<MultiLangValueBean> title) {
        // Only null hides the name row; an empty list is still shown and passed to the base
        // method.
        if (title == null) {
            mVwProductName.setVisibility(View.GONE);
        } else {
            mVwProductName.setVisibility(View.VISIBLE);
            super.updateProductTitle(title);
        }
    }

    @Override
    public void updateProductDesc(CommonPropertyItemLayout vwProductDesc, String propId, boolean supportEdit, String desc) {
        // As with the title, only a null description hides the row; an empty string is still
        // rendered.
        if (desc == null) {
            vwProductDesc.setVisibility(View.GONE);
        } else {
            vwProductDesc.setVisibility(View.VISIBLE);
            super.updateProductDesc(vwProductDesc, propId, supportEdit, desc);
        }
    }

    /**
     * Overload, not an override. It hides the image section when the product has no main image and
     * otherwise delegates to the single-argument version.
     */
    public void updateMainImages(boolean hasMainImage, List<ImageBean> images) {
        if (!hasMainImage) {
            mProductImageLayout.setVisibility(View.GONE);
            return;
        }
        mProductImageLayout.setVisibility(View.VISIBLE);
        updateMainImages(images);
    }

    @Override
    public void updateNativeData(NativeData nativeData) {
        // Missing native data hides the name, description and main-image sections together.
        if (nativeData == null) {
            mVwProductName.setVisibility(View.GONE);
            mVwProductDesc.setVisibility(View.GONE);
            mProductImageLayout.setVisibility(View.GONE);
        } else {
            updateProductTitle(nativeData.getTitle());
            // The description row is bound under property id "description", and its editability
            // comes from the native data.
            updateProductDesc(mVwProductDesc, "description", nativeData.isSupportDescEdit(), nativeData.getDescription());
            ArrayList<ImageBean> images = nativeData.getMainImages();
            updateMainImages(nativeData.hasMainImage(), images);
        }
    }

    public final void updateStatus(String status) {
        // Null and empty status both hide the status text.
        if (TextUtils.isEmpty(status)) {
            mTvStatus.setVisibility(View.GONE);
        } else {
            mTvStatus.setVisibility(View.VISIBLE);
            mTvStatus.setText(status);
        }
    }

    @Override
    public void updateVideoLayout(PropertyMember propertyMember) {
        //no video layout
    }

    @Override
    public void updateQualificationLayout(ProductPropertyInfo info) {
        //no qualification layout
    }

    @Override
    public void updateSubmitFail(@NonNull ApiResult result) {
        if (result.data != null) {
            // The concurrent-edit code is handled here instead of by the base method: the loading
            // indicator is hidden and the auto-optimization notice is shown. Any other failure, or
            // a result without data, falls through to super.
            if (TextUtils.equals("BIZ_CHECK_CONCURRENT_EDIT", result.data.getString("msgCode"))) {
                hideLazLoading();
                showAutoOptimizeDialog();
                return;
            }
        }
        super.updateSubmitFail(result);
    }

    /**
     * An informational dialog with only a dismiss label and no listener, so closing it has no
     * further effect.
     */
    public final void showAutoOptimizeDialog() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder();
        builder.setTitleText(getString(R.string.lazada_product_optimize_undergoing_auto_optimization_dialog_title))
                .setContentText(getString(R.string.lazada_product_optimize_undergoing_auto_optimization_dialog_content))
                .setCancelText(getString(R.string.global_product_guidance_understand));
        CommonAlertDialog dialog = builder.build(ProductOptimizeActivity.this);
        dialog.show();
    }

    @Override
    public void updateRenderInfo(String optType, RenderInfo renderInfo) {
        // When every quality item is already filled, base rendering and the status line are
        // skipped and only the placeholder shows. renderInfo must not be null here.
        if (renderInfo.isProductQualityAllFill()) {
            hideLazLoading();
            mPlaceHolderView.setVisibility(View.VISIBLE);
        } else {
            super.updateRenderInfo(optType, renderInfo);
            mPlaceHolderView.setVisibility(View.GONE);
            updateStatus(renderInfo.getNotification());
        }
    }

    @Override
    public ProductSource initSource() {
        // The optimize flow runs as an edit of an existing product.
        return ProductSource.EDIT_PRODUCT;
    }

    @Override
    public void onBackPressed() {
        // Back press never finishes directly; leaving goes through the exit dialog.
        showExitDialog();
    }

    public final void showExitDialog() {
        CommonAlertDialog.Builder builder = new CommonAlertDialog.Builder();
        // Only onConfirm finishes the activity; onCancel leaves the user on the screen.
        builder.setTitleText(getString(R.string.lazada_product_optimize_exit_dialog_title))
                .setContentText(getString(R.string.lazada_product_optimize_exit_dialog_content))
                .setCancelText(getString(R.string.lazada_product_optimize_exit_dialog_exit))
                .setConfirmText(getString(R.string.lazada_common_btn_cancel))
                .setListener(new CommonAlertDialog.DialogOnClickListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        finish();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                    }
                });
        CommonAlertDialog alertDialog = builder.build(ProductOptimizeActivity.this);
        alertDialog.show();
    }
}
