/*
 * Backs a product picker in the message panel tool. It loads product pages from an mtop API, adds
 * display fields to each item and lets the user mark up to three items for sending. Two lists are
 * shared with the fragment. items holds unfiltered browsing pages counted by pageNo, and
 * selectedItems holds keyword search results counted by searchPageNo. showingSelected records
 * which list is on screen, and onItemClicked edits that list. selectedProducts collects the chosen
 * items that getSendMessage returns. Network callbacks append to the lists and then push the
 * active list to the fragment.
 */
package com.global.seller.center.business.message.component.messagepanel.dxextend.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.business.message.component.messagepanel.dxextend.ExtendItemSelectedListener;
import com.global.seller.center.business.message.component.messagepanel.dxextend.fragment.ImExtendToolBaseFragment;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import app.wellabex.ProductListAlarmTracker;

import scheduler.MainThreadScheduler;

public class IMExtendToolProductPresenter implements IImExtendToolPresenter {

    /**
     * 分页数据大小
     */
    private static final String PAGE_SIZE = "10";
    /**
     * 显示选中商品的界面最大的数据是3
     */
    public final int MAX_SELECT_COUNT = 3;

    /**
     * Endpoint used by every requestProducts call.
     */
    public final String apiName = "mtop.global.lazada.im.app.card.product.itemlist.get";

    /**
     * 当前所在的页数
     */
    public int pageNo;

    /**
     * 当前搜索的页数
     */
    public int searchPageNo;

    /**
     * 显示商品的容器
     */
    public ArrayList<JSONObject> items;

    /**
     * 是否有更多的商品
     */
    public boolean hasMore;

    /**
     * 选中状态的提供给过滤用的商品数组
     */
    public ArrayList<JSONObject> selectedItems;

    /**
     * Chosen items for sending, capped at MAX_SELECT_COUNT. Membership is tested with contains, so
     * it follows JSONObject equality.
     */
    public JSONArray selectedProducts = new JSONArray();

    /**
     * 弱引用的activity用于显示toast使用
     */
    public WeakReference<Activity> activityRef;

    public ExtendItemSelectedListener selectedListener;

    /**
     * 来源 id
     */
    public String sourceId;

    public ImExtendToolBaseFragment fragment;

    /**
     * 是否展现选中状态的商品
     */
    public boolean showingSelected = false;

    public final String checkedImageName = "select";
    public final String uncheckedImageName = "extend_tool_dx_unselect";

    /**
     * Merged into every parsed item, so each row carries the message type and starts with the
     * unchecked checkbox image.
     */
    public HashMap<String, String> extraParams = new HashMap<>();

    public Handler mainHandler;
    public String keyword = "";

    public IMExtendToolProductPresenter(ImExtendToolBaseFragment fragment, String sourceId) {
        items = new ArrayList<>();
        selectedItems = new ArrayList<>();
        pageNo = 1;
        hasMore = true;
        searchPageNo = 1;
        // The toast in onItemClicked reads this reference and may get null if the activity is
        // gone.
        activityRef = new WeakReference<Activity>(fragment.getActivity());
        this.fragment = fragment;
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.sourceId = sourceId;
        // Must run before any response is parsed, otherwise items would lack the checkbox and
        // message type fields.
        this.initExtraParams();
    }

    /**
     * Clears showingSelected before pushing the list, so later clicks and refreshes target items.
     */
    public final void showItems() {
        showingSelected = false;
        fragment.onDataLoaded(items);
        if (selectedListener != null) {
            selectedListener.onSelected();
        }
    }

    /**
     * Sets showingSelected so clicks and refreshes act on the search results.
     */
    public final void showSelectedItems() {
        showingSelected = true;
        fragment.onDataLoaded(selectedItems);
        if (selectedListener != null) {
            selectedListener.onSelected();
        }
    }

    /**
     * 判断 response 数据挂还是好的，这里可以重用
     *
     * @param dataObject 获取的数据
     * @param array      需要添加数据的 array
     */
    public final boolean parseItems(JSONObject dataObject, ArrayList<JSONObject> array) {
        // Mutates each result object in place and appends it to array. Returns true only when the
        // response had a non-empty "result" array, which callers use to decide whether to advance
        // the page counter.
        boolean parsed = false;
        JSONArray itemsArray = dataObject.getJSONArray("result");
        if (itemsArray == null || itemsArray.size() == 0) {
            return parsed;
        }

        for (int i = 0; i < itemsArray.size(); i++) {
            JSONObject jsonObject = itemsArray.getJSONObject(i);
            // putAll overwrites any server-sent checkboxImageName or messageType with the
            // defaults.
            jsonObject.putAll(extraParams);//添加额外的参数
            String currency = jsonObject.getString("currency");
            double promotionPrice = 0.0;

            // Example: imPromotionPrice 12.5 with currency "PHP" gives price "12.5 PHP".
            if (jsonObject.containsKey("imPromotionPrice")) {
                promotionPrice = jsonObject.getDouble("imPromotionPrice");
                jsonObject.put("price", promotionPrice + " " + currency);
                jsonObject.put("isSalePrice", false);
            }
            if (jsonObject.containsKey("imPrice")) {
                // A promotion price under 0.00001 counts as none, so imPrice wins. Example:
                // imPromotionPrice missing or 0 and imPrice 20 gives "20.0 PHP".
                if (promotionPrice < 0.00001) {
                    jsonObject.put("price", jsonObject.getDouble("imPrice").doubleValue() + " " + currency);
                    jsonObject.put("isSalePrice", false);
                }
            }
            if (jsonObject.containsKey("sellerSku")) {
                jsonObject.put("sku", jsonObject.getString("sellerSku"));
            }

            if (jsonObject.containsKey("stock")) {
                // Example: stock 5 becomes stockCount "x 5".
                jsonObject.put("stockCount", "x " + jsonObject.getString("stock"));
            }
            jsonObject.put("imageIcon", jsonObject.getString("imageUrl"));
            array.add(jsonObject);
        }

        if (itemsArray.size() > 0) {
            parsed = true;
        }

        return parsed;
    }

    /**
     * With no more pages the cached list is shown without a request. Otherwise the current keyword
     * is passed, so an active search pages its own results.
     */
    @Override
    public void loadData() {
        // 没有更多的话直接展现
        if (items != null && !hasMore) {
            showItems();
        } else {
            requestProducts(keyword);
        }

    }

    public final void initExtraParams() {
        extraParams.put("checkboxImageName", uncheckedImageName);
        extraParams.put("messageType", "dx_extend_products");
    }

    @Override
    public void start() {
        fragment.showProgress();
        // A null filter is treated like an empty one, so the first request loads browse page
        // pageNo.
        requestProducts(null);
    }

    @Override
    public void stop() {

    }

    /**
     * Passing "" forces the unfiltered path. When no pages remain it only notifies the listener,
     * which must have been registered first.
     */
    public final void continueLoading() {
        if (!hasMore) {
            selectedListener.onSelected();
        } else {
            this.requestProducts("");
        }
    }

    @Override
    public JSONArray getSendMessage() {
        return selectedProducts;
    }

    @Override
    public void search(String key) {
        // Resets search paging and drops earlier results and choices. An empty key takes the
        // unfiltered path in requestProducts and loads into items instead.
        this.keyword = key;
        searchPageNo = 1;
        selectedItems.clear();
        selectedProducts.clear();
        fragment.showProgress();
        this.requestProducts(key);

    }

    @Override
    public void showNoFilterContent() {
        // Returns to the browse list and drops all choices; selectedItems is left as it was.
        this.keyword = "";
        this.selectedProducts.clear();
        showItems();
    }

    @Override
    public void onItemClicked(int position) {
        // Clicks act on whichever list is on screen, so positions are indexes into that list.
        final ArrayList<JSONObject> array = showingSelected ? selectedItems : items;

        // Positions outside the list are ignored.
        if (array == null || array.size() == 0 || array.size() <= position) {
            return;
        }

        JSONObject item = array.get(position);
        int index = array.indexOf(item);

        JSONObject newObj = new JSONObject(item);

        // A second click on a chosen item removes it, and the row goes back to the unchecked
        // image.
        if (selectedProducts.contains(item)) {
            selectedProducts.remove(item);
            newObj.put("checkboxImageName", uncheckedImageName);
        } else {
            int count = selectedProducts.size();
            // Example: with three items already chosen, a fourth click shows the toast and returns
            // before the selection or the list changes.
            if (count >= MAX_SELECT_COUNT) {
                //超过上限时，直接返回，不往下走了
                Toast.makeText(activityRef.get(), "The most choices are " + MAX_SELECT_COUNT, Toast.LENGTH_SHORT).show();
                return;
            }
            selectedProducts.add(item);
            newObj.put("checkboxImageName", checkedImageName);
        }

        // The list slot is replaced by newObj, which carries the updated checkbox image name,
        // before the view is refreshed.
        if (index >= 0) {
            array.remove(item);
            array.add(index, newObj);
        }

        refreshView();
    }

    @Override
    public boolean hasNextPage() {
        return hasMore;
    }

    @Override
    public void addOnSelectedListener(ExtendItemSelectedListener listener) {
        this.selectedListener = listener;
    }

    public final void refreshView() {
        // Fragment updates must run on the main thread. A call from another thread posts the same
        // branch through MainThreadScheduler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (showingSelected) {
                showSelectedItems();
            } else {
                showItems();
            }
        } else {
            MainThreadScheduler.mainThread().post(new Runnable() {
                @Override
                public void run() {
                    if (showingSelected) {
                        showSelectedItems();
                    } else {
                        showItems();
                    }
                }
            });
        }
    }


    /**
     * 请求商品数据
     */
    public final void requestProducts(final String filterKey) {
        // Builds the request. A null or empty filterKey sends browse page pageNo, and a non-empty
        // one adds the keyword and overwrites pageNo with searchPageNo. Example: pageNo 3,
        // searchPageNo 1, filterKey "shoe" sends pageNo "1".
        HashMap<String, String> params = new HashMap<>();
        params.put("accessKey", ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessKey());
        params.put("accessToken", ConfigManager.getInstance().getEnvParamsProvider().getMtopAccessToken());
        params.put("currentTab", "liveAll");

        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", PAGE_SIZE);
        if (!TextUtils.isEmpty(filterKey)) {
            params.put("keyword", filterKey);
            params.put("pageNo", String.valueOf(searchPageNo));
        }
        // Start time for the latency reported to ProductListAlarmTracker on every outcome.
        final long time = SystemClock.elapsedRealtime();
        NetUtil.postMtopMaybeCached(apiName, params, false, new IRemoteBaseListener() {
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                LogHelper.info("IMExtendToolProductPresenter","response="+mtopResponse.toString());
                // On failure, progress is hidden and the server message is passed to the fragment;
                // no counters change, so a retry requests the same page.
                fragment.hideProgress();
                ProductListAlarmTracker.create()
                        .setTime(SystemClock.elapsedRealtime() - time)
                        .commitFailureWithCode(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                fragment.onDataLoadFailed(mtopResponse.getRetMsg());
            }

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object extras) {
                LogHelper.debug("IMExtendToolProductPresenter","response="+mtopResponse.toString());
                fragment.hideProgress();
                JSONObject data = mtopResponse.getDataJsonObject() == null ? null
                        : JSON.parseObject(mtopResponse.getDataJsonObject().toString());
                // Missing data records a failure and returns after hiding progress, so the
                // fragment gets neither new data nor a failure callback.
                if (data == null) {
                    ProductListAlarmTracker.create()
                            .setTime(SystemClock.elapsedRealtime() - time)
                            .commitFailure("response data invalid");
                    return;
                }
                //需要区分所请求的数据的
                if (TextUtils.isEmpty(filterKey)) {
                    // pageNo advances only when the page had results, so an empty page is
                    // requested again with the same number.
                    if (parseItems(data, items)) {
                        pageNo++;
                    }

                    if (data.containsKey("totalCount")) {
                        String strTotalCount = data.getString("totalCount");
                        // Example: totalCount "25" with 20 loaded items leaves hasMore true, and
                        // with 30 it becomes false. A non-numeric value makes parseInt throw.
                        // Search responses never change hasMore.
                        hasMore = Integer.parseInt(strTotalCount) > items.size();
                    }
                    showItems();
                } else {
                    // Search pages are appended to selectedItems and shown with showSelectedItems,
                    // so clicks then apply to search results.
                    if (parseItems(data, selectedItems)) {
                        searchPageNo ++;
                    }
                    showSelectedItems();
                }
                ProductListAlarmTracker.create()
                        .setTime(SystemClock.elapsedRealtime() - time)
                        .commitSuccess();
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                LogHelper.info("IMExtendToolProductPresenter","response="+mtopResponse.toString());
                // Handled the same way as onError: progress hidden, failure tracked, message
                // passed on.
                fragment.hideProgress();
                ProductListAlarmTracker.create()
                        .setTime(SystemClock.elapsedRealtime() - time)
                        .commitFailureWithCode(mtopResponse.getRetCode(), mtopResponse.getRetMsg());
                fragment.onDataLoadFailed(mtopResponse.getRetMsg());
            }
        });
    }
}
