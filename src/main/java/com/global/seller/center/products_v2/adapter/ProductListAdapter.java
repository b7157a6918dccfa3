/*
 * Feeds a RecyclerView whose rows are Chameleon template containers driven by JSON objects.
 * setData replaces the rows. Each bind adds the current supply mode to the row's JSON, wraps it
 * under "fields" and hands it to the container. Each holder builds its template view from the
 * "product"/"list" locator and from the Chameleon obtained through the bridge listener. The first
 * row of the "online" tab also triggers the guidance dialog.
 */
package com.global.seller.center.products_v2.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.chameleon.CMLTemplateLocator;
import com.global.seller.center.chameleon.CMLTemplateRequester;
import com.global.seller.center.chameleon.view.ChameleonContainer;
import com.shop.sellercenter.R;

import products.dialogs.ProductGuidanceDialog;
import io.ChameleonBridge;

import java.util.ArrayList;
import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<ProductListAdapter.ViewHolder> {
    @NonNull
    public final List<JSONObject> items = new ArrayList<>();
    public boolean supplyMode;
    @Nullable
    public ChameleonBridge chameleonListener;

    /**
     * A null or empty list leaves the adapter empty; the caller's list is copied, not kept, but
     * the JSON objects inside it are shared.
     */
    public void setData(@Nullable List<JSONObject> data) {
        items.clear();
        if (data != null && !data.isEmpty()) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Does not notify the adapter, so the new mode reaches rows only when they are bound again.
     */
    public void setSupplyMode(boolean supplyMode) {
        this.supplyMode = supplyMode;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_v2_dinamic_container, parent, false);
        return new ViewHolder(view, chameleonListener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JSONObject bizData = items.get(position);
        // Writes into the caller's shared JSONObject, so the "supplyMode" key is visible to anyone
        // holding that object and is overwritten on each bind.
        bizData.put("supplyMode", supplyMode);
        JSONObject data = new JSONObject();
        data.put("fields", bizData);
        holder.container.bindBizData(data);

        // Runs on every bind of position 0, so scrolling away and back to the top can call
        // showGuidance again.
        if (position == 0 && TextUtils.equals("online", bizData.getString("tab"))) {
            ProductGuidanceDialog.showGuidance(holder.itemView.getContext(), holder.itemView, bizData, null, null);
        }
    }


    /**
     * Must be called before the first onCreateViewHolder, because the listener is passed to each
     * holder only when it is built.
     */
    public void setChameleonListener(@NonNull ChameleonBridge chameleonListener) {
        this.chameleonListener = chameleonListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ChameleonContainer container;

        public ViewHolder(@NonNull View itemView, @Nullable ChameleonBridge listener) {
            super(itemView);
            container = itemView.findViewById(R.id.chameleon_container);
            if (container != null) {
                CMLTemplateLocator locator = new CMLTemplateLocator("product", "list");
                CMLTemplateRequester requester = new CMLTemplateRequester(locator);
                container.autoCreateTemplateView(listener.getChameleon(), requester, null);
            }
        }
    }
}
