/*
 * Wraps each free-shipping promotion operation in one asynchronous post through
 * NetUtil.postDefaultMap: a method flattens its arguments into a string map, posts it under its
 * API name, and turns the listener's success or error callback into one call on the callback it
 * was given. Every callback is null-checked, so callers may pass null and simply get no result.
 * The query methods parse the response's "model" object with fastjson into a DTO, and queryConfig
 * also stores the parsed config in the FreeShippingTracker singleton. The status and budget
 * updates count as successful only when the returned model text equals the promotionId that was
 * sent. The class holds no instance state, so calls are independent of each other.
 */
package com.global.seller.center.business.freeshipping.freeshipping.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.freeshipping.freeshipping.callback.ConfigCallback;
import com.global.seller.center.business.freeshipping.freeshipping.callback.DetailDataCallback;
import com.global.seller.center.business.freeshipping.freeshipping.callback.FreeShippingListCallback;
import com.global.seller.center.business.freeshipping.freeshipping.callback.ICreateFreeShippingCallback;
import com.global.seller.center.business.freeshipping.freeshipping.callback.IUpgradeRangeCallback;
import com.global.seller.center.business.freeshipping.freeshipping.callback.StatusUpdateCallback;
import com.global.seller.center.business.freeshipping.freeshipping.callback.UpgradeBudgetCallback;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingConfigData;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailRequestData;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingDetailResponse;
import com.global.seller.center.business.freeshipping.freeshipping.model.dto.FreeShippingListResponse;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import app.platform.core.common.module.res.FreeShippingResourceIds;
import shared.seller.base.module.business.freeshipping.condition.util.FreeShippingTracker;
import com.global.seller.center.middleware.core.context.AppContextHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 包邮模型，提供API网络请求
 */
public class FreeShippingModel {

    /**
     * API names passed as the first argument to NetUtil.postDefaultMap; each of the eight
     * constants is used by exactly one public method below.
     */
    private static final String API_CREATE = "mtop.daraz.ump.seller.freeshipping.create";

    private static final String API_QUERY_CONFIG = "mtop.daraz.ump.seller.freeshipping.config.query";

    private static final String API_QUERY_LIST = "mtop.daraz.ump.seller.freeshipping.query.page";

    private static final String API_STATUS_UPDATE = "mtop.daraz.ump.seller.freeshipping.status.update";

    private static final String API_UPGRADE_BUDGET = "mtop.daraz.ump.seller.freeshipping.budget.update";

    private static final String API_QUERY_DETAIL = "mtop.daraz.ump.seller.freeshipping.query.detail";

    private static final String API_UPGRADE = "mtop.daraz.ump.seller.freeshipping.update";

    private static final String API_MODIFY_SELECTED_SKU = "mtop.daraz.ump.seller.freeshipping.product.update";

    /**
     * Posts a new promotion built from requestData; list-valued fields are sent as fastjson JSON
     * text, so skuIds ["a","b"] travels as the string ["a","b"]. The response body is ignored: any
     * success response reports afterCreate(true, ""), and an error reports afterCreate(false,
     * retMsg).
     */
    public void createFreeShipping(FreeShippingDetailRequestData requestData, final ICreateFreeShippingCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("name", requestData.name);
        params.put("budget", requestData.budget);
        params.put("longTerm", requestData.longTerm + "");
        params.put("startTime", requestData.startTime);
        params.put("endTime", requestData.endTime);
        params.put("conditionType", requestData.conditionType);
        // TextUtils.isEmpty is true for both null and "", so an absent threshold is posted as "0"
        // instead of an empty value.
        params.put("conditionValue", TextUtils.isEmpty(requestData.conditionValue)?"0":requestData.conditionValue);
        params.put("deliveryOptions", JSON.toJSONString(requestData.deliveryOptions));
        params.put("regions", JSON.toJSONString(requestData.regions));
        params.put("rangeType", requestData.rangeType+"");
        params.put("skuIds", JSON.toJSONString(requestData.skuIds));

        NetUtil.postDefaultMap(API_CREATE, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                if (callback != null) {
                    callback.afterCreate(true, "");
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                if (callback != null) {
                    callback.afterCreate(false, retMsg);
                }
            }
        });
    }


    /**
     * 查询包邮业务配置项
     */
    public void queryConfig(final ConfigCallback callback) {
        // The config query takes no arguments, so null is passed in place of a parameter map.
        NetUtil.postDefaultMap(API_QUERY_CONFIG, null, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                // isNull is true both when "model" is missing and when it is JSON null; either
                // case is reported as a failure with the localized empty-data message.
                if (dataJson != null && !dataJson.isNull("model")) {
                    try {
                        // If "model" is not an object, optJSONObject returns null and toString
                        // throws; the catch below reports that as a failure with the exception
                        // message. The tracker is updated before the callback runs, so the
                        // callback can already read the new config from it.
                        FreeShippingConfigData config = JSON.parseObject(dataJson.optJSONObject("model").toString(), FreeShippingConfigData.class);
                        FreeShippingTracker.getInstance().setConfigData(config);
                        if (callback != null) {
                            callback.obtainConfig(true, config, "");
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.obtainConfig(false, null, e.getMessage());
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.obtainConfig(false, null,
                                AppContextHolder.getContext().getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_list_data_empty));
                    }
                }


            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                if (callback != null) {
                    callback.obtainConfig(false, null, retMsg);
                }
            }
        });

    }


    /**
     * Loads one promotion by promotionId and parses "model" into a FreeShippingDetailResponse;
     * only a network or server error reports false.
     */
    public void queryDetail(String promotionId, final DetailDataCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("promotionId", promotionId);
        NetUtil.postDefaultMap(API_QUERY_DETAIL, param, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                if (dataJson != null && !dataJson.isNull("model")) {
                    try {
                        FreeShippingDetailResponse result = JSON.parseObject(dataJson.optJSONObject("model").toString(), FreeShippingDetailResponse.class);
                        if (callback != null) {
                            callback.obtainDetail(true, result, "");
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            // The first argument stays true here with a null result, so callers
                            // must check the result for null rather than rely on the flag alone.
                            callback.obtainDetail(true, null, e.getMessage());
                        }
                    }
                } else {
                    if (callback != null) {
                        // A missing or null "model" is also reported with true, a null result and
                        // the localized empty-data message.
                        callback.obtainDetail(true, null, AppContextHolder.getContext().getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_list_data_empty));
                    }
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                if (callback != null) {
                    callback.obtainDetail(false, null, retMsg);
                }
            }
        });
    }

    /**
     * 查询包邮列表
     */
    public void queryList(final int pageNo, int pageSize, int tabStatus, final FreeShippingListCallback callback, final boolean isLoadMore) {
        Map<String, String> params = new HashMap<>();
        params.put("tabStatus", tabStatus + "");
        params.put("pageNo", pageNo + "");
        params.put("pageSize", pageSize + "");
        NetUtil.postDefaultMap(API_QUERY_LIST, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                if (dataJson != null && !dataJson.isNull("model")) {
                    try {
                        FreeShippingListResponse result = JSON.parseObject(dataJson.optJSONObject("model").toString(), FreeShippingListResponse.class);
                        if (callback != null) {
                            // This path forwards the server's retMsg, while the other success-flag
                            // paths pass an empty or exception message.
                            callback.obtainList(true, result, retMsg, isLoadMore);
                        }
                    } catch (Exception e) {
                        if (callback != null) {
                            callback.obtainList(false, null, e.getMessage(), isLoadMore);
                        }
                    }
                } else {
                    if (callback != null) {
                        // An empty "model" counts as success with a null result and an empty
                        // message.
                        callback.obtainList(true, null, "", isLoadMore);
                    }
                }


            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                if (callback != null) {
                    callback.obtainList(false, null, retMsg, isLoadMore);
                }

            }


        });

    }

    /**
     * 更改包邮状态
     *
     * @param status  状态
     * @param promotionId  活动ID
     */
    public void statusUpdate(boolean status, final String promotionId, final StatusUpdateCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("status", String.valueOf(status));
        params.put("promotionId", promotionId);
        NetUtil.postDefaultMap(API_STATUS_UPDATE, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                if (dataJson != null && !dataJson.isNull("model")) {
                    // optString also returns the text of a numeric model, so if promotionId "123"
                    // is sent, a model of 123 or "123" succeeds, while "456" reports the generic
                    // error message.
                    if (TextUtils.equals(dataJson.optString("model"), promotionId)) {
                        if (callback != null) {
                            callback.updateStatus(true, false, "");
                        }
                    } else {
                        if (callback != null) {
                            callback.updateStatus(false, false,
                                    AppContextHolder.getContext().getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_something_error));
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.updateStatus(false, false,
                                AppContextHolder.getContext().getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_list_data_empty));
                    }
                }


            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                if (callback != null) {
                    callback.updateStatus(false, false, retMsg);
                }
            }
        });
    }

    /**
     * 升级包邮预算
     */
    public void upgradeBudget(String budget, final String promotionId, final UpgradeBudgetCallback callback) {
        // Integer.parseInt runs before any request is sent: "007" is posted as "7", while null, ""
        // or " 12" throw NumberFormatException to the caller and nothing is posted.
        Map<String, String> params = new HashMap<>();
        params.put("budget", "" + Integer.parseInt(budget));
        params.put("promotionId", promotionId);
        NetUtil.postDefaultMap(API_UPGRADE_BUDGET, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                if (dataJson != null && !dataJson.isNull("model")) {
                    // Success has the same rule as in statusUpdate: the returned model must equal
                    // the promotionId that was sent.
                    if (TextUtils.equals(dataJson.optString("model"), promotionId)) {
                        if (callback != null) {
                            callback.afterUpgrade(true, "");
                        }
                    } else {
                        if (callback != null) {
                            callback.afterUpgrade(false,
                                    AppContextHolder.getContext().getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_something_error));
                        }
                    }

                } else {
                    if (callback != null) {
                        callback.afterUpgrade(false,
                                AppContextHolder.getContext().getString(FreeShippingResourceIds.FreeShippingStringRes.freeshipping_list_data_empty));
                    }
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                if (callback != null) {
                    callback.afterUpgrade(false, retMsg);
                }
            }
        });
    }

    /**
     * Posts the same fields as createFreeShipping, plus the promotion's id and a fixed status of
     * "1", under the update API. It reuses ICreateFreeShippingCallback, so the result arrives
     * through afterCreate, and the response body is ignored.
     */
    public void upgradeFreeShipping(FreeShippingDetailRequestData requestData, final ICreateFreeShippingCallback callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("name", requestData.name);
        params.put("budget", requestData.budget);
        params.put("longTerm", requestData.longTerm + "");
        params.put("startTime", requestData.startTime);
        params.put("endTime", requestData.endTime);
        params.put("conditionType", requestData.conditionType);
        // Same null-or-empty to "0" rule as in createFreeShipping.
        params.put("conditionValue", TextUtils.isEmpty(requestData.conditionValue)?"0":requestData.conditionValue);
        params.put("deliveryOptions", JSON.toJSONString(requestData.deliveryOptions));
        params.put("regions", JSON.toJSONString(requestData.regions));
        params.put("rangeType", requestData.rangeType+"");
        params.put("skuIds", JSON.toJSONString(requestData.skuIds));
        params.put("promotionId", requestData.promotionId);
        params.put("status", "1");
        NetUtil.postDefaultMap(API_UPGRADE, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                if (callback != null) {
                    callback.afterCreate(true, "");
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                if (callback != null) {
                    callback.afterCreate(false, retMsg);
                }
            }
        });
    }

    /**
     * Changes only the product range of an existing promotion: skuIds as JSON text, the promotion
     * id and rangeType as decimal text. Any success response reports afterRangeUpgrade(true, "").
     */
    public void upgradeSkuRange(String promotionId, int rangeType, List<String> skuIds, final IUpgradeRangeCallback callback) {
        final Map<String, String> params = new HashMap<>();
        params.put("skuIds", JSON.toJSONString(skuIds));
        params.put("promotionId", promotionId);
        params.put("rangeType", rangeType+"");
        NetUtil.postDefaultMap(API_MODIFY_SELECTED_SKU, params, new AbsMtopListener() {
            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
                if (callback != null) {
                    callback.afterRangeUpgrade(true, "");
                }
            }

            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
                if (callback != null) {
                    callback.afterRangeUpgrade(false, retMsg);
                }
            }
        });
    }
}
