/*
 * Lets the seller edit a product's SKUs: price, stock, barcode, the active flag and a special
 * price. With no variation selected there is one SKU, edited in place in the input rows. With
 * variations, the rows show a summary and a tap opens VariantsDetailsActivity. initData stores the
 * property info and the SKU list, rebuilds the selected variation map from member values, and
 * calls bindPropertyViews, which fills mFinalSkuDataResultList with one SkuData per option
 * combination and reuses the values of matching earlier SKUs. While the view is attached, results
 * from other screens arrive as PropertyEvent messages on EventBus, and getSKUData,
 * getSubmitSaleProp and hasSelected read the shared state back for validation and submission.
 */
package com.sc.lazada.addproduct.view;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.kit.utils.NumberParser;
import com.sc.lazada.addproduct.FixVariantsActivity;
import com.sc.lazada.addproduct.NumberInputFilters;
import com.sc.lazada.addproduct.PropertyCombinations;
import com.sc.lazada.addproduct.SpecialPriceDialog;
import com.sc.lazada.addproduct.UIValueHelper;
import com.sc.lazada.addproduct.VariantsDetailsActivity;
import com.sc.lazada.addproduct.VariationSelfCustomizeActivity;
import com.sc.lazada.addproduct.bean.BarcodeConfig;
import com.sc.lazada.addproduct.bean.EditPriceAndStockSkuData;
import com.sc.lazada.addproduct.bean.ProductPropertyInfo;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.bean.QuickEditPriceSkuData;
import com.sc.lazada.addproduct.bean.SkuData;
import com.sc.lazada.addproduct.bean.SpecialPrice;
import com.sc.lazada.addproduct.helper.ProductSource;
import com.sc.lazada.addproduct.mvvm.AbsProductViewModel;
import com.sc.lazada.addproduct.mvvm.FixVariantsViewModel;
import com.sc.lazada.addproduct.util.ProductHelper;
import com.shop.sellercenter.R;

import app.locale2.CountryLocale;
import events.PropertyEvent;
import product.input.NumberFormatter;
import product.input.TextFormatUtils;
import video.gallery.VideoGalleryApi;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  Edit SKU variations
 */
public class SkuVariationLayout extends LinearLayout {

    /**
     * Maps each chosen variation property to its chosen options. It is a LinkedHashMap, so
     * insertion order sets the order of the combinations and of the submitted sale properties. An
     * empty map is what isNonVariant treats as "no variations".
     */
    private final Map<PropertyMember, List<PropertyOptions>> mSelectResultMap = new LinkedHashMap<>();
    /**
     * The SKU list that is shown and returned by getSKUData. It is final and refilled in place
     * (clear then addAll), so every holder of this reference sees the new contents.
     */
    private final List<SkuData> mFinalSkuDataResultList = new ArrayList<>();

    private CommonPropertyPriceItemLayout mPriceLayout;
    private CommonPropertyItemLayout mStockLayout;
    private CommonPropertyItemLayout mBarcodeLayout;
    private CommonPropertyRadioLayout mActiveLayout;
    private CommonPropertyRadioLayout mSpecialPriceLayout;
    private CommonPropertyItemLayout mSpecialPriceValueLayout;
    private CommonPropertyItemLayout mSpecialPricePeriodLayout;
    private CommonPropertyItemLayout mVariationLayout;
    private View mVariationMissingTips;
    private ViewGroup mSkuLayout;
    private ViewGroup mVariationGroupLayout;
    /**
     * Read only by initData, which passes it to ProductHelper.isFreeSampleCategory.
     */
    private long mCategoryId;

    private ProductPropertyInfo mSkuPropertyInfo;
    /**
     * SKU data passed in by initData or a type 3 event. bindItemViews uses it as the source of
     * earlier values when combinations are rebuilt.
     */
    private List<SkuData> mSkuDataList;
    private ProductSource mSource;
    /**
     * When true, the price is forced to 0 on display and on save, and the non-variant price input
     * is limited to 0..0.
     */
    private boolean mIsFreeSample;
    /**
     *  Config for barcode format
     */
    private BarcodeConfig mBarcodeConfig;

    /**
     *  If variations need fix
     */
    private boolean mNeedFixVariants;

    /**
     * If it is opened from product optimization
     */
    private boolean mFromOptimize;

    /**
     *  Selection that is applied by bindPropertyViews once the price and stock update arrives
     */
    private Map<PropertyMember, List<PropertyOptions>> mPendingSelectResultMap;

    /**
     * Shared formatter. Values shown in the price, stock and special price rows go through
     * filterInput, and values read back from the inputs go through normalizeInput.
     */
    private final NumberFormatter mPriceFormatter = NumberFormatter.getInstance();

    /**
     * Selects supply_price instead of price on SkuData, changes the price title, and turns off
     * special price handling.
     */
    private boolean mIsSupplyMode;

    /**
     * Set through initialize. When null, getSKUData treats the product as not packaged by SKU.
     */
    private AbsProductViewModel mViewModel;

    private OnSalePropertyUpdateListener mOnSalePropertyUpdateListener;

    /**
     * Revalidates the whole form on each edit, so error messages update as the seller types.
     * createItemViews detaches this listener from the rows and the config methods attach it again.
     */
    private CommonPropertyItemLayout.OnTextChangeListener mOnTextChangedListener = new CommonPropertyItemLayout.OnTextChangeListener() {
        @Override
        public void onTextChanged(String text) {
            hasSelected();
        }
    };

    /**
     * Called after a type 2 or type 3 event has changed the SKU list. The type 2 case calls it
     * only outside optimize mode.
     */
    public interface OnSalePropertyUpdateListener {
        void onSalePropertyUpdated();
    }

    public void setOnSalePropertyUpdateListener(OnSalePropertyUpdateListener listener) {
        mOnSalePropertyUpdateListener = listener;
    }

    public SkuVariationLayout(Context context) {
        this(context, null);
    }

    public SkuVariationLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkuVariationLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds one SkuData per combination in skuOptionList. A null list yields a single empty
     * SkuData, which is the non-variant case. For each combination, each earlier SKU in
     * originSkuDataList with the same set of options is passed to fillVariation in list order. A
     * matching earlier SKU has the same option count, and each option has an entry with equal text
     * and name.
     */
    private List<SkuData> bindItemViews(List<List<PropertyOptions>> skuOptionList, List<SkuData> originSkuDataList) {
        List<SkuData> skuDataList = new ArrayList<>();
        if (null == skuOptionList) {
            skuDataList.add(new SkuData());
        } else {
            for (int j = 0; j < skuOptionList.size(); j++) {
                List<PropertyOptions> propertyOptionsList = skuOptionList.get(j);
                SkuData skuData = new SkuData();
                skuData.props = propertyOptionsList;
                // Example: new combination [Color=Red, Size=M] matches an earlier SKU [Size=M,
                // Color=Red], because order does not matter. It does not match [Color=Red],
                // because the sizes differ.
                if (null != originSkuDataList && !originSkuDataList.isEmpty()) {
                    for (SkuData originSkuData : originSkuDataList) {
                        if (null != originSkuData.props && !originSkuData.props.isEmpty() && null != skuData.props && !skuData.props.isEmpty() && originSkuData.props.size() == skuData.props.size()) {
                            boolean ok = true;
                            for (PropertyOptions propertyOptions : skuData.props) {
                                boolean contain = false;
                                for (PropertyOptions target : originSkuData.props) {
                                    if (TextUtils.equals(target.text, propertyOptions.text) && TextUtils.equals(target.name, propertyOptions.name)) {
                                        contain = true;
                                        break;
                                    }
                                }

                                ok = ok && contain;
                                if (!ok) {
                                    break;
                                }
                            }

                            if (ok) {
                                skuData.fillVariation(originSkuData);
                            }
                        }
                    }
                }

                // The SKU images come from the first option of the combination. Only the first
                // selected property can give images; the list is copied so later edits do not
                // touch the option.
                if (null != propertyOptionsList && !propertyOptionsList.isEmpty()) {
                    PropertyOptions option = propertyOptionsList.get(0);
                    if (option != null && option.images != null && !option.images.isEmpty()) {
                        skuData.images = new ArrayList<>(option.images); //Use image property
                    }

                } 

                skuDataList.add(skuData);
            }
        }

        return skuDataList;
    }

    /**
     * Rebuilds mFinalSkuDataResultList from the current selection and refreshes the summary.
     * retainOriginBind matters only when no variation is selected. In that case it keeps the given
     * mSkuDataList objects as they are, instead of binding a fresh empty SKU merged with earlier
     * data.
     */
    private void bindPropertyViews(boolean retainOriginBind) {
        final List<SkuData> originSkuDataList;
        if (!isNonVariant()) {
            //Bind for variation
            List<List<PropertyOptions>> skuOptionList = PropertyCombinations.cartesianProduct(mSelectResultMap);
            // With variations, earlier values are carried over from mSkuDataList through the
            // option matching in bindItemViews.
            originSkuDataList = bindItemViews(skuOptionList, mSkuDataList);
        } else {
            if (retainOriginBind && null != mSkuDataList && !mSkuDataList.isEmpty()) {
                originSkuDataList = mSkuDataList; //Keep the given non variant data
            } else {
                // The null combination list gives one SkuData, and because its props are null,
                // bindItemViews copies no earlier values into it.
                originSkuDataList = bindItemViews(null, mSkuDataList);
            }
        }

        // Clear and refill rather than reassign, because the list field is final and shared.
        mFinalSkuDataResultList.clear();
        mFinalSkuDataResultList.addAll(originSkuDataList);

        initVariationContent();

        // In optimize mode the count text is updated, but the fix check and the input rows are
        // skipped, and mSkuLayout is not made visible here.
        if (mFromOptimize) {
            return;
        }

        checkNeedFixVariant();

        createItemViews(originSkuDataList);

        mSkuLayout.setVisibility(View.VISIBLE);
    }

    /**
     * mNeedFixVariants is set only when VideoGalleryApi.isEnabled() is true, the source is
     * EDIT_PRODUCT and FixVariantsViewModel.hasMissingProperty reports a gap. The flag also
     * decides which screen the variation row opens.
     */
    private void checkNeedFixVariant() {
        mNeedFixVariants = VideoGalleryApi.isEnabled() && mSource == ProductSource.EDIT_PRODUCT && FixVariantsViewModel.hasMissingProperty(new ArrayList<>(mSkuPropertyInfo.member), mFinalSkuDataResultList);

        if (mNeedFixVariants) {
            mVariationMissingTips.setVisibility(View.VISIBLE);
        } else {
            mVariationMissingTips.setVisibility(View.GONE);
        }
    }

    /**
     * The barcode row appears only when hasBarcode found a visible "Barcode" sub property. It is
     * editable without variations and opens the detail screen with them.
     */
    private void configBarcodeLayout() {
        if (null == mBarcodeConfig) {
            //Stay hidden if no config
            return;
        }

        mBarcodeLayout.setVisibility(View.VISIBLE);
        mBarcodeLayout.setOnTextChangeListener(mOnTextChangedListener);

        if (isNonVariant()) {
            mBarcodeLayout.setOnClickListener(null);
            mBarcodeLayout.setInputMode(true);
            // The length filter, the hint showing the min and max length, and the input type are
            // applied only when a positive max length is configured.
            if (mBarcodeConfig.getMaxLength() > 0) {
                mBarcodeLayout.setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(mBarcodeConfig.getMaxLength())});
                String tips = mBarcodeLayout.getContext().getString(R.string.global_products_barcode_input_hint, mBarcodeConfig.getMinLength(), mBarcodeConfig.getMaxLength());
                mBarcodeLayout.setInputHint(tips);
                mBarcodeLayout.setInputType(mBarcodeConfig.getInputType());
            }
        } else {
            mBarcodeLayout.setOnClickListener((v) -> {
                VariantsDetailsActivity.startActivity(getContext(), getSKUData(), mIsSupplyMode, getPromotionRule(), mBarcodeConfig);
            });

            mBarcodeLayout.setInputMode(false);
        }
    }

    /**
     * Sets up the price row title with the currency code, then either direct input or a tap that
     * opens the variant detail screen.
     */
    private void configPriceLayout() {
        mPriceLayout.setVisibility(View.VISIBLE);
        mPriceLayout.setOnTextChangeListener(mOnTextChangedListener);

        if (mIsSupplyMode) {
            mPriceLayout.setTitle(getContext().getString(R.string.global_products_supplyprice) + "(" + CountryLocale.getCurrencyCode() + ")");
        } else {
            mPriceLayout.setTitle(getContext().getString(R.string.global_products_price) + "(" + CountryLocale.getCurrencyCode() + ")");
        }

        if (isNonVariant()) {
            // Free sample products may only carry a price of 0, so the limit is 0 to 0. Otherwise
            // any non-negative value up to Double.MAX_VALUE is allowed.
            if (mIsFreeSample) {
                mPriceLayout.setLimit(0, 0);
            } else {
                mPriceLayout.setLimit(0, Double.MAX_VALUE);
            }
            mPriceLayout.setOnClickListener(null);
            mPriceLayout.setInputMode(true);
            mPriceLayout.setInputHint(CountryLocale.getCurrencyCode());

            // These two locales take whole numbers only. Free samples get singleZeroFilters; other
            // products get leadingZeroFilters. Other locales allow decimals through
            // oneDecimalFilters.
            if (CountryLocale.isVietnam() || CountryLocale.isIndonesia()) {
                mPriceLayout.setInputType(InputType.TYPE_CLASS_NUMBER); //no need decimal
                if (mIsFreeSample) {
                    mPriceLayout.setInputFilters(NumberInputFilters.singleZeroFilters);
                } else {
                    mPriceLayout.setInputFilters(NumberInputFilters.leadingZeroFilters);
                }
            } else {
                mPriceLayout.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                mPriceLayout.setInputFilters(NumberInputFilters.oneDecimalFilters);
            }
        } else {
            mPriceLayout.setOnClickListener((v) -> {
                VariantsDetailsActivity.startActivity(getContext(), getSKUData(), mIsSupplyMode, getPromotionRule(), mBarcodeConfig);
            });

            mPriceLayout.setInputMode(false);
        }
    }

    /**
     * Supply mode has no special price, so all its rows stay hidden from createItemViews. Without
     * variations, the toggle row is shown, and the value and period rows appear only when the
     * toggle is selected. With variations, the value row becomes a link into the detail screen.
     */
    private void configSpecialPriceLayout() {
        if (mIsSupplyMode) {
            return;
        }

        if (isNonVariant()) {
            mSpecialPriceValueLayout
                    .setTitle(getContext().getString(R.string.global_products_specialprice) + "(" + CountryLocale
                            .getCurrencyCode() + ")");
            mSpecialPricePeriodLayout.setInputHint(getContext().getString(R.string.global_products_startdatetoenddate));

            mSpecialPriceLayout.setVisibility(View.VISIBLE);
            mSpecialPriceValueLayout.setOnTextChangeListener(mOnTextChangedListener);
            mSpecialPriceValueLayout.setOnClickListener(null);
            mSpecialPriceValueLayout.setInputMode(true);

            if (CountryLocale.isVietnam() || CountryLocale.isIndonesia()) {
                mSpecialPriceValueLayout.setInputType(InputType.TYPE_CLASS_NUMBER); //no need decimal
                // Free samples get no filter here; the other products drop leading zeros.
                if (!mIsFreeSample) {
                    mSpecialPriceValueLayout.setInputFilters(NumberInputFilters.leadingZeroFilters);
                }
            } else {
                mSpecialPriceValueLayout
                        .setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                mSpecialPriceValueLayout.setInputFilters(NumberInputFilters.oneDecimalFilters);
            }
        } else {
            mSpecialPriceValueLayout.setOnClickListener((v) -> {
                // This tap passes an extra true argument to the detail screen, which the price,
                // stock and barcode taps do not.
                VariantsDetailsActivity.startActivity(getContext(), getSKUData(), mIsSupplyMode, getPromotionRule(), mBarcodeConfig, true);
            });

            mSpecialPriceValueLayout.setVisibility(View.VISIBLE);
            mSpecialPriceValueLayout.setInputMode(false);
        }
    }

    /**
     * Stock takes whole numbers only. The hint is "0" in direct input mode.
     */
    private void configStockLayout() {
        mStockLayout.setVisibility(View.VISIBLE);
        mStockLayout.setOnTextChangeListener(mOnTextChangedListener);

        if (isNonVariant()) {
            mStockLayout.setOnClickListener(null);
            mStockLayout.setInputMode(true);
            mStockLayout.setInputHint(String.valueOf(0));
            mStockLayout.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            mStockLayout.setOnClickListener((v) -> {
                VariantsDetailsActivity.startActivity(getContext(), getSKUData(), mIsSupplyMode, getPromotionRule(), mBarcodeConfig);
            });

            mStockLayout.setInputMode(false);
        }
    }

    /**
     * Draws the rows for skuDataList. It first clears and hides every row and detaches the text
     * listeners, and the config methods attach them again for the rows they show. If the list is
     * null or empty, all rows stay hidden.
     */
    private void createItemViews(@Nullable List<SkuData> skuDataList) {
        //Hide all firstly
        mPriceLayout.clearView();
        mStockLayout.clearView();
        mBarcodeLayout.clearView();
        mSpecialPriceValueLayout.clearView();

        mPriceLayout.setVisibility(View.GONE);
        mPriceLayout.setOnTextChangeListener(null);
        mStockLayout.setVisibility(View.GONE);
        mStockLayout.setOnTextChangeListener(null);
        mBarcodeLayout.setVisibility(View.GONE);
        mBarcodeLayout.setOnTextChangeListener(null);
        mActiveLayout.setVisibility(View.GONE);
        mSpecialPriceLayout.setVisibility(View.GONE);
        mSpecialPriceValueLayout.setVisibility(View.GONE);
        mSpecialPriceValueLayout.setOnTextChangeListener(null);
        mSpecialPricePeriodLayout.setVisibility(View.GONE);

        if (skuDataList == null || skuDataList.isEmpty()) {
            return;
        }

        // The config methods need isNonVariant, so they must run after mSelectResultMap has been
        // updated.
        configPriceLayout();
        configStockLayout();
        configSpecialPriceLayout();
        configBarcodeLayout();

        if (isNonVariant()) {
            //Non variations
            mActiveLayout.setVisibility(View.VISIBLE);

            // Without variations only the first SKU is shown and edited. saveNonVariantInputData
            // writes the inputs back to the same entry.
            SkuData skuData = skuDataList.get(0);
            if (null != skuData) {
                setPrice(getPrice(skuData));
                setStock(skuData.quantity);
                setBarcode(skuData.barcode);
                mActiveLayout.setSelected(skuData.active);

                if (!mIsSupplyMode) {
                    // A special price counts as active only when it has a non-empty value. The
                    // value and period rows are then shown even though the toggle's listener did
                    // not fire.
                    boolean isSpecialPriceActive = (skuData.special_price != null && !TextUtils.isEmpty(skuData.special_price.value));

                    mSpecialPriceLayout.setSelected(isSpecialPriceActive);
                    if (isSpecialPriceActive) {
                        mSpecialPriceValueLayout.setVisibility(View.VISIBLE);
                        mSpecialPricePeriodLayout.setVisibility(View.VISIBLE);
                    }
                    setSpecialPrice(skuData.special_price);
                }
            }
        } else {
            //Multiple variations
            String lowestPrice = getPrice(mFinalSkuDataResultList.get(0));
            // Both bounds start from the first SKU's price, which may be empty. An empty bound is
            // replaced by the first non-empty price found in the loop.
            String highestPrice = getPrice(mFinalSkuDataResultList.get(0));

            boolean isSpecialPriceActive = false;
            boolean isBarcodeActive = false;
            // -1 means no SKU has a stock value yet, so the stock row is left empty instead of
            // showing 0.
            long totalStock = -1L;

            for (int i = 0; i < mFinalSkuDataResultList.size(); i++) {
                SkuData item = mFinalSkuDataResultList.get(i);
                String skuPrice = getPrice(item);

                // Prices are compared as BigDecimal, so "10" and "10.00" are equal. Example:
                // prices "10", "", "5.5" give lowest "5.5" and highest "10".
                if (!TextUtils.isEmpty(skuPrice)) {
                    BigDecimal currPrice = new BigDecimal(skuPrice);
                    if (TextUtils.isEmpty(lowestPrice) || currPrice.compareTo(new BigDecimal(lowestPrice)) < 0) {
                        lowestPrice = skuPrice;
                    }

                    if (TextUtils.isEmpty(highestPrice) || currPrice.compareTo(new BigDecimal(highestPrice)) > 0) {
                        highestPrice = skuPrice;
                    }
                }

                // Example: quantities "3", "" and "4" give 7. If all are empty, the total stays
                // -1.
                if (!TextUtils.isEmpty(item.quantity)) {
                    if (totalStock == -1L) {
                        totalStock = 0;
                    }
                    totalStock += Long.parseLong(item.quantity);
                }

                if (!mIsSupplyMode) {
                    // Once one SKU has a special price value, the rest are not checked.
                    if (!isSpecialPriceActive) {
                        isSpecialPriceActive = (item.special_price != null && !TextUtils.isEmpty(item.special_price.value));
                    }
                }

                if (mBarcodeConfig != null) {
                    if (!isBarcodeActive) {
                        isBarcodeActive = !TextUtils.isEmpty(item.barcode);
                    }
                }
            }

            // Equal bounds show a single price. Otherwise the row shows "low-high", with each end
            // normalized and formatted, for example "5.5-10".
            if (TextUtils.isEmpty(lowestPrice) || TextUtils.isEmpty(highestPrice)) {
                setPrice(null);
            } else {
                BigDecimal lowestP = new BigDecimal(lowestPrice);

                if (lowestP.compareTo(new BigDecimal(highestPrice)) == 0) {
                    setPrice(lowestPrice);
                } else {
                    String range = mPriceFormatter.filterInput(TextFormatUtils.normalizeDecimal(lowestPrice)) + "-"
                            + mPriceFormatter.filterInput(TextFormatUtils.normalizeDecimal(highestPrice));
                    mPriceLayout.setContent(range);
                }
            }

            setStock(totalStock == -1 ? null : String.valueOf(totalStock));

            // With variations the barcode and special price rows have no input. An empty hint
            // means at least one SKU has a value; otherwise the hint prompts the seller to set
            // one.
            if (isBarcodeActive) {
                mBarcodeLayout.setInputHint(null);
            } else {
                mBarcodeLayout.setInputHint(getContext().getString(R.string.lazada_addproduct_set));
            }

            if (isSpecialPriceActive) {
                mSpecialPriceValueLayout.setInputHint(null);
            } else {
                mSpecialPriceValueLayout.setInputHint(getContext().getString(R.string.lazada_addproduct_set));
            }

        }
    }

    /**
     * Receives PropertyEvent results on the main thread. Type 1 carries a new selection map and
     * keeps it as pending until prices and stock are edited. Type 2 carries the edited price and
     * stock list and applies the pending selection. Type 3 carries a selection paired with a SKU
     * list and applies both at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(PropertyEvent event) {
        if (event.getType() == 1) {
            // The payload is cast to LinkedHashMap, so a type 1 sender must post that map type.
            mPendingSelectResultMap = (LinkedHashMap<PropertyMember, List<PropertyOptions>>) event.payload;
            if (!mFromOptimize) { //For optimize, do not show combination list
                if (null != mPendingSelectResultMap) {
                    List<List<PropertyOptions>> skuOptionList = PropertyCombinations.cartesianProduct(mPendingSelectResultMap);
                    // An empty combination list is turned into null, so bindItemViews returns one
                    // empty SKU. Earlier values are taken from the SKUs shown right now.
                    List<SkuData> originSkuDataList = bindItemViews(skuOptionList.isEmpty() ? null : skuOptionList, mFinalSkuDataResultList);

                    VariantsDetailsActivity.startActivity(getContext(), originSkuDataList, mIsSupplyMode, getPromotionRule(), mBarcodeConfig);
                }
            } else {
                // In optimize mode no detail screen opens. A type 2 event with a null payload is
                // posted at once, so the pending selection is applied without price and stock
                // edits.
                EventBus.getDefault().post(new PropertyEvent(2));
            }
        } else if (event.getType() == 2) {
            // The pending selection is applied first. updatePropertyOptions rebinds the SKUs, so
            // the price and stock data below are matched against the new combinations.
            if (null != mPendingSelectResultMap) {
                updatePropertyOptions(mPendingSelectResultMap);
            }

            mPendingSelectResultMap = null;

            if (!mFromOptimize) {
                // updatePriceAndStock works on the list returned by getSKUData, which holds the
                // same objects as mFinalSkuDataResultList. Those objects are then put back into
                // the list before the rows are redrawn.
                List<SkuData> newStockList = updatePriceAndStock((List<EditPriceAndStockSkuData>) event.payload);

                mFinalSkuDataResultList.clear();
                mFinalSkuDataResultList.addAll(newStockList);
                initVariationContent();
                checkNeedFixVariant();
                createItemViews(newStockList);

                if (null != mOnSalePropertyUpdateListener) {
                    mOnSalePropertyUpdateListener.onSalePropertyUpdated();
                }
            }
        } else if (event.getType() == 3) {
            // mSkuDataList is set before updatePropertyOptions, so the rebind takes earlier values
            // from the SKU list in this event.
            Pair<Map<PropertyMember, List<PropertyOptions>>, List<SkuData>> data = (Pair<Map<PropertyMember, List<PropertyOptions>>, List<SkuData>>) event.payload;

            mSkuDataList = data.second;

            updatePropertyOptions(data.first);

            if (null != mOnSalePropertyUpdateListener) {
                mOnSalePropertyUpdateListener.onSalePropertyUpdated();
            }
        }
    }

    /**
     * Supply mode reads supply_price; otherwise price. A null SkuData throws.
     */
    private String getPrice(SkuData data) {
        return mIsSupplyMode ? data.supply_price : data.price;
    }

    /**
     * Builds the allowed special price range from the "special_price" sub property. It returns
     * null when the property info, sub properties or that member is missing, and the callers then
     * apply only the "not above price" check.
     */
    @Nullable
    private QuickEditPriceSkuData.PromotionRule getPromotionRule() {
        if (mSkuPropertyInfo == null) {
            return null;
        }

        List<PropertyMember> subProps = mSkuPropertyInfo.subProps;
        if (null == subProps || subProps.isEmpty()) {
            return null;
        }

        PropertyMember member = null;
        for (PropertyMember propertyMember : subProps) {
            if (TextUtils.equals(propertyMember.name, "special_price")) {
                member = propertyMember;
                break;
            }
        }


        if (null == member) {
            return null;
        }

        QuickEditPriceSkuData.PromotionRule promotionRule = new QuickEditPriceSkuData.PromotionRule();
        promotionRule.rule = "PRICE_RATE_RANGE";
        // Missing bounds default to 0.0 and 1.0, meaning a special price between 0 and the full
        // price.
        promotionRule.max = (null == member.discountRateMax) ? 1.0f : member.discountRateMax.floatValue();
        promotionRule.min = (null == member.discountRateMin) ? 0.0f : member.discountRateMin.floatValue();
        promotionRule.message = member.specialPriceMsg2;
        promotionRule.type = member.validationAction;
        // precision goes into a String.format pattern in isSpecialPriceValidate, so a value of "2"
        // rounds the bounds to two decimals.
        promotionRule.precision = TextUtils.isEmpty(member.precision) ? "2" : member.precision; //Default
        return promotionRule;
    }

    /**
     * Returns a config only for a sub property named exactly "Barcode" that is visible; otherwise
     * null, which hides the barcode row. A uiType of "NumberInput" gives a number input type, and
     * any other uiType gives a text input type.
     */
    private BarcodeConfig hasBarcode() {
        List<PropertyMember> props = (null == mSkuPropertyInfo ? null : mSkuPropertyInfo.subProps);
        if (null == props || props.isEmpty()) {
            return null;
        }

        for (PropertyMember propertyMember : mSkuPropertyInfo.subProps) {
            if (TextUtils.equals("Barcode", propertyMember.name) && propertyMember.visible) {
                return new BarcodeConfig(propertyMember.minLength, propertyMember.maxLength, TextUtils.equals(propertyMember.uiType, "NumberInput") ? InputType.TYPE_CLASS_NUMBER : InputType.TYPE_CLASS_TEXT, !TextUtils.equals(propertyMember.uiType, "NumberInput"));
            }
        }
        return null;
    }

    /**
     * True when the first option has at least one image. getSubmitSaleProp uses this to place that
     * property first.
     */
    private boolean hasImageOption(List<PropertyOptions> options) {
        return null != options && !options.isEmpty() && null != options.get(0).images && !options.get(0).images.isEmpty();
    }

    /**
     * Rebuilds the selection from the stored member values, in member order. Members with an empty
     * value, or whose typed value is not a List, are left out.
     */
    private void initSelectedProperties() {
        mSelectResultMap.clear();

        if (null == mSkuPropertyInfo || null == mSkuPropertyInfo.member) {
            return;
        }

        for (PropertyMember member : mSkuPropertyInfo.member) {
            if (!TextUtils.isEmpty(member.value)) {
                Object obj = UIValueHelper.getTypedMemberValue(member, true);
                if (obj instanceof List) {
                    List<PropertyOptions> ops = (List<PropertyOptions>) obj;
                    mSelectResultMap.put(member, ops);
                }
            }
        }
    }

    /**
     * Shows the count of SKUs not marked invalid, and only when variations are selected. Example:
     * three combinations with one invalid SKU show a count of 2. A count of 0 clears the row.
     */
    private void initVariationContent() {
        String tips = null;
        int size = 0;
        if (!mSelectResultMap.keySet().isEmpty()) {
            //Count valid variations only
            for (SkuData skuData : mFinalSkuDataResultList) {
                if (skuData.invalid) {
                    continue;
                }

                size++;
            }
        }
        if (size > 0) {
            tips = getContext().getString(R.string.global_products_variationscount, size);
        }

        if (!TextUtils.isEmpty(tips)) {
            mVariationLayout.setContent(tips);
        } else {
            mVariationLayout.clearView();
        }
    }

    /**
     * The variation group is hidden when maxItems is 0 or less, or when customizing is not allowed
     * and there are no members. The row is marked required if any member is required, and the
     * title is the same in both cases.
     */
    private void initVariationLayout() {
        if (null == mSkuPropertyInfo || null == mSkuPropertyInfo.member) {
            return;
        }


        if (mSkuPropertyInfo.maxItems <= 0 || (!mSkuPropertyInfo.customize && mSkuPropertyInfo.member.isEmpty())) {
            mVariationGroupLayout.setVisibility(View.GONE);
        } else {
            mVariationGroupLayout.setVisibility(View.VISIBLE);
        }

        if (null != mSkuPropertyInfo.member && !mSkuPropertyInfo.member.isEmpty()) {
            for (int i = 0; i < mSkuPropertyInfo.member.size(); i++) {
                PropertyMember member = mSkuPropertyInfo.member.get(i);
                if (null != member && member.required) {
                    mVariationLayout.setRequired(true);
                    mVariationLayout.setTitle(R.string.lazada_addproduct_self_customize_title);
                    return;
                }
            }
        }

        mVariationLayout.setRequired(false);
        mVariationLayout.setTitle(R.string.lazada_addproduct_self_customize_title);
    }

    /**
     * Returns an error message, or null when valid. An empty barcode is valid, and only the
     * minimum length is checked here; the maximum is enforced by the LengthFilter set in
     * configBarcodeLayout.
     */
    private String isBarcodeValidate(String check) {
        if (TextUtils.isEmpty(check)) {
            return null;
        }

        if (null != mBarcodeConfig && check.length() < mBarcodeConfig.getMinLength()) {
            return getContext().getString(R.string.global_products_barcode_min_length, mBarcodeConfig.getMinLength());
        }

        return null;
    }

    /**
     * "Non variant" means no property is selected, whatever the SKU list holds.
     */
    private boolean isNonVariant() {
        return mSelectResultMap.isEmpty();
    }

    /**
     * Returns null when the special price is acceptable or empty. Otherwise it returns a message
     * and whether it blocks saving (true) or is only a warning (false). Any parse failure is
     * caught and also ends in null.
     */
    private Pair<String, Boolean> isSpecialPriceValidate(String priceS, String specialPriceS) {
        if (TextUtils.isEmpty(specialPriceS)) {
            return null;
        }

        try {
            double originPrice = NumberParser.parseDouble(priceS);
            double specialPrice = NumberParser.parseDouble(specialPriceS);
            QuickEditPriceSkuData.PromotionRule rule = getPromotionRule();

            if (rule != null) {
                // The bounds are fractions of the price rounded to rule.precision decimals.
                // Example: price 100, min 0.2, max 0.9, precision "2" give "20.00" and "90.00".
                String min = String.format(Locale.ENGLISH, "%." + rule.precision + "f", (rule.min * originPrice));
                String max = String.format(Locale.ENGLISH, "%." + rule.precision + "f", (rule.max * originPrice));

                BigDecimal minBigDecimal = new BigDecimal(min);
                BigDecimal maxBigDecimal = new BigDecimal(max);

                double minPrice = minBigDecimal.doubleValue();
                double maxPrice = maxBigDecimal.doubleValue();

                if (Double.compare(specialPrice, minPrice) >= 0 && Double.compare(specialPrice, maxPrice) <= 0) {
                    return null;
                } else {
                    boolean isError = !TextUtils.equals(rule.type, "warning");
                    String errorTips;

                    // Below the minimum, rule.message is used when present, with $min and $max
                    // replaced by the formatted bounds. isError is false only when rule.type is
                    // "warning".
                    if (Double.compare(specialPrice, maxPrice) <= 0 && !TextUtils.isEmpty(rule.message)) {
                        errorTips = rule.message;
                        if (errorTips.contains("$min")) {
                            errorTips = errorTips.replace("$min", min);
                        }
                        if (errorTips.contains("$max")) {
                            errorTips = errorTips.replace("$max", max);
                        }
                    } else {
                        // Above the maximum is always an error, with the generic special price
                        // tip. Example: 95 against a max of 90.00 gives an error even when
                        // rule.type is "warning".
                        if (Double.compare(specialPrice, maxPrice) > 0) {
                            isError = true;
                        }
                        errorTips = getContext().getString(R.string.lazada_addproduct_special_tips);
                    }

                    return new Pair<>(errorTips, isError);
                }
            } else {
                // With no rule, only a special price above the price is reported, and it is always
                // an error.
                if (specialPrice > originPrice) {
                    return new Pair<>(getContext().getString(R.string.lazada_addproduct_special_tips), Boolean.TRUE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *  Support range value, for example "0-3"
     * @param value The value to check
     * @return The check status of value, true indicates valid check and false indicates invalid check
     */
    private boolean isValidateNumber(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                // A dash after the first character marks a range shown for variations, such as
                // "0-3", and is accepted without parsing. "-3" has its dash at index 0, so it is
                // parsed and fails as negative. Text that cannot be parsed is invalid.
                if (value.indexOf("-") > 0) {
                    return true;
                }
                return Double.parseDouble(value) >= 0;
            } catch (Exception e) {
            }
        }
        return false;
    }

    /**
     * Copies the direct input rows into the first SKU. getSKUData calls it without variations, so
     * the returned data reflects what is typed. Stock and price are normalized by the shared
     * formatter.
     */
    private void saveNonVariantInputData() {
        if (mFinalSkuDataResultList.isEmpty()) {
            return;
        }

        String stock = mPriceFormatter.normalizeInput(mStockLayout.getContent());
        String price = mPriceFormatter.normalizeInput(mPriceLayout.getContent());
        String barcode = mBarcodeConfig != null ? mBarcodeLayout.getContent() : null;

        // A free sample always stores 0, whatever was typed.
        if (mIsFreeSample) {
            price = String.valueOf(0);
        }

        SkuData skuData = mFinalSkuDataResultList.get(0);
        skuData.quantity = stock;
        if (mIsSupplyMode) {
            skuData.supply_price = price;
        } else {
            skuData.price = price;
        }
        skuData.barcode = barcode;
        skuData.active = mActiveLayout.isSelected();

        // A special price is kept only outside supply mode and free sample, with the toggle on and
        // a non-empty value. In every other case it is set to null.
        if (!mIsSupplyMode && !mIsFreeSample && mSpecialPriceLayout.isSelected()
                && !TextUtils.isEmpty(mSpecialPriceValueLayout.getContent())) {
            if (null == skuData.special_price) {
                skuData.special_price = new SpecialPrice();
            }
            skuData.special_price.value = mPriceFormatter
                    .normalizeInput(mSpecialPriceValueLayout.getContent().trim());

            // The period comes from the tag that setSpecialPrice stores on the period row. Without
            // that tag the start, end and long term stay as they were.
            if (mSpecialPricePeriodLayout.getTag() instanceof SpecialPrice) {
                SpecialPrice period = (SpecialPrice) mSpecialPricePeriodLayout.getTag();
                skuData.special_price.start = period.start;
                skuData.special_price.end = period.end;
                skuData.special_price.longTerm = period.longTerm;
            }
        } else {
            skuData.special_price = null;
        }

    }

    /**
     * A non-empty barcode goes through normalizeDecimal, unlike the price and stock rows it is not
     * passed to filterInput. An empty one clears the row.
     */
    private void setBarcode(String content) {
        if (!TextUtils.isEmpty(content)) {
            content = TextFormatUtils.normalizeDecimal(content);
            mBarcodeLayout.setContent(content);
        } else {
            mBarcodeLayout.setContent(null);
        }
    }

    /**
     * A free sample shows 0 for any non-empty price. An empty price leaves the row empty.
     */
    private void setPrice(String content) {
        if (!TextUtils.isEmpty(content)) {
            content = TextFormatUtils.normalizeDecimal(content);
            if (mIsFreeSample) {
                mPriceLayout.setContent(String.valueOf(0));
            } else {
                mPriceLayout.setContent(mPriceFormatter.filterInput(content));
            }
        } else {
            mPriceLayout.setContent(null);
        }
    }

    /**
     * Shows the value and the period text. The period is "start-end" from the formatted dates, or
     * the long term label when longTerm is set. A copy of the period is kept as the row's tag for
     * saveNonVariantInputData. A null special price clears both rows and the tag.
     */
    private void setSpecialPrice(SpecialPrice specialPrice) {
        if (specialPrice != null) {
            String price = specialPrice.value;
            price = TextFormatUtils.normalizeDecimal(price);
            price = mPriceFormatter.filterInput(price);
            mSpecialPriceValueLayout.setContent(price);

            String period;
            if (TextUtils.isEmpty(specialPrice.longTerm)) {
                SpecialPriceDialog.DateHolder start = new SpecialPriceDialog.DateHolder(specialPrice.start);
                SpecialPriceDialog.DateHolder end = new SpecialPriceDialog.DateHolder(specialPrice.end);
                period = start.formatDate() + "-" + end.formatDate();
            } else {
                period = getContext().getString(R.string.global_products_longterm);
            }
            SpecialPrice holder = new SpecialPrice();
            holder.longTerm = specialPrice.longTerm;
            holder.end = specialPrice.end;
            holder.start = specialPrice.start;
            mSpecialPricePeriodLayout.setTag(holder);
            mSpecialPricePeriodLayout.setContent(period);
        } else {
            mSpecialPriceValueLayout.setContent(null);
            mSpecialPricePeriodLayout.setContent(null);
            mSpecialPricePeriodLayout.setTag(null);
        }
    }

    private void setStock(String content) {
        if (!TextUtils.isEmpty(content)) {
            content = TextFormatUtils.normalizeDecimal(content);
            mStockLayout.setContent(mPriceFormatter.filterInput(content));
        } else {
            mStockLayout.setContent(null);
        }
    }

    /**
     * Writes the edited values from the detail screen into the current SKUs and returns them. If
     * either list is empty or null, the current SKUs come back unchanged.
     */
    private List<SkuData> updatePriceAndStock(List<EditPriceAndStockSkuData> stocks) {
        List<SkuData> allSkuData = getSKUData();
        if (null == stocks || stocks.isEmpty() || null == allSkuData || allSkuData.isEmpty()) {
            return allSkuData; //Do not reset
        }

        // With one SKU on each side, the values are copied without comparing options, which covers
        // the non-variant SKU whose props are null.
        if (allSkuData.size() == 1 && stocks.size() == 1) {
            //Single SKU, update directly
            EditPriceAndStockSkuData data = stocks.get(0);
            SkuData skuData = allSkuData.get(0);

            if (mIsSupplyMode) {
                skuData.supply_price = data.getPrice(true);
            } else {
                skuData.price = data.skuPrice;
            }
            skuData.quantity = data.stock;
            skuData.barcode = data.barcode;
            skuData.active = data.active;
            skuData.sellerSku = data.sellerSku;
            skuData.invalid = data.invalid;

            // special_price is always replaced by a new object, even when salePrice is empty.
            // Start and end are copied only when a promotion date exists.
            skuData.special_price = new SpecialPrice();
            skuData.special_price.value = data.salePrice;

            skuData.special_price.longTerm = data.longTerm;
            if (data.promotionDate != null) {
                skuData.special_price.start = data.promotionDate.start;
                skuData.special_price.end = data.promotionDate.end;
            }

            return allSkuData;
        }

        // Otherwise each edited entry is applied to every current SKU with the same set of options
        // (same count, and each option equal by text and name). Current SKUs with no match keep
        // their values.
        for (EditPriceAndStockSkuData data : stocks) {
            if (!allSkuData.isEmpty()) {
                for (SkuData skuData : allSkuData) {
                    if (null != skuData.props && !skuData.props.isEmpty() && null != data.props && !data.props.isEmpty() && skuData.props.size() == data.props.size()) {
                        //Same attribute list
                        boolean ok = true;
                        for (PropertyOptions propertyOptions : data.props) {
                            boolean contain = false;
                            for (PropertyOptions target : skuData.props) {
                                if (TextUtils.equals(target.text, propertyOptions.text) && TextUtils.equals(target.name, propertyOptions.name)) {
                                    contain = true;
                                    break;
                                }
                            }

                            ok = ok && contain;
                            if (!ok) {
                                break;
                            }
                        }

                        if (ok) {
                            if (mIsSupplyMode) {
                                skuData.supply_price = data.getPrice(true);
                            } else {
                                skuData.price = data.skuPrice;
                            }
                            skuData.quantity = data.stock;
                            skuData.barcode = data.barcode;
                            skuData.active = data.active;
                            skuData.sellerSku = data.sellerSku;
                            skuData.invalid = data.invalid;

                            skuData.special_price = new SpecialPrice();
                            skuData.special_price.value = data.salePrice;

                            skuData.special_price.longTerm = data.longTerm;
                            if (data.promotionDate != null) {
                                skuData.special_price.start = data.promotionDate.start;
                                skuData.special_price.end = data.promotionDate.end;
                            }
                        }

                    }
                }
            }
        }

        return allSkuData;
    }

    /**
     * Writes the selection back into the property members. Each selected member's value becomes
     * the JSON of its options. Each member not found in the selection gets an empty value, so it
     * reads as unselected later.
     */
    private void updatePropertyMembers() {
        if (null == mSkuPropertyInfo || null == mSkuPropertyInfo.member) {
            return;
        }

        List<PropertyMember> packagePropertyMembers = new ArrayList<>();
        for (PropertyMember key : mSelectResultMap.keySet()) {
            List<PropertyOptions> options = mSelectResultMap.get(key);
            if (null != options && !options.isEmpty()) {
                for (PropertyOptions op : options) {
                    // Each option is stamped with its property name, which the option matching in
                    // bindItemViews and updatePriceAndStock compares.
                    op.name = key.name;

                    // An empty image list becomes null before the options are serialized.
                    if (null != op.images && op.images.isEmpty()) {
                        op.images = null;
                    }
                }
            }
            key.value = JSON.toJSONString(options);
            packagePropertyMembers.add(key);
        }

        for (int i = 0; i < mSkuPropertyInfo.member.size(); i++) {
            PropertyMember member = mSkuPropertyInfo.member.get(i);
            // The lookup uses indexOf, which relies on PropertyMember.equals to find the same
            // member.
            int pos = packagePropertyMembers.indexOf(member);
            if (pos >= 0) {
                member.value = packagePropertyMembers.get(pos).value;
            } else {
                member.value = "";
            }
        }
    }

    /**
     * Replaces the selection, stores it in the members, then rebinds without keeping earlier
     * non-variant data.
     */
    private void updatePropertyOptions(Map<PropertyMember, List<PropertyOptions>> optionsMapResult) {
        mSelectResultMap.clear();
        mSelectResultMap.putAll(optionsMapResult);
        updatePropertyMembers();

        bindPropertyViews(false);
    }

    /**
     * Hides the view and drops the property info, selection and source SKU list, then clears every
     * row. mFinalSkuDataResultList, the barcode config and the flags are left as they are.
     */
    public void clearView() {
        setVisibility(GONE);
        mSkuPropertyInfo = null;
        mSelectResultMap.clear();
        mSkuDataList = null;
        mVariationLayout.clearView();
        mVariationMissingTips.setVisibility(GONE);

        mPriceLayout.clearView();
        mStockLayout.clearView();
        mBarcodeLayout.clearView();
        mActiveLayout.clearView();
        mSpecialPriceLayout.clearView();
        mSpecialPriceValueLayout.clearView();
        mSpecialPricePeriodLayout.clearView();
    }

    /**
     * Returns a new list holding the same SkuData objects as mFinalSkuDataResultList, so callers
     * that change an item change the shown data too. Null entries are skipped.
     */
    public ArrayList<SkuData> getSKUData() {
        if (isNonVariant()) {
            saveNonVariantInputData();
        }

        PropertyMember packageSkuProp = mViewModel != null ? mViewModel.findPackageMember("packageBySku") : null;

        // Package data is kept only when the "packageBySku" member's value parses as true. A
        // missing view model or member counts as false.
        boolean packageBySKU = packageSkuProp == null ? false : Boolean.parseBoolean(packageSkuProp.value);

        ArrayList<SkuData> skuDataList = new ArrayList<>();

        for (int i = 0; i < mFinalSkuDataResultList.size(); i++) {
            SkuData skuData = mFinalSkuDataResultList.get(i);
            if (null != skuData) {
                if (!packageBySKU) {
                    // This clears the fields on the shared objects themselves, not only in the
                    // returned list.
                    skuData.packageDimensions = null;
                    skuData.packageWeight = null;
                    skuData.weightUnit = null;
                }

                skuDataList.add(skuData);
            }
        }

        return skuDataList;
    }

    /**
     * Builds the sale property array for submission: the label and name of each selected property,
     * plus its options as items. Each option's label is set to the property label before
     * serialization.
     */
    public JSONArray getSubmitSaleProp() {
        JSONArray saleProp = new JSONArray();
        if (null != mSelectResultMap) {
            for (PropertyMember key : mSelectResultMap.keySet()) {
                JSONObject propertyOb = new JSONObject();
                propertyOb.put("text", key.label);
                propertyOb.put("name", key.name);

                List<PropertyOptions> options = mSelectResultMap.get(key);
                if (null != options) {
                    for (int i = 0; i < options.size(); i++) {
                        options.get(i).label = key.label;
                    }
                    propertyOb.put("items", JSON.parse(JSON.toJSONString(options)));
                }

                // A property whose first option has images is put at index 0. If several have
                // images, the last one handled ends up first.
                if (hasImageOption(options)) {
                    saleProp.add(0, propertyOb);
                } else {
                    saleProp.add(propertyOb);
                }
            }
        }


        return saleProp;
    }

    /**
     * Gives callers the variation row so they can point at it when it is incomplete.
     */
    public View getUndoneView() {
        return mVariationLayout;
    }

    /**
     * True as soon as any current SKU has images, as judged by ProductHelper.hasSkuImages.
     */
    public boolean hasSKUImage() {
        for (int i = 0; i < mFinalSkuDataResultList.size(); i++) {
            SkuData data = mFinalSkuDataResultList.get(i);

            if (ProductHelper.hasSkuImages(data)) {
                return true;
            }
        }

        return false;
    }

    /**
     * The method used check property, return true if validate, otherwise false.
     *
     * @return true if all visible inputs are valid
     */
    public boolean hasSelected() {
        // A view that is not shown is never a reason to block saving.
        if (!isShown()) {
            return true;
        }

        boolean validate = true;

        boolean hasSizeSaleProp = false;
        boolean isStandardSizeChartValidate = true;
        // Each required member with an empty value marks the variation row as an error, and the
        // loop keeps checking the other fields so that all errors show.
        for (PropertyMember member : mSkuPropertyInfo.member) { //Check visible attribute
            if (member.required) {
                if (TextUtils.isEmpty(member.value)) {
                    mVariationLayout.showErrorMessage();
                    validate = false;
                }
            }

            // The size chart result below blocks saving only when a member with uiType
            // "SizeSaleProp" has a value.
            if ("SizeSaleProp".equals(member.uiType) && !TextUtils.isEmpty(member.value)) {
                hasSizeSaleProp = true;
            }

            if (TextUtils.equals("standardSizeChart", member.name)) {
                //Check that every row of a manual size chart has all required dimensions
                List<String> dimenssionNameList = new ArrayList<>();

                if (null != member.supportSizeDimension) {
                    for (int i = 0; i < member.supportSizeDimension.size(); i++) {
                        JSONObject ob = member.supportSizeDimension.getJSONObject(i);
                        if (null != ob && ob.getBooleanValue("required")) {
                            dimenssionNameList.add(ob.getString("dimensionId"));
                        }
                    }
                }

                if (!dimenssionNameList.isEmpty()) {
                    // Only a "manual" chart is checked, at the path manual.data.data. Any other
                    // type passes. An empty value or a parse error fails.
                    if (!TextUtils.isEmpty(member.value)) {
                        try {
                            JSONObject groupObject = JSON.parseObject(member.value);
                            if (TextUtils.equals(groupObject.getString("type"), "manual")) {
                                JSONObject dataObject = groupObject.getJSONObject("manual");
                                JSONArray array = dataObject.getJSONObject("data").getJSONArray("data");

                                int size = array.size();
                                for (int i = 0; i < size; i++) {
                                    JSONObject dataItem = array.getJSONObject(i);

                                    for (int j = 0; j < dimenssionNameList.size(); j++) {
                                        if (!dataItem.containsKey(dimenssionNameList.get(j))) {
                                            isStandardSizeChartValidate = false;
                                            break;
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            isStandardSizeChartValidate = false;
                        }
                    } else {
                        isStandardSizeChartValidate = false;
                    }
                }
            }
        }

        // Example: a filled "SizeSaleProp" member and a manual chart row missing a required
        // dimensionId make the variation row an error.
        if (hasSizeSaleProp && !isStandardSizeChartValidate) {
            mVariationLayout.showErrorMessage();
            validate = false;
        }

        // Empty or negative price and stock fail. With variations, the shown "low-high" range
        // passes through the dash rule in isValidateNumber.
        if (!isValidateNumber(mPriceLayout.getContent())) {
            mPriceLayout.showErrorMessage();
            validate = false;
        }

        if (!isValidateNumber(mStockLayout.getContent())) {
            mStockLayout.showErrorMessage();
            validate = false;
        }

        if (mBarcodeConfig != null) {
            String error = isBarcodeValidate(mBarcodeLayout.getContent());
            if (!TextUtils.isEmpty(error)) {
                mBarcodeLayout.setErrorMessage(error);
                validate = false;
            }
        }
        // Without variations the special price is checked only when the toggle is on. With
        // variations it is always checked against the shown price content, and a range such as
        // "5-10" fails to parse and gives null. Null clears any earlier message.
        Pair<String, Boolean> specialPriceState = (isNonVariant() && !mSpecialPriceLayout.isSelected()) ? null
                : isSpecialPriceValidate(mPriceLayout.getContent(), mSpecialPriceValueLayout.getContent());
        if (specialPriceState != null) {
            if (!TextUtils.isEmpty(specialPriceState.first)) {
                if (specialPriceState.second) {
                    mSpecialPriceValueLayout.setErrorMessage(specialPriceState.first);
                    validate = false;
                } else {
                    mSpecialPriceValueLayout.setWarningMessage(specialPriceState.first);
                }
            }

        } else {
            mSpecialPriceValueLayout.clearErrorMessage();
        }

        return validate;
    }

    /**
     * @param viewModel the AbsProductViewModel
     */
    public void initialize(AbsProductViewModel viewModel) {
        this.mViewModel = viewModel;
    }

    /**
     * Same as the full initData with fromOptimize set to false.
     */
    public void initData(long categoryId, ProductPropertyInfo skuPropertyInfo, List<SkuData> skuDataList, ProductSource src, boolean isSupplyMode, boolean retainOriginBind) {
        initData(categoryId, skuPropertyInfo, skuDataList, src, isSupplyMode, retainOriginBind, false);
    }

    /**
     *  Init the data for the view of variations editor
     * @param categoryId The category id
     * @param skuPropertyInfo The types of variations
     * @param skuDataList The product data list
     * @param src The original product entry(add or edit)
     * @param isSupplyMode If it is supply price mode
     * @param retainOriginBind If true, keep the given non-empty skuDataList as result when there are no variations
     * @param fromOptimize Indicates if it is opened from product optimization, otherwise false
     */
    public void initData(long categoryId, ProductPropertyInfo skuPropertyInfo, List<SkuData> skuDataList, ProductSource src, boolean isSupplyMode, boolean retainOriginBind, boolean fromOptimize) {
        // Nothing changes when the property info or its member list is null, and the earlier state
        // stays.
        if (null != skuPropertyInfo && null != skuPropertyInfo.member) {
            mSkuPropertyInfo = skuPropertyInfo;
            mSkuDataList = skuDataList;
            mSource = src;
            mCategoryId = categoryId;
            mFromOptimize = fromOptimize;

            mIsSupplyMode = isSupplyMode;
            mIsFreeSample = ProductHelper.isFreeSampleCategory(mCategoryId);

            // The barcode config must be set before bindPropertyViews, because createItemViews
            // decides from it whether to show the barcode row.
            mBarcodeConfig = hasBarcode();

            // The selection is rebuilt before the variation layout and the binding, because both
            // use isNonVariant and mSelectResultMap.
            initSelectedProperties();
            initVariationLayout();
            bindPropertyViews(retainOriginBind);
        }
    }

    /**
     * Registers for PropertyEvent only while attached, so results from other screens are missed
     * while detached.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        EventBus.getDefault().register(this);
    }

    /**
     * Unregisters to match the registration in onAttachedToWindow.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up the child rows by id and wires the listeners. The other methods use these fields,
     * so they assume inflation has finished.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        mPriceLayout = findViewById(R.id.tv_price_title);
        mStockLayout = findViewById(R.id.tv_stock_title);
        mBarcodeLayout = findViewById(R.id.tv_barcode_title);
        mActiveLayout = findViewById(R.id.tv_active_title);
        mSpecialPriceLayout = findViewById(R.id.tv_special_price_title);
        mSpecialPriceValueLayout = findViewById(R.id.tv_special_price_value_title);
        mSpecialPricePeriodLayout = findViewById(R.id.tv_special_price_period_title);
        mSkuLayout = findViewById(R.id.vw_sku_layout);
        mVariationGroupLayout = findViewById(R.id.ly_variation_layout);
        mVariationLayout = findViewById(R.id.vw_variation_layout);
        mVariationMissingTips = findViewById(R.id.ly_variant_missing_tips);

        mVariationLayout.setInputHint(getContext().getString(R.string.global_products_addvariations));
        // Opens FixVariantsActivity when checkNeedFixVariant found missing properties; otherwise
        // it opens the variation picker with the current selection.
        mVariationGroupLayout.setOnClickListener((v) -> {
            if (mNeedFixVariants) {
                FixVariantsActivity.start(getContext(), new ArrayList<>(mSkuPropertyInfo.member), mFinalSkuDataResultList
                        , mSkuPropertyInfo.maxItems, false);
            } else {
                final List<PropertyMember> selectedProps = new ArrayList<>(mSelectResultMap.keySet());
                VariationSelfCustomizeActivity
                        .newInstance(getContext(), mSource, mSkuPropertyInfo.customize, mSkuPropertyInfo.maxItems,
                                mSkuPropertyInfo.maxPerItem, new ArrayList<>(mSkuPropertyInfo.member), selectedProps,
                                mFromOptimize);
            }
        });

        // Shows or hides the value and period rows with the toggle. Turning it off keeps the typed
        // value, but saveNonVariantInputData then stores no special price.
        mSpecialPriceLayout.setSelectListener(new CommonPropertyRadioLayout.OnSelectListener() {
            @Override
            public void onSelectChange(boolean isSelected) {
                mSpecialPriceValueLayout.setVisibility(isSelected ? VISIBLE : GONE);
                mSpecialPricePeriodLayout.setVisibility(isSelected ? VISIBLE : GONE);
            }
        });

        mSpecialPricePeriodLayout.setOnClickListener((v) -> {
            // The period dialog opens only without variations and when a SKU exists. The chosen
            // period is written straight into the first SKU.
            if (isNonVariant() && !mFinalSkuDataResultList.isEmpty()) {
                final SkuData skuData = mFinalSkuDataResultList.get(0);
                SpecialPriceDialog dialog = new SpecialPriceDialog(getContext(), skuData);
                dialog.setCallback((period) -> {
                    // A new period object is stored as is. An existing one only takes the new
                    // dates and long term flag, so its value stays.
                    if (null == skuData.special_price) {
                        skuData.special_price = period;
                    } else {
                        skuData.special_price.start = period.start;
                        skuData.special_price.end = period.end;
                        skuData.special_price.longTerm = period.longTerm;
                    }

                    // The typed value overrides the stored one before the rows are redrawn, so the
                    // redraw does not replace the input with an older value.
                    String promotionPrice = mSpecialPriceValueLayout.getContent();
                    if (!TextUtils.isEmpty(promotionPrice)) {
                        skuData.special_price.value = promotionPrice;
                    }
                    setSpecialPrice(skuData.special_price);
                });

                dialog.show();
            }
        });
    }

    /**
     *  Update the shipping-related shipping information
     * @param updateList SKU data carrying the new package dimensions and weight
     */
    public void updateShippingInfo(List<SkuData> updateList) {
        if (null == updateList || updateList.isEmpty()) {
            return;
        }

        // getSKUData may clear the package fields when the product is not packaged by SKU. The
        // values below are written after that, onto the same objects.
        List<SkuData> allSkuData = getSKUData();
        if (null == allSkuData || allSkuData.isEmpty()) {
            return;
        }

        // With one SKU on each side, the values are copied without comparing options, so a
        // non-variant SKU is updated too.
        if (allSkuData.size() == 1 && updateList.size() == 1) {
            //Single SKU, update directly
            SkuData data = updateList.get(0);
            SkuData skuData = allSkuData.get(0);
            skuData.packageDimensions = data.packageDimensions;
            skuData.weightUnit = data.weightUnit;
            skuData.packageWeight = data.packageWeight;
            return;
        }

        // Otherwise each entry is applied to every current SKU with the same set of options (same
        // count, equal text and name). SKUs with no match keep their package data.
        for (SkuData data : updateList) {
            if (!allSkuData.isEmpty()) {
                for (SkuData skuData : allSkuData) {
                    if (null != skuData.props && !skuData.props.isEmpty() && null != data.props && !data.props.isEmpty() && skuData.props.size() == data.props.size()) {
                        //Same attribute list
                        boolean ok = true;
                        for (PropertyOptions propertyOptions : data.props) {
                            boolean contain = false;
                            for (PropertyOptions target : skuData.props) {
                                if (TextUtils.equals(target.text, propertyOptions.text) && TextUtils.equals(target.name, propertyOptions.name)) {
                                    contain = true;
                                    break;
                                }
                            }

                            ok = ok && contain;
                            if (!ok) {
                                break;
                            }
                        }

                        if (ok) {
                            skuData.packageDimensions = data.packageDimensions;
                            skuData.weightUnit = data.weightUnit;
                            skuData.packageWeight = data.packageWeight;
                        }

                    }
                }
            }
        }
    }

}
