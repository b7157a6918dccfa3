/*
 * RecyclerView adapter that shows one VariantsPackageView per SkuData and gives every row the same
 * weight and dimension members, fixed at construction.
 */
package com.sc.lazada.addproduct.shipping;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.addproduct.bean.PropertyMember;
import com.sc.lazada.addproduct.bean.SkuData;

import java.util.ArrayList;
import java.util.List;

public class VariantsPackageAdapter extends RecyclerView.Adapter<VariantsPackageAdapter.VariantsPackageViewHolder> {
    public final List<SkuData> items = new ArrayList<>();
    public final PropertyMember weight;
    public final PropertyMember dimension;

    public VariantsPackageAdapter(PropertyMember weight, PropertyMember dimension) {
        this.weight = weight;
        this.dimension = dimension;
    }

    @Override
    public void onBindViewHolder(@NonNull VariantsPackageViewHolder holder, int position) {
        holder.bind(items.get(position), weight, dimension);
    }

    @NonNull
    @Override
    public VariantsPackageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is a single row type, built in code at full width; viewType is ignored.
        VariantsPackageView view = new VariantsPackageView(parent.getContext());
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new VariantsPackageViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Copies the references into its own list, so later changes to the caller's list do not affect
     * the rows until setData is called again. A null or empty list gives zero rows, and every call
     * refreshes the whole list.
     */
    public void setData(List<SkuData> list) {
        items.clear();
        if (list != null && !list.isEmpty()) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public static class VariantsPackageViewHolder extends RecyclerView.ViewHolder {
        public final VariantsPackageView view;

        public VariantsPackageViewHolder(@NonNull View itemView) {
            super(itemView);
            view = (VariantsPackageView) itemView;
        }

        /**
         * Runs on every bind, so a recycled view is set up again for its new SKU; the members are
         * applied before the SKU.
         */
        public void bind(SkuData skuData, PropertyMember weight, PropertyMember dimension) {
            view.setData(weight, dimension);
            view.setSkuData(skuData);
        }
    }
}
