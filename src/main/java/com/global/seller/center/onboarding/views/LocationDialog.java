/*
 * Presents a bottom sheet for picking a location one level at a time, starting from a preset
 * country. onCreate sets up the window, views and list, puts the country under level 0 and asks
 * the server for level 1. Each reply becomes the current tree, and its options fill the list
 * shared with the adapter. Picking an option records it under the tree's level and, unless that
 * level is the last, loads the children of that option. Chips show the picks so far. Tapping a
 * chip cuts the picks back to that level, and Save joins the picks into two "/"-separated strings
 * for the callback.
 */
package com.global.seller.center.onboarding.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.middleware.kit.utils.ScreenUtils;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.onboarding.adapters.LocationAdapter;
import com.global.seller.center.onboarding.api.bean.UIEntity;
import com.global.seller.center.onboarding.beans.LocationTree;
import com.shop.sellercenter.R;

import app.locale2.CountryLocale;
import app.upload3.OnboardingApi;
import tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class LocationDialog extends Dialog {

    public Context context;
    public TextView tvTitle;
    public RecyclerView recyclerView;
    public LocationAdapter adapter;
    /**
     * Keys are tree levels. Insertion order is pick order, so chips and joined strings run from
     * country downward. Putting a level that is already present replaces its option in place.
     */
    public LinkedHashMap<Integer, UIEntity.Option> selectedOptions = new LinkedHashMap<>();
    public OnLocationDialogCallback callback;
    public HorizontalScrollView selectedScrollView;
    public LinearLayout selectedLayout;
    public LocationTree tree;
    public TextView tvSave;
    /**
     * This list is the same instance handed to LocationAdapter, and showTree refills it in place.
     * It must not be reassigned after initAdapter.
     */
    public List<UIEntity.Option> options;

    public LocationDialog(@NonNull Context context, OnLocationDialogCallback callback) {
        super(context, R.style.OnboardingDialog);
        this.context = context;
        this.callback = callback;
    }

    /**
     * Called from the adapter's click listener with the tree the adapter was given in showTree. On
     * a last-level tree nothing more is loaded, so the chips and save state set here are final.
     */
    private void onOptionSelected(LocationTree tree, UIEntity.Option option) {
        selectedOptions.put(tree.level, option);
        refreshSelectedViews();
        if (!tree.isEnd) {
            loadLocations(tree.level + 1, option.value);
        }
    }

    /**
     * Needs recyclerView from bindViews, so bindViews must run first, as it does in onCreate.
     */
    public final void initAdapter() {
        options = new ArrayList<>();
        adapter = new LocationAdapter(context, options);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener((tree, option) -> {
            onOptionSelected(tree, option);
        });
    }

    public final void configureWindow() {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetric = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetric);
        Window dialogWindow = this.getWindow();
        // 取消系统的padding
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;// 设置位置
        // The dialog takes three quarters of the screen height and the full width. For example, a
        // 1080x2400 display gives a 1080x1800 window anchored at the bottom.
        lp.height = outMetric.heightPixels * 3 / 4;
        lp.width = outMetric.widthPixels;
        lp.windowAnimations = R.style.DialogStyle;// 设置动画效果
        dialogWindow.setAttributes(lp);
        // 设置透明背景
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void bindViews() {
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvSave = (TextView) findViewById(R.id.tv_save);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
        selectedScrollView = (HorizontalScrollView) findViewById(R.id.hsv_selected);
        selectedLayout = (LinearLayout) findViewById(R.id.llyt_selected);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    /**
     * The request is asynchronous. The list changes only when a reply carrying a "data" object
     * parses into a tree. On an error, or when data is missing, a failure alarm is sent and the
     * previous tree stays shown.
     */
    public final void loadLocations(int level, String code) {
        OnboardingApi.queryLevelTree(level, code,
                new AbsMtopListener() {

                    @Override
                    public void onResponseError(String errorCode, String errorMsg, JSONObject response) {
                        AppMonitor.Alarm.commitFail("Page_add_address", "getAddressTree", errorCode, errorMsg);
                    }

                    @Override
                    public void onResponseSuccess(String resultCode, String resultMsg, JSONObject result) {
                        JSONObject data = result.optJSONObject("data");
                        LocationTree tree = data == null ? null : JSON.parseObject(data.toString(), LocationTree.class);
                        if (tree != null) {
                            LocationDialog.this.tree = tree;
                            showTree();
                            // An empty but non-null options list means this level has nothing left
                            // to choose, so Save is enabled even if updateSaveButton had disabled
                            // it. A null list does not enable it.
                            if (tree.options != null && tree.options.isEmpty()) {
                                tvSave.setTextColor(context.getResources().getColor(R.color.laz_onboard_theme_color));
                                tvSave.setEnabled(true);
                            }
                            AppMonitor.Alarm.commitSuccess("Page_add_address", "getAddressTree");
                        } else {
                            AppMonitor.Alarm.commitFail("Page_add_address", "getAddressTree", resultCode, resultMsg);
                        }
                    }
                });
    }

    /**
     * Walks the picks in level order. For example, labels "A","B" with values "a","b" give "A/B"
     * and "a/b". No picks give two empty strings. Because the start is detected by an empty
     * accumulator, a leading empty label makes the next label start without a slash.
     */
    public final void confirmSelection() {
        String nameStr = "";
        String codeStr = "";
        for (Map.Entry<Integer, UIEntity.Option> entry : selectedOptions.entrySet()) {
            UIEntity.Option selectedOption = entry.getValue();
            if (TextUtils.isEmpty(nameStr)) {
                nameStr = selectedOption.label;
            } else {
                nameStr += "/" + selectedOption.label;
            }
            if (TextUtils.isEmpty(codeStr)) {
                codeStr = selectedOption.value;
            } else {
                codeStr += "/" + selectedOption.value;
            }
        }
        if (callback != null) {
            callback.onCallback(nameStr, codeStr);
        }
        dismiss();
    }

    /**
     * Keeps picks up to and including the tapped level and drops deeper ones, then reloads the
     * children of the tapped option. For example, picks at levels 0, 1 and 2 with the tree at
     * level 3: tapping chip 1 keeps levels 0 and 1 and loads level 2 with level 1's value.
     */
    public final void truncateToLevel(final int level) {
        // The list already shows the options of this level, so nothing is reloaded.
        if (tree != null && level == tree.level) {
            return;
        }
        LinkedHashMap<Integer, UIEntity.Option> tmepDataMap = new LinkedHashMap<>();
        Map.Entry<Integer, UIEntity.Option> lastEntry = null;
        for (Map.Entry<Integer, UIEntity.Option> entry : selectedOptions.entrySet()) {
            if (entry.getKey().equals(level)) {
                tmepDataMap.put(entry.getKey(), entry.getValue());
                lastEntry = entry;
                break;
            }
            tmepDataMap.put(entry.getKey(), entry.getValue());
        }
        // A new map replaces the field. The chip listeners go through the field, so they see the
        // trimmed picks.
        selectedOptions = tmepDataMap;
        refreshSelectedViews();
        loadLocations(lastEntry.getKey() + 1, lastEntry.getValue().value);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before configureWindow and bindViews can reach the window
        // and views.
        setContentView(R.layout.dialog_location);
        setCanceledOnTouchOutside(true);
        configureWindow();
        bindViews();
        initAdapter();

        //给国家默认选中
        String countryName = CountryLocale.getCountryCode().toUpperCase();
        String countryCode = CountryLocale.getCountry().toLowerCase();
        UIEntity.Option countryOption = new UIEntity.Option(countryCode, countryName);
        selectedOptions.put(0, countryOption);
        refreshSelectedViews();
        // Level 1 is requested with an empty parent code. Its reply provides the first list.
        loadLocations(1, "");
    }

    /**
     * A tree with null options leaves the list empty. The tree is also handed to the adapter, so
     * clicks report the level it belongs to.
     */
    public final void showTree() {
        tvTitle.setText(tree.title);
        options.clear();
        if (tree.options != null) {
            options.addAll(tree.options);
        }
        adapter.setLocationTree(tree);
        adapter.notifyDataSetChanged();
    }

    /**
     * Save is enabled only when at least one picked option has isSelect set. Otherwise it is
     * disabled and drawn in a fixed grey.
     */
    public final void updateSaveButton() {
        boolean isIngoreCurrentSelect = false;
        for (Map.Entry<Integer, UIEntity.Option> entry : selectedOptions.entrySet()) {
            if (entry.getValue().isSelect) {
                isIngoreCurrentSelect = true;
            }
        }
        if (isIngoreCurrentSelect) {
            tvSave.setTextColor(context.getResources().getColor(R.color.laz_onboard_theme_color));
            tvSave.setEnabled(true);
        } else {
            tvSave.setTextColor(Color.parseColor("#FFD1D1D6"));
            tvSave.setEnabled(false);
        }
    }

    /**
     * The chip row is rebuilt from scratch on every call, and the save state is refreshed first.
     * Each chip captures its own level for truncateToLevel. Chips get 5dp padding and an 8dp gap
     * on the right.
     */
    public final void refreshSelectedViews() {
        updateSaveButton();
        selectedLayout.removeAllViews();
        if (selectedOptions.isEmpty()) {
            selectedLayout.setVisibility(View.GONE);
            return;
        }
        selectedLayout.setVisibility(View.VISIBLE);
        int roundTvCommonPadding = ScreenUtils.dpToPxInt(5);
        int spaceBetweenRoundTv = ScreenUtils.dpToPxInt(8);
        for (Map.Entry<Integer, UIEntity.Option> entry : selectedOptions.entrySet()) {
            final int level = entry.getKey();
            UIEntity.Option option = entry.getValue();
            TextView roundTv = new TextView(context);
            roundTv.setText(option.label);
            roundTv.setBackgroundResource(R.drawable.bg_round_tv_20);
            roundTv.setTextColor(context.getResources().getColor(R.color.laz_onboard_theme_color));
            roundTv.setPadding(roundTvCommonPadding, roundTvCommonPadding, roundTvCommonPadding, roundTvCommonPadding);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, spaceBetweenRoundTv, 0);
            roundTv.setLayoutParams(layoutParams);
            roundTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    truncateToLevel(level);
                }
            });
            selectedLayout.addView(roundTv);
        }
        // Posted so the scroll runs after the new chips are laid out. Only then is the row's full
        // width known, so the newest chip ends up visible.
        selectedScrollView.post(new Runnable() {
            @Override
            public void run() {
                selectedScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The exposure event is sent on every show, not only the first.
        AnalyticsTracker.sendExposureEvent("Page_add_address", "Page_add_address_exposure_location");
    }

    public interface OnLocationDialogCallback {
        /**
         * realName holds the joined labels and realValue the joined values, in level order.
         */
        void onCallback(String realName, String realValue);
    }

}
