/*
 * Turns a product's SKUs into rows for the price-scam dialog, highlighting each row whose price
 * equals the first SKU's price. setData copies the list into the adapter's own list and records
 * that price. onBindViewHolder compares each SKU's price against it and hands the result to the
 * holder, which fills in the image, the SKU text, the currency-prefixed price and the highlight.
 */
package com.global.seller.center.products.qc;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.locale2.CountryLocale;

import com.global.seller.center.products.qc.bean.ProductBean;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.ArrayList;
import java.util.List;

public class QCPriceScamSolutionAdapter extends RecyclerView.Adapter<QCPriceScamSolutionAdapter.SkuViewHolder> {

    /**
     * Owned list that setData refills; the elements of the caller's list are copied in, so the
     * caller's list itself is not kept.
     */
    public final List<ProductBean.Sku> skus = new ArrayList<>();
    /**
     * Price of the first SKU after setData, or null for an empty list. Rows are compared to it
     * with TextUtils.equals, so several SKUs with the same price are all highlighted, and a null
     * price matches only another null.
     */
    public String selectedPrice;

    @Override
    public void onBindViewHolder(@NonNull SkuViewHolder holder, int position) {
        holder.bind(skus.get(position), TextUtils.equals(skus.get(position).price, selectedPrice));
    }

    @NonNull
    @Override
    public SkuViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new SkuViewHolder(LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_layout_qc_price_scam, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return skus.size();
    }

    public void setData(List<ProductBean.Sku> skuList) {
        skus.clear();
        // Reset before the check so that an empty or null list leaves nothing highlighted from
        // earlier data.
        selectedPrice = null;
        if (null != skuList && !skuList.isEmpty()) {
            skus.addAll(skuList);
            selectedPrice = skuList.get(0).price;
        }
        // Redraws every row, because both the list and the highlighted price can change.
        notifyDataSetChanged();
    }

    public static class SkuViewHolder extends RecyclerView.ViewHolder {

        public TUrlImageView image;
        public TextView skuName;
        public TextView sellerSku;
        public TextView cheapestLabel;
        public TextView priceView;
        public TextView tipsView;

        public SkuViewHolder(@NonNull View itemView) {
            super(itemView);
            image = (TUrlImageView) itemView.findViewById(R.id.iv_image);
            skuName = (TextView) itemView.findViewById(R.id.tv_sku_name);
            sellerSku = (TextView) itemView.findViewById(R.id.tv_seller_sku);
            cheapestLabel = (TextView) itemView.findViewById(R.id.tv_cheapest);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            tipsView = (TextView) itemView.findViewById(R.id.tv_tips);
        }

        public void bind(ProductBean.Sku sku, boolean cheapest) {
            image.setImageUrl(sku.mainImage);
            sellerSku.setText(itemView.getContext().getString(R.string.global_products_qc_sellersku) + " " + sku.sellerSKU);
            // Shows the locale's currency code, a space, then the raw price string.
            priceView.setText(CountryLocale.getCurrencyCode() + " " + sku.price);

            // Joins the property values with a separator, so [A, B] gives A | B; with no
            // properties the name is empty.
            StringBuilder sb = new StringBuilder();
            if (null != sku.property && !sku.property.isEmpty()) {
                int i = 0;
                for (String item : sku.property) {
                    if (i != 0) {
                        sb.append(" | ");
                    }
                    sb.append(item);
                    i++;
                }
            }
            skuName.setText(sb.toString());

            // The highlighted row shows the label and tips and colors the price; other rows hide
            // both and use a second color. Both branches must set these because holders are
            // reused.
            if (cheapest) {
                cheapestLabel.setVisibility(View.VISIBLE);
                tipsView.setVisibility(View.VISIBLE);
                priceView.setTextColor(Color.parseColor("#E72B00"));
            } else {
                cheapestLabel.setVisibility(View.GONE);
                tipsView.setVisibility(View.GONE);
                priceView.setTextColor(Color.parseColor("#2E3346"));
            }
        }
    }
}
