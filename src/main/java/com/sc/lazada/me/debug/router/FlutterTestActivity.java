/*
 * Shows a debug screen that lists Flutter page routes and opens a tapped route as a full URI
 * through a navigator service. onCreate inflates the shared router layout and sets up a vertical
 * RecyclerView with a divider. It then hands the label and path pairs from buildRoutes to a
 * RouterAdapter, whose click callback feeds navigateToPath, which builds the URI with buildUri.
 * The list is built once per onCreate and is not changed afterwards.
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

import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.CoTitleBar;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import config.NavConfig;

import java.util.ArrayList;
import java.util.List;

import model.pair.StringPair;

import service.ServiceLocator;

public class FlutterTestActivity extends AbsBaseActivity {

    public RecyclerView recyclerView;

    private void navigateToPath(String path) {
        // The service is looked up from the locator on every tap. The activity itself is passed as
        // the navigation context, so the target is started from this screen.
        INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
        navigatorService.navigate(FlutterTestActivity.this, buildUri(path));
    }

    public static void newInstance(Context context) {
        Intent intent = new Intent(context, FlutterTestActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each pair holds the visible label as its key and the route path as its value. The list order
     * is the order shown on screen.
     */
    public final List<StringPair> buildRoutes() {
        List<StringPair> routes = new ArrayList<>();

        // Flutter
        routes.add(new StringPair("Notification", "/flutter/notification"));
        routes.add(new StringPair("IM Agent Status", "/flutter/im/agent_status"));
        routes.add(new StringPair("FlexiCombo", "/flutter/flexicombo/home"));
        routes.add(new StringPair("Products", "/flutter/products/home"));
        routes.add(new StringPair("Products_rich", "/flutter/products/rich_editor"));
        routes.add(new StringPair("Orders", "/flutter/orders/details"));

        return routes;
    }

    public final String buildUri(String path) {
        return NavUri.get().scheme(NavConfig.getScheme())
                .host(NavConfig.getHost())
                .path(path)
                .build().toString();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, because they look up views
        // in it.
        setContentView(R.layout.activity_router_debug);
        CoTitleBar titleBar = (TitleBar) findViewById(R.id.title_bar);
        setStatusBarTranslucent();
        titleBar.setTitle("Flutter Debug Test");
        recyclerView = findViewById(R.id.recyclerView);

        // LayoutManager
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // Divider
        DividerItemDecoration decoration = new DividerItemDecoration(this, LinearLayoutManager.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.router_divider_item));
        recyclerView.addItemDecoration(decoration);


        RouterAdapter adapter = new RouterAdapter(this, buildRoutes());
        // The adapter reports the pair's value, which is the path, not its label, so the path goes
        // straight into buildUri.
        adapter.setOnItemClickListener(path -> navigateToPath(path));

        recyclerView.setAdapter(adapter);
    }
}
