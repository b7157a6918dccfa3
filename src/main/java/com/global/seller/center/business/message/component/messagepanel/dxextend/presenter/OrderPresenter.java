/*
 * Loads a seller's orders for one chat session page by page, or searches them by keyword, and
 * hands the results to the hosting fragment as JSON rows ready for a template. start and loadData
 * call queryOrders, whose observer runs on the main thread, enriches each row through parseOrders
 * with the label texts in extras, then passes the list to the fragment and the selection listener.
 * The full list and search results keep separate lists and page counters, and inSearch records
 * which one was shown last so clicks resolve against it. stop cancels every request still running.
 */
package com.global.seller.center.business.message.component.messagepanel.dxextend.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.message.ConversationUtils;
import com.global.seller.center.business.message.base.MessageException;
import com.global.seller.center.business.message.component.messageflow.message.order.SendOrderGuideLinkBean;
import com.global.seller.center.business.message.component.messagepanel.dxextend.ExtendItemSelectedListener;
import com.global.seller.center.business.message.component.messagepanel.dxextend.fragment.ImExtendToolBaseFragment;
import com.global.seller.center.business.message.component.messagepanel.dxextend.model.OrderModel;
import com.global.seller.center.middleware.kit.utils.DateFormatCache;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import app.context.AppContext2;
import app.wellabex.OrderListAlarmTracker;
import app.scheduler.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.ServiceLocator;

public class OrderPresenter implements IImExtendToolPresenter {
    public final String sessionId;
    public ExtendItemSelectedListener listener;

    /**
     * Held weakly so a pending presenter does not keep a finished activity alive; clicks are
     * ignored once it is gone.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Label texts and the message type, copied into every parsed order row; filled by
     * initTemplateTexts in the constructor.
     */
    public final Map<String, String> extras = new HashMap<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<JSONObject> searchResults = new ArrayList<>();
    /**
     * Next page of the unfiltered list to request; it advances only when a page comes back
     * non-empty.
     */
    private int pageNo = 1;
    /**
     * True until totalCount reports that orders holds every order; search responses never change
     * it.
     */
    private boolean hasMore = true;
    /**
     * Which list the fragment shows now: set by deliverOrders and deliverSearchResults, read by
     * onItemClicked.
     */
    public boolean inSearch = false;
    public ImExtendToolBaseFragment fragment;
    @NonNull
    public final OrderModel orderModel = new OrderModel();
    @NonNull
    private final CompositeDisposable disposables = new CompositeDisposable();

    public OrderPresenter(ImExtendToolBaseFragment fragment, String sessionId) {
        this.fragment = fragment;
        this.activityRef = new WeakReference<>(fragment.getActivity());
        this.sessionId = sessionId;
        // Fills extras before any response can be parsed, since parseOrders copies it into each
        // row.
        initTemplateTexts();
    }

    /**
     * Formats epoch milliseconds with the cached locale pattern, day/month/year and 24-hour time
     * to the second; parseOrders uses it for each order's creation time.
     */
    public static String formatTime(long milliseconds) {
        Date date = new Date(milliseconds);
        SimpleDateFormat simpleDateFormat = DateFormatCache.getLocaleFormat("dd/MM/yyyy HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    @Override
    public void addOnSelectedListener(ExtendItemSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean hasNextPage() {
        return hasMore;
    }

    @Override
    public JSONArray getSendMessage() {
        return null;
    }

    private void deliverOrders() {
        inSearch = false;
        fragment.onDataLoaded(orders);
        if (listener != null) {
            listener.onSelected();
        }
    }

    @Override
    public void loadData() {
        // With no keyword and no further pages, the cached orders are shown again without a
        // request; with a keyword, the next search page is always requested, because hasMore
        // tracks only the full list.
        if (!hasMore && TextUtils.isEmpty(keyword)) {
            deliverOrdersAsync();
        } else {
            queryOrders(keyword);
        }
    }

    /**
     * Calls deliverOrders at once on the main thread and otherwise posts it there, so fragment
     * updates from this path never run on a background thread.
     */
    private void deliverOrdersAsync() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliverOrders();
        } else {
            Schedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    deliverOrders();
                }
            });
        }
    }

    /**
     * Counterpart of deliverOrders for search results; setting inSearch makes later clicks index
     * into searchResults.
     */
    private void deliverSearchResults() {
        inSearch = true;
        fragment.onDataLoaded(searchResults);
        if (listener != null) {
            listener.onSelected();
        }
    }

    private void deliverSearchResultsAsync() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliverSearchResults();
        } else {
            Schedulers.mainThread().scheduleDirect(new Runnable() {
                @Override
                public void run() {
                    deliverSearchResults();
                }
            });
        }
    }

    @Override
    public void onItemClicked(int position) {
        List<JSONObject> dataSource = inSearch ? searchResults : orders;
        // A position past the end, including any click on an empty list, is ignored.
        if (dataSource.size() == 0 || dataSource.size() <= position) {
            return;
        }
        String orderDetailUrl = dataSource.get(position).getString("orderDetailUrl");

        INavigatorService navigatorService = ServiceLocator.getInstance().getService(INavigatorService.class);
        Activity activity = activityRef.get();
        // Navigation is skipped when no navigator service is registered or the activity has been
        // collected; a row without a detail URL also does nothing.
        if (navigatorService == null || activity == null) {
            return;
        }
        if (!TextUtils.isEmpty(orderDetailUrl)) {
            navigatorService.navigate(activity, orderDetailUrl);
        }
    }

    // returns whether the queried data is not empty
    private boolean parseOrders(JSONObject parent, List<JSONObject> dataSource) {
        // Rows are appended after earlier pages; a response without a result array adds nothing
        // and counts as empty.
        JSONArray jsonArray = parent.getJSONArray("result");
        if (jsonArray == null) {
            return false;
        }

        Context context = AppContext2.getContext();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject obj = jsonArray.getJSONObject(i);
            // extras is copied before the per-order fields, so those fields override any
            // same-named extras key. Review texts added below reach only this order.
            obj.putAll(extras);

            // gmtCreatedTime must be a numeric millisecond string; it is stored formatted for
            // display.
            obj.put("formatTimeStr", formatTime(Long.parseLong(obj.getString("gmtCreatedTime"))));
            // The item count is stored as text, e.g. an orderItemList of 3 entries gives "3".
            obj.put("productsNum", "" + obj.getJSONArray("orderItemList").size());
            String orderDetailUrl = ConversationUtils.getOrderDetailUrl(obj.getString("id"));
            obj.put("orderDetailUrl", orderDetailUrl);
            // A missing review flag reads as false, so only flagged orders get the review texts.
            if (obj.getBooleanValue("review")) {
                obj.put("reviewTips", context.getString(R.string.lazada_im_extend_send_order_reviewinvitationtips));
                obj.put("reviewButtonText", context.getString(R.string.lazada_im_extend_send_order_reviewinvitation));
            }

            // normalize the order amount
            JSONObject priceOfOrder = obj.getJSONObject("orderAmount");
            if (priceOfOrder != null) {
                try {
                    // Round-trips the amount through the Price bean and writes back its amount and
                    // amountFRMStr; if parsing throws, the exception is swallowed and the order
                    // keeps its raw orderAmount.
                    SendOrderGuideLinkBean.Price price = JSON.parseObject(priceOfOrder.toJSONString(), SendOrderGuideLinkBean.Price.class);

                    if (price != null) {
                        priceOfOrder.put("amount", price.getAmount());
                        priceOfOrder.put("amountFRMStr", price.getAmountFRMStr());
                        obj.put("orderAmount", priceOfOrder);
                    }
                } catch (Exception e) {
                }
            }

            dataSource.add(obj);
        }

        // The caller advances its page counter only on true, so after an empty page the same page
        // is requested next time.
        return jsonArray.size() > 0;
    }

    /**
     * Calling this again only overwrites the same keys; rows parsed earlier keep the values copied
     * into them.
     */
    public final void initTemplateTexts() {
        Context context = AppContext2.getContext();
        extras.put("orderNumStr", context.getString(R.string.lazada_im_extend_send_order_ordernumber));
        extras.put("orderTimeStr", context.getString(R.string.lazada_im_extend_send_order_ordertime));
        extras.put("totalItemStr", context.getString(R.string.lazada_im_extend_send_order_totalitem));
        extras.put("totalStr", context.getString(R.string.lazada_im_extend_send_order_totalprice));
        extras.put("sendButtonText", context.getString(R.string.lazada_im_extend_send_order_senddetail));
        extras.put("messageType", "dx_extend_orders");
    }

    /**
     * Next search page; search resets it to 1 on every new keyword.
     */
    private int pageNo_search = 1;
    /**
     * Current search term, empty for the unfiltered list; onNext compares replies against it.
     */
    public String keyword = "";

    public final void queryOrders(String queryName) {
        long startTime = SystemClock.elapsedRealtime();
        // An empty or null query pages through all orders of the session, otherwise the keyword
        // search runs; both ask for 20 rows per page.
        Observable<JSONObject> observable = TextUtils.isEmpty(queryName) ? orderModel.queryAll(sessionId, pageNo, 20) : orderModel.search(sessionId, queryName, pageNo_search, 20);
        observable.observeOn(Schedulers.mainThread()).subscribe(
                new Observer<JSONObject>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(@NonNull JSONObject jsonObject) {
                        // A search reply whose keyword no longer matches is dropped, e.g. typing
                        // "ab" then "abc" discards a late reply for "ab"; unfiltered replies are
                        // always processed.
                        if (!TextUtils.isEmpty(queryName) && !queryName.equals(keyword)) {
                            return;
                        }
                        fragment.hideProgress();

                        if (TextUtils.isEmpty(queryName)) {
                            if (parseOrders(jsonObject, orders)) {
                                ++pageNo;
                            }
                            if (jsonObject.containsKey("totalCount")) {
                                // Example: totalCount "45" stays true after pages bringing orders
                                // to 20 and 40 rows and turns false once 45 are held.
                                hasMore = Integer.parseInt(jsonObject.getString("totalCount")) > orders.size();
                            }
                            deliverOrdersAsync();
                        } else {
                            if (parseOrders(jsonObject, searchResults)) {
                                ++pageNo_search;
                            }
                            deliverSearchResultsAsync();
                        }
                        OrderListAlarmTracker.create().setTime(SystemClock.elapsedRealtime() - startTime).commitSuccess();
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // A failure changes no list or page counter; it hides the progress,
                        // reports elapsed time with the server error code when available, and lets
                        // the fragment show the message.
                        LogHelper.info("IMExtendToolOrderPresenter", "response = " + e.toString());
                        fragment.hideProgress();
                        if (e instanceof MessageException) {
                            OrderListAlarmTracker.create().setTime(SystemClock.elapsedRealtime() - startTime).commitFailureWithCode(((MessageException) e).getErrorCode(), ((MessageException) e).getErrorMessage());
                        } else {
                            OrderListAlarmTracker.create().setTime(SystemClock.elapsedRealtime() - startTime).commitFailure(e.getMessage());
                        }
                        fragment.onDataLoadFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                }
        );
    }

    @Override
    public void search(String keyword) {
        // A new search starts from page 1 with an empty result list, so earlier results never mix
        // with the new keyword.
        this.keyword = keyword;
        this.pageNo_search = 1;
        this.searchResults.clear();
        fragment.showProgress();
        queryOrders(keyword);
    }

    @Override
    public void showNoFilterContent() {
        // Clearing the keyword makes late search replies be dropped and lets loadData page the
        // full list again; the cached orders are shown without a request.
        keyword = "";
        deliverOrdersAsync();
    }

    @Override
    public void start() {
        fragment.showProgress();
        // A null query selects the unfiltered list.
        queryOrders(null);
    }

    @Override
    public void stop() {
        // A disposed CompositeDisposable also disposes anything added later, so queries made after
        // stop are cancelled on subscription.
        disposables.dispose();
    }
}
