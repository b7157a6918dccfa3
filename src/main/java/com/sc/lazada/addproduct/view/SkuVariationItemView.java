/*
 * A list row that edits one SKU variant: it shows the variant's image and joined option name,
 * takes stock and price input, and can add a special-price entry and a per-SKU package size block.
 * bindData stores the category, source, package members and SkuData, then refreshes each part in
 * turn. Typed values stay in the EditTexts until saveInputData copies them into the shared
 * SkuData; getSkuData and the special-price click both do this. isSavable and showErrorMessage
 * apply the same non-negative-number check to both fields. updateSKUSize writes package values
 * into the SkuData and then shows or hides the size block.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import packaging.PackageMemberSet;

import app.locale2.CountryLocale;

import com.sc.lazada.addproduct.NumberInputFilters;
import com.sc.lazada.addproduct.SpecialPriceDialog;
import com.sc.lazada.addproduct.UIValueHelper;
import com.sc.lazada.addproduct.bean.PackageEntity;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.bean.SkuData;
import com.sc.lazada.addproduct.bean.SpecialPrice;
import com.sc.lazada.addproduct.helper.ProductSource;
import com.sc.lazada.addproduct.util.ProductHelper;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import watcher.SimpleTextWatcher;

import product.input.TextFormatUtils;

import java.util.List;

public class SkuVariationItemView extends LinearLayout {
    private ProductSource mSource;

    private EditText mEtStock;
    private EditText mEtPrice;
    private TextView mTvTitleStock;
    private TextView mTvTitlePrice;
    private ErrorLinearLayout mVwStock;
    private ErrorLinearLayout mVwPrice;
    private TextView mTvLabel;
    private TUrlImageView mIvImage;
    private View mInputLayout;

    /**
     * Package members come from bindData; updateSizeLayout does nothing unless the size and weight
     * members are both set.
     */
    private PropertyMember mBySKUMember;
    private PropertyMember mWeightMember;
    private PropertyMember mSizeMember;


    /**
     * This is the caller's object, held by reference: saveInputData writes into it and the
     * special-price dialog is given the same instance.
     */
    private SkuData mSkuData;
    private long mCategoryId;

    public SkuVariationItemView(Context context) {
        super(context);
        initView();
    }

    public SkuVariationItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SkuVariationItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * A null set leaves the members from any earlier bind in place rather than clearing them.
     */
    private void initPackageMember(PackageMemberSet packageMemberSet) {
        if (packageMemberSet != null) {
            mBySKUMember = packageMemberSet.bySku;
            mWeightMember = packageMemberSet.weight;
            mSizeMember = packageMemberSet.size;
        }
    }

    /**
     * Builds two lines: the currency code, a space and the value, then either "start~end" from the
     * formatted dates or the long-term string when longTerm is non-empty. A null special price
     * shows the "set" prompt in the placeholder colour instead.
     */
    private void initSpecialPriceInfo(SpecialPrice specialPrice, TextView infoView) {
        if (specialPrice != null) {
            StringBuilder builder = new StringBuilder();
            builder.append(CountryLocale.getCurrencyCode()).append(" ").append(specialPrice.value).append("\n");
            if (TextUtils.isEmpty(specialPrice.longTerm)) {
                builder.append(new SpecialPriceDialog.DateHolder(specialPrice.start).formatDate());
                builder.append("~");
                builder.append(new SpecialPriceDialog.DateHolder(specialPrice.end).formatDate());
            } else {
                builder.append(getContext().getString(R.string.global_products_longterm));
            }

            infoView.setText(builder.toString());
            infoView.setTextColor(0xff333333);
        } else {
            infoView.setText(getResources().getString(R.string.lazada_addproduct_set));
            infoView.setTextColor(0xffcbced5);
        }
    }

    private boolean isPriceSavable() {
        String strPrice = mEtPrice.getText().toString().trim();
        return isValidateNumber(strPrice);
    }

    private boolean isStockSavable() {
        String strStock = mEtStock.getText().toString().trim();
        return isValidateNumber(strStock);
    }

    /**
     * Accepts anything Double.parseDouble parses to a value of 0 or more, so "0" and "12.5" pass
     * while "", "-1" and "abc" fail. "NaN" parses but fails the comparison; parse errors are
     * caught and fall through to false.
     */
    private boolean isValidateNumber(String number) {
        if (TextUtils.isEmpty(number)) {
            return false;
        } else {
            try {
                double ret = Double.parseDouble(number);
                return ret >= 0;
            } catch (Exception ex) {
                // not a number
            }
        }

        return false;
    }

    /**
     * There is no null check on mSkuData, so this needs a bind with non-null SkuData first.
     */
    private void saveInputData() {
        String stock = mEtStock.getText().toString().trim();
        String price = mEtPrice.getText().toString().trim();

        // free sample categories always save a price of 0
        String freePrice = ProductHelper.isFreeSampleCategory(mCategoryId) ? String.valueOf(0) : price;
        mSkuData.quantity = stock;
        mSkuData.price = freePrice;
    }

    /**
     * Image priority is the SKU's own first image, then an option's local image path, then that
     * option's first remote image, otherwise the image is hidden. A null SkuData leaves the image
     * untouched.
     */
    private void updateImageView() {
        if (mSkuData == null) {
            return;
        }

        if (mSkuData.images != null && !mSkuData.images.isEmpty()) {
            showPropertyImage(mSkuData.images.get(0));
        } else {
            PropertyOptions option = ProductHelper.findOptionWithImage(mSkuData.props);
            if (option != null) {
                if (!TextUtils.isEmpty(option.imageLocalPath)) {
                    showPropertyImage(option.imageLocalPath);
                } else if (option.images != null && !option.images.isEmpty()) {
                    showPropertyImage(option.images.get(0));
                } else {
                    hidePropertyImage();
                }
            } else {
                hidePropertyImage();
            }
        }
    }

    /**
     * A null or empty joined name keeps whatever label text is already shown.
     */
    private void updateNameView() {
        if (mSkuData == null) {
            return;
        }

        String name = getGroupName(mSkuData.props);
        if (!TextUtils.isEmpty(name)) {
            mTvLabel.setText(name);
        }
    }

    /**
     * Reads mCategoryId, so it must run after bindData has set it.
     */
    private void updatePriceView() {
        // Vietnam and Indonesia get an integer-only keyboard; other locales also allow a decimal
        // point. In each branch the filter set then depends on whether the category is
        // free-sample.
        if (CountryLocale.isVietnam() || CountryLocale.isIndonesia()) {
            mEtPrice.setInputType(InputType.TYPE_CLASS_NUMBER);
            if (ProductHelper.isFreeSampleCategory(mCategoryId)) {
                mEtPrice.setFilters(NumberInputFilters.singleZeroFilters);
            }else {
                mEtPrice.setFilters(NumberInputFilters.leadingZeroFilters);
            }
        } else {
            mEtPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            if (ProductHelper.isFreeSampleCategory(mCategoryId)) {
                mEtPrice.setFilters(NumberInputFilters.oneDecimalFilters);
            }else {
                mEtPrice.setFilters(NumberInputFilters.dotLimitFilters);
            }
        }

        // Without SkuData, only free-sample categories get a prefilled "0".
        if (mSkuData != null) {
            setPrice(mSkuData.price);
        } else {
            if (ProductHelper.isFreeSampleCategory(mCategoryId)) {
                setPrice(String.valueOf(0));
            }
        }
    }

    /**
     * Copies only when the package is per-SKU and SkuData exists. A missing unit stores a null
     * weight unit, and dimensions are passed as length, width, height.
     */
    private void updateSKUSizeData(PackageEntity packageEntity) {
        if (packageEntity != null && packageEntity.packageBySKU) {
            if (mSkuData != null) {
                mSkuData.packageWeight = packageEntity.weight;
                PackageEntity.Unit packageWeightUnit = packageEntity.unitName;
                mSkuData.weightUnit = packageWeightUnit != null ? packageWeightUnit.value : null;
                mSkuData.packageDimensions = new SkuData.PackageDimensions(packageEntity.length, packageEntity.width, packageEntity.height);
            }
        }
    }

    /**
     * The size block is inflated lazily from its stub the first time per-SKU packaging is on, and
     * initData runs only at that point. Later calls find the inflated view by its id. If packaging
     * is off and nothing was ever inflated, the method does nothing.
     */
    private void updateSizeLayout(boolean isPackageBySKU) {
        if (mSkuData == null || mSizeMember == null || mWeightMember == null ) {
            return;
        }

        SKUSizeLayout vwSKUSize =(SKUSizeLayout) findViewById(R.id.vw_sku_size);
        if (vwSKUSize == null && isPackageBySKU) {
            ViewStub vs = (ViewStub) findViewById(R.id.stub_sku_size);
            vwSKUSize = (SKUSizeLayout) vs.inflate();
            vwSKUSize.initData(mSizeMember, mWeightMember);
        }

        if (vwSKUSize != null) {
            if (isPackageBySKU) {
                vwSKUSize.setVisibility(View.VISIBLE);
                vwSKUSize.updateDimensions(mSkuData.packageDimensions);
                vwSKUSize.updateWeight(mSkuData.packageWeight, mSkuData.weightUnit);
            } else {
                vwSKUSize.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only edit-product rows get the special-price entry.
     */
    private void updateSpecialPriceView() {
        if (mSource == ProductSource.EDIT_PRODUCT) {
            if (mSkuData != null) {
                ViewStub vs = (ViewStub) mInputLayout.findViewById(R.id.vw_special_price);
                View vwSpecialPrice = vs.inflate();
                TextView tvInfo= (TextView) vwSpecialPrice.findViewById(R.id.tv_info);
                initSpecialPriceInfo(mSkuData.special_price, tvInfo);
                // Saving the input first lets the dialog see the stock and price currently typed.
                // The callback then redraws the info text with the chosen special price.
                vwSpecialPrice.setOnClickListener(v -> {
                    saveInputData();
                    SpecialPriceDialog dialog = new SpecialPriceDialog(getContext(), mSkuData);
                    dialog.setCallback(specialPrice -> initSpecialPriceInfo(specialPrice, tvInfo));
                    dialog.show();
                });
            }
        }
    }

    private void updateStockView() {
        if (mSkuData != null) {
            setStock(mSkuData.quantity);
        }
    }

    /**
     * The fields are assigned before the update calls because those methods read mSource, mSkuData
     * and mCategoryId.
     */
    public void bindData(long categoryId, ProductSource source, PackageMemberSet packageMemberSet, SkuData skuData) {
        mSource = source;
        mSkuData = skuData;
        mCategoryId = categoryId;
        initPackageMember(packageMemberSet);
        updateImageView();
        updateNameView();
        updateStockView();
        updatePriceView();
        updateSpecialPriceView();

        // The size block is handled only when a by-SKU member exists, and whether it has a value
        // decides visibility.
        if (mBySKUMember != null) {
            updateSizeLayout(UIValueHelper.hasValue(mBySKUMember));
        }
    }

    /**
     * Appends each option's text followed by "-" and then drops the final character, so ["Red",
     * "XL"] becomes "Red-XL". A null or empty list returns null.
     */
    public String getGroupName(List<PropertyOptions> props) {
        StringBuilder builder = new StringBuilder();
        if (props != null) {
            for (PropertyOptions option : props) {
                builder.append(option.text).append("-");
            }
        }

        if (builder.length() > 0) {
            return builder.substring(0, builder.length() - 1);
        }

        return null;
    }

    /**
     * Flushes the typed values into the shared SkuData before returning it.
     */
    public SkuData getSkuData() {
        saveInputData();
        return mSkuData;
    }

    public boolean hasSkuImage() {
        return ProductHelper.hasSkuImages(mSkuData);
    }

    public void hidePropertyImage() {
        mIvImage.setVisibility(GONE);
    }

    /**
     * Each constructor calls this. It inflates the row layout into this view and looks up the
     * child views.
     */
    public void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.variation_item_layout, this);
        mTvLabel = (TextView) findViewById(R.id.tv_group_main);
        mIvImage = (TUrlImageView) findViewById(R.id.iv_photo);
        mInputLayout = findViewById(R.id.vw_input);
        mVwPrice = (ErrorLinearLayout) findViewById(R.id.vw_price);
        mVwStock = (ErrorLinearLayout) findViewById(R.id.vw_stock);
        mTvTitleStock = (TextView) findViewById(R.id.tv_stock_title);
        mTvTitlePrice = (TextView) findViewById(R.id.tv_price_title);
        mEtStock = (EditText) findViewById(R.id.et_stock);
        mEtPrice = (EditText) findViewById(R.id.et_price);

        mTvTitleStock.setText(TextFormatUtils.toRequiredLabel(getResources().getString(R.string.lazada_addproduct_quantity)));
        mTvTitlePrice.setText(TextFormatUtils.toRequiredLabel(getResources().getString(R.string.lazada_light_publish_price)));

        // Any edit clears that field's error so a stale message does not linger. The price field's
        // input type and filters are set later by updatePriceView.
        mEtStock.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mVwStock.clearErrorMessage();
            }
        });
        // Stock is always integer-only, whatever the locale.
        mEtStock.setInputType(InputType.TYPE_CLASS_NUMBER);
        mEtStock.setFilters(NumberInputFilters.singleZeroFilters);

        mEtPrice.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mVwPrice.clearErrorMessage();
            }
        });
        mEtPrice.setHint(CountryLocale.getCurrencyCode());
    }

    /**
     * Price is checked before stock and the check stops at the first failure; showErrorMessage
     * checks both so both errors can appear together.
     */
    public boolean isSavable() {
        if (!isPriceSavable()) {
            return false;
        }

        if (!isStockSavable()) {
            return false;
        }

        return true;
    }

    /**
     * A null or empty price leaves the field unchanged; otherwise free-sample categories always
     * show "0".
     */
    public void setPrice(String price) {
        if (!TextUtils.isEmpty(price)) {
            String formatPrice = TextFormatUtils.normalizeDecimal(price);
            if (ProductHelper.isFreeSampleCategory(mCategoryId)) {
                mEtPrice.setText(String.valueOf(0));
            }else {
                mEtPrice.setText(formatPrice);
            }
        }

    }

    /**
     * A null or empty stock leaves the field unchanged.
     */
    public void setStock(String stock) {
        if (!TextUtils.isEmpty(stock)) {
            String formatStock = TextFormatUtils.normalizeDecimal(stock);
            mEtStock.setText(formatStock);
        }
    }

    public void showErrorMessage() {
        if (!isPriceSavable()) {
            mVwPrice.showErrorMessage();
        }

        if (!isStockSavable()) {
            mVwStock.showErrorMessage();
        }
    }

    public void showPropertyImage(String path) {
        mIvImage.setImageUrl(path);
        mIvImage.setVisibility(VISIBLE);
    }

    /**
     * packageEntity is dereferenced directly, so it must not be null. The data is updated before
     * the layout so that the layout reads the new values.
     */
    public void updateSKUSize(PackageEntity packageEntity) {
        updateSKUSizeData(packageEntity);
        updateSizeLayout(packageEntity.packageBySKU);
    }
}
