/*
 * Lists quick replies in a panel. When a search keyword is set, each reply is trimmed around its
 * first match and the match is colored. setReplies copies the given list into the adapter's own
 * list and refreshes every row. setKeyword only stores the keyword, which is read during binding,
 * so it affects only rows bound afterwards. onBindViewHolder picks either the plain text or
 * buildSnippet followed by highlightKeyword, and a tap passes the reply to the listener.
 */
package com.zalnotra.msg.ui.quickandautoreply.adapters;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.quickandautoreply.beans.SellerQuickReplyInfo;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

public class SellerQuickReplyAdapter extends RecyclerView.Adapter<SellerQuickReplyAdapter.ViewHolder> {
    public Context context;
    /**
     * The adapter owns this list, and setReplies replaces its contents rather than the reference,
     * so it is never null.
     */
    public final List<SellerQuickReplyInfo> replies = new ArrayList<>();
    public OnQuickReplyClicked listener;
    public String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Matching ignores case. If the first match starts more than maxLength characters in,
     * everything before the last maxLength characters ahead of it is dropped and "..." is
     * prepended. For example, with a match at index 30 and maxLength 16, the text starts at index
     * 14, which puts the match at index 19 after the ellipsis. With no match, an empty keyword, or
     * an earlier match, content comes back unchanged.
     */
    public final String buildSnippet(String keyword, String content, int maxLength){
        if(TextUtils.isEmpty(keyword)){
            return content;
        }
        String lkw = keyword.toLowerCase();
        String lc = content.toLowerCase();
        int match = lc.indexOf(lkw);
        if(match < 0){
            return content;
        }
        if(match > maxLength){
            return "..." + content.substring(match-maxLength);
        }
        return content;
    }

    public final void highlightKeyword(TextView textView,String keyword,String content){
        try {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(content);
            // The offset is searched again because the snippet may differ from the full text. If
            // the keyword is absent, indexOf gives -1, setSpan throws, and the catch shows the
            // text uncolored.
            int offset = content.toLowerCase().indexOf(keyword.toLowerCase());
            spannableStringBuilder.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.quick_reply_highlight)),offset,offset+keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(spannableStringBuilder);
        }catch (Exception e){
            textView.setText(content);
        }
    }

    public SellerQuickReplyAdapter(Context context){
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.msg_opensdk_seller_quick_reply_panel_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        if(!TextUtils.isEmpty(keyword)){
            // 16 is the number of characters kept before the match.
            String snippet = buildSnippet(keyword,replies.get(position).value,16);
            highlightKeyword(holder.contentText,keyword,snippet);
        }else {
            holder.contentText.setText(replies.get(position).value);
        }
        holder.contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null != listener){
                    listener.onReplyBtnClicked(replies.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return replies.size();
    }

    public void setListener(OnQuickReplyClicked listener){
        this.listener = listener;
    }

    /**
     * Passing a null list just clears the panel.
     */
    public void setReplies(List<SellerQuickReplyInfo> replies) {
        this.replies.clear();
        if(null  != replies){
            this.replies.addAll(replies);
        }
        notifyDataSetChanged();
    }


    public interface OnQuickReplyClicked{
        public void onReplyBtnClicked(SellerQuickReplyInfo sellerQuickReplyInfo);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView contentText;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.txt_quick_reply);
        }

    }
}
