/*
 * Wraps each seller order action as a call to a named remote API. Most methods pack their
 * arguments into a string map, often serializing a fastjson or org.json object into one string
 * value, then hand the map and the listener to a NetUtil request helper. Some build on others:
 * markReadyToShipItems feeds markReadyToShip and shipDigitalOrderItems feeds createDigitalPackage.
 * The two Observable queries run on the IO scheduler, deliver on the main thread and map the
 * parsed data or module object into a bean, falling back to a default bean when binding fails.
 */
package app.order.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.global.seller.center.order.v2.api.bean.LogisticCardInfo;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.bean.Sku;
import com.global.seller.center.order.v2.bean.CancelAmountInfo;
import com.global.seller.center.order.v2.bean.CancelReason;
import com.global.seller.center.order.v2.bean.FilterSubItem;
import com.global.seller.center.order.v2.bean.NoticeInfo;
import com.global.seller.center.order.v2.bean.OrderInfo;
import com.global.seller.center.order.v2.bean.Sort;
import com.global.seller.center.order.v2.bean.SubTabItem;
import com.global.seller.center.order.v2.bean.TabInfo;
import com.global.seller.center.order.v2.bean.TabItem;
import com.global.seller.center.order.v2.net.DefaultAbsMtopListenerImpl;
import com.global.seller.center.order.v2.net.OrderListMtopListenerImpl;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;

import io.reactivex.Observable;
import app.scheduler.UiSchedulers;
import app.threading.SchedulerProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class OrderApi {

    /**
     * 标记订单为待发货（readyToShip）
     */
    public static void markReadyToShip(JSONArray tradeOrderIdList, AbsMtopListener listener) {
        // The whole request is one JSON string under readyToShipRequest, holding the action and
        // the order array as given; markReadyToShipItems builds such an array for a single order.
        JSONObject param = new JSONObject();
        param.put("action", "readyToShip");
        param.put("orders", tradeOrderIdList);

        Map<String, String> params = new HashMap<>();
        params.put("readyToShipRequest", param.toString());

        NetUtil.request("mtop.lazada.seller.mobile.order.readyToShip", params, listener);
    }

    /**
     * 标记发货物品
     */
    public static void markReadyToShipItems(String orderId, org.json.JSONArray orderItemIds, AbsMtopListener listener) {
        try {
            // The entry is built with org.json and then reparsed from its text into a fastjson
            // object, because markReadyToShip takes a fastjson array; order "A" with items [1,2]
            // becomes [{"orderId":"A","orderItemIds":[1,2]}].
            org.json.JSONObject tradeOrderIdJson = new org.json.JSONObject();
            tradeOrderIdJson.put("orderId", orderId);
            tradeOrderIdJson.put("orderItemIds", orderItemIds);
            JSONArray tradeOrderIdList = new JSONArray();
            tradeOrderIdList.add(JSON.parseObject(tradeOrderIdJson.toString()));

            markReadyToShip(tradeOrderIdList, listener);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public static void repackPackage(String fulfillmentPackageId, AbsMtopListener listener) {

        Map<String, String> params = new HashMap<>();
        // The single package id is still sent as a JSON array string, so "P1" goes out as ["P1"].
        JSONArray array = new JSONArray();
        array.add(fulfillmentPackageId);
        params.put("fulfillmentPackageIds", array.toJSONString());

        NetUtil.request("mtop.lazada.seller.mobile.order.repack", params, listener);
    }

    public static void saveOrderNote(String orderId, String comment, AbsMtopListener listener) {
        // Sent as plain form values to API version 1.0, with no JSON wrapping.
        Map<String, String> param = new HashMap<>();
        param.put("tradeOrderId", orderId);
        param.put("orderNote", comment);

        NetUtil.postMapAsync("mtop.lazada.seller.order.note.save", "1.0", param, listener);
    }

    public static void confirmDelivery(boolean success, String imgUrl, String tradeOrderId, List<Sku> modules, AbsMtopListener listener) {
        // processRequest holds one order entry with the collected item ids and the proof image
        // URL; it is nested as a string inside param, so the posted body is JSON whose
        // processRequest value is itself JSON text.
        JSONObject param = new JSONObject();
        JSONObject processRequest = new JSONObject();
        JSONArray orders = new JSONArray();
        JSONObject orders_0 = new JSONObject();
        JSONArray orderItemIds = new JSONArray();
        orderItemIds.addAll(OrderV2CommonUtils.collectOrderItemIds(modules));
        orders_0.put("orderId", tradeOrderId);
        orders_0.put("orderItemIds", orderItemIds);
        orders_0.put("epodUrl", imgUrl);
        orders.add(orders_0);
        processRequest.put("orders", orders);
        // true gives confirmDelivered on the deliverd.success API and false gives
        // confirmDeliveryFailed on the deliverd.failed API, with the same order payload.
        processRequest.put("action", success ? "confirmDelivered" : "confirmDeliveryFailed");
        param.put("processRequest", processRequest.toJSONString());


        NetUtil.postRequestWithListener(success ? "mtop.lazada.seller.mobile.order.sof.deliverd.success" : "mtop.lazada.seller.mobile.order.sof.deliverd.failed"
                , "1.0", param.toJSONString(), listener);
    }

    /**
     * 核销凭证
     */
    public static void consumeCertificate(String id, String tradeOrderId, AbsMtopListener listener) {
        // The id argument goes out as fulfillmentOrderId, and tradeOrderId is sent as the code
        // value.
        Map<String, String> params = new HashMap<>();
        params.put("fulfillmentOrderId", id);
        params.put("code", tradeOrderId);
        NetUtil.postMapAsync("mtop.lazada.seller.order.certificateconsume", "1.0", params, listener);
    }

    /**
     * 确认交接
     */
    public static void confirmHandover(String selleId, String imgUrl, AbsMtopListener listener) {
        // Both the package id, passed as selleId, and the image URL are wrapped as one-element
        // JSON arrays, such as ["id"] and ["url"].
        Map<String, String> params = new HashMap<>();
        JSONArray array = new JSONArray();
        array.add(selleId);
        params.put("packageIdList", array.toJSONString());

        JSONArray imageUrlArray = new JSONArray();
        imageUrlArray.add(imgUrl);
        params.put("imgUrlList", imageUrlArray.toJSONString());
        NetUtil.postMapAsync("mtop.lazada.seller.order.moda.confirmHandover", "1.0", params, listener);
    }

    public static void auditRtsCancel(boolean condition, String orderId, org.json.JSONArray orderItemIds, AbsMtopListener listener) {
        // condition becomes agreeCancel. A JSONException is only printed, and the request still
        // goes out with the fields set before it.
        org.json.JSONObject param = new org.json.JSONObject();
        try {


            param.put("tradeOrderId", orderId);
            param.put("tradeOrderLineIdList", orderItemIds);
            param.put("agreeCancel", condition);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();
        params.put("auditRtsCancelRequest", param.toString());

        NetUtil.request("mtop.lazada.seller.mobile.order.rtscancel.audit", params, listener);
    }


    /**
     * 商家手动取消订单接口
     */
    public static void submitCancel(String tradeOrderId, List<Sku> tradeOrderLineIdList, CancelReason cancelReason, String comment, AbsMtopListener listener) {


        // Item ids are collected from the Sku list and sent as a JSON array string; cancelReason
        // is dereferenced for value and label, so it must be non-null.
        Map<String, String> params = new HashMap<>();
        params.put("tradeOrderId", tradeOrderId);

        JSONArray orderItemIds = new JSONArray();
        orderItemIds.addAll(OrderV2CommonUtils.collectOrderItemIds(tradeOrderLineIdList));

        params.put("tradeOrderLineIdList", orderItemIds.toJSONString());
        params.put("reasonId", cancelReason.getValue());
        params.put("reasonLabel", cancelReason.getLabel());
        params.put("comment", comment);

        NetUtil.request("mtop.global.reverse.order.seller.submit.cancel", params, listener);
    }


    /**
     * 创建物流包裹
     */
    public static void createPackage(String waybillNumber, JSONArray tradeOrderList, AbsMtopListener listener) {


        // shipmentProviderId is added only for a non-empty waybillNumber, and the argument named
        // waybillNumber is what is sent under that key; FLOW_VERSION "2.0" is sent on every call.
        JSONObject param = new JSONObject();
        param.put("action", "saveShippingProvider");
        if (!TextUtils.isEmpty(waybillNumber)) {
            param.put("shipmentProviderId", waybillNumber);
        }

        JSONObject extendFields = new JSONObject();
        extendFields.put("FLOW_VERSION", "2.0");
        param.put("extendFields", extendFields);

        param.put("orders", tradeOrderList);

        Map<String, String> params = new HashMap<>();
        params.put("createPackageRequest", param.toString());

        NetUtil.request("mtop.lazada.seller.mobile.order.createPackage", params, listener);
    }


    public static void createDigitalPackage(JSONArray tradeOrderList, AbsMtopListener listener) {

        // Nested like confirmDelivery: processRequest is serialized into a string field of the
        // posted JSON body.
        JSONObject param = new JSONObject();
        JSONObject processRequest = new JSONObject();
        processRequest.put("action", "createPackage");
        processRequest.put("orders", tradeOrderList);

        param.put("processRequest", processRequest.toJSONString());
        NetUtil.postRequestWithListener("mtop.lazada.seller.mobile.order.digital.ship", "1.0", param.toJSONString(), listener);
    }

    /**
     * 数字商品订单发货
     */
    public static void shipDigitalOrderItems(String orderId,  List<Sku> orderItemIds, AbsMtopListener listener) {
        // Wraps one order and its collected item ids as the only entry of the order array handed
        // to createDigitalPackage.
        JSONArray tradeOrderIdList = new JSONArray();
        JSONObject orderIdJson = new JSONObject();
        JSONArray orderItemIdList = new JSONArray();
        orderItemIdList.addAll(OrderV2CommonUtils.collectOrderItemIds(orderItemIds));
        orderIdJson.put("orderId", orderId);
        orderIdJson.put("orderItemIds", orderItemIdList);
        tradeOrderIdList.add(orderIdJson);

        createDigitalPackage(tradeOrderIdList, listener);
    }

    /**
     *  申请延长 SLA
     */
    public static void applySlaExtension(boolean needSendImToBuyer, String tradeOrderId, int extensionDays, AbsMtopListener listener) {
        // Number and flag are sent as strings, so 3 days and true become "3" and "true".
        Map<String, String> params = new HashMap<>();
        params.put("tradeOrderId", tradeOrderId);
        params.put("extensionDays", String.valueOf(extensionDays));
        params.put("needSendImToBuyer", String.valueOf(needSendImToBuyer));

        NetUtil.request("mtop.lazada.seller.mobile.order.sla.extention.apply", params, listener);
    }

    public static void groupPackaging(List<OrderItem> tradeOrderList, AbsMtopListener listener) {
        // The order array from buildOrderItemsJson is sent inside a request object serialized to
        // one string.
        JSONArray orders = OrderV2CommonUtils.buildOrderItemsJson(tradeOrderList);
        JSONObject request = new JSONObject();
        request.put("orders", orders);

        Map<String, String> params = new HashMap<>();
        params.put("request", request.toString());

        NetUtil.postMapAsync("mtop.lazada.seller.mobile.order.packaging.group", "1.0", params, listener);
    }

    /**
     * Converts the org.json result to fastjson through its text and returns its data object, which
     * is null when data is absent; a parse failure returns an empty object instead of throwing.
     */
    public static JSONObject parseData(org.json.JSONObject result) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = JSON.parseObject(result.toString());
            JSONObject data = jsonObject.getJSONObject("data");
            return data;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public static Observable<CancelAmountInfo> queryCancelAmountWeekly() {
        // No parameters are set; the parser reduces the reply to its data object, and the map step
        // after observeOn binds it to CancelAmountInfo on the main thread.
        RequestBuilder request = new RequestBuilder<>()
                .setParser(result -> parseData(result))
                .setApi("mtop.lazada.seller.order.cancel.amount.weekly")
                .setRemote(true)
                .setVersion("1.0");

        Observable observable = Observable.create(request.build());

        return observable.subscribeOn(SchedulerProvider.io()).observeOn(UiSchedulers.mainThread()).map(result -> parseCancelAmountInfo((JSONObject) result));
    }

    /**
     * Binds fields by round-tripping through JSON text; any failure, including a null result that
     * throws inside the try, returns an empty CancelAmountInfo.
     */
    public static CancelAmountInfo parseCancelAmountInfo(JSONObject result) throws Exception {
        try {
            return JSON.parseObject(result.toJSONString(), CancelAmountInfo.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new CancelAmountInfo();
    }

    /**
     * 渲染取消订单
     */
    public static void renderCancel(String jsonOrderId, List<Sku> skuList, AbsMtopListener listener) {
        // Same tradeOrderId and item-id array as submitCancel, but with no reason fields and sent
        // to the render API.
        Map<String, String> params = new HashMap<>();
        params.put("tradeOrderId", jsonOrderId);

        JSONArray orderItemIds = new JSONArray();
        orderItemIds.addAll(OrderV2CommonUtils.collectOrderItemIds(skuList));
        params.put("tradeOrderLineIdList", orderItemIds.toJSONString());

        NetUtil.request("mtop.global.reverse.order.seller.render.cancel", params, listener);
    }


    /**
     * 查询订单详情
     */
    public static void queryOrderDetail(String jsonOrderId, AbsMtopListener listener) {
        // isRequestFromApp is always "true"; queryExtraDetail sends the same two keys to the
        // extra-detail API.
        Map<String, String> params = new HashMap<>();
        params.put("tradeOrderId", jsonOrderId);
        params.put("isRequestFromApp", "true");
        NetUtil.requestMtop("mtop.lazada.seller.mobile.order.main.detail", params, listener);
    }

    /**
     * 查询订单详情的额外信息
     */
    public static void queryExtraDetail(String jsonOrderId, AbsMtopListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("tradeOrderId", jsonOrderId);
        params.put("isRequestFromApp", "true");
        NetUtil.requestMtop("mtop.lazada.seller.mobile.order.extra.detail", params, listener);
    }

    /**
     * 查询 dropoff 链接
     */
    public static void queryDropoffUrl(OrderItem module, AbsMtopListener listener) {
        // The warehouse code comes from the first SKU of the first package and the provider code
        // from the first package, so the order needs at least one package holding at least one
        // SKU.
        Map<String, String> params = new HashMap<>();
        params.put("orderId", module.getOrderNumber());
        params.put("warehouseCode", ((Sku) ((com.global.seller.center.order.v2.api.bean.Package) module.getPackages().get(0)).getSkus().get(0)).getWarehouseCode());
        params.put("shippingProvideCode", ((com.global.seller.center.order.v2.api.bean.Package) module.getPackages().get(0)).getShippingProviderCode());
        params.put("sourceType", "Android");
        NetUtil.postMapAsync("mtop.lazada.seller.order.dropoff.url.query", "1.0", params, listener);
    }

    /**
     * 查询订单列表
     */
    public static void queryOrderList(int page, TabItem tabItem, SubTabItem secondTabStatus, Sort sortItem, List<FilterSubItem> selectedList, final ResultCallback2<OrderInfo> listener) {
        // Entries are written in this order: paging and sort, then filters, then tab, then
        // sub-tab, so a later entry with the same type key overwrites an earlier one.
        Map<String, String> params = new HashMap<>();

        // 常规
        params.put("page", String.valueOf(page));
        // Page size is fixed at 20 here, while queryAllOrders uses 10.
        params.put("pageSize", String.valueOf(20));
        params.put("sellerId", LoginModule.getInstance().getRealSellerId());
        // sortItem is dereferenced, so unlike tabItem, secondTabStatus and selectedList it must
        // not be null.
        params.put("sort", sortItem.getSort());
        params.put("sortOrder", sortItem.getSortOrder());


        //过滤项
        if (selectedList != null && !selectedList.isEmpty()) {
            for (FilterSubItem item : selectedList) {
                params.put(item.getType(), item.getValue());
            }
        }

        //一级过滤项
        if (tabItem != null) {
            params.put(tabItem.getType(), tabItem.getValue());
        }

        boolean isToConfirmDelivery = false;
        //二级过滤项
        if (secondTabStatus != null) {
            // Only the sub-tab value "toRespond" sets the flag given to the list listener; any
            // other value, or a null sub-tab, leaves it false.
            isToConfirmDelivery = "toRespond".equals(secondTabStatus.getValue());
            params.put(secondTabStatus.getType(), secondTabStatus.getValue());
        }
        boolean finalIsToConfirmDelivery = isToConfirmDelivery;
        NetUtil.requestMtop("mtop.lazada.seller.mobile.order.query.list", params, new OrderListMtopListenerImpl(finalIsToConfirmDelivery, listener));
    }

    /**
     * 查询全部订单
     */
    public static void queryAllOrders(int page, Map<String, String> params, final ResultCallback2<OrderInfo> listener) {
        // Writes into the caller's map, so the map must be non-null and mutable, and these keys
        // replace any values the caller set under them.
        params.put("page", String.valueOf(page));
        params.put("pageSize", "10");
        params.put("sellerId", LoginModule.getInstance().getRealSellerId());
        params.put("sort", Sort.LONGEST_SLA_FIRST.getSort());
        params.put("sortOrder", Sort.LONGEST_SLA_FIRST.getSortOrder());
        params.put("tab", "all");

        NetUtil.request("mtop.lazada.seller.mobile.order.query.list", params, new DefaultAbsMtopListenerImpl(listener));
    }

    public static Observable<LogisticCardInfo> queryLogisticsCard() {
        // Built like queryCancelAmountWeekly, but the parser extracts module instead of data.
        RequestBuilder request = new RequestBuilder<>()
                .setParser(result -> parseModule(result))
                .setApi("mtop.lazada.seller.fulfillment.logisticscard.card.data.query")
                .setRemote(true)
                .setVersion("1.0");

        Observable observable = Observable.create(request.build());

        return observable.subscribeOn(SchedulerProvider.io()).observeOn(UiSchedulers.mainThread()).map(result -> parseLogisticCardInfo((JSONObject) result));
    }

    /**
     * A failed binding returns new LogisticCardInfo(true), not the no-argument bean used by
     * parseCancelAmountInfo.
     */
    public static LogisticCardInfo parseLogisticCardInfo(JSONObject result) throws Exception {
       try {
           LogisticCardInfo cardInfo = JSON.parseObject(result.toJSONString(), LogisticCardInfo.class);
           return cardInfo;
       } catch (Exception e) {
        e.printStackTrace();
       }
        return new LogisticCardInfo(true);
    }

    /**
     * Same as parseData but returns the module object; it is null when module is absent, and a
     * parse failure gives an empty object.
     */
    public static JSONObject parseModule(org.json.JSONObject result) throws JSONException {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject = JSON.parseObject(result.toString());
            jsonObject =  jsonObject.getJSONObject("module");
            return jsonObject;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    public static void queryAnnouncement(final ResultCallback2<NoticeInfo> listener) {
        // Sent with a null parameter map; the typed callback is wrapped in
        // DefaultAbsMtopListenerImpl.
        NetUtil.request("mtop.lazada.seller.order.announcement.web.get", null, new DefaultAbsMtopListenerImpl(listener));
    }

    public static void queryShippingProviders(String shippingProvidersRequest, AbsMtopListener listener) {
        Map<String, String> params = new HashMap<>();
        // The caller passes an already serialized request string, which is sent as is.
        params.put("shippingProvidersRequest", shippingProvidersRequest);

        NetUtil.request("mtop.lazada.seller.mobile.order.get.shipmentlist.byorder", params, listener);
    }

    public static void querySlaBreachedCount(AbsMtopListener listener) {
        // Posts an empty map rather than null.
        NetUtil.postMapAsync("mtop.lazada.seller.mobile.order.sla.breached.count", "1.0", new HashMap<String, String>(), listener);
    }

    public static void queryOrderListContext(final ResultCallback2<TabInfo> listener) {
        NetUtil.requestMtop("mtop.lazada.seller.mobile.order.list.context", null, new DefaultAbsMtopListenerImpl(listener));
    }

    public static void updateInvoiceNumber(String invoiceNumber, String orderId, org.json.JSONArray orderItemIds, AbsMtopListener listener) {
        // orderId is sent under buyerId and the item ids under tradeOrderLineIds. A JSONException
        // is only printed, and the partly filled object is still sent.
        org.json.JSONObject param = new org.json.JSONObject();
        try {
            param.put("invoiceNumber", invoiceNumber);
            param.put("tradeOrderLineIds", orderItemIds);
            param.put("buyerId", orderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Map<String, String> params = new HashMap<>();
        // The object becomes the only element of an array, so the value reads like
        // [{"invoiceNumber":...}].
        org.json.JSONArray invoiceNumberRequests = new org.json.JSONArray();
        invoiceNumberRequests.put(param);
        params.put("invoiceNumberRequest", invoiceNumberRequests.toString());

        NetUtil.request("mtop.lazada.seller.mobile.order.updateInvoiceNumber", params, listener);
    }

}
