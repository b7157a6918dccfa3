/*
 * Holds the option tiles of one variation in a RecyclerView adapter, with a shared add tile that
 * setData appends unless fromOptimize is set. When a tile is bound, taps on the add tile go
 * through onClick to onAddVariantClick. Delete, photo and image-load events from a real option
 * tile go to the OnItemClickListener together with that tile's VariationItem. The public options
 * list is changed in place by setData, removeOption and onItemMoved, and each of these then
 * notifies the RecyclerView. Call setFromOptimize before setData, because setData reads the flag
 * to decide whether to append the add tile.
 */
package com.sc.lazada.addproduct.view.variation;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.shop.sellercenter.R;

import app.context.AppContext2;

import java.util.ArrayList;
import java.util.List;

public class VariantsAdapter extends RecyclerView.Adapter<VariantsAdapter.VariantHolder> implements View.OnClickListener, ItemTouchHelperAdapter {

    @NonNull
    public final List<PropertyOptions> options = new ArrayList<>();
    @NonNull
    public final PropertyOptions addOption = new PropertyOptions();
    public boolean showImageRadio;
    public boolean fromOptimize;
    @Nullable
    public OnItemClickListener listener;

    /**
     * The label is read through the application context, so that context must be available when
     * the adapter is built.
     */
    public VariantsAdapter() {
        addOption.text = AppContext2.getContext().getResources().getString(R.string.lazada_product_variantadd);
        addOption.isAdd = true;
    }

    public void setFromOptimize(boolean fromOptimize) {
        this.fromOptimize = fromOptimize;
    }

    public void setListener2(@Nullable OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public VariantHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VariantHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_variant_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final VariantHolder holder, int position) {
        PropertyOptions option = this.options.get(position);
        holder.bind(option, this.showImageRadio, this.fromOptimize);
        // Each branch clears the other kind of listener, so a holder rebound from the add tile to
        // an option, or back, does not keep a stale one.
        if(option.isAdd) {
            holder.variationItem.setOnClickListener(this);
            holder.variationItem.setListener(null);
        } else {
            holder.variationItem.setOnClickListener(null);
            holder.variationItem.setListener(new VariationItem.OnVariationItemClickListener() {
                @Override
                public void delete(View view) {
                    // The listener field is read when the event fires, not at bind time, so a
                    // later setListener2 still takes effect for tiles already bound.
                    if(listener != null) {
                        listener.delete(holder.variationItem);
                    }
                }

                @Override
                public void selectPhoto() {
                    if(listener != null) {
                        listener.selectPhoto(holder.variationItem);
                    }
                }

                @Override
                public void loadIntoImageView() {
                    if(listener != null) {
                        listener.loadIntoImageView(holder.variationItem);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return this.options.size();
    }

    public interface OnItemClickListener {
        void onAddVariantClick();
        void delete(VariationItem item);
        void selectPhoto(VariationItem item);
        void loadIntoImageView(VariationItem item);
    }


    /**
     * Rebinds every tile, because each holder receives the flag in onBindViewHolder.
     */
    public void setShowImageRadio(boolean showImageRadio) {
        this.showImageRadio = showImageRadio;
        notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {
        if(listener != null) {
            this.listener.onAddVariantClick();
        }
    }

    /**
     * Example: with fromOptimize false, [Red, Blue] becomes [Red, Blue, add tile], and null or
     * empty becomes [add tile]. With fromOptimize true, the same inputs give [Red, Blue] and an
     * empty list.
     */
    public void setData(List<PropertyOptions> data) {
        this.options.clear();
        if(data != null && !data.isEmpty()) {
            this.options.addAll(data);
        }
        if(!fromOptimize) {
            this.options.add(addOption);
        }
        this.notifyDataSetChanged();
    }

    /**
     * Removes by equality, so an option that is not in the list leaves it unchanged, but a full
     * refresh is still issued.
     */
    public void removeOption(PropertyOptions option) {
        this.options.remove(option);
        this.notifyDataSetChanged();
    }


    /**
     * Example: moving [A, B, C] from 0 to 2 removes A to give [B, C], then inserts it at 2 to give
     * [B, C, A], which matches the move reported to notifyItemMoved.
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        PropertyOptions remove = options.remove(fromPosition);
        options.add(toPosition,remove);
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * Returns null instead of throwing for any position outside the list, negative ones included.
     */
    public @Nullable
    PropertyOptions getOption(int position) {
        if(position >= 0 && position < this.options.size()) {
            return this.options.get(position);
        }

        return null;
    }

    public static class VariantHolder extends RecyclerView.ViewHolder {
        public final VariationItem variationItem;

        public VariantHolder(@NonNull View itemView) {
            super(itemView);
            variationItem = itemView.findViewById(R.id.variant_item);
        }

        /**
         * Only real options get the image toggle; the add tile is bound without it.
         */
        public void bind(PropertyOptions option, boolean showRadio, boolean fromOptimize) {
            this.variationItem.bindData(option, fromOptimize);
            if(!option.isAdd) {
                this.variationItem.showAddImage(showRadio);
            }
        }
    }

}
