/*
 * Shows the seller's Me page as a list of sections. The sections' layout comes from a local JSON
 * config, and their data comes from a network request. onCreateView builds the adapter, loads the
 * configured sections into both the fragment's items list and the adapter, and registers with the
 * share service. Every onResume then requests fresh MeInfo and writes it into each section.
 * Because the adapter holds the same section objects as items, updating them and notifying the
 * adapter refreshes every row. The tag field ties together the share service's onCreate,
 * onActivityResult and onDestory calls, so it must not change between them.
 */
package com.sc.lazada.me.revamp;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.foundation.router.service.share.IShareService;
import com.sc.lazada.me.profile.utils.DefaultAbsMtopListenerImpl;
import com.sc.lazada.me.revamp.adapter.MePageAdapter;
import com.sc.lazada.me.ui.model.MeInfo;
import com.shop.sellercenter.R;

import java.util.List;

import app.me.MeHomeRequest;

import app.me.config.MeChameleonPage;
import app.me.config.MeMenuUtils;
import app.me.config.MeSectionBuilder;

import app.settings.SettingsPageKeys;

import me.model.MeInfoSection;

import profile.ui.TypedCallbackBase;

import tracking.AnalyticsTracker;

import service.ServiceLocator;

public class FragmentMeRevamp extends AbsBaseFragment {

    public String tag = "FragmentMeRevamp";

    public MePageAdapter adapter;
    public RecyclerView recyclerView;
    public MeChameleonPage sectionProvider;
    public List<MeInfoSection> items;

    /**
     * Writes the one shared MeInfo object into every section, then redraws all rows; if no
     * sections are loaded, the response is dropped.
     */
    public final void applyMeInfoToItems(@NonNull MeInfo meInfo) {
        if (items == null || items.isEmpty()) {
            return;
        }
        for (MeInfoSection section : items) {
            section.meInfo = meInfo;
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Parses the page config, builds sections from it and hands them to the adapter only when at
     * least one exists. The adapter must already exist, which is why onCreateView calls this after
     * creating it.
     */
    public final void loadConfigItems() {
        JSONObject json = JSON.parseObject(MeMenuUtils.getMePageConfig());
        MeSectionBuilder builder = new MeSectionBuilder(json);
        items = builder.getSections();
        if (items != null && !items.isEmpty()) {
            adapter.setItems(items);
        }
    }

    public final void fetchMeInfo() {
        // mtop part
        MeHomeRequest.requestMeHome(new DefaultAbsMtopListenerImpl<>(new TypedCallbackBase<MeInfo>() {
            @Override
            public void handleResult(String s, String s1, MeInfo meInfo) {
                if (meInfo != null) {
                    applyMeInfoToItems(meInfo);
                }
            }

            @Override
            public void handleError(String errCode, String errMsg) {

            }
        }));
    }

    public final void applyStatusBarColor(int color) {
        // Needs an attached activity, since getActivity() returns null otherwise.
        Window window = getActivity().getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //android 5.0以上，设置状态栏颜色
            View decorView = window.getDecorView();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
            // LAYOUT_FULLSCREEN lets content draw behind the status bar, and the light flag
            // requests dark status icons over the given color.
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(params);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the share service under the same tag used at
        // registration; a missing service is skipped.
        IShareService iShareService = ServiceLocator.getInstance().getService(IShareService.class);
        if (iShareService != null) {
            iShareService.onActivityResult(tag, requestCode, resultCode, data);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.laz_fragment_me_revamp, container, false);
        applyStatusBarColor(getResources().getColor(R.color.color_eef0f4));

        sectionProvider = new MeChameleonPage();
        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // init adapter
        adapter = new MePageAdapter();
        // The chameleon must be set before the adapter lays out rows, because any section with an
        // unrecognized type builds its holder with it.
        adapter.setChameleon(sectionProvider.getChameleon());
        recyclerView.setAdapter(adapter);
        loadConfigItems();
        // for share
        ServiceLocator.getInstance().getService(IShareService.class).onCreate(getContext(), tag, null);
        return contentView;
    }

    @Override
    public void onDestroy() {
        IShareService iShareService = ServiceLocator.getInstance().getService(IShareService.class);
        if (iShareService != null) {
            iShareService.onDestory(tag);
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Reapplies the page's status bar color each time the fragment becomes visible again;
        // being hidden does nothing.
        if (!hidden) {
            applyStatusBarColor(getResources().getColor(R.color.color_eef0f4));
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // track : switch to me page
        if (this.getUserVisibleHint()) {
            AnalyticsTracker.switchPage(getActivity(), "Page_me", SettingsPageKeys.meBase, null);
        }
        fetchMeInfo();
    }
}
