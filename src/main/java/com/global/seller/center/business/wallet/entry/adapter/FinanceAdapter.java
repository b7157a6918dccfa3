/*
 * Feeds a sectioned RecyclerView with a single wallet section: page 0 of the page list is bound
 * into the section header (FinanceHeaderHolder), and every later page becomes one item row. Pages
 * live in the adapter's own list. setPages and replaceFirstPage change that list and redraw
 * everything with notifyDataSetChanged. Item rows are built as FinanceEmptyItem or FinanceItem
 * depending on the page type. The filter listener is handed to each header holder when it is
 * created.
 */
package com.global.seller.center.business.wallet.entry.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.business.wallet.entry.bean.FinanceBean;
import com.global.seller.center.business.wallet.entry.bean.FinancePageBean;
import com.global.seller.center.business.wallet.entry.bean.WalletEntryBean;
import com.global.seller.center.business.wallet.view.OnFilterClickListener;
import com.global.seller.center.middleware.ui.view.sectionedRecyclerView.SectionedRecyclerViewAdapter;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import app.resources.ResourceIds;

import java.util.ArrayList;
import java.util.List;

public class FinanceAdapter extends SectionedRecyclerViewAdapter<FinanceHeaderHolder, FinanceItem, RecyclerView.ViewHolder> {
    /**
     * Page type whose item row is inflated with the empty-state layout and built as
     * FinanceEmptyItem; any other type gets the regular transaction row layout.
     */
    public static final int TYPE_EMPTY = 1;
    public static final int TYPE_UNKNOWN = -1;
    public static final int TYPE_LOADING = -2;
    public static final int TYPE_ERROR = -3;

    private List<FinancePageBean> pages = new ArrayList<>();

    private Context context;

    private OnFilterClickListener filterListener;

    public FinanceAdapter(Context context, List<FinancePageBean> pages) {
        this.context = context;
        if (pages != null) {
            // Copies the entries into the adapter's own list, so later changes to the caller's
            // list are not seen here; a null list leaves the adapter with no pages.
            this.pages.addAll(pages);
        }
    }

    private void trackExposure(final int start) {
        int lastPosition = pages.size();
        int startHeight = DisplayUtils.dpToPx(105);
        int headerHeight = DisplayUtils.dpToPx(44);
    }

    @Override
    public FinanceHeaderHolder onCreateSectionHeaderViewHolder(final ViewGroup parent, final int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(ResourceIds.LayoutIds.header_wallet_finance, parent, false);
        FinanceHeaderHolder holder = new FinanceHeaderHolder(view, context);
        // The listener field is read only at holder creation, so setFilterListener must run before
        // the header holder is created for the header's filter view to receive it.
        holder.setFilterListener(filterListener);
        view.setTag(holder);
        return holder;
    }

    public void setPages(final List<FinancePageBean> pages) {
        this.pages.clear();
        // The pages argument must not be null; old entries are dropped first, so the list is
        // replaced rather than appended to.
        this.pages.addAll(pages);
        notifyDataSetChanged();
    }

    public void setFilterListener(OnFilterClickListener listener) {
        this.filterListener = listener;
    }

    public void replaceFirstPage(FinancePageBean page) {
        // Needs at least one page, since remove(0) on an empty list throws; the header page is
        // swapped in place and the item pages keep their order.
        pages.remove(0);
        pages.add(0, page);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCountForSection(int section) {
        // Every page but the first is an item: with 4 pages, 3 item rows follow the header.
        return pages.size() - 1;
    }

    @Override
    public void onBindSectionFooterViewHolder(final RecyclerView.ViewHolder holder, int section) {

    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return pages.get(position).getType();
    }

    @Override
    public FinanceItem onCreateItemViewHolder(ViewGroup parent, int viewType) {
        FinanceItem itemHolder;
        if (viewType == TYPE_EMPTY) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(ResourceIds.LayoutIds.footer_wallet_finance, parent, false);
            itemHolder = new FinanceEmptyItem(itemView, context);
        } else {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(ResourceIds.LayoutIds.item_wallet_finance, parent, false);

            itemHolder = new FinanceItem(itemView, context);
        }
        return itemHolder;
    }

    @Override
    public void onBindItemViewHolder(FinanceItem holder, int section, int relativePosition) {
        // the first page holds the wallet header, items follow it
        FinanceBean bean = (FinanceBean) pages.get(relativePosition + 1).getObject();
        holder.bind(bean, relativePosition);
    }

    @Override
    public RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindSectionHeaderViewHolder(final FinanceHeaderHolder holder, int section) {
        // With one section the index here is always 0, so this reads page 0, whose object must be
        // a WalletEntryBean or the cast throws.
        WalletEntryBean bean = (WalletEntryBean) pages.get(section).getObject();
        holder.bind(bean);
    }

    /**
     * Footers are reported absent for every section, which matches the empty footer binder and the
     * null footer holder above.
     */
    @Override
    public boolean hasFooterInSection(int section) {
        return false;
    }

    public List<FinancePageBean> getPages() {
        // Returns the live list, not a copy; edits made through it reach the screen only after a
        // notify call.
        return pages;
    }
}
