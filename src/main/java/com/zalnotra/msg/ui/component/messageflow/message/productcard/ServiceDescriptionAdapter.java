/*
 * Shows a list of service descriptions in a RecyclerView, one inflated row per item. setData
 * replaces the adapter's own item list and then refreshes all rows. Each bound row shows a title,
 * a subtitle and an HTML body, and hides any of them whose text is empty.
 */
package com.zalnotra.msg.ui.component.messageflow.message.productcard;

import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.util.GlFilter;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class ServiceDescriptionAdapter extends RecyclerView.Adapter<ServiceDescriptionAdapter.ServiceDescriptionViewHolder> {

    /**
     * Final and owned by the adapter; setData copies entries into it rather than keeping the
     * caller's list.
     */
    public final List<ServiceDescriptionBean> items = new ArrayList<>();

    @NonNull
    @Override
    public ServiceDescriptionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_dialog_service_description_list_item, parent, false);
        return new ServiceDescriptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceDescriptionViewHolder holder, int position) {
       holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * Null or empty data leaves the list empty, so the view shows no rows.
     */
    public void setData(List<ServiceDescriptionBean> data) {
        items.clear();
        if (null != data && !data.isEmpty()) {
            this.items.addAll(data);
        }
        // Called on every update, including clearing, because the whole list may have changed.
        notifyDataSetChanged();
    }
    public static class ServiceDescriptionViewHolder extends RecyclerView.ViewHolder {

        @NonNull
        public final TextView titleView;
        @NonNull
        public final TextView contentView;
        @NonNull
        public final TextView subContentView;

        public ServiceDescriptionViewHolder(@NonNull View itemView) {
            super(itemView);
            // These ids must exist in the row layout, or the matching field is null and bind
            // fails.
            this.titleView = itemView.findViewById(R.id.title);
            this.contentView = itemView.findViewById(R.id.content);
            this.subContentView = itemView.findViewById(R.id.sub_content);
        }

        public void bind(ServiceDescriptionBean item) {
            // Hiding with GONE rather than INVISIBLE lets the row collapse, so a recycled row
            // never shows text from its previous item.
            if (!TextUtils.isEmpty(item.serviceName)) {
                this.titleView.setVisibility(View.VISIBLE);
                this.titleView.setText(item.serviceName);
            } else {
                this.titleView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.subTitle)) {
                this.contentView.setVisibility(View.VISIBLE);
                this.contentView.setText(item.subTitle);
            } else {
                this.contentView.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(item.content)) {
                this.subContentView.setVisibility(View.VISIBLE);
                // The content is trimmed and then parsed as HTML.
                this.subContentView.setText(TextUtils.isEmpty(item.content) ? "" : Html.fromHtml(item.content.trim()));
                // The movement method decides how touches on spans in the HTML text are handled.
                this.subContentView.setMovementMethod(GlFilter.getInstance());
            } else {
                this.subContentView.setVisibility(View.GONE);
            }
        }
    }
}
