/*
 * Turns a print API response into printing and runs on a background executor. run takes the pages
 * from the first patch of the first data entry. If the request was a completeHtmlAwb one that
 * includes the AWB action, run rewrites the shared request params to pdfAwb with only the AWB
 * type, then posts PrintPagesTask to resend them with these pages as HTML. Otherwise it joins the
 * pages, or for AWB the HTML from the earlier round, into one saved file, notes any PDF link and
 * posts CommonPrint.print to the UI thread. If any level of the response is missing, a failure
 * toast is shown.
 */
package com.global.seller.center.order.v2.action.print;

import android.app.Activity;

import app.context.AppContext2;
import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.globalui.base.AbsBaseLoading;
import com.global.seller.center.order.v2.api.bean.Action;
import com.global.seller.center.order.v2.pack.CreatePackageActivity;
import com.global.seller.center.order.v2.utils.OrderV2CommonUtils;
import com.global.seller.center.print.api.IPrintService;
import com.shop.sellercenter.R;

import java.util.ArrayList;
import java.util.List;

import service.ServiceLocator;

public class PrintTask implements Runnable {
    public final String responseJson;
    public final JSONObject paramsJSONObject;
    /**
     * Raw list of Action objects, passed unchanged to the OrderPrinter helpers.
     */
    public final List actions;
    public final Activity activity;
    public final String showToast;
    public final boolean batch;
    /**
     * Holds the pages from the earlier response when this is the second, pdfAwb round; it is null
     * on a first round.
     */
    public final JSONArray html;


    public PrintTask(String responseJson, JSONObject paramsJSONObject, List actions, Activity activity, String showToast, boolean batch, JSONArray html) {
        this.responseJson = responseJson;
        this.paramsJSONObject = paramsJSONObject;
        this.actions = actions;
        this.activity = activity;
        this.showToast = showToast;
        this.batch = batch;
        this.html = html;
    }

    /**
     * This runs off the main thread, so every view and navigation step below is posted with
     * runOnUiThread.
     */
    @Override
    public void run() {
        // parse data from print api
        JSONObject response = JSON.parseObject(responseJson);
        // An empty response falls through to the failure toast below.
        JSONArray datas = null == response ? null : response.getJSONArray("data");
        if (null != datas && !datas.isEmpty()) {
            // Only the first data entry and the first patch are used. An empty "data" array falls
            // through to the failure toast.
            JSONObject data = (JSONObject) datas.get(0);
            if (null != data) {
                JSONObject eventParams = data.getJSONObject("eventParams");
                if (null != eventParams) {
                    JSONArray patchs = eventParams.getJSONArray("patchs");
                    if (null != patchs && !patchs.isEmpty()) {
                        JSONObject patchsJSONObject = (JSONObject) patchs.get(0);
                        if (null != patchsJSONObject) {
                            JSONArray pages = patchsJSONObject.getJSONArray("pages");
                            if (null != pages && !pages.isEmpty()) {
                                String source = paramsJSONObject.getString("source");

                                // complete HTML and contains awb, print as pdf awb
                                if (OrderPrinter.containsAwbAction(actions)
                                        && "completeHtmlAwb".equals(source)) {
                                    // The request object is changed in place, so the follow-up
                                    // request carries source pdfAwb and only the AWB type. Its
                                    // response then takes the else branch, because the source is
                                    // no longer completeHtmlAwb.
                                    paramsJSONObject.put("source", "pdfAwb");
                                    List<Action> downloadActions = new ArrayList<>();
                                    downloadActions.add(OrderV2CommonUtils.createAwbAction());
                                    paramsJSONObject.put("types", OrderPrinter.toTypeArray(downloadActions));
                                    final JSONArray finalPages = pages;
                                    // The loading view stays visible across the follow-up request,
                                    // and nothing is printed on this round.
                                    activity.runOnUiThread(new PrintPagesTask(this, finalPages));
                                } else {
                                    // otherwise print the pages as html
                                    CommonPrint printUtil = new CommonPrint(activity);
                                    // Every callback hides the activity's loading view; pageFinish
                                    // also closes CreatePackageActivity once the preview has been
                                    // opened.
                                    printUtil.setPrintCallback(new CommonPrint.PrintCallback() {
                                        @Override
                                        public void onSuccess() {
                                            ((AbsBaseLoading) activity).hideLazLoading();
                                        }

                                        @Override
                                        public void onFail(String message) {
                                            ((AbsBaseLoading) activity).hideLazLoading();
                                        }

                                        @Override
                                        public void pageFinish() {
                                            ((AbsBaseLoading) activity).hideLazLoading();
                                            if (activity instanceof CreatePackageActivity) {
                                                activity.finish();
                                            }
                                        }
                                    });

                                    StringBuilder htmlContents = new StringBuilder();

                                    JSONObject paramsJSON = new JSONObject();
                                    // for awb, print the html pages of the earlier request
                                    if (OrderPrinter.containsAwbAction(actions)) {
                                        // On the pdfAwb round, the pages printed are the HTML
                                        // saved from the first round, not this response's pages.
                                        pages = html;
                                    }
                                    for (int i = 0; i < pages.size(); i++) {
                                        // Image URLs are completed before logos are swapped, so
                                        // relative logo paths already carry the seller center host
                                        // that replaceLogoUrls looks for. Each page ends with a
                                        // page break.
                                        String htmlContent = "<div style=\"page-break-after:always;\">" + OrderPrinter.replaceLogoUrls(OrderPrinter.replaceImageUrls(pages.get(i).toString())) + "</div>";
                                        htmlContents.append(htmlContent);
                                        //  add pdf info on paramsJSON
                                        if (OrderPrinter.containsAwbAction(actions)) {
                                            try {
                                                String lowerHtmlContent = htmlContent;
                                                // Only the first src in the page is checked.
                                                int indexOfSrcTag = lowerHtmlContent.indexOf("src");
                                                if (indexOfSrcTag > -1) {
                                                    // Assumes src is followed directly by =" so that
                                                    // five characters skip to the value; for
                                                    // src="label.pdf" this yields label.pdf, up to the
                                                    // next quote.
                                                    int secondSeparatorTabIndex = 5 + indexOfSrcTag; // src="
                                                    String pdfContent = lowerHtmlContent.substring(secondSeparatorTabIndex);

                                                    int thirdSeparatorTabIndex = pdfContent.indexOf("\"");
                                                    // An empty value has its quote at index 0 and is
                                                    // skipped.
                                                    if (thirdSeparatorTabIndex > 0) {
                                                        pdfContent = pdfContent.substring(0, thirdSeparatorTabIndex);

                                                        // The value is kept only if it contains pdf in any
                                                        // case; a later page with a PDF link overwrites an
                                                        // earlier one.
                                                        if (pdfContent.toLowerCase().contains("pdf")) {
                                                            paramsJSON.put("pdf", pdfContent);
                                                        }
                                                    }

                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    // save html file
                                    IPrintService printService = ServiceLocator.getInstance().getService(IPrintService.class);
                                    // The file is written on this background thread, and its path
                                    // is what CommonPrint opens.
                                    final String path = printService.saveHtmlStr2File(htmlContents.toString());
                                    final CommonPrint commonPrint = printUtil;
                                    activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            commonPrint.print(OrderPrinter.getPrintTitle(actions), OrderPrinter.getPrintTypes(actions), path, showToast, paramsJSON);
                                        }
                                    });
                                }
                                // Returning here skips the failure toast below for both branches.
                                return;
                            }

                        }
                    }

                }

            }

        }
        // Reached when the response, data, eventParams, patches or pages are missing or empty; the
        // loading view is hidden along with the toast.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils2.showShortToastText(activity, AppContext2.getContext().getResources().getString(R.string.order_v2_print_failed));
                ((AbsBaseLoading) activity).hideLazLoading();
            }
        });
    }

}
