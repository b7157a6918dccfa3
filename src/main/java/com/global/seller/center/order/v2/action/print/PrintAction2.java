/*
 * Prints orders in two steps: it asks the order print API for HTML pages, then opens a print
 * preview built from those pages. print() sends the request built by buildPrintParams. Its
 * response goes to an executor task, where getPreviewPages and buildPrintHtml rewrite the image
 * URLs and save one HTML file through IPrintService. Then, on the UI thread, openPreview routes to
 * the preview page. If the actions include the AWB print action, a second request for the PDF
 * source runs alongside. Its PDF URL is stored under the preference key that print() clears first.
 */
package com.global.seller.center.order.v2.action.print;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import app.context.AppContext2;
import app.task3.TaskExecutor2;
import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.core.nav.NavUri;
import com.global.seller.center.order.v2.api.bean.Action;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.utils.OrderActionFactory;
import com.global.seller.center.order.v2.utils.OrderUTUtils;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.global.seller.center.order.v2.utils.SellerCenterUrls;
import com.global.seller.center.print.api.IPrintService;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import config.NavConfig;
import prefs.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.ServiceLocator;

/**
 * Fields are fixed at build time, so each print() call on one instance sends the same actions and
 * orders.
 */
public class PrintAction2 {

    public final Activity activity;

    public final JSONArray orderArray;

    public final List<Action> actions;

    public final String showToast;

    public PrintAction2(final PrintActionBuilder builder) {
        this.activity = builder.getActivity(builder);
        this.showToast = builder.getShowToast(builder);
        this.actions = builder.getActions(builder);
        this.orderArray = builder.getOrderItems(builder);
    }

    public static class PrintActionBuilder {
        public final Activity activity;

        public JSONArray orderItems;

        public String showToast;

        public List<Action> actions;

        public PrintActionBuilder(final Activity activity) {
            this.activity = activity;
        }

        public static String getShowToast(PrintActionBuilder builder) {
            return builder.showToast;
        }

        public static JSONArray getOrderItems(PrintActionBuilder builder) {
            return builder.orderItems;
        }

        public static Activity getActivity(PrintActionBuilder builder) {
            return builder.activity;
        }

        public static List<Action> getActions(PrintActionBuilder builder) {
            return builder.actions;
        }

        public PrintAction2 build() {
            return new PrintAction2(this);
        }

        /**
         * Each order-setting method replaces orderItems, so only the last one called before
         * build() takes effect.
         */
        public PrintActionBuilder withOrderItem(OrderItem orderItem) {
            List<OrderItem> orderItemList = new ArrayList<>();
            orderItemList.add(orderItem);
            orderItems = OrderV2CommonUtils.buildOrderItemsJson(orderItemList);
            return this;
        }

        /**
         * Wraps the single item in a list and uses the package variant of the JSON builder with
         * the given index.
         */
        public PrintActionBuilder withOrderItemAt(OrderItem orderItem, int index) {
            List<OrderItem> orderItemList = new ArrayList<>();
            orderItemList.add(orderItem);
            orderItems = OrderV2CommonUtils.buildPackageOrderItemsJson(orderItemList, index);
            return this;
        }

        public PrintActionBuilder withOrderArray(JSONArray orderArray) {
            orderItems = orderArray;
            return this;
        }

        public PrintActionBuilder withOrderItems(List<OrderItem> orderItemList) {
            orderItems = OrderV2CommonUtils.buildOrderItemsJson(orderItemList);
            return this;
        }

        public PrintActionBuilder withShowToast(String toast) {
            showToast = toast;
            return this;
        }

        /**
         * Replaces actions with a one-element list; it does not append to actions set earlier.
         */
        public PrintActionBuilder withAction(Action action) {
            List<Action> actionList = new ArrayList<>();
            actionList.add(action);
            actions = actionList;
            return this;
        }

        public PrintActionBuilder withActions(List<Action> orderActions) {
            this.actions = orderActions;
            return this;
        }
    }

    /**
     * Nothing is sent when the activity is gone or finishing, or when the builder never set
     * actions or orders.
     */
    public void print() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (actions == null || orderArray == null) {
            return;
        }
        // Clears the URL before the requests go out, so the key holds only a URL saved by this
        // run's AWB response.
        UserPreferences.getDefault().remove("order_print_pdf_url");

        Map<String, String> params = buildPrintParams(true, actions, orderArray);
        OrderUTUtils.sendRequest(activity, "mtop.lazada.seller.mobile.order.print", "_print_request", params,
                data -> requestPreview(data));

        // This request is sent right after the preview request without waiting for it, so the two
        // responses may arrive in either order.
        if (containsDefaultAction(actions)) {
            printAwb(activity, orderArray);
        }
    }

    /**
     * Parsing the pages and saving the HTML file run in the task submitted under the name "order";
     * only the final UI step is posted back to the activity.
     */
    private void requestPreview(JSONObject data) {
        TaskExecutor2.getInstance().submitNamedRunnable(() -> openPreviewPage(data), "order", true);
    }

    private void openPreviewPage(JSONObject data) {
        String pages = getPreviewPages(data);
        activity.runOnUiThread(() -> openPreview(pages));
    }

    /**
     * A null or empty page file name, from a response that failed to parse or had no pages, shows
     * a "not supported" toast instead of navigating.
     */
    private void openPreview(String pages) {
        if (TextUtils.isEmpty(pages)) {
            ToastUtils2.showShortResToast(activity, R.string.order_printing_not_supported);
        } else {
            Uri uri = NavUri.get().scheme(NavConfig.getScheme())
                    .host(NavConfig.getHost())
                    .path("/print/preview")
                    .build();
            INavigatorService routerService = ServiceLocator.getInstance().getService(INavigatorService.class);
            routerService.navigate(activity, uri.toString(), buildPreviewBundle(pages));
        }
    }

    /**
     * Always sends only the AWB action with isDefault false, so the request source is "pdfAwb" and
     * not the HTML source.
     */
    public final void printAwb(Activity activity, JSONArray orderItems) {
        List<Action> printAwbActions = new ArrayList<>();
        printAwbActions.add(OrderActionFactory.createPrintAwbAction());
        OrderUTUtils.sendRequest(activity, "mtop.lazada.seller.mobile.order.print", "_print_awb_request", buildPrintParams(false, printAwbActions, orderItems),
                data -> savePdfUrl(data));
    }

    /**
     * Stores whatever getPdfUrl returns, including null when no PDF link was found.
     */
    private void savePdfUrl(JSONObject data) {
        String pdfUrl = getPdfUrl(data);
        UserPreferences.getDefault().putString("order_print_pdf_url", pdfUrl, true);
    }

    public final String getPdfUrl(JSONObject data) {
        try {
            JSONObject jsonObject = data.getJSONArray("data").getJSONObject(0);
            JSONObject eventParams = jsonObject.getJSONObject("eventParams");
            JSONArray paths = eventParams.getJSONArray("patchs");
            JSONObject pathJo = paths.getJSONObject(0);
            JSONArray pages = pathJo.getJSONArray("pages");
            String htmlContent  = pages.getString(0);
            int startIndex = htmlContent.indexOf("src");
            if (startIndex > -1) {
                // skip past src="
                htmlContent = htmlContent.substring(startIndex + 5);
                int endIndex = htmlContent.indexOf("\"");
                // endIndex > 0 rejects an empty attribute value; the value is returned only if it
                // contains "/pdf/", compared case-insensitively.
                if (endIndex > 0) {
                    htmlContent = htmlContent.substring(0, endIndex);
                    if (htmlContent.toLowerCase().contains("/pdf/")) {
                        return htmlContent;
                    }
                }
            }
        } catch (Exception ex) {

        }

        return null;
    }

    /**
     * Follows the same path as getPdfUrl but keeps every page. Null comes back when the path is
     * missing or the page list is empty, and openPreview turns that into the toast.
     */
    public final String getPreviewPages(JSONObject data) {
        try {
            JSONObject jsonObject = data.getJSONArray("data").getJSONObject(0);
            JSONObject eventParams = jsonObject.getJSONObject("eventParams");
            JSONArray paths = eventParams.getJSONArray("patchs");
            JSONObject pathJo = paths.getJSONObject(0);
            JSONArray pages = pathJo.getJSONArray("pages");
            if (pages != null && !pages.isEmpty()) {
                return buildPrintHtml(pages);
            }
        } catch (Exception ex) {

        }
        return null;
    }

    public final Bundle buildPreviewBundle(String printFileName) {
        Bundle bundle = new Bundle();
        // The title comes from the action list, and printType carries the whole action list
        // serialized as JSON for the preview page.
        bundle.putString("title", getPrintTitle(actions));
        bundle.putString("printFileName", printFileName);
        bundle.putString("showToast", showToast);
        bundle.putString("printType", JSON.toJSONString(actions));
        return bundle;
    }

    /**
     * With isDefault true and actions whose values are A and B, the single parameter
     * printDocumentRequest holds {"source":"completeHtmlAwb","types":["A","B"],"orders":[...]}.
     */
    public final Map<String, String> buildPrintParams(boolean isDefault, List<Action> actionList, JSONArray orderItems) {
        JSONObject requestPrams = new JSONObject();
        requestPrams.put("source", isDefault ? "completeHtmlAwb" : "pdfAwb");
        requestPrams.put("types", toActionValues(actionList));
        requestPrams.put("orders", orderItems);

        Map params = new HashMap();
        params.put("printDocumentRequest", requestPrams.toJSONString());
        return params;
    }

    /**
     * Exactly one action gives that action's own title; an empty list or several actions give the
     * generic print string.
     */
    public final String getPrintTitle(List<Action> actions) {
        return actions.size() == 1
                ? actions.get(0).title
                : AppContext2.getContext().getString(R.string.order_action_print);
    }

    /**
     * Matches by value against a freshly created AWB print action, so any instance with the same
     * value counts.
     */
    public final boolean containsDefaultAction(List<Action> actionList) {
        for (Action action : actionList) {
            if (action.value.equals(OrderActionFactory.createPrintAwbAction().value)) {
                return true;
            }
        }
        return false;
    }

    public final JSONArray toActionValues(List<Action> actionList) {
        JSONArray jsonArray = new JSONArray();
        for (Action action : actionList) {
            jsonArray.add(action.value);
        }
        return jsonArray;
    }

    /**
     * Each page is fixed up in order: relative image URLs first, then logo URLs. It is wrapped in
     * a div that forces a page break after it. The joined HTML is saved as one file, and the
     * returned file name becomes the preview's print file.
     */
    public final String buildPrintHtml(JSONArray pages) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < pages.size(); i++) {
            String html = pages.get(i).toString();
            html = prefixImageUrls(html);
            html = replaceLogoUrls(html);
            sb.append("<div style=\"page-break-after:always;\">" + html + "</div>");
        }
        String content = sb.toString();
        String fileName = ServiceLocator.getInstance().getService(IPrintService.class).saveHtmlStr2File(content);
        return fileName;
    }

    /**
     * Maps both the http and https seller center logo URLs to bundled asset files, so those images
     * load from the app instead of the network. On an exception the html is returned with
     * whichever replacements were already made.
     */
    public final String replaceLogoUrls(String html) {
        try {
            String logoUrlHttp = SellerCenterUrls.buildSellerCenterUrl(false) + "/assets/img/print_logo_bg.png";
            String logoUrlHttps = SellerCenterUrls.buildSellerCenterUrl(true) + "/assets/img/print_logo_bg.png";
            String logoLabelUrlHttp = SellerCenterUrls.buildSellerCenterUrl(false) + "/assets/img/print_logo_label.png";
            String logoLabelUrlHttps = SellerCenterUrls.buildSellerCenterUrl(true) + "/assets/img/print_logo_label.png";

            String logoFileUrl = "file:///android_asset/print/print_logo_bg.png";
            String logoLabelFileUrl = "file:///android_asset/print/print_logo_label.png";

            html = html.replace(logoUrlHttp, logoFileUrl);
            html = html.replace(logoLabelUrlHttp, logoLabelFileUrl);
            html = html.replace(logoUrlHttps, logoFileUrl);
            html = html.replace(logoLabelUrlHttps, logoLabelFileUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return html;
    }

    /**
     * Trace for <img src="a.png">: "src" is found at 5 and the next quote at 9, so imgIndex
     * becomes 10, the start of a.png. The seller center URL is inserted there, and the search
     * resumes from that point.
     */
    public final String prefixImageUrls(String html) {
        try {
            int imgIndex = html.indexOf("src");
            // prefix relative image sources with the seller center host
            while((imgIndex) > -1) {
                int indexAect = html.indexOf("\"", imgIndex);
                if (indexAect < 0) {
                    break;
                }
                // This reduces to the index just past the opening quote, which is where the
                // attribute value begins.
                imgIndex = imgIndex + (indexAect - imgIndex + 1);
                String imgPath = html.substring(imgIndex);
                // Values that start with http or are inline data:image sources are left as they
                // are.
                if (!imgPath.startsWith("http") && !imgPath.startsWith("data:image")) {
                    String sellerCenterUrl = SellerCenterUrls.getSellerCenterUrl();
                    html = html.substring(0, imgIndex) + sellerCenterUrl + html.substring(imgIndex);
                }
                imgIndex = html.indexOf("src", imgIndex);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return html;
    }
}
