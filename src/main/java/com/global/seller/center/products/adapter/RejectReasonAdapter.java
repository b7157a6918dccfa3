/*
 * Lists rejected SKUs, showing each SKU's seller code and its rejection reason. When a SKU carries
 * a reason link, a "learn more" span is appended to the reason. Tapping that span first calls
 * ProductNavigator.onLearnMoreClick with the tab name and product id, then asks the navigator
 * service to open the SKU's link. The tab name and product come from the adapter and are shared by
 * all rows.
 */
package com.global.seller.center.products.adapter;

import service.ServiceLocator;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.globalui.recyclerview.BaseAdapter;
import com.global.seller.center.globalui.textview.span.ClickSpan;
import app.seller.center.shared.products.ProductsRes;
import com.global.seller.center.products.beans.Product;
import com.global.seller.center.products.beans.RejectReasonSku;
import com.global.seller.center.products.databinding.ProductsItemRejectReasonBinding;
import com.global.seller.center.products.navigator.ProductNavigator;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.ui.text.SpanBuilder;

import java.util.List;

public class RejectReasonAdapter extends BaseAdapter<RejectReasonSku, RejectReasonAdapter.RejectReasonViewHolder> {

    private final String tabName;
    /**
     * Only the product's id is read, inside the span click handler, so this must be non-null
     * whenever a link can be tapped.
     */
    private final Product product;

    public RejectReasonAdapter(List<RejectReasonSku> data, String tabName, Product product) {
        super(data);
        this.tabName = tabName;
        this.product = product;
    }

    @NonNull
    @Override
    public RejectReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ProductsItemRejectReasonBinding viewBinding = ProductsItemRejectReasonBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new RejectReasonViewHolder(viewBinding, tabName, product);
    }

    public static class RejectReasonViewHolder extends ViewBindingViewHolder<RejectReasonSku, ProductsItemRejectReasonBinding> {

        private final ClickSpan.OnClickListener clickListener;
        /**
         * This is set on every bind and read at click time. The single listener created in the
         * constructor therefore always opens the link of the SKU currently bound, even after the
         * holder is recycled.
         */
        private RejectReasonSku rejectReasonSku;

        public RejectReasonViewHolder(@NonNull ProductsItemRejectReasonBinding viewBinding, String tabName, Product product) {
            super(viewBinding);
            // LinkMovementMethod makes the text view route touches to clickable spans. Without it,
            // the learn-more text would render but not respond to taps.
            binding.reasonTv.setMovementMethod(LinkMovementMethod.getInstance());
            clickListener = new ClickSpan.OnClickListener() {
                @Override
                public void onClick(View view, int position, String span) {
                    ProductNavigator.onLearnMoreClick(view.getContext(), tabName, product.id);
                    // This uses itemView's context rather than the clicked view's context. For a
                    // span inside this row, both come from the same view tree.
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(itemView.getContext(), rejectReasonSku.rejectReasonHref);
                }

            };
        }

        @Override
        public void bind(RecyclerView.Adapter<?> adapter, RejectReasonSku item, int position) {
            this.rejectReasonSku = item;
            binding.sellerSkuTv.setText(item.sellerSku);
            // A null or empty href gives plain reason text with no span. Because setText replaces
            // the whole text, a recycled holder drops any span left from a previous SKU.
            if (item.rejectReasonHref == null || item.rejectReasonHref.isEmpty()) {
                binding.reasonTv.setText(item.rejectReason);
            } else {
                Context context = itemView.getContext();
                // A new span is built for each bind, coloured with the theme colour from this
                // item's context. Color changing is then turned on and the shared click listener
                // is attached.
                ClickSpan clickSpan = new ClickSpan(-1, "", ContextCompat.getColor(context, ProductsRes.ColorRes.daraz_seller_theme_color), false);
                clickSpan.setChangeColor(true);
                clickSpan.setClickListener(clickListener);
                // The result is the reason, then one space, then the clickable localized
                // learn-more text.
                SpanBuilder.from(item.rejectReason)
                        .append(" ")
                        .appendSpan(context.getString(ProductsRes.StringRes2.products_click_learn_more), clickSpan)
                        .into(binding.reasonTv);
            }
        }
    }
}
