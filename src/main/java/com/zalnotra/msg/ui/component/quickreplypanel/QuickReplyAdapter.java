/*
 * Shows a list of QuickReplyInfo entries as one text row each in a RecyclerView and passes a
 * tapped entry to an optional OnQuickReplyClicked listener. The list is held by reference, so
 * whoever changes it must call a notify method before the rows update.
 */
package com.zalnotra.msg.ui.component.quickreplypanel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.component.quickreplypanel.beans.QuickReplyInfo;
import com.shop.sellercenter.R;

import java.util.List;

public class QuickReplyAdapter extends RecyclerView.Adapter<QuickReplyAdapter.ViewHolder> {

    public Context context;
    public List<QuickReplyInfo> replyInfos;
    public OnQuickReplyClicked replyClickListener;

    public QuickReplyAdapter(Context context, List<QuickReplyInfo> replyInfos) {
        this.context = context;
        this.replyInfos = replyInfos;
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, final int position) {
        // Each row shows only the entry's text; the other fields reach the listener untouched
        // through the click callback.
        viewHolder.textView.setText(replyInfos.get(position).getTxt());

        // The listener field is read when the tap happens, not at bind time, so a listener set
        // after binding still gets taps, and while it is null a tap does nothing.
        viewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (replyClickListener != null) {
                    replyClickListener.onReplyBtnClicked(replyInfos.get(position));
                }

            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflateContainer = LayoutInflater.from(context)
                .inflate(R.layout.msg_opensdk_quickreply_panel_item, parent, false);
        return new ViewHolder(inflateContainer);
    }

    @Override
    public int getItemCount() {
        return replyInfos.size();
    }

    public void setReplyClickListener(OnQuickReplyClicked replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.txt_quick_reply);
        }
    }

    public interface OnQuickReplyClicked {
        void onReplyBtnClicked(QuickReplyInfo replyInfo);
    }
}
