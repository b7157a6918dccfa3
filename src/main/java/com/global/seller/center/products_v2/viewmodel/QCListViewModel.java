/*
 * Loads quality-control data through QCRepositoryImpl and exposes each kind of result on its own
 * LiveData: tabs, a product page with its paging info, the detail for one id, reject reasons, and
 * the outcome of a reject. Each method starts one request, and its listener parses the response
 * with fastjson and posts the parsed value, so observers receive it on the main thread after the
 * call has returned. A failed load posts null to the matching LiveData, while a failed reject is
 * shown as a toast and nothing is posted.
 */
package com.global.seller.center.products_v2.viewmodel;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.toast.ToastUtils2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.products.qc.bean.PageBean;
import com.global.seller.center.products.qc.bean.ProductBean;
import com.global.seller.center.products.qc.bean.QueryBean;
import com.global.seller.center.products.qc.bean.TabBean;
import com.shop.sellercenter.R;

import app.context.AppContext2;
import app.qc.QCRepositoryImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class QCListViewModel extends ViewModel {

    public LiveData<PageBean> getPageLiveData() {
        return pageLiveData;
    }

    public LiveData<List<ProductBean>> getProductsLiveData() {
        return productsLiveData;
    }

    public LiveData<QueryBean> getQueryLiveData() {
        return queryLiveData;
    }

    public LiveData<List<String>> getRejectReasonsLiveData() {
        return rejectReasonsLiveData;
    }

    public LiveData<Boolean> getRejectResultLiveData() {
        return rejectResultLiveData;
    }

    @NonNull
    public LiveData<List<TabBean>> getTabsLiveData() {
        return tabsLiveData;
    }

    private final MutableLiveData<List<TabBean>> tabsLiveData = new MutableLiveData<>();

    private final MutableLiveData<QueryBean> queryLiveData = new MutableLiveData<>();

    private final MutableLiveData<PageBean> pageLiveData = new MutableLiveData<>();

    private final MutableLiveData<List<ProductBean>> productsLiveData = new MutableLiveData<>();

    private final MutableLiveData<List<String>> rejectReasonsLiveData = new MutableLiveData<>();

    private final MutableLiveData<Boolean> rejectResultLiveData = new MutableLiveData<>();

    /**
     * The params map is forwarded untouched. On success, pageInfo and list are posted
     * independently, so one may update without the other. A response with no pageData posts an
     * empty list, and one with no data posts nothing at all.
     */
    public void loadProducts(Map<String, String> params) {
        QCRepositoryImpl.getRepository().requestList(params, new AbsMtopListener() {
            @Override
            public void onResponseError(String apiName, String errorCode, JSONObject data) {
                productsLiveData.postValue(null);
            }

            @Override
            public void onResponseSuccess(String apiName, String apiVersion, JSONObject data) {
                com.alibaba.fastjson.JSONObject dataJson = JSON.parseObject(data.toString()).getJSONObject("data");
                if (dataJson != null) {
                    com.alibaba.fastjson.JSONObject pageDataJson = dataJson.getJSONObject("pageData");
                    if (pageDataJson != null) {
                        JSON pageInfoJson = pageDataJson.getJSONObject("pageInfo");
                        JSON listJson = pageDataJson.getJSONArray("list");

                        if (pageInfoJson != null) {
                            PageBean pageBean = JSON.parseObject(pageInfoJson.toString(), PageBean.class);
                            pageLiveData.postValue(pageBean);
                        }

                        if (listJson != null) {
                            List<ProductBean> products = JSON.parseArray(listJson.toString(), ProductBean.class);
                            productsLiveData.postValue(products);
                        }
                    } else {
                        productsLiveData.postValue(new ArrayList<>());
                    }
                }
            }
        });
    }

    /**
     * A response without a data object posts null, just as a failed request does.
     */
    public void loadQueryInfo(String id) {
        QCRepositoryImpl.getRepository().requestQueryInfo(id, new AbsMtopListener() {
            @Override
            public void onResponseError(String apiName, String errorCode, JSONObject data) {
                queryLiveData.postValue(null);
            }

            @Override
            public void onResponseSuccess(String apiName, String apiVersion, JSONObject data) {
                JSON dataJson = JSON.parseObject(data.toString()).getJSONObject("data");
                if (dataJson != null) {
                    QueryBean queryBean = JSON.parseObject(dataJson.toString(), QueryBean.class);
                    queryLiveData.postValue(queryBean);
                } else {
                    queryLiveData.postValue(null);
                }
            }
        });
    }

    /**
     * Only a succeeded value of true is posted, so rejectResultLiveData never holds false. Any
     * other outcome is shown as a long toast, using the response's errorMessage or, when that is
     * empty, a generic service-error string.
     */
    public void rejectProduct(String id, String reasonId, String reason) {
        QCRepositoryImpl.getRepository().requestReject(id, reasonId, reason, new AbsMtopListener() {
            @Override
            public void onResponseError(String errorCode, String errorMessage, JSONObject data) {
                // The toast shows the second string the listener passes.
                ToastUtils2.showLongPostToastText(AppContext2.getContext(), errorMessage);
            }

            @Override
            public void onResponseSuccess(String apiName, String apiVersion, JSONObject data) {
                com.alibaba.fastjson.JSONObject dataJson = JSON.parseObject(data.toString());
                Boolean result = dataJson.getBoolean("succeeded");
                if (Boolean.TRUE.equals(result)){
                    rejectResultLiveData.postValue(result);
                } else {
                    String errorMsg = dataJson.getString("errorMessage");
                    if (TextUtils.isEmpty(errorMsg)) {
                        errorMsg = AppContext2.getContext().getString(R.string.pelrito_container_mtop_serviceerror);
                    }
                    ToastUtils2.showLongPostToastText(AppContext2.getContext(), errorMsg);
                }
            }
        });
    }

    /**
     * data is read as an array of strings, and a missing array posts null.
     */
    public void loadRejectReasons(String id) {
        QCRepositoryImpl.getRepository().requestRejectReasons(id, new AbsMtopListener() {
            @Override
            public void onResponseError(String apiName, String errorCode, JSONObject data) {
                rejectReasonsLiveData.postValue(null);
            }

            @Override
            public void onResponseSuccess(String apiName, String apiVersion, JSONObject data) {
                JSON dataJson = JSON.parseObject(data.toString()).getJSONArray("data");
                if (dataJson != null) {
                    List<String> datas = JSON.parseArray(dataJson.toString(), String.class);
                    rejectReasonsLiveData.postValue(datas);
                } else {
                    rejectReasonsLiveData.postValue(null);
                }
            }
        });
    }

    /**
     * Always posts a list on success, empty when data is missing or empty, so only a failed
     * request leaves observers with null.
     */
    public void loadTabs() {
        QCRepositoryImpl.getRepository().requestTabInfo(new AbsMtopListener() {
            @Override
            public void onResponseError(String apiName, String errorCode, JSONObject data) {
                tabsLiveData.postValue(null);
            }

            @Override
            public void onResponseSuccess(String apiName, String apiVersion, JSONObject data) {
                JSONArray jsonArray = JSON.parseObject(data.toString()).getJSONArray("data");
                List<TabBean> tabs = new ArrayList<>();
                if (jsonArray != null && !jsonArray.isEmpty()) {
                    tabs = JSON.parseArray(jsonArray.toString(), TabBean.class);
                }
                tabsLiveData.postValue(tabs);
            }
        });
    }

}
