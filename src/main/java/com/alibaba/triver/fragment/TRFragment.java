/*
 * Fragment hosting a mini-app page that feeds launch stages and page properties into monitoring
 * and analytics, and tracks shop state in the shared TaobaoShopHierarchyManager. setPage replays
 * recorded launch timestamps as procedure stages. onPause and onResume report page disappear and
 * appear, pause or resume shop pages once per cycle, and switch the manager's shown state. A
 * broadcast receiver registered on the first resume listens for shop index appear and disappear
 * messages and updates the manager; onDestroy unregisters it. setDestributionModel reads
 * distribution parameters from the analytics page properties once per app.
 */
package com.alibaba.triver.fragment;

import broadcast.MessageBroadcastReceiver;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppManager;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.activity.StartClientBundle;
import com.alibaba.ariver.app.api.ui.fragment.RVFragment;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.IPageCount;
import com.alibaba.garbero.kit.api.appmonitor.LaunchMonitorData;
import com.alibaba.garbero.kit.api.model.DestributionModel;
import com.alibaba.triver.kit.api.proxy.IEnvProxy;
import com.alibaba.triver.kit.api.proxy.IGarberoMonitorProxy;
import com.alibaba.garbero.kit.api.proxy.impl.DefaultPermissionRequestProxyImpl;
import com.alibaba.garbero.kit.api.utils.GarbeRoUrlUtils;
import com.alibaba.triver.utils.CommonUtils;
import com.taobao.monitor.procedure.l_2;
import com.taobao.weaver.broadcast.MessageCallback;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;
import java.util.Map;

import app.launch.LaunchMonitor;
import app.widget.config.ZalvoVexController;
import app.util3.CommonUtils2;

public class TRFragment extends RVFragment {

    /**
     * Wall-clock time of the last pause while the fragment was visible; null until then, which
     * onResume treats as zero.
     */
    public Long pauseTimeMillis;

    /**
     * Created on the first onResume and unregistered in onDestroy.
     */
    public MessageBroadcastReceiver shopBroadcast;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() instanceof IPageCount) {
            IPageCount iPageCount = (IPageCount)getActivity();
            if (iPageCount != null) {
                // pageCountIncrement counts this page and returns the new total; every page after
                // the first gets a sub-page start stage stamped with uptime.
                if (iPageCount.pageCountIncrement() > 1) { //非首页
                    //插入subPageStart
                    l_2.b.getFragmentProcedure(this).stage("VELRERIA_subPageStart", SystemClock.uptimeMillis());
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (shopBroadcast != null) {
            shopBroadcast.unregister();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Page page = this.getPage();
        if (page == null) {
            return;
        }

        App app = page.getApp();
        if (app == null) {
            return;
        }

        // With custom UT enabled for the app, none of the reporting below runs and the shop state
        // in the hierarchy manager is left unchanged.
        if (ZalvoVexController.isCustomUtEnabled(app)) {
            return;
        }

        // Only a visible pause is timestamped, so onResume measures from the last visible pause.
        if (isVisible()) {
            pauseTimeMillis = System.currentTimeMillis();
        }

        try {
            // Non-shop apps mark the current page as a mini-app and the next page as coming from
            // one; errors here are printed and the rest of the method still runs.
            if (!GarbeRoUrlUtils.isShopApp(page.getApp())) {
                HashMap<String, String> pageProperties = new HashMap<>();
                pageProperties.put("isMiniApp", "true");
                RVProxy.get(IGarberoMonitorProxy.class).updatePageProperties(getActivity(), pageProperties);
            }
            if (!GarbeRoUrlUtils.isShopApp(page.getApp())) {
                HashMap<String, String> nextPageProperties = new HashMap<>();
                nextPageProperties.put("fromMiniApp", "true");
                RVProxy.get(IGarberoMonitorProxy.class).updateNextPageProperties(getActivity(), nextPageProperties);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The shop info JSON is turned into a string map and added to the current page's analytics
        // properties.
        if (GarbeRoUrlUtils.getShopInfo(app) != null) {
            HashMap<String, String> map = new HashMap<>();
            Map<String, String> pageProperties = JSONUtils.jsonToMap(GarbeRoUrlUtils.getShopInfo(app), map);
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), pageProperties);
        }

        if (GarbeRoUrlUtils.isShopApp(app)) {
            LaunchMonitorData monitorData = LaunchMonitor.getAppMonitorDataFromPage(page);
            // A shop page left before the pageLoaded key was recorded is renamed:
            // Page_Shop_All_Item when the navigation tab is allitems, otherwise Page_Shop.
            if (monitorData != null && !monitorData.containsKey("pageLoaded")) { //在未加载完成的情况下就退出了页面
                String pageName = "Page_Shop";
                if (TextUtils.equals("allitems", GarbeRoUrlUtils.getShopNaviTab(app))) {
                    pageName = "Page_Shop_All_Item";
                }
                UTAnalytics.getInstance().getDefaultTracker().updatePageName(getActivity(), pageName);
            }
        }

        UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
        // Together with onResume, the inherited show and hide flags make page.pause run once per
        // pause and resume cycle for live shop pages.
        if (!page.isExited() && GarbeRoUrlUtils.isShopApp(page.getApp())) {
            if (!mIsOnHide) {
                page.pause();
                mIsOnShow = false;
                mIsOnHide = true;
            }
        }
        // Clearing shopIsShow first makes the manager's other setters store false or null whatever
        // their argument.
        TaobaoShopHierarchyManager.getInstance().setShopIsShow(false);
        TaobaoShopHierarchyManager.getInstance().setShopSellerId(null);
        TaobaoShopHierarchyManager.getInstance().setInShopIndex(false);
        TaobaoShopHierarchyManager.getInstance().setCanPushQuickChat(false);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Besides the superclass handling, the result is passed to
        // DefaultPermissionRequestProxyImpl's broadcast dispatch.
        DefaultPermissionRequestProxyImpl.dispatchPermissionBroadcast(getContext(), requestCode, permissions, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Appear is reported only after more than 500 ms since the last visible pause: paused at
        // 10,000 and resumed at 10,300 skips it, while resumed at 10,800 reports it. A null pause
        // time is written back as 0, so the first resume always reports. The report is posted to
        // the main looper with a 100 ms delay.
        if (System.currentTimeMillis() - (pauseTimeMillis = pauseTimeMillis == null ? 0L : pauseTimeMillis) > 500) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    RVProxy.get(IGarberoMonitorProxy.class).pageAppear(getActivity());
                    setDestributionModel(getActivity());
                }
            }, 100);
        }
        // Resumes a live shop page only if it is not already shown, mirroring onPause.
        if (getPage() != null && !getPage().isExited() && GarbeRoUrlUtils.isShopApp(getPage().getApp())) {
            if (!mIsOnShow) {
                getPage().resume();
                mIsOnShow = true;
                mIsOnHide = false;
            }
        }
        // shopIsShow must be set before the seller id and the quick-chat flag, because the manager
        // drops those values while the shop is not shown.
        if (getPage() != null && !getPage().isExited() && GarbeRoUrlUtils.isShopApp(getPage().getApp())) {
            TaobaoShopHierarchyManager.getInstance().setShopIsShow(true);
            TaobaoShopHierarchyManager.getInstance().changeSellerId(getPage().getApp());
            TaobaoShopHierarchyManager.getInstance().changeCanPushQuickChat();
        }
        if (shopBroadcast == null) {
            // Messages are JSON strings. Only those with source parent and target 0.0.0 are
            // handled, and malformed input is caught and printed.
            shopBroadcast = new MessageBroadcastReceiver(getContext(), "mashop_broadcast", new MessageCallback() {
                @Override
                public void onMessage(Object data) {
                    try {
                        if (data instanceof String) {
                            JSONObject result=JSON.parseObject(data.toString());
                            String name=result.getString("_msg_name");
                            String source=result.getString("_msg_source");
                            String target=result.getString("_msg_target");
                            if (TextUtils.equals("parent", source) && TextUtils.equals("0.0.0", target)) {
                                // When the shop index appears, an appear event with the seller id
                                // is logged if the start params have one, then the index is marked
                                // shown and the quick-chat flag is recomputed.
                                if (TextUtils.equals("page.appear", name)) {
                                    if (getPageApp() != null) {
                                        String sellerId = GarbeRoUrlUtils.getStartParam(getPageApp(), "sellerId");
                                        if (sellerId != null) {
                                            Map<String, String> args = new HashMap<>();
                                            args.put("seller_id", sellerId);
                                            RVProxy.get(IGarberoMonitorProxy.class).customAdvance("19999", "Shop", "Shop_Index_Page_Appear", "", "", args, null);
                                        }
                                    }
                                    TaobaoShopHierarchyManager.getInstance().setInShopIndex(true);
                                    TaobaoShopHierarchyManager.getInstance().changeCanPushQuickChat();
                                } else if (TextUtils.equals("page.disappear", name)) {
                                    if (getPageApp() != null) {
                                        String sellerId = GarbeRoUrlUtils.getStartParam(getPageApp(), "sellerId");
                                        if (sellerId != null) {
                                            Map<String, String> args = new HashMap<>();
                                            args.put("seller_id", sellerId);
                                            RVProxy.get(IGarberoMonitorProxy.class).customAdvance("19999", "Shop", "Shop_Index_Page_Disappear", "", "", args, null);
                                        }
                                    }
                                    TaobaoShopHierarchyManager.getInstance().setInShopIndex(false);
                                    TaobaoShopHierarchyManager.getInstance().changeCanPushQuickChat();
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    public void setDestributionModel(Activity activity) {
        try {
            // Runs only when distribution is enabled and the activity's intent carries a start
            // bundle whose token resolves to an app.
            if (CommonUtils.isDistributionEnabled() && null != activity && null != activity.getIntent()) {
                StartClientBundle startClientBundle = BundleUtils.getParcelable(activity.getIntent().getExtras(), "talrenorStartBundle");
                if (startClientBundle == null) {
                    return;
                }
                long startToken = startClientBundle.startToken;
                App app = RVProxy.get(AppManager.class).findAppByToken(startToken);
                if(app == null){
                    return;
                }
                DestributionModel destributionModel = app.getData(DestributionModel.class);
                // Skips apps already handled. The marker is stored before parsing, so any early
                // return below still counts as handled and is not retried.
                if (destributionModel != null && destributionModel.hasGetUTParams) {
                    return;
                }
                destributionModel = new DestributionModel();
                destributionModel.hasGetUTParams = true;
                app.setData(DestributionModel.class, destributionModel);

                // The model is already stored on the app, so the fields filled in below update
                // that stored object.
                Map<String, String> pageProperties = UTAnalytics.getInstance().getDefaultTracker().getPageAllProperties(activity);
                if (null == pageProperties) {
                    return;
                }
                String miniBusinessInfo = pageProperties.get("miniBusinessInfo");
                if (TextUtils.isEmpty(miniBusinessInfo)) {
                    return;
                }
                JSONObject json = JSON.parseObject(miniBusinessInfo);

                String businessId = json.getString("miniBusinessId");
                Long scenceId = json.getLong("distributionSceneId");
                Long orderId = json.getLong("distributionOrderId");
                // The business id, scene id and order id are all required; if any is missing, the
                // model keeps only the marker.
                if (TextUtils.isEmpty(businessId) || null == scenceId || null == orderId) {
                    return;
                }
                String businessScenceId = json.getString("businessScenceId");
                String contentId = json.getString("contentId");
                String appId = app.getAppId();
                String appKey = RVProxy.get(IEnvProxy.class).getEnvValue("appKey");

                destributionModel.miniBusinessId = businessId;
                destributionModel.distributionOrderId = orderId;
                destributionModel.distributionSceneId = scenceId;
                destributionModel.miniBusinessInfo = miniBusinessInfo;
                destributionModel.businessScenceId = businessScenceId;
                destributionModel.contentId = contentId;

                org.json.JSONObject contextJson;

                // The nested context string, or an empty object, gets appId and appkey added;
                // invalid JSON throws and is logged by the catch.
                String context = json.getString("context");
                if (!TextUtils.isEmpty(context)) {
                    contextJson = new org.json.JSONObject(context);
                } else {
                    contextJson = new org.json.JSONObject();
                }
                contextJson.put("appId", appId);
                contextJson.put("appkey", appKey);
                destributionModel.context = contextJson;
                destributionModel.businessEvent = CommonUtils.getBusinessEvent();
            }
        } catch (Exception e) {
            RVLogger.e("TRFragment", "setDestributionModel json error", e);
        }
    }

    /**
     * Returns null when there is no page or the page has no app.
     */
    public final App getPageApp() {
        Page page = getPage();
        if (page != null) {
            App app = page.getApp();
            if (app != null) {
                return app;
            }
        }
        return null;
    }

    @Override
    public void setPage(Page page) {
        // page must be non-null here; with a null app the fragment is not stored on the page and
        // no stages are recorded.
        super.setPage(page);

        App app = page.getApp();
        if (app == null) {
            return ;
        }

        try {
            // Stores this fragment on the page so the page can look it up.
            page.setData(TRFragment.class, this);
            //插入各个节点
            LaunchMonitorData monitorData = LaunchMonitor.getMergedAppMonitorData(app);
            Bundle startParams = app.getStartParams();
            // navStart comes from the start params and the other stages from the merged launch
            // monitor data; each key present is stamped, after CommonUtils2.correctDelay, on both
            // the fragment and launcher procedures.
            if (null != startParams && startParams.containsKey("navStart")) {
                long navStart = startParams.getLong("navStart");
                l_2.b.getFragmentProcedure(this).stage("VELRERIA_navStart", CommonUtils2.correctDelay(navStart));
                l_2.b.getLauncherProcedure().stage("VELRERIA_navStart", CommonUtils2.correctDelay(navStart));

            }

            // Values are decimal strings; a non-numeric one throws, is printed, and skips the
            // remaining stages.
            if (monitorData.containsKey("appStart")) {
                long appStart = Long.parseLong(monitorData.get("appStart"));
                l_2.b.getFragmentProcedure(this).stage("VELRERIA_pageStart", CommonUtils2.correctDelay(appStart));
                l_2.b.getLauncherProcedure().stage("VELRERIA_pageStart", CommonUtils2.correctDelay(appStart));
            }
            if (monitorData.containsKey("appInfoFinish")) {
                long appInfoFinish = Long.parseLong(monitorData.get("appInfoFinish"));
                l_2.b.getFragmentProcedure(this).stage("VELRERIA_appInfoEnd", CommonUtils2.correctDelay(appInfoFinish));
                l_2.b.getLauncherProcedure().stage("VELRERIA_appInfoEnd", CommonUtils2.correctDelay(appInfoFinish));
            }
            if (monitorData.containsKey("packagePrepareFinish")) {
                long packagePrepareFinish = Long.parseLong(monitorData.get("packagePrepareFinish"));
                l_2.b.getFragmentProcedure(this).stage("VELRERIA_ResourcePrepareEnd", CommonUtils2.correctDelay(packagePrepareFinish));
                l_2.b.getLauncherProcedure().stage("VELRERIA_ResourcePrepareEnd", CommonUtils2.correctDelay(packagePrepareFinish));
            }
            if (monitorData.containsKey("renderStart")) {
                long renderStart = Long.parseLong(monitorData.get("renderStart"));
                l_2.b.getFragmentProcedure(this).stage("VELRERIA_startRender", CommonUtils2.correctDelay(renderStart));
                l_2.b.getLauncherProcedure().stage("VELRERIA_startRender", CommonUtils2.correctDelay(renderStart));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
