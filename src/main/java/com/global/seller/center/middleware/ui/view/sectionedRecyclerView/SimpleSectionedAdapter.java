/*
 * Specializes the sectioned adapter for sections with only a title header and no footer: it
 * inflates a header layout, sets each header's text from getSectionTitle, and reports no footer
 * for any section, leaving item holders to subclasses. The header layout and title view id are
 * both overridable and are passed together to HeaderViewHolder, so they should be changed as a
 * pair.
 */
package com.global.seller.center.middleware.ui.view.sectionedRecyclerView;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import com.shop.sellercenter.R;

public abstract class SimpleSectionedAdapter<VH extends RecyclerView.ViewHolder> extends SectionedRecyclerViewAdapter<HeaderViewHolder, VH, RecyclerView.ViewHolder> {

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds holder views to the parent itself.
        View headerView = inflater.inflate(getHeaderLayoutId(), parent, false);
        return new HeaderViewHolder(headerView, getHeaderTitleId());
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder holder, int section) {
        holder.setTitle(getSectionTitle(section));
    }

    @Override
    public boolean hasFooter(int section) {
        // Because this returns false, the base adapter maps no footer rows, so the two footer
        // methods below only matter if a subclass overrides it.
        return false;
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int section) {
        // Do nothing.
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @LayoutRes
    public int getHeaderLayoutId() {
        return R.layout.view_header;
    }

    public abstract String getSectionTitle(int section);

    @IdRes
    public int getHeaderTitleId() {
        return R.id.title_text;
    }
}
