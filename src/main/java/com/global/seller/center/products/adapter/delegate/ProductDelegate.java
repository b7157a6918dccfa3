/*
 * Renders one product row: an image, a title, price and stock lines, and a set of action buttons.
 * Each button forwards the bound Product and its adapter position to one OnClickListener. Click
 * handlers are attached once per holder in the constructor, while bind only changes text and
 * button visibility. Each click reads the holder's current data, so recycled holders report the
 * product they now show. The status checks in bind run in a fixed order and the first match
 * decides which buttons appear, so a product matching two statuses gets the earlier branch.
 */
package com.global.seller.center.products.adapter.delegate;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.base.image.loader.ImageLoader;
import com.global.seller.center.globalui.recyclerview.BaseViewHolder;
import com.global.seller.center.globalui.recyclerview.delegateadapter.mode.TypeData;
import app.seller.center.shared.products.ProductsRes;
import com.global.seller.center.products.adapter.ViewBindingViewHolder;
import com.global.seller.center.products.beans.Product;
import com.global.seller.center.products.databinding.ProductsItemProductBinding;
import com.global.seller.center.ui.adapter.delegate.BaseItemDelegate;
import com.global.seller.center.ui.text.SpanBuilder;

import java.util.Locale;

public class ProductDelegate extends BaseItemDelegate {

    /**
     * This may be null. Every click handler checks it before calling, so a null listener makes the
     * row inert.
     */
    private final OnClickListener listener;

    public ProductDelegate(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public BaseViewHolder<? extends TypeData> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ProductsItemProductBinding viewBinding = ProductsItemProductBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new ViewHolder(viewBinding, listener);
    }

    public static class ViewHolder extends ViewBindingViewHolder<Product, ProductsItemProductBinding> {


        public ViewHolder(@NonNull ProductsItemProductBinding viewBinding, OnClickListener listener) {
            super(viewBinding);
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks are dropped before bind (data is null) or when canClick() refuses
                    // them. getAdapterPosition can be RecyclerView.NO_POSITION (-1) if the row is
                    // mid-removal, so listeners should check it before indexing.
                    if (listener != null && canClick() && data != null) {
                        listener.onViewDetail(data, getAdapterPosition());
                    }
                }
            });
            viewBinding.editPriceBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && canClick() && data != null) {
                        listener.onEditPrice(data, getAdapterPosition());
                    }
                }
            });

            viewBinding.editStockBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && canClick() && data != null) {
                        listener.onEditStock(data, getAdapterPosition());
                    }
                }
            });

            viewBinding.reasonBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && canClick() && data != null) {
                        listener.onViewRejectReason(data, getAdapterPosition());
                    }
                }
            });
            viewBinding.deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && canClick() && data != null) {
                        listener.onDelete(data, getAdapterPosition());
                    }
                }
            });
            viewBinding.restoreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && canClick() && data != null) {
                        listener.onRestore(data, getAdapterPosition());
                    }
                }
            });
            // Both weightEditBtn and editBtn report onEdit. The status branches choose which of
            // the two is visible: weightEditBtn for draft and pending QC, editBtn for active,
            // inactive, out-of-stock and QC rejected.
            viewBinding.weightEditBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && canClick() && data != null) {
                        listener.onEdit(data, getAdapterPosition());
                    }
                }
            });
            viewBinding.editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && canClick() && data != null) {
                        listener.onEdit(data, getAdapterPosition());
                    }
                }
            });
            viewBinding.shareBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && canClick() && data != null) {
                        listener.onShare(data, getAdapterPosition());
                    }
                }
            });
            viewBinding.moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null && canClick() && data != null) {
                        listener.onMoreMenu(data, getAdapterPosition());
                    }
                }
            });
        }

        @Override
        public void bind(RecyclerView.Adapter<?> adapter, Product item, int position) {
            // The 68dp size is converted to pixels on each bind and used for both width and
            // height, so the image is loaded as a square.
            int imageSize = DisplayUtils.dpToPx(68);
            Context context = itemView.getContext();
            ImageLoader.loadImage(binding.productImg, item.imageUrl, imageSize, imageSize);
            binding.nameTv.setText(item.title);
            SpanBuilder.from(context.getString(ProductsRes.StringRes2.products_price))
                    .appendColor(context, item.price, ProductsRes.ColorRes.daraz_major_text_color)
                    .into(binding.priceTv);
            // At zero stock, the label and the value are joined ("%s%d", the label followed
            // directly by 0) and the whole string gets the zero-stock colour. Otherwise only the
            // number gets the normal text colour.
            if (item.stock == 0) {
                String stockStr = String.format(Locale.getDefault(), "%s%d", context.getString(ProductsRes.StringRes2.products_stock), item.stock);
                SpanBuilder.create()
                        .appendColor(context, stockStr, ProductsRes.ColorRes.products_stock_zero)
                        .into(binding.stockTv);
            } else {
                SpanBuilder.from(context.getString(ProductsRes.StringRes2.products_stock))
                        .appendColor(context, String.valueOf(item.stock), ProductsRes.ColorRes.daraz_major_text_color)
                        .into(binding.stockTv);
            }
            // Every branch sets the visibility of all ten button views. A recycled holder must not
            // keep buttons from a product in a different state, so any new branch has to set them
            // all too.
            if (item.isActivate() || item.isInactive()) {
                binding.editPriceBtn.setVisibility(View.VISIBLE);

                binding.editStockBtn.setVisibility(View.VISIBLE);

                binding.reasonBtn.setVisibility(View.GONE);

                binding.deleteBtn.setVisibility(View.GONE);

                binding.restoreBtn.setVisibility(View.GONE);

                binding.weightEditBtn.setVisibility(View.GONE);

                binding.iconBtnGroup.setVisibility(View.VISIBLE);

                binding.editBtn.setVisibility(View.VISIBLE);

                binding.shareBtn.setVisibility(View.VISIBLE);

                binding.moreBtn.setVisibility(View.VISIBLE);
            } else if (item.isOutOfStock()) {
                binding.editPriceBtn.setVisibility(View.VISIBLE);

                binding.editStockBtn.setVisibility(View.VISIBLE);

                binding.reasonBtn.setVisibility(View.GONE);

                binding.deleteBtn.setVisibility(View.GONE);

                binding.restoreBtn.setVisibility(View.GONE);

                binding.weightEditBtn.setVisibility(View.GONE);

                binding.iconBtnGroup.setVisibility(View.VISIBLE);

                binding.editBtn.setVisibility(View.VISIBLE);

                binding.shareBtn.setVisibility(View.GONE);

                binding.moreBtn.setVisibility(View.VISIBLE);
            } else if (item.isqQCRejected()) {
                binding.editPriceBtn.setVisibility(View.GONE);

                binding.editStockBtn.setVisibility(View.GONE);

                binding.reasonBtn.setVisibility(View.VISIBLE);
                // Widths are set again on each bind, because the QC-locked and draft branches set
                // these same buttons to width 0 and a recycled holder would otherwise keep that
                // width.
                setViewWidth(binding.reasonBtn, ViewGroup.LayoutParams.WRAP_CONTENT);

                binding.deleteBtn.setVisibility(View.VISIBLE);
                setViewWidth(binding.deleteBtn, ViewGroup.LayoutParams.WRAP_CONTENT);

                binding.restoreBtn.setVisibility(View.GONE);

                binding.weightEditBtn.setVisibility(View.GONE);

                binding.iconBtnGroup.setVisibility(View.VISIBLE);

                binding.editBtn.setVisibility(View.VISIBLE);

                binding.shareBtn.setVisibility(View.GONE);

                binding.moreBtn.setVisibility(View.GONE);
            } else if (item.isQCLocked()) {
                binding.editPriceBtn.setVisibility(View.GONE);

                binding.editStockBtn.setVisibility(View.GONE);

                binding.reasonBtn.setVisibility(View.VISIBLE);
                setViewWidth(binding.reasonBtn, 0);

                binding.deleteBtn.setVisibility(View.VISIBLE);
                setViewWidth(binding.deleteBtn, 0);

                binding.restoreBtn.setVisibility(View.GONE);

                binding.weightEditBtn.setVisibility(View.GONE);

                binding.iconBtnGroup.setVisibility(View.GONE);

                binding.editBtn.setVisibility(View.GONE);

                binding.shareBtn.setVisibility(View.GONE);

                binding.moreBtn.setVisibility(View.GONE);
            } else if (item.isDraft() || item.isPendingQC()) {
                binding.editPriceBtn.setVisibility(View.GONE);

                binding.editStockBtn.setVisibility(View.GONE);

                binding.reasonBtn.setVisibility(View.GONE);

                binding.deleteBtn.setVisibility(View.VISIBLE);
                setViewWidth(binding.deleteBtn, 0);

                binding.restoreBtn.setVisibility(View.GONE);

                binding.weightEditBtn.setVisibility(View.VISIBLE);

                binding.iconBtnGroup.setVisibility(View.GONE);

                binding.editBtn.setVisibility(View.GONE);

                binding.shareBtn.setVisibility(View.GONE);

                binding.moreBtn.setVisibility(View.GONE);
            } else if (item.isDeleted()) {
                binding.editPriceBtn.setVisibility(View.GONE);

                binding.editStockBtn.setVisibility(View.GONE);

                binding.reasonBtn.setVisibility(View.GONE);

                binding.deleteBtn.setVisibility(View.GONE);

                binding.restoreBtn.setVisibility(View.VISIBLE);

                binding.weightEditBtn.setVisibility(View.GONE);

                binding.iconBtnGroup.setVisibility(View.GONE);

                binding.editBtn.setVisibility(View.GONE);

                binding.shareBtn.setVisibility(View.GONE);

                binding.moreBtn.setVisibility(View.GONE);
            } else {
                binding.editPriceBtn.setVisibility(View.GONE);

                binding.editStockBtn.setVisibility(View.GONE);

                binding.reasonBtn.setVisibility(View.GONE);

                binding.deleteBtn.setVisibility(View.GONE);

                binding.restoreBtn.setVisibility(View.GONE);

                binding.weightEditBtn.setVisibility(View.GONE);

                binding.iconBtnGroup.setVisibility(View.GONE);

                binding.editBtn.setVisibility(View.GONE);

                binding.shareBtn.setVisibility(View.GONE);

                binding.moreBtn.setVisibility(View.GONE);
            }
        }

        /**
         * The cast requires the button's parent to be a LinearLayout; any other parent throws
         * ClassCastException. setLayoutParams is only called when the width actually changes,
         * which avoids a needless layout request on each bind.
         */
        private void setViewWidth(View view, int width) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (params.width != width) {
                params.width = width;
                view.setLayoutParams(params);
            }
        }
    }

    /**
     * Each callback receives the bound product and the holder's adapter position at the time of
     * the click.
     */
    public interface OnClickListener {

        void onViewDetail(Product product, int position);

        void onViewRejectReason(Product product, int position);

        void onEditPrice(Product product, int position);

        void onEditStock(Product product, int position);

        void onEdit(Product product, int position);

        void onRestore(Product product, int position);

        void onDelete(Product product, int position);

        void onShare(Product product, int position);

        void onMoreMenu(Product product, int position);
    }
}
