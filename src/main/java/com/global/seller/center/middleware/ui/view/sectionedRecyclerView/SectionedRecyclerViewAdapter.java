/*
 * Flattens a list of sections, each made of one header row, its item rows and an optional footer
 * row, into the single position range a RecyclerView adapter exposes. refreshSections counts the
 * rows, allocates four parallel arrays of that length and fills them so each adapter position maps
 * to its section, its index within the section and whether it is a header or footer. View type
 * lookup, binding and span sizing all read those arrays, and an observer registered in the
 * constructor rebuilds them on every data change notification. Subclasses supply section counts,
 * item counts, footer presence and the holders to create and bind.
 */
package com.global.seller.center.middleware.ui.view.sectionedRecyclerView;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedRecyclerViewAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The default view types are negative constants; a subclass that overrides getHeaderViewType
     * or getFooterViewType must also override isHeaderViewType or isFooterViewType to match, or
     * onCreateViewHolder sends those rows to the item factory.
     */
    private static final int VIEW_TYPE_HEADER = -1;
    private static final int VIEW_TYPE_FOOTER = -2;
    private static final int VIEW_TYPE_ITEM = -3;
    /**
     * These four public arrays are parallel and indexed by adapter position, all of length
     * itemCount; they stay null until the first refreshSections and are replaced, not resized, on
     * each rebuild.
     */
    public int[] sectionIndices = null;
    public int[] itemPositions = null;
    public boolean[] headerFlags = null;
    public boolean[] footerFlags = null;
    /**
     * Cached row total from the last refresh; getItemCount returns it without recomputing, so it
     * only changes when refreshSections runs.
     */
    public int itemCount = 0;

    public SectionedRecyclerViewAdapter() {
        // Registering the observer here means every notify call made on this adapter rebuilds the
        // mapping arrays.
        registerAdapterDataObserver(new SectionDataObserver());
    }

    /**
     * 回调：当adapter的数据发生改变后，需要刷新各种依赖的数值。
     *
     * @param adapter adapter
     */
    public static void onAdapterDataChanged(SectionedRecyclerViewAdapter adapter) {
        adapter.refreshSections();
    }

    /**
     * Discards the previous mapping by creating fresh arrays of the given length; buildSectionMap
     * must run afterwards to fill them.
     */
    public final void allocateArrays(int itemCount) {
        sectionIndices = new int[itemCount];
        itemPositions = new int[itemCount];
        headerFlags = new boolean[itemCount];
        footerFlags = new boolean[itemCount];
    }

    public final int computeItemCount() {
        int itemCount = 0;
        int sectionCount = getSectionCount();
        for (int section = 0; section < sectionCount; section++) {
            // Each section adds one header row, its items, and one footer row only when hasFooter
            // is true; sections of 2 and 0 items with a footer on the first only give
            // (1+2+1)+(1+0)=5 rows.
            itemCount += getSectionItemCount(section) + 1 + (hasFooter(section) ? 1 : 0);
        }
        return itemCount;
    }

    /**
     * 获取item的总数。
     *
     * @return item count
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * 获取item的类型。
     *
     * @param position item位置
     * @return item类型
     */
    @Override
    public int getItemViewType(int position) {
        // Builds the mapping on first use if nothing has refreshed it yet.
        if (sectionIndices == null) {
            refreshSections();
        }
        int section = sectionIndices[position];
        int relativePosition = itemPositions[position];
        // Header and footer checks come first because those rows also carry relative position 0,
        // which would otherwise be read as the first item of the section.
        if (isHeader(position)) {
            return getHeaderViewType(section);
        }
        if (isFooter(position)) {
            return getFooterViewType(section);
        }
        return getSectionItemViewType(section, relativePosition);
    }

    /**
     * 判断当前item是否为尾item。
     *
     * @param position item位置
     * @return 是否为尾item
     */
    public boolean isFooter(int position) {
        if (footerFlags == null) {
            refreshSections();
        }
        return footerFlags[position];
    }

    /**
     * 判断当前item是否为头item。
     *
     * @param position item位置
     * @return 是否为头item
     */
    public boolean isHeader(int position) {
        if (headerFlags == null) {
            refreshSections();
        }
        return headerFlags[position];
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Rebuilding on attach makes the arrays match the data present when the adapter is set on
        // a RecyclerView.
        refreshSections();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Reads the arrays directly without the lazy null check used elsewhere, so a refresh must
        // already have happened.
        int section = sectionIndices[position];
        int relativePosition = itemPositions[position];
        if (isHeader(position)) {
            // The unchecked casts hold only if onCreateViewHolder produced the matching holder
            // type for this row's view type.
            onBindHeaderViewHolder((H) holder, section);
        } else if (isFooter(position)) {
            onBindFooterViewHolder((F) holder, section);
        } else {
            onBindItemViewHolder((VH) holder, section, relativePosition);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Dispatch uses the view type alone, so header and footer types must differ from every
        // type returned by getSectionItemViewType.
        return isHeaderViewType(viewType) ? onCreateHeaderViewHolder(parent, viewType)
                : isFooterViewType(viewType) ? onCreateFooterViewHolder(parent, viewType)
                : onCreateItemViewHolder(parent, viewType);
    }

    /**
     * Walks sections in the same order and with the same counting as computeItemCount, writing one
     * mapping per row; the two must agree or writes run past the arrays or leave slots unset. For
     * sections of 2 items with a footer and 1 item without, positions 0 to 5 become header s0,
     * item s0/0, item s0/1, footer s0, header s1, item s1/0.
     */
    public final void buildSectionMap() {
        int totalItemCount = 0;
        int sectionCount = getSectionCount();
        for (int section = 0; section < sectionCount; section++) {
            // 添加头部
            setItemMapping(totalItemCount, true, false, section, 0);
            totalItemCount = totalItemCount + 1;
            // 添加子项目
            for (int relativePosition = 0; relativePosition < getSectionItemCount(section); relativePosition++) {
                setItemMapping(totalItemCount, false, false, section, relativePosition);
                totalItemCount = totalItemCount + 1;
            }
            // 添加尾部
            if (hasFooter(section)) {
                // Footers reuse relative position 0, so only the footer flag tells them apart from
                // the first item.
                setItemMapping(totalItemCount, false, true, section, 0);
                totalItemCount = totalItemCount + 1;
            }
        }
    }

    public final void setItemMapping(int position, boolean header, boolean footer, int section, int relativePosition) {
        headerFlags[position] = header;
        footerFlags[position] = footer;
        sectionIndices[position] = section;
        itemPositions[position] = relativePosition;
    }

    public final void refreshSections() {
        // The order matters: the count sizes the arrays, and the arrays must exist before
        // buildSectionMap writes into them.
        itemCount = computeItemCount();
        allocateArrays(itemCount);
        buildSectionMap();
    }

    /**
     * 获取分组总数。
     *
     * @return 分组总数
     */
    public abstract int getSectionCount();

    /**
     * 获取分组中item的总数。
     *
     * @param section 分组位置
     * @return 分组中item的总数
     */
    public abstract int getSectionItemCount(int section);

    /**
     * 判断当前分组是否包含尾部。
     *
     * @param section 分组位置
     * @return 是否包含尾部
     */
    public abstract boolean hasFooter(int section);

    public boolean isFooterViewType(int viewType) {
        return viewType == VIEW_TYPE_FOOTER;
    }

    public boolean isHeaderViewType(int viewType) {
        return viewType == VIEW_TYPE_HEADER;
    }

    public abstract void onBindItemViewHolder(VH holder, int section, int relativePosition);

    public abstract void onBindFooterViewHolder(F holder, int section);

    public abstract void onBindHeaderViewHolder(H holder, int section);

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract F onCreateFooterViewHolder(ViewGroup parent, int viewType);

    public abstract H onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public int getFooterViewType(int section) {
        return VIEW_TYPE_FOOTER;
    }

    public int getHeaderViewType(int section) {
        return VIEW_TYPE_HEADER;
    }

    /**
     * Item types may vary by section and position but must stay distinct from the header and
     * footer types.
     */
    public int getSectionItemViewType(int section, int relativePosition) {
        return VIEW_TYPE_ITEM;
    }

    /**
     * Every callback, whatever range it reports, triggers a full rebuild rather than an
     * incremental update.
     */
    public class SectionDataObserver extends RecyclerView.AdapterDataObserver {

        @Override
        public void onChanged() {
            onAdapterDataChanged(SectionedRecyclerViewAdapter.this);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onAdapterDataChanged(SectionedRecyclerViewAdapter.this);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onAdapterDataChanged(SectionedRecyclerViewAdapter.this);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onAdapterDataChanged(SectionedRecyclerViewAdapter.this);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onAdapterDataChanged(SectionedRecyclerViewAdapter.this);
        }
    }
}
