/*
 * Loads the data for the product-optimize screen through OptimizeRepositoryImpl and publishes the
 * parsed results as LiveData. Each load method sends one request and parses the response in the
 * listener callbacks. Every successful response is re-read as a fastjson object, and its "result"
 * node is turned into beans: the auto-optimize list, the summary card, the filter and sort
 * conditions, and the product list. The beans are posted to the matching fields. List loads also
 * post a PageBean when "pageInfo" is present. Errors mostly post null, which observers can use to
 * show a failure state.
 */
package com.global.seller.center.products.optimize;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.products.optimize.bean.AutoOptimizeProductBean;
import com.global.seller.center.products.optimize.bean.CardBean;
import com.global.seller.center.products.optimize.bean.ConditionBean;
import com.global.seller.center.products.optimize.bean.ProductBean;
import com.global.seller.center.products.qc.bean.PageBean;

import app.optimize.impl.OptimizeRepositoryImpl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class ProductOptimizeViewModel extends ViewModel {

    /**
     * These fields are public and mutable, and the load callbacks write to them with postValue,
     * which can be called from any thread; the getters below return the same objects typed as
     * read-only LiveData.
     */
    public final MutableLiveData<CardBean> cardLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<ProductBean>> productListLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<AutoOptimizeProductBean>> autoOptimizeListLiveData = new MutableLiveData<>();
    public final MutableLiveData<PageBean> productPageLiveData = new MutableLiveData<>();
    public final MutableLiveData<PageBean> autoOptimizePageLiveData = new MutableLiveData<>();
    public final MutableLiveData<Map<String, List<ConditionBean>>> conditionMapLiveData = new MutableLiveData<>();
    public final MutableLiveData<List<ConditionBean>> sortConditionLiveData = new MutableLiveData<>();


    public LiveData<PageBean> getAutoOptimizePageLiveData() {
        return autoOptimizePageLiveData;
    }

    public LiveData<List<AutoOptimizeProductBean>> getAutoOptimizeListLiveData() {
        return autoOptimizeListLiveData;
    }


    public LiveData<CardBean> getCardLiveData() {
        return cardLiveData;
    }

    public LiveData<Map<String, List<ConditionBean>>> getConditionMapLiveData() {
        return conditionMapLiveData;
    }

    public LiveData<PageBean> getProductPageLiveData() {
        return productPageLiveData;
    }

    public LiveData<List<ProductBean>> getProductListLiveData() {
        return productListLiveData;
    }

    public LiveData<List<ConditionBean>> getSortConditionLiveData() {
        return sortConditionLiveData;
    }

    /**
     * pageNo is passed to the repository as it is; the response's dataSource entries become
     * AutoOptimizeProductBeans, and its pageInfo becomes the auto-optimize PageBean.
     */
    public void loadAutoOptimizeList(String pageNo) {
        OptimizeRepositoryImpl.getInstance().requestAutoOptimizeList(pageNo, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String mtopApi, String retCode, JSONObject jsonObject) {
                // The org.json response is serialised and parsed again so that the rest of the
                // parsing can use fastjson's typed getters.
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(jsonObject.toString());

                com.alibaba.fastjson.JSONObject resultJSON = json.getJSONObject("result");
                // With no "result" node nothing is posted, so observers keep whatever list and
                // page they last received.
                if (resultJSON != null) {
                    JSONArray dataSource = resultJSON.getJSONArray("dataSource");
                    List<AutoOptimizeProductBean> autoOptimizeProductBeanList = new ArrayList<>();
                    // A missing dataSource still leads to an empty list being posted, which
                    // observers can tell apart from the null posted on error.
                    if (dataSource != null) {
                        for (int i = 0; i < dataSource.size(); i++) {
                            com.alibaba.fastjson.JSONObject productData = dataSource.getJSONObject(i);

                            AutoOptimizeProductBean autoOptimizeProductBean = new AutoOptimizeProductBean();
                            String id = productData.getString("id");
                            String image = productData.getString("image");
                            String title = productData.getString("title");

                            com.alibaba.fastjson.JSONObject contentScore = productData.getJSONObject("contentScore");
                            // Without contentScore the bean's score and status are never set.
                            if (contentScore != null) {
                                String number = contentScore.getString("number");
                                String key = contentScore.getString("key");
                                autoOptimizeProductBean.setScore(number);
                                autoOptimizeProductBean.setStatus(key);

                            }

                            JSONArray optimizeIssue = productData.getJSONArray("optimizeIssue");
                            // Only each issue's "name" is kept, in array order; an empty or absent
                            // optimizeIssue array leaves the bean's optimize list unset.
                            if (optimizeIssue != null && !optimizeIssue.isEmpty()) {
                                List<String> optimizeIssueList = new ArrayList<>(optimizeIssue.size());
                                for (int j = 0; j < optimizeIssue.size(); j++) {
                                    com.alibaba.fastjson.JSONObject jsonData = optimizeIssue.getJSONObject(j);
                                    String name = jsonData.getString("name");
                                    optimizeIssueList.add(name);
                                }
                                autoOptimizeProductBean.setOptimizeList(optimizeIssueList);
                            }


                            autoOptimizeProductBean.setId(id);
                            autoOptimizeProductBean.setImage(image);
                            autoOptimizeProductBean.setTitle(title);
                            autoOptimizeProductBeanList.add(autoOptimizeProductBean);
                        }
                    }
                    autoOptimizeListLiveData.postValue(autoOptimizeProductBeanList);

                    JSON pageInfo = resultJSON.getJSONObject("pageInfo");
                    // The page bean is posted only when pageInfo exists, and always after the list
                    // has been posted.
                    if (pageInfo != null) {
                        PageBean pageBean = JSON.parseObject(pageInfo.toString(), PageBean.class);
                        autoOptimizePageLiveData.postValue(pageBean);
                    }


                }

            }

            @Override
            public void onResponseError(String mtopApi, String retCode, JSONObject jsonObject) {
                // Only the list is cleared on error; autoOptimizePageLiveData keeps its previous
                // value.
                autoOptimizeListLiveData.postValue(null);
            }
        });
    }

    /**
     * The posted CardBean feeds ProductOptimizeCard.init, which ignores a card whose title or
     * optimize section is missing.
     */
    public void loadCard() {
        OptimizeRepositoryImpl.getInstance().requestCard(new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String mtopApi, String retCode, JSONObject jsonObject) {
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(jsonObject.toString());

                com.alibaba.fastjson.JSONObject resultJSON = json.getJSONObject("result");
                if (resultJSON != null) {
                    CardBean cardBean = JSON.parseObject(resultJSON.toString(), CardBean.class);
                    // A missing optimize section is replaced by a disabled OptimizeInfo, so the
                    // card still passes the view's non-null check and the auto-optimize panel is
                    // hidden instead of the whole card update being dropped.
                    if (cardBean.getOptimize() == null) {
                        CardBean.OptimizeInfo optimizeInfo = cardBean.new OptimizeInfo();
                        optimizeInfo.setEnable(false);
                        cardBean.setOptimize(optimizeInfo);
                    }

                    cardLiveData.postValue(cardBean);
                } else {
                    // A response without "result" is treated like an error and clears the card.
                    cardLiveData.postValue(null);
                }

            }

            @Override
            public void onResponseError(String mtopApi, String retCode, JSONObject jsonObject) {
                cardLiveData.postValue(null);
            }
        });
    }

    /**
     * Splits the "result" object, whose keys are group names mapping to arrays, into filter groups
     * and a separate sort-option list.
     */
    public void loadConditions() {
        OptimizeRepositoryImpl.getInstance().requestConditions(new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String mtopApi, String retCode, JSONObject jsonObject) {

                com.alibaba.fastjson.JSONObject json = JSON.parseObject(jsonObject.toString());
                com.alibaba.fastjson.JSONObject result = json.getJSONObject("result");

                // LinkedHashMap keeps the groups in the order the result's keySet yields them, and
                // observers see that order.
                Map<String, List<ConditionBean>> conditionMap = new LinkedHashMap<>();
                List<ConditionBean> sortConditionBeanList = new ArrayList<>();
                if (result != null) {
                    Set<String> keySet = result.keySet();
                    for (String key : keySet) {
                        JSONArray jsonArray = result.getJSONArray(key);

                        List<ConditionBean> conditionBeanList = new ArrayList<>();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            com.alibaba.fastjson.JSONObject objectData = jsonArray.getJSONObject(i);

                            // Most groups read key/name/number. The "category" group reads
                            // value/label instead; for example {"value":"5","label":"Shoes"}
                            // becomes key "5", name "Shoes", with number taken from "number" as in
                            // the other groups.
                            String value = objectData.getString("key");

                            String label = objectData.getString("name");
                            String total = objectData.getString("number");

                            if ("category".equals(key)) {
                                value = objectData.getString("value");
                                label = objectData.getString("label");
                            }
                            ConditionBean conditionBean = new ConditionBean();
                            conditionBean.key = value;
                            conditionBean.name = label;
                            conditionBean.number = total;
                            // groupName records the source key on every bean, so a selected
                            // condition can be traced back to its group.
                            conditionBean.groupName = key;

                            // Items of the "sortBy" group go to the sort list. For a result
                            // holding "status" and "sortBy", the map then gets only "status", and
                            // the sort LiveData gets the sortBy items.
                            if ("sortBy".equals(key)) {
                                sortConditionBeanList.add(conditionBean);
                            } else {
                                conditionBeanList.add(conditionBean);
                            }
                        }
                        if (!"sortBy".equals(key)) {
                            conditionMap.put(key, conditionBeanList);
                        }

                    }
                }
                // These are posted even when "result" is absent, in which case observers receive
                // an empty list and an empty map rather than null.
                sortConditionLiveData.postValue(sortConditionBeanList);
                conditionMapLiveData.postValue(conditionMap);
            }

            @Override
            public void onResponseError(String mtopApi, String retCode, JSONObject jsonObject) {
                // Null in both is the error signal, distinct from the empty collections of a
                // successful but empty response.
                sortConditionLiveData.postValue(null);
                conditionMapLiveData.postValue(null);
            }
        });
    }

    /**
     * The params map is handed to the repository unchanged; paging and filter values have to be
     * put in it by the caller.
     */
    public void loadProductList(Map<String, String> params) {
        OptimizeRepositoryImpl.getInstance().requestList(params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String mtopApi, String retCode, JSONObject jsonObject) {

                com.alibaba.fastjson.JSONObject json = JSON.parseObject(jsonObject.toString());

                com.alibaba.fastjson.JSONObject resultJSON = json.getJSONObject("result");
                if (resultJSON != null) {
                    JSONArray dataSource = resultJSON.getJSONArray("dataSource");
                    JSON pageInfo = resultJSON.getJSONObject("pageInfo");
                    List<ProductBean> productBeanList = new ArrayList<>();
                    if (dataSource != null) {
                        for (int i = 0; i < dataSource.size(); i++) {
                            com.alibaba.fastjson.JSONObject productData = dataSource.getJSONObject(i);

                            ProductBean productBean = new ProductBean();
                            String id = productData.getString("id");
                            String image = productData.getString("image");
                            String title = productData.getString("title");

                            com.alibaba.fastjson.JSONObject contentScore = productData.getJSONObject("contentScore");
                            if (contentScore != null) {
                                String number = contentScore.getString("number");
                                String key = contentScore.getString("key");
                                com.alibaba.fastjson.JSONObject critical = contentScore.getJSONObject("critical");
                                // "latest" picks one of the two flags: true shows the critical
                                // marker, and false or absent (getBooleanValue gives false) shows
                                // the updating marker instead.
                                if (critical != null) {
                                    boolean latest = critical.getBooleanValue("latest");
                                    productBean.setShowCritical(latest);
                                    productBean.setShowInUpdating(!latest);
                                } else {
                                    productBean.setShowCritical(false);
                                    productBean.setShowInUpdating(false);
                                }
                                productBean.setScore(number);
                                productBean.setStatus(key);

                            }
                            productBean.setId(id);
                            productBean.setImage(image);
                            productBean.setTitle(title);
                            productBeanList.add(productBean);
                        }
                    }
                    // Posted before the page info, so an observer of the list may run before the
                    // matching page arrives.
                    productListLiveData.postValue(productBeanList);

                    if (pageInfo != null) {
                        PageBean pageBean = JSON.parseObject(pageInfo.toString(), PageBean.class);
                        productPageLiveData.postValue(pageBean);
                    }


                }

            }

            @Override
            public void onResponseError(String mtopApi, String retCode, JSONObject jsonObject) {
                // As with the auto-optimize list, the page LiveData is not cleared on error.
                productListLiveData.postValue(null);
            }
        });
    }

    /**
     * Neither callback posts anything, so observers see the effect only through later card or list
     * loads.
     */
    public void refreshProduct(int id) {
        OptimizeRepositoryImpl.getInstance().requestRefresh(id, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String mtopApi, String retCode, JSONObject jsonObject) {

            }

            @Override
            public void onResponseError(String mtopApi, String retCode, JSONObject jsonObject) {

            }
        });
    }

    /**
     * Parses the response the same way as loadCard, including the disabled-optimize default. On
     * error the card LiveData is left as it was, whereas loadCard posts null.
     */
    public void refreshCardStatus() {
        OptimizeRepositoryImpl.getInstance().requestRefreshStatus(new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String mtopApi, String retCode, JSONObject jsonObject) {
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(jsonObject.toString());
                com.alibaba.fastjson.JSONObject resultJSON = json.getJSONObject("result");

                if (resultJSON != null) {
                    CardBean cardBean = JSON.parseObject(resultJSON.toString(), CardBean.class);

                    if (cardBean.getOptimize() == null) {
                        CardBean.OptimizeInfo optimizeInfo = cardBean.new OptimizeInfo();
                        optimizeInfo.setEnable(false);
                        cardBean.setOptimize(optimizeInfo);
                    }

                    cardLiveData.postValue(cardBean);
                } else {
                    cardLiveData.postValue(null);
                }
            }

            @Override
            public void onResponseError(String mtopApi, String retCode, JSONObject jsonObject) {

            }
        });
    }
}
