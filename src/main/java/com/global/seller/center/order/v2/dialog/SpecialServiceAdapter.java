/*
 * RecyclerView adapter that fills one row per SKU with its image, title, optional SKU info, and
 * seller SKU with a copy button. Each row also has gift-wrapping and personalization blocks, shown
 * only when those texts are non-empty, plus the unit price with a currency code and the quantity.
 * Rows are inflated and strings resolved through the AppContext2 context, not the parent view's
 * context. ViewHolder finds every child view once per inflated row, and onBindViewHolder reads
 * those views through its static getters.
 */
package com.global.seller.center.order.v2.dialog;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.context.AppContext2;
import app.locale2.CountryLocale;

import com.global.seller.center.order.v2.api.bean.Sku;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.List;

public class SpecialServiceAdapter extends RecyclerView.Adapter<SpecialServiceAdapter.ViewHolder> {
    /**
     * Held by reference and read on every bind and count; getItemCount calls size() on it, so a
     * null list throws as soon as the RecyclerView asks for the count.
     */
    public List<Sku> skus;

    /**
     * The clicked view is not used; only the SKU's seller SKU string is copied, through the
     * application context.
     */
    public static void copySellerSku(Sku sku, View view) {
        OrderV2CommonUtils.copyToClipboard(AppContext2.getContext(), sku.getSellerSku());
    }

    public SpecialServiceAdapter(List<Sku> skus) {
        this.skus = skus;
    }

    @Override
    public void onBindViewHolder(@NonNull SpecialServiceAdapter.ViewHolder holder, int position) {
        Sku sku = skus.get(position);
        ViewHolder.getImage(holder).setImageUrl(sku.getImage());
        ViewHolder.getTitle(holder).setText(sku.getProductTitle());
        ViewHolder.getSubTitle(holder).setText(sku.getSkuInfo());
        // TextUtils.isEmpty treats null and "" alike, so rows without SKU info hide the sub-title
        // instead of leaving a blank line.
        ViewHolder.getSubTitle(holder).setVisibility(TextUtils.isEmpty(sku.getSkuInfo()) ? View.GONE : View.VISIBLE);
        // The line is the localized label, then ": ", then the seller SKU, so a seller SKU of
        // ABC-1 ends in ": ABC-1"; a null value shows as the text null through string
        // concatenation.
        String sellerSku = AppContext2.getContext().getString(R.string.order_v2_sellerSku) + ": "
                           + sku.getSellerSku();
        ViewHolder.getSku(holder).setText(sellerSku);

        // Each bind replaces the listener, so a recycled row always copies the SKU it currently
        // shows.
        ViewHolder.getCopy(holder).setOnClickListener(v -> copySellerSku(sku, v));

        // The gift block is hidden for a null or empty gift-wrapping text, and its text is still
        // set below.
        ViewHolder.getGiftCardLayout(holder)
            .setVisibility(TextUtils.isEmpty(sku.getGiftWrapping()) ? View.GONE : View.VISIBLE);
        ViewHolder.getGiftCardText(holder).setText(sku.getGiftWrapping());

        ViewHolder.getPersonalizeLayout(holder)
            .setVisibility(!TextUtils.isEmpty(sku.getPersonalization()) ? View.VISIBLE : View.GONE);
        ViewHolder.getPersonalizeText(holder).setText(sku.getPersonalization());

        // No separator is added, so a code of USD and a unit price of 10.5 show as USD10.5.
        String price = CountryLocale.getCurrencyCode() + sku.getUnitPrice();
        ViewHolder.getPrice(holder).setText(price);

        // The leading space is part of the text, so a quantity of 2 renders as " x 2".
        String number = " x " + sku.getQuantity();
        ViewHolder.getNumber(holder).setText(number);
    }

    @NonNull
    @Override
    public SpecialServiceAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(AppContext2.getContext())
            .inflate(R.layout.order_v2_speical_service_item, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return skus.size();
    }

    /**
     * Holds each child view, looked up once when the row is inflated; a lookup yields null if the
     * id is not in the layout.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TUrlImageView image;
        public TextView title;
        public TextView subTitle;
        public TextView sku;
        public ImageView copyButton;
        public LinearLayout giftCardLayout;
        public TextView giftCardText;
        public LinearLayout personalizeLayout;
        public TextView personalizeText;
        public TextView price;
        public TextView number;
        public TextView label;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.sku_img);
            title = itemView.findViewById(R.id.title);
            subTitle = itemView.findViewById(R.id.sub_title);
            sku = itemView.findViewById(R.id.sku);
            copyButton = itemView.findViewById(R.id.copy);
            giftCardLayout = itemView.findViewById(R.id.gift_card_layout);
            giftCardText = itemView.findViewById(R.id.gift_card_text);
            personalizeLayout = itemView.findViewById(R.id.name_personalize_layout);
            personalizeText = itemView.findViewById(R.id.name_personalize_text);
            price = itemView.findViewById(R.id.price);
            number = itemView.findViewById(R.id.number);
            label = itemView.findViewById(R.id.label);
        }

        /**
         * Static accessors that onBindViewHolder uses to reach the holder's views.
         */
        public static TUrlImageView getImage(ViewHolder holder) {
            return holder.image;
        }

        public static TextView getTitle(ViewHolder holder) {
            return holder.title;
        }

        public static TextView getNumber(ViewHolder holder) {
            return holder.number;
        }

        public static TextView getSubTitle(ViewHolder holder) {
            return holder.subTitle;
        }

        public static TextView getSku(ViewHolder holder) {
            return holder.sku;
        }

        public static ImageView getCopy(ViewHolder holder) {
            return holder.copyButton;
        }

        public static LinearLayout getGiftCardLayout(ViewHolder holder) {
            return holder.giftCardLayout;
        }

        public static TextView getGiftCardText(ViewHolder holder) {
            return holder.giftCardText;
        }

        public static LinearLayout getPersonalizeLayout(ViewHolder holder) {
            return holder.personalizeLayout;
        }

        public static TextView getPersonalizeText(ViewHolder holder) {
            return holder.personalizeText;
        }

        public static TextView getPrice(ViewHolder holder) {
            return holder.price;
        }
    }
}
