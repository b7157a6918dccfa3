/*
 * Shows one order's details and lets the seller act on it. loadData reads the order id and flags
 * from the launching URI or from intent extras, then requests the detail with a cache-first
 * network call. onLoadData parses the returned "model" object into detailModel and rebuilds the
 * header groups, collapsible info groups, package item rows and action buttons from it. Taps on
 * info rows go to itemClickListener (chat or copy), and taps on action buttons go to onClick,
 * which passes the action to the presenter chosen in onCreate. A result for request code 1023 that
 * carries a print type starts printing, using the detailModel, orderId and orderTabKey state that
 * the presenter also reads.
 */
package com.sc.lazada.order.detail;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.core.nav.Dragon;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;
import com.global.seller.center.router.api.INavigatorService;
import com.sc.lazada.order.detail.protocol.InfoGroup;
import com.sc.lazada.order.detail.protocol.ItemInfo;
import com.sc.lazada.order.detail.protocol.OrderDetailModel;
import com.sc.lazada.order.util.LzdOrderPackageStatistics;
import com.sc.lazada.order.util.OrderDetailPrinter;
import com.sc.lazada.order.util.OrderPackageTrackUtil;
import com.sc.lazada.order.util.OrderViewUtils;
import com.sc.lazada.order.widgets.ObservableScrollView;
import com.shop.sellercenter.R;

import config.NavConfig;

import app.config2.AppConfigManager;

import java.util.HashMap;
import java.util.Map;

import tracking.AnalyticsTracker;

import app.navigation.route.NavigatorIntents;
import app.navigation.route.OrderActions;

import org.json.JSONObject;

import service.ServiceLocator;

public class OrderDetailActivity extends AbsOrderDetailActivity {

    /**
     * Chosen in onCreate from app config: TwOrderDetailPresenter when the Taiwan setting page flag
     * is on, otherwise OrderDetailPresenter. It receives every action-button tap through onClick.
     */
    public OrderDetailPresenterBase presenter;
    /**
     * Taken from the "warmStart" URI query parameter. The value "1" makes onDestroy open the order
     * notification list when the screen finishes.
     */
    public String warmStart;
    /**
     * Read from the URI or from the "activeKey" extra. When it is not empty, loadData sends it as
     * "orderStatus" in the detail request.
     */
    public String activeKey;

    /**
     * Attached to info rows through addInfoRowsInternal. The row's ItemInfo must be its plain tag,
     * or the tap is ignored. An optional Integer stored under the key OrderViewUtils.actionTypeTag
     * selects the action: 100 opens chat and 101 copies the value.
     */
    public View.OnClickListener itemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!(v.getTag() instanceof ItemInfo)) {
                return;
            }
            ItemInfo item = (ItemInfo) v.getTag();
            // type first holds the tag key and is then replaced by the stored value. A row with no
            // Integer under that key is treated as a chat row (100), so plain rows that carry an
            // imChatLink open chat.
            int type = OrderViewUtils.actionTypeTag;
            if (v.getTag(type) instanceof Integer) {
                type = (int) v.getTag(type);
            } else {
                type = 100;
            }
            switch (type) {
                // chat
                case 100:
                    // Chat only starts when the row carries an imChatLink, so rows without one do
                    // nothing on tap.
                    if (null != item && item.otherInfo != null && item.otherInfo.imChatLink != null) {
                        try {
                            Intent intent = new Intent();
                            intent.setAction(NavigatorIntents.navigatorAction());
                            intent.setPackage(getApplicationInfo().packageName);
                            String url = item.otherInfo.imChatLink;
                            if (url.startsWith("/")) {
                                url = "http://native.m.seller.example" + url;
                            }
                            intent.setData(Uri.parse(url));
                            // CLEAR_TOP together with NEW_TASK lets an existing instance of the
                            // target screen be brought forward, with the screens above it cleared,
                            // instead of stacking a new one.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            OrderDetailActivity.this.startActivity(intent);
                            AnalyticsTracker.sendEvent("Page_order_detail", "Page_order_chat");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                // copy
                case 101:
                    try {
                        ClipboardManager cm = (ClipboardManager) getSystemService(OrderDetailActivity.this.CLIPBOARD_SERVICE);
                        // Copies the row's value under the clip label "Text", then confirms with a
                        // long toast.
                        ClipData clipData = ClipData.newPlainText("Text", item.value);
                        cm.setPrimaryClip(clipData);
                        Toast.makeText(OrderDetailActivity.this, OrderDetailActivity.this.getString(R.string.lazada_btn_copy_tips_success), Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_order_detail_main);
        getWindow().setBackgroundDrawable(null);
        setStatusBarTranslucent();
        // initViews must run before loadData because onLoadData and the scroll listener use the
        // views it binds. The presenter is created afterwards, since it is only needed once the
        // seller taps an action button.
        initViews();
        showProgress();
        loadData();
        if (AppConfigManager.getInstance().getAppConfig().isTaiwanSettingPage()) {
            presenter = new TwOrderDetailPresenter(this);
        } else {
            presenter = new OrderDetailPresenter(this);
        }
        AnalyticsTracker.skipPage2(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsTracker.onPageAppear(this, "Page_order_detail");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 1023 is the request code the presenter uses when it opens
                // OrderDetailRtsActivity. When the returned intent carries a print type, a "print"
                // SubAction is built and the selected item ids are printed. Without a print type
                // the result goes to the superclass.
                case 1023:
                    // Empty defaults mean a null result intent is handled the same way as a result
                    // with no print type.
                    String orderItemIds = "";
                    String printAction = "";
                    if (null != data) {
                        printAction = data.getStringExtra("order_detail_print_type");
                        orderItemIds = data.getStringExtra("order_item_ids");
                    }
                    if (!TextUtils.isEmpty(printAction)) {
                        OrderDetailModel.SubAction action = new OrderDetailModel.SubAction();
                        action.action = "print";
                        action.params = new OrderDetailModel.Params();
                        action.params.printType = printAction;
                        OrderDetailPrinter.executePrint(action, detailModel, orderItemIds, this, orderId, orderTabKey);
                    } else {
                        super.onActivityResult(requestCode, resultCode, data);
                    }
                    break;
            }
        }
    }

    /**
     * Binds the floating action button and scroll view. updateSuspensionButton is called on every
     * scroll change so the button follows the scroll position.
     */
    public final void initViews() {
        initTitleBar(false);

        suspensionButton = (TextView) findViewById(R.id.tv_order_action_suspension);
        scrollView = findViewById(R.id.order_detail_scroll_view);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                updateSuspensionButton();
            }
        });
    }

    /**
     * Called from both the cache and the network callbacks, so it can run twice for one load. Each
     * section container is cleared with removeAllViews first, so a second call replaces the views
     * instead of duplicating them. A null object returns without hiding progress, and a JSON parse
     * failure reports an error instead.
     */
    public void onLoadData(JSONObject object) {
        if (null == object) {
            return;
        }

        try {
            detailModel = JSON.parseObject(object.toString(), OrderDetailModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            onLoadDataError();
            return;
        }
        if (null == detailModel) {
            return;
        }
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        //Header
        LinearLayout headerContainer = (LinearLayout) findViewById(R.id.order_detail_list_header_info_container);
        headerContainer.removeAllViews();
        // One header card is inflated per headerData group. The whole header area is hidden when
        // the list is null or empty.
        if (null != detailModel.headerData && detailModel.headerData.size() > 0) {
            int count2 = detailModel.headerData.size();
            for (int i = 0; i < count2; i++) {
                View headerView = layoutInflater.inflate(R.layout.lyt_order_detail_info_header, headerContainer, false);
                headerContainer.addView(headerView);
                InfoGroup data = detailModel.headerData.get(i);
                //header title
                TextView headerTitle = (TextView) headerView.findViewById(R.id.order_detail_info_title);
                headerTitle.setText(data.title);
                //header right tag
                TextView rightTag = (TextView) headerView.findViewById(R.id.order_detail_info_right_tag);
                // The right tag is shown only when it has a non-empty value, styled by the group's
                // rightTag.style. Otherwise it is removed from layout with GONE.
                if (null != data.rightTag && !TextUtils.isEmpty(data.rightTag.value)) {
                    rightTag.setText(data.rightTag.value);
                    OrderViewUtils.applyStyle(rightTag, data.rightTag.style);
                    rightTag.setVisibility(View.VISIBLE);
                } else {
                    rightTag.setVisibility(View.GONE);
                }
                //header info
                LinearLayout headerInfoContainer = (LinearLayout) headerView.findViewById(R.id.order_detail_info_desc_container);
                OrderViewUtils.addInfoRowsInternal(this, data.rows, headerInfoContainer, itemClickListener, true);
            }
            headerContainer.setVisibility(View.VISIBLE);
        } else {
            headerContainer.setVisibility(View.GONE);
        }

        //Body
        LinearLayout infoGroupContainer = (LinearLayout) findViewById(R.id.order_detail_list_header_container);
        infoGroupContainer.removeAllViews();
        //InfoGroup数据更新
        if (null != detailModel.infoGroups && detailModel.infoGroups.size() > 0) {
            int count = detailModel.infoGroups.size();
            for (int i = 0; i < count; i++) {
                View widget = layoutInflater.inflate(R.layout.lyt_order_detail_info_content_widget, infoGroupContainer, false);
                infoGroupContainer.addView(widget);
                InfoGroup data = detailModel.infoGroups.get(i);

                TextView title = (TextView) widget.findViewById(R.id.order_detail_info_title);
                title.setText(data.title);

                TextView rightTag = (TextView) widget.findViewById(R.id.order_detail_info_right_tag);
                if (null != data.rightTag && !TextUtils.isEmpty(data.rightTag.value)) {
                    rightTag.setText(data.rightTag.value);
                    OrderViewUtils.applyStyle(rightTag, data.rightTag.style);
                    rightTag.setVisibility(View.VISIBLE);
                } else {
                    rightTag.setVisibility(View.GONE);
                }

                LinearLayout infoContainer = (LinearLayout) widget.findViewById(R.id.order_detail_info_desc_container);
                OrderViewUtils.addInfoRowsInternal(this, data.rows, infoContainer, itemClickListener, true);

                // Separators go only between groups. With 3 groups, i=0 and i=1 get a placeholder
                // and i=2 does not. With a single group none is added.
                if (count > 1 && i < count - 1) {//在数量大于1的情况下，不是最后一个栏目，表示添加分隔栏的占位布局
                    addPlaceHolder(infoGroupContainer);
                }

                // The arrow's rotation encodes the state: 90 means collapsed with the rows hidden,
                // and -90 means expanded. Groups start collapsed unless data.expand is set. The
                // title and the arrow share one listener, so a tap on either toggles the group.
                View expandArrow = widget.findViewById(R.id.order_detail_info_title_arrow);
                if (expandArrow != null) {
                    expandArrow.setVisibility(View.VISIBLE);
                    expandArrow.setRotation(90);
                    infoContainer.setVisibility(View.GONE);
                    if (data.expand) {
                        expandArrow.setRotation(-90);
                        infoContainer.setVisibility(View.VISIBLE);
                    }
                    View.OnClickListener onClickListener = v -> {
                        this.toggleExpand(expandArrow, infoContainer, v);
                    };
                    expandArrow.setOnClickListener(onClickListener);
                    title.setOnClickListener(onClickListener);
                }
            }
        }

        //OrderPackage
        LinearLayout packageListContainer = (LinearLayout) findViewById(R.id.order_detail_items_container);
        packageListContainer.removeAllViews();
        //OrderPackage数据更新
        if (null != detailModel.orderPackages && detailModel.orderPackages.size() > 0) {
            int count = detailModel.orderPackages.size();
            for (int i = 0; i < count; i++) {
                OrderDetailModel.OrderPackage orderPackage = detailModel.orderPackages.get(i);
                //Order item
                if (null != orderPackage && orderPackage.items.size() > 0) {
                    int subCount = orderPackage.items.size();
                    for (int j = 0; j < subCount; j++) {
                        View itemView = layoutInflater.inflate(R.layout.lyt_order_detail_list_content, packageListContainer, false);
                        packageListContainer.addView(itemView);
                        OrderViewUtils.bindItemView(itemView, orderPackage.items.get(j).toCommonItem(), false);
                        // Only the first item of each package shows the package header: its title,
                        // the optional package info rows and the optional shipping-detail button.
                        // Every later item hides the header container.
                        if (j == 0) {
                            if (orderPackage.packageInfos != null) {
                                LinearLayout servicesLayout = (LinearLayout) itemView.findViewById(R.id.order_detail_package_info_container);
                                OrderViewUtils.addInfoRows(this, orderPackage.packageInfos, servicesLayout);
                                servicesLayout.setVisibility(View.VISIBLE);
                                itemView.findViewById(R.id.order_info_header_container).setVisibility(View.VISIBLE);
                            }
                            TextView desc = (TextView) itemView.findViewById(R.id.order_detail_info_header_desc);
                            desc.setText(orderPackage.title);
                            if (!TextUtils.isEmpty(orderPackage.shippingDetailUrl)) {
                                TextView shippingDetailBtn = (TextView) itemView.findViewById(R.id.order_detail_info_header_other_info);
                                shippingDetailBtn.setVisibility(View.VISIBLE);
                                // The shipping-detail URL is captured from this package, so each
                                // package's button opens its own tracking page through the
                                // navigator service.
                                shippingDetailBtn.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ServiceLocator.getInstance().getService(INavigatorService.class)
                                                .navigate(OrderDetailActivity.this, orderPackage.shippingDetailUrl);
                                    }
                                });
                            }

                        } else {
                            itemView.findViewById(R.id.order_info_header_container).setVisibility(View.GONE);
                        }
                    }
                }
                // Large separators sit between packages. With 2 packages, one is added after the
                // first.
                if (count > 1 && i < count - 1) {//在数量大于1的情况下，不是最后一个栏目，表示添加分隔栏的占位布局
                    addPlaceHolderBig(packageListContainer);
                }
            }
        }

        //Action
        if (hasAction) {
            LinearLayout actionContainer = (LinearLayout) findViewById(R.id.order_detail_action_container);
            actionContainer.removeAllViews();
            addActions(actionContainer);
        }
        // Progress is hidden only after a full render. The early returns above leave it visible
        // unless onLoadDataError handles it.
        hideProgress();
    }

    /**
     * The state is read from the arrow's rotation. Exactly 90 means collapsed, so the rows are
     * shown and the arrow animates to -90 over 200 ms. Any other angle collapses the rows and
     * animates back to 90.
     */
    private void toggleExpand(View expandArrow, LinearLayout infoListView, View v) {
        if (expandArrow.getRotation() != 90) {
            //关闭状态
            infoListView.setVisibility(View.GONE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(expandArrow, "rotation", -90, 90);
            animator.setDuration(200);
            animator.start();
        } else {
            infoListView.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(expandArrow, "rotation", 90, -90);
            animator.setDuration(200);
            animator.start();
        }
        // Deferred with post so the button update runs after this click has been handled, not
        // before the view hierarchy responds to the visibility change.
        expandArrow.post(new Runnable() {
            @Override
            public void run() {
                updateSuspensionButton();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Records the page's nextAction as the "action" page property each time the screen leaves
        // the foreground.
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", nextAction);
        AnalyticsTracker.updatePageProperties4(this, OrderActions.orderDetail, params);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("pagefragment", true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When the screen was opened with warmStart=1, closing it opens the order notification
        // list; a recreation (rotation) does not. The application context is used because this
        // activity is being destroyed.
        if ("1".equals(warmStart) && isFinishing()) {
            Dragon.navigation(getApplicationContext(), NavUri.get().host(NavConfig.getHost())
                    .scheme(NavConfig.getScheme())
                    .path("/notice_activity"))
                    .thenExtra()
                    .putString("k_category_code", "order_notice")
                    .putString("k_category_name", "Order Notification")
                    .start();
        }
    }

    /**
     * URI query parameters take priority. "orderId" is tried first, then the lowercase "orderid".
     * hasAction parses with Boolean.valueOf, so only "true" in any letter case gives true. If the
     * URI yields no order id, the id, tab, hasAction (default true) and activeKey are all reread
     * from extras, which replaces any tab or activeKey taken from the URI. The presenter also
     * calls this method to reload after an action.
     */
    public void loadData() {
        Uri data = getIntent().getData();
        if (data != null) {//首先解析URI里面包含的orderId, tab等参数
            orderId = data.getQueryParameter("orderId");
            if (TextUtils.isEmpty(orderId)) {
                orderId = data.getQueryParameter("orderId".toLowerCase());
            }
            orderTabKey = data.getQueryParameter("tab");
            warmStart = data.getQueryParameter("warmStart");
            String hasAct = data.getQueryParameter("hasAction");
            if (!TextUtils.isEmpty(hasAct)) {
                hasAction = Boolean.valueOf(hasAct);
            }
            activeKey = data.getQueryParameter("activeKey");
        }
        if (TextUtils.isEmpty(orderId)) {
            orderId = getIntent().getStringExtra("orderId");
            orderTabKey = getIntent().getStringExtra("tab");
            hasAction = getIntent().getBooleanExtra("hasAction", true);
            activeKey = getIntent().getStringExtra("activeKey");
        }
        HashMap<String, String> params = new HashMap<>(1);
        params.put("orderId", orderId);
        if (!TextUtils.isEmpty(activeKey)) {
            params.put("orderStatus", activeKey);
        }
        // The API name is looked up in the app's mtop config under the key
        // MTOP_LAZADA_ORDER_DETAIL_INFO.
        String mtopApi = AppConfigManager.getInstance().getMtopConfig().getOrderMtopApi().get(
                "MTOP_LAZADA_ORDER_DETAIL_INFO");
        // With cacheFirst, onCache may deliver a stored copy before onResponseSuccess delivers the
        // fresh one. Both paths render through onLoadData.
        boolean cacheFirst = true;
        NetUtil.postMtopMaybeCached(mtopApi, params, cacheFirst, new AbsMtopCacheResultListener() {

            @Override
            public void onResponseError(String retType, String retMsg, JSONObject data) {
                onLoadDataError(retMsg);
            }

            @Override
            public void onResponseSuccess(String retType, String retMsg, JSONObject data) {
                // A response without a "model" object counts as a load failure.
                JSONObject modelObj = data.optJSONObject("model");
                if (null == modelObj) {
                    onLoadDataError();
                    return;
                }
                onLoadData(modelObj);
            }

            @Override
            public void onCache(JSONObject data) {
                JSONObject modelObj = data.optJSONObject("model");
                if (null == modelObj) {
                    onLoadDataError();
                    return;
                }
                onLoadData(modelObj);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof OrderDetailModel.Actions)) {
            return;
        }

        final OrderDetailModel.Actions actionData = (OrderDetailModel.Actions) v.getTag();
        presenter.dispatchAction(actionData);
        OrderPackageTrackUtil.recordAndFinish(LzdOrderPackageStatistics.RET.CP);
    }
}
