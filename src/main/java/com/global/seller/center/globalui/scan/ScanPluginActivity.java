/*
 * Hosts a camera barcode scanner above a swipeable pager of scan plugins, one page per plugin, and
 * hands each decoded result to the plugin on the current page. onCreate builds the capture manager
 * first. It then creates plugins by feature name from the registry, keeps only the supported ones,
 * feeds them to the pager adapter and picks a starting tab from the intent's "tab" extra. The
 * capture manager delegate asks the current plugin whether to swallow a result before the
 * library's own result handling runs. Lifecycle callbacks are forwarded to the capture manager,
 * and every plugin is detached on destroy.
 */
package com.global.seller.center.globalui.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.google.android.material.tabs.TabLayout;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.CaptureManager;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.shop.sellercenter.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ScanPluginActivity extends AbsBaseActivity {
    public DecoratedBarcodeView barcodeView;
    public CaptureManagerDelegate captureManager;
    public ViewPager viewPager;
    public TabLayout tabLayout;

    /**
     * Plugins in page order; the ViewPager's page index is used directly as an index into this
     * list, both for routing scan results and for analytics.
     */
    public final List<IScanContentPlugin> plugins = new ArrayList<>();

    private void selectTab(int index) {
        viewPager.setCurrentItem(index);
    }

    public CaptureManager getCaptureManager() {
        return captureManager;
    }

    @Override
    public String getUTPageName() {
        return getPageName();
    }

    @Override
    public String getPageName() {
        return "Page_scan";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_item_scan);
        setStatusBarTranslucent();
        barcodeView = findViewById(R.id.barcode_scanner);
        // Any exception while routing, such as a page index with no matching plugin, is caught and
        // treated as not intercepted, so the default result handling still runs.
        captureManager = new CaptureManagerDelegate(this, barcodeView, new CaptureManagerDelegate.BarcodeScanPlugin() {
            @Override
            public boolean interceptResult(BarcodeResult barcodeResult) {
                try {
                    return plugins.get(viewPager.getCurrentItem()).interceptScanResult(barcodeResult);
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }
        });
        // The manager reads its options from the launching intent and any saved state before
        // decoding is started.
        captureManager.initializeFromIntent(getIntent(), savedInstanceState);
        captureManager.decode();
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.ly_barcode_scan_content);

        final PluginPagerAdapter pagerAdapter = new PluginPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Logs a tab-switch event carrying the selected plugin's name; nothing is sent
                // when no default tracker is available.
                UTTracker utTracker = UTAnalytics.getInstance().getDefaultTracker();
                if (utTracker != null) {
                    utTracker.send(new UTOriginalCustomHitBuilder(getPageName(),
                            2101,
                            plugins.get(position).pluginName(),
                            null,
                            null,
                            null).build());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        Intent intent = getIntent();

        // Feature names in the order their tabs will appear; the registry maps each name to a
        // plugin class.
        List<String> features = new ArrayList<>();
        features.add("default");
        features.add("order_process_tool");

        Iterator<String> it = features.iterator();

        // A name whose plugin can't be created or isn't supported is removed from features as
        // well. This keeps features and plugins the same length and order, which the tab index
        // lookup below depends on.
        while (it.hasNext()) {
            String s = it.next();
            IScanContentPlugin plugin = ScanPluginRegistry.getInstance().createPlugin(s);
            if (plugin != null && plugin.isSupported()) {
                plugin.attach(this);
                plugins.add(plugin);
            } else {
                it.remove();
            }
        }

        String selectedTab = intent.getStringExtra("tab");
        int index = 0;

        if (!TextUtils.isEmpty(selectedTab)) {
            // An unknown tab name gives indexOf -1, clamped to 0. Example: if only "default"
            // survives and the extra is "order_process_tool", the start index is 0.
            index = Math.max(features.indexOf(selectedTab), 0);
        }

        pagerAdapter.setData(plugins);

        // The tab strip appears only when there are two or more plugins to choose between.
        if (plugins.size() > 1) {
            tabLayout.setVisibility(View.VISIBLE);
        } else {
            tabLayout.setVisibility(View.GONE);
        }

        final int finalIndex = index;
        // Selection is posted to the pager's message queue, so it runs after onCreate returns
        // rather than during it.
        viewPager.post(() -> selectTab(finalIndex));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching afterwards lets each plugin drop its reference to this activity.
        captureManager.onDestroy();

        if (!plugins.isEmpty()) {
            for (IScanContentPlugin plugin : plugins) {
                plugin.detach();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The barcode view gets the first chance to consume a key; only keys it doesn't handle
        // reach the default activity handling.
        return this.barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.captureManager.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        this.captureManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        this.captureManager.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.captureManager.onSaveInstanceState(outState);
    }

    /**
     * Adapter whose page objects are the plugin views themselves. That is why isViewFromObject is
     * an identity check and destroyItem removes that same view.
     */
    public static final class PluginPagerAdapter extends PagerAdapter {
        public List<IScanContentPlugin> plugins = new ArrayList<>();

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return plugins.size();
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return plugins.get(position).getTitle();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // Each call asks the plugin for a new view, so a page destroyed by the pager is
            // rebuilt this way when it comes back into range.
            View view = plugins.get(position).instantiateView(container);
            container.addView(view);
            return view;
        }

        /**
         * Copies the given list into the adapter's own list, so later changes to the caller's list
         * are not seen until setData runs again. A null or empty list leaves zero pages.
         */
        public void setData(List<IScanContentPlugin> plugins) {
            this.plugins.clear();
            if (plugins != null && !plugins.isEmpty()) {
                this.plugins.addAll(plugins);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * CaptureManager subclass that lets a callback veto the library's normal result handling.
     */
    public static final class CaptureManagerDelegate extends CaptureManager {
        @Nullable
        public BarcodeScanPlugin scanPlugin;

        public interface BarcodeScanPlugin {
            /**
             * @return true for not proceed
             */
            boolean interceptResult(BarcodeResult barcodeResult);
        }

        public CaptureManagerDelegate(Activity activity, DecoratedBarcodeView barcodeView, @Nullable BarcodeScanPlugin scanPlugin) {
            super(activity, barcodeView);
            this.scanPlugin = scanPlugin;
        }

        /**
         * A null callback, or one returning false, lets the parent's returnResult run. True means
         * the plugin has consumed the result, and the parent step is skipped.
         */
        @Override
        public void returnResult(BarcodeResult rawResult) {
            if (scanPlugin == null || !scanPlugin.interceptResult(rawResult)) {
                super.returnResult(rawResult);
            }
        }
    }
}
