/*
 * Declares header and footer views around a MessageRecyclerView's items, each added at the end or
 * at an index and removed with a boolean result. It also declares a check for whether a position
 * is one of them, and item click and long-click listeners that may be null.
 */
package com.zalnotra.msg.ui.view.viewwraper.viewinterface;

import android.view.View;

import androidx.annotation.Nullable;

import com.zalnotra.msg.ui.view.viewwraper.MessageRecyclerView;

public interface MessageRecyclerViewInterface {

    void addMessageHeaderView(View headerView);

    void addMessageHeaderView(int index, View headerView);

    boolean removeMessageHeaderView(View headerView);

    void addMessageFooterView(View footerView);

    void addMessageFooterView(int index, View footerView);

    boolean removeMessageFooterView(View footerView);

    boolean isHeaderOrFooter(int position);

    int getFooterViewsCount();

    void setOnItemClickListener(@Nullable MessageRecyclerView.OnItemClickListener listener);

    void setOnItemLongClickListener(@Nullable MessageRecyclerView.OnItemLongClickListener listener);
}
