/*
 * RecyclerView adapter that lists the Facebook pages in pageList and marks the one FacebookMgr
 * holds as selected with a check icon. Selection state lives in FacebookMgr, not in the adapter. A
 * tap stores the page there, rebinds every row so only that page shows the check, and then reports
 * the tap to the listener.
 */
package com.sc.lazada.share.facebook.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sc.lazada.share.facebook.FacebookMgr;
import com.sc.lazada.share.facebook.pojo.FacebookPageListResponse;
import com.shop.sellercenter.R;

import java.util.List;

public class FacebookPageChoiceAdapter extends RecyclerView.Adapter<FacebookPageHolder> {

    public String tag = "FacebookMgr";

    public Context context;

    /**
     * The constructor keeps the caller's list reference, so changes to that same list show after
     * notifyDataSetChanged; a null list shows no rows.
     */
    public List<FacebookPageListResponse.PageData> pageList;

    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClicked(FacebookPageListResponse.PageData pageData, int position);
    }

    public FacebookPageChoiceAdapter(Context context, List<FacebookPageListResponse.PageData> list, OnItemClickListener listener) {
        this.context = context;
        this.pageList = list;
        this.itemClickListener = listener;
    }

    @NonNull
    @Override
    public FacebookPageHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.facebook_page_item, parent, false);
        FacebookPageHolder holder = new FacebookPageHolder(contentView);
        holder.nameView = (TextView) contentView.findViewById(R.id.tv_name);
        holder.checkView = contentView.findViewById(R.id.iv_check);
        return holder;
    }

    /**
     * Pages are matched by id rather than identity, so a re-fetched page object still counts as
     * selected; returns false when either side is null.
     */
    public final boolean isSelectedPage(FacebookPageListResponse.PageData currentPage) {
        return (currentPage != null)
                && (FacebookMgr.getInstance().getSelectedPage() != null)
                && (TextUtils.equals(currentPage.id, FacebookMgr.getInstance().getSelectedPage().id));
    }

    @Override
    public void onBindViewHolder(@NonNull FacebookPageHolder holder, int position) {
        FacebookPageListResponse.PageData pageData = pageList.get(position);
        boolean selected = isSelectedPage(pageData);

        holder.nameView.setText(pageData.name);
        holder.checkView.setVisibility(selected ? View.VISIBLE : View.GONE);

        // position is captured at bind time; the full notifyDataSetChanged rebinds every row, so
        // each listener is replaced with a fresh position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FacebookMgr.getInstance().setSelectedPage(pageData);
                // Redraws all rows so the previously checked page loses its check.
                notifyDataSetChanged();

                if (itemClickListener != null) {
                    itemClickListener.onItemClicked(pageData, position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return pageList != null ? pageList.size() : 0;
    }
}
