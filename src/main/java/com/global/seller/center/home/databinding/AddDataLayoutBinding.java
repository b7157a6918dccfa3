/*
 * Binds the add_data_layout layout, a LinearLayout root holding a status layout, a pull-to-refresh
 * view, a RecyclerView and a title bar. inflate creates the tree and passes the root to bind. bind
 * fetches the four children by id in a fixed order and throws a NullPointerException naming the
 * first absent one. The returned object only holds references; it sets up no adapter or listener.
 */
package com.global.seller.center.home.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.global.seller.center.middleware.ui.view.CommonStatusLayout;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.taobao.qui.component.refresh.CoPullToRefreshView;

import app.resources.ResourceIds;

public final class AddDataLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CommonStatusLayout lytStatus;
    @NonNull
    public final CoPullToRefreshView pullNoticeList;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final LazadaTitleBar titleBar;

    private AddDataLayoutBinding(@NonNull LinearLayout rootView, @NonNull CommonStatusLayout lytStatus, @NonNull CoPullToRefreshView pullNoticeList, @NonNull RecyclerView recyclerView, @NonNull LazadaTitleBar titleBar) {
        this.rootView = rootView;
        this.lytStatus = lytStatus;
        this.pullNoticeList = pullNoticeList;
        this.recyclerView = recyclerView;
        this.titleBar = titleBar;
    }

    @NonNull
    public static AddDataLayoutBinding bind(@NonNull View view) {
        // The search order is status layout, pull-to-refresh view, RecyclerView, title bar. id
        // always holds the id currently being searched, so the fall-through after the nested ifs
        // can name which lookup failed.
        int id = ResourceIds.IdRes2.lyt_status;
        CommonStatusLayout commonStatusLayout = (CommonStatusLayout) view.findViewById(id);
        if (commonStatusLayout != null) {
            id = ResourceIds.IdRes2.pull_notice_list;
            CoPullToRefreshView coPullToRefreshView = (CoPullToRefreshView) view.findViewById(id);
            if (coPullToRefreshView != null) {
                id = ResourceIds.IdRes2.recycler_view;
                RecyclerView recyclerView = (RecyclerView) view.findViewById(id);
                if (recyclerView != null) {
                    id = ResourceIds.IdRes2.title_bar;
                    LazadaTitleBar lazadaTitleBar = (LazadaTitleBar) view.findViewById(id);
                    if (lazadaTitleBar != null) {
                        // All four children are non-null at this point, which is what the NonNull
                        // annotations on the fields rely on.
                        return new AddDataLayoutBinding((LinearLayout) view, commonStatusLayout, coPullToRefreshView, recyclerView, lazadaTitleBar);
                    }
                }
            }
        }
        // getResourceName turns the numeric id back into its package:type/entry name for the
        // message.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    public static AddDataLayoutBinding inflate(@NonNull LayoutInflater layoutInflater) {
        // Convenience form with no parent and no attach.
        return inflate(layoutInflater, null, false);
    }

    @NonNull
    public static AddDataLayoutBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(ResourceIds.LayoutRes2.add_data_layout, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
