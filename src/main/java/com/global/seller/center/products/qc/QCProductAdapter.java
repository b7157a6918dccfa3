/*
 * Binds a list of QC products into rows showing image, title, id, deactivation date and, for one
 * list type, a SKU price range. The type string fixed at construction decides whether the price
 * row appears. items holds the data, and updateItems is the method that changes it and notifies
 * the view. Each row's button hands its product and the clicked view's context to the
 * OnItemClickListener, which is read when the click happens.
 */
package com.global.seller.center.products.qc;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.products.qc.bean.ProductBean;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import app.locale2.CountryLocale;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class QCProductAdapter extends RecyclerView.Adapter<QCProductAdapter.ViewHolder> {

    public final List<ProductBean> items = new ArrayList<>();
    /**
     * Compared against "PRICE_SCAM" on every bind; any other value, null included, hides the price
     * row.
     */
    public final String type;
    public OnItemClickListener itemClickListener;

    public QCProductAdapter(String type) {
        this.type = type;
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_qc_product_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ProductBean product = items.get(position);

        // image
        ViewHolder.getImage(holder).setImageUrl(product.mainImageUrl);
        // title
        ViewHolder.getTitle(holder).setText(product.auctionTitle);
        // product id
        ViewHolder.getId(holder).setText(holder.itemView.getContext().getString(R.string.global_products_product_id, product.auctionId));
        // deactivation date
        String rejectTime = "";
        // A null autoRejectTime leaves the date blank. The yyyy-MM-dd pattern parses only the
        // leading date, so a trailing time is ignored, and the result is reshown as dd/MM/yyyy. If
        // parsing throws, the catch shows the raw text before the first space instead.
        if (product.autoRejectTime != null) {
            try {
                SimpleDateFormat beforeSdf = new SimpleDateFormat("yyyy-MM-dd");
                Date date = beforeSdf.parse(product.autoRejectTime);
                if (date != null) {
                    SimpleDateFormat afterSdf = new SimpleDateFormat("dd/MM/yyyy");
                    rejectTime = afterSdf.format(date);
                }
            } catch (Exception ignored) {
                // fall back to the raw date part
                rejectTime = product.autoRejectTime.split(" ")[0];
            }
        }
        ViewHolder.getTime(holder).setText(holder.itemView.getContext().getString(R.string.global_products_qc_deactivation_date, rejectTime));
        // item clicked
        ViewHolder.getButton(holder).setOnClickListener(view -> dispatchItemClick(product, view));

        // price range
        if (TextUtils.equals("PRICE_SCAM", type)
                && product.skus != null
                && !product.skus.isEmpty()) {
            ViewHolder.getPrice(holder).setVisibility(View.VISIBLE);
            // country currency code
            String currency = CountryLocale.getCurrencyCode();
            // Both bounds start at the first SKU's price. If that price is empty, the first
            // non-empty price found in the loop replaces it, and SKUs with empty prices never take
            // part.
            String min = product.skus.get(0).price;
            String max = product.skus.get(0).price;
            // compare min and max
            for (ProductBean.Sku sku : product.skus) {
                if (TextUtils.isEmpty(sku.price)) {
                    continue;
                }
                // The comparison is numeric through BigDecimal, so "9" ranks below "10". The
                // original strings are kept for display, so "8.00" stays "8.00".
                BigDecimal price = new BigDecimal(sku.price);
                if (!TextUtils.isEmpty(min)) {
                    if (price.compareTo(new BigDecimal(min)) < 0) {
                        min = sku.price;
                    }
                } else {
                    min = sku.price;
                }

                if (!TextUtils.isEmpty(max)) {
                    if (price.compareTo(new BigDecimal(max)) > 0) {
                        max = sku.price;
                    }
                } else {
                    max = sku.price;
                }
            }
            // For prices "12.5", "8" and "20", the loop gives min "8" and max "20". The text reads
            // currency, space, 8, " ~ ", currency, space, 20, and end marks the close of the first
            // half, so only the min part is painted red.
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(currency).append(" ").append(min);

            int end = ssb.length();

            ssb.append(" ~ ").append(currency).append(" ").append(max);

            ForegroundColorSpan spanColor = new ForegroundColorSpan(holder.itemView.getContext().getResources().getColor(R.color.product_qc_red));
            ssb.setSpan(spanColor, 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

            ViewHolder.getPrice(holder).setText(ssb);
        } else {
            // Holders are recycled, so without this a price shown for an earlier product would
            // stay visible.
            ViewHolder.getPrice(holder).setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void dispatchItemClick(ProductBean bean, View view) {
        itemClickListener.onItemClick(view.getContext(), bean);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * With isAppend false the list is cleared first, so false with null or empty data empties it.
     * With isAppend true and null or empty data, the list is kept as it is. Either way every row
     * is redrawn.
     */
    public void updateItems(boolean isAppend, List<ProductBean> data) {
        if (!isAppend) {
            items.clear();
        }
        if (data != null && !data.isEmpty()) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up all six row views once, when the holder is created; the static getters return those
     * fields.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TUrlImageView image;
        public final TextView title;
        public final TextView id;
        public final TextView time;
        public final TextView button;
        public final TextView price;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.qc_product_item_img);
            title = itemView.findViewById(R.id.qc_product_item_title);
            id = itemView.findViewById(R.id.qc_product_item_id);
            time = itemView.findViewById(R.id.qc_product_item_time);
            button = itemView.findViewById(R.id.qc_product_item_btn);
            price = itemView.findViewById(R.id.qc_product_item_price);
        }

        public static TUrlImageView getImage(ViewHolder viewHolder) {
            return viewHolder.image;
        }

        public static TextView getTitle(ViewHolder viewHolder) {
            return viewHolder.title;
        }

        public static TextView getId(ViewHolder viewHolder) {
            return viewHolder.id;
        }

        public static TextView getTime(ViewHolder viewHolder) {
            return viewHolder.time;
        }

        public static TextView getButton(ViewHolder viewHolder) {
            return viewHolder.button;
        }

        public static TextView getPrice(ViewHolder viewHolder) {
            return viewHolder.price;
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Context context, ProductBean bean);
    }
}
