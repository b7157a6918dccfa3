/*
 * Shows a ranked product list in a RecyclerView, where each AdvisorProductDataItem becomes either
 * a product row or, through its isEmpty and isError flags, an empty or error placeholder row.
 * setData replaces the items and appendData extends them, while setSubTabData supplies the number
 * type and currency code used to format each product's value. A product row shows its rank, image,
 * name, booster badge and formatted value, and reports taps to the ItemClickListener. An error row
 * reports retry taps to the RetryListener.
 */
package com.global.seller.center.home.advisor.widget.adapter;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.advisor.data.AdvisorProductDataItem;
import com.global.seller.center.home.advisor.data.AdvisorProductSubTabData;
import com.global.seller.center.home.advisor.widget.model.MetricCardValueType;
import com.global.seller.center.middleware.ui.view.RoundImageView;
import com.taobao.phenix.intf.Phenix;

import com.global.seller.center.resources.R;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

//数据的适配器，负责数据提供与界面布局
public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ProductListAbsViewHolder> {


    private static final int VIEW_TYPE_NORMAL = 0x0;

    private static final int VIEW_TYPE_EMPTY = 0x1;

    private static final int VIEW_TYPE_ERROR = 0x2;

    private List<AdvisorProductDataItem> productItems = new ArrayList<AdvisorProductDataItem>();

    /**
     * Set through setSubTabData; while it is null, values are shown as raw text with no formatting
     * or currency.
     */
    private AdvisorProductSubTabData subTabData;

    private ItemClickListener itemClickListener;

    private RetryListener retryListener;

    private void onRetryClick(View view) {
        if (retryListener != null) {
            retryListener.retry();
        }
    }

    /**
     * Does nothing when no listener is set; the view argument is not passed on.
     */
    private void onItemClick(int position, AdvisorProductDataItem target, View view) {
        if (itemClickListener != null) {
            itemClickListener.clickItem(position, target);
        }
    }

    /**
     * Adds the new items after the current rows and redraws all of them; null is ignored.
     */
    public void appendData(List<AdvisorProductDataItem> newItems) {
        //判断数据的有效性
        if (newItems == null) {
            return;
        }

        //更新数据
        productItems.addAll(newItems);

        //通知界面更新
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ProductListAdapter.ProductListAbsViewHolder tempHolder, int position) {
        if (position < 0 || position >= productItems.size()) {
            return;
        }

        if (tempHolder instanceof ProductListAdapter.ProductListEmptyViewHolder) {

        } else if (tempHolder instanceof ProductListAdapter.ProductListErrorViewHolder) {

            ((ProductListAdapter.ProductListErrorViewHolder) tempHolder).retryView.setOnClickListener(this::onRetryClick);

        } else if (tempHolder instanceof ProductListAdapter.ProductListItemViewHolder) {
            //产品详情条目的UI更新
            ProductListItemViewHolder holder = (ProductListItemViewHolder) tempHolder;

            holder.imageView.setVisibility(View.VISIBLE);

            AdvisorProductDataItem target = productItems.get(position);

            //空的检查
            if (target == null) {
                return;
            }

            //判断是否显示booster标签
            if (target.boosted) {
                //booster标签显示
                holder.boosterIcon.setVisibility(View.VISIBLE);
            } else {
                //booster标签隐藏
                holder.boosterIcon.setVisibility(View.GONE);
            }

            //文字更新
            holder.numberView.setText(position + 1 + "");

            holder.nameView.setText(target.productName);

            holder.nameView.setGravity(Gravity.LEFT);
            //图片更新
            Phenix.instance().load(target.productImg).into(holder.imageView);

            //实时值更新
            if (target.value == null) {
                holder.priceView.setText("-");
            } else if (subTabData == null) {
                holder.priceView.setText(target.value);
            } else {
                // Without a currency code the suffix is empty; otherwise the code is appended
                // straight after the number, with no space.
                String currencyCode = "";

                if (!TextUtils.isEmpty(subTabData.currencyCode)) {
                    currencyCode = subTabData.currencyCode;
                }

                // The value text is parsed and grouped with at most two decimals, so "1234.567"
                // shows as 1,234.57 and "5" as 5; the percent pattern multiplies by 100, so
                // "0.1234" shows as 12.34%. Any exception, such as an unparsable value or a
                // numberType that valueOf rejects, falls back to the raw value text plus the
                // currency suffix.
                try {
                    double value = Double.parseDouble(target.value);

                    String valueString = "";

                    if (MetricCardValueType.valueOf(subTabData.numberType) == MetricCardValueType.Percentage) {
                        valueString = new DecimalFormat("#,##0.##%").format(value);
                    } else {
                        valueString = new DecimalFormat("#,##0.##").format(value);
                    }

                    valueString = valueString + currencyCode;

                    holder.priceView.setText(valueString);
                } catch (Exception e) {
                    holder.priceView.setText(target.value + currencyCode);
                }
            }

            // The tap reports the position and item object captured at this bind.
            holder.itemView.setOnClickListener((view) -> {

                onItemClick(position, target, view);
            });

        }
    }

    /**
     * Error and empty types get their placeholder layouts; every other type, including the normal
     * one, gets the product row layout.
     */
    @NonNull
    @Override
    public ProductListAdapter.ProductListAbsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        //抛错
        if (viewType == VIEW_TYPE_ERROR) {
            //创建抛错界面的ViewHolder
            return new ProductListErrorViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_product_list_error, viewGroup, false));
        } else if (viewType == VIEW_TYPE_EMPTY) {
            //创建空白界面的ViewHolder
            return new ProductListEmptyViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_product_list_empty, viewGroup, false));
        } else {
            //创建产品条目的ViewHolder
            return new ProductListItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_advisor_product_list, viewGroup, false));
        }
    }

    @Override
    public int getItemCount() {
        return productItems.size();
    }

    /**
     * An item flagged both empty and error gets the empty row because isEmpty is tested first;
     * null items and out-of-range positions get a product row.
     */
    @Override
    public int getItemViewType(int position) {
        //检查数据
        if (position < 0 || position >= productItems.size()) {
            return VIEW_TYPE_NORMAL;
        }

        AdvisorProductDataItem target = productItems.get(position);

        if (target == null) {
            return VIEW_TYPE_NORMAL;
        }

        if (target.isEmpty) {
            return VIEW_TYPE_EMPTY;
        }

        if (target.isError) {
            return VIEW_TYPE_ERROR;
        }

        return VIEW_TYPE_NORMAL;
    }

    /**
     * Looks up each row view once, when the holder is created, so binding does not search the
     * layout again.
     */
    public static class ProductListItemViewHolder extends ProductListAbsViewHolder {

        public TextView numberView;

        public RoundImageView imageView;

        public TextView nameView;

        public TextView priceView;

        public ImageView trendIcon;

        public ImageView boosterIcon;

        public ProductListItemViewHolder(@NonNull View itemView) {
            super(itemView);

            numberView = itemView.findViewById(R.id.item_advisor_product_number);

            imageView = itemView.findViewById(R.id.item_advisor_product_img);

            nameView = itemView.findViewById(R.id.item_advisor_product_name);

            priceView = itemView.findViewById(R.id.item_advisor_product_last_line);

            trendIcon = itemView.findViewById(R.id.item_advisor_product_up_or_down);

            boosterIcon = itemView.findViewById(R.id.item_advisor_booster_img);
        }
    }

    /**
     * Its retryView gets the adapter's retry handler on every bind.
     */
    public static class ProductListErrorViewHolder extends ProductListAbsViewHolder {

        public TextView retryView;

        public ProductListErrorViewHolder(@NonNull View itemView) {
            super(itemView);

            retryView = itemView.findViewById(R.id.advisor_error_view_retry);
        }
    }

    public static class ProductListEmptyViewHolder extends ProductListAbsViewHolder {
        public ProductListEmptyViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Common base of the product, empty and error holders, so one adapter type can return all
     * three.
     */
    public static abstract class ProductListAbsViewHolder extends RecyclerView.ViewHolder {
        public ProductListAbsViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Replaces all rows; an empty list clears them and null keeps the old ones.
     */
    public void setData(List<AdvisorProductDataItem> newItems) {

        //判断数据的有效性
        if (newItems == null) {
            return;
        }

        //更新数据
        productItems.clear();
        productItems.addAll(newItems);

        //通知界面更新
        notifyDataSetChanged();

    }

    /**
     * Takes effect on the next bind only; no redraw is requested here, so rows already shown keep
     * their old formatting until they are rebound.
     */
    public void setSubTabData(AdvisorProductSubTabData subTabData) {
        this.subTabData = subTabData;
    }

    public void setItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    public void setRetryListener(RetryListener listener) {
        retryListener = listener;
    }

    /**
     * Gets the adapter position, which counts placeholder rows, and the item; the rank shown on
     * the row is this position plus one.
     */
    public interface ItemClickListener {
        void clickItem(int position, AdvisorProductDataItem target);
    }

    /**
     * Called when the retry view of an error row is tapped.
     */
    public interface RetryListener {
        void retry();
    }
}
