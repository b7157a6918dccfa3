/*
 * Shows a bottom sheet listing the products that auto optimisation would apply to, paged through
 * ProductOptimizeViewModel. Calling show() does not open the dialog: it only asks for page 1. The
 * window opens from onListChanged, and only once the observed list LiveData delivers a non-empty
 * list. Swiping asks for the next page while pageBean says pages remain, and loadingMore tells the
 * adapter to append instead of replace. The apply button calls the listener and then dismisses the
 * dialog.
 */
package com.global.seller.center.products.optimize;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.middleware.ui.view.refresh.SwipyRefreshLayout;
import com.global.seller.center.middleware.ui.view.refresh.SwipyRefreshLayoutDirection;
import com.global.seller.center.products.optimize.bean.AutoOptimizeProductBean;
import com.global.seller.center.products.qc.bean.PageBean;
import com.shop.sellercenter.R;

import java.util.List;

public class ProductOptimizeApplyDialog extends Dialog {

    /**
     * This must be a LifecycleOwner such as an activity, since the constructor casts it to
     * register observers.
     */
    public Context context;
    public ProductOptimizeApplyListener applyListener;
    public ProductAutoOptimizeAdapter adapter;

    /**
     * Shared with the caller, so list and page results can also be delivered to other observers of
     * the same LiveData.
     */
    public ProductOptimizeViewModel viewModel;
    public PageBean pageBean;
    public SwipyRefreshLayout refreshLayout;
    /**
     * True from a next-page request until its result arrives; it decides whether onListChanged
     * appends or replaces.
     */
    public boolean loadingMore = false;

    public ProductOptimizeApplyDialog(@NonNull Context context, ProductOptimizeViewModel viewModel, ProductOptimizeApplyListener listener) {
        super(context);
        this.context = context;
        applyListener = listener;
        this.viewModel = viewModel;
        // Observers are tied to the owner's lifecycle, not the dialog's, so they keep receiving
        // results while the dialog is hidden. A context that is not a LifecycleOwner throws
        // ClassCastException here.
        this.viewModel.getAutoOptimizeListLiveData().observe((LifecycleOwner) this.context, this::onListChanged);
        this.viewModel.getAutoOptimizePageLiveData().observe((LifecycleOwner) this.context, this::updatePageBean);
        // This runs in the constructor because requestFeature must come before setContentView,
        // which only happens in onCreate.
        applyWindowStyle();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_product_optimize_apply);
        initViews();
    }

    public final void applyWindowStyle() {
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // The input-method animation slides the sheet in from the bottom edge, which matches the
        // BOTTOM gravity.
        layoutParams.windowAnimations = android.R.style.Animation_InputMethod;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        // A transparent window background lets the layout's own background define the sheet's
        // shape.
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    // The dialog is only shown once the first page has been loaded
    @Override
    public void show() {
        // Resetting this makes the first page replace any rows left from an earlier opening.
        loadingMore = false;
        viewModel.loadAutoOptimizeList("1");
    }

    public final void initViews() {
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClicked);
        RecyclerView list = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);
        DividerItemDecoration divider = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.product_auto_optimize_divider_item);
        divider.setDrawable(drawable);
        list.addItemDecoration(divider);
        // The adapter gets the dialog's constructor context, which is also the owner of the
        // observers.
        adapter = new ProductAutoOptimizeAdapter(context);
        list.setAdapter(adapter);
        refreshLayout = findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        findViewById(R.id.apply_btn).setOnClickListener(this::onApplyClicked);
    }

    private void onCloseClicked(View btn) {
        this.dismiss();
    }

    private void onRefreshRequested(SwipyRefreshLayoutDirection direction) {
        // With pageSize 10, current 2 and total 20, 20 >= 20, so nothing more is loaded and the
        // spinner stops. With total 25, page 3 is requested. If no page info has arrived yet, the
        // spinner just stops.
        if (pageBean == null || pageBean.pageSize * pageBean.current >= pageBean.total) {
            refreshLayout.setRefreshing(false);
        } else {
            loadingMore = true;
            // Either swipe direction asks for the next page; the direction is not checked.
            viewModel.loadAutoOptimizeList(String.valueOf(pageBean.current + 1));
        }
    }

    private void onApplyClicked(View btn) {
        applyListener.apply();
        this.dismiss();
    }

    private void updatePageBean(PageBean pageBean) {
        this.pageBean = pageBean;
    }

    private void onListChanged(List<AutoOptimizeProductBean> items) {
        // refreshLayout is null until onCreate has run, which is the case for a result that
        // arrives before the first display.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        // An empty first page keeps the dialog closed. An empty next page leaves the current rows
        // as they are.
        if (items == null || items.isEmpty()) {
            return;
        }
        // This calls Dialog.show directly, because this class's own show only starts a load. On
        // the first display it runs onCreate, and initViews there creates the adapter before the
        // null check below.
        super.show();
        if (adapter == null) {
            adapter = new ProductAutoOptimizeAdapter(context);
        }
        adapter.updateItems(loadingMore, items);
    }

    public interface ProductOptimizeApplyListener {
        void apply();
    }
}
