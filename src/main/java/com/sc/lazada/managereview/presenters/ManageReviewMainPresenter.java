/*
 * Loads pages of seller reviews and posts replies through NetUtil.postMtop, sending the country
 * code and stored language name with every request. Review-list responses are parsed with fastjson
 * into a ManageReviewModel and pushed to the view along with the page and filters carried by that
 * request's own MtopListener. A successful reply closes the reply input and updates the one
 * matching item; a failed reply shows the error text as a toast. setView must be called before any
 * response arrives, because every callback writes to the view field.
 */
package com.sc.lazada.managereview.presenters;

import android.content.Context;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.sc.lazada.managereview.beans.ManageReviewModel;

import app.locale2.CountryLocale;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Presenter for the review list screen. Each response is reported with the page and filters of the
 * request it belongs to.
 */
public class ManageReviewMainPresenter implements IManageReviewMain.IManageReviewPresenter {
    /**
     * Null until setView runs; each listener reads it at callback time, not when the request is
     * posted.
     */
    private IManageReviewMain.IManageReviewView view;
    private Context context;

    /**
     * Sent as the "pageSize" string on every list request, so each page asks for 20 reviews.
     */
    private final int pageSize = 20;

    /**
     * refresh and remoteGetReviewList each post with their own listener, which keeps the pageNo
     * and filters of that request, so the view gets the values the response belongs to.
     */
    private class MtopListener extends DegradeMtopListener {
        /**
         * These copies are fixed when the request is made, so a late response still reports its
         * own page and filters, not those of a newer request.
         */
        private final int pageNo;
        private final String contentType;
        private final String rating;
        private final String replyState;
        private final boolean pendingOnly;

        MtopListener(int pageNo, String contentType, String rating, String replyState, boolean pendingOnly) {
            this.pageNo = pageNo;
            this.contentType = contentType;
            this.rating = rating;
            this.replyState = replyState;
            this.pendingOnly = pendingOnly;
        }

        @Override
        public void onResponseSuccess(String api, String lazopBizCode, JSONObject data) {
            // The org.json object is turned back into text so fastjson can bind it to the model
            // class.
            ManageReviewModel manageReviewModel = JSON.parseObject(data.toString(), ManageReviewModel.class);
            // A parse that yields null takes the same path as a network error.
            if (manageReviewModel != null) {
                // The view gets the request's page and filters first, then the model, then the
                // review list with the pendingOnly flag.
                view.refreshParams(pageNo, contentType, rating, replyState);
                view.refreshData(manageReviewModel);
                view.refreshView(manageReviewModel.reviewList, pendingOnly);
            } else {
                view.onResponseError();
            }
        }

        @Override
        public void onResponseError(String api, String error, JSONObject data) {
            // The error text is not passed on; the view only learns that the request failed.
            view.onResponseError();
        }
    }

    public ManageReviewMainPresenter(Context context) {
        this.context = context;
    }

    @Override
    public void refresh(String api) {
        // Resets to the first page with no filters: no replyState, contentType or rating keys are
        // sent.
        HashMap<String, String> params = new HashMap<>();
        params.put("venture", CountryLocale.getCountryCode());
        params.put("language", CountryLocale.getStoredLanguageName());
        params.put("pageNo", "1");
        params.put("pageSize", String.valueOf(pageSize));
        // The listener records page 1, null filters and pendingOnly false, which the view then
        // receives as its current state.
        NetUtil.postMtop(api, params, new MtopListener(1, null, null, null, false));
    }

    /**
     * pendingOnly is never sent to the server; it travels only in the listener and is handed to
     * refreshView.
     */
    @Override
    public void remoteGetReviewList(String api, String replyState, int pageNo, String contentType, String rating, boolean pendingOnly) {
        // The request's own listener echoes the parameters back.
        HashMap<String, String> params = new HashMap<>();
        params.put("venture", CountryLocale.getCountryCode());
        params.put("language", CountryLocale.getStoredLanguageName());
        params.put("replyState", replyState);
        params.put("contentType", contentType);
        params.put("rating", rating);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));

        NetUtil.postMtop(api, params, new MtopListener(pageNo, contentType, rating, replyState, pendingOnly));
    }

    @Override
    public void remoteReply(final String content, String reviewType, final String reviewRateId) {

        HashMap<String, String> params = new HashMap<>();
        params.put("venture", CountryLocale.getCountryCode());
        params.put("language", CountryLocale.getStoredLanguageName());
        params.put("content", content);
        params.put("reviewType", reviewType);
        params.put("reviewRateId", reviewRateId);
        // The endpoint is fixed here, unlike the list calls, which take it from the caller.
        NetUtil.postMtop("mtop.lazada.review.seller.app.review.reply", params, new DegradeMtopListener() {
            @Override
            public void onResponseSuccess(String api, String lazopBizCode, JSONObject data) {
                // content and reviewRateId are captured by this listener, so the item that is
                // updated is the one this reply was sent for.
                view.closeReplyInputLayout();
                view.refreshReplyItem(content, reviewRateId);
            }

            @Override
            public void onResponseError(String api, String error, JSONObject data) {
                // Unlike list errors, reply errors are shown to the user directly with the
                // server's error text.
                ToastUtils2.showLongPostToastText(context,error);
            }
        });

    }

    @Override
    public void setView(IManageReviewMain.IManageReviewView view) {
        this.view = view;
    }

}
