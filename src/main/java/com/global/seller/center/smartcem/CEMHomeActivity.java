/*
 * The home screen for picking one engagement option. initData seeds a list that is shared by
 * reference with SelectionAdapter, and loadSelections appends the server options from
 * CemEngagementApi into it. The next button sends the first selected bean to SetBudgetActivity.
 * The more menu opens OverviewActivity or a voucher URL. initViews must run before initData,
 * because loading uses statusView and recyclerView.
 */
package com.global.seller.center.smartcem;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.globalui.statelayout.MultipleStatusView;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.global.seller.center.middleware.ui.view.LazadaTitleBar;
import com.global.seller.center.router.api.INavigatorService;
import com.global.seller.center.smartcem.adapters.SelectionAdapter;
import com.global.seller.center.smartcem.beans.EngagementSelection;
import com.global.seller.center.smartcem.beans.SelectionBean;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import app.cem.CemEngagementApi;
import app.titlebar.TitleBarImageItem;
import tracking.AnalyticsTracker;
import service.ServiceLocator;

import org.json.JSONObject;

public class CEMHomeActivity extends AbsBaseActivity implements View.OnClickListener {
    public MultipleStatusView statusView;
    public RecyclerView recyclerView;
    public Button nextButton;
    public SelectionAdapter adapter;
    /**
     * Owned by the activity and handed to the adapter by reference, so every change here must be
     * followed by an adapter notification.
     */
    public List<SelectionBean> selections;

    public final void submitSelection() {
        if (selections == null || selections.isEmpty()) {
            return;
        }

        SelectionBean bean = null;
        // The first bean flagged as selected wins; any later selected beans are ignored.
        for (SelectionBean selection : selections) {
            if (selection.isSelect) {
                bean = selection;
                break;
            }
        }

        if (bean != null) {
            Intent intent = new Intent(this, SetBudgetActivity.class);
            // This putExtra overload needs SelectionBean to be Serializable or Parcelable.
            intent.putExtra("selection", bean);
            startActivity(intent);
            AnalyticsTracker.trackSpmClick(SmartcemPages.homePage + ".button.next", null);
            AnalyticsTracker.trackClick("Page_smartcem_home", "Page_smartcem_home_next");
        } else {
            // With nothing selected, the user only sees a toast and no navigation happens.
            Toast.makeText(this, R.string.lazada_smartcem_home_selectone, Toast.LENGTH_LONG).show();
        }
    }

    public final void showMorePopup(View anchor) {
        final PopupWindow popup = new PopupWindow(this);
        View popupContent = LayoutInflater.from(this).inflate(R.layout.layout_popup_menu, null, false);
        TextView overview = popupContent.findViewById(R.id.tv_popup_overview);
        overview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is dismissed before navigating, so it is not left attached to this
                // window.
                popup.dismiss();
                Intent intent = new Intent(CEMHomeActivity.this, OverviewActivity.class);
                startActivity(intent);
                AnalyticsTracker.trackSpmClick(SmartcemPages.homePage + ".button.overview", null);
                AnalyticsTracker.trackClick("Page_smartcem_home", "Page_smartcem_home_overview");
            }
        });
        TextView voucher = popupContent.findViewById(R.id.tv_popup_voucher);
        voucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                ServiceLocator.getInstance().getService(INavigatorService.class).navigate(CEMHomeActivity.this, VoucherUrls.getVoucherUrl());
                AnalyticsTracker.trackSpmClick(SmartcemPages.homePage + ".button.voucher", null);
                AnalyticsTracker.trackClick("Page_smartcem_home", "Page_smartcem_home_voucher");
            }
        });
        popup.setContentView(popupContent);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touch and focus let a tap outside or the back key close the popup. The
        // background drawable is set so that outside taps are detected.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Drops below the anchor, shifted up by 8 dp so it overlaps the title bar icon slightly.
        popup.showAsDropDown(anchor, 0, -DisplayUtils.dpToPxInt(8));
    }

    public final void loadSelections() {
        statusView.showLoading();
        CemEngagementApi.queryEngagementList(new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, JSONObject response) {
                // The response JSON is turned back into a string and parsed by fastjson into
                // EngagementSelection.
                EngagementSelection engagementSelection = JSON.parseObject(response.toString(), EngagementSelection.class);
                if (engagementSelection != null && engagementSelection.model != null && !engagementSelection.model.isEmpty()) {
                    statusView.showContent();
                    // Appends without clearing, so entries already in the list, including the one
                    // seeded by initData, stay ahead of the server items.
                    selections.addAll(engagementSelection.model);
                    adapter.notifyDataSetChanged();
                } else {
                    statusView.showEmpty();
                }
            }

            @Override
            public void onResponseError(String api, String v, JSONObject response) {
                // On error the list is left unchanged; the retry listener calls loadSelections
                // again.
                statusView.showError();
            }
        });
    }

    public final void initData() {
        selections = new ArrayList<>();
        // A new list and adapter are built on every call, so onNewIntent gets a fresh screen
        // instead of duplicated rows.
        adapter = new SelectionAdapter(this, selections);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // One default SelectionBean is seeded at position 0 before the request, so it shows ahead
        // of whatever the server returns.
        selections.add(new SelectionBean());
        loadSelections();
    }

    public final void initViews() {
        LazadaTitleBar titleBar = findViewById(R.id.title_bar);

        titleBar.addRightAction(new TitleBarImageItem(R.drawable.home_more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMorePopup(view);
            }
        }));

        statusView = findViewById(R.id.multiple_status_view);
        statusView.setOnRetryClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadSelections();
            }
        });

        recyclerView = findViewById(R.id.recyclerView);
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Compares by identity, because only the next button is registered with this listener.
        if (nextButton == view) {
            submitSelection();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cem_home);
        // Clearing the window background avoids drawing behind the layout's own background.
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        initViews();
        initData();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // OverviewActivity.returnToHome sends isFromPreview=true with CLEAR_TOP; when that flag
        // arrives, the list is rebuilt and reloaded.
        if (intent.getBooleanExtra("isFromPreview",false)){
            initData();
        }
    }

    @Override
    public void onPause() {
        AnalyticsTracker.pageDisappear(this,SmartcemPages.homePage,null);
        super.onPause();
    }

    @Override
    public void onResume() {
        AnalyticsTracker.pageAppear(this,"Page_smartcem_home");
        super.onResume();
    }
}
