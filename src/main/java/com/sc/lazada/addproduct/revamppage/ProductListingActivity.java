/*
 * Runs a product listing form where the seller fills in name, category, photos, video,
 * specification, highlights, description, box contents, variants, SKU rows, delivery and warranty,
 * then previews it, saves it as a draft or submits it through a ProductViewModel. onCreate must
 * call initView before initData, because initData uses the title bar, the draft action and the
 * photo view, and it registers one observer that routes each view-model event to the matching item
 * view. Child screens for category, delivery, warranty, gallery, camera and photo editing are
 * started for a result, and onActivityResult hands each result to the view model or to the photo
 * view. Every item view reports changes through status(), which schedules a delayed recheck of the
 * submit and preview buttons. collectProductParams builds one parameter map from the views and the
 * view model, and preview, draft save and submit all use it.
 */
package com.sc.lazada.addproduct.revamppage;

import com.sc.lazada.addproduct.TitleBarAction;
import tracking.AnalyticsTracker;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.global.seller.center.foundation.dynamic.base.api.IDynamicService;
import com.global.seller.center.foundation.dynamic.base.api.OnLaunchListener;
import com.global.seller.center.image.api.PlPhotoPicker;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.BottomSingleChooseDialog;
import com.global.seller.center.middleware.ui.view.widget.dto.BottomSheetSingleChooseData;
import com.sc.lazada.addproduct.GravityCenterTitleBar;
import com.sc.lazada.addproduct.ImagePreviewFragment;
import com.sc.lazada.addproduct.PlProductCategoryActivity;
import com.sc.lazada.addproduct.bean.Category;
import com.global.seller.center.image.module.ImageBean;
import com.sc.lazada.addproduct.bean.PackageEntity;
import com.sc.lazada.addproduct.bean.RecommendCategory;
import com.sc.lazada.addproduct.bean.revamp.PlSkuData;
import com.sc.lazada.addproduct.bean.revamp.ProductListingData;
import com.sc.lazada.addproduct.bean.revamp.ProductListingGlobal;
import com.sc.lazada.addproduct.bean.revamp.property.PlSkuVariationEntity;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingCategoryProperty;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingOther;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingPackageProperty;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingSkuProperty;
import com.sc.lazada.addproduct.bean.revamp.property.ProductListingSpuProperty;
import com.sc.lazada.addproduct.mvvm.ProductViewModel;
import com.sc.lazada.addproduct.mvvm.SimpleObserver;
import com.sc.lazada.addproduct.revamppage.bean.PlPropertyOptions;
import com.sc.lazada.addproduct.revamppage.bean.SizeChartDetailBean;
import com.sc.lazada.addproduct.view.PlSkuVariationLayout;
import com.sc.lazada.addproduct.view.productlisting.BasePlItemView;
import com.sc.lazada.addproduct.view.productlisting.PlDeliveryItemView;
import com.sc.lazada.addproduct.view.productlisting.PlPhotoItemView;
import com.sc.lazada.addproduct.view.productlisting.PlProductCategoryItemView;
import com.sc.lazada.addproduct.view.productlisting.PlProductDescriptionItemView;
import com.sc.lazada.addproduct.view.productlisting.PlProductHighlightItemView;
import com.sc.lazada.addproduct.view.productlisting.PlProductNameItemView;
import com.sc.lazada.addproduct.view.productlisting.PlProductSpecificationItemView;
import com.sc.lazada.addproduct.view.productlisting.PlProductVideoItemView;
import com.sc.lazada.addproduct.view.productlisting.PlVariantsItemView;
import com.sc.lazada.addproduct.view.productlisting.PlWarrantyItemView;
import com.sc.lazada.addproduct.view.productlisting.PlWhatsInBoxItemView;
import com.sc.lazada.addproduct.view.productlisting.model.ProductListingModel;

import app.toast.ToastUtils2;
import config.NavConfig;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.track.TrackUtil;
import service.ServiceLocator;
import shared.product.listing.common.ProductConstants;
import shared.product.listing.common.R;
import shared.product.listing.common.alert.AlertMessageDialog;
import shared.product.listing.common.dialog.DialogHelper;
import shared.product.listing.common.error.ResponseError;
import com.sc.lazada.addproduct.view.StatusBarUtils2;
import watcher.SimpleTextWatcher;

import java.io.File;
import java.io.Serializable;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * product listing activity for seller center
 */

@Route(path = "/product/newaddproduct")
public class ProductListingActivity extends AbsBaseActivity implements PlPhotoItemView.PhotoItemActionListener,
        ImagePreviewFragment.ImagePreviewCallback, BasePlItemView.StatusCallback {
    /**
     * Action codes for the two bottom-sheet entries built in addMore. clickItem compares against
     * them to choose between the camera and the gallery.
     */
    private static final String ACTION_TAKE_PHOTO = "take_photo";
    private static final String ACTION_CHOOSE_GALLERY = "choose_gallery";
    /**
     * Fragment tag for the image preview. showImagePreview adds the fragment under this tag and
     * dismissImagePreview looks it up by the same tag, so the two must match.
     */
    private static final String TAG_IMAGE_PREVIEW = "tag_image_preview";

    /**
     * Request codes for child screens. onActivityResult tells results apart only by these values
     * in a single if-else chain, so each code must be unique.
     */
    public static final int REQUEST_CATEGORY = 2;
    public static final int REQUEST_UPLOAD_PHOTO = 1;
    public static final int REQUEST_TAKE_PHOTO = 3;
    public static final int REQUEST_EDIT_PHOTO = 4;
    public static final int REQUEST_WARRANTY = 5;
    public static final int REQUEST_DELIVERY = 6;
    public static final int REQUEST_CODE_7 = 7;
    public static final int REQUEST_CODE_8 = 8;

    public static final int REQUEST_CODE_16 = 16;
    public static final int REQUEST_CODE_17 = 17;
    /**
     * Upper limit on product photos. addMore refuses to open the picker at this count, uploadPhoto
     * subtracts the current count from it, and takePhoto passes it to the camera screen.
     */
    public static final int MAX_IMAGE_COUNT = 8;

    /**
     * Read from the intent in initData. It sets the screen title, whether the draft action is
     * shown, whether productId goes into the submit map, whether renderByCategory fills the top
     * fields, and whether stored SKU data is re-applied.
     */
    private boolean isEditMode = false;

    /**
     * Product id from the intent. In edit mode initData loads the product with it, and
     * collectProductParams writes it into the global object and, in edit mode, into the
     * "productId" key.
     */
    private String productId;
    private String listingSource;
    /**
     * Holds the latest text of the name field, kept current by the watcher in initView.
     * openCategoryPicker sends it as "category_input".
     */
    private String categoryInput;
    /**
     * Recomputes the enabled state of both buttons from isRequiredFieldsFilled. It is only posted
     * through scheduleSubmitStateUpdate, so it runs on the main looper handler created in
     * initView.
     */
    private Runnable submitStateUpdater = new Runnable() {
        @Override
        public void run() {
            boolean isRequiredReady = isRequiredFieldsFilled();
            submitButton.setEnabled(isRequiredReady);
            setPreviewEnabled(isRequiredReady);
        }
    };
    /**
     * Debounces button updates: each call cancels the pending run and posts a new one 100 ms
     * later. For example, three status callbacks 30 ms apart give one check, 100 ms after the last
     * call. Nothing is scheduled until initView has created the handler.
     */
    private void scheduleSubmitStateUpdate() {
        if (mHandler == null) {
            return;
        }
        mHandler.removeCallbacks(submitStateUpdater);
        mHandler.postDelayed(submitStateUpdater, 100);
    }

    /**
     * Checks the optional sections in a fixed order and stops at the first failure, so the user
     * sees one toast per attempt. Name, category and photos are not checked here because the
     * submit button only becomes enabled once isRequiredFieldsFilled passes.
     */
    private boolean isFormValid() {
        // The first check fails when videoItem.isMarchYoutube() returns false. Its toast uses the
        // YouTube error string.
        if (!videoItem.isMarchYoutube()) {
            ToastUtils2.showShortToast(this, getString(R.string.product_listing_error_youtube));
            return false;
        }
        if (specificationItem.isEmpty()) {
            ToastUtils2.showShortToast(this, getString(R.string.product_listing_error_specific));
            return false;
        }
        if (highlightItem.isEmpty()) {
            ToastUtils2.showShortToast(this, getString(R.string.product_listing_error_highlights));
            return false;
        }
        if (descriptionItem.isEmpty()) {
            ToastUtils2.showShortToast(this, getString(R.string.product_listing_error_description));
            return false;
        }
        if (whatInBoxItem.isEmpty()) {
            ToastUtils2.showShortToast(this, getString(R.string.product_listing_error_whatinbox));
            return false;
        }
        if (variantsItem.isEmpty()) {
            ToastUtils2.showShortToast(this, getString(R.string.product_listing_error_variants));
            return false;
        }
        if (skuLayout.isEmpty()) {
            ToastUtils2.showShortToast(this, getString(R.string.product_listing_error_sku_price_stock));
            return false;
        }
        if (deliveryItem.isEmpty()) {
            ToastUtils2.showShortToast(this, getString(R.string.product_listing_error_delivery));
            return false;
        }
        if (warrantyItem.isEmpty()) {
            ToastUtils2.showShortToast(this, getString(R.string.product_listing_error_warranty));
            return false;
        }
        return true;
    }

    /**
     * Sends the current form to the preview screen without running isFormValid. The only gate is
     * the preview button's enabled state. The map is a HashMap, so the cast to Serializable holds,
     * but every value in it must also be serializable for the extra to be written.
     */
    private void openPreview() {
        Map<String, Object> params = collectProductParams();
        Intent intent = new Intent(this, ProductListingPreviewActivity.class);
        intent.putExtra("input_product_preview", (Serializable) params);
        intent.putExtra("input_product_preview_listing_data", viewModel.listingData);
        startActivity(intent);
    }

    /**
     * A draft only needs a name, a category and valid SKU price/stock. All other sections may
     * still be empty, unlike submitProduct, which runs after the full isFormValid check.
     */
    private void saveDraft() {
        if (!isNameAndCategoryFilled()) {
            ToastUtils2.showShortToast(this, getString(R.string.product_listing_save_error_title));
            return;
        }
        if (skuLayout.isEmpty()) {
            ToastUtils2.showShortToast(this, getString(R.string.product_listing_error_sku_price_stock));
            return;
        }
        // categoryId and sharePrice are taken out of the map and passed as separate arguments, so
        // the JSON body holds neither. For example, categoryId 123L becomes catId "123". Without a
        // category, catId stays "" and sharePrice stays "".
        Map<String, Object> params = collectProductParams();
        String catId = "";
        if (params.containsKey("categoryId")) {
            long categoryId = (long) params.get("categoryId");
            catId += categoryId;
        }
        params.remove("categoryId");
        String sharePrice = "";
        if (params.containsKey("sharePrice")) {
            sharePrice = (String) params.get("sharePrice");
        }
        params.remove("sharePrice");
        // DisableCircularReferenceDetect makes fastjson write objects that appear more than once
        // in full, instead of as reference placeholders.
        String data = JSON.toJSONString(params, SerializerFeature.DisableCircularReferenceDetect);
        viewModel.saveDraft(catId, data, sharePrice, listingSource);
        // The progress indicator stays up until the view model sends EVENT_HIDE_PROGRESS, a save
        // success or a save failure event.
        showProgress();
    }

    /**
     * Created in initView, but initData only adds it to the title bar after it has read the edit
     * flag and the listing source.
     */
    private TitleBarAction saveDraftAction;

    /**
     * Unlike saveDraft, this reads the map without checking the keys. It expects "categoryId" to
     * hold a long, which collectProductParams only adds when the view model has a category, and
     * expects "sharePrice" to be present.
     */
    private void submitProduct() {
        Map<String, Object> params = collectProductParams();
        String catId = "";
        long categoryId = (long) params.get("categoryId");
        catId += categoryId;
        params.remove("categoryId");
        String sharePrice = (String) params.get("sharePrice");
        params.remove("sharePrice");
        String data = JSON.toJSONString(params, SerializerFeature.DisableCircularReferenceDetect);
        // Passes isEditMode so the view model can tell an edit from a new product. The result
        // comes back as EVENT_ADD_SUCCEEDED or EVENT_ADD_FAILED.
        viewModel.submitProduct(catId, data, sharePrice, isEditMode, listingSource);
        showProgress();
    }

    /**
     * Handles EVENT_LOAD_ERROR. The toast uses the application context, and the screen is closed
     * right after the message.
     */
    private void onLoadError(String errorMessage) {
        hideProgress();
        ToastUtils2.showShortToast(getApplication(), errorMessage);
        finish();
    }

    // decoded path of the given uri string, or null if there is none
    static public String getDecodedPath(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            String path = Uri.parse(uri).getEncodedPath();
            if (!TextUtils.isEmpty(path)) {
                return URLDecoder.decode(path);
            }
        }
        return null;
    }

    /**
     * Fills the SKU rows with stored values. A null property or an empty value list leaves the
     * layout as it is. It is called in edit mode after a variation has been bound, so the stored
     * rows land on freshly built rows.
     */
    private void applySkuData(ProductListingSkuProperty skuProperty) {
        if (skuProperty == null) {
            return;
        }
        if (skuProperty.value == null || skuProperty.value.isEmpty()) {
            return;
        }
        List<PlSkuData> list = skuProperty.value;
        skuLayout.setSkuData(list);
    }

    /**
     * Item views are looked up once in initView and each of them reports to this activity through
     * status(). Fields from renderLayout down are only populated once renderByCategory receives
     * listing data.
     */
    private ScrollView scrollView;
    private GravityCenterTitleBar titleBar;
    /**
     * Container for the category-dependent sections. renderByCategory makes it visible.
     */
    private ViewGroup renderLayout;
    private PlProductNameItemView nameItem;
    private PlProductCategoryItemView categoryItem;
    private PlProductVideoItemView videoItem;
    private PlPhotoItemView photoItem;
    private PlProductDescriptionItemView descriptionItem;
    private PlProductSpecificationItemView specificationItem;
    private PlProductHighlightItemView highlightItem;
    private PlWhatsInBoxItemView whatInBoxItem;
    private PlVariantsItemView variantsItem;
    private PlSkuVariationLayout skuLayout;
    private PlDeliveryItemView deliveryItem;
    private PlWarrantyItemView warrantyItem;
    private TextView submitButton;
    private TextView previewButton;
    /**
     * Activity-scoped view model, created in initData. All methods that read it assume initData
     * has run.
     */
    private ProductViewModel viewModel;
    /**
     * Kept so onDestroy can remove it. It is registered with observeForever, which is not bound to
     * the activity lifecycle.
     */
    private SimpleObserver eventObserver;

    /**
     * Creates the main-looper handler used for debounced button updates and wires each item view.
     * It must run before initData, which uses titleBar, saveDraftAction and photoItem.
     */
    private void initView() {
        mHandler = new Handler(Looper.getMainLooper());
        scrollView = (ScrollView) findViewById(R.id.product_listing_scroll);
        titleBar = (GravityCenterTitleBar) findViewById(R.id.title_bar);

        titleBar.setPadding(0, 0, 0, 0);

        // Tapping the action records a click and then runs saveDraft, which does its own minimum
        // checks.
        saveDraftAction = new TitleBarAction(R.string.product_listing_save_draft,
                view -> {
                    TrackUtil.trackClick("Page_Product_Listing", "Product_Listing_Save_Draft");
                    saveDraft();
                });
        renderLayout = (ViewGroup) this.findViewById(R.id.product_render_by_category_layout);
        nameItem = (PlProductNameItemView) findViewById(R.id.product_name_line);
        // Mirrors the name text into categoryInput on every change, so the category picker always
        // opens with the current name.
        nameItem.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                categoryInput = s.toString();
            }
        });
        nameItem.setStatusCallback(this);
        categoryItem = (PlProductCategoryItemView) findViewById(R.id.product_category_line);
        // Adding and editing both open the same picker, whose result returns under
        // REQUEST_CATEGORY.
        categoryItem.setItemActionListener(new BasePlItemView.ItemActionListener() {
            @Override
            public void clickAdd() {
                openCategoryPicker();
            }

            @Override
            public void clickEdit() {
                openCategoryPicker();
            }
        });
        categoryItem.setStatusCallback(this);
        photoItem = (PlPhotoItemView) findViewById(R.id.product_photo_line);
        photoItem.setActionListener(this);
        photoItem.setStatusCallback(this);
        videoItem = (PlProductVideoItemView) findViewById(R.id.product_video_line);
        videoItem.setStatusCallback(this);
        specificationItem = (PlProductSpecificationItemView) findViewById(R.id.product_specification_line);
        specificationItem.setStatusCallback(this);
        highlightItem = (PlProductHighlightItemView) findViewById(R.id.product_highlight_line);
        highlightItem.setStatusCallback(this);
        descriptionItem = (PlProductDescriptionItemView) findViewById(R.id.product_description_line);
        descriptionItem.setStatusCallback(this);
        whatInBoxItem = (PlWhatsInBoxItemView) findViewById(R.id.product_what_in_box_line);
        whatInBoxItem.setStatusCallback(this);
        variantsItem = (PlVariantsItemView) findViewById(R.id.product_variants_line);
        variantsItem.setStatusCallback(this);
        skuLayout = (PlSkuVariationLayout) findViewById(R.id.product_sku_layout);
        skuLayout.setStatusCallback(this);
        deliveryItem = (PlDeliveryItemView) findViewById(R.id.product_delivery_line);
        deliveryItem.setItemActionListener(new BasePlItemView.ItemActionListener() {
            @Override
            public void clickAdd() {
                openDeliveryEdit();
            }

            @Override
            public void clickEdit() {
                openDeliveryEdit();
            }
        });
        deliveryItem.setStatusCallback(this);
        warrantyItem = (PlWarrantyItemView) findViewById(R.id.product_warranty_line);
        warrantyItem.setItemActionListener(new BasePlItemView.ItemActionListener() {
            @Override
            public void clickAdd() {
                openWarrantyEdit();
            }

            @Override
            public void clickEdit() {
                openWarrantyEdit();
            }
        });
        warrantyItem.setStatusCallback(this);

        submitButton = (TextView) findViewById(R.id.tv_submit);
        // Starts disabled. submitStateUpdater enables it once name, category and photos are
        // filled, and a disabled view gets no clicks.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(view -> {
            TrackUtil.trackClick("Page_Product_Listing", "Product_Listing_Click_Submit");
            // Submission only starts after the full isFormValid check passes.
            if (isFormValid()) {
                submitProduct();
            }
        });
        previewButton = (TextView) findViewById(R.id.tv_preview);
        // The preview button follows the same rule as submit through setPreviewEnabled, which also
        // sets its text color.
        setPreviewEnabled(false);
        previewButton.setOnClickListener(view -> {
            TrackUtil.trackClick("Page_Product_Listing", "Product_Listing_Click_Preview");
            openPreview();
        });
    }

    /**
     * Minimum needed to save a draft: name and category only, without photos.
     */
    private boolean isNameAndCategoryFilled() {
        if (nameItem.isEmpty()) {
            return false;
        }
        if (categoryItem.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Required set that enables submit and preview: name, category and at least one photo, judged
     * by each view's isEmpty.
     */
    private boolean isRequiredFieldsFilled() {
        if (nameItem.isEmpty()) {
            return false;
        }
        if (categoryItem.isEmpty()) {
            return false;
        }
        if (photoItem.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * The enabled state also switches the text color: theme color when enabled, white when
     * disabled.
     */
    private void setPreviewEnabled(boolean enable) {
        previewButton.setEnabled(enable);
        if (enable) {
            previewButton.setTextColor(getResources().getColor(R.color.daraz_seller_theme_color));
        } else {
            previewButton.setTextColor(Color.WHITE);
        }
    }

    /**
     * The result returns through onActivityResult as REQUEST_CATEGORY and goes to
     * onCategorySelected.
     */
    private void openCategoryPicker() {
        Intent intent = new Intent(this, PlProductCategoryActivity.class);
        intent.putExtra("category_input", categoryInput);
        startActivityForResult(intent, REQUEST_CATEGORY);
    }

    private ProductListingModel listingModel;

    /**
     * Opens the delivery editor seeded with the view model's current delivery data. The result
     * returns under REQUEST_DELIVERY and goes to viewModel.handleDeliveryResult.
     */
    private void openDeliveryEdit() {
        Intent intent = new Intent(this, DeliveryInfoActivity.class);
        intent.putExtra("input_product_delivery_data", viewModel.getDeliveryData());
        startActivityForResult(intent, REQUEST_DELIVERY);
    }

    /**
     * Opens the warranty editor seeded with the current warranty data. The result returns under
     * REQUEST_WARRANTY and goes to viewModel.handleWarrantyResult.
     */
    private void openWarrantyEdit() {
        Intent intent = new Intent(this, WarrantyModifyActivity.class);
        intent.putExtra("input_product_warranty_data", viewModel.getWarrantyData());
        startActivityForResult(intent, REQUEST_WARRANTY);
    }

    /**
     * Builds the map that preview, draft save and submit send. It also changes shared objects: it
     * writes the name fields into the view model's title values, sets each image's url field from
     * urlPath, and may set the global object's id. Calling it twice therefore gives the same map
     * with no further change.
     */
    private Map<String, Object> collectProductParams() {
        String catName = nameItem.obtainNameContent();
        String localCatName = nameItem.obtainLocalLangNameContent();
        List<ProductListingSpuProperty.PropertyLanguageValue> titleList = viewModel.getTitleValues();
        // Title values are matched by language. For example, with one English and one local value,
        // the English one gets the name field and the other gets the local-language name field.
        for (int i = 0; i < titleList.size(); i++) {
            ProductListingSpuProperty.PropertyLanguageValue titleValue = titleList.get(i);
            if (titleValue.isEnglish()) {
                titleValue.value = catName;
            } else {
                titleValue.value = localCatName;
            }
        }
        Category category = viewModel.getCategory();
        List<ImageBean> mainImage = photoItem.obtainImageList();
        if (mainImage != null) {
            // Copies urlPath into url on each bean, so the serialized url field carries that path.
            // A null image list is put into the map as null.
            for (int i = 0; i < mainImage.size(); i++) {
                mainImage.get(i).url = mainImage.get(i).urlPath;
            }
        }
        String videoUrl = videoItem.obtainValue();
        // The video is always wrapped as an object with type "youtubeLink", even when the field is
        // empty, in which case "video" holds whatever obtainValue returns.
        JSONObject videoObject = new JSONObject();
        videoObject.put("type", "youtubeLink");
        videoObject.put("video", videoUrl);

        JSONObject catProperty = specificationItem.obtainSpecificDataValue();
        List<ProductListingSpuProperty.PropertyLanguageValue> shortDescription = viewModel.getShortDescription();
        String enDescription = viewModel.getEnDescription();
        JSONObject description = viewModel.getDescription();
        List<ProductListingSpuProperty.PropertyLanguageValue> packageContent = viewModel.getPackageContent();
        JSONObject saleProp = viewModel.getSaleProp();
        SizeChartDetailBean sizeChart = viewModel.getSizeChart();
        List<PlSkuData> sku = skuLayout.obtainResult();
        List<PlPropertyOptions> dangerousGoods = viewModel.getDangerousGoods();
        JSONObject logisticsWeight = viewModel.getLogisticsWeight();
        PackageEntity sizePackage = viewModel.getLogisticsSize();
        String deliverySof = viewModel.getDeliverySof();
        String deliveryStandard = viewModel.getDeliveryStandard();
        String deliveryEconomy = viewModel.getDeliveryEconomy();
        String deliveryExpress = viewModel.getDeliveryExpress();
        PlPropertyOptions warrantyType = viewModel.getWarrantyType();
        PlPropertyOptions warrantyPeriod = viewModel.getWarrantyPeriod();
        List<ProductListingSpuProperty.PropertyLanguageValue> warrantyPolicy = viewModel.getWarrantyPolicy();

        Map<String, Object> params = new HashMap<>();
        ProductListingGlobal global = viewModel.getGlobal();
        // The global id is replaced only when both the global object and productId exist, so a new
        // listing keeps whatever id the view model had.
        if (global != null && !TextUtils.isEmpty(productId)) {
            global.id = productId;
        }
        params.put("global", global);
        params.put("title", titleList);
        params.put("categoryPath", category);
        params.put("mainImage", mainImage);
        params.put("newVideo", videoObject);
        params.put("catProperty", catProperty);
        params.put("shortDescription", shortDescription);
        params.put("enDescription", enDescription);
        params.put("description", description);
        params.put("packageContent", packageContent);
        params.put("saleProp", saleProp);
        params.put("size_chart", sizeChart);
        params.put("sku", sku);
        params.put("dangerousGoods", dangerousGoods);
        params.put("logisticsWeight", logisticsWeight);

        params.put("logisticsSize", sizePackage);

        params.put("deliverySof", deliverySof);
        params.put("deliveryStandard", deliveryStandard);
        params.put("deliveryEconomy", deliveryEconomy);
        params.put("deliveryExpress", deliveryExpress);

        params.put("warrantyType", warrantyType);
        params.put("warrantyPeriod", warrantyPeriod);
        params.put("warrantyPolicy", warrantyPolicy);
        // The "productId" key is only present in edit mode. For a new product the key is missing
        // rather than null.
        if (isEditMode) {
            params.put("productId", productId);
        }
        // The shared price is the first SKU row's price. For example, rows priced "19.90" and
        // "25.00" give "19.90". With no rows, or a null first row, it stays "".
        String sharePrice = "";
        if (sku != null && !sku.isEmpty()) {
            PlSkuData skuData = sku.get(0);
            if (skuData != null) {
                sharePrice = skuData.price;
            }
        }

        params.put("sharePrice", sharePrice);
        // saveDraft and submitProduct cast this value back to long, so category.id must box to a
        // Long. Without a category the key is left out.
        if (category != null) {
            params.put("categoryId", category.id);
        }
        return params;
    }

    /**
     * Clears focus inside the name and video views when the screen pauses. The null checks cover a
     * pause before initView has assigned them.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (nameItem != null) {
            nameItem.clearChildsFocus();
        }
        if (videoItem != null) {
            videoItem.clearChildsFocus();
        }
    }

    /**
     * Records a tracking event named after the current mode ("edit_product_select_category" or
     * "add_product_select_category") and then hands the picker intent to the view model.
     */
    private void onCategorySelected(Intent data) {
        String eventName = isEditMode ? "edit_product_select_category" : "add_product_select_category";
        TrackUtil.trackEvent(getUTPageName(), eventName);
        beforeCategoryResult();

        viewModel.handleCategoryResult(data);
    }

    /**
     * Ignores a null category or one without a name. Otherwise it shows the choice and asks the
     * view model to load that category's data, passing the id as a string (id 123 gives "123").
     */
    private void selectCategory(Category category) {
        if (category == null || category.name == null) {
            return;
        }
        categoryItem.setSelectedCategory(category);
        viewModel.loadCategoryData(category.id + "");
    }

    /**
     * Reads the launch extras, sets up the title bar, creates the view model and registers the
     * single event observer. A missing edit extra defaults to false, which means add mode.
     */
    private void initData() {
        Intent intent = this.getIntent();
        if (intent != null) {
            productId = intent.getStringExtra(ProductConstants.EXTRA_PRODUCT_ID);
            isEditMode = intent.getBooleanExtra(ProductConstants.EXTRA_IS_EDIT, false);
            listingSource = intent.getStringExtra(ProductConstants.EXTRA_LISTING_SOURCE);
        }
        // when editing, the save-draft action is only shown if a listing source is given
        if (!TextUtils.isEmpty(listingSource) || !isEditMode)
            titleBar.addRightAction(saveDraftAction);
        if (isEditMode) {
            titleBar.setTitle(getString(R.string.add_product_edit_product));
        }
        // A new ProductListingModel is assigned to listingModel here.
        listingModel = new ProductListingModel();
        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // is returned for this activity's scope.
        viewModel = ViewModelProviders.of(this).get(ProductViewModel.class);
        // The view model gets the same edit flag and listing source, so it and the activity work
        // from the same mode.
        viewModel.init(this, isEditMode, listingSource);
        // One SimpleObserver dispatches by event name, and each add call below maps one
        // ProductViewModel event to a handler. The observer is stored in eventObserver for removal
        // in onDestroy.
        viewModel.getEventLiveData().observeForever(eventObserver =
                SimpleObserver.create().
                        add(ProductViewModel.EVENT_SHOW_PROGRESS, new Observer<String>() {
                            @Override
                            public void onChanged(String s) {
                                showProgress();
                            }
                        }).
                        add(ProductViewModel.EVENT_HIDE_PROGRESS, new Observer<String>() {
                            @Override
                            public void onChanged(String s) {
                                hideProgress();
                            }
                        }).
                        add(ProductViewModel.EVENT_DESCRIPTION_UPDATED, new Observer<Pair<ProductListingSpuProperty, String>>() {
                            @Override
                            public void onChanged(Pair<ProductListingSpuProperty, String> result) {
                                // The pair carries the property and a type string, and
                                // applySpuData ignores the update when the type is empty.
                                applySpuData(result.first, result.second);
                            }
                        }).
                        add(ProductViewModel.EVENT_HIGHLIGHT_UPDATED, new Observer<Pair<ProductListingSpuProperty.PropertyHighlight, String>>() {
                            @Override
                            public void onChanged(Pair<ProductListingSpuProperty.PropertyHighlight, String> result) {
                                applyHighlightData(result.first, result.second);
                            }
                        }).
                        add(ProductViewModel.EVENT_IMAGE_BEAN, new Observer<ImageBean>() {
                            @Override
                            public void onChanged(ImageBean imageBean) {

                            }
                        }).
                        add(ProductViewModel.EVENT_ADD_FAILED, new Observer<ResponseError>() {
                            @Override
                            public void onChanged(ResponseError baseError) {
                                // EVENT_ADD_FAILED comes from a submit, while EVENT_SAVE_FAILED
                                // below comes from a draft save. Both show the same error
                                // handling.
                                onSubmitError(baseError);
                            }
                        }).
                        add(ProductViewModel.EVENT_ADD_SUCCEEDED, new Observer<org.json.JSONObject>() {
                            @Override
                            public void onChanged(org.json.JSONObject result) {
                                onAddSucceeded();
                            }
                        }).
                        add(ProductViewModel.EVENT_SAVE_SUCCEEDED, new Observer<String>() {
                            @Override
                            public void onChanged(String s) {
                                onSaveSucceeded();
                            }
                        }).
                        add(ProductViewModel.EVENT_SAVE_FAILED, new Observer<ResponseError>() {
                            @Override
                            public void onChanged(ResponseError error) {
                                onSubmitFailed(error);
                            }
                        }).
                        add(ProductViewModel.EVENT_RENDER_SELECTED_CATEGORY, new Observer<ProductListingData>() {
                            // After a category pick the form is rendered with selectCategory true,
                            // so the name, category, photo and video fields the user already
                            // filled are not overwritten.
                            @Override
                            public void onChanged(ProductListingData listingData) {
                                hideProgress();
                                renderByCategory(listingData, true);
                            }
                        }).
                        add(ProductViewModel.EVENT_RENDER_DATA, new Observer<ProductListingData>() {
                            // A load without a category pick passes false, so in edit mode
                            // renderByCategory also fills the top fields from the loaded product.
                            @Override
                            public void onChanged(ProductListingData listingData) {
                                hideProgress();
                                renderByCategory(listingData, false);
                            }
                        }).
                        add(ProductViewModel.EVENT_LOAD_ERROR, new Observer<String>() {
                            @Override
                            public void onChanged(String msg) {
                                onLoadError(msg);
                            }
                        }).
                        add(ProductViewModel.EVENT_CATEGORY_LOADED, new Observer<Category>() {
                            @Override
                            public void onChanged(Category category) {
                                selectCategory(category);
                            }
                        }).
                        add(ProductViewModel.EVENT_IMAGE_ADDED, new Observer<String>() {
                            @Override
                            public void onChanged(String localPath) {
                                // Photo add and remove events arrive as local paths, and the photo
                                // view finds its items by those paths.
                                photoItem.addImageItem(localPath);
                            }
                        }).
                        add(ProductViewModel.EVENT_IMAGE_REMOVED, new Observer<String>() {
                            @Override
                            public void onChanged(String localPath) {
                                photoItem.removeImageItem(localPath);
                            }
                        }).
                        add(ProductViewModel.EVENT_IMAGE_URL_UPDATED, new Observer<Pair<String, String>>() {
                            @Override
                            public void onChanged(Pair<String, String> result) {
                                photoItem.updateImageUrl(result.first, result.second);
                                scheduleSubmitStateUpdate();
                            }
                        }).
                        add(ProductViewModel.EVENT_IMAGE_PATH_UPDATED, new Observer<Pair<String, String>>() {
                            @Override
                            public void onChanged(Pair<String, String> result) {
                                photoItem.updateImagePath(result.first, result.second);
                                scheduleSubmitStateUpdate();
                            }
                        }).
                        add(ProductViewModel.EVENT_RECOMMEND_CATEGORIES, new Observer<List<RecommendCategory>>() {
                            @Override
                            public void onChanged(List<RecommendCategory> recommendCategories) {

                            }
                        }).
                        add(ProductViewModel.EVENT_NOTICE, new Observer<String>() {
                            @Override
                            public void onChanged(String s) {

                            }
                        }).
                        add(ProductViewModel.EVENT_WARRANTY_UPDATED, new Observer<ProductListingOther>() {
                            @Override
                            public void onChanged(ProductListingOther productListingOther) {
                                warrantyItem.setData(productListingOther);
                            }
                        }).
                        add(ProductViewModel.EVENT_PACKAGE_UPDATED, new Observer<ProductListingPackageProperty>() {
                            @Override
                            public void onChanged(ProductListingPackageProperty packageProperty) {
                                deliveryItem.setData(packageProperty);
                            }
                        }).
                        add(ProductViewModel.EVENT_CATEGORY_PROPERTY_UPDATED, new Observer<ProductListingCategoryProperty>() {
                            @Override
                            public void onChanged(ProductListingCategoryProperty productListingCategoryProperty) {
                                specificationItem.setData(productListingCategoryProperty);
                            }
                        }).
                        add(ProductViewModel.EVENT_SIZE_CHART_UPDATED, new Observer<String>() {
                            @Override
                            public void onChanged(String msg) {
                                // Reads the size chart straight from the view model's listing
                                // data. The chain of null checks skips the update until that data
                                // has loaded.
                                if (viewModel != null && viewModel.listingData != null
                                        && viewModel.listingData.spuProperty != null) {
                                    variantsItem.setSizeChartData(viewModel.listingData.spuProperty.size_chart);
                                }
                            }
                        }).
                        add(ProductViewModel.EVENT_SKU_PROPERTY_UPDATED, new Observer<ProductListingSkuProperty>() {
                            @Override
                            public void onChanged(ProductListingSkuProperty packageProperty) {
                                // New variant properties change which SKU rows exist, so the view
                                // model is asked to rebuild the variation, which comes back as
                                // EVENT_SKU_VARIATION_UPDATED.
                                variantsItem.setData(packageProperty);
                                viewModel.refreshSkuVariation();
                            }
                        }).
                        add(ProductViewModel.EVENT_SKU_VARIATION_UPDATED, new Observer<PlSkuVariationEntity>() {
                            @Override
                            public void onChanged(PlSkuVariationEntity plSkuVariationEntity) {
                                // Rows are bound first. Then in edit mode the stored SKU values
                                // are applied on top of them, so existing prices and stock are
                                // kept.
                                bindSkuVariation(plSkuVariationEntity);
                                if (isEditMode) {
                                    applySkuData(viewModel.getSkuProperty());
                                }
                            }
                        }).
                        add(ProductViewModel.EVENT_SKU_VARIATION_CLEARED, new Observer<String>() {
                            @Override
                            public void onChanged(String msg) {
                                // Passing nulls for all three lists clears the SKU layout.
                                skuLayout.bindData(null, null, null);
                            }
                        })

        );
        // The photo view gets the view model for its own use. This happens after the view model is
        // created and before any product load starts.
        photoItem.setProductListViewModel(viewModel);
        // The product load is started only after the observer is registered, so the events it
        // triggers reach the handlers above.
        if (isEditMode) {
            viewModel.loadProductDetail(productId, listingSource);
        }
    }

    /**
     * A null entity leaves the current rows alone. The three lists come straight from the entity,
     * and propOitionMap is passed as it stands.
     */
    private void bindSkuVariation(PlSkuVariationEntity skuVariationEntity) {
        if (skuVariationEntity == null) {
            return;
        }
        skuLayout.bindData(skuVariationEntity.propMemberList, skuVariationEntity.propOitionMap, skuVariationEntity.subPropMemberList);
    }

    private void showHelperDialog() {
        DialogHelper.show(this, (dialog, which) -> {});
    }

    private void beforeCategoryResult() {

    }

    /**
     * Only applies data when the type is non-empty and the property's name is "shortDescription".
     * Highlights with any other name are ignored.
     */
    private void applyHighlightData(ProductListingSpuProperty.PropertyHighlight highlightProperty, String type) {
        if (highlightProperty == null) {
            return;
        }

        if (TextUtils.isEmpty(type)) {
            return;
        }

        if (TextUtils.equals("shortDescription", highlightProperty.name)) {
            highlightItem.setData(highlightProperty);
        }
    }


    /**
     * Needs both a property and a non-empty type. When both are present, the whole SPU property
     * goes to the description view.
     */
    private void applySpuData(ProductListingSpuProperty spuProperty, String type) {
        if (spuProperty == null) {
            return;
        }

        if (TextUtils.isEmpty(type)) {
            return;
        }
        descriptionItem.setData(spuProperty);
    }

    // fills the category dependent sections with the loaded listing data
    private void renderByCategory(ProductListingData listingData, boolean selectCategory) {
        if (listingData == null) {
            return;
        }

        // Only the first render of an edited product fills name, category, photos and video from
        // the loaded data. After a category pick these fields keep what the user entered.
        if (isEditMode && !selectCategory) {
            nameItem.setData(listingData.spuProperty);
            categoryItem.setSelectedCategory(listingData.categoryProperty.categoryPath);
            photoItem.setData(listingData.spuProperty);
            videoItem.setData(listingData.spuProperty);
        }
        renderLayout.setVisibility(View.VISIBLE);
        // The sections below are refilled on every render, so picking a new category replaces
        // whatever they held before.
        specificationItem.setData(listingData.categoryProperty);
        descriptionItem.setData(listingData.spuProperty);
        if (listingData.spuProperty != null) {
            highlightItem.setData(listingData.spuProperty.shortDescription);
        }
        whatInBoxItem.setData(listingData.spuProperty);
        // The variants view gets the category id as a string: id 5 gives "5", and a missing
        // category path gives "".
        String currentCat = "";
        if (listingData.categoryProperty != null && listingData.categoryProperty.categoryPath != null) {
            currentCat += listingData.categoryProperty.categoryPath.id;
        }
        variantsItem.setCatId(currentCat);

        // The size chart is set before setData, and only when the loaded data has one.
        if (listingData.spuProperty != null && listingData.spuProperty.size_chart != null) {
            variantsItem.setSizeChartData(listingData.spuProperty.size_chart);
        }
        variantsItem.setData(listingData.skuProperty);
        // The variation is rebuilt after variant data changes, the same as in the
        // EVENT_SKU_PROPERTY_UPDATED handler.
        viewModel.refreshSkuVariation();
        deliveryItem.setData(listingData.packageProperty);
        warrantyItem.setData(listingData.otherProperty);
        // Rendering can change whether the required fields are filled, so the buttons are
        // rechecked after the delay.
        scheduleSubmitStateUpdate();
    }

    /**
     * Opens a two-choice sheet (camera or gallery) for adding photos. It returns early while the
     * activity is finishing or destroyed, and shows a toast instead when the photo count has
     * already reached MAX_IMAGE_COUNT.
     */
    @Override
    public void addMore() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (photoItem.hasExceededMaxNum(MAX_IMAGE_COUNT)) {
            ToastUtils2.showShortToast(this, getString(R.string.product_listing_error_has_max_img));
            return;
        }
        List<BottomSheetSingleChooseData> list = new ArrayList<>();
        BottomSheetSingleChooseData item1 = new BottomSheetSingleChooseData();
        item1.actionLabel = getString(R.string.product_listing_photo_take_photo);
        item1.actionCode = ACTION_TAKE_PHOTO;
        BottomSheetSingleChooseData item2 = new BottomSheetSingleChooseData();
        item2.actionLabel = getString(R.string.product_listing_photo_gallery);
        item2.actionCode = ACTION_CHOOSE_GALLERY;
        list.add(item1);
        list.add(item2);

        BottomSingleChooseDialog dialog = new BottomSingleChooseDialog(this) {
            @Override
            public void clickItem(int pos, BottomSheetSingleChooseData data) {
                // The chosen entry is matched by its action code. The sheet is dismissed after
                // either choice.
                if (data.actionCode.equals(ACTION_TAKE_PHOTO)) {
                    takePhoto();
                } else if (data.actionCode.equals(ACTION_CHOOSE_GALLERY)) {
                    uploadPhoto();
                }
                dismiss();
            }
        };
        dialog.setItems(list);
        dialog.show();

    }

    @Override
    public void clickPhotoItem(ImageBean photoItem) {
        showImagePreview(photoItem, this);
    }

    /**
     * A local path is preferred over a URL, with the third argument false for local files and true
     * for URLs. If the bean has neither, no fragment is added.
     */
    private void showImagePreview(ImageBean photoItem, ImagePreviewFragment.ImagePreviewCallback callback) {
        Fragment imagePreviewFragment = null;
        if (!TextUtils.isEmpty(photoItem.localPath)) {
            imagePreviewFragment = ImagePreviewFragment.newInstance(new ImagePreviewFragment.ImageItem(photoItem.localPath,
                    photoItem.mainPhoto), callback, false);
        } else if (!TextUtils.isEmpty(photoItem.urlPath)) {
            imagePreviewFragment = ImagePreviewFragment.newInstance(new ImagePreviewFragment.ImageItem(photoItem.urlPath,
                            photoItem.mainPhoto),
                    callback, true);
        }

        if (imagePreviewFragment != null) {
            // commitNow adds the fragment right away under TAG_IMAGE_PREVIEW, so
            // dismissImagePreview can find it on the next back press.
            getSupportFragmentManager().beginTransaction().
                    add(R.id.root_view, imagePreviewFragment, TAG_IMAGE_PREVIEW).commitNow();
        }

    }

    /**
     * Only RESULT_OK results are handled, so cancelled child screens change nothing. The gallery
     * and camera both return a photo list and share onPhotoListResult, while every other code is
     * forwarded to a view-model handler.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CATEGORY) {
                onCategorySelected(data);
            } else if (requestCode == REQUEST_UPLOAD_PHOTO) {
                onPhotoListResult(data);
            } else if (requestCode == REQUEST_TAKE_PHOTO) { // 调用相机拍照后返回
                onPhotoListResult(data);
            } else if (requestCode == REQUEST_EDIT_PHOTO) {
                onPhotoEdited(data);
            } else if (requestCode == REQUEST_CODE_16) {
                viewModel.handleResultCode16(data);
            } else if (requestCode == REQUEST_CODE_17) {
                viewModel.handleResultCode17(data);
            } else if (requestCode == REQUEST_WARRANTY) {
                viewModel.handleWarrantyResult(data);
            } else if (requestCode == REQUEST_DELIVERY) {
                viewModel.handleDeliveryResult(data);
            } else if (requestCode == REQUEST_CODE_7) {
                viewModel.handleResultCode7(data);
            } else if (requestCode == REQUEST_CODE_8) {
                viewModel.handleResultCode8(data);
            }
        }
    }

    /**
     * Expects the paths under "k_photo_list". A missing intent, a missing list or an empty list is
     * ignored.
     */
    private void onPhotoListResult(@Nullable Intent data) {
        if (data == null) {
            return;
        }
        List<String> photoPaths = data.getStringArrayListExtra("k_photo_list");
        if (photoPaths == null || photoPaths.isEmpty()) {
            return;
        }
        photoItem.setImageList(photoPaths);
    }

    /**
     * Asks the picker for only the remaining photo slots. For example, with 3 photos already
     * added, numLimit is 8 - 3 = 5. GIFs are excluded and the camera is off, since takePhoto
     * covers the camera.
     */
    @Override
    public void uploadPhoto() {
        int numLimit = MAX_IMAGE_COUNT - photoItem.obtainImgNum();
        PlPhotoPicker.from()
                .pickMode(1)
                .needCamera(false)
                .maxCount(numLimit)
                .setExcludeGif(true)
                .sizeLimit(330, 5000, 330, 5000)
                .startForResult(this, REQUEST_UPLOAD_PHOTO);

    }

    /**
     * Reports success to the caller with RESULT_OK and closes the screen. onSaveSucceeded below
     * does the same for drafts, with its own tracking event.
     */
    public void onAddSucceeded() {
        TrackUtil.trackEvent(getUTPageName(), "add_product_submit_succ");
        hideProgress();
        setResult(Activity.RESULT_OK);
        finish();
    }

    public void onSaveSucceeded() {
        TrackUtil.trackEvent(getUTPageName(), "save_product_submit_succ");
        hideProgress();
        setResult(Activity.RESULT_OK);
        finish();
    }

    /**
     * Opens the camera screen by route, passing the current category, the current photo count and
     * the limit. Its result returns under REQUEST_TAKE_PHOTO.
     */
    @Override
    public void takePhoto() {
        Dragon.navigation(this,
                NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/product/takecamera"))
                .thenExtra()
                .putSerializable("input_product_category", viewModel.getCategory())
                .putInt("input_product_current_img", photoItem.obtainImgNum())
                .putInt("input_product_img_num", MAX_IMAGE_COUNT)
                .startForResult(REQUEST_TAKE_PHOTO);
    }

    /**
     * The preview reports a path, and the matching bean is looked up by it. If no bean matches,
     * nothing happens.
     */
    @Override
    public void onEditImage(ImagePreviewFragment.ImageItem imageItem) {
        ImageBean photoItem = this.photoItem.getPhotoItem(imageItem.path);
        if (photoItem != null) {
            TrackUtil.trackClick("Page_lightAddProduct", "edit_photo_click");
            openPhotoEditor(photoItem.localPath, photoItem.urlPath);
        }
    }

    @Override
    public void setStatusBarTranslucent() {
        StatusBarUtils2.setStatusBarColor(this, getResources().getColor(R.color.color_eef0f4));
    }

    /**
     * Back first closes an open image preview. Only when no preview is showing does it leave the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (dismissImagePreview()) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * Returns true when it removed the preview fragment found under TAG_IMAGE_PREVIEW, and false
     * when none was added.
     */
    private boolean dismissImagePreview() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager != null) {
            Fragment fragment = fragmentManager.findFragmentByTag(TAG_IMAGE_PREVIEW);
            if (fragment != null && fragment.isAdded()) {
                fragmentManager.beginTransaction().remove(fragment).commitNow();
                return true;
            }
        }
        return false;
    }

    /**
     * Order matters: the content view must be set before initView looks up views, and initView
     * must run before initData uses them.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_product_listing);
        initView();
        initData();
    }

    /**
     * Removing by path also removes the photo from the form. status callbacks from the photo view
     * then recheck the buttons.
     */
    @Override
    public void onDeleteImage(ImagePreviewFragment.ImageItem imageItem) {
        photoItem.removeImageItem(imageItem.path);
    }

    /**
     * The bean is looked up by the preview's path and handed to the photo view as the new main
     * image.
     */
    @Override
    public void onUpdateMainImage(ImagePreviewFragment.ImageItem imageItem) {
        ImageBean mainPhoto = photoItem.getPhotoItem(imageItem.path);
        photoItem.updateMainImg(mainPhoto);
    }

    public void onPhotoEdited(Intent data) {
        String sourcePath = data.getStringExtra("input_image_uri");
        final String outputPath = data.getStringExtra("output_image_path");
        sourcePath = getDecodedPath(sourcePath);
        if (!TextUtils.isEmpty(sourcePath) && !TextUtils.isEmpty(outputPath)) {
            photoItem.updateImageLocalPath(sourcePath, outputPath);
            viewModel.uploadImage(outputPath, false);
        }
    }

    /**
     * The exposure event is tracked on every resume, not only the first.
     */
    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.trackExposure("Page_Product_Listing", "Product_Listing_Expose");
    }

    /**
     * The observer was added with observeForever, so it must be removed explicitly here, before
     * super.onDestroy().
     */
    @Override
    public void onDestroy() {
        if (eventObserver != null) {
            viewModel.getEventLiveData().removeObserver(eventObserver);
        }
        super.onDestroy();
    }

    /**
     * Launches the "photoeditor" module first and builds the editor arguments only once the launch
     * succeeds. The output goes to the external cache directory. If that directory is unavailable,
     * or the launch fails, no editor opens. The result returns under REQUEST_EDIT_PHOTO.
     */
    public void openPhotoEditor(final String path, final String url) {
        ServiceLocator.getInstance().getService(IDynamicService.class).launch(this, "photoeditor", new OnLaunchListener() {
            @Override
            public void onSuccess() {
                Bundle bundle = new Bundle();
                bundle.putString("input_image_uri", Uri.fromFile(new File(path)).toString());
                bundle.putBoolean("force_crop_image", false);
                bundle.putString("input_image_url", url);
                bundle.putString("input_image_path", path);
                File extDir = getApplication().getExternalCacheDir();
                if (extDir != null) {
                    bundle.putString("output_image_path", extDir.getPath());
                    String editorUrl = AppContextHolder.getRoutePrefix() + "/photo_editor_revamp";
                    ServiceLocator.getInstance().getService(IDynamicService.class).navigateForResult(ProductListingActivity.this, editorUrl, bundle, REQUEST_EDIT_PHOTO);
                }
            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * Handles a failed submit: hides progress, shows any alert from the response, then shows a
     * toast with the server message, or a generic failure text when the message is empty.
     * onSubmitFailed below does the same for failed draft saves.
     */
    public void onSubmitError(@NonNull ResponseError errorInfo) {
        TrackUtil.trackEvent(getUTPageName(), "add_product_submit_fail");
        hideProgress();
        showSubmitErrors(errorInfo);
        ToastUtils2.showShortToast(getApplication(), TextUtils.isEmpty(errorInfo.message)
                ? getString(R.string.lazada_addproduct_submit_failed) : errorInfo.message);
    }

    public void onSubmitFailed(@NonNull ResponseError errorInfo) {
        TrackUtil.trackEvent(getUTPageName(), "add_product_submit_fail");
        hideProgress();
        showSubmitErrors(errorInfo);
        ToastUtils2.showShortToast(getApplication(), TextUtils.isEmpty(errorInfo.message)
                ? getString(R.string.lazada_addproduct_submit_failed) : errorInfo.message);
    }

    /**
     * Looks for a "model" object inside the error's data. Any missing level (error, data or model)
     * ends the method quietly.
     */
    private void showSubmitErrors(ResponseError error) {
        if (error == null) {
            return;
        }
        org.json.JSONObject errorInfo = error.data;
        if (errorInfo == null) {
            return;
        }
        org.json.JSONObject errObj = errorInfo.optJSONObject("model");
        if (errObj == null) {
            return;
        }

        // alert is shown in a dialog
        if (errObj.has("alert")) {
            // The alert text is read as HTML, so its markup is rendered as styled text in the
            // dialog.
            CharSequence msg = Html.fromHtml(errObj.optString("alert"));
            new AlertMessageDialog(this, msg).show();
        }

        errObj.has("title");
        errObj.has("description");
        errObj.has("categoryPath");
        errObj.has("logisticsWeight");
        errObj.has("logisticsSize");
        errObj.has("warrantyType");
        errObj.has("warrantyPeriod");
    }

    /**
     * Every status callback, true or false, schedules a button recheck. Only a true state records
     * a time with the view model, under a key chosen by the section type. For example,
     * ("product_photos", true) records "image_time". Unknown types only trigger the recheck.
     */
    @Override
    public void status(String type, boolean state) {
        scheduleSubmitStateUpdate();
        if (!state) {
            return;
        }
        switch (type) {
            case "product_name":
                viewModel.recordTime("name_time");
                break;
            case "product_category":
                viewModel.recordTime("category_time");
                break;
            case "product_photos":
                viewModel.recordTime("image_time");
                break;
            case "product_video":
                viewModel.recordTime("video_time");
                break;
            case "product_specification":
                viewModel.recordTime("category_property_time");
                break;
            case "product_highlights":
                viewModel.recordTime("high_lights_time");
                break;
            case "product_description":
                viewModel.recordTime("description_time");
                break;
            case "product_what_in_box":
                viewModel.recordTime("what_in_box_time");
                break;
            case "product_variants":
                viewModel.recordTime("sku_property_time");
                break;
            case "product_sku":
                viewModel.recordTime("sku_variation_time");
                break;
            case "product_delivery":
                viewModel.recordTime("package_info_time");
                break;
            case "product_warranty":
                viewModel.recordTime("warranty_type_time");
                break;
        }
    }
}
