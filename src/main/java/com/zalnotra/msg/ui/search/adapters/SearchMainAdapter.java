/*
 * Renders conversation-level search results in a RecyclerView, with a load-more footer row mixed
 * into the same list. Each SearchItemInfo's searchType picks the row kind: type 2 becomes a footer
 * built from the load-more layout, and any other value becomes a conversation row showing
 * nickname, avatar URL and a formatted message count. Both row kinds send taps to a single
 * OnItemClickedListener with the item at the bound position, so the caller tells footer taps from
 * conversation taps by searchType. The adapter keeps the list reference it was given, so the owner
 * changes that list in place and then notifies the adapter.
 */
package com.zalnotra.msg.ui.search.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.msg.ui.search.bean.SearchItemInfo;
import com.zalnotra.msg.ui.view.viewwraper.MessageUrlImageView;
import com.shop.sellercenter.R;

import java.util.List;

public class SearchMainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    public List<SearchItemInfo> items;
    /**
     * These constants are compared with SearchItemInfo.getSearchType(), so they must match the
     * values producers set. TYPE_FOOTER 2 matches the footer item created by SearchMainFragment.
     */
    public final int TYPE_NORMAL = 0;
    public final int TYPE_FOOTER = 2;
    public OnItemClickedListener onItemClickedListener;
    public final int pageSize = 16;
    public final int TYPE_CATEGORY = 1;
    public String keyword;

    public SearchMainAdapter (Context context, List<SearchItemInfo> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickedListener(OnItemClickedListener onItemClickedListener) {
        this.onItemClickedListener = onItemClickedListener;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View itemView;
        // Only TYPE_FOOTER gets the footer layout. TYPE_NORMAL and TYPE_CATEGORY share the chat
        // record row layout and its ViewHolder.
        if (viewType == TYPE_FOOTER) {
            itemView = LayoutInflater.from(context).inflate(R.layout.search_fragment_loadmore_footer, parent, false);
            holder = new FooterViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.search_fragment_chat_record_item, parent, false);
            holder = new ViewHolder(itemView);
        }
        return holder;
    }

    @Override
    public int getItemCount() {
        // The footer is an ordinary element of items, so this count already includes it and no
        // extra row is added.
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // TYPE_CATEGORY is never returned here; the category header is shown inside a normal row
        // during binding.
        if (isFooterPosition(position)) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    public final boolean isFooterPosition(int position) {
        // The empty check guards the lookup, but position must still lie within items. A row
        // counts as a footer only when its stored item carries searchType 2.
        if (items != null && !items.isEmpty()
                && items.get(position).getSearchType() == TYPE_FOOTER) {
            return true;
        }
        return false;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // The holder's class, not the item, picks the branch, which relies on onCreateViewHolder
        // pairing holder and view type.
        if (holder instanceof FooterViewHolder) {
            final FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
            footerViewHolder.moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickedListener != null) {
                        onItemClickedListener.onItemClicked(items.get(position));
                    }

                }
            });
        } else {
            final ViewHolder viewHolderEx = (ViewHolder) holder;
            // The header is hidden first because holders are recycled. Without this, a header
            // shown at position 0 would stay visible when the holder is rebound to another row.
            viewHolderEx.categoryView.setVisibility(View.GONE);
            // The header appears only above the first row, and only when that item is
            // TYPE_CATEGORY. A category item at position 3 shows no header.
            if (items.get(position).getSearchType() == TYPE_CATEGORY && position == 0) {
                viewHolderEx.categoryView.setVisibility(View.VISIBLE);
                viewHolderEx.categoryView.setText(context.getResources().getString(R.string.global_im_search_chat_record_category));
            }

            // The count is turned into a string and substituted into the format resource; for
            // example, 5 is inserted as "5".
            String subTittle = context.getResources().getString(R.string.global_im_search_message_count, String.valueOf(items.get(position).getMessageCount()));

            viewHolderEx.contentView.setText(subTittle);
            viewHolderEx.iconView.setImageUrl(items.get(position).getHeadUrl());
            viewHolderEx.titleView.setText(items.get(position).getNickName());
            // The listener captures the position from bind time and reads items at that index when
            // the row is tapped.
            viewHolderEx.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickedListener != null) {
                        onItemClickedListener.onItemClicked(items.get(position));
                    }

                }
            });
        }
    }

    /**
     * Only the more button is wired for taps; the rest of the footer row gets no click listener.
     */
    public class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView moreButton;
        public FooterViewHolder(View itemView) {
            super(itemView);

            moreButton = (TextView) itemView.findViewById(R.id.search_btn_more);
        }
    }


    /**
     * Its fields mirror the chat record row layout, which SearchMessageItemAdapter also inflates;
     * timeView is looked up here but not filled by this adapter.
     */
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
     * Receives both footer and conversation taps, so implementations branch on
     * item.getSearchType().
     */
    public interface OnItemClickedListener {
        void onItemClicked(SearchItemInfo item);
    }
}
