/*
 * Lists stock-alert rows, each with a variant name, an enable switch and a threshold field, and
 * writes each edit straight into the JSONObject bound to that row. In normal mode it shows one row
 * per object in alertItems. In summary mode it shows one row bound to the config object the
 * ViewModel gave at construction. Every edit stores its value under the skuOosNotice object of the
 * bound item and then asks the ViewModel to recompute submit state. The holder finds its current
 * item through the itemView tag that bind sets, so a recycled holder always writes into whatever
 * it shows now.
 */
package com.global.seller.center.products.stockalert;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.ui.view.CommonSwitchButton;
import com.global.seller.center.products.widget.NumberLimitEditText;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class StockAlertAdapter extends RecyclerView.Adapter<StockAlertAdapter.ViewHolder> {

    public final StockAlertViewModel viewModel;
    /**
     * Read once in the constructor, so summary-mode edits go into this one object for the
     * adapter's lifetime.
     */
    public final JSONObject summaryItem;
    public final List<JSONObject> alertItems = new ArrayList<>();

    public boolean summaryMode = false;

    /**
     * The ViewModel must already hold its summary config when this runs.
     */
    public StockAlertAdapter(StockAlertViewModel viewModel) {
        this.viewModel = viewModel;
        this.summaryItem = viewModel.getOosNoticeConfig();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_layout_set_stock_alert, parent, false);
        return new StockAlertAdapter.ViewHolder(viewModel, view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // In summary mode every position binds summaryItem, and getItemCount reports exactly one
        // row.
        if (summaryMode) {
            holder.bind(summaryItem);
        } else {
            holder.bind(alertItems.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // alertItems keeps its contents while summary mode is on, so turning it off shows the
        // per-SKU rows again.
        return summaryMode ? 1 : alertItems.size();
    }

    /**
     * Copies the entries into the adapter's own list; null or empty input leaves zero rows and
     * still refreshes.
     */
    public void setData(List<JSONObject> data) {
        alertItems.clear();
        if (data != null && !data.isEmpty()) {
            alertItems.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Both mode setters return early when the mode is unchanged, which avoids a full refresh when
     * the observer sends the same value again.
     */
    public void enableSummaryMode() {
        if (summaryMode) {
            return;
        }
        summaryMode = true;
        notifyDataSetChanged();
    }

    public void disableSummaryMode() {
        if (!summaryMode) {
            return;
        }
        summaryMode = false;
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final StockAlertViewModel viewModel;
        public final TextView variantNameView;
        public final CommonSwitchButton stockAlertSwitch;
        public final NumberLimitEditText thresholdInput;

        /**
         * Reads the tag instead of a captured item because the same watcher instance serves every
         * item this holder is bound to.
         */
        public final TextWatcher thresholdWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Writes the threshold as an int; for example, "25" stores 25, while "", "abc" or a
            // value beyond int range fails to parse and removes the key.
            @Override
            public void afterTextChanged(Editable s) {
                Object obj = itemView.getTag();
                if (obj instanceof JSONObject) {
                    JSONObject item = (JSONObject) obj;
                    JSONObject notice;
                    // Creates skuOosNotice on first edit, so items that arrive without it can
                    // still take a threshold.
                    if (!item.containsKey("skuOosNotice")) {
                        notice = new JSONObject();
                        item.put("skuOosNotice", notice);
                    } else {
                        notice = item.getJSONObject("skuOosNotice");
                    }

                    try {
                        int thresholdValue = Integer.parseInt(s.toString());
                        notice.put("skuOosNoticeThreshold", thresholdValue);
                    } catch (Exception e) {
                        e.printStackTrace();
                        notice.remove("skuOosNoticeThreshold");
                    }
                    // Stores the notice again under the same key after the edit.
                    item.put("skuOosNotice", notice);
                    viewModel.updateSubmitState();
                }
            }
        };

        /**
         * Like the watcher, it locates the item through the tag so a recycled holder updates the
         * right object.
         */
        public final CompoundButton.OnCheckedChangeListener switchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Object obj = itemView.getTag();
                if (obj instanceof JSONObject) {
                    JSONObject item = (JSONObject) obj;
                    JSONObject notice;
                    if (!item.containsKey("skuOosNotice")) {
                        notice = new JSONObject();
                        item.put("skuOosNotice", notice);
                    } else {
                        notice = item.getJSONObject("skuOosNotice");
                    }

                    try {
                        notice.put("skuOosNoticeEnable", isChecked);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    item.put("skuOosNotice", notice);
                    // Turning the switch off disables the threshold field and recolors it, but
                    // leaves any stored threshold in place.
                    updateThreshold(isChecked);
                    viewModel.updateSubmitState();
                }
            }
        };

        /**
         * Starts with the same default limit that bind restores for every item.
         */
        public ViewHolder(StockAlertViewModel viewModel, @NonNull View itemView) {
            super(itemView);
            this.viewModel = viewModel;
            variantNameView = itemView.findViewById(R.id.tv_variant_name);
            stockAlertSwitch = itemView.findViewById(R.id.switch_stock_alert);
            thresholdInput = itemView.findViewById(R.id.et_threshold);
            thresholdInput.setLimit(1, Integer.MAX_VALUE);
        }

        /**
         * The tag must be set before the listeners fire, because both of them look up the item
         * through it.
         */
        public void bind(JSONObject item) {
            itemView.setTag(item);

            // name
            if (item.containsKey("variation") && !TextUtils.isEmpty(item.getString("variation"))) {
                variantNameView.setText(item.getString("variation"));
            } else {
                variantNameView.setText(R.string.global_products_setstockalert_alertsettings);
            }
            // switch
            boolean enabled = false;
            String threshold = null;
            // Resets the limit on every bind so a minimum from a previously bound item does not
            // carry over to this one.
            thresholdInput.setLimit(1, Integer.MAX_VALUE);
            if (item.containsKey("skuOosNotice")) {
                JSONObject notice = item.getJSONObject("skuOosNotice");
                if (notice != null) {
                    if (notice.containsKey("skuOosNoticeEnable")) {
                        enabled = notice.getBooleanValue("skuOosNoticeEnable");
                    }
                    if (notice.containsKey("skuOosNoticeThreshold")) {
                        threshold = notice.getString("skuOosNoticeThreshold");
                    }
                    // skuOosNoticeMinThreshold, when present, replaces the lower limit of 1.
                    if (notice.containsKey("skuOosNoticeMinThreshold")) {
                        thresholdInput.setLimit(notice.getIntValue("skuOosNoticeMinThreshold"), Integer.MAX_VALUE);
                    }
                }
            }
            // The watcher is detached while the stored value is loaded, so this programmatic
            // setText neither writes back into the item nor triggers a submit-state update; a null
            // threshold leaves the field empty.
            thresholdInput.removeTextChangedListener(thresholdWatcher);
            thresholdInput.setText(threshold);
            thresholdInput.addTextChangedListener(thresholdWatcher);
            // The switch listener is detached for the same reason before setChecked.
            stockAlertSwitch.setOnCheckedChangeListener(null);
            stockAlertSwitch.setChecked(enabled);
            stockAlertSwitch.setOnCheckedChangeListener(switchListener);
            // Applied directly because the detached listener did not run for this setChecked.
            updateThreshold(enabled);
        }

        /**
         * A disabled field and an enabled field get different text colors.
         */
        public final void updateThreshold(boolean enabled) {
            thresholdInput.setEnabled(enabled);
            if (!enabled) {
                thresholdInput.setTextColor(Color.parseColor("#C8CCD7"));
            } else {
                thresholdInput.setTextColor(Color.parseColor("#2E3346"));
            }
        }
    }
}
