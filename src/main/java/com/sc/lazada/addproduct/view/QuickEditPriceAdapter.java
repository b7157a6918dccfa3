/*
 * Shows one editable row per SKU for quick price editing, and writes each edit straight back into
 * the bound SKU object. The adapter holds the list and two flags. For each row it passes to
 * bindData whether the list has a single item and whether the special-price fields should show.
 * Each ViewHolder looks up its views once, sets input rules by country, and attaches TextWatchers
 * that copy typed prices into the current skuData. bindData detaches those watchers while it fills
 * the fields, so text it sets itself is not written back. The promotion period is either long term
 * or a start/end date range kept on skuData, and the date pickers refuse a start after the end.
 */
package com.sc.lazada.addproduct.view;

import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import app.config2.AppConfigManager;
import app.locale2.CountryLocale;
import app.toast.ToastUtils2;

import org.apache.commons.lang3.time.DateFormatUtils;
import com.sc.lazada.addproduct.NumberInputFilters;
import com.sc.lazada.addproduct.bean.QuickEditPriceSkuData;
import com.sc.lazada.addproduct.util.CalendarUtils;
import com.sc.lazada.addproduct.util.ProductHelper;
import com.shop.sellercenter.R;

import product.input.NumberFormatter;
import product.input.TextFormatUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class QuickEditPriceAdapter<T extends QuickEditPriceSkuData> extends RecyclerView.Adapter<QuickEditPriceAdapter.ViewHolder<T>> {
    /**
     * Each holder copies this value once, in its constructor. setSupplyPriceMode triggers no
     * rebind, so holders that already exist keep the old value for their price title and for which
     * price their field reads and writes.
     */
    public boolean supplyPriceMode;
    public boolean specialPriceEnabled = true;

    public boolean isSpecialPriceEnabled() {
        return specialPriceEnabled;
    }

    public boolean isSupplyPriceMode() {
        return supplyPriceMode;
    }

    /**
     * Holds the caller's objects themselves, not copies, so edits made through the holders change
     * the objects in the list passed to setData.
     */
    public final List<T> items = new ArrayList<>();

    public void setSpecialPriceEnabled(boolean specialPriceEnabled) {
        this.specialPriceEnabled = specialPriceEnabled;
        // The rebind reruns onBindViewHolder for every visible row, which recomputes
        // showSpecialPrice from this flag.
        notifyDataSetChanged();
    }

    /**
     * A null or empty list leaves the adapter empty. Either way the whole list is redrawn.
     */
    public void setData(List<T> data) {
        items.clear();
        if (data != null && !data.isEmpty()) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setSupplyPriceMode(boolean supplyPriceMode) {
        this.supplyPriceMode = supplyPriceMode;
    }

    @NonNull
    @Override
    public ViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_edit_price, parent, false);
        return new ViewHolder<>(view, supplyPriceMode);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder<T> holder, int position) {
        // The SKU title is hidden only when exactly one item is shown. Special price shows only
        // outside supply-price mode and while enabled. For example, supply mode on and enabled
        // true gives false, so the fields are hidden.
        holder.bindData(items.get(position), getItemCount() == 1, !isSupplyPriceMode() && specialPriceEnabled);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the variation's hash code. Rows whose variation is null or empty all get 0.
        return TextUtils.isEmpty(items.get(position).variation) ? 0 : items.get(position).variation.hashCode();
    }

    public static class ViewHolder<T extends QuickEditPriceSkuData> extends RecyclerView.ViewHolder {
        public EditText priceInput;
        public EditText specialPriceInput;
        public TextView promotionStartView;
        public TextView promotionEndView;
        public TextView skuTitleView;
        public TextView priceTitleView;
        public View startCalendarIcon;
        public View endCalendarIcon;
        public Group specialPriceGroup;
        public View longTermView;
        public View specialPricePeriodLayout;
        public ErrorLinearLayout promotionErrorLayout;
        public NewErrorLinearLayout priceErrorLayout;
        public NewErrorLinearLayout specialPriceErrorLayout;
        public T skuData;
        public final NumberFormatter numberFormatter = NumberFormatter.getInstance();
        public boolean supplyPrice;
        /**
         * Each watcher is created once per holder and reused, so the remove and add calls in
         * bindData always act on the same instance.
         */
        public final TextWatcher priceWatcher;
        public final TextWatcher salePriceWatcher;

        /**
         * supplyPrice fixes the label, the value getPriceText reads, and the flag the price
         * watcher passes to setPrice for every bind of this holder.
         */
        public ViewHolder(@NonNull View itemView, boolean supplyPrice) {
            super(itemView);
            this.supplyPrice = supplyPrice;
            initViews(itemView);
            priceWatcher = createPriceWatcher();
            salePriceWatcher = createSalePriceWatcher();
        }

        public final void initViews(@NonNull View itemView) {
            specialPriceErrorLayout = itemView.findViewById(R.id.vw_edit_price_special_price);
            priceErrorLayout = itemView.findViewById(R.id.vw_edit_price_price);
            priceInput = itemView.findViewById(R.id.et_edit_price_price);
            TextView priceUnitView = itemView.findViewById(R.id.tv_edit_price_price_unit);
            specialPriceInput = itemView.findViewById(R.id.et_edit_price_special_price);
            TextView specialPriceUnitView = itemView.findViewById(R.id.tv_edit_price_special_price_unit);
            promotionStartView = itemView.findViewById(R.id.tv_promotion_start);
            promotionEndView = itemView.findViewById(R.id.tv_promotion_end);
            skuTitleView = itemView.findViewById(R.id.tv_edit_price_sku_title);
            priceTitleView = itemView.findViewById(R.id.tv_edit_price_price_title);
            specialPriceGroup = itemView.findViewById(R.id.group_special_price);
            startCalendarIcon = itemView.findViewById(R.id.iv_calenda_start);
            endCalendarIcon = itemView.findViewById(R.id.iv_calenda_end);
            promotionErrorLayout = itemView.findViewById(R.id.vw_edit_price_special_price_period);
            longTermView = itemView.findViewById(R.id.tv_edit_price_special_price_period_long_term);
            specialPricePeriodLayout = itemView.findViewById(R.id.ll_edit_price_special_price_period);

            /*
            *  8.0 禁止焦点高亮效果
            */
            if (Build.VERSION.SDK_INT >= 26) {
                // setDefaultFocusHighlightEnabled exists only from API 26, hence the guard. Both
                // views take focus from touch in their click handlers below.
                longTermView.setDefaultFocusHighlightEnabled(false);
                specialPricePeriodLayout.setDefaultFocusHighlightEnabled(false);
            }

            // Both unit labels show the same currency code from CountryLocale.
            priceUnitView.setText(CountryLocale.getCurrencyCode());
            specialPriceUnitView.setText(CountryLocale.getCurrencyCode());

            // Vietnam and Indonesia get whole-number keyboards and the leading-zero filters. Other
            // countries also allow a decimal point and use the one-decimal filters.
            if (CountryLocale.isVietnam() || CountryLocale.isIndonesia()) {
                priceInput.setInputType(InputType.TYPE_CLASS_NUMBER);
                specialPriceInput.setInputType(InputType.TYPE_CLASS_NUMBER);

                // setFilters replaces whatever filters the layout declared, so these are the only
                // ones active on the fields.
                priceInput.setFilters(NumberInputFilters.leadingZeroFilters);
                specialPriceInput.setFilters(NumberInputFilters.leadingZeroFilters);
            } else {
                priceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                specialPriceInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                priceInput.setFilters(NumberInputFilters.oneDecimalFilters);
                specialPriceInput.setFilters(NumberInputFilters.oneDecimalFilters);
            }

            // itemView is passed so the picker can take its Context from the row.
            startCalendarIcon.setOnClickListener(v -> showStartDatePicker(itemView, v));
            endCalendarIcon.setOnClickListener(v -> showEndDatePicker(itemView, v));
            // Selecting long term updates the UI first. It then marks skuData with "longTerm" and
            // replaces promotionDate with a fresh object, so any previously chosen dates are
            // dropped. requestFocusFromTouch moves focus to this view.
            longTermView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectLongTerm();
                    if (skuData != null) {
                        skuData.longTerm = "longTerm";
                        skuData.promotionDate = new QuickEditPriceSkuData.PromotionDate();
                    }
                    v.requestFocusFromTouch();
                }
            });
            // Switching back to a period clears longTerm to "" and also resets promotionDate, so
            // both dates must be picked again.
            specialPricePeriodLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPromotionPeriod();
                    if (skuData != null) {
                        skuData.longTerm = "";
                        skuData.promotionDate = new QuickEditPriceSkuData.PromotionDate();
                    }
                    v.requestFocusFromTouch();
                }
            });

            // Daraz 设置页隐藏 long term
            if (AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()) {
                // bindPromotionDates also clears longTerm on this page, so the hidden option is
                // never shown as selected.
                longTermView.setVisibility(View.GONE);
            }
        }

        /**
         * Only afterTextChanged acts. It passes supplyPrice to setPrice, so the same field edits
         * either the regular or the supply price. Nothing is stored while no skuData is bound.
         */
        public TextWatcher createPriceWatcher() {
            return new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (skuData != null) {
                        skuData.setPrice(s.toString(), supplyPrice);
                    }
                }
            };
        }

        /**
         * The special price is stored as the raw typed string. Unlike the regular price, it goes
         * through no setter.
         */
        public TextWatcher createSalePriceWatcher() {
            return new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (skuData != null) {
                        skuData.salePrice = s.toString();
                    }
                }
            };
        }

        /**
         * Visibility of the title, the SKU name and the special-price fields is set before the
         * null check, so a null item still gets the right layout. Its inputs keep their old text,
         * and the watchers ignore edits while skuData is null.
         */
        public void bindData(T data, boolean isSigleSKU, boolean showSpecialPrice) {
            if (supplyPrice) {
                priceTitleView.setText(R.string.global_products_supplyprice);
            } else {
                priceTitleView.setText(R.string.global_products_price);
            }
            if (isSigleSKU) {
                hideSkuTitle();
            } else {
                showSkuTitle();
            }
            if(showSpecialPrice){
                showSpecialPriceFields();
            }else {
                hideSpecialPriceFields();
            }

            // skuData is switched before the fields are filled. Because the watchers read skuData
            // when they fire, leaving them attached during the setText calls would write the
            // normalized display text into the new item.
            this.skuData = data;
            if (data == null) {
                return;
            }
            if (!isSigleSKU) {
                // Multi-SKU rows show the variation after formatVariation.
                String formatSKU = formatVariation(data.variation);
                // An empty formatted result clears the title text.
                skuTitleView.setText(formatSKU);
            }
            // The detach, set and reattach sequence keeps the programmatic text from reaching
            // setPrice. The cursor is moved to the end of the new text.
            priceInput.removeTextChangedListener(priceWatcher);
            ProductHelper.setTextAndMoveCursorToEnd(priceInput, getPriceText(data));
            priceInput.addTextChangedListener(priceWatcher);

            specialPriceInput.removeTextChangedListener(salePriceWatcher);
            ProductHelper.setTextAndMoveCursorToEnd(specialPriceInput, getSalePriceText(data));
            specialPriceInput.addTextChangedListener(salePriceWatcher);

            // Runs after the inputs are filled. It may set data.longTerm to "" on the Daraz
            // settings page.
            bindPromotionDates(data);

            // Each error view is set or cleared on every bind, so a recycled holder never keeps an
            // error from the item it showed before.
            if (!TextUtils.isEmpty(data.priceError)) {
                priceErrorLayout.showErrorMessage(data.priceError);
            } else {
                priceErrorLayout.clearErrorMessage();
            }
            if (!TextUtils.isEmpty(data.specialPriceError)) {
                // Only the exact type "warning" uses the warning style. Any other type, including
                // null, shows as an error.
                if (TextUtils.equals(data.specialPriceErrorType, "warning")) {
                    specialPriceErrorLayout.showWarningMessage(data.specialPriceError);
                } else {
                    specialPriceErrorLayout.showErrorMessage(data.specialPriceError);
                }
            } else {
                specialPriceErrorLayout.clearErrorMessage();
            }
            // A promotion-period error also swaps both calendar icons to the error background.
            // Clearing it restores the normal background.
            if (!TextUtils.isEmpty(data.specialPricePromotionError)) {
                startCalendarIcon.setBackgroundResource(R.drawable.add_product_edit_price_error);
                endCalendarIcon.setBackgroundResource(R.drawable.add_product_edit_price_error);
                promotionErrorLayout.showErrorMessage(data.specialPricePromotionError);
            } else {
                startCalendarIcon.setBackgroundResource(R.drawable.add_product_edit_price);
                endCalendarIcon.setBackgroundResource(R.drawable.add_product_edit_price);
                promotionErrorLayout.clearErrorMessage();
            }

        }

        /**
         * When longTerm is non-empty, only the long-term option is selected and the date texts are
         * cleared. Otherwise the period option is selected, and each date with a value above 0 is
         * shown as yyyy-MM-dd in the device's default time zone. A start of 0 shows an empty start
         * field.
         */
        public void bindPromotionDates(T data) {
            if(AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()){
                data.longTerm = "";
            }
            if (!TextUtils.isEmpty(data.longTerm)) {
                selectLongTerm();
            } else {
                selectPromotionPeriod();
                if (data.promotionDate == null) {
                    promotionStartView.setText(null);
                    promotionEndView.setText(null);
                    return;
                }
                if (data.promotionDate.start > 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(data.promotionDate.start);
                    String format = DateFormatUtils.format(calendar, "yyyy-MM-dd");
                    promotionStartView.setText(format);
                } else {
                    promotionStartView.setText(null);
                }
                if (data.promotionDate.end > 0) {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(data.promotionDate.end);
                    String format = DateFormatUtils.format(calendar, "yyyy-MM-dd");
                    promotionEndView.setText(format);
                } else {
                    promotionEndView.setText(null);
                }
            }
        }

        /**
         * Returns the variation unchanged. A null variation gives null, which clears the title.
         */
        public String formatVariation(String variation) {
            return variation;
        }

        /**
         * A null or unformatted salePrice is passed as is to TextFormatUtils.normalizeDecimal.
         */
        public String getSalePriceText(T data) {
            return TextFormatUtils.normalizeDecimal(data.salePrice);
        }

        public String getPriceText(T data) {
            return TextFormatUtils.normalizeDecimal(data.getPrice(supplyPrice));
        }

        /**
         * Disabling both calendar icons stops date picking while long term is selected. Only the
         * shown date texts are cleared; skuData.promotionDate is left unchanged here.
         */
        public void selectLongTerm() {
            longTermView.setSelected(true);
            specialPricePeriodLayout.setSelected(false);
            startCalendarIcon.setEnabled(false);
            endCalendarIcon.setEnabled(false);
            promotionEndView.setText(null);
            promotionStartView.setText(null);
        }

        /**
         * The date texts are left untouched; bindPromotionDates fills them in afterwards.
         */
        public void selectPromotionPeriod() {
            longTermView.setSelected(false);
            specialPricePeriodLayout.setSelected(true);
            startCalendarIcon.setEnabled(true);
            endCalendarIcon.setEnabled(true);
        }

        public void showSpecialPriceFields() {
            priceTitleView.setVisibility(View.VISIBLE);
            specialPriceGroup.setVisibility(View.VISIBLE);
        }

        /**
         * The price title is hidden only outside supply-price mode. In supply mode it stays
         * visible even without the special-price group.
         */
        public void hideSpecialPriceFields() {
            if (!supplyPrice) {
                priceTitleView.setVisibility(View.GONE);
            }
            specialPriceGroup.setVisibility(View.GONE);
        }

        /**
         * -1 is passed to the picker when no start date is stored yet.
         */
        private void showStartDatePicker(View parent, View view) {
            long timestamp = -1;
            if (skuData != null && skuData.promotionDate != null) {
                timestamp = skuData.promotionDate.start;
            }
            CalendarUtils.showDatePicker(parent.getContext(), timestamp, (year, month, dayOfMonth) -> {

                Calendar calendar = Calendar.getInstance();
                // Hour, minute, second and millisecond are zeroed so the stored millis fall on the
                // chosen local day.
                calendar.set(year, month, dayOfMonth, 0, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);

                if (skuData != null) {
                    if (skuData.promotionDate == null) {
                        skuData.promotionDate = new QuickEditPriceSkuData.PromotionDate();
                    }
                    // A start later than a stored end is refused with a toast, and nothing is
                    // stored or shown. An end of 0 counts as unset, so any start passes. Equal
                    // days pass because both values are local midnight. For example, with the end
                    // on the 10th, picking the 11th is refused.
                    if (skuData.promotionDate.end > 0 && skuData.promotionDate.end < calendar.getTimeInMillis()) {
                        ToastUtils2.showShortResToast(view.getContext(), R.string.global_products_mustbelessthan);
                        return;
                    }
                    skuData.promotionDate.start = calendar.getTimeInMillis();
                }
                // When no skuData is bound, the chosen date is shown but not stored anywhere.
                String format = DateFormatUtils.format(calendar, "yyyy-MM-dd");
                promotionStartView.setText(format);
            });
        }

        private void showEndDatePicker(View parent, View view) {
            long timestamp = -1;
            if (skuData != null && skuData.promotionDate != null) {
                timestamp = skuData.promotionDate.end;
            }
            CalendarUtils.showDatePicker(parent.getContext(), timestamp, (year, month, dayOfMonth) -> {

                Calendar calendar = Calendar.getInstance();
                // Zeroed to local midnight, like the start, so the same-day comparison below
                // holds.
                calendar.set(year, month, dayOfMonth, 0, 0, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                if (skuData != null) {
                    if (skuData.promotionDate == null) {
                        skuData.promotionDate = new QuickEditPriceSkuData.PromotionDate();
                    }
                    // An end earlier than the stored start is refused. A start of 0 (unset) can
                    // never exceed a picked date, so any end passes then. Picking the same day as
                    // the start is accepted.
                    if (skuData.promotionDate.start > calendar.getTimeInMillis()) {
                        ToastUtils2.showShortResToast(view.getContext(), R.string.global_products_mustbelessthan);
                        return;
                    }
                    skuData.promotionDate.end = calendar.getTimeInMillis();

                }

                String format = DateFormatUtils.format(calendar, "yyyy-MM-dd");
                promotionEndView.setText(format);
            });
        }

        public void showSkuTitle() {
            skuTitleView.setVisibility(View.VISIBLE);
        }

        public void hideSkuTitle() {
            skuTitleView.setVisibility(View.GONE);
        }
    }
}
