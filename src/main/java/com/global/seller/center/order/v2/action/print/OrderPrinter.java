/*
 * Builds print requests for order actions, sends them to the print API and hands each response to
 * PrintTask on a background executor. Entry points such as printAwb and printOrders assemble a
 * JSON request with source, types and orders, then call requestPrintDocument, which shows the
 * activity's loading view and sends the request. On success a PrintTask is dispatched, and it may
 * call printDocument again with the first response's pages. The static helpers turn action lists
 * into type arrays, titles and JSON strings, choose the seller center host per country and
 * environment, and rewrite image URLs in HTML pages before printing.
 */
package com.global.seller.center.order.v2.action.print;

import android.app.Activity;
import android.widget.Toast;

import app.context.AppContext2;
import app.locale2.CountryLocale;
import app.task3.TaskExecutor2;
import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseLoading;
import com.global.seller.center.middleware.kit.env.EnvConfig;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.order.v2.api.bean.Action;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.api.bean.Sku;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tracking.AnalyticsTracker;

/**
 * Order print
 */
public class OrderPrinter {



    /**
     * The public methods from here to printSingleItemAwb either only delegate to the helpers
     * further down, which PrintTask, PrintPagesTask and the request callback reach through these
     * names, or build a request and pass it to requestPrintDocument.
     */
    public static void dispatchPrint(Activity activity, List<Action> actions, JSONArray html, String responseJson, String showToast, JSONObject paramsJSONObject, boolean batch) {
        dispatchPrintTask(activity, actions, html, responseJson, showToast, paramsJSONObject, batch);
    }

    public static boolean containsAwbAction(List<Action> actions) {
        return containsAwbActionCheck(actions);
    }

    public static JSONArray toTypeArray(List<Action> actions) {
        return toValueArray(actions);
    }

    public static void printDocument(Activity activity, List<Action> actions, JSONArray printDocumentRequest, JSONObject paramsJSONObject, String showToast, boolean batch) {
        requestPrintDocument(activity, actions, printDocumentRequest, paramsJSONObject, showToast, batch);
    }

    public static String getPrintTitle(List<Action> actions) {
        return resolvePrintTitle(actions);
    }

    public static String getPrintTypes(List<Action> actions) {
        return toJsonString(actions);
    }

    /**
     * Requests a print of one action for the given orders with source completeHtmlAwb. No HTML
     * pages are passed, so PrintTask gets null html on this first round.
     */
    public static void printAwb(Activity activity, Action action, JSONArray orders, boolean batch) {
        JSONObject paramsJSONObject = new JSONObject();
        paramsJSONObject.put("source", "completeHtmlAwb");

        JSONArray types = new JSONArray();
        types.add(action.value);

        paramsJSONObject.put("types", types);
        paramsJSONObject.put("orders", orders);

        List<Action> actionList = new ArrayList<>();
        actionList.add(action);
        requestPrintDocument(activity, actionList, null, paramsJSONObject, null, batch);
    }

    /**
     * Both item helpers pass batch as true, so their analytics use the batch event names.
     */
    public static void printSingleItemAwb(Activity activity, Action action, OrderItem orderItem) {
        List<OrderItem> orderItemList = new ArrayList<>();
        orderItemList.add(orderItem);
        printAwb(activity, action, OrderV2CommonUtils.buildOrderItemsJson(orderItemList), true);
    }

    public static void printItemsAwb(Activity activity, Action action, List<OrderItem> orderItemList) {
        printAwb(activity, action, OrderV2CommonUtils.buildOrderItemsJson(orderItemList), true);
    }

    public static void requestPrintDocument(Activity activity, List<Action> actions, JSONArray html, JSONObject paramsJSONObject, String showToast, boolean batch) {
        // Missing inputs return silently, before any loading view is shown. The activity must be
        // an AbsBaseLoading, since it is cast to that type here and in the callbacks.
        if (activity == null || actions == null || paramsJSONObject == null) {
            return;
        }
        ((AbsBaseLoading) activity).showLazLoading();
        Map paramsMap = new HashMap<>();
        // The whole request is sent as one JSON string under the printDocumentRequest key.
        paramsMap.put("printDocumentRequest", paramsJSONObject.toJSONString());
        Map utMap = new HashMap<>();
        // The suffix picks the batch or single event names; the _succ and _fail events below reuse
        // it along with the same utMap.
        String name = batch ? "_batch_print_request" : "_print_request";
        AnalyticsTracker.sendEventWithProperties("Page_Order_V2", "Page_Order_V2" + name, utMap);
        NetUtil.request("mtop.lazada.seller.mobile.order.print", paramsMap, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String api, String v, org.json.JSONObject data) {
                AnalyticsTracker.sendEventWithProperties("Page_Order_V2", "Page_Order_V2" + name + "_succ", utMap);
                // The loading view stays up on success; PrintTask or the print callbacks hide it
                // later.
                dispatchPrint(activity, actions, html, data.toString(), showToast, paramsJSONObject, batch);
            }

            @Override
            public void onResponseError(String api, String v, org.json.JSONObject data) {
                ((AbsBaseLoading) activity).hideLazLoading();
                // A null payload is treated as a network error. Otherwise the toast shows v, and
                // api and v are logged under retCode and retMsg.
                if (data == null) {
                    ToastUtils2.showLongPostToastText(activity, activity.getString(R.string.lazada_global_network_error_title));
                } else {
                    String retCode = api;
                    String retMsg = v;
                    Toast.makeText(activity, v, Toast.LENGTH_LONG).show();
                    utMap.put("retCode", retCode);
                    utMap.put("retMsg", retMsg);
                    AnalyticsTracker.sendEventWithProperties("Page_Order_V2", "Page_Order_V2" + name + "_fail", utMap);
                }
            }
        });
    }

    /**
     * Works like printAwb but puts every action's value in types; PrintTask converts the request
     * only if one of those values is the AWB action.
     */
    public static void printOrders(Activity activity, List<Action> actions, JSONArray orders, String showToast, boolean batch) {
        JSONObject paramsJSONObject = new JSONObject();
        paramsJSONObject.put("source", "completeHtmlAwb");
        paramsJSONObject.put("types", toValueArray(actions));
        paramsJSONObject.put("orders", orders);
        requestPrintDocument(activity, actions, null, paramsJSONObject, showToast, batch);
    }

    /**
     * Returns a one-element array holding a single object with the order ID and every order item
     * ID collected from the SKUs.
     */
    public static JSONArray buildPrintRequestItems(String orderId, List<Sku> skus) {
        JSONArray orderItems = new JSONArray();

        JSONObject json = new JSONObject();
        json.put("orderId", orderId);
        JSONArray orderItemIds = new JSONArray();
        orderItemIds.addAll(OrderV2CommonUtils.collectOrderItemIds(skus));
        json.put("orderItemIds", orderItemIds);

        orderItems.add(json);

        return orderItems;
    }

    public static String getSellerCenterUrl() {
        // The current environment decides between the staging and production hosts.
        boolean isPreEnv = EnvConfig.getEnvProperties().isPreEnv();
        return getSellerCenterUrlForEnv(isPreEnv);
    }

    /**
     * Resolves the seller center base url for the current country.
     *
     * @param isPreEnv true to resolve pre-production URLs, false for production
     * @return the resolved seller-center base URL
     */
    public static String getSellerCenterUrlForEnv(boolean isPreEnv) {
        // Country matching ignores case. A country outside the six listed keeps the Singapore
        // production URL even when isPreEnv is true; for example, isPreEnv true with country
        // vietnam gives the Vietnam staging URL.
        String country = CountryLocale.getCountry();

        String sellerCenterUrl = "https://sellercenter.shop-sg.example";
        if (isPreEnv) {
            if ("SINGAPORE".equalsIgnoreCase(country)) {
                sellerCenterUrl = "https://sellercenter-staging.shop-sg.example";
            } else if ("MALAYSIA".equalsIgnoreCase(country)) {
                sellerCenterUrl = "https://sellercenter-staging.shop-my.example";
            } else if ("PHILIPPINES".equalsIgnoreCase(country)) {
                sellerCenterUrl = "https://sellercenter-staging.shop-ph.example";
            } else if ("THAILAND".equalsIgnoreCase(country)) {
                sellerCenterUrl = "https://sellercenter-staging.shop-th.example";
            } else if ("INDONESIA".equalsIgnoreCase(country)) {
                sellerCenterUrl = "https://sellercenter-staging.shop-id.example";
            } else if ("VIETNAM".equalsIgnoreCase(country)) {
                sellerCenterUrl = "https://sellercenter-staging.shop-vn.example";
            }

        } else {
            if ("SINGAPORE".equalsIgnoreCase(country)) {
                sellerCenterUrl = "https://sellercenter.shop-sg.example";
            } else if ("MALAYSIA".equalsIgnoreCase(country)) {
                sellerCenterUrl = "https://sellercenter.shop-my.example";
            } else if ("PHILIPPINES".equalsIgnoreCase(country)) {
                sellerCenterUrl = "https://sellercenter.shop-ph.example";
            } else if ("THAILAND".equalsIgnoreCase(country)) {
                sellerCenterUrl = "https://sellercenter.shop-th.example";
            } else if ("INDONESIA".equalsIgnoreCase(country)) {
                sellerCenterUrl = "https://sellercenter.shop-id.example";
            } else if ("VIETNAM".equalsIgnoreCase(country)) {
                sellerCenterUrl = "https://sellercenter.shop-vn.example";
            }
        }
        return sellerCenterUrl;
    }

    /**
     * Keeps list order and duplicates; an empty list gives an empty array.
     */
    public static JSONArray toValueArray(List<Action> actions) {
        JSONArray array = new JSONArray();
        for (Action action : actions) {
            array.add(action.value);
        }

        return array;
    }

    public static String resolvePrintTitle(List<Action> actions) {
        String title;
        // A single action supplies its own title, while zero or several actions use the generic
        // print string.
        if (actions.size() == 1) {
            title = actions.get(0).title;
        } else {
            title = AppContext2.getContext().getString(R.string.order_action_print);
        }
        return title;
    }

    /**
     * Gives the same values as toValueArray, serialized to a JSON string for CommonPrint's print
     * type.
     */
    public static String toJsonString(List<Action> actions) {
        JSONArray types = new JSONArray();
        for (Action action : actions) {
            types.add(action.value);
        }

        return types.toJSONString();
    }

    public static void dispatchPrintTask(Activity activity, List<Action> actions, JSONArray html, String responseJson, String showToast, JSONObject paramsJSONObject, boolean batch) {
        // PrintTask parses the response and saves the HTML off the main thread, then posts its UI
        // work back through the activity.
        TaskExecutor2.getInstance().submitNamedRunnable(new PrintTask(responseJson, paramsJSONObject, actions, activity, showToast, batch, html), "order", false);
    }

    public static boolean containsAwbActionCheck(List<Action> actions) {
        for (Action action : actions) {
            // An action counts as AWB when its value equals the value of a newly created AWB
            // action.
            if (action.value.equals(OrderV2CommonUtils.createAwbAction().value)) {
                return true;
            }
        }

        return false;
    }

    public static String replaceLogoUrls(String src) {
        try {

            // URLs are built for both environments but only for the current country, so logos
            // hosted under another country's host are left unchanged.
            String sourceUrlNotSanbox = getSellerCenterUrlForEnv(false) + "/assets/img/invoice_header_logo.png";
            String sourceUrlSanbox = getSellerCenterUrlForEnv(true) + "/assets/img/invoice_header_logo.png";


            String sourceUrlLogoNotSanbox = getSellerCenterUrlForEnv(false) + "/assets/img/print_logo_bg.png";
            String sourceUrlLogoSanbox = getSellerCenterUrlForEnv(true) + "/assets/img/print_logo_bg.png";

            String sourceUrlLabelNotSanbox = getSellerCenterUrlForEnv(false) + "/assets/img/print_logo_label.png";
            String sourceUrlLabelSanbox = getSellerCenterUrlForEnv(true) + "/assets/img/print_logo_label.png";



            String localLogoUrl = "file:///android_asset/print/print_logo_bg.png";

            String localLabelUrl = "file:///android_asset/print/print_logo_label.png";

            // The header and background logos both map to the bundled background image, and the
            // label maps to the bundled label image. Each replace call works on the string left by
            // the one before it.
            src=src.replace(sourceUrlNotSanbox, localLogoUrl);
            src=src.replace(sourceUrlSanbox, localLogoUrl);
            src=src.replace(sourceUrlLogoNotSanbox, localLogoUrl);
            src=src.replace(sourceUrlLabelNotSanbox, localLabelUrl);
            src=src.replace(sourceUrlLogoSanbox, localLogoUrl);
            src=src.replace(sourceUrlLabelSanbox, localLabelUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }

    public static String replaceImageUrls(String src) {
        try {
            // This matches the text src anywhere, not only as an attribute name, and takes the
            // next double-quoted value after it.
            int indexOfSrcTag = src.indexOf("src");
            while (indexOfSrcTag > -1) {
                int firstSeparatorTabIndex = src.indexOf("\"", indexOfSrcTag);
                if (firstSeparatorTabIndex < 0) {
                    // no quoted value follows, nothing left to complete
                    break;
                }
                int urlStartIndex = firstSeparatorTabIndex + 1;
                String imgUrl = src.substring(urlStartIndex);
                // For example, src="/img/a.png" becomes src="<host>/img/a.png", where the host
                // comes from getSellerCenterUrl; values that already start with http or data:image
                // stay as they are.
                if (!imgUrl.startsWith("http") && !imgUrl.startsWith("data:image")) {
                    // prefix relative urls with the seller center host
                    src = src.substring(0, urlStartIndex) + getSellerCenterUrl() + src.substring(urlStartIndex);
                }
                // The next search starts at the beginning of the value just handled, past the
                // quote that was used.
                indexOfSrcTag = src.indexOf("src", urlStartIndex);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return src;
    }
}
