/*
 * Sends product-management requests through NetUtil, each built as a parameter map whose bizParam
 * entry is a fixed JSON string with the app key and platform, sometimes merged with extra fields.
 * One shared instance is held in a nested holder class. List, layout, reject-reason and operation
 * requests name their API and go through postMtopMaybeCached, and operations first map a UI action
 * name to an operation id. Static helpers pull a readable error title or message out of a response
 * JSON object.
 */
package product;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.products_v2.repository.IProductRepository;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.context.AppContext2;

public class ProductRepositoryImpl implements IProductRepository {

    public static IProductRepository getInstance() {
        return ProductRepositoryHolder.getInstance();
    }

    /**
     * INSTANCE is created when the JVM first initializes this holder, so getInstance returns the
     * same object on every call.
     */
    public static final class ProductRepositoryHolder {
        public static final IProductRepository INSTANCE = new ProductRepositoryImpl();

        public static IProductRepository getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Built once at class initialization, for example an app key K gives
     * {"appVersion":"K","platform":"android"}.
     */
    public static final String defaultBizParam = "{\"appVersion\":\""
            + AppContext2.getAppKey() + "\"" + ",\"platform\":\"android\"}";

    @Override
    public void renderList(com.alibaba.fastjson.JSONObject requestJson, Map<String, String> paramsMap, boolean cacheSwitch, AbsMtopListener getMtopListener) {
        Map params = new HashMap();
        String bizParam;
        // With no extra params the default string is sent as is; otherwise it is parsed and the
        // map entries are added, overwriting appVersion or platform if the map repeats those keys.
        if (paramsMap == null || paramsMap.isEmpty()) {
            bizParam = getBizParam();
            params.put("bizParam", bizParam);
        } else {
            com.alibaba.fastjson.JSONObject bizParamjson = JSON.parseObject(getBizParam());
            bizParamjson.putAll(paramsMap);
            params.put("bizParam", bizParamjson.toJSONString());
        }

        // json string type requestParam.
        params.put("jsonBody", requestJson.toJSONString());
        String api = "mtop.lazada.merchant.product.app.manager.simple.render.list";
        NetUtil.postMtopMaybeCached(api, params, cacheSwitch, getMtopListener);
    }

    public final Map<String, String> baseParams() {
        Map params = new HashMap();
        params.put("bizParam", getBizParam());
        return params;
    }

    @Override
    public void renderTabsLayout(String tab, boolean cacheSwitch, AbsMtopListener getMtopListener) {
        // Starts from the default bizParam, and tab is added only when it is non-empty.
        Map params = baseParams();

        if (!TextUtils.isEmpty(tab)) {
            params.put("tab", tab);
        }

        String api = "mtop.lazada.merchant.product.app.manager.simple.render.layout";
        NetUtil.postMtopMaybeCached(api, params, cacheSwitch, getMtopListener);
    }

    /*
     * 获取商品隐藏原因
     */
    @Override
    public void hiddenReason(String reasonId, String operationTag, AbsMtopListener getMtopListener) {
        // Passes the arguments straight to NetUtil with the fixed version string "1.0", and no
        // parameter map is built here.
        NetUtil.postRequestWithListener(reasonId, "1.0", operationTag, getMtopListener);
    }

    //获取审核拒绝原因
    @Override
    public void rejectReason(String tab, String rejectReason, String subTab, AbsMtopListener getMtopListener) {

        Map params = baseParams();
        params.put("tab", tab);
        // The rejectReason argument is sent under the productId key.
        params.put("productId", rejectReason);

        params.put("single", String.valueOf(1));
        params.put("optId", "simpleSpuQcReject");

        // This replaces the bizParam entry set by baseParams with the default plus subTab.
        com.alibaba.fastjson.JSONObject bizParam = JSON.parseObject(getBizParam());
        bizParam.put("subTab", subTab);
        params.put("bizParam", bizParam.toJSONString());
        String api = "mtop.lazada.merchant.product.app.manager.operation.render";
        NetUtil.postMtopMaybeCached(api, params, false, getMtopListener);
    }

    // 获取默认bizParam
    public final String getBizParam() {
        return defaultBizParam;
    }

    @Override
    public void operation(String tab, String productId, String operateType, AbsMtopListener getMtopListener) {
        Map params = baseParams();
        if (!TextUtils.isEmpty(tab)) {
            params.put("tab", tab);
        }
        params.put("productId", productId);

        // The same productId fills productId, draftId and a one-element array, e.g. productId "42"
        // gives jsonBody {"auctionids":[{"itemId":"42"}]}.
        JSONArray array = new JSONArray();
        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        object.put("itemId", productId);
        array.add(object);
        com.alibaba.fastjson.JSONObject json = new com.alibaba.fastjson.JSONObject();
        json.put("auctionids", array);
        params.put("jsonBody", json.toJSONString());

        params.put("draftId", productId);
        params.put("single", String.valueOf(1));
        // An unknown operateType yields a null optId, and a null operateType makes the string
        // switch throw a NullPointerException.
        params.put("optId", getOperationApi(operateType));
        String api = "mtop.lazada.merchant.product.app.manager.operation.submit";
        NetUtil.postMtopMaybeCached(api, params, false, getMtopListener);
    }

    public final String getOperationApi(String operateType) {
        switch (operateType) {
            case "activate":
                return "upShelfProduct";
            case "inactivate":
                return "downShelfProduct";
            case "restore":
                return "restore";
            case "draft_delete_server":
                return "deleteDraft";
            case "delete":
                return "deleteProduct";
            default:
                return null;
        }
    }

    /**
     * In a failed response, follows message, then msg, batchMessage and detailMsg[0].title and
     * returns that title cleaned, or null when a step is absent, success is true or parsing
     * throws.
     */
    public static String extractBatchErrorTitle(JSONObject obj) {
        String title = null;
        if (obj != null && obj.has("message")) {
            String message = obj.optString("message");
            try {
                // The message field holds JSON text, so an unparsable or empty string ends in the
                // catch block and the method returns null.
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(message);
                if (!object.getBooleanValue("success")
                        && object.containsKey("msg")) {
                    com.alibaba.fastjson.JSONObject msgObj = object.getJSONObject("msg");
                    if (msgObj.containsKey("batchMessage")) {
                        com.alibaba.fastjson.JSONObject batchMessage = msgObj.getJSONObject("batchMessage");
                        if (batchMessage.containsKey("detailMsg")) {
                            JSONArray msgs = batchMessage
                                    .getJSONArray("detailMsg");
                            if (!msgs.isEmpty()) {
                                com.alibaba.fastjson.JSONObject objectInArray = msgs.getJSONObject(0);
                                title = objectInArray.getString("title");
                                title = cleanTitle(title);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return title;
    }

    /**
     * 删除标题的前缀：
     *
     *          1. 删除 "单词:" 形式的前缀
     *          2. 删除 "单词, (单词)" 形式的前缀
     */
    public static String cleanTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            return title;
        }
        // e.g. "Error: Price too low" becomes " Price too low" with the leading space kept, and
        // "Item A, (SKU) bad" becomes " bad"; both patterns run in turn, so a title can lose both
        // prefixes.
        title = title.replaceFirst("^\\w+:", "");
        title = title.replaceFirst("^[\\w ]+,\\s*\\(\\w+\\)", "");
        return title;
    }

    /**
     * Prefers the response's message field and falls back to msg when that is missing or empty,
     * e.g. no message field and msg "Timeout" returns "Timeout".
     */
    public static String chooseMessage(String error, String msg, JSONObject jsonObject) {
        String result = null;
        if (jsonObject != null && jsonObject.has("message")) {
            result = jsonObject.optString("message");
        }
        if (TextUtils.isEmpty(result) && !TextUtils.isEmpty(msg)) {
            result = msg;
        }
        return result;
    }

    // 查询质检警告数量
    @Override
    public void qcAlertCount(AbsMtopListener getMtopListener) {
        // Sends an empty parameter map and never uses the cache.
        String api = "mtop.lazada.item.qc.alert.current.count";
        NetUtil.postMtopMaybeCached(api, new HashMap(), false, getMtopListener);
    }

}
