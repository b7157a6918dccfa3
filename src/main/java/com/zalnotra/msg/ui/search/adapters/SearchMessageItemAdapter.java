/*
 * Lists individual matched chat messages, each row showing the sender's avatar, the sender's name,
 * the creation time and a snippet of the message. For each row, the binder chooses the original or
 * translated text by where that message's own keyword occurs. It then trims the front of that text
 * so the keyword stays near the start, and colours the keyword's first occurrence. The three text
 * helpers run in that order, each working on the previous one's output. Taps go to one
 * OnItemClickedListener with the message at the bound position.
 */
package com.zalnotra.msg.ui.search.adapters;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.search.bean.SearchMessageDTO;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.shop.sellercenter.R;

import java.util.List;

public class SearchMessageItemAdapter extends RecyclerView.Adapter<SearchMessageItemAdapter.ViewHolder> {
    public Context context;
    public List<SearchMessageDTO> messages;
    public OnItemClickedListener onItemClickedListener;
    public final int snippetLength = 16;
    public String keyword;

    public SearchMessageItemAdapter(Context context, List<SearchMessageDTO> messages) {
        this.context = context;
        this.messages = messages;
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        // Every row uses the same chat record layout as the conversation rows, so there is only
        // one view type.
        itemView = LayoutInflater.from(context).inflate(R.layout.search_fragment_chat_record_item, parent, false);
        return new ViewHolder(itemView);
    }

    /**
     * 根据搜索词选择匹配的消息文本，优先原始消息，其次翻译消息, 用于命中信息输出，多语言场景显示命中的语言
     */
    public final String pickMatchedText(String keywordStr, String txt, String translateTxt) {
        // With no keyword there is nothing to match, so the original text is returned even when it
        // is empty or null.
        if (TextUtils.isEmpty(keywordStr)) {
            return txt;
        }
        // Matching ignores case because both sides are lower-cased. For example, keyword "Hi"
        // matches txt "say hi", so txt is returned even if translateTxt also matches.
        String kw = keywordStr.toLowerCase();
        if (!TextUtils.isEmpty(txt) && txt.toLowerCase().contains(kw)) {
            return txt;
        }
        if (!TextUtils.isEmpty(translateTxt) && translateTxt.toLowerCase().contains(kw)) {
            return translateTxt;
        }
        // fallback to original if no occurrence
        return txt;
    }

    /**
     * 对长文本按关键词进行省略，前置省略号，确保关键词尽量可见，用于命中信息输出
     */
    public final String ellipsizeAroundKeyword(String keywordStr, String text, int prefixLength) {
        // Null text or an empty keyword passes through unchanged.
        if (TextUtils.isEmpty(keywordStr) || text == null) {
            return text;
        }
        String kw = keywordStr.toLowerCase();
        // text is non-null here.
        String lowerText = text.toLowerCase();
        int index = lowerText.indexOf(kw);
        // When the keyword is absent, the text comes back untrimmed.
        if (index < 0) {
            return text;
        }
        // 仅在关键词位置超过 prefixLength 时加省略号，保留关键词前 prefixLength 个字符及其后的文本
        if (index > prefixLength) {
            // With prefixLength 16 and the keyword at index 40, the substring starts at 24, so 16
            // characters before the keyword follow the "...". At index 16 or less, the text is
            // returned whole.
            String shown = text.substring(index - prefixLength);
            return "..." + shown;
        }
        return text;
    }

    @Override
    public void onBindViewHolder(
            final SearchMessageItemAdapter.ViewHolder holder, final int position) {
        // Always hidden, because message rows never show the header that the shared layout
        // contains.
        holder.categoryView.setVisibility(View.GONE);
        holder.iconView.setImageUrl(messages.get(position).getFromHeadUrl());
        // 命中融合：根据关键词选择展示内容
        String txt = messages.get(position).getTxt();
        String translateTxt = messages.get(position).getTranslateTxt();
        // The keyword comes from each message rather than the adapter's keyword field, so each row
        // reflects what that message matched.
        String keywordStr = messages.get(position).getEmKeyWord();
        String chosenText = pickMatchedText(keywordStr, txt, translateTxt);
        // The literal 16 is the number of characters kept before the keyword.
        chosenText = ellipsizeAroundKeyword(keywordStr, chosenText, 16);
        // 高亮关键词
        highlightKeyword(holder.contentView, keywordStr, chosenText);
        holder.titleView.setText(messages.get(position).getFromNickName());
        // gmtCreate is shown exactly as the DTO holds it, with no formatting here.
        holder.timeView.setText(messages.get(position).getGmtCreate());
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickedListener != null) {
                    // The message is read at the position captured at bind time.
                    onItemClickedListener.onItemClicked(messages.get(position));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    public interface OnItemClickedListener {
        void onItemClicked(SearchMessageDTO item);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout rootView;
        public TextView categoryView;
        public MessageUrlImageView iconView;
        public TextView titleView;
        public TextView contentView;
        public TextView timeView;

        public ViewHolder(View itemView) {
            super(itemView);
            rootView = (LinearLayout) itemView.findViewById(R.id.search_item_root);
            categoryView = (TextView) itemView.findViewById(R.id.search_item_category);
            iconView = (MessageUrlImageView ) itemView.findViewById(R.id.search_item_icon);
            titleView = (TextView) itemView.findViewById(R.id.search_item_title);
            contentView = (TextView) itemView.findViewById(R.id.search_item_content);
            timeView = (TextView) itemView.findViewById(R.id.search_item_time);

        }
    }
    /**
     * 关键词高亮：定位关键词首次出现的位置并高亮该段，失败时直接显示原文
     */
    public final void highlightKeyword(TextView tv, String key, String content) {
        // Any failure falls back to plain text. A null key or content throws. A keyword that is
        // not found gives start -1, which setSpan rejects.
        try {
            SpannableStringBuilder style = new SpannableStringBuilder(content);
            // 高亮关键词
            int start = content.toLowerCase().indexOf(key.toLowerCase());
            // The span runs from the first match for the keyword's length. For example, key "ab"
            // in "xxAb" spans 2 to 4 and colours "Ab" in its original case. EXCLUSIVE_EXCLUSIVE
            // stops the span from growing when text is inserted at its edges.
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.A)), start, key.length() + start, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv.setText(style);
        } catch (Exception e) {
            tv.setText(content);
        }
    }
}
