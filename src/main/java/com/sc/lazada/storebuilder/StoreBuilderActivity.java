/*
 * Hosts the store builder screen. onCreate sets the layout and a translucent status bar, wires the
 * help button, and sets up a vertical list with 10 dp item spacing. It then passes the title bar
 * and list to ViewManager, which loads and renders the page. Only successful activity results are
 * forwarded to ViewManager, which matches each request code to a component key.
 */
package com.sc.lazada.storebuilder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.TitleBar;
import com.sc.lazada.widget.SpaceItemDecoration;

import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import lib.store.builder.page.R;
import lib.store.builder.page.StoreBuilderData;

public class StoreBuilderActivity extends AbsBaseActivity {

    private TitleBar titleBar;
    private RecyclerView recyclerView;
    /**
     * Assigned last in onCreate; onActivityResult depends on it being set.
     */
    private ViewManager viewManager;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are dropped; for RESULT_OK the request code is treated as the key of
        // the component that started the request.
        if (resultCode == RESULT_OK) {
            viewManager.dispatchActivityResult(requestCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_builder);
        setStatusBarTranslucent();

        titleBar = findViewById(R.id.title_bar);
        findViewById(R.id.layout_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help URL is read from the shared data on each click, not once when the
                // screen is created.
                QAPInstance.getInstance().openPageByPath(StoreBuilderActivity.this, StoreBuilderData.getInstance().getHelpUrl());
            }
        });
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(DisplayUtils.dpToPx(10)));
        // Created after the list has its layout manager and spacing, because the constructor
        // attaches the adapter and starts the page load.
        viewManager = new ViewManager(this, titleBar, recyclerView);
    }
}
