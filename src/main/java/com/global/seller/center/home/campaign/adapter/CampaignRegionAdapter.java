/*
 * Shows campaign regions with a checkbox each and tracks the user's picks in each item's chosen
 * flag. setRegionItems loads the items, chooseByCodes and setSupportEdit mark them, and
 * getChosenItems returns the marked ones. Binding sets the boxes from the items, and the shared
 * lastClickTime stamp lets onRegionChecked drop check events that arrive within 800 ms of the
 * latest bind. setReadOnly swaps the editable box for a disabled one, and nothing here turns it
 * off again.
 */
package com.global.seller.center.home.campaign.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.home.R;
import com.global.seller.center.home.campaign.dto.CampaignMainInfoData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CampaignRegionAdapter extends RecyclerView.Adapter<CampaignRegionAdapter.CampaignRegionViewHolder> {
    private List<CampaignMainInfoData.CampaignRegionItem> regionItems;
    private boolean supportEdit; // 是否支持选择
    private boolean readOnly; // 是否是完全只读
    private boolean selectAll; // 选择所有的区域，全选
    /**
     * Time of the latest bind in milliseconds; 0 until the first bind.
     */
    private long lastClickTime;

    public CampaignRegionAdapter() {
        lastClickTime = 0;
        regionItems = new ArrayList<>();
    }

    public static class CampaignRegionViewHolder extends RecyclerView.ViewHolder {
        public TextView valueView;
        public CheckBox selectBox;
        public CheckBox selectBoxUnable;

        public CampaignRegionViewHolder(@NonNull View itemView) {
            super(itemView);
            valueView = itemView.findViewById(R.id.item_region_value);
            selectBox = itemView.findViewById(R.id.item_region_select_box);
            selectBoxUnable = itemView.findViewById(R.id.item_region_select_box_unable);
        }
    }

    private void onRegionChecked(int position, CompoundButton compoundButton, boolean checked) {
        // Ignore check changes that arrive right after a bind
        long clickTime = System.currentTimeMillis();
        if (clickTime - lastClickTime < 800) {
            return;
        }

        // Writes straight into the item object, so getChosenItems sees the choice. Example: a bind
        // at t=1000 followed by a tap at t=1500 is dropped (500 < 800), while a tap at t=2000 is
        // stored.
        regionItems.get(position).chosen = checked;
    }

    /**
     * Builds a new list, in display order, of the items whose chosen flag is true; the items
     * themselves are the adapter's own objects.
     */
    public List<CampaignMainInfoData.CampaignRegionItem> getChosenItems() {
        List<CampaignMainInfoData.CampaignRegionItem> result = new ArrayList<>();
        for (int i = 0; i < regionItems.size(); i++) {
            if (regionItems.get(i).chosen) {
                result.add(regionItems.get(i));
            }
        }

        return result;
    }

    @NonNull
    @Override
    public CampaignRegionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CampaignRegionViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_campaign_region, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CampaignRegionViewHolder holder, int position) {
        // Disabled boxes still show the chosen state but cannot be toggled.
        if (!supportEdit) {
            holder.selectBox.setEnabled(false);
        } else {
            holder.selectBox.setEnabled(true);
        }

        // Read-only rows show the second, always disabled box, which mirrors the chosen state set
        // below.
        if (readOnly) {
            holder.selectBox.setEnabled(false);
            holder.selectBox.setVisibility(View.GONE);
            holder.selectBoxUnable.setEnabled(false);
            holder.selectBoxUnable.setVisibility(View.VISIBLE);
        }

        // Detaching the listener first stops setChecked on a recycled row from firing the listener
        // bound for its previous position.
        holder.selectBox.setOnCheckedChangeListener(null);
        if (regionItems.get(position).chosen) {
            holder.selectBox.setChecked(true);
            holder.selectBoxUnable.setChecked(true);
        } else {
            holder.selectBox.setChecked(false);
            holder.selectBoxUnable.setChecked(false);
        }

        // Stamped after setChecked, so any late check event from binding falls inside the 800 ms
        // window.
        lastClickTime = System.currentTimeMillis();
        holder.valueView.setText(regionItems.get(position).name);
        // Each bind captures this row's position for its listener.
        holder.selectBox.setOnCheckedChangeListener((compoundButton, checked) -> onRegionChecked(position, compoundButton, checked));
    }

    public void setReadOnly() {
        readOnly = true;
    }

    /**
     * A null list is ignored; otherwise the adapter's list is refilled with the same item objects,
     * so chosen changes are visible through the caller's references.
     */
    public void setRegionItems(List<CampaignMainInfoData.CampaignRegionItem> registerInfos) {
        if (registerInfos == null) {
            return;
        }

        this.regionItems.clear();
        this.regionItems.addAll(registerInfos);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return regionItems.size();
    }

    public void chooseByCodes(String[] regionCodes) {
        if (regionCodes == null) {
            return;
        }

        // Matching uses String.equals on each item's code; codes with no matching item are
        // ignored.
        List<String> regionCodeList = Arrays.asList(regionCodes);
        for (int i = 0; i < regionItems.size(); i++) {
            if (regionItems.get(i) == null) {
                continue;
            }

            if (regionCodeList.contains(regionItems.get(i).code)) {
                // Only ever sets chosen to true; items already chosen stay chosen even if their
                // code is absent from the array.
                regionItems.get(i).chosen = true;
            }
        }

        notifyDataSetChanged();
    }

    public void setSupportEdit(boolean supportEdit) {
        this.supportEdit = supportEdit;
        if (!supportEdit) {
            for (int i = 0; i < regionItems.size(); i++) {
                // Turning editing off marks every current item chosen, so items must be set before
                // this call for it to have any effect.
                regionItems.get(i).chosen = true;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Changes only the flag and keeps every chosen state as it is, unlike setSupportEdit.
     */
    public void updateSupportEdit(boolean supportEdit) {
        this.supportEdit = supportEdit;
        notifyDataSetChanged();
    }

    public void setSelectAll(boolean selectAll) {
        this.selectAll = selectAll;
    }
}
