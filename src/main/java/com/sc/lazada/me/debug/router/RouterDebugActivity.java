/*
 * Shows a debug screen that lists app routes by label; a tapped route either opens the Flutter
 * test screen or is navigated to through Dragon. onCreate repeats the RecyclerView setup of
 * FlutterTestActivity, fills a RouterAdapter from buildRoutes and sends each tapped path to
 * navigateToPath. Routes under the /flutter prefix are not navigated to directly; they open
 * FlutterTestActivity, which keeps its own list of Flutter paths.
 */
package com.sc.lazada.me.debug.router;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.global.seller.center.globalui.titlebar.CoTitleBar;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.shop.sellercenter.R;

import config.NavConfig;

import java.util.ArrayList;
import java.util.List;

import model.pair.StringPair;

public class RouterDebugActivity extends AbsBaseActivity {

    public RecyclerView recyclerView;

    private void navigateToPath(String path) {
        // This is a prefix check, not an equality check. "/flutter" and any path that begins with
        // it, such as "/flutter/notification", open the Flutter list screen, and the path itself
        // is not passed along.
        if (path.startsWith("/flutter")) {
            FlutterTestActivity.newInstance(this);
        } else {
            Dragon.navigation(getApplicationContext(),
                    NavUri.get().scheme(NavConfig.getScheme())
                            .host(NavConfig.getHost())
                            .path(path))
                    .start();
        }
    }

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, RouterDebugActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each label is the key and each path the value. Only the first entry starts with /flutter, so
     * it is the only one that takes the Flutter branch in navigateToPath. The adapter does not
     * require labels to be unique.
     */
    public final List<StringPair> buildRoutes() {
        List<StringPair> routes = new ArrayList<>();

        // Flutter
        routes.add(new StringPair("Flutter", "/flutter"));

        routes.add(new StringPair("Store Category", "/store/storeprofile"));

        // 流水单
        routes.add(new StringPair("Account Statement", "/accountStatement/mainPage"));

        routes.add(new StringPair("Account Health", "/account_health_home"));
        routes.add(new StringPair("Grow Center", "/growthcenter/home"));

        // Product
        routes.add(new StringPair("Product", "/products/home"));
        routes.add(new StringPair("Add Products", "/lightpublish/presentSemi"));
        routes.add(new StringPair("Add Products", "/lightpublish/presentSemi"));

        // Order
        routes.add(new StringPair("Order", "/order_v3"));
        routes.add(new StringPair("Order Detail", "/order/detail"));
        routes.add(new StringPair("Return Order", "/order"));

        // IM
        routes.add(new StringPair("IM Setting", "/mine/chatsetting"));

        // Account
        routes.add(new StringPair("Account Setting", "/profile/accountsetting"));
        routes.add(new StringPair("General Information", "/me/accountsetting"));
        routes.add(new StringPair("General Information Seller Account", "/mineProfile/sellerAccount"));
        routes.add(new StringPair("General Information Business Info", "/mineProfile/bizInfo"));
        routes.add(new StringPair("General Information Bank Account", "/mineProfile/bankAccount"));
        return routes;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the same layout and view ids as FlutterTestActivity, so both screens depend on
        // activity_router_debug providing title_bar and recyclerView.
        setContentView(R.layout.activity_router_debug);
        CoTitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        setStatusBarTranslucent();
        titleBar.setTitle("Router Debug Test");
        recyclerView = findViewById(R.id.recyclerView);

        // LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Divider
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        // The custom drawable replaces the decoration's default divider, which is drawn between
        // vertically stacked rows.
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.router_divider_item));
        recyclerView.addItemDecoration(decoration);


        // The route list is built once here. Taps deliver the pair's path, not its label.
        RouterAdapter adapter = new RouterAdapter(this, buildRoutes());
        adapter.setOnItemClickListener(path -> navigateToPath(path));

        recyclerView.setAdapter(adapter);
    }
}
