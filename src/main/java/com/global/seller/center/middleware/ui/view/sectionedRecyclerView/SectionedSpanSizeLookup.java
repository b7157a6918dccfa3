/*
 * Makes header and footer rows of a sectioned adapter span the full grid width while each item row
 * takes one span, reading the adapter's row flags for each position.
 */
package com.global.seller.center.middleware.ui.view.sectionedRecyclerView;

import androidx.recyclerview.widget.GridLayoutManager;

public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public SectionedRecyclerViewAdapter<?, ?, ?> adapter = null;
    public GridLayoutManager gridLayoutManager = null;

    public SectionedSpanSizeLookup(SectionedRecyclerViewAdapter<?, ?, ?> adapter, GridLayoutManager gridLayoutManager) {
        this.adapter = adapter;
        this.gridLayoutManager = gridLayoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        // The flag checks trigger the adapter's lazy refresh when its arrays are still unset.
        return adapter.isHeader(position) || adapter.isFooter(position) ? gridLayoutManager.getSpanCount() : 1;
    }
}
