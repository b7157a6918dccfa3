/*
 * Drives a product publishing screen in one of three modes (new product, edit of a live product,
 * edit of a draft), chosen from launch extras in initData and initSource. initBusiness starts the
 * first request through the view model. Results come back through the observers in createObserver
 * and the update* overrides, which fill the video, SKU, delivery, warranty and qualification rows
 * and store their data in view tags. validateAndSubmit and onSalePropertyUpdated later read those
 * tags. Child screens report back through onActivityResult, and submit or draft outcomes arrive as
 * view-model events that toast or close the screen.
 */
package com.sc.lazada.addproduct;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import app.config2.AppConfigManager;

import app.toast.ToastUtils2;

import addproduct.tracking.AddProductTracker;

import result.ApiResult;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.xpopup.util.KeyboardUtils;
import com.sc.lazada.addproduct.bean.Category;
import com.sc.lazada.addproduct.bean.ImageBean;
import com.sc.lazada.addproduct.bean.MultiLangValueBean;
import com.sc.lazada.addproduct.bean.NativeData;
import com.sc.lazada.addproduct.bean.ProductPropertyInfo;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.RenderInfo;
import com.sc.lazada.addproduct.bean.SkuData;
import com.sc.lazada.addproduct.helper.ProductSource;
import com.sc.lazada.addproduct.mvvm.AbsProductViewModel;
import com.sc.lazada.addproduct.mvvm.ProductViewModel;
import com.sc.lazada.addproduct.mvvm.SimpleObserver;
import com.sc.lazada.addproduct.shipping.ShippingInformationActivity;
import com.sc.lazada.addproduct.util.DialogUtils;
import com.sc.lazada.addproduct.util.IntentHelper;
import com.sc.lazada.addproduct.util.ProductHelper;
import com.sc.lazada.addproduct.util.ScrollOffsetUtil;
import com.sc.lazada.addproduct.util.VideoNavigator;
import com.sc.lazada.addproduct.view.AddVideoLayout;
import com.sc.lazada.addproduct.view.LinkClickMovementMethod;
import com.sc.lazada.addproduct.view.SkuVariationLayout;
import com.shop.sellercenter.R;
import com.taobao.orange.OrangeConfig;

import watcher.SimpleTextWatcher;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each request-code initializer below increments the shared base, so the six codes get consecutive
 * values in declaration order. onActivityResult compares against those values. The video and
 * sale-property callbacks this class implements are registered in initView.
 */
@Route(path = "/lightpublish/presentSemi")
public class AddProductActivity extends AbsAddProductActivity<ProductViewModel>
        implements AddVideoLayout.OnVideoClickListener, SkuVariationLayout.OnSalePropertyUpdateListener {

    /**
     * 选择视频页面的reqCode
     */
    public static final int REQ_CODE_SELECT_VIDEO = ++REQ_CODE_BASE;

    /**
     * 跳转类目选择页的requestCode
     */
    public static final int REQ_CODE_SELECT_CATEGORY = ++REQ_CODE_BASE;

    /**
     * 编辑商品时， 切换商品类目
     */
    public static final int REQ_CODE_SWITCH_CATEGORY = ++REQ_CODE_BASE;

    /**
     * 跳转服务保障页面
     */
    public static final int REQ_CODE_WARRANTY_SERVICE = ++REQ_CODE_BASE;

    /**
     * 跳转物流信息页面
     */
    public static final int REQ_CODE_SHIPPING_INFO = ++REQ_CODE_BASE;

    /**
     * 跳转资质信息页面
     */
    public static final int REQ_CODE_QUALIFICATION = ++REQ_CODE_BASE;

    /**
     * 草稿id, 来自入口页面的参数
     */
    public String draftId;

    /**
     * Holds the biz-params extra. initData URL-decodes it as UTF-8, and initModel parses it as
     * JSON for the view model. If the extra is absent, the decode throws on null and the catch
     * leaves the field null, so initModel skips it.
     */
    public String extraJson;

    /**
     * 用于创建同款商品的商品id
     */
    public String presetCategory;

    /**
     * The AIGC launch map wrapped as JSON. It stays null when the map is missing or empty.
     * shouldHaveExtraJson treats null and empty alike, and that check decides both the AIGC
     * category render and whether the terms link may appear.
     */
    public JSONObject presetData;

    /**
     * Boolean.parseBoolean of the image-valid extra string, so only "true" in any letter case
     * gives true, and a missing extra gives false. It is passed with presetData to
     * renderAigcCategory.
     */
    public boolean presetFlag;

    /**
     * Terms label. updateTermsLink hides it on every render and shows it only for AIGC launches
     * whose global JSON carries smartTerms.
     */
    public TextView tvTerms;

    /**
     * 混排描述
     */
    public ViewGroup productDescContainer;

    /**
     * Must run before initSource, because the draft and clone flags below move ids between fields.
     * Example: productId "P1", isDraft true and no draftId give draftId "P1" and mProductId null,
     * so the source is EDIT_DRAFT. productId "P1" with useClone true gives presetCategory "P1" and
     * source ADD_PRODUCT. With both flags set, the draft step runs first and empties mProductId,
     * so presetCategory ends up null.
     */
    @Override
    public void initData() {
        Intent intent = getIntent();
        draftId = IntentHelper.getStringExtra(intent, IntentKeys.draftIdKey);
        extraJson = IntentHelper.getStringExtra(intent, IntentKeys.bizParamsKey);
        mProductId = IntentHelper.getStringExtra(intent, IntentKeys.productIdKey);
        try {
            presetFlag = Boolean.parseBoolean(intent.getStringExtra(IntentKeys.imageValidKey));
            // An extra that is not a Map makes this cast throw. The catch then leaves presetData
            // null, while presetFlag has already been set.
            Map aigcData = (Map) intent.getSerializableExtra(IntentKeys.aigcDataKey);
            if (aigcData != null && !aigcData.isEmpty()) {
                presetData = new JSONObject(aigcData);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            extraJson = URLDecoder.decode(extraJson, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (IntentHelper.getBooleanExtra(intent, IntentKeys.isDraftKey, false)) {
            if (TextUtils.isEmpty(draftId)) {
                draftId = mProductId;
            }
            // Clearing the product id makes initSource pick EDIT_DRAFT, since a product id would
            // otherwise win there.
            mProductId = null;
        }
        if (IntentHelper.getBooleanExtra(intent, IntentKeys.useCloneKey, false)) {
            // In clone mode the product id is kept only as the argument to startEdit in
            // initBusiness. With mProductId cleared, the screen runs as a new product.
            presetCategory = mProductId;
            mProductId = null;
        }
        mSource = initSource();
        mPropViewMap = new HashMap<>();
    }

    /**
     * Runs after the base class has created the view model. It hands over the mode chosen in
     * initData and forwards the parsed biz params only when the decoded text is non-empty.
     */
    @Override
    public void initModel() {
        super.initModel();
        mViewModel.setProductSource(mSource);
        if (!TextUtils.isEmpty(this.extraJson)) {
            JSONObject extra = JSON.parseObject(extraJson);
            mViewModel.setExtraJson(extra);
        }
    }

    @Override
    public ProductSource initSource() {
        // Priority is product id, then draft id, then a new product. initData has already cleared
        // mProductId for draft and clone launches.
        if (!TextUtils.isEmpty(mProductId)) {
            return ProductSource.EDIT_PRODUCT;
        } else if (!TextUtils.isEmpty(draftId)) {
            return ProductSource.EDIT_DRAFT;
        } else {
            return ProductSource.ADD_PRODUCT;
        }
    }

    @Override
    public String getUTPageName() {
        return "Page_lightAddProduct";
    }

    @Override
    public String getUTSpm() {
        return SpmConstants.ADD_PRODUCT;
    }

    @Override
    public ProductViewModel createViewModel() {
        return ViewModelProviders.of(this).get(ProductViewModel.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_product;
    }

    /**
     * Sets the title, the save button and the first request for each mode. In new-product mode a
     * clone id wins over AIGC preset data, which wins over a plain category render. Edit mode
     * hides the save button and loads the product. Draft mode loads the draft with the draft flag
     * set and saves through onDraftSaveClick.
     */
    @Override
    public void initBusiness() {
        super.initBusiness();

        AddProductTracker.trackSource(mSource);

        if (mSource == ProductSource.ADD_PRODUCT) {
            mTitleBar.setTitle(getString(R.string.lazada_light_publish_add_product));
            mTvSave.setVisibility(View.VISIBLE);
            mTvSave.setOnClickListener(this::onSaveClick);

            if (!TextUtils.isEmpty(presetCategory)) {
                mViewModel.startEdit(presetCategory);
            } else if (shouldHaveExtraJson()) {
                mViewModel.renderAigcCategory(presetData, presetFlag);
            } else {
                mViewModel.requestRender(null, null, "renderCategory");
            }
        } else if (mSource == ProductSource.EDIT_PRODUCT) {
            mTitleBar.setTitle(getString(R.string.add_product_edit_product));
            mTvSave.setVisibility(View.GONE);
            mViewModel.editCategory(mProductId, false);
        } else if (mSource == ProductSource.EDIT_DRAFT) {
            mTitleBar.setTitle(getString(R.string.lazada_light_publish_add_product));
            mTvSave.setVisibility(View.VISIBLE);
            mTvSave.setOnClickListener(this::onDraftSaveClick);
            mViewModel.editCategory(draftId, true);
        }
    }

    /**
     * The category row opens the category page and the bottom button runs validateAndSubmit.
     * tvTerms and productDescContainer are looked up here for use by updateTermsLink and the
     * show/hide methods.
     */
    @Override
    public void initView() {
        super.initView();
        productDescContainer = findViewById(R.id.ly_product_desc);
        mAddVideoLayout.setOnAddVideoClickListener(this);
        mVwCategory.setOnClickListener(this::onBackClicked);
        mSkuVariationLayout.setOnSalePropertyUpdateListener(this);
        mTvSubmit.setOnClickListener(this::onTranslateClicked);
        tvTerms = findViewById(R.id.tv_terms_and_conditions);
    }

    /**
     * Extends the base observer set with this screen's events. Most observers just forward their
     * payload to a method of this class. generatedCategoryEvent stores the returned product id in
     * mProductId, so later submits and shipping screens use it.
     */
    @Override
    public SimpleObserver createObserver() {
        return super.createObserver()
                .addObserver(ProductViewModel.videoResultEvent, new Observer<ImageBean>() {
                    @Override
                    public void onChanged(ImageBean bean) {
                        showVideoItem(bean);
                    }
                })
                .addObserver(ProductViewModel.submitErrorEvent, new Observer<ApiResult>() {
                    @Override
                    public void onChanged(ApiResult result) {
                        publishSubmitFail(result);
                    }
                })
                .addObserver(ProductViewModel.submitSuccessEvent, new Observer<String>() {
                    @Override
                    public void onChanged(String message) {
                        publishSubmitSuccess();
                    }
                })
                .addObserver(ProductViewModel.draftSavedEvent, new Observer<String>() {
                    @Override
                    public void onChanged(String draftId) {
                        onDraftSaved(draftId);
                    }
                })
                .addObserver(ProductViewModel.draftSubmitErrorEvent, new Observer<ApiResult>() {
                    @Override
                    public void onChanged(ApiResult result) {
                        draftSubmitFail(result);
                    }
                })
                .addObserver(ProductViewModel.categorySelectedEvent, new Observer<Category>() {
                    @Override
                    public void onChanged(Category category) {
                        submitWithCategory(category);
                    }
                }).addObserver(ProductViewModel.recommendCategoryEvent, new Observer<Pair<RenderInfo, Boolean>>() {
                    @Override
                    public void onChanged(Pair<RenderInfo, Boolean> pair) {
                        applyLimitInfo(pair.first, pair.second);
                    }
                }).addObserver(ProductViewModel.generatedCategoryEvent, new Observer<String>() {
                    @Override
                    public void onChanged(String productId) {
                        mProductId = productId;
                    }
                }).addObserver(ProductViewModel.aigcContentEvent, new Observer<NativeData>() {
                    @Override
                    public void onChanged(NativeData nativeData) {
                        updateNativeData(nativeData);
                    }
                }).addObserver(ProductViewModel.imageQueryProgressEvent, new Observer<Pair<Integer, Integer>>() {
                    // The pair's two integers go straight to the image layout's countdown tips.
                    // The layout reference may be null, hence the check.
                    @Override
                    public void onChanged(@Nullable Pair<Integer, Integer> result) {
                        if (mProductImageLayout != null) {
                            mProductImageLayout.showAigcCountDownTips(result.first, result.second);
                        }
                    }
                }).addObserver(ProductViewModel.aigcImageDoneEvent, new Observer<Boolean>() {
                    // The image layout's description is hidden whether or not generation worked.
                    // Only a false result adds the failure toast.
                    @Override
                    public void onChanged(Boolean success) {
                        if (mProductImageLayout != null) {
                            mProductImageLayout.hideDescription();
                        }
                        if (!success) {
                            ToastUtils2.showShortFailToast(AddProductActivity.this,
                                    getString(R.string.global_addproduct_aigc_image_generate_fail));
                        }
                    }
                }).addObserver(ProductViewModel.videoGrayEvent, new Observer<Boolean>() {
                    // Second half of onAddVideoClicked when no forced value is configured: the
                    // flag returned by the view model chooses how video capture opens.
                    @Override
                    public void onChanged(Boolean result) {
                        VideoNavigator.openVideoCapture(AddProductActivity.this,
                                result, REQ_CODE_SELECT_VIDEO);
                    }
                });
    }

    /**
     * True only for an AIGC launch with a non-empty preset map. It tests presetData, not
     * extraJson.
     */
    public final boolean shouldHaveExtraJson() {
        return presetData != null && !presetData.isEmpty();
    }

    public final void showVideoItem(ImageBean bean) {
        mAddVideoLayout.setVideoItem(bean);
    }

    /**
     * Used in new-product mode while the render carries no category path. The warranty row stays
     * visible if it is marked required, even though the other fields are hidden.
     */
    public final void hideProductFields() {
        mAddVideoLayout.setVisibility(View.GONE);
        mVwAttribute.setVisibility(View.GONE);
        productDescContainer.setVisibility(View.GONE);
        if (!mVwAllWarrantyService.isRequired()) {
            mVwAllWarrantyService.setVisibility(View.GONE);
        }
    }

    /**
     * Video and description always reappear. The attribute, warranty and delivery rows reappear
     * only when their tag is set, meaning their update method stored data. A row whose update
     * cleared the tag stays hidden.
     */
    public final void showProductFields() {
        mAddVideoLayout.setVisibility(View.VISIBLE);
        productDescContainer.setVisibility(View.VISIBLE);
        if (mVwAttribute.getTag() != null) {
            mVwAttribute.setVisibility(View.VISIBLE);
        }
        if (mVwAllWarrantyService.getTag() != null) {
            mVwAllWarrantyService.setVisibility(View.VISIBLE);
        }
        if (mVwAllDeliveryInfo.getTag() != null) {
            mVwAllDeliveryInfo.setVisibility(View.VISIBLE);
            mVwDelivery.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The remote config aidc_upload/force overrides the choice. An empty value means asking the
     * view model, whose answer returns through videoGrayEvent. Otherwise the text is parsed, and
     * anything but "true" means false.
     */
    @Override
    public void onAddVideoClicked() {
        String force = OrangeConfig.getInstance().getConfig("aidc_upload", "force", "");
        if (TextUtils.isEmpty(force)) {
            mViewModel.loadVideoGray();
        } else {
            VideoNavigator.openVideoCapture(AddProductActivity.this,
                    Boolean.parseBoolean(force),
                    REQ_CODE_SELECT_VIDEO);
        }
    }

    /**
     * Never calls super, so back closes the screen only through a dialog. An open image preview is
     * closed first and consumes the press. Next, shouldShowExitDialog itself shows the
     * save-or-exit dialog for a named, categorized new product and returns true. Only otherwise
     * does the plain quit dialog appear.
     */
    @Override
    public void onBackPressed() {
        if (!dismissImagePreview() && !shouldShowExitDialog()) {
            showExitDialog();
        }
    }

    /**
     * commitNow removes the fragment synchronously, so the returned true already reflects a closed
     * preview when onBackPressed checks it.
     */
    public final boolean dismissImagePreview() {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag("tag_image_preview");
        if (fragment != null &&
                fragment.isAdded()) {
            fm.beginTransaction().remove(fragment).commitNow();
            return true;
        }
        return false;
    }

    public final void showExitDialog() {
        DialogUtils.showDialogWithButtons(
                this,
                R.string.lazada_light_publish_quit_tips,
                R.string.lazada_common_btn_cancel,
                R.string.lazada_addproduct_back_confirm,
                this::onExitDialogResult);
    }

    /**
     * Only the negative button finishes the screen. The other choice just closes the dialog and
     * stays.
     */
    private void onExitDialogResult(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            finish();
        }
    }

    /**
     * Besides answering, this shows the dialog itself, so the caller must not show another when it
     * returns true. It applies only to new products whose name and category are both filled. Edits
     * and drafts fall through to the plain quit dialog.
     */
    public final boolean shouldShowExitDialog() {
        if (mSource == ProductSource.ADD_PRODUCT &&
                mVwProductName.hasSelected() &&
                mVwCategory.hasSelected()) {
            DialogUtils.showDialogWithButtons(
                    this,
                    R.string.global_products_exit_tips,
                    R.string.global_products_save,
                    R.string.global_products_exit,
                    this::onExitConfirm);
            return true;
        }
        return false;
    }

    /**
     * The screen finishes for either button. The positive one first starts a draft save whose
     * result can arrive after finish, which is why onDraftSaved switches to the application
     * context for its toast.
     */
    private void onExitConfirm(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            save();
        }
        finish();
    }

    /**
     * Draft mode and new-product mode keep separate click handlers, but both run the same light
     * validation.
     */
    private void onDraftSaveClick(View view) {
        validateAndSave();
    }

    private void onSaveClick(View view) {
        validateAndSave();
    }

    /**
     * Draft saving needs only a name and a category, far less than validateAndSubmit. When both
     * are missing, both show errors, but the scroll goes to the name row: it is recorded first,
     * and the category only fills an empty slot.
     */
    public final void validateAndSave() {
        View undoneView = null;
        if (!mVwProductName.hasSelected()) {
            mVwProductName.showErrorMessage();
            undoneView = mVwProductName;
        }

        if (!mVwCategory.hasSelected()) {
            mVwCategory.showErrorMessage();
            if (undoneView == null) {
                undoneView = mVwCategory;
            }
        }

        if (undoneView != null) {
            mScrollView.smoothScrollTo(0, ScrollOffsetUtil.getTopInScrollView(undoneView));
            ToastUtils2.showShortResToast(this, R.string.lazada_addproduct_fill_all_fields);
        } else {
            save();
        }
    }

    /**
     * Sends the package members, the category sale properties, the current SKU data and, when
     * known, the category id as text. isEdit is true only for live-product edits, not drafts. The
     * result returns under REQ_CODE_SHIPPING_INFO, where the SKU layout and view model take it.
     */
    private void openShippingInfo(final ArrayList data,
                                  final ArrayList skuProp,
                                  final Category resultCategory,
                                  View view) {
        Intent intent = new Intent(AddProductActivity.this, ShippingInformationActivity.class);
        intent.putExtra("isEdit", mSource == ProductSource.EDIT_PRODUCT);
        intent.putExtra("data", data);
        intent.putExtra("productId", mProductId);
        intent.putExtra("skuProp", skuProp);
        intent.putExtra("skuData", mSkuVariationLayout.getSKUData());

        if (resultCategory != null) {
            intent.putExtra("categoryId", String.valueOf(resultCategory.id));
        }
        startActivityForResult(intent, REQ_CODE_SHIPPING_INFO);
    }

    /**
     * The result returns under REQ_CODE_WARRANTY_SERVICE and goes to the view model's
     * onWarrantyResult.
     */
    private void openWarrantyService(final ArrayList data, View view) {
        Intent intent = new Intent(AddProductActivity.this, AllWarrantyServiceActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("isEdit", mSource == ProductSource.EDIT_PRODUCT);
        startActivityForResult(intent, REQ_CODE_WARRANTY_SERVICE);
    }

    /**
     * 跳转商品类目页面
     */
    public void gotoCategoryPage() {
        Intent intent = new Intent(this, ProductCategoryActivity.class);
        intent.putExtra("category_input", mVwProductName.getContent());
        intent.putExtra("isEdit", mSource == ProductSource.EDIT_PRODUCT);
        // Edit and draft modes use REQ_CODE_SWITCH_CATEGORY, whose result goes to
        // handleCategoryResult and the view model's onCategorySelected. New products use
        // REQ_CODE_SELECT_CATEGORY, whose result goes to handleCategorySwitch as a fresh
        // switchCategory render.
        int requestCode = mSource == ProductSource.EDIT_PRODUCT ||
                mSource == ProductSource.EDIT_DRAFT ?
                REQ_CODE_SWITCH_CATEGORY :
                REQ_CODE_SELECT_CATEGORY;
        startActivityForResult(intent, requestCode);
    }

    private void onTranslateClicked(View view) {
        validateAndSubmit();
    }

    /**
     * Shorthand used by renderFail with null. That call falls through applyLimitInfo to
     * updateListingStatus(false, null), leaving submit enabled and the status hidden.
     */
    public final void application(RenderInfo renderInfo) {
        applyLimitInfo(renderInfo, true);
    }

    /**
     * A listinLimitExceeded key in the render's global JSON decides alone and returns. An absent
     * key, an empty global or a parse error falls through. Example:
     * {"listinLimitExceeded":true,"warningMessage":"..."} disables submit and shows the message.
     * Without the key, isRecommend false shows the wrong-category tip and true clears the status.
     */
    public final void applyLimitInfo(RenderInfo renderInfo, boolean isRecommend) {
        if (renderInfo != null) {
            String globalJSON = renderInfo.getGlobal();
            if (!TextUtils.isEmpty(globalJSON)) {
                try {
                    JSONObject global = JSON.parseObject(globalJSON);
                    if (global.containsKey("listinLimitExceeded")) {
                        updateListingStatus(global.getBooleanValue("listinLimitExceeded"),
                                global.getString("warningMessage"));
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        if (!isRecommend) {
            showCategoryWrong();
        } else {
            updateListingStatus(false, null);
        }
    }

    /**
     * Submit is enabled exactly when the limit is not exceeded. The warning is HTML rendered with
     * a link-aware movement method so its links can be tapped. An empty warning shows "--".
     */
    public final void updateListingStatus(boolean exceed, String warningMessage) {
        if (mTvSubmit != null) {
            mTvSubmit.setEnabled(!exceed);
        }

        if (mTvStatus != null) {
            if (exceed) {
                mTvStatus.setVisibility(View.VISIBLE);
                mTvStatus.setText(TextUtils.isEmpty(warningMessage) ?
                        "--" : Html.fromHtml(warningMessage));
                mTvStatus.setMovementMethod(LinkClickMovementMethod.getInstance());
            } else {
                mTvStatus.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 商品类目识别失败
     */
    public final void showCategoryWrong() {
        // The tip only warns: submit is re-enabled, so publishing under an unrecognized category
        // is still possible.
        if (mTvSubmit != null) {
            mTvSubmit.setEnabled(true);
        }

        String infoStr = getString(R.string.lazada_product_categorywrong_tips);
        mTvStatus.setVisibility(View.VISIBLE);
        mTvStatus.setText(infoStr);
    }

    public final void toggleProductFields(boolean validate) {
        if (validate) {
            showProductFields();
        } else {
            hideProductFields();
        }
    }

    /**
     * A render without native data is dropped before super, so no field is touched. New products
     * show their fields only once the render carries a category path, while edits and drafts
     * always show them. With no category path isRecommend counts as true, so the wrong-category
     * tip never appears before a category exists.
     */
    @Override
    public void updateRenderInfo(@AbsProductViewModel.OptType String opt, RenderInfo renderInfo) {
        if (renderInfo == null || renderInfo.getNativeData() == null) {
            return;
        }
        super.updateRenderInfo(opt, renderInfo);
        Category resultCategory = renderInfo.getNativeData().getCategoryPath();
        if (mSource == ProductSource.ADD_PRODUCT) {
            toggleProductFields(resultCategory != null);
        } else if (mSource == ProductSource.EDIT_DRAFT ||
                mSource == ProductSource.EDIT_PRODUCT) {
            toggleProductFields(true);
        }
        applyLimitInfo(renderInfo, resultCategory == null || resultCategory.isRecommend);
        updateTermsLink(renderInfo);
    }

    /**
     * Hides the label first so a render without terms removes an older link. It is shown only for
     * AIGC launches, with the smartTerms HTML made clickable. A parse error leaves it hidden.
     */
    public final void updateTermsLink(RenderInfo renderInfo) {
        tvTerms.setVisibility(View.GONE);
        if (renderInfo != null) {
            if (!shouldHaveExtraJson()) {
                return;
            }
            String globalJSON = renderInfo.getGlobal();
            if (!TextUtils.isEmpty(globalJSON)) {
                try {
                    JSONObject global = JSON.parseObject(globalJSON);
                    if (global.containsKey("smartTerms")) {
                        String termsString = global.getString("smartTerms");
                        if (!TextUtils.isEmpty(termsString)) {
                            tvTerms.setVisibility(View.VISIBLE);
                            tvTerms.setMovementMethod(LinkClickMovementMethod.getInstance());
                            tvTerms.setText(Html.fromHtml(termsString));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void updatePackagePropertyLayout(Category resultCategory, ProductPropertyInfo pkgPropertyInfo, ArrayList<PropertyMember> categoryProps) {
        // When there are no package members, the delivery row is hidden and its tag cleared.
        if (pkgPropertyInfo != null && pkgPropertyInfo.member != null &&
                !pkgPropertyInfo.member.isEmpty()) {
            mVwDelivery.setVisibility(View.VISIBLE);
            // required ends true if any package member is required. The list and the click handler
            // capture categoryProps and the category for openShippingInfo.
            boolean required = false;
            ArrayList<PropertyMember> dataInput = new ArrayList<>();
            for (PropertyMember p : pkgPropertyInfo.member) {
                required |= p.required;
                dataInput.add(p);
            }

            if (!dataInput.isEmpty()) {
                mVwAllDeliveryInfo.setRequired(required);
                // The list tag marks the delivery row as active. showProductFields,
                // validateAndSubmit and onSalePropertyUpdated all read it.
                mVwAllDeliveryInfo.setTag(dataInput);
                mVwAllDeliveryInfo.setOnClickListener(view -> openShippingInfo(dataInput, categoryProps, resultCategory, view));
                mVwAllDeliveryInfo.setContent(isDeliveryInfoComplete(dataInput, mSkuVariationLayout.getSKUData()) ?
                        getString(R.string.lazada_product_completed) : null);
                mVwAllDeliveryInfo.setVisibility(View.VISIBLE);
            } else {
                mVwAllDeliveryInfo.setVisibility(View.GONE);
                mVwAllDeliveryInfo.setTag(null);
            }
        } else {
            mVwDelivery.setVisibility(View.GONE);
            mVwAllDeliveryInfo.setVisibility(View.GONE);
            mVwAllDeliveryInfo.setTag(null);
        }
    }

    /**
     * Picks out the weight, size and per-SKU package members with a substring test: a member
     * matches when its name is contained in the literal, so a name equal to "logisticsWeight"
     * matches. A later member of the same kind replaces an earlier one. Kinds with no match are
     * passed to ProductHelper as null.
     */
    public final boolean isDeliveryInfoComplete(List<PropertyMember> members,
                                                List<SkuData> skuData) {
        PropertyMember packageBySku = null;
        PropertyMember weight = null;
        PropertyMember size = null;
        for (PropertyMember member : members) {
            if ("logisticsWeight".contains(member.name)) {
                weight = member;
            } else if ("logisticsSize".contains(member.name)) {
                size = member;
            } else if ("packageBySku".contains(member.name)) {
                packageBySku = member;
            }
        }
        return ProductHelper.isShippingInfoComplete(packageBySku, weight, size, skuData);
    }

    /**
     * Refreshes one row's summary, keyed by the pair's first value. The warranty row shows the
     * view model's visible count, and zero clears the text. The delivery and qualification rows
     * show the completed label only when filled. Qualification reads only the first member,
     * matching updateQualificationLayout.
     */
    @Override
    public void updateSelectedTipsContent(Pair<String, List<PropertyMember>> pair) {
        super.updateSelectedTipsContent(pair);
        String propView = pair.first;
        List<PropertyMember> members = pair.second;
        int count = mViewModel.countVisibleMembers(members);
        if ("otherProperty".equals(propView)) {
            mVwAllWarrantyService.setContent(count > 0 ?
                    getString(R.string.lazada_addproduct_has_been_selected, count) : null);
        } else if ("packageProperty".equals(propView)) {
            mVwAllDeliveryInfo.setContent(isDeliveryInfoComplete(members, mSkuVariationLayout.getSKUData()) ?
                    getString(R.string.lazada_product_completed) : null);
        } else if ("qualification".equals(propView)) {
            mVwQualification.setContent(ProductHelper.areAllRowsFilled(pair.second.get(0)) ?
                    getString(R.string.lazada_product_completed) : null);
        }
    }

    private void onBackClicked(View view) {
        gotoCategoryPage();
    }

    /**
     * 商品属性更新完毕之后需要的业务处理
     */
    @Override
    public void updateSubmitSuccess() {
        markBizSuccess();
        super.updateSubmitSuccess();
    }

    /**
     * Writes bizSuccess into this activity's own launch intent rather than into a result. Both
     * success paths, updateSubmitSuccess and publishSubmitSuccess, call it before delegating or
     * finishing.
     */
    public final void markBizSuccess() {
        Intent intent = getIntent();
        if (intent != null) {
            intent.putExtra("bizSuccess", true);
        }
    }

    /**
     * Base failure handling runs first, then the field-level messages from the response data are
     * placed on their rows.
     */
    @Override
    public void updateSubmitFail(@NonNull ApiResult apiResult) {
        super.updateSubmitFail(apiResult);
        showSubmitErrors(apiResult);
    }

    /**
     * Saves the current inputs, collects the sale properties and asks the view model to move the
     * item to the chosen category. Drafts are addressed by draftId and live products by
     * mProductId.
     */
    public final void submitWithCategory(Category resultCategory) {
        saveInputContent(true);
        JSONArray skuProps = mSkuVariationLayout.getSubmitSaleProp();
        String id = mSource == ProductSource.EDIT_DRAFT ?
                draftId :
                mProductId;
        mViewModel.switchCategory(id, skuProps, resultCategory);
    }

    /**
     * Loading is shown before the check and hidden again when the result has no category or has id
     * 0. Otherwise it is left showing for the render request. isSuggestCategory defaults to true,
     * so a result without it is treated as recommended.
     */
    public final void handleCategorySwitch(Intent intent) {
        if (intent == null) {
            return;
        }
        showLazLoading();
        Category resultCategory = (Category) intent.getSerializableExtra("resultCategory");
        if (resultCategory == null ||
                resultCategory.id == 0) {
            hideLazLoading();
            return;
        }
        resultCategory.isRecommend = intent.getBooleanExtra("isSuggestCategory", true);
        mViewModel.requestRender(resultCategory, mVwProductName.getContent(), "switchCategory");
    }

    /**
     * Unlike handleCategorySwitch, a missing category is still passed on as null to
     * onCategorySelected, with loading left showing.
     */
    public final void handleCategoryResult(Intent intent) {
        if (intent == null) {
            return;
        }
        showLazLoading();
        Category resultCategory = (Category) intent.getSerializableExtra("resultCategory");
        if (resultCategory != null) {
            resultCategory.isRecommend = intent.getBooleanExtra("isSuggestCategory", true);
        }
        mViewModel.onCategorySelected(resultCategory);
    }

    /**
     * Maps the response data keys title, description, categoryPath, logisticsWeight and
     * logisticsSize to their rows. Both logistics keys target the delivery row, so when both are
     * present the size message replaces the weight one.
     */
    public final void showSubmitErrors(ApiResult apiResult) {
        if (apiResult != null &&
                apiResult.data != null) {
            JSONObject dataJson = apiResult.data;
            String errorField = dataJson.getString("title");
            if (errorField != null) {
                mVwProductName.setErrorMessage(errorField);
            }
            errorField = dataJson.getString("description");
            if (errorField != null) {
                mVwProductDesc.setErrorMessage(errorField);
            }
            errorField = dataJson.getString("categoryPath");
            if (errorField != null) {
                mVwCategory.setErrorMessage(errorField);
            }
            errorField = dataJson.getString("logisticsWeight");
            if (errorField != null) {
                mVwAllDeliveryInfo.setErrorMessage(errorField);
            }
            errorField = dataJson.getString("logisticsSize");
            if (errorField != null) {
                mVwAllDeliveryInfo.setErrorMessage(errorField);
            }
        }
    }

    /**
     * Publishing passes true to saveInputContent, while draft saving passes false. Both send the
     * SKU layout's sale properties. The outcome returns through submitSuccessEvent or
     * submitErrorEvent.
     */
    public void submit() {
        saveInputContent(true);
        mViewModel.submitByProductSource(mProductId, mSkuVariationLayout.getSubmitSaleProp());
    }

    /**
     * For a new product draftId starts null. onDraftSaved stores the id that comes back, so the
     * next save passes it.
     */
    public void save() {
        saveInputContent(false);
        mViewModel.submitDraft(draftId, mSkuVariationLayout.getSubmitSaleProp());
    }

    /**
     * Uses the application context when the screen is already finishing, as on the save-on-exit
     * path, so the toast is not tied to a closing activity.
     */
    public final void onDraftSaved(@Nullable String draftId) {
        hideLazLoading();
        ToastUtils2.showShortPostToastText(isFinishing() ?
                        getApplicationContext() :
                        this,
                getString(R.string.global_products_save_successfully));
        this.draftId = draftId;
    }

    /**
     * Handles a failed draft save the same way publishSubmitFail handles a failed publish: loading
     * hidden, field errors placed, general message shown.
     */
    public void draftSubmitFail(@NonNull ApiResult apiResult) {
        hideLazLoading();
        showSubmitErrors(apiResult);
        showErrorMessage(apiResult);
    }

    /**
     * Marks success on the intent, hides loading and closes the screen.
     */
    public void publishSubmitSuccess() {
        markBizSuccess();
        super.hideLazLoading();
        finish();
    }

    public void publishSubmitFail(@NonNull ApiResult apiResult) {
        hideLazLoading();
        showSubmitErrors(apiResult);
        showErrorMessage(apiResult);
    }

    /**
     * Checks the rows in screen order and remembers only the first incomplete one, then scrolls to
     * it and toasts. submit runs only when nothing is missing. Rows whose update method left no
     * tag are skipped. The main photo is required unless SKU images exist; under the app config
     * flag checked here, it is required regardless.
     */
    public final void validateAndSubmit() {
        View undoneView = null;

        if (AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()) {
            if (!mProductImageLayout.hasSelected()) {
                mProductImageLayout.showErrorMessage(getString(R.string.lazada_addproduct_main_photo_not_upload));
                undoneView = mProductImageLayout;
            }
        }

        // This check records the image layout unconditionally, the same view the flag check above
        // may have recorded, so the image layout stays first in scroll priority.
        if (!mSkuVariationLayout.hasSKUImage() && !mProductImageLayout.hasSelected()) {
            mProductImageLayout.showErrorMessage(getString(R.string.lazada_addproduct_main_photo_not_upload));
            undoneView = mProductImageLayout;
        }

        if (!mVwProductName.hasSelected()) {
            mVwProductName.showErrorMessage();
            if (undoneView == null) {
                undoneView = mVwProductName;
            }
        }

        if (!mAddVideoLayout.hasSelected()) {
            mAddVideoLayout.showErrorMessage();
            if (undoneView == null) {
                undoneView = mAddVideoLayout;
            }
        }

        if (!mVwCategory.hasSelected()) {
            mVwCategory.showErrorMessage();
            if (undoneView == null) {
                undoneView = mVwCategory;
            }
        }

        if (!mCategoryPropertyCascadeLayout.hasSelected()) {
            mCategoryPropertyCascadeLayout.showErrorMessage();
            if (undoneView == null) {
                undoneView = mCategoryPropertyCascadeLayout;
            }
        }

        // This row and the SKU layout get no showErrorMessage call here; only the scroll target is
        // recorded.
        if (!hasSelected(mVwCategoryProps)) {
            if (undoneView == null) {
                undoneView = mVwCategoryProps;
            }
        }

        // The qualification tag is a single PropertyMember set by updateQualificationLayout. Only
        // its required rows must be filled.
        Object tag = mVwQualification.getTag();
        if (tag instanceof PropertyMember) {
            if (!ProductHelper.areAllRowsRequiredFilled((PropertyMember) tag)) {
                mVwQualification.showErrorMessage();
                if (undoneView == null) {
                    undoneView = mVwQualification;
                }
            }
        }

        if (!mSkuVariationLayout.hasSelected()) {
            if (undoneView == null) {
                undoneView = mSkuVariationLayout.getUndoneView();
            }
        }

        // The delivery tag is the member list from updatePackagePropertyLayout. Completeness also
        // depends on the current SKU data.
        tag = mVwAllDeliveryInfo.getTag();
        if (tag instanceof List) {
            if (!isDeliveryInfoComplete((List<PropertyMember>) tag,
                    mSkuVariationLayout.getSKUData())) {
                mVwAllDeliveryInfo.showErrorMessage();
                if (undoneView == null) {
                    undoneView = mVwAllDeliveryInfo;
                }
            }
        }

        tag = mVwAllWarrantyService.getTag();
        if (tag instanceof List) {
            if (!ProductHelper.areRequiredFieldsFilled((List<PropertyMember>) tag)) {
                mVwAllWarrantyService.showErrorMessage();
                if (undoneView == null) {
                    undoneView = mVwAllWarrantyService;
                }
            }
        }

        // These views may be null. When present, they count as incomplete through the base
        // hasSelected helper without an error call here.
        if (mVwProductEnDesc != null) {
            if (!hasSelected(mVwProductEnDesc)) {
                if (undoneView == null) {
                    undoneView = mVwProductEnDesc;
                }
            }
        }
        if (mVwProductHighlights != null) {
            if (!hasSelected(mVwProductHighlights)) {
                if (undoneView == null) {
                    undoneView = mVwProductHighlights;
                }
            }
        }

        // Under the same app config flag, the description, mVwProductEnDesc and
        // mVwProductHighlights also show their own errors and must be filled.
        if (AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()) {
            if (mVwProductDesc != null) {
                if (!mVwProductDesc.hasSelected()) {
                    mVwProductDesc.showErrorMessage();
                    if (undoneView == null) {
                        undoneView = mVwProductDesc;
                    }
                }
            }
            if (mVwProductEnDesc != null) {
                if (!mVwProductEnDesc.hasSelected()) {
                    mVwProductEnDesc.showErrorMessage();
                    if (undoneView == null) {
                        undoneView = mVwProductEnDesc;
                    }
                }
            }
            if (mVwProductHighlights != null) {
                if (!mVwProductHighlights.hasSelected()) {
                    mVwProductHighlights.showErrorMessage();
                    if (undoneView == null) {
                        undoneView = mVwProductHighlights;
                    }
                }
            }
        }

        if (undoneView != null) {
            mScrollView.smoothScrollTo(0, ScrollOffsetUtil.getTopInScrollView(undoneView));
            ToastUtils2.showShortResToast(this, R.string.lazada_addproduct_fill_all_fields);
        } else {
            submit();
        }
    }

    /**
     * Delivery completeness depends on the SKU data, so every sale-property change recomputes the
     * completed label. Nothing happens when the delivery row holds no member list.
     */
    @Override
    public void onSalePropertyUpdated() {
        Object tag = mVwAllDeliveryInfo.getTag();
        if (tag instanceof List) {
            mVwAllDeliveryInfo.setContent(isDeliveryInfoComplete((List<PropertyMember>) tag,
                    mSkuVariationLayout.getSKUData()) ?
                    getString(R.string.lazada_product_completed) : null);
        }
    }

    @Override
    public void renderFail(Pair<Boolean, Throwable> result) {
        // 渲染失败的情况下，默认可以发品
        application(null);
        // The listing status is reset through application(null) before the base class handles the
        // failure.
        super.renderFail(result);
    }

    /**
     * The SKU row is shown only when there is a category and SKU members. Otherwise it is left as
     * it was. Prefill is turned off only for the switchCategory operation.
     */
    @Override
    public void updateSkuVariationLayout(final Category resultCategory,
                                         @AbsProductViewModel.OptType final String opt,
                                         final ProductPropertyInfo skuPropertyInfo,
                                         final List<SkuData> skuData,
                                         boolean isFountainPen) {
        if (resultCategory != null &&
                skuPropertyInfo != null &&
                skuPropertyInfo.member != null) {
            mSkuVariationLayout.setVisibility(View.VISIBLE);
            boolean shouldPrefill = !TextUtils.equals(opt, "switchCategory");
            mSkuVariationLayout.initData(resultCategory.id, skuPropertyInfo, skuData, mSource, isFountainPen, shouldPrefill);
        }
    }

    /**
     * The watcher is detached while super fills the title, so text set from a render does not send
     * a category suggestion. It is reattached for typing.
     */
    @Override
    public void updateProductTitle(List<MultiLangValueBean> titles) {
        mVwProductName.removeTextChangedListener(this.productNameWatcher);
        super.updateProductTitle(titles);
        mVwProductName.addTextChangedListener(this.productNameWatcher);
    }

    /**
     * Every edit of the name asks the view model for a category suggestion using the full current
     * text. As a field initializer it exists before any callback uses it.
     */
    public final TextWatcher productNameWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            mViewModel.suggestCategory(s.toString());
        }
    };

    /**
     * Only the first member is shown, edited and validated. Its tag is that single member, which
     * validateAndSubmit checks by type. The click listener sends the member from this render with
     * the edit flag.
     */
    @Override
    public void updateQualificationLayout(@Nullable ProductPropertyInfo qualificationInfo) {
        if (qualificationInfo != null &&
                qualificationInfo.member != null &&
                !qualificationInfo.member.isEmpty()) {
            mVwQualification.setVisibility(View.VISIBLE);
            mVwQualification.setTag(qualificationInfo.member.get(0));
            mVwQualification.setContent(ProductHelper.areAllRowsFilled(qualificationInfo.member.get(0)) ?
                    getString(R.string.lazada_product_completed) : null);
            mVwQualification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddProductActivity.this, QualificationActivity.class);
                    intent.putExtra("data", qualificationInfo.member.get(0));
                    intent.putExtra("isEdit", mSource == ProductSource.EDIT_PRODUCT);
                    startActivityForResult(intent, REQ_CODE_QUALIFICATION);
                }
            });
        } else {
            mVwQualification.setVisibility(View.GONE);
            mVwQualification.setTag(null);
        }
    }


    /**
     * Null and invisible members are dropped. The row is required if any kept member is, and it
     * hides with a cleared tag when none are kept. The summary shows the view model's visible
     * count, and zero clears it.
     */
    @Override
    public void updateWarrantyPropertyLayout(ProductPropertyInfo warrantyPropertyInfo) {
        if (warrantyPropertyInfo != null &&
                warrantyPropertyInfo.member != null) {
            boolean required = false;
            ArrayList<PropertyMember> dataInput = new ArrayList<>();
            for (PropertyMember p : warrantyPropertyInfo.member) {
                if (p != null &&
                        p.visible) {
                    required |= p.required;
                    dataInput.add(p);
                }
            }

            if (!dataInput.isEmpty()) {
                mVwAllWarrantyService.setRequired(required);
                mVwAllWarrantyService.setTag(dataInput);
                mVwAllWarrantyService.setOnClickListener(view -> openWarrantyService(dataInput, view));
                int count = mViewModel.countVisibleMembers(dataInput);
                mVwAllWarrantyService.setContent(count > 0 ?
                        getString(R.string.lazada_addproduct_has_been_selected, count) : null);
                mVwAllWarrantyService.setVisibility(View.VISIBLE);
            } else {
                mVwAllWarrantyService.setVisibility(View.GONE);
                mVwAllWarrantyService.setTag(null);
            }
        } else {
            mVwAllWarrantyService.setVisibility(View.GONE);
            mVwAllWarrantyService.setTag(null);
        }
    }

    @Override
    public void updateVideoLayout(PropertyMember videoProp) {
        mAddVideoLayout.initData(videoProp);
    }

    /**
     * Only RESULT_OK results are handled, so cancellations leave the form unchanged. Shipping
     * results update the SKU layout's shipping data before the view model processes the
     * properties.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQ_CODE_SELECT_CATEGORY) {
                handleCategorySwitch(data);
            } else if (requestCode == REQ_CODE_SELECT_VIDEO) {
                mViewModel.setVideoFromIntent(data);
            } else if (requestCode == REQ_CODE_WARRANTY_SERVICE) {
                mViewModel.onWarrantyResult(data);
            } else if (requestCode == REQ_CODE_SHIPPING_INFO) {
                List<SkuData> skuData = (List<SkuData>) data.getSerializableExtra("skuData");
                mSkuVariationLayout.updateShippingInfo(skuData);
                mViewModel.onPropertiesResult(data);
            } else if (requestCode == REQ_CODE_QUALIFICATION) {
                PropertyMember qualificationResult = (PropertyMember) data.getSerializableExtra("data");
                mViewModel.setQualificationProperty(qualificationResult);
            } else if (requestCode == REQ_CODE_SWITCH_CATEGORY) {
                handleCategoryResult(data);
            }
        }
    }

    /**
     * On finger lift, a tap outside the focused EditText clears its focus. The keyboard is then
     * hidden unless the tap lands on another EditText, which sets isShouldHideInput. The event
     * always reaches super, so normal dispatch continues.
     */
    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_UP) {
            View v = this.getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                if (!outRect.contains(x, y)) {
                    //点击EditText的事件忽略
                    v.clearFocus();
                    boolean isShouldHideInput = false;
                    ArrayList<View> touchables = v.getRootView().getTouchables();
                    for (View view : touchables) {
                        if (view instanceof EditText) {
                            Rect rect = new Rect();
                            view.getGlobalVisibleRect(rect);
                            if (rect.contains(x, y)) {
                                //点击了另一个EditText的事件忽略
                                isShouldHideInput = true;
                                break;
                            }
                        }
                    }
                    if (!isShouldHideInput) {
                        KeyboardUtils.d(v);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Plays the tapped video. Adding a video goes through onAddVideoClicked instead.
     */
    @Override
    public void onVideoClicked(ImageBean data) {
        VideoNavigator.openVideoPlay(this, data);
    }
}
