/*
 * Screen for editing price, stock, barcode and special price for each variant of a product,
 * launched through startActivity, which converts SkuData entries into EditPriceAndStockSkuData
 * rows and passes them in the intent. onCreate reads those extras, binds the rows to the list
 * adapter and registers view-tree listeners that call isSavable whenever focus or layout changes,
 * so the save button's enabled state follows the edits. isSavable recounts barcodes and then runs
 * isSkuValid on every row, which stores error texts on the rows; a throttled handler then redraws
 * the list. Saving posts the rows in a PropertyEvent and closes the screen, while bulk edit copies
 * the dialog's filled fields onto every valid row.
 */
package com.sc.lazada.addproduct;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import events.PropertyEvent;

import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.xpopup.util.KeyboardUtils;
import com.global.seller.center.middleware.kit.utils.NumberParser;
import com.sc.lazada.addproduct.bean.BarcodeConfig;
import com.sc.lazada.addproduct.bean.EditPriceAndStockSkuData;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.bean.QuickEditPriceSkuData;
import com.sc.lazada.addproduct.bean.SkuData;
import com.sc.lazada.addproduct.view.EditPriceAndStockAdapter;
import com.sc.lazada.addproduct.view.QuickEditPriceAdapter;
import com.shop.sellercenter.R;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class VariantsDetailsActivity extends AbsBaseActivity implements View.OnClickListener {

    /**
     * Null until onCreate builds it; code paths that can run earlier check for null first.
     */
    @Nullable
    public EditPriceAndStockAdapter priceAndStockAdapter;

    /**
     * Read from the "supply_mode" extra; it picks which price getPrice returns for validation and
     * hides the special price toggle.
     */
    public boolean supplyMode;

    public RecyclerView recyclerView;

    public TextView specialPriceToggle;

    public TextView saveButton;

    public TextView bulkEditButton;

    /**
     * Null when the caller passed no config, and every barcode check is then skipped.
     */
    public BarcodeConfig barcodeConfig;

    /**
     * Re-evaluates the save button on every focus move inside the window, so an edit committed by
     * leaving a field is validated straight away.
     */
    public final ViewTreeObserver.OnGlobalFocusChangeListener focusChangeListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            saveButton.setEnabled(isSavable());
        }
    };

    /**
     * Runs only when the window regains focus, for example after the bulk edit dialog closes.
     */
    public final ViewTreeObserver.OnWindowFocusChangeListener windowFocusListener = new ViewTreeObserver.OnWindowFocusChangeListener() {
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            if(hasFocus){
                saveButton.setEnabled(isSavable());
            }
        }
    };

    /**
     * On a layout pass with focus in an EditText the save button is re-evaluated; lastFocusView
     * makes a pass where focus is still on the same view as last time reset it to null instead, so
     * with focus unchanged only every other layout pass re-evaluates.
     */
    public final ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        public View lastFocusView = null;
        @Override
        public void onGlobalLayout() {
            View focusView = VariantsDetailsActivity.this.getCurrentFocus();
            if(focusView == lastFocusView){
                lastFocusView = null;
            }else {
                if (focusView instanceof EditText) {
                    saveButton.setEnabled(isSavable());
                }
                lastFocusView = focusView;
            }
        }
    };

    /**
     * Handles message 1, queued by isSavable at most once per 200 ms, and turns bursts of
     * validation into a single notifyDataSetChanged on the main thread so new error texts show.
     */
    public final Handler refreshHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            if(priceAndStockAdapter != null){
                priceAndStockAdapter.notifyDataSetChanged();
                // Returning false when there is no adapter leaves the message unhandled, with
                // nothing to redraw.
                return true;
            }
            return false;
        }
    });

    @NonNull
    public final List<EditPriceAndStockSkuData> skuList = new ArrayList<>();

    /**
     * Barcode to number of rows using it; rebuilt by isSavable before validation, and read by
     * getBarcodeError.
     */
    public Map<String, Integer> barcodeCounts = new HashMap<>();


    /**
     * Joins option texts with ", " and cuts the trailing separator; for example Red and XL give
     * "Red, XL", while a null or empty list gives null, not "".
     */
    public static String joinOptionTexts(List<PropertyOptions> options){
        StringBuilder sb = new StringBuilder();
        if(options != null){
            for (PropertyOptions option : options) {
                sb.append(option.text).append(", ");
            }
        }
        if(sb.length() > 0){
            return sb.substring(0, sb.length() - 2);
        }
        return null;
    }

    public static void startActivity(Context context,
                                     List<SkuData> skuDataList,
                                     boolean isSupplyMode,
                                     QuickEditPriceSkuData.PromotionRule rule,
                                     BarcodeConfig barcodeConfig){
        startActivity(context, skuDataList, isSupplyMode, rule, barcodeConfig, false);
    }

    public static void startActivity(Context context,
                                     List<SkuData> skuDataList,
                                     boolean isSupplyMode,
                                     QuickEditPriceSkuData.PromotionRule rule,
                                     BarcodeConfig barcodeConfig, boolean openSpecialPrice){
        // With no SKUs the screen is not opened at all.
        if(skuDataList == null || skuDataList.isEmpty()){
            return;
        }
        ArrayList<EditPriceAndStockSkuData> list = new ArrayList<>();
        for(SkuData data : skuDataList){
            // Null entries are skipped, so the row list may be shorter than the input.
            if(data != null){
                EditPriceAndStockSkuData editSkuData = new EditPriceAndStockSkuData();
                editSkuData.skuId = String.valueOf(data.skuId);
                editSkuData.variation = joinOptionTexts(data.props);
                editSkuData.active = data.active;
                editSkuData.invalid = data.invalid;

                if(data.special_price != null){
                    editSkuData.salePrice = data.special_price.value;
                    editSkuData.longTerm = data.special_price.longTerm;
                    // A promotion date is only kept when both start and end are positive; a
                    // partial range is dropped.
                    if(data.special_price.start > 0 && data.special_price.end > 0){
                        editSkuData.promotionDate = new QuickEditPriceSkuData.PromotionDate();
                        editSkuData.promotionDate.start = data.special_price.start;
                        editSkuData.promotionDate.end = data.special_price.end;
                    }
                }
                // With neither a long-term marker nor a usable date, the row is marked long term,
                // so an existing special price passes the date checks in isSkuValid.
                if(TextUtils.isEmpty(editSkuData.longTerm) && (editSkuData.promotionDate == null
                        || editSkuData.promotionDate.start <= 0 && editSkuData.promotionDate.end <= 0)){
                    editSkuData.longTerm = "longTerm";
                }

                editSkuData.skuPrice = data.price;
                if(isSupplyMode){
                    // Supply price is only wrapped in supply mode, which is the only mode where
                    // getPrice is asked for it.
                    editSkuData.supplyPrice = new QuickEditPriceSkuData.WrapperPrice(data.supply_price);
                }
                editSkuData.stock = data.quantity;
                editSkuData.barcode = data.barcode;
                editSkuData.props = data.props;
                if(rule != null){
                    // The single rule becomes a one-element list, the shape isSkuValid searches
                    // for "PRICE_RATE_RANGE".
                    editSkuData.promotionRule = new ArrayList<>();
                    editSkuData.promotionRule.add(rule);
                }
                list.add(editSkuData);
            }
        }

        Intent intent = new Intent(context, VariantsDetailsActivity.class);
        // These four extra keys must match the ones onCreate reads.
        intent.putExtra("data", list);
        intent.putExtra("has_barcode", barcodeConfig);
        intent.putExtra("supply_mode", isSupplyMode);
        intent.putExtra("open_special_price", openSpecialPrice);
        context.startActivity(intent);
    }

    /**
     * Returns null when the barcode is acceptable. barcodeConfig must be non-null here; isSkuValid
     * only calls this when it is.
     */
    public final String getBarcodeError(String barcode){
        if(TextUtils.isEmpty(barcode)){
            return null;
        }
        if(barcode.length() < barcodeConfig.getMinLength()){
            return getString(R.string.global_products_barcode_min_length, barcodeConfig.getMinLength());
        }
        if(!barcodeConfig.isCanDuplicate()){
            Integer cnt = barcodeCounts.get(barcode);
            // A count above 1 means another row holds the same barcode, so each of the rows
            // sharing it gets this error; the counts are only current after isSavable has rebuilt
            // them.
            if(cnt != null && cnt > 1){
                return getString(R.string.global_products_barcode_duplicate);
            }
        }
        return null;
    }

    /**
     * Returns whether the row may be saved and, as a side effect, writes or clears the row's
     * barcode, special price and promotion date error fields. Checks run in order: base price,
     * stock, barcode, special price, then promotion dates, and the first failure returns.
     */
    public final boolean isSkuValid(EditPriceAndStockSkuData data){
        // Rows flagged invalid are not checked and never block saving.
        if(data.invalid){
            return true;
        }

        String priceStr = data.getPrice(supplyMode);
        if(!isNonNegativePrice(priceStr)){
            return false;
        }
        if(!isNonNegativePrice(data.stock)){
            return false;
        }
        if(barcodeConfig != null){
            data.barcodeError = getBarcodeError(data.barcode);
            if(!TextUtils.isEmpty(data.barcodeError)){
                return false;
            }
        }
        String specialPriceStr = data.salePrice;

        // No special price means no special price or date rules apply, so all their errors are
        // cleared.
        if(TextUtils.isEmpty(specialPriceStr)){
            data.specialPriceError = null;
            data.specialPriceErrorType = null;
            data.specialPricePromotionError = null;
            return true;
        }

        // A parse failure marks the special price as invalid.
        try {
            double price = NumberParser.toDouble(priceStr);
            double specialPrice = Double.parseDouble(specialPriceStr.trim());
            QuickEditPriceSkuData.PromotionRule r = null;
            QuickEditPriceSkuData.PromotionRule graphScaleRule = null;
            // Only the first rule whose type is "PRICE_RATE_RANGE" is used; other rules are
            // ignored.
            if(data.promotionRule != null && !data.promotionRule.isEmpty()) {
                for (QuickEditPriceSkuData.PromotionRule rule : data.promotionRule) {
                    if (TextUtils.equals(rule.rule, "PRICE_RATE_RANGE")) {
                        graphScaleRule = rule;
                        break;
                    }
                }
            }

            // verify by graph scale
            if(graphScaleRule != null){
                r = graphScaleRule;

                // Limits are the rule's min and max ratios times the base price, rounded to the
                // rule's precision; for example price 100, min 0.5, max 0.9 and precision 2 give
                // "50.00" and "90.00", and these exact strings also fill the message template.
                String minLimitStr = String.format(Locale.ENGLISH, "%." + r.precision + "f", r.min*price);
                String maxLimitStr = String.format(Locale.ENGLISH, "%." + r.precision + "f", r.max*price);

                double minLimit = (new BigDecimal(minLimitStr)).doubleValue();
                double maxLimit = (new BigDecimal(maxLimitStr)).doubleValue();

                boolean exceedsMax = false;
                if (Double.compare(specialPrice, minLimit) < 0
                        || Double.compare(specialPrice, maxLimit) > 0) {
                    String errorStr;
                    String errorType;
                    // warning单独提示
                    if (Double.compare(specialPrice, maxLimit) <= 0
                            && !TextUtils.isEmpty(r.message)) {
                        String templateStr = r.message;

                        if(templateStr.contains("$min")){
                            templateStr = templateStr.replace("$min", minLimitStr);
                        }
                        if(templateStr.contains("$max")){
                            templateStr = templateStr.replace("$max", maxLimitStr);
                        }
                        errorStr = templateStr;
                        errorType = r.type;

                    }else{
                        errorStr = getString(R.string.lazada_addproduct_special_tips);
                        errorType = null;

                        exceedsMax = Double.compare(specialPrice, maxLimit) > 0;
                    }
                    data.specialPriceError = errorStr;
                    data.specialPriceErrorType = errorType;

                    // only a "warning" rule lets an out-of-range price within the maximum pass
                    if(exceedsMax || !TextUtils.equals(r.type, "warning")){
                        return false;
                    }

                } else {
                    data.specialPriceError = null;
                    data.specialPriceErrorType = null;
                }
            }else{
                // Without a range rule the special price only has to be at most the base price, so
                // 100 against a price of 100 passes.
                if(specialPrice > price){
                    data.specialPriceError = getString(R.string.lazada_addproduct_special_tips);
                    data.specialPriceErrorType = null;
                    return false;
                }else{
                    data.specialPriceError = null;
                    data.specialPriceErrorType = null;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            data.specialPriceError = getString(R.string.lazada_addproduct_special_tips);
            data.specialPriceErrorType = null;
            return false;
        }

        // A long-term special price needs no dates.
        if(!TextUtils.isEmpty(data.longTerm)){
            data.specialPricePromotionError = null;
            return true;
        }
        QuickEditPriceSkuData.PromotionDate promotionDate = data.promotionDate;
        if(promotionDate == null){
            data.specialPricePromotionError = getString(R.string.global_products_fieldrequired);
            return false;
        }
        long start = promotionDate.start;
        long end = promotionDate.end;
        if(start <= 0 || end <= 0){
            data.specialPricePromotionError = getString(R.string.global_products_fieldrequired);
            return false;
        }
        // A range whose start is after its end is rejected; equal start and end pass.
        if(Double.compare(start, end) > 0){
            data.specialPricePromotionError = getString(R.string.global_products_mustbelessthan);
            return false;
        }
        data.specialPricePromotionError = null;
        return true;
    }

    /**
     * Empty or unparsable text counts as not a valid price; the text is trimmed before parsing, so
     * " 0 " passes as zero.
     */
    public final boolean isNonNegativePrice(String priceStr){

        if(TextUtils.isEmpty(priceStr)){
            return false;
        }
        try{
            double price = Double.parseDouble(priceStr.trim());
            if(Double.compare(price, 0) < 0){
                return false;
            }
        }catch (Exception e){
            return false;
        }
        return true;
    }


    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // Only a finger lift is handled here, and the event is always passed on to super
        // afterwards, so normal touch handling still runs.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);

                int x = ((int)event.getX());
                int y = ((int)event.getY());
                // A tap outside the focused field drops its focus, which also fires
                // focusChangeListener and re-validates.
                if (!outRect.contains(x, y)) {
                    v.clearFocus();
                    List<View> views = v.getRootView().getTouchables();
                    boolean isOnOtherEditText = false;
                    for (View otherV : views) {
                        if(!(otherV instanceof  EditText)){
                            continue;
                        }
                        Rect outRect1 = new Rect();
                        otherV.getGlobalVisibleRect(outRect1);
                        // KeyboardUtils.d is only called on the old field when the tap landed on
                        // no other EditText.
                        if(outRect1.contains(x, y)){
                            isOnOtherEditText = true;
                            break;
                        }
                    }
                    if(!isOnOtherEditText){
                        KeyboardUtils.d(v);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Keeps the adapter's special price flag and the toggle's label and icon in step; while the
     * column is visible the toggle offers to hide it.
     */
    public final void setSpecialPriceVisible(boolean visible) {
        if(priceAndStockAdapter != null){
            ((QuickEditPriceAdapter)priceAndStockAdapter).setSpecialPriceEnabled(visible);
        }
        if(visible){
            specialPriceToggle.setText(R.string.global_products_hidespecialprice);
            specialPriceToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_hiding_settings),
                    null, null, null);
        }else{
            specialPriceToggle.setText(R.string.global_products_viewspecialprice);
            specialPriceToggle.setCompoundDrawablesRelativeWithIntrinsicBounds(getResources().getDrawable(R.drawable.ic_showing_settings),
                    null, null, null);
        }
    }

    @Override
    public String getUTPageName() {
        return getPageName();
    }

    @Override
    public String getPageName() {
        return "Page_variantsDetails";
    }

    /**
     * Returns false for an empty list. Barcode counts must be rebuilt before the validation loop
     * because getBarcodeError reads them.
     */
    public boolean isSavable(){
        if(skuList.isEmpty()){
            return false;
        }
        if(barcodeConfig != null){
            barcodeCounts.clear();
            for(int i=0; i<skuList.size(); i++) {
                EditPriceAndStockSkuData data = skuList.get(i);
                if (!TextUtils.isEmpty(data.barcode)) {
                    Integer cnt = barcodeCounts.get(data.barcode);
                    if (cnt == null) {
                        cnt = 0;
                    }
                    barcodeCounts.put(data.barcode, cnt + 1);
                }
            }
        }
        int errorIndex=-1;
        // The loop does not stop at the first failure, so every row's error fields are refreshed
        // in one pass; errorIndex just ends as the last failing row.
        for(int i=0; i<skuList.size(); i++){
            EditPriceAndStockSkuData data = skuList.get(i);
            if(!isSkuValid(data)){
                errorIndex = i;
            }
        }

        // Skipping the post while a message is pending means repeated calls within 200 ms trigger
        // one redraw.
        if(!refreshHandler.hasMessages(1)){
            refreshHandler.sendMessageDelayed(refreshHandler.obtainMessage(1), 200);
        }

        return errorIndex == -1;
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.tv_special_price_visibility){
            if (priceAndStockAdapter == null) {
                return;
            }
            setSpecialPriceVisible(!((QuickEditPriceAdapter) priceAndStockAdapter).isSpecialPriceEnabled());
        }else if(v.getId() == R.id.tv_save){
            // A failed save leaves the screen open, and the queued refresh shows the new row
            // errors.
            boolean isPass = isSavable();
            if(isPass){
                // 发送action
                PropertyEvent event = new PropertyEvent(2);
                event.payload = skuList;
                EventBus.getDefault().post(event);
                // The list is posted as is, rows flagged invalid included, before the screen
                // closes.
                finish();
            }

        }else if(v.getId() == R.id.tv_bulk_edit){
            ManageAllPriceStockDialog.showManageAll(this, supplyMode, new AbsBottomDialog.Callback<EditPriceAndStockSkuData>() {
                @Override
                public void onSave(EditPriceAndStockSkuData data) {
                    // Only fields the dialog filled in are copied, and rows flagged invalid are
                    // left alone.
                    for (EditPriceAndStockSkuData d : skuList) {
                        if(d.invalid){
                            continue;
                        }
                        if(!TextUtils.isEmpty(data.skuPrice)){
                            d.skuPrice = data.skuPrice;
                        }
                        if(data.supplyPrice != null && !TextUtils.isEmpty(data.supplyPrice.price)){
                            // The dialog's supply price object is assigned by reference, so all
                            // updated rows share one instance.
                            d.supplyPrice = data.supplyPrice;
                        }
                        if(!TextUtils.isEmpty(data.stock)){
                            d.stock = data.stock;
                        }
                        if(!TextUtils.isEmpty(data.salePrice)){
                            d.salePrice = data.salePrice;
                            // Setting a special price in bulk reveals the column so the new values
                            // are visible.
                            setSpecialPriceVisible(true);
                        }
                        // longTerm and promotionDate are copied together, so choosing dates in the
                        // dialog also clears the long-term marker on each row.
                        if(!TextUtils.isEmpty(data.longTerm) || data.promotionDate != null){
                            d.longTerm = data.longTerm;
                            d.promotionDate = data.promotionDate;
                            setSpecialPriceVisible(true);
                        }
                    }
                    if(priceAndStockAdapter != null){
                        priceAndStockAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_variants_details);

        setStatusBarTranslucent();

        saveButton = findViewById(R.id.tv_save);
        specialPriceToggle = findViewById(R.id.tv_special_price_visibility);
        bulkEditButton = findViewById(R.id.tv_bulk_edit);
        bulkEditButton.setOnClickListener(this);

        recyclerView = findViewById(R.id.recycler_view);
        // Stable ids are switched on before the adapter is attached to the view.
        priceAndStockAdapter = new EditPriceAndStockAdapter();
        priceAndStockAdapter.setHasStableIds(true);
        priceAndStockAdapter.setOnItemUpdateListener(this::onItemUpdated);
        recyclerView.setAdapter(priceAndStockAdapter);

        Intent dataIntent = getIntent();
        Serializable data = dataIntent.getSerializableExtra("data");
        // A missing or wrong-typed extra leaves the list empty, and isSavable then always returns
        // false.
        if(data instanceof List){
            skuList.addAll((List<EditPriceAndStockSkuData>) data);
        }
        // Without a "has_barcode" extra this is null and barcode validation is skipped.
        barcodeConfig = (BarcodeConfig) dataIntent.getSerializableExtra("has_barcode");
        supplyMode = dataIntent.getBooleanExtra("supply_mode", false);
        boolean openSpecialPrice = dataIntent.getBooleanExtra("open_special_price", false);
        ((QuickEditPriceAdapter) priceAndStockAdapter).setSupplyPriceMode(supplyMode);
        priceAndStockAdapter.setBarcodeConfig(barcodeConfig);
        ((QuickEditPriceAdapter) priceAndStockAdapter).setData(skuList);

        saveButton.setOnClickListener(this);
        boolean showSpecialPrice = false;
        if(!supplyMode){
            specialPriceToggle.setOnClickListener(this);
            specialPriceToggle.setVisibility(View.VISIBLE);
            // Outside supply mode the column starts visible when any row already has a special
            // price.
            if(!skuList.isEmpty()){
                for(EditPriceAndStockSkuData d : skuList ){
                    if(!TextUtils.isEmpty(d.salePrice)){
                        showSpecialPrice = true;
                        break;
                    }
                }
            }
        }else{
            specialPriceToggle.setVisibility(View.GONE);
        }
        setSpecialPriceVisible(showSpecialPrice);
        // Otherwise the caller's open_special_price flag decides, and in supply mode this flag is
        // the only thing that can show the column.
        if(!showSpecialPrice){
            showSpecialPrice = openSpecialPrice;
            setSpecialPriceVisible(showSpecialPrice);
        }

        // Registered last, once the adapter and list are filled, so the first callbacks validate
        // real data.
        recyclerView.getViewTreeObserver().addOnGlobalFocusChangeListener(focusChangeListener);
        recyclerView.getViewTreeObserver().addOnWindowFocusChangeListener(windowFocusListener);
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The same listener instances must be removed here, because they refer back to this
        // activity.
        recyclerView.getViewTreeObserver().removeOnGlobalFocusChangeListener(focusChangeListener);
        recyclerView.getViewTreeObserver().removeOnWindowFocusChangeListener(windowFocusListener);
        recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);

        // Drops any pending refresh so the adapter is not redrawn after the screen is gone.
        refreshHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Called by the adapter after a row changes, so the save button follows every edit.
     */
    public void onItemUpdated(){
        saveButton.setEnabled(isSavable());
    }
}
