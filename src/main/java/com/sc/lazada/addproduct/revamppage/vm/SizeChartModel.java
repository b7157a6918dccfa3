/*
 * Wraps six mtop calls for seller size charts: list, detail, template, template names by category,
 * create and update. Each response's "data" field is parsed with fastjson into beans and reported
 * to one of two listeners: list and detail go to dataListener, and the rest go to
 * templateListener. Every callback gets a boolean state, the result or null, and a message. The
 * message is empty on success, "data is null" when the field is missing or JSON null, an exception
 * message when parsing fails, or the callback's v argument on error. Listeners are read when the
 * response arrives, and a null listener drops the result.
 */
package com.sc.lazada.addproduct.revamppage.vm;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.DegradeMtopListener;
import com.sc.lazada.addproduct.revamppage.bean.SizeChartDetailBean;
import com.sc.lazada.addproduct.revamppage.bean.SizeChartListBean;
import com.sc.lazada.addproduct.revamppage.bean.SizeChartTemplateBean;

import com.global.seller.center.middleware.net.MtopRequestFactory;
import app.mtop.MtopRequestBuilder;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.ProtocolEnum;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no response state, only the two listener references set through the setters.
 */
public class SizeChartModel implements Serializable {

    /**
     * createSizeChart sends its name through MtopRequestBuilder with version "1.0"; the other five
     * go through NetUtil.postMtop.
     */
    private static final String API_SIZE_CHART_LIST = "mtop.global.api.product.simple.sizechart.seller.name";
    private static final String API_SIZE_CHART_TEMPLATE = "mtop.global.api.product.simple.sizechart.template";
    private static final String API_SIZE_CHART_DETAIL = "mtop.global.api.product.simple.sizechart.seller";
    private static final String API_SIZE_CHART_TEMPLATE_NAME = "mtop.global.api.product.sizechart.simple.name";
    private static final String API_CREATE_SIZE_CHART = "mtop.global.api.product.simple.sizechart.submit";
    private static final String API_UPDATE_SIZE_CHART = "mtop.global.api.product.simple.sizechart.update";
    /**
     * Receives list and detail results; set it before calling obtainSizeChartList or
     * obtainSizeChartDetail.
     */
    private SizeChartDataListener dataListener;
    /**
     * Receives template, template-name, create and update results.
     */
    private SizeChartTemplateListener templateListener;

    /**
     * Packs all fields into one map and serializes it with fastjson as a single "jsonBody" string
     * parameter, so header and content travel as JSON arrays. This call alone uses GET with the
     * HTTPSECURE protocol.
     */
    public void createSizeChart(String templateId, String chartName, String unit, String[] header,
                                String[][] content, String description) {
        Map<String, Object> map = new HashMap<>();
        map.put("templateId", templateId);
        map.put("chartName", chartName);
        map.put("unit", unit);
        map.put("header", header);
        map.put("content", content);
        map.put("description", description);
        Map<String, String> apiJsonMap = new HashMap<>();
        apiJsonMap.put("jsonBody", JSON.toJSONString(map));
        MtopRequestBuilder.buildMtopBuilder(MtopRequestFactory.create(API_CREATE_SIZE_CHART, "1.0", apiJsonMap)).
                reqMethod(MethodEnum.GET).
                setListener(new DegradeMtopListener() {
                    @Override
                    public void onResponseSuccess(String apiName, String v, JSONObject data) {
                        // isNull is true both for a missing key and for an explicit JSON null.
                        if (data != null && !data.isNull("data")) {
                            try {
                                // If "data" is not an object, optJSONObject returns null. The
                                // NullPointerException from toString is caught below and reported
                                // as a failure with its message.
                                JSONObject result = data.optJSONObject("data");
                                SizeChartDetailBean sizeChartDetail = JSON.parseObject(result.toString(), SizeChartDetailBean.class);
                                if (templateListener != null) {
                                    templateListener.submitResult(true, sizeChartDetail, "");
                                }
                            } catch (Exception e) {
                                if (templateListener != null) {
                                    templateListener.submitResult(false, null, e.getMessage());
                                }
                            }
                        } else {
                            if (templateListener != null) {
                                templateListener.submitResult(false, null, "data is null");
                            }
                        }
                    }

                    @Override
                    public void onResponseError(String apiName, String v, JSONObject data) {
                        if (templateListener != null) {
                            // Error responses pass the v argument as the message, with no parsed
                            // detail.
                            templateListener.submitResult(false, null, v);
                        }
                    }
                })
                .setProtocol(ProtocolEnum.HTTPSECURE)
                .execute();
    }

    /**
     * Looks up one chart by its id, sent as "chartId"; the result goes to
     * dataListener.obtainSizeChartDetail.
     */
    public void obtainSizeChartDetail(String sizeChartId) {
        Map<String, String> apiJsonMap = new HashMap<>();
        apiJsonMap.put("chartId", sizeChartId);
        NetUtil.postMtop(API_SIZE_CHART_DETAIL, apiJsonMap, new DegradeMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String v, JSONObject data) {
                if (data != null && !data.isNull("data")) {
                    try {
                        JSONObject result = data.optJSONObject("data");
                        SizeChartDetailBean sizeChartDetail = JSON.parseObject(result.toString(), SizeChartDetailBean.class);
                        if (dataListener != null) {
                            dataListener.obtainSizeChartDetail(true, sizeChartDetail, "");
                        }
                    } catch (Exception e) {
                        if (dataListener != null) {
                            dataListener.obtainSizeChartDetail(false, null, e.getMessage());
                        }
                    }
                } else {
                    if (dataListener != null) {
                        dataListener.obtainSizeChartDetail(false, null, "data is null");
                    }
                }
            }

            @Override
            public void onResponseError(String apiName, String v, JSONObject data) {
                if (dataListener != null) {
                    dataListener.obtainSizeChartDetail(false, null, v);
                }
            }
        });
    }

    /**
     * Sends no parameters. isRefresh is only echoed back on every outcome, so the listener can
     * tell a refresh from another load.
     */
    public void obtainSizeChartList(final boolean isRefresh) {
        Map<String, String> apiJsonMap = new HashMap<>();
        NetUtil.postMtop(API_SIZE_CHART_LIST, apiJsonMap, new DegradeMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String v, JSONObject data) {
                if (data != null && !data.isNull("data")) {
                    try {
                        // A "data" value that is not an array gives null here, and the resulting
                        // exception is reported as a failure.
                        JSONArray result = data.optJSONArray("data");
                        List<SizeChartListBean> sizeChartList = JSON.parseArray(result.toString(), SizeChartListBean.class);
                        if (dataListener != null) {
                            dataListener.obtainSizeChartList(true, sizeChartList, "", isRefresh);
                        }
                    } catch (Exception e) {
                        if (dataListener != null) {
                            dataListener.obtainSizeChartList(false, null, e.getMessage(), isRefresh);
                        }
                    }
                } else {
                    if (dataListener != null) {
                        dataListener.obtainSizeChartList(false, null, "data is null", isRefresh);
                    }
                }
            }

            @Override
            public void onResponseError(String apiName, String v, JSONObject data) {
                if (dataListener != null) {
                    dataListener.obtainSizeChartList(false, null, v, isRefresh);
                }
            }
        });
    }

    /**
     * Sends the template id as "id" and parses the single object into a SizeChartTemplateBean.
     */
    public void obtainSizeChartTemplate(String templateId) {
        Map<String, String> apiJsonMap = new HashMap<>();
        apiJsonMap.put("id", templateId);
        NetUtil.postMtop(API_SIZE_CHART_TEMPLATE, apiJsonMap, new DegradeMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String v, JSONObject data) {
                if (data != null && !data.isNull("data")) {
                    try {
                        JSONObject result = data.optJSONObject("data");
                        SizeChartTemplateBean sizeChartTemplate = JSON.parseObject(result.toString(), SizeChartTemplateBean.class);
                        if (templateListener != null) {
                            templateListener.obtainSizeChartTemplate(true, sizeChartTemplate, "");
                        }
                    } catch (Exception e) {
                        if (templateListener != null) {
                            templateListener.obtainSizeChartTemplate(false, null, e.getMessage());
                        }
                    }
                } else {
                    if (templateListener != null) {
                        templateListener.obtainSizeChartTemplate(false, null, "data is null");
                    }
                }
            }

            @Override
            public void onResponseError(String apiName, String v, JSONObject data) {
                if (templateListener != null) {
                    templateListener.obtainSizeChartTemplate(false, null, v);
                }
            }
        });
    }

    /**
     * Template names for a category are parsed as SizeChartListBean items and reported through
     * obtainSizeChartTemplateNameList, not obtainSizeChartTemplate.
     */
    public void obtainSizeChartTemplateObjByCat(String catId) {
        Map<String, String> apiJsonMap = new HashMap<>();
        apiJsonMap.put("catId", catId);
        NetUtil.postMtop(API_SIZE_CHART_TEMPLATE_NAME, apiJsonMap, new DegradeMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String v, JSONObject data) {
                if (data != null && !data.isNull("data")) {
                    try {
                        JSONArray result = data.optJSONArray("data");
                        List<SizeChartListBean> sizeChartList = JSON.parseArray(result.toString(), SizeChartListBean.class);
                        if (templateListener != null) {
                            templateListener.obtainSizeChartTemplateNameList(true, sizeChartList, "");
                        }
                    } catch (Exception e) {
                        if (templateListener != null) {
                            templateListener.obtainSizeChartTemplateNameList(false, null, e.getMessage());
                        }
                    }
                } else {
                    if (templateListener != null) {
                        templateListener.obtainSizeChartTemplateNameList(false, null, "data is null");
                    }
                }
            }

            @Override
            public void onResponseError(String apiName, String v, JSONObject data) {
                if (templateListener != null) {
                    templateListener.obtainSizeChartTemplateNameList(false, null, v);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null silences list and detail results.
     */
    public void setDataListener(SizeChartDataListener dataListener) {
        this.dataListener = dataListener;
    }

    /**
     * Replaces any earlier listener; passing null silences template, create and update results.
     */
    public void setTemplateListener(SizeChartTemplateListener templateListener) {
        this.templateListener = templateListener;
    }

    /**
     * Sends only templateId, content and description in jsonBody. Success requires a non-null
     * "data" field, but that field is not parsed.
     */
    public void updateSizeChart(String templateId, String[][] content, String description) {
        Map<String, Object> map = new HashMap<>();
        map.put("templateId", templateId);
        map.put("content", content);
        map.put("description", description);
        Map<String, String> apiJsonMap = new HashMap<>();
        apiJsonMap.put("jsonBody", JSON.toJSONString(map));
        NetUtil.postMtop(API_UPDATE_SIZE_CHART, apiJsonMap, new DegradeMtopListener() {
            @Override
            public void onResponseSuccess(String apiName, String v, JSONObject data) {
                if (data != null && !data.isNull("data")) {
                    if (templateListener != null) {
                        templateListener.updateResult(true, "");
                    }
                } else {
                    if (templateListener != null) {
                        templateListener.updateResult(false, "data is null");
                    }
                }
            }

            @Override
            public void onResponseError(String apiName, String v, JSONObject data) {
                if (templateListener != null) {
                    templateListener.updateResult(false, v);
                }
            }
        });
    }

    /**
     * In both methods state is true only when "data" was present and parsed, and the bean or list
     * is null whenever state is false.
     */
    public interface SizeChartDataListener {
        void obtainSizeChartList(boolean state, List<SizeChartListBean> sizeChartList, String message, boolean isRefresh);

        void obtainSizeChartDetail(boolean state, SizeChartDetailBean sizeChartDetail, String message);
    }

    /**
     * submitResult carries the created chart parsed as a SizeChartDetailBean. updateResult carries
     * only a flag and a message.
     */
    public interface SizeChartTemplateListener {
        void obtainSizeChartTemplate(boolean state, SizeChartTemplateBean sizeChartTemplate, String message);

        void obtainSizeChartTemplateNameList(boolean state, List<SizeChartListBean> sizeChartList, String message);

        void submitResult(boolean state, SizeChartDetailBean sizeChartDetail, String message);

        void updateResult(boolean state, String message);
    }
}
