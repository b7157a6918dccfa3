/*
 * Adapter for a RecyclerView of account health record cards, shown in one of two forms chosen by
 * recordType. Callers append pages through addRecords, which also sets recordType and reports the
 * inserted range, or empty the list with clear. onBindViewHolder fills the shared fields, then
 * branches on the type. Type 0 shows the time tip, the item title row and one blue action; other
 * types show the appeal status and an action that is blue and clickable only when it is marked
 * active and has a URL. Enabled actions open their URL through the navigator service.
 */
package com.global.seller.center.account.health;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.account.health.model.RecordItem;
import com.global.seller.center.account.health.model.RecordItemAction;
import com.global.seller.center.account.health.widget.LazHtmlSupportTextView;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

public class AccountHealthRecordAdapter extends RecyclerView.Adapter<AccountHealthRecordAdapter.ItemViewHolder> {

    /**
     * The backing list; it grows only through addRecords and is emptied by clear.
     */
    public List<RecordItem> records = new ArrayList<>();

    /**
     * 0 selects the first card form and any other value selects the second. It applies to every
     * row, so the latest addRecords call decides it for the whole list.
     */
    public int recordType;

    /**
     * Used for inflating rows, resolving strings and colours, and as the context passed to
     * navigation.
     */
    public Context context;

    public AccountHealthRecordAdapter(Context context) {
        this.context = context;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        public TextView recordId;
        public TextView point;
        public TextView time;
        public TextView timeTip;
        public LinearLayout titleLayout;
        public ImageView img;
        public TextView title;
        public TextView policyTitle;
        public LazHtmlSupportTextView policyDesc;
        public LinearLayout actionLayout;
        public TextView leftAction;
        public TextView rightAction;
        public View line;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);

            recordId = itemView.findViewById(R.id.record_id);
            point = itemView.findViewById(R.id.record_point);
            time = itemView.findViewById(R.id.record_time);
            timeTip = itemView.findViewById(R.id.record_time_tip);
            titleLayout = itemView.findViewById(R.id.record_title_layout);
            img = itemView.findViewById(R.id.record_img);
            title = itemView.findViewById(R.id.record_title);
            policyTitle = itemView.findViewById(R.id.record_policy_title);
            policyDesc = itemView.findViewById(R.id.record_policy_desc);
            leftAction = itemView.findViewById(R.id.record_left_action);
            rightAction = itemView.findViewById(R.id.record_right_action);
            line = itemView.findViewById(R.id.record_line);
            actionLayout = itemView.findViewById(R.id.record_action_layout);
        }
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the records list.
     */
    public final RecordItem getItem(int position) {
        return records.get(position);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        RecordItem item = getItem(position);
        holder.recordId.setText(item.getRecordId());
        // A formatted resource string, filled with the record's point value.
        String pointText = context.getString(R.string.laz_account_health_points,
                item.getPoint());
        holder.point.setText(pointText);
        holder.time.setText(item.getEffectiveTime());
        // The time tip is visible only for type 0, but its text is set in both cases.
        holder.timeTip.setVisibility(recordType == 0 ? View.VISIBLE : View.GONE);
        holder.timeTip.setText(item.getTimeTips());
        // The title row shows only when the record has item info and the type is 0. The image load
        // is still requested for other types, even though its row is hidden.
        if (item.getItemInfo() != null) {
            holder.titleLayout.setVisibility(recordType == 0 ? View.VISIBLE : View.GONE);
            holder.title.setText(item.getItemInfo().getTitle());
            Phenix.instance().load(item.getItemInfo().getImg()).into(holder.img, 1.0F);
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }
        holder.policyTitle.setText(item.getViolationTypeText());
        holder.policyDesc.setTextContent(item.getViolationTypeDesc());
        List<RecordItemAction> actions = item.getActionList();
        if (recordType == 0) {
            // Visibility is set in both outcomes because holders are recycled and would otherwise
            // keep a previous record's state.
            if (actions == null || actions.size() == 0) {
                holder.line.setVisibility(View.GONE);
                holder.actionLayout.setVisibility(View.GONE);
            } else {
                holder.line.setVisibility(View.VISIBLE);
                holder.actionLayout.setVisibility(View.VISIBLE);
                holder.leftAction.setVisibility(View.GONE);
                // Only the first action is shown, always in the blue colour and always clickable.
                RecordItemAction action = actions.get(0);
                holder.rightAction.setText(action.getLabel());
                holder.rightAction.setTextColor(ContextCompat.getColor(context, R.color.laz_account_health_4070F4));
                holder.rightAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, action.getActionUrl());
                    }
                });
            }
        } else {
            // The left slot shows the appeal status text and is hidden when that text is null or
            // empty.
            holder.leftAction.setVisibility(TextUtils.isEmpty(item.getAppealStatusText()) ? View.GONE : View.VISIBLE);
            holder.leftAction.setText(item.getAppealStatusText());
            if (actions != null && actions.size() > 0) {
                RecordItemAction action = item.getActionList().get(0);
                holder.rightAction.setText(action.getLabel());
                // An action counts as enabled only when its style equals "active" in any letter
                // case and its URL is non-empty. For example, style "ACTIVE" with an empty URL
                // gives a grey, inert action.
                boolean isEnable = "active".equalsIgnoreCase(action.getStyle())
                        && !TextUtils.isEmpty(action.getActionUrl());
                holder.rightAction.setTextColor(ContextCompat.getColor(context,
                        isEnable ?
                                R.color.laz_account_health_4070F4 :
                                R.color.laz_account_health_gray));
                // The listener is set even on disabled actions, but it checks isEnable, so taps on
                // a grey action do nothing.
                holder.rightAction.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isEnable) {
                            ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, action.getActionUrl());
                        }
                    }
                });
            } else {
                // With no actions, the label and listener are cleared so a recycled holder neither
                // shows nor runs an earlier record's action.
                holder.rightAction.setText("");
                holder.rightAction.setOnClickListener(null);
            }
        }
    }

    public void clear() {
        this.records.clear();
        // Every position becomes invalid, so the whole data set is reported as changed.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_account_health_record, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * A null list is ignored. Otherwise the new records go after the current ones; for example, 10
     * existing records plus 5 new ones report an insert at positions 10 to 14.
     */
    public void addRecords(int recordType, List<RecordItem> records) {
        if (records == null) {
            return;
        }
        int lastSize = this.records.size();
        this.records.addAll(records);
        // recordType is replaced on each call, yet only the new range is reported, so rows already
        // on screen keep their earlier form until they are rebound.
        this.recordType = recordType;
        notifyItemRangeInserted(lastSize, records.size());
    }

    @Override
    public int getItemCount() {
        return this.records.size();
    }
}
