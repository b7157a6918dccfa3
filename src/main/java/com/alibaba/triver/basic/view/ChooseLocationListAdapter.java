/*
 * RecyclerView adapter for a single-choice list of locations. Each row shows a title and an
 * address taken by position from a pluggable IChooseLocationListDataAdapter, and tapping a row
 * marks it selected. The outer fields selectedData and selectedView are shared by every
 * ViewHolder, so highlighting one row first resets the previously highlighted view. Rebinding a
 * recycled row restores or clears its highlight by comparing its raw item with selectedData.
 */
package com.alibaba.triver.basic.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import java.util.List;

public class ChooseLocationListAdapter extends RecyclerView.Adapter<ChooseLocationListAdapter.ViewHolder> {

    /**
     * Source of the row count and the row content; while it is null the list shows no rows.
     */
    public IChooseLocationListDataAdapter dataAdapter;

    public ChooseLocationListAdapter (IChooseLocationListDataAdapter dataAdapter) {
        this.dataAdapter = dataAdapter;
    }

    /**
     * Raw item of the tapped row. It is compared by reference (==) during binding, so an equal but
     * distinct object is not treated as selected.
     */
    public Object selectedData;

    /**
     * View currently painted as selected; it may since have been recycled for another row, which
     * bindData then repaints.
     */
    public View selectedView;


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bindData(position, dataAdapter);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_choose_location_list_item,parent, false);
        return new ViewHolder(v);
    }

    public void setDataAdapter(IChooseLocationListDataAdapter dataAdapter) {
        this.dataAdapter = dataAdapter;
        // Full refresh, because the new source may differ in both size and content.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataAdapter != null ? dataAdapter.getItemCount() : 0;
    }

    /**
     * ViewHolder of ChooseLocationListAdapter
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView titleText;

        public TextView detailText;

        public ViewHolder(@NonNull View v) {
            super(v);
            titleText = v.findViewById(R.id.choose_location_item_text);
            detailText = v.findViewById(R.id.choose_location_item_detail);
        }

        /**
         * init title,address
         */
        public final void bindData(final int position, @NonNull final IChooseLocationListDataAdapter adapter) {
            //onClick select item
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedData = adapter.getRawData(position);
                    highlightSelected();
                }
            });
            //check data
            if (titleText != null) {
                titleText.setText(adapter.getTitleText(position));
            }

            if (detailText != null) {
                detailText.setText(adapter.getAddress(position));
            }

            Object rawData = adapter.getRawData(position);
            // Recycled views keep their old backgrounds, so every bind must either re-highlight
            // the row or reset it to white.
            if (selectedData == rawData) {
                highlightSelected();
            } else {
                resetBackground(itemView);
            }
        }

        public final void highlightSelected() {
            //reset old selected background
            resetBackground(selectedView);
            itemView.setBackgroundColor(Color.parseColor("#FF5000"));
            // An alpha of 25 out of 255 gives the orange background roughly 10% opacity (25/255 ≈
            // 0.098).
            itemView.getBackground().setAlpha(25);
            selectedView = itemView;
        }

        public final void resetBackground(View view) {
            if (view == null) {
                return;
            }
            view.setBackgroundColor(Color.WHITE);
        }
    }

    public LocationSelectedListener locationSelectedListener;

    public void setLocationSelectedListener(LocationSelectedListener locationSelectedListener) {
        this.locationSelectedListener = locationSelectedListener;
    }

    public interface LocationSelectedListener {
    }

    /**
     * Generic data source: getRawData supplies the object kept in selectedData, while getTitleText
     * and getAddress fill the two text views.
     */
    public interface IChooseLocationListDataAdapter<T> {
        int getItemCount();
        List<T> getRawDataSourceList();
        T getRawData(int position);
        String getTitleText(int position);
        String getAddress(int position);
    }
}
