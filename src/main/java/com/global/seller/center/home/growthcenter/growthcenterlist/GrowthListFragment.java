/*
 * Shows one title page of the challenge list, with optional sub-tabs, as a vertical stack of
 * GrowthItemView cards. The activity creates it, sets its title tab and callback, and passes
 * responses to bindData; data that arrives before onCreateView is kept and bound once the views
 * exist. Selecting a sub-tab records its index and asks the activity to reload with
 * buildRequestParams. From onCreateView until onDestroy it also listens on the local event bus and
 * hides the sign-up of any card whose challenge id matches a type 17 message.
 */
package com.global.seller.center.home.growthcenter.growthcenterlist;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.event2.LocalEventBus;

import com.global.seller.center.home.growthcenter.ChallengeDetailActivity;
import com.global.seller.center.home.growthcenter.bean.GrowthBlockBean;
import com.global.seller.center.home.growthcenter.bean.GrowthListBean;
import com.global.seller.center.home.growthcenter.bean.TabBean;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.ui.base.AbsBaseFragment;
import com.global.seller.center.middleware.ui.view.tablayout.CommonTabLayout;
import com.shop.sellercenter.R;

import io.reactivex.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;

public class GrowthListFragment extends AbsBaseFragment implements ILocalEventCallback {

    public LinearLayout container;
    public CommonTabLayout tabLayout;
    /**
     * Created with the view and cleared on a sub-tab change; the cards themselves are built
     * directly into container, not through this adapter.
     */
    public GrowthListAdapter adapter;
    public TabBean tab;
    public View noDataView;
    /**
     * Sub-tabs from the first response that had any; tabIndex indexes this list.
     */
    public ArrayList<TabBean> tabs;
    public GrowthListBean data;
    public IGrowthListActivityView activityView;
    /**
     * Set only when a response is bound while the views exist; the activity checks it to skip
     * reloading a page it shows again.
     */
    public boolean loaded = false;
    public int tabIndex = 0;
    /**
     * The tab layout that last received the sub-tab titles. It is compared by identity, so a
     * recreated view gets its titles again.
     */
    private CommonTabLayout titledTabLayout;

    public void addData(ArrayList<GrowthBlockBean> blockGrowthList) {
        adapter.addData(blockGrowthList, false);
    }

    /**
     * Always sends the title key, plus the key of the selected sub-tab when tabIndex is in range:
     * index 1 of sub-tabs [s0, s1] adds s1's key, while no sub-tabs sends the title alone. setTab
     * must have been called first.
     */
    public HashMap<String, String> buildRequestParams() {
        HashMap<String, String> params = new HashMap<>(2);
        params.put("title", tab.key);
        if (tabs != null && tabs.size() > tabIndex) {
            params.put("tab", tabs.get(tabIndex).key);
        }
        return params;
    }

    /**
     * The data is stored before the checks, so a call made before onCreateView keeps it for the
     * bind there; with null data or no views the method stops after storing.
     */
    public void bindData(GrowthListBean data) {
        this.data = data;
        if (data == null || tabLayout == null || container == null) {
            return;
        }

        // Sub-tab titles are taken once, from the first response that has tabs. Later responses
        // never change them. They are applied again to each newly created tab layout.
        if (tabs == null && data.tabs != null) {
            tabs = data.tabs;
        }
        if (tabs != null && titledTabLayout != tabLayout) {
            titledTabLayout = tabLayout;
            tabLayout.setVisibility(View.VISIBLE);
            String[] tp = new String[tabs.size()];
            for (int iu = 0; iu < tabs.size(); iu++) {
                tp[iu] = tabs.get(iu).label;
            }
            tabLayout.setTitles(tp);
        }

        // Cards are rebuilt from scratch on each bind.
        container.removeAllViews();

        if (data.challenges == null || data.challenges.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
            for (int i = 0; i < data.challenges.size(); i++) {
                GrowthItemView itemView = new GrowthItemView(getContext());
                itemView.setGrowthItemData(data.challenges.get(i));
                container.addView(itemView);
                // Each card is tagged with its bean so the click handler and onEvent can read its
                // lock state and id.
                itemView.setTag(data.challenges.get(i));
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps on locked challenges do nothing; the id is widened to long for the
                        // detail screen's extra.
                        if (!((GrowthBlockBean) view.getTag()).lock) {
                            Intent intent = new Intent(getContext(), ChallengeDetailActivity.class);
                            intent.putExtra("challengeId", (long) ((GrowthBlockBean) view.getTag()).id);
                            getContext().startActivity(intent);
                        }
                    }
                });
            }
        }
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setActivityView(IGrowthListActivityView activityView) {
        this.activityView = activityView;
    }

    public void setTab(TabBean tab) {
        this.tab = tab;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_growth_list, container, false);
        tabLayout = view.findViewById(R.id.tabs);
        noDataView = view.findViewById(R.id.no_data_view);
        this.container = view.findViewById(R.id.container_growth);
        adapter = new GrowthListAdapter(getContext());

        // Registered here and removed only in onDestroy.
        LocalEventBus.getInstance().registerCallback(this);

        // Binds any data that arrived before the view existed.
        bindData(data);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalEventBus.getInstance().unregisterCallback(this);
    }

    @Override
    public void onEvent(LocalMessage message) {
        if (message == null) {
            return;
        }

        // The message's string value is the challenge id; a value that does not parse as an int is
        // caught and ignored.
        if (message.getType() == 17) {
            try {
                int challengeId = Integer.parseInt(message.getStringValue());
                for (int i = 0; i < container.getChildCount(); i++) {
                    // Every tagged card whose id matches has its sign-up hidden, not just the
                    // first match.
                    if (container.getChildAt(i).getTag() != null) {
                        if (((GrowthBlockBean) container.getChildAt(i).getTag()).id == challengeId) {
                            ((GrowthItemView) (container.getChildAt(i))).notifySignUp();
                        }
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        tabLayout.setOnTabSelectListener(new CommonTabLayout.OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The index is stored before the request is built, so the request names the newly
                // selected sub-tab; the adapter is emptied before the reload.
                tabIndex = position;
                adapter.cleanData();
                activityView.refreshData(buildRequestParams());
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public String getEventType() {
        return "growth_center";
    }
}
