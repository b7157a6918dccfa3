/*
 * Loads pages of the seller's products for the bottom picker from an mtop API and hands each
 * result to the attached view. Every request sends the keyword, country, language, seller id and
 * the paging cursor attachInfo. A fresh MtopListener copies the current sequence number and
 * load-more flag, so a success is applied only if it belongs to the newest request.
 * setBottomItemView must be called before any response arrives, because both callbacks use
 * itemView.
 */
package com.global.seller.center.business.feed.newitems.presenters;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.feed.newitems.beans.ItemBean;
import com.global.seller.center.business.feed.newitems.beans.ProductItem;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;

import app.locale2.CountryLocale;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BottomItemViewPresenter implements BottomItemView.IBottomItemViewPresenter {
    public Context context;
    public final String apiName = "mtop.lazada.lsms.feeds.newArrival.product.list";
    public MtopListener listener;
    public List<ItemBean> items;
    public BottomItemView.IBottomItemView itemView;
    /**
     * Paging cursor from the server: emptied for a fresh search and replaced after each applied
     * success, so the next load-more continues from where the last page ended.
     */
    public String attachInfo;
    /**
     * Flag of the latest request. Each listener keeps its own copy to decide whether rows are
     * appended or replaced.
     */
    public boolean isLoadMore;
    /**
     * Incremented once per request. For example, typing "a" then "ab" sends requests 1 and 2; if
     * request 1 answers last, its seq 1 no longer equals 2 and its rows are dropped.
     */
    private int requestSeq;

    public BottomItemViewPresenter(Context context) {
        this.context = context;
        listener = new MtopListener();
    }

    @Override
    public void remoteGetProductsList(String keyword, boolean isLoadMore) {
        // This is assigned before the new listener is built, because the listener's field
        // initializer copies the flag at construction.
        this.isLoadMore = isLoadMore;
        if (!isLoadMore) {
            this.attachInfo = "";
        }

        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put("keyword", keyword);
        requestParams.put("venture", CountryLocale.getCountryCode());
        requestParams.put("language", CountryLocale.getStoredLanguageName());
        requestParams.put("sellerId", LoginModule.getInstance().getRealSellerId());
        requestParams.put("shopId", "");
        requestParams.put("feedType", "");
        requestParams.put("attachInfo", attachInfo);
        LogHelper.debug(LZDLogBase.Module.HOME, "Feed", "ProductsList keyword:" + keyword + " attachInfo：" + attachInfo);
        // The increment must come before new MtopListener() so that the listener captures this
        // request's number and not the previous one.
        requestSeq++;
        listener = new MtopListener();
        NetUtil.postMtop(apiName, requestParams, listener);
    }

    @Override
    public void setBottomItemView(BottomItemView.IBottomItemView iBottomItemView) {
        itemView = iBottomItemView;
    }


    public class MtopListener extends DegradeMtopListener {
        /**
         * Field initializers read the outer fields at the moment the listener is constructed,
         * which freezes them for this request.
         */
        private final int seq = requestSeq;
        private final boolean loadMore = isLoadMore;

        @Override
        public void onResponseError(String errorCode, String retMsg, JSONObject data) {
            LogHelper.debug(LZDLogBase.Module.HOME, "Feed", "error:" + errorCode + " retMsg：" + retMsg);
            // Errors are not compared against requestSeq, so an error from any request shows the
            // error page.
            itemView.showErrorPage();
        }

        @Override
        public void onResponseSuccess(String apiName, String version, JSONObject data) {
            LogHelper.debug(LZDLogBase.Module.HOME, "Feed", "success:" + data.toString());
            if (seq != requestSeq) {
                return;
            }
            // A null parse result or a null model leaves both the cursor and the list unchanged.
            ProductItem productItem = JSON.parseObject(data.toString(), ProductItem.class);
            if (productItem != null && productItem.getModel() != null) {
                attachInfo = productItem.getAttachInfo();
                itemView.refreshRecylerView(productItem.getModel(), loadMore);
            }
        }
    }
}
