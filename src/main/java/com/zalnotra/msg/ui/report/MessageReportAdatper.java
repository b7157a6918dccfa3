/*
 * Backs a vertical single-choice list of report reasons on the message report screen. Each
 * ReportReason2 pairs a reason text with a checked flag, and binding draws a checked or unchecked
 * icon from that flag. Tapping a row unchecks every reason, checks the tapped one, tells the
 * owner's click listener and redraws all rows. The owner reads the choice back with
 * getSelectedReason and can replace the whole list through updateReasons.
 */
package com.zalnotra.msg.ui.report;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

import java.util.ArrayList;

public class MessageReportAdatper extends RecyclerView.Adapter<MessageReportAdatper.ReasonViewHolder>{

    /**
     * A mutable list entry. After any tap exactly one entry is checked, and getSelectedReason
     * returns the first checked one it finds.
     */
    public static class ReportReason2 {
        public String text = "";
        public boolean checked = false;

        public ReportReason2(String text) {
            this.text = text;
        }

        public String getText() {
            return text;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public void setText(String text) {
            this.text = text;
        }

        public ReportReason2(String text, boolean checked) {
            this.text = text;
            this.checked = checked;
        }
    }


    public ArrayList<ReportReason2> reasons;
    public View.OnClickListener itemClickListener;
    /**
     * Copies the given entries into a list the adapter owns, so later changes to the caller's list
     * are not seen. The entry objects themselves are shared, not copied.
     */
    public MessageReportAdatper(ArrayList<ReportReason2> reasons) {
        this.reasons = new ArrayList<>();
        this.reasons.clear();
        this.reasons.addAll(reasons);
    }

    public class ReasonViewHolder extends RecyclerView.ViewHolder {

        public TextView reasonText;
        public ImageView checkedView;
        public View itemContainer;

        public ReasonViewHolder(@NonNull View itemView) {
            super(itemView);

            reasonText = (TextView) itemView.findViewById(R.id.report_reason);
            checkedView = (ImageView) itemView.findViewById(R.id.checked_view);
            itemContainer = itemView.findViewById(R.id.item_container);
        }
    }

    /**
     * Returns the text of the first checked reason, or an empty string when none is checked. The
     * fragment treats that empty string as no selection.
     */
    public String getSelectedReason() {

        for (ReportReason2 reason : reasons) {
            if (reason.isChecked()) {
                return reason.getText();
            }
        }

        return "";
    }

    @Override
    public void onBindViewHolder(@NonNull ReasonViewHolder holder, final int position) {

        String text = reasons.get(position).getText();
        boolean checked = reasons.get(position).isChecked();
        holder.reasonText.setText(text);

        int resId = R.drawable.im_message_report_reason_item_unchecked;
        if (checked) {
            resId = R.drawable.im_message_report_reason_item_checked;
        }

        // The icon is set as the ImageView's background, not its image, using whichever of the two
        // drawables above the checked flag selects.
        holder.checkedView.setBackground(holder.checkedView.getContext().getResources().getDrawable(resId));

        holder.itemContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag before checking the tapped entry keeps the choice single.
                // The entry is found by the position captured when this row was bound.
                for (ReportReason2 reasonItem : reasons) {
                    reasonItem.setChecked(false);
                }
                reasons.get(position).setChecked(true);
                // The listener runs before the redraw but after the flags change, so it already
                // sees the new selection through getSelectedReason.
                itemClickListener.onClick(holder.itemView);
                notifyDataSetChanged();
            }
        });
    }

    @NonNull
    @Override
    public ReasonViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_item_im_message_report, parent,false);
        return new ReasonViewHolder(view);
    }

    /**
     * Replaces the contents without notifying, so the caller must call notifyDataSetChanged
     * afterwards. New entries bring their own checked flags, so any earlier selection is not
     * carried over.
     */
    public void updateReasons(ArrayList<ReportReason2> reasons) {
        this.reasons.clear();
        this.reasons.addAll(reasons);
    }

    public void setItemClickListener(View.OnClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    @Override
    public long getItemId(int position) {
        // The item id is simply the position in the current list.
        return position;
    }

    @Override
    public int getItemCount() {
        return reasons.size();
    }
}
