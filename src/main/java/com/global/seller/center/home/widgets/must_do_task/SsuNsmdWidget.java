/*
 * Home-screen widget that lists challenges and switches its title between an in-progress state and
 * a rewards state. The challenge data comes either from data carried in the plugin entity or from
 * an mtop request whose API name that entity supplies. Both sources go through handleData, which
 * sets the countdown, parses the dataSource array into ChallengeItemData and hands the list to
 * showChallenges. Finished challenges whose reward is unread are folded into one congratulation
 * item at the top of the list; clicking it posts their ids to the reward-check API and, on
 * success, reloads the list. The skipNextLoad flag lets plugin data with a dataSource array
 * suppress the next loadData call, such as the one from onResume. Clicking the title opens the
 * challenge home page on the tab that matches the current state.
 */
package com.global.seller.center.home.widgets.must_do_task;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.WidgetClickListener;
import com.global.seller.center.business.dynamic.framework.base.SsuPluginEntity;
import com.global.seller.center.home.nsmd.dto.ChallengeItemData;
import com.global.seller.center.home.nsmd.dto.ChallengeStatus;
import com.global.seller.center.home.widgets.must_do_task.view.NsmdStartChallengeListView;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import lib.seller.center.shared.business.dynamic.framework.base.DynamicWidget;
import app.resources.ResourceIds;
import lib.seller.app.base.home.nsmd.challenge.ChallengeRewardUtils;
import config.NavConfig;
import com.global.seller.center.middleware.log.AppLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class SsuNsmdWidget extends DynamicWidget {
    /**
     * Values accepted by updateState; any other value leaves the title and showingRewards
     * unchanged and only reapplies the logo visibility for the current state.
     */
    public static final int STATE_IN_PROGRESS = 1;
    public static final int STATE_REWARDS = 2;

    public static final String API_VERSION = "2.0";
    /**
     * Receives the comma-joined ids of finished, unread challenges; the challenge list API itself
     * is named by the plugin entity, not by a constant.
     */
    public static final String API_REWARD_CHECK = "mtop.daraz.merchant.growth.challenge.reward.check";
    private RelativeLayout titleLayout;
    private TextView titleView;
    private NsmdStartChallengeListView challengeListView;
    private ViewGroup rewardsLogoView;
    private TextView countDownView;
    /**
     * Set when plugin data with a dataSource array is handled, so the next loadData returns false
     * without a request; loadData clears it again, so only one load is skipped.
     */
    private boolean skipNextLoad = false;
    /**
     * Mirrors the last state applied by updateState; onClick uses it to choose the tab and the
     * done_challenge_list extra.
     */
    private boolean showingRewards = false;
    /**
     * Last entity passed to setPluginData; loadChallenges reads the API name from it, so no
     * request is made while it is null.
     */
    private SsuPluginEntity mPluginEntity;

    public SsuNsmdWidget(Context context, WidgetClickListener onClickListener) {
        super(context, "nsmd", onClickListener);
    }

    public SsuNsmdWidget(Context context, String plugin, WidgetClickListener onClickListener) {
        super(context, plugin, onClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        AppLogger.d("dynamic_fw", logTag, "onCreateView()");
        // The views are bound right after inflation; setPluginData, updateState and handleData
        // dereference them, so none of these may run before onCreateView.
        rootView = inflater.inflate(ResourceIds.LayoutRes2.ssu_nsmd_widget, parent, false);
        bindViews(rootView);
        super.onCreateView(inflater, parent);
        initWidget();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume asks for a reload, unless freshly handled plugin data has set skipNextLoad.
        loadData(true);
    }

    @Override
    public void setPluginData(SsuPluginEntity data) {
        this.mPluginEntity = data;
        // A null entity has already replaced mPluginEntity, so later loads finish at once without
        // a request.
        if (null == data) {
            updateState(STATE_REWARDS);
            return;
        }

        // Inline JSON is handled as plugin data; an entity without a data string shows the rewards
        // state and starts no request here.
        if (!TextUtils.isEmpty(data.data)) {
            try {
                JSONObject dataJson = new JSONObject(data.data);
                handleData(true, dataJson);
            } catch (Exception e) {
                // malformed plugin data is ignored
            }
        } else {
            updateState(STATE_REWARDS);
        }
    }

    private void initWidget() {
    }

    private void bindViews(View rootView) {
        titleLayout = rootView.findViewById(ResourceIds.IdRes2.nsmd_challenge_widget_title_layout);
        titleView = rootView.findViewById(ResourceIds.IdRes2.nsmd_challenge_widget_title);
        challengeListView = rootView.findViewById(ResourceIds.IdRes2.nsmd_challenge_widget_list_view);
        titleLayout.setOnClickListener(this);
        rewardsLogoView = rootView.findViewById(ResourceIds.IdRes2.nsmd_challenge_widget_rewards_logo);
        countDownView = rootView.findViewById(ResourceIds.IdRes2.nsmd_widget_count_down);
    }

    /**
     * Only a known state changes the title and showingRewards, while the visibility step always
     * runs. The rewards state hides the countdown; the in-progress state hides only the logo and
     * keeps whatever countdown visibility handleData set.
     */
    public void updateState(int state) {
        switch (state) {
            case STATE_IN_PROGRESS:
                titleView.setText(ResourceIds.StringRes2.nsmd_home_widget_title);
                showingRewards = false;
                break;
            case STATE_REWARDS:
                showingRewards = true;
                titleView.setText(ResourceIds.StringRes2.nsmd_home_widget_rewards_title);
                break;
        }
        if (showingRewards) {
            rewardsLogoView.setVisibility(View.VISIBLE);
            countDownView.setVisibility(View.GONE);
        } else {
            rewardsLogoView.setVisibility(View.GONE);
        }
    }

    /**
     * A null list shows the rewards state and leaves the list view untouched. Otherwise the
     * congratulation item is inserted before setData because addCongratulationItem edits the list
     * in place, and the state is chosen from the final list: two finished challenges and one
     * pending give STATE_IN_PROGRESS.
     */
    private void showChallenges(List<ChallengeItemData> challengeDataList) {
        if (null == challengeDataList) {
            updateState(STATE_REWARDS);
            return;
        }
        addCongratulationItem(challengeDataList);
        challengeListView.setData(challengeDataList);
        updateState(hasUnfinishedChallenges(challengeDataList) ? STATE_IN_PROGRESS : STATE_REWARDS);
    }

    private void onCongratulationClicked(List<ChallengeItemData> finishedUnReadChallengeList, View v) {
        markRewardsRead(finishedUnReadChallengeList);
    }

    /**
     * Null items are skipped, so a list holding only nulls counts as all finished, while a null
     * list counts as unfinished.
     */
    private boolean hasUnfinishedChallenges(List<ChallengeItemData> challengeItemDataList) {
        if (null == challengeItemDataList) {
            return true;
        }

        boolean hasUnfinished = false;
        for (int i = 0; i < challengeItemDataList.size(); i++) {
            ChallengeItemData item = challengeItemDataList.get(i);
            if (item != null) {
                if (item.getStatus() != ChallengeStatus.FINISHED) {
                    hasUnfinished = true;
                }
            }
        }
        return hasUnfinished;
    }

    /**
     * A request runs only when the plugin entity names an API; in every other case, and after any
     * response, onLoadFinished reports the load as done. The call is asynchronous, so handleData
     * runs later from the listener.
     */
    private void loadChallenges() {
        SsuPluginEntity.Api api = null == this.mPluginEntity ? null : this.mPluginEntity.api;
        if (api != null && !TextUtils.isEmpty(api.name)) {
            String mtopApi = api.name;
            Map<String, String> params = new HashMap<>();
            params.put("terminal", "1");
            NetUtil.postMapAsync(mtopApi, API_VERSION, params, new AbsMtopListener() {
                @Override
                public void onResponseSuccess(String retCode, String retMsg, JSONObject mtopResponse) {
                    // The request is reported over on success as well, before the response data is
                    // applied. A missing or JSON-null "data" field leaves the widget as it was.
                    onLoadFinished();
                    if (null != mtopResponse && !mtopResponse.isNull("data")) {
                        JSONObject dataJson = mtopResponse.optJSONObject("data");
                        // Passed with fromPluginData false, so a data field that is not an object
                        // gives a null dataJson and shows the rewards state instead of starting
                        // another load.
                        handleData(false, dataJson);
                    }
                }

                @Override
                public void onResponseError(String retCode, String retMsg, JSONObject mtopResponse) {
                    onLoadFinished();
                }
            });
        } else {
            onLoadFinished();
        }
    }

    @Override
    public boolean loadData(boolean showLoadingUI) {
        // Returns false only when the load is skipped; true means a request was started or, with
        // no API name, the load was reported finished at once.
        if (skipNextLoad) {
            skipNextLoad = false;
            return false;
        }
        loadChallenges();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Only the title row is registered for clicks; the rewards state opens the reward tab with
        // done_challenge_list true, otherwise the challenge tab with false.
        if (view == titleLayout) {
            String tabTarget = showingRewards ? "open_reward" : "open_challenge";
            Dragon.navigation(context, NavUri.get()
                    .scheme(NavConfig.getScheme())
                    .host(NavConfig.getHost())
                    .path("/nsmd/challenge_home")
            )
                    .thenExtra()
                    .putSerializable("open_challenge_or_reward_tab", tabTarget)
                    .putBoolean("done_challenge_list", showingRewards)
                    .start();
        }
    }

    /**
     * Ids are joined with commas in list order, so ids 7 and 9 give "7,9"; null items add no id,
     * and a null or empty list sends nothing.
     */
    private void markRewardsRead(List<ChallengeItemData> finishedUnReadChallengeList) {
        if (null == finishedUnReadChallengeList || finishedUnReadChallengeList.isEmpty()) {
            return;
        }
        StringBuilder combinedChallengeIds = new StringBuilder();
        for (int i = 0; i < finishedUnReadChallengeList.size(); i++) {
            ChallengeItemData item = finishedUnReadChallengeList.get(i);
            if (item != null) {
                combinedChallengeIds.append(item.id);
                if (i < finishedUnReadChallengeList.size() - 1) {
                    combinedChallengeIds.append(",");
                }
            }
        }
        sendRewardCheck(combinedChallengeIds.toString());
    }

    private void sendRewardCheck(String combinedChallengeIds) {
        Map<String, String> params = new HashMap<>();
        params.put("challengeIds", combinedChallengeIds);
        // Success starts a fresh list request so the widget shows the server's updated read state;
        // errors are ignored, so the congratulation item stays until a later load.
        NetUtil.postMapAsync(API_REWARD_CHECK, API_VERSION, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject mtopResponse) {
                loadChallenges();
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject mtopResponse) {
            }
        });
    }

    /**
     * Edits the given list in place: each finished challenge whose reward is not read is removed,
     * and one synthetic congratulation item is put at index 0 in their place. Items with no
     * rewardVO or with a read reward stay where they are.
     */
    private void addCongratulationItem(List<ChallengeItemData> challengeItemDataList) {
        List<ChallengeItemData> finishedUnReadChallengeList = new ArrayList<>();
        boolean hasUnReadFinishedChallenges = false;
        for (int i = 0; i < challengeItemDataList.size(); i++) {
            ChallengeItemData item = challengeItemDataList.get(i);
            if (item != null && item.rewardVO != null && !item.rewardVO.read && item.getStatus() == ChallengeStatus.FINISHED) {
                hasUnReadFinishedChallenges = true;
                finishedUnReadChallengeList.add(item);
            }
        }

        if (!hasUnReadFinishedChallenges) {
            return;
        }

        // List.remove drops the first element equal to each collected item.
        for (ChallengeItemData item : finishedUnReadChallengeList) {
            challengeItemDataList.remove(item);
        }

        ChallengeItemData itemData = new ChallengeItemData();
        itemData.rewardVO = new ChallengeItemData.ChallengeRewardData();
        itemData.rewardVO.title = context.getString(ResourceIds.StringRes2.nsmd_widget_challenge_celebration_title);
        // The title is the prefix followed by each removed challenge's title, joined with "&", so
        // titles A and B give prefix + "A&B". Reward logos are kept once per distinct resource id,
        // in the order first seen.
        StringBuilder challengeTitle = new StringBuilder(context.getString(ResourceIds.StringRes2.nsmd_challenge_widget_congratulation_pre));
        List<Integer> logoRes = new ArrayList<>();
        for (int i = 0; i < finishedUnReadChallengeList.size(); i++) {
            challengeTitle.append(finishedUnReadChallengeList.get(i).title);
            if (i < finishedUnReadChallengeList.size() - 1) {
                challengeTitle.append("&");
            }
            int resId = ChallengeRewardUtils.getRewardLogo(finishedUnReadChallengeList.get(i).rewardVO.getType());
            if (!logoRes.contains(resId)) {
                logoRes.add(resId);
            }
        }
        itemData.title = challengeTitle.toString();
        // The list is non-empty here because the early return handles the case with no unread
        // finished challenges, so index 0 always exists.
        itemData.logo = finishedUnReadChallengeList.get(0).logo;
        itemData.logoRes = logoRes;
        itemData.isCongratulation = true;
        itemData.action = context.getString(ResourceIds.StringRes2.nsmd_challenge_widget_check_rewards);
        itemData.setStatusByEnum(ChallengeStatus.FINISHED);
        // The lambda captures the removed items, so a click sends exactly those challenges' ids to
        // the reward check.
        itemData.congratulationClickListener = v -> onCongratulationClicked(finishedUnReadChallengeList, v);
        challengeItemDataList.add(0, itemData);
    }

    /**
     * Three cases: null plugin data falls back to a network load, a null network payload shows the
     * rewards state, and any other payload updates the countdown and the list.
     */
    private void handleData(boolean fromPluginData, JSONObject dataJson) {
        if (fromPluginData && null == dataJson) {
            loadChallenges();
        } else if (null == dataJson) {
            updateState(STATE_REWARDS);
        } else {
            JSONArray dataSource = dataJson.optJSONArray("dataSource");
            long expiredTime = dataJson.optLong("expiredTime");
            // The countdown is set before updateState runs, which hides it again in the rewards state.
            // A missing expiredTime (0) counts as not expired, so the countdown is shown.
            if (expiredTime > 0 && expiredTime <= System.currentTimeMillis()) {
                countDownView.setVisibility(View.GONE);
            } else {
                countDownView.setVisibility(View.VISIBLE);
                countDownView.setText(String.format(context.getString(ResourceIds.StringRes2.nsmd_widget_left_days), RewardHelper.getLeftDays(expiredTime)));
            }
            if (null == dataSource) {
                updateState(STATE_REWARDS);
            } else {
                // Only plugin data sets the skip flag, and only once a dataSource array is
                // present, so the following onResume does not refetch what was just shown.
                if (fromPluginData) {
                    skipNextLoad = true;
                }

                try {
                    // The array is turned back into a string so fastjson can bind it to
                    // ChallengeItemData; a parse failure is logged, and the list shown before
                    // stays in place.
                    List<ChallengeItemData> dataList = JSON.parseArray(dataSource.toString(), ChallengeItemData.class);
                    showChallenges(dataList);
                } catch (Exception e) {
                    Log.d(logTag, "handleNSMDData: " + e.getMessage());
                }
            }

        }
    }

}
