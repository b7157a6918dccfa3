/*
 * Lists per-SKU stock editors in a RecyclerView. Each row shows the variation name, or a generic
 * stock label when it is empty, and a numeric stock field with minus and plus buttons. A
 * QuickEditStockCampaignView is added when the SKU has campaigns. Typed values reach
 * data.warehouse.stockCount through a TextWatcher that bind detaches while filling the field. The
 * buttons only change the field's text, which the watcher then copies back to the data.
 */
package com.sc.lazada.addproduct.view;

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
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.kit.utils.NumberParser;
import com.sc.lazada.addproduct.NumberInputFilters;
import com.sc.lazada.addproduct.bean.QuickEditStockSkuData;
import com.sc.lazada.addproduct.bean.QuickEditStockSkuViewData;
import com.sc.lazada.addproduct.util.ProductHelper;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class QuickEditStockListAdapter extends RecyclerView.Adapter<QuickEditStockListAdapter.StockViewHolder> {
    public final List<QuickEditStockSkuViewData> items = new ArrayList<>();

    @NonNull
    @Override
    public StockViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dialog_edit_stock, parent, false);
        return new StockViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull StockViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * A null or empty list clears the adapter. Otherwise the caller's objects themselves are kept
     * and edited in place.
     */
    public void setData(List<QuickEditStockSkuViewData> data) {
        items.clear();
        if(data!=null&&!data.isEmpty()){
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    public static class StockViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public NewErrorLinearLayout stockErrorLayout;
        public TextView skuNameView;
        public View minusButton;
        public View plusButton;
        public EditText stockInput;
        public ViewGroup campaignLayout;

       
        public QuickEditStockSkuViewData skuViewData;


        public StockViewHolder(@NonNull View itemView) {
            super(itemView);
            stockErrorLayout = itemView.findViewById(R.id.errLy_stocks);
            skuNameView = itemView.findViewById(R.id.tv_skus);
            minusButton = itemView.findViewById(R.id.tv_stock_value_minus);
            plusButton = itemView.findViewById(R.id.tv_stock_value_plus);
            stockInput = itemView.findViewById(R.id.tv_stock_value);
            campaignLayout = itemView.findViewById(R.id.layout_campaign);

            // Number input plus the single-zero filters. setFilters replaces any filters declared
            // in the layout.
            stockInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            stockInput.setFilters(NumberInputFilters.singleZeroFilters);

            minusButton.setOnClickListener(this);
            plusButton.setOnClickListener(this);
        }

        /**
         * data.warehouse must be non-null, because it is read without a check here.
         */
        public void bind(QuickEditStockSkuViewData data) {

            this.skuViewData = data;
            if (TextUtils.isEmpty(data.variation)) {
                skuNameView.setText(itemView.getContext().getString(R.string.global_products_stock));
            } else {
                skuNameView.setText(data.variation);
            }
            // Detached so that showing the stored count does not write it back through the
            // watcher. A focused field gets its cursor moved to the end.
            stockInput.removeTextChangedListener(stockWatcher);

            if (stockInput.hasFocus()) {
                ProductHelper.setTextAndMoveCursorToEnd(stockInput, String.valueOf(data.warehouse.stockCount));
            } else {
                stockInput.setText(String.valueOf(data.warehouse.stockCount));
            }
            // editable is a string, and only "true" (any case) enables editing. null or any other
            // value hides both buttons and disables the field.
            if (Boolean.parseBoolean(data.warehouse.editable)){
                minusButton.setVisibility(View.VISIBLE);
                plusButton.setVisibility(View.VISIBLE);
                stockInput.setEnabled(true);
            }else{
                minusButton.setVisibility(View.GONE);
                plusButton.setVisibility(View.GONE);
                stockInput.setEnabled(false);
            }
            stockInput.addTextChangedListener(stockWatcher);
            QuickEditStockSkuData.Campaigns campaigns = data.campaigns;
            //处理活动信息
            if (campaigns != null && campaigns.hasCampaigns()) {
                campaignLayout.setVisibility(View.VISIBLE);
                // A new campaign view is built on every bind. Clearing first keeps a recycled row
                // from showing the previous SKU's card too.
                campaignLayout.removeAllViews();
                QuickEditStockCampaignView campaignView = new QuickEditStockCampaignView(itemView.getContext());
                campaignView.setData(data);
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.topMargin = DisplayUtils.dpToPxInt(12);
                campaignLayout.addView(campaignView, layoutParams);
            }else{
                campaignLayout.removeAllViews();
                campaignLayout.setVisibility(View.GONE);
            }
        }

       
        /**
         * Reads skuViewData when it fires, so the one instance serves every item this holder is
         * bound to.
         */
        public final TextWatcher stockWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (skuViewData != null && skuViewData.warehouse != null) {
                    // Stored as the raw text, so an empty field stores "".
                    skuViewData.warehouse.stockCount = s.toString();
                }
            }
        };

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Empty or non-numeric text counts as 0, so plus on an empty field gives 1. Minus does
            // nothing at 0 or below. Setting the text fires stockWatcher, which stores the new
            // count.
            int stockCount = NumberParser.parseIntOrDefault(stockInput.getText().toString(), 0);
            if (id == R.id.tv_stock_value_minus) {
                if (stockCount <= 0) {
                    return;
                }
                stockCount--;
                if (stockInput.hasFocus()) {
                    ProductHelper.setTextAndMoveCursorToEnd(stockInput, String.valueOf(stockCount));
                } else {
                    stockInput.setText(String.valueOf(stockCount));
                }
            } else if (id == R.id.tv_stock_value_plus) {
                stockCount++;
                if (stockInput.hasFocus()) {
                    ProductHelper.setTextAndMoveCursorToEnd(stockInput, String.valueOf(stockCount));
                } else {
                    stockInput.setText(String.valueOf(stockCount));
                }
            }
        }
    }
}
