/*
 * Extends EditPriceAndStockAdapter for bulk price and stock editing. Its holder adds a third
 * choice for the promotion period, periodRemainView, beside long-term and a date range. The holder
 * selects this choice whenever a SKU has neither longTerm nor promotionDate, and tapping it clears
 * both fields. On the setting page for which isDarazSettingPage() returns true, the choice is
 * hidden and the parent behaviour is used unchanged. The overrides of selectLongTerm and
 * selectPromotionPeriod deselect the added choice, so only one of the three appears selected.
 */
package com.sc.lazada.addproduct.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.sc.lazada.addproduct.bean.EditPriceAndStockSkuData;
import com.sc.lazada.addproduct.bean.QuickEditPriceSkuData;
import com.shop.sellercenter.R;

import app.config2.AppConfigManager;

public class ManageAllPriceAndStockAdapter extends EditPriceAndStockAdapter {

    @NonNull
    @Override
    public ManageAllPriceAndStockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ManageAllPriceAndStockViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_sku_manage_all_price_and_stock, parent, false), isSupplyPriceMode());
    }

    /**
     * Special price is offered only outside supply-price mode and only while specialPriceEnabled
     * is set.
     */
    @Override
    public void onBindViewHolder(@NonNull QuickEditPriceAdapter.ViewHolder<EditPriceAndStockSkuData> holder, int position) {
        ((ManageAllPriceAndStockViewHolder) holder).bindSku(items.get(position), true, !isSupplyPriceMode() && specialPriceEnabled, null);
    }

    public static class ManageAllPriceAndStockViewHolder extends EditPriceAndStockAdapter.ViewHolder {

        public final View periodRemainView;

        public ManageAllPriceAndStockViewHolder(@NonNull View itemView, boolean isForceCheck) {
            super(itemView, isForceCheck);
            periodRemainView = itemView.findViewById(R.id.tv_edit_price_special_price_period_remain);
            // Nulling both fields puts the SKU back in the state that bindPromotionDates shows as
            // this option.
            periodRemainView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearSelection(ManageAllPriceAndStockViewHolder.this);
                    QuickEditPriceSkuData data = skuData;
                    if(data != null) {
                        ((EditPriceAndStockSkuData) data).longTerm = null;
                        ((EditPriceAndStockSkuData) data).promotionDate = null;
                    }
                }
            });
            // When isDarazSettingPage() is true the option is hidden, and bindPromotionDates
            // always uses the parent binding.
            if(AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()){
                periodRemainView.setVisibility(View.GONE);
            }
        }
        /**
         * Static helper that runs selectDefault on the given holder.
         */
        public static void clearSelection(ManageAllPriceAndStockViewHolder aViewHolder){
            aViewHolder.selectDefault();
        }
        @Override
        public void bindPromotionDates(EditPriceAndStockSkuData item) {
            if(AppConfigManager.getInstance().getAppConfig().isDarazSettingPage()){
                super.bindPromotionDates(item);
                return;
            }
            // The added choice is selected only when both fields are null. If either one is set,
            // the parent draws its long-term or date state.
            if(item.longTerm == null && item.promotionDate == null) {
                selectDefault();
            } else {
                super.bindPromotionDates(item);
            }
        }

        /**
         * Both calendar icons are disabled and both date texts cleared, so no dates from an
         * earlier choice stay on screen.
         */
        public final void selectDefault() {
            periodRemainView.setSelected(true);
            longTermView.setSelected(false);
            specialPricePeriodLayout.setSelected(false);
            startCalendarIcon.setEnabled(false);
            endCalendarIcon.setEnabled(false);
            promotionStartView.setText(null);
            promotionEndView.setText(null);
        }

        @Override
        public void selectLongTerm() {
            // The added choice is deselected before the parent's selection, so it never stays
            // selected alongside long-term.
            periodRemainView.setSelected(false);
            super.selectLongTerm();
        }

        @Override
        public void selectPromotionPeriod() {
            // Same reason as in selectLongTerm, for the date-range choice.
            periodRemainView.setSelected(false);
            super.selectPromotionPeriod();
        }
    }
}
