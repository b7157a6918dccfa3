/*
 * Drives a form for adding or editing a product, filled from render data that a view model pushes
 * through LiveData events. On a render event the old rows are cleared, and the form is rebuilt
 * from the render info: title, description, highlights, images, video, category properties,
 * qualification, SKUs, warranty and package. Child screens return their input through
 * onActivityResult, keyed by the REQ_CODE constants. saveInputContent copies what the form holds
 * back into the view model. Subclasses supply the layout, source, view model and several section
 * renderers. Views share state through tags: R.id.content holds description HTML or the highlights
 * list, and the plain tag holds a PropertyMember.
 */
package com.sc.lazada.addproduct;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import app.config2.AppConfigManager;
import app.toast.ToastUtils2;

import result.ApiResult;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.mtop.rxjava2.exception.MtopResponseErrorException;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.addproduct.bean.Category;
import com.sc.lazada.addproduct.bean.ImageBean;
import com.sc.lazada.addproduct.bean.MultiLangValueBean;
import com.sc.lazada.addproduct.bean.NativeData;
import com.sc.lazada.addproduct.bean.ProductPropertyInfo;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.bean.RenderInfo;
import com.sc.lazada.addproduct.bean.SkuData;
import com.sc.lazada.addproduct.helper.ProductSource;
import com.sc.lazada.addproduct.input.MultiEnumInputActivity;
import com.sc.lazada.addproduct.mvvm.AbsProductViewModel;
import com.sc.lazada.addproduct.mvvm.SimpleObserver;
import com.sc.lazada.addproduct.util.DialogUtils;
import com.sc.lazada.addproduct.util.IntentHelper;
import com.sc.lazada.addproduct.util.MultiLangTranslateListener;
import com.sc.lazada.addproduct.util.ProductHelper;
import com.sc.lazada.addproduct.view.AddVideoLayout;
import com.sc.lazada.addproduct.view.CategoryPropertyCascadeLayout;
import com.sc.lazada.addproduct.view.CommonPropertyItemLayout;
import com.sc.lazada.addproduct.view.CommonPropertyTitleLayout;
import com.sc.lazada.order.widgets.ObservableScrollView;
import com.sc.lazada.addproduct.view.ProductImageLayout;
import com.sc.lazada.addproduct.view.SkuVariationLayout;
import com.sc.lazada.addproduct.view.StatusBarUtils2;
import com.shop.sellercenter.R;

import config.NavConfig;

import product.input.ImageFileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.ServiceLocator;

public abstract class AbsAddProductActivity<T extends AbsProductViewModel> extends AbsBaseActivity implements MultiLangTranslateListener {

    /**
     * Each request code below pre-increments this counter during static initialization in text
     * order. PICK_PHOTO is therefore 2 and FIX_VARIATION_UPDATE is 11, and the counter ends at 11.
     * Reordering the lines renumbers the codes.
     */
    public static int REQ_CODE_BASE = 1;
    public static final int REQ_CODE_PICK_PHOTO = ++REQ_CODE_BASE;
    public static final int REQ_CODE_EDIT_PHOTO = ++REQ_CODE_BASE;
    public static final int REQ_CODE_CAMERA = ++REQ_CODE_BASE;
    public static final int REQ_CODE_EDIT_DESCRIPTION = ++REQ_CODE_BASE;
    public static final int REQ_CODE_EDIT_HIGHLIGHTS = ++REQ_CODE_BASE;
    public static final int REQ_CODE_SELECT_CATEGORY_BRAND = ++REQ_CODE_BASE;
    public static final int REQ_CODE_SELECT_CATEGORY_PROP = ++REQ_CODE_BASE;
    public static final int REQ_CODE_SELECT_ALL_ATTRIBUTES = ++REQ_CODE_BASE;
    public static final int REQ_CODE_VARIATION_UPDATE = ++REQ_CODE_BASE;
    public static final int REQ_CODE_FIX_VARIATION_UPDATE = ++REQ_CODE_BASE;

    /**
     * Set in initData from initSource(). onPropertyClicked compares it with EDIT_PRODUCT to tell
     * the brand page whether this is an edit.
     */
    public ProductSource mSource;
    public ObservableScrollView mScrollView;
    public AddVideoLayout mAddVideoLayout;
    public TextView mTvStatus;
    public TextView mTvSave;
    public TextView mTvSubmit;
    /**
     * Created in initModel. It is used to render, translate and store input, and it is disposed in
     * onDestroy.
     */
    public T mViewModel;
    /**
     * Registered with observeForever, so it must be the same instance that onDestroy removes.
     */
    public SimpleObserver mObserver;
    public String mProductId;
    public CategoryPropertyCascadeLayout mCategoryPropertyCascadeLayout;
    /**
     * Maps a property id to the row built for it in updateCategoryPropertyLayout, so that option
     * results arriving by id can find their row. New rows overwrite an existing entry with the
     * same id.
     */
    public Map<Integer, View> mPropViewMap;
    public TitleBar mTitleBar;
    public CommonPropertyTitleLayout mVwProductName;
    public CommonPropertyTitleLayout mVwProductNameLocal;
    public CommonPropertyItemLayout mVwProductDesc;
    public CommonPropertyItemLayout mVwProductEnDesc;
    public CommonPropertyItemLayout mVwProductHighlights;
    public ProductImageLayout mProductImageLayout;
    public CommonPropertyItemLayout mVwCategory;
    public LinearLayout mVwCategoryProps;
    public CommonPropertyItemLayout mVwAttribute;
    public CommonPropertyItemLayout mVwQualification;
    public SkuVariationLayout mSkuVariationLayout;
    public CommonPropertyItemLayout mVwAllWarrantyService;
    public ViewGroup mVwDelivery;
    public CommonPropertyItemLayout mVwAllDeliveryInfo;

    /**
     * Builds a target name from the original image via prefixFileName with "edit". It then renames
     * the editor's output file to that name and returns its absolute path, or null when renameFile
     * returns null.
     */
    public static String editedImagePath(String originImg, String outImg) {
        String croppedFile = ImageFileUtils.prefixFileName(originImg, "edit");
        File outFile = ImageFileUtils.renameFile(outImg, croppedFile);
        return (outFile != null ? outFile.getAbsolutePath() : null);
    }

    /**
     * Strips up to two leading code prefixes so that only readable text reaches the user. Null or
     * empty input is returned unchanged.
     */
    public static String fmtErrorMessage(String errMsg) {
        final String prefix = "^\\w+:";
        final String prefix2 = "^[\\w ]+,\\s*\\(\\w+\\)";
        if (TextUtils.isEmpty(errMsg)) {
            return errMsg;

        }
        // Removes a leading run of word characters ending in a colon, so "E01:Bad title" becomes
        // "Bad title".
        errMsg = errMsg.replaceFirst(prefix, "");
        // Runs on the result of the first strip and removes a leading "words, (CODE)" part. For
        // example, "Invalid price, (P01) too low" becomes " too low".
        errMsg = errMsg.replaceFirst(prefix2, "");
        return errMsg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The call order matters. setContentView must come before initView looks up views, and
        // initData creates mPropViewMap before any render event can fill it. initBusiness needs
        // both the views from initView and the view model from initModel.
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        setStatusBarTranslucent();
        initData();
        initView();
        initModel();
        initBusiness();
    }

    public abstract int getLayoutId();

    /**
     * Reads the product id from the launching intent. It may be null, for example when adding a
     * new product.
     */
    public void initData() {
        mProductId = IntentHelper.getStringExtra(getIntent(), ProductInputTypes.productIdKey);
        mSource = initSource();
        mPropViewMap = new HashMap<>();
    }

    public abstract ProductSource initSource();

    /**
     * observeForever delivers events whether or not the activity is started, until onDestroy
     * removes the observer.
     */
    public void initModel() {
        mViewModel = createViewModel();
        mObserver = createObserver();
        mViewModel.getLiveData().observeForever(mObserver);
    }

    public abstract T createViewModel();

    /**
     * Hands the view model to the image and SKU widgets. This requires initView and initModel to
     * have run first.
     */
    public void initBusiness() {
        mProductImageLayout.initialize(mViewModel);
        mSkuVariationLayout.initialize(mViewModel);

    }

    /**
     * The title bar's padding is zeroed, and the description views are marked as rich content. The
     * English description and highlights views are null-checked because a subclass layout may
     * leave them out.
     */
    public void initView() {
        mScrollView = findViewById(R.id.sv_content);
        mTitleBar = findViewById(R.id.title_bar);
        mTitleBar.setBackActionListener(this::onBackClicked);
        mTitleBar.setPadding(0, 0, 0, 0);
        mVwProductName = findViewById(R.id.vw_product_name);
        mVwProductNameLocal = findViewById(R.id.vw_product_name_local);
        mVwProductDesc = findViewById(R.id.vw_product_desc);
        mVwProductDesc.setIsRichContent(true);
        mVwProductEnDesc = findViewById(R.id.vw_product_en_desc);
        if (mVwProductEnDesc != null) {
            mVwProductEnDesc.setIsRichContent(true);
        }
        mVwProductHighlights = findViewById(R.id.vw_product_highlights);
        if (mVwProductHighlights != null){
            mVwProductHighlights.setIsRichContent(true);
        }

        mVwProductName.setTitle(getString(R.string.lazada_light_publish_product_name));

        // On the Daraz settings page the local-name row shows a translate button only for BD or PK
        // sites. Clicking it sends the main title to translation.
        if (AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()) {
            mVwProductNameLocal.setTransLateBtVisibility(ProductHelper.isBdOrPkSite());
            mVwProductNameLocal.setClickTranslateListener(this::onTranslateClicked);
        }

        // This branch calls both highlights and description views without a null check, so the
        // layout used in this mode must contain both.
        if (AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()) {
            mVwProductHighlights.setRequired(true);
            mVwProductDesc.setRequired(true);
        }

        mProductImageLayout = findViewById(R.id.layout_product_image);
        mAddVideoLayout = findViewById(R.id.vw_product_video);
        mVwCategory = findViewById(R.id.vw_category_layout);
        mVwCategoryProps = findViewById(R.id.vw_category_props);
        mVwAttribute = findViewById(R.id.vw_attributes_layout);
        mVwQualification = findViewById(R.id.vw_qualification);
        mCategoryPropertyCascadeLayout = findViewById(R.id.vw_cascade_layout);
        mSkuVariationLayout = findViewById(R.id.vw_sku_variation);
        mVwAllWarrantyService = findViewById(R.id.vw_all_service);
        mVwDelivery = findViewById(R.id.vw_delivery);
        mVwAllDeliveryInfo = findViewById(R.id.vw_all_delivery);
        mTvSave = findViewById(R.id.tv_save);
        mTvSubmit = findViewById(R.id.tv_submit);
        mTvStatus = findViewById(R.id.tv_status_msg);
    }

    /**
     * Does nothing for an empty main title. Otherwise it starts translation with this activity as
     * listener and shows the loading view, which translateResult hides.
     */
    private void onTranslateClicked(View view) {
        String title = mVwProductName.getContent();
        if (TextUtils.isEmpty(title)) {
            return;
        }

        title = mVwProductName.getContent();

        mViewModel.translateTitle(title, this);
        showLazLoading();
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    /**
     * Only RESULT_OK results are dispatched, so a cancelled child screen leaves the form
     * unchanged. Request codes not listed here are passed only to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQ_CODE_PICK_PHOTO) {
                addPickedPhotos(data);
            } else if (requestCode == REQ_CODE_EDIT_PHOTO) {
                editPhotoResult(data);
            } else if (requestCode == REQ_CODE_CAMERA) {
                takePhotoResult(data);
            } else if (requestCode == REQ_CODE_EDIT_DESCRIPTION) {
                editDescriptionResult(data);
            } else if (requestCode == REQ_CODE_EDIT_HIGHLIGHTS){
                editHighLightsResult(data);
            }  else if (requestCode == REQ_CODE_SELECT_CATEGORY_PROP) {
                // A multi-option pick comes back as a tag result, and a brand pick as an option
                // result. The view model reports both through events that createObserver routes to
                // setMultiPropertyValue and setSinglePropertyValue.
                mViewModel.handleTagResult(data);
            } else if (requestCode == REQ_CODE_SELECT_CATEGORY_BRAND) {
                mViewModel.handleOptionResult(data);
            } else if (requestCode == REQ_CODE_SELECT_ALL_ATTRIBUTES) {
                mViewModel.handleGroupResult(data);
            } else if (requestCode == REQ_CODE_VARIATION_UPDATE) {
                // Only a result carrying a size-chart member updates the SKU data. Other variation
                // results are ignored here.
                if (data.hasExtra("sizeChartPropertyMember")) {
                    PropertyMember member = (PropertyMember) data.getSerializableExtra("sizeChartPropertyMember");
                    mViewModel.updateSkuMember(member);
                }
            }
        }
    }

    /**
     * The picker returns paths under "k_photo_list". A null intent or an empty list adds nothing.
     * Otherwise the image block's error message is cleared, since it now has images.
     */
    public final void addPickedPhotos(Intent data) {
        if (data == null) {
            return;
        }
        List<String> photos = data.getStringArrayListExtra("k_photo_list");

        if (photos == null || photos.isEmpty()) {
            return;
        }

        mProductImageLayout.addLocalImages(photos);
        mProductImageLayout.clearErrorMessage();
    }

    /**
     * The editor returns a map with "htmlData" and "descriptionType". String.valueOf turns a
     * missing entry into the text "null", not into null.
     */
    public void editDescriptionResult(Intent data) {
        if (data == null) return;

        if (data.hasExtra("data")) {
            HashMap<String, Object> map = (HashMap<String, Object>) data.getSerializableExtra("data");
            if (map != null) {
                String htmlData = String.valueOf(map.get("htmlData"));
                String descriptionType = String.valueOf(map.get("descriptionType"));

                // The English description updates both its row and the view model directly. The
                // main description only updates its row's tag, which saveInputContent reads later
                // through getLayoutValue.
                if (TextUtils.equals(descriptionType, ProductFieldKeys.enDescriptionKey)) {
                    if (mVwProductEnDesc != null) {
                        updateProductDesc(mVwProductEnDesc, descriptionType, true, htmlData);
                    }
                    mViewModel.setPropertyValue(ProductFieldKeys.enDescriptionKey, htmlData);
                } else {
                    updateProductDesc(mVwProductDesc, descriptionType, true, htmlData);
                }
            }
        }
    }

    /**
     * Needs both "highlightList" and "languageList" in the returned map. Otherwise the current
     * highlights stay as they are.
     */
    public void editHighLightsResult(Intent data) {
        if (data == null) {
            return;
        }

        if (!data.hasExtra("data")) {
            return;
        }

        HashMap<String, Object> map = (HashMap<String, Object>) data.getSerializableExtra("data");
        if (map != null && map.get("highlightList") != null && map.get("languageList") != null) {
            // The returned lists hold generic deserialized objects. Round-tripping them through
            // JSON converts them into MultiLangValueBean lists.
            String highlightsJson = JSON.toJSONString(map.get("highlightList"));
            String languageJson = JSON.toJSONString(map.get("languageList"));
            List<MultiLangValueBean> highlightsList = JSON.parseArray(highlightsJson, MultiLangValueBean.class);
            List<MultiLangValueBean> languageList = JSON.parseArray(languageJson, MultiLangValueBean.class);

            updateProductHighlights(highlightsList, languageList);
        }
    }

    /**
     * The editor echoes the encoded input URI. Decoding it gives the original path, which the
     * image layout uses to find the item to replace with the edited file.
     */
    public void editPhotoResult(Intent data) {
        String editedImageUri = data.getStringExtra("input_image_uri");
        String editedImagePath = data.getStringExtra("output_image_path");
        String originalImagePath = ProductHelper.decodeEncodedPath(editedImageUri);

        if (TextUtils.isEmpty(originalImagePath) || TextUtils.isEmpty(editedImagePath)) {
            return;
        }

        String imagePath = editedImagePath(originalImagePath, editedImagePath);
        mProductImageLayout.updateEditImage(originalImagePath, imagePath);
    }

    /**
     * Ignores the intent and takes the captured photo's path from the view model's pollMessage. A
     * path that is empty, or whose file does not exist, adds nothing.
     */
    public void takePhotoResult(Intent data) {
        String photoPath = mViewModel.pollMessage();
        if (!TextUtils.isEmpty(photoPath) && new File(photoPath).exists()) {
            mProductImageLayout.addLocalImage(photoPath);
            mProductImageLayout.clearErrorMessage();
        }
    }

    /**
     * Maps each view model event to one handler: option and tag results fill property rows, and
     * render results rebuild or report. Submit results show errors or finish the screen, and two
     * events only show or hide the loading view.
     */
    public SimpleObserver createObserver() {
        return SimpleObserver.create().addObserver(AbsProductViewModel.EVENT_PROPERTY_OPTION, new Observer<Pair<Integer, PropertyOptions>>() {
            @Override
            public void onChanged(Pair<Integer, PropertyOptions> pair) {
                setSinglePropertyValue(pair.first, pair.second);
            }
        }).addObserver(AbsProductViewModel.EVENT_TAG_RESULT, new Observer<Pair<Integer, List<PropertyOptions>>>() {
            @Override
            public void onChanged(Pair<Integer, List<PropertyOptions>> pair) {
                setMultiPropertyValue(pair.first, pair.second);
            }
        }).addObserver(AbsProductViewModel.EVENT_SIZE_CHART, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showLazLoading();
            }
        }).addObserver(AbsProductViewModel.EVENT_VIDEO, new Observer<String>() {
            @Override
            public void onChanged(String url) {
                hideLazLoading();
            }
        }).addObserver(AbsProductViewModel.EVENT_BASE, new Observer<Pair<String, RenderInfo>>() {
            @Override
            public void onChanged(Pair<String, RenderInfo> pair) {
                renderSuccess(pair.first, pair.second);
            }
        }).addObserver(AbsProductViewModel.EVENT_BRAND, new Observer<Pair<Boolean, Throwable>>() {
            @Override
            public void onChanged(Pair<Boolean, Throwable> pair) {
                renderFail(pair);
            }
        }).addObserver(AbsProductViewModel.EVENT_GROUP_RESULT, new Observer<Pair<String, List<PropertyMember>>>() {
            @Override
            public void onChanged(Pair<String, List<PropertyMember>> pair) {
                updateSelectedTipsContent(pair);
            }
        })
                .addObserver(AbsProductViewModel.EVENT_WARRANTY, new Observer<ApiResult>() {
                    @Override
                    public void onChanged(ApiResult apiResult) {
                        updateSubmitFail(apiResult);
                    }
                }).addObserver(AbsProductViewModel.EVENT_QUALIFICATION, new Observer<String>() {
                    @Override
                    public void onChanged(String applicationPage) {
                        updateSubmitSuccess();
                    }
                });
    }

    /**
     * Posts the toast against the application context, so it stays visible after finish() closes
     * this screen.
     */
    public void updateSubmitSuccess() {
        ToastUtils2.showShortPostToastText(getApplication(), getString(R.string.add_product_edit_success));
        hideLazLoading();
        finish();
    }

    public abstract void updateQualificationLayout(ProductPropertyInfo qualificationProperty);

    /**
     * Hides the loading view shown for the submit before reporting the failure.
     */
    public void updateSubmitFail(@NonNull ApiResult apiResult) {
        hideLazLoading();
        showErrorMessage(apiResult);
    }

    /**
     * Picks the first message found in this order: data.alert, data.errorMsg, data.msgInfo,
     * result.errorMessage, result.message, then the fixed submit-failure string. The alert is
     * shown as given, while the other server texts first pass through fmtErrorMessage. All are
     * rendered as HTML.
     */
    public void showErrorMessage(ApiResult result) {
        final String alertKey = "alert";
        final String errorMsgKey = "errorMsg";
        final String msgInfoKey = "msgInfo";

        JSONObject jsonObj = result.data;
        if (jsonObj != null) {
            String alert = jsonObj.getString(alertKey);
            if (!TextUtils.isEmpty(alert)) {
                // A dialog cannot be attached to a finishing activity's window, so a long toast is
                // used instead. The same switch repeats for each message below.
                if (isFinishing()) {
                    ToastUtils2.showLongToast(getApplicationContext(), Html.fromHtml(alert));
                } else {
                    DialogUtils.showConfirmMessageDialog(this, Html.fromHtml(alert), (dialog, which) -> onAlertDismissed(dialog, which));
                }
                return;
            }

            String errorMessage = jsonObj.getString(errorMsgKey);
            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = jsonObj.getString(msgInfoKey);
            }

            if (TextUtils.isEmpty(errorMessage)) {
                errorMessage = result.errorMessage;
            }

            if (!TextUtils.isEmpty(errorMessage)) {
                errorMessage = fmtErrorMessage(errorMessage);

                if (isFinishing()) {
                    ToastUtils2.showLongToast(getApplicationContext(), Html.fromHtml(errorMessage));
                } else {
                    DialogUtils.showConfirmMessageDialog(this, Html.fromHtml(errorMessage), (dialog, which) -> onErrorMsgDismissed(dialog, which));
                }
                return;
            }
        }

        if (!TextUtils.isEmpty(result.message)) {
            String message = fmtErrorMessage(result.message);
            if (isFinishing()) {
                ToastUtils2.showLongToast(getApplicationContext(), Html.fromHtml(message));
            } else {
                DialogUtils.showConfirmMessageDialog(this, Html.fromHtml(message), (dialog, which) -> onSubmitMsgDismissed(dialog, which));
            }

        } else {
            if (isFinishing()) {
                ToastUtils2.showShortResToast(getApplicationContext(), R.string.lazada_addproduct_submit_fail);
            } else {
                String message = getString(R.string.lazada_addproduct_submit_fail);
                DialogUtils.showConfirmMessageDialog(this, message, (dialog, which) -> onSubmitFailDismissed(dialog, which));
            }
        }
    }

    /**
     * This and the next three handlers only dismiss their dialog; none closes the screen.
     */
    public static void onSubmitFailDismissed(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void onSubmitMsgDismissed(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void onErrorMsgDismissed(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    public static void onAlertDismissed(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Refreshes the attributes row's count only for the "categoryProperty" group. A count of 0
     * sets null content, which clears the tip.
     */
    public void updateSelectedTipsContent(Pair<String, List<PropertyMember>> pair) {
        String cacheKey = pair.first;
        List<PropertyMember> members = pair.second;
        int count = mViewModel.countVisibleMembers(members);

        if ("categoryProperty".equals(cacheKey)) {
            String content = null;
            if (count > 0) {
                content = getString(R.string.lazada_addproduct_has_been_selected, count);
            }
            mVwAttribute.setContent(content);
        }
    }

    /**
     * Marks the row selected and shows the option text. A null option, an unknown id or a row of
     * another type changes nothing.
     */
    public final void setSinglePropertyValue(int propertyId, PropertyOptions option) {
        if (option == null) {
            return;
        }
        View view = mPropViewMap.get(propertyId);

        if (view instanceof CommonPropertyItemLayout) {
            CommonPropertyItemLayout widget = (CommonPropertyItemLayout) view;
            widget.setSelected(true);
            widget.setContent(option.text);
        }
    }

    /**
     * Joins the option texts with commas. Each text is prefixed with "," and the first comma is
     * then deleted, so ["Red","Blue"] gives ",Red,Blue" and then "Red,Blue". A null or empty list
     * still marks the row selected, but with empty content.
     */
    public final void setMultiPropertyValue(int propertyId, List<PropertyOptions> options) {
        View view = mPropViewMap.get(propertyId);

        if (view instanceof CommonPropertyItemLayout) {
            CommonPropertyItemLayout widget = (CommonPropertyItemLayout) view;
            widget.setSelected(true);

            StringBuilder sb = new StringBuilder();

            if (options != null && !options.isEmpty()) {
                for (PropertyOptions option : options) {
                    sb.append("," + option.text);
                }
                sb = sb.deleteCharAt(0);
            }

            widget.setContent(sb.toString());
        }
    }

    /**
     * The brand property opens the brand page with the category id and the edit flag, plus the
     * member's "noBrand" text when it is a String. Any other property opens MultiEnumInputActivity
     * with the member under "data".
     */
    private void onPropertyClicked(PropertyMember member, Category category, View view) {
        if (ProductFieldKeys.p20000PropertyId.equals(member.name)) {
            Bundle extras = new Bundle();
            extras.putBoolean("isEdit", mSource == ProductSource.EDIT_PRODUCT);
            if (member.locale != null && member.locale.get("noBrand") instanceof String) {
                extras.putString("noBrandString", String.valueOf(member.locale.get("noBrand")));
            }
            ServiceLocator.getInstance().getService(INavigatorService.class).navigateForResult(this, REQ_CODE_SELECT_CATEGORY_BRAND,
                    NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/flutter/products/brand").param("categoryId", String.valueOf(category.id)).build().toString(), extras);
        } else {
            startForResult(MultiEnumInputActivity.class, member, REQ_CODE_SELECT_CATEGORY_PROP);
        }
    }

    public abstract void updateVideoLayout(PropertyMember member);

    /**
     * 更新分类属性View
     *
     * @param category     当前选中分类
     * @param propertyInfo 当前类目属性
     */
    public void updateCategoryPropertyLayout(final Category category, ProductPropertyInfo propertyInfo) {
        // A null category, property info or member list leaves the category section untouched,
        // including the rows and attributes row from any earlier render.
        if (category == null || propertyInfo == null || propertyInfo.member == null) {
            return;
        }
        mVwCategory.setSelected(true);
        mVwCategory.setContent(category.toString());

        ArrayList<PropertyMember> attributes = new ArrayList<>();
        for (final PropertyMember member : propertyInfo.member) {
            // Null and invisible members get neither a row nor a place in the attributes page.
            if (member == null || !member.visible) {
                continue;
            }

            // 属性
            if (member.required || ProductFieldKeys.p20000PropertyId.equals(member.name)) {
                // The cascade parent property is drawn by the cascade layout instead of a row.
                // Short description, English description and main image have dedicated views, so
                // they are skipped here.
                if (TextUtils.equals(ProductFieldKeys.propCascadeParentKey, member.name)) {
                    mCategoryPropertyCascadeLayout.setVisibility(View.VISIBLE);
                    mCategoryPropertyCascadeLayout.initData(member, String.valueOf(category.id));
                } else if (!TextUtils.equals(ProductFieldKeys.shortDescriptionKey, member.name) && !TextUtils.equals(ProductFieldKeys.enDescriptionKey, member.name) && !TextUtils.equals(ProductFieldKeys.mainImageKey, member.name)) {// 英文描述和产品描述单独处理
                    final CommonPropertyItemLayout layout = createPropertyLayout(member);
                    mVwCategoryProps.addView(layout);
                    mPropViewMap.put(member.id, layout);

                    // Rows in input mode are edited in place, so only selection rows open a picker
                    // when clicked.
                    if (!layout.isInputMode()) {
                        layout.setOnClickListener(v -> onPropertyClicked(member, category, v));
                    }
                }
            }

            // 其他属性
            else {
                // Non-required members go to the shared attributes page, except rich-text ones,
                // which are handled elsewhere.
                if (!TextUtils.equals(member.uiType, "richText")) {
                    attributes.add(member);
                }
            }
        }

        // The attributes row appears only when there is at least one such member. Its tag keeps
        // the list, and its content shows the count from countVisibleMembers, or nothing when that
        // is 0.
        if (!attributes.isEmpty()) {
            mVwAttribute.setTag(attributes);
            mVwAttribute.setOnClickListener(view -> openAttributesPage(attributes, category, view));

            int selected_count = mViewModel.countVisibleMembers(attributes);
            String tips = null;
            if (selected_count > 0) {
                tips = getString(R.string.lazada_addproduct_has_been_selected, selected_count);
            }
            mVwAttribute.setContent(tips);
            mVwAttribute.setVisibility(View.VISIBLE);
        } else {
            mVwAttribute.setTag(null);
            mVwAttribute.setVisibility(View.GONE);
        }
    }

    /**
     * The list is sent as a Serializable extra. The page's result returns as
     * REQ_CODE_SELECT_ALL_ATTRIBUTES and goes to handleGroupResult.
     */
    private void openAttributesPage(ArrayList attributes, Category category, View view) {
        Intent intent = new Intent(this, AttributesActivity.class);
        intent.putExtra("data", attributes);
        intent.putExtra("categoryId", String.valueOf(category.id));
        startActivityForResult(intent, REQ_CODE_SELECT_ALL_ATTRIBUTES);
    }

    /**
     * The HTML is the value captured when the click listener was set. updateProductDesc resets the
     * listener after each edit, so the editor opens with the latest text. Empty HTML is left out
     * of the extras.
     */
    private void openDescriptionEditor(String descriptionType, String htmlData, View view) {
        Bundle extras = new Bundle();
        extras.putString("descriptionType", descriptionType);
        if (!TextUtils.isEmpty(htmlData)) {
            extras.putString("htmlData", htmlData);
        }

        navigateToRichEditor(extras, REQ_CODE_EDIT_DESCRIPTION);
    }


    /**
     * The bean lists are turned into JSON arrays so that the Bundle holds Serializable values. If
     * that conversion throws, the editor still opens, but without these lists.
     */
    private void openHighlightsEditor(List languageList, List highlightsList, View view) {
        Bundle extras = new Bundle();

        try {
            String languageListString = JSON.toJSONString(languageList);
            String highlightsListString = JSON.toJSONString(highlightsList);
            extras.putSerializable("languageList", JSON.parseArray(languageListString));
            extras.putSerializable("highlightList", JSON.parseArray(highlightsListString));
        } catch (Exception e) {
            e.printStackTrace();
        }

        navigateToRichEditor(extras, REQ_CODE_EDIT_HIGHLIGHTS);
    }

    /**
     * Removing the observer is required because observeForever keeps delivering events after this
     * screen is gone. The null checks cover a destroy before the image layout or view model was
     * set.
     */
    @Override
    public void onDestroy() {
        hideLazLoading();
        if (mProductImageLayout != null) {
            mProductImageLayout.destroy();
        }
        if (mViewModel != null) {
            mViewModel.getLiveData().removeObserver(mObserver);
            mViewModel.dispose();
        }
        super.onDestroy();
    }

    /**
     * Returns true for a hidden container. Otherwise it checks only children tagged with a
     * required PropertyMember. It does not stop at the first empty row, so each one missing a
     * value shows its own error in one pass.
     */
    public boolean hasSelected(ViewGroup container) {
        boolean result = true;
        if (!container.isShown()) {
            return result;
        }

        final int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = container.getChildAt(i);
            Object tag = view.getTag();
            if (!(tag instanceof PropertyMember)) {
                continue;
            }
            PropertyMember member = (PropertyMember) tag;
            if (!member.required) {
                continue;
            }

            if (view instanceof CommonPropertyItemLayout) {
                CommonPropertyItemLayout propertyLayout = (CommonPropertyItemLayout) view;
                if (!propertyLayout.hasSelected()) {
                    propertyLayout.showErrorMessage();
                    result = false;
                }
            } else if (view instanceof CommonPropertyTitleLayout) {
                CommonPropertyTitleLayout layout = (CommonPropertyTitleLayout) view;
                if (!layout.hasSelected()) {
                    layout.showErrorMessage();
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * The view model's optType is passed on to the section renderers. Subclasses use it in
     * updateSkuVariationLayout.
     */
    public void renderSuccess(@AbsProductViewModel.OptType String optType, RenderInfo renderInfo) {
        hideLazLoading();
        updateRenderInfo(optType, renderInfo);
    }

    /**
     * pair.first says whether the screen must close after the error. In that case the dialog
     * cannot be cancelled by touch or back, so its button is the only way out and it calls
     * finish().
     */
    public void renderFail(Pair<Boolean, Throwable> pair) {
        hideLazLoading();
        boolean finishOnClose = pair.first;
        String errMsg = getRenderErrorMessage(pair.second);

        if (!TextUtils.isEmpty(errMsg)) {
            Dialog dialog = DialogUtils.showConfirmMessageDialog(this, errMsg, (dlg, which) -> onFailDialogClicked(finishOnClose, dlg, which));
            if (dialog != null && finishOnClose) {
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            }
        } else {
            ToastUtils2.showLongResToast(this, R.string.lazada_mtop_serviceerror);
            if (finishOnClose) {
                finish();
            }
        }
    }

    private void onFailDialogClicked(boolean finishOnClose, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (finishOnClose) {
            finish();
        }
    }

    /**
     * Only server errors whose code starts with "PRODUCT_RENDER" carry a message meant for
     * display. Everything else returns null, which leads renderFail to show a generic toast.
     */
    public final String getRenderErrorMessage(Throwable throwable) {
        if (throwable instanceof MtopResponseErrorException) {
            String errCode = ((MtopResponseErrorException) throwable).getCode();
            if (errCode != null && errCode.startsWith("PRODUCT_RENDER")) {
                return throwable.getMessage();
            }
        }

        return null;
    }

    /**
     * clearRenderViews runs first, so a second render does not stack rows on the first. The
     * English description and highlights are resolved from the category members before the
     * category rows are built.
     */
    public void updateRenderInfo(@AbsProductViewModel.OptType String optType, RenderInfo renderInfo) {
        if (renderInfo == null) {
            return;
        }
        clearRenderViews();

        NativeData nativeData = renderInfo.getNativeData();
        Category category = nativeData.getCategoryPath();
        PropertyMember newVideoPropertyMember = renderInfo.getNewVideoPropertyMember();
        ProductPropertyInfo categoryPropertyInfo = renderInfo.getCategoryPropertyInfo();
        ProductPropertyInfo qualificationProperty = renderInfo.getQualificationProperty();
        ProductPropertyInfo skuInfo = renderInfo.getSkuPropertyInfo();
        ProductPropertyInfo warrantyInfo = renderInfo.getWarrantyPropertyInfo();
        ProductPropertyInfo packageInfo = renderInfo.getPackagePropertyInfo();
        List<SkuData> skuList = nativeData.getSkuList();
        boolean isSupplyMode = renderInfo.isSupplyMode();

        // 渲染标题、图片、描述等基本信息
        updateNativeData(nativeData);

        handleEnDescriptionMember(categoryPropertyInfo);
        handleHighlightMember(categoryPropertyInfo);

        // 渲染视频
        updateVideoLayout(newVideoPropertyMember);

        // 渲染分类属性
        updateCategoryPropertyLayout(category, categoryPropertyInfo);

        // 渲染资质属性
        updateQualificationLayout(qualificationProperty);

        // 渲染规格
        updateSkuVariationLayout(category, optType, skuInfo, skuList, isSupplyMode);

        // 渲染售后服务
        updateWarrantyPropertyLayout(warrantyInfo);

        // 渲染物流信息
        ArrayList<PropertyMember> selectedPropertyList = new ArrayList<>();
        // The package section receives a copy of the SKU sub-properties, or an empty list when
        // there are none.
        if (skuInfo != null && skuInfo.subProps != null) {
            selectedPropertyList = new ArrayList<>(skuInfo.subProps);
        }
        updatePackagePropertyLayout(category, packageInfo, selectedPropertyList);
    }

    public abstract void updateSkuVariationLayout(Category category, @AbsProductViewModel.OptType String optType, ProductPropertyInfo skuInfo, List<SkuData> skuData, boolean isSupplyMode);

    public abstract void updatePackagePropertyLayout(Category category, ProductPropertyInfo packageInfo, ArrayList<PropertyMember> selectedPropertyList);

    public abstract void updateWarrantyPropertyLayout(ProductPropertyInfo warrantyInfo);

    /**
     * Content counts as present only if the HTML renders to visible text. For example, "<p> </p>"
     * trims to an empty string, which clears both the content and the tag. The tag keeps the raw
     * HTML that getLayoutValue later returns.
     */
    public void updateProductDesc(CommonPropertyItemLayout vwProductDesc, final String descriptionType, boolean supportEdit, final String htmlData) {
        if (supportEdit) {
            if (!TextUtils.isEmpty(htmlData) && !TextUtils.isEmpty(Html.fromHtml(htmlData).toString().trim())) {
                vwProductDesc.setContent(getString(R.string.global_addproduct_description_click_to_edit));
                vwProductDesc.setTag(R.id.content, htmlData);
            } else {
                vwProductDesc.setContent(null);
                vwProductDesc.setTag(R.id.content, null);
            }
            vwProductDesc.setEnabled(true);
            vwProductDesc.setOnClickListener(view -> openDescriptionEditor(descriptionType, htmlData, view));
        } else {
            vwProductDesc.setEnabled(false);
            vwProductDesc.setContent(Html.fromHtml("<br>"));
            vwProductDesc.setErrorMessage(getString(R.string.lazada_addproduct_desc_lorikeet));
        }
    }

    /**
     * The tag keeps the bean list, which saveInputContent reads back. ProductHelper.isNameEmpty
     * decides whether the row counts as empty, and in that case the tag is cleared.
     */
    public void updateProductHighlights(List<MultiLangValueBean> highlightsList, List<MultiLangValueBean> languageList) {
        if (mVwProductHighlights == null){
            return;
        }

        if (ProductHelper.isNameEmpty(highlightsList)){
            mVwProductHighlights.setContent(null);
            mVwProductHighlights.setTag(R.id.content, null);
        } else {
            mVwProductHighlights.setContent(getString(R.string.global_addproduct_description_click_to_edit));
            mVwProductHighlights.setTag(R.id.content, highlightsList);
        }
        mVwProductHighlights.setEnabled(true);
        mVwProductHighlights.setOnClickListener(view -> openHighlightsEditor(languageList, highlightsList, view));
    }

    /**
     * The local-name row is hidden first and shown again only if the list has a second entry.
     * Entry 0 fills the main title, labelled as "name(label)". Each later non-null entry
     * overwrites the local row, so the last one wins. A blank value keeps the current text.
     */
    public void updateProductTitle(List<MultiLangValueBean> titleList) {
        if (mVwProductNameLocal != null){
            mVwProductNameLocal.setVisibility(View.GONE);
        }

        if (titleList == null || titleList.isEmpty()) {
            return;
        }

        for (int i = 0; i < titleList.size(); i++) {
            MultiLangValueBean bean = titleList.get(i);
            if (bean == null){
                continue;
            }

            if (i == 0){
                mVwProductName.setTitle(String.format("%s(%s)", getString(R.string.lazada_light_publish_product_name), bean.label));
                if (!TextUtils.isEmpty(bean.value)){
                    mVwProductName.setContent(bean.value);
                }
            } else {
                if (mVwProductNameLocal != null){
                    mVwProductNameLocal.setVisibility(View.VISIBLE);
                    mVwProductNameLocal.setTitle(String.format("%s(%s)",getString(R.string.lazada_light_publish_product_name), bean.label));
                    if (!TextUtils.isEmpty(bean.value)){
                        mVwProductNameLocal.setContent(bean.value);
                    }
                }
            }
        }
    }

    public void updateNativeData(NativeData nativeData) {
        if (nativeData == null) return;

        // 更新标题
        updateProductTitle(nativeData.getTitle());

        // 更新描述
        updateProductDesc(mVwProductDesc, "description", nativeData.isSupportDescEdit(), nativeData.getDescription());

        // 产品图片
        updateMainImages(nativeData.getMainImages());
    }

    /**
     * A null or empty list keeps the images already shown rather than clearing them.
     */
    public void updateMainImages(List<ImageBean> imageList) {
        if (imageList != null && !imageList.isEmpty()) {
            mProductImageLayout.clearData();
            mProductImageLayout.addImageItems(imageList);
        }
    }

    /**
     * Sets the status bar to a fixed color rather than making it translucent.
     */
    @Override
    public void setStatusBarTranslucent() {
        StatusBarUtils2.setStatusBarColor(this, getResources().getColor(R.color.color_eef0f4));
    }

    /**
     * Resets the sections a render rebuilds. The English description and highlights views are not
     * reset here, because handleEnDescriptionMember and handleHighlightMember show or hide them on
     * every render.
     */
    public void clearRenderViews() {
        mVwProductName.clearErrorMessage();

        mProductImageLayout.clearErrorMessage();

        // 清空视频
        mAddVideoLayout.setVisibility(View.GONE);

        // 清空类目属性
        mVwCategory.clearView();
        mVwCategoryProps.removeAllViews();

        // 清空规格
        mSkuVariationLayout.clearView();
        mSkuVariationLayout.setVisibility(View.GONE);

        // 清空资质
        mVwQualification.clearView();
        mVwQualification.setVisibility(View.GONE);

        mCategoryPropertyCascadeLayout.removeAllViews();
        mCategoryPropertyCascadeLayout.setVisibility(View.GONE);

        mVwAllWarrantyService.clearView();
        mVwAllWarrantyService.setVisibility(View.GONE);

        mVwDelivery.setVisibility(View.GONE);
        mVwAllDeliveryInfo.clearView();
        mVwAllDeliveryInfo.setVisibility(View.GONE);

        mTvStatus.setVisibility(View.GONE);
    }

    /**
     * Uses the first member named as the English description. Without one, or without the view,
     * the row is hidden.
     */
    public void handleEnDescriptionMember(ProductPropertyInfo categoryPropertyInfo) {
        PropertyMember enDescMember = null;
        if (categoryPropertyInfo != null && categoryPropertyInfo.member != null && !categoryPropertyInfo.member.isEmpty()) {
            for (int i = 0; i < categoryPropertyInfo.member.size(); i++) {
                if (categoryPropertyInfo.member.get(i) != null && TextUtils.equals(categoryPropertyInfo.member.get(i).name, ProductFieldKeys.enDescriptionKey)) {
                    enDescMember = categoryPropertyInfo.member.get(i);
                    break;
                }
            }
        }

        if (enDescMember != null && mVwProductEnDesc != null) {
            mVwProductEnDesc.setVisibility(View.VISIBLE);
            mVwProductEnDesc.setRequired(enDescMember.required);
            mVwProductEnDesc.setTitle(enDescMember.label);
            updateProductDesc(mVwProductEnDesc, ProductFieldKeys.enDescriptionKey, true, enDescMember.value);
        } else {
            if (mVwProductEnDesc != null) {
                mVwProductEnDesc.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the first short-description member, whose value is a JSON array of MultiLangValueBean.
     * If the value is empty or fails to parse, updateProductHighlights is not called, and the row
     * keeps its earlier content, tag and click listener.
     */
    public void handleHighlightMember(ProductPropertyInfo categoryPropertyInfo){
        PropertyMember highlightsMember = null;
        if (categoryPropertyInfo != null && categoryPropertyInfo.member != null && !categoryPropertyInfo.member.isEmpty()) {
            for (int i = 0; i < categoryPropertyInfo.member.size(); i++) {
                if (categoryPropertyInfo.member.get(i) != null && TextUtils.equals(categoryPropertyInfo.member.get(i).name, ProductFieldKeys.shortDescriptionKey)) {
                    highlightsMember = categoryPropertyInfo.member.get(i);
                    break;
                }
            }
        }

        if (highlightsMember != null && mVwProductHighlights != null) {
            mVwProductHighlights.setTitle(highlightsMember.label);
            mVwProductHighlights.setRequired(highlightsMember.required);
            mVwProductHighlights.setVisibility(View.VISIBLE);

            if (!TextUtils.isEmpty(highlightsMember.value)) {
                try {
                    List<MultiLangValueBean> highlightsList = JSON.parseArray(highlightsMember.value, MultiLangValueBean.class);
                    updateProductHighlights(highlightsList, highlightsMember.languageList);
                } catch (Exception e) {
                }
            }
        } else {
            if (mVwProductHighlights != null) {
                mVwProductHighlights.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens the rich editor page. Its result comes back through onActivityResult under the given
     * request code.
     */
    public void navigateToRichEditor(Bundle extras, int requestCode) {
        ServiceLocator.getInstance().getService(INavigatorService.class).navigateForResult(this, requestCode,
                NavUri.get().scheme(NavConfig.getScheme()).host(NavConfig.getHost()).path("/flutter/products/rich_editor").build().toString(), extras);
    }

    /**
     * Tags the row with its member, which hasSelected and saveInputContent read later. Input and
     * NumberPicker members get an editable value, and all others get a selection display.
     */
    public final CommonPropertyItemLayout createPropertyLayout(PropertyMember member) {
        CommonPropertyItemLayout layout = new CommonPropertyItemLayout(this);
        layout.setTag(member);
        layout.setRequired(member.required);
        layout.setTitle(member.label);
        layout.setDividerVisibility(true);

        if ("input".equals(member.uiType) || "NumberPicker".equals(member.uiType)) {
            layout.updateInputValue(member);
        } else {
            layout.updateItemValue(member);
        }
        return layout;
    }

    public void startForResult(Class<?> clazz, Serializable data, int requestCode) {
        startForResult(clazz, "data", data, requestCode);
    }

    /**
     * The extra is stored under the given key. The one-key overload above uses "data".
     */
    public void startForResult(Class<?> clazz, String dataKey, Serializable data, int requestCode) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra(dataKey, data);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Collects the form into the view model. The local title is sent only while its row is
     * visible. Highlights are sent only while their row is visible and enabled, and null
     * otherwise.
     */
    public void saveInputContent(boolean hasSelected) {
        final String title = mVwProductName.getContent();
        String nonLocalTitle = null;
        if (mVwProductNameLocal != null && mVwProductNameLocal.getVisibility() == View.VISIBLE){
            nonLocalTitle = mVwProductNameLocal.getContent();
        }

        final String description = getLayoutValue(mVwProductDesc);
        List<MultiLangValueBean> highlightsList = null;

        if (mVwProductHighlights != null && mVwProductHighlights.getVisibility() == View.VISIBLE && mVwProductHighlights.isEnabled()){
            Object highlightsObj = mVwProductHighlights.getTag(R.id.content);
            if (highlightsObj instanceof List){
                highlightsList = (List)highlightsObj;
            }
        }

        mViewModel.setMultiLangValues(highlightsList);

        // 分类属性
        final int count = mVwCategoryProps.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = mVwCategoryProps.getChildAt(i);
            if (v instanceof CommonPropertyItemLayout) {
                CommonPropertyItemLayout widget = (CommonPropertyItemLayout) v;
                // When hasSelected is true, rows without a selection are skipped. Their members
                // keep their previous value.
                if (hasSelected && !widget.hasSelected()) {
                    continue;
                }

                Object tag = v.getTag();
                if (tag instanceof PropertyMember) {
                    PropertyMember member = (PropertyMember) tag;
                    // Only input and NumberPicker rows copy their text back. The text is written
                    // into the tagged PropertyMember, which is the same object taken from the
                    // render info's member list. Selection rows get their values from result
                    // handlers instead.
                    if ("input".equals(member.uiType) || TextUtils.equals(member.uiType, "NumberPicker")) {
                        member.value = widget.getContent();
                    }
                }
            }
        }

        mAddVideoLayout.saveData();
        ArrayList<ImageBean> mainImages = mProductImageLayout.getImages();
        ArrayList<SkuData> skuDataList = mSkuVariationLayout.getSKUData();
        mViewModel.setNativeFields(title, nonLocalTitle, description, mainImages, skuDataList);
    }

    /**
     * Returns null for a missing, hidden or disabled row. Otherwise it returns the HTML in the
     * R.id.content tag, or "<br/>" when the tag holds no String, for example when a description
     * was never entered.
     */
    public final String getLayoutValue(CommonPropertyItemLayout layout) {
        String value = null;
        if (layout == null || layout.getVisibility() != View.VISIBLE || !layout.isEnabled()) {
            return value;
        }
        Object content = layout.getTag(R.id.content);
        if (content instanceof String) {
            value = (String) content;
        } else {
            value = "<br/>";
        }
        return value;
    }

    /**
     * Called back by translateTitle and hides the loading view shown when translation started. A
     * failed or empty result leaves the local title as it was. Otherwise the non-English value
     * from the list goes into the local-name row.
     */
    @Override
    public void translateResult(boolean success, List<MultiLangValueBean> languageList) {
        hideLazLoading();
        if (!success || languageList == null || languageList.isEmpty()) {
            return;
        }

        String tranlateName = ProductHelper.getNonEnglishValue(languageList);
        mVwProductNameLocal.setContent(tranlateName);
    }

}
