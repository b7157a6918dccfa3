/*
 * Hosts one template-driven card view and binds message data to it. setEngineRouter must be called
 * first. setTemplateInfo then records the template descriptor in curItem and, when engineRouter.f
 * returns a local match, creates the root view through createDxView and attaches it. renderView
 * builds the bind data with fillDataSet and passes it, with the root view, to engineRouter.q; it
 * creates the view itself when setTemplateInfo could not. Both paths share dxRootView and the
 * viewCreated flag, and innerLayoutParams is kept so any later-created root view gets the same
 * layout.
 */
package com.zalnotra.msg.ui.component.messageflow.message.pelrito;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.msg.ui.AppResources;
import com.zalnotra.msg.ui.util.GlobalParams;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uicommon.model.MessageVO;

import d.w.g.d0.h0;
import d.w.g.d0.t0.f.e_2;
import d.w.g.d0.w;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mtopsdk.common.util.StringUtils;

public class PelriToView extends FrameLayout {

    private static final String TAG = "PelriToView";

    /**
     * Descriptor from the last setTemplateInfo call. It is also compared there so that repeated
     * calls with an equal template are skipped.
     */
    public e_2 curItem;

    public DXRootView dxRootView;

    /**
     * Must be set through setEngineRouter before setTemplateInfo, which calls it without a null
     * check.
     */
    public h0 engineRouter;

    private boolean viewAdded = false;

    /**
     * True once a root view exists for the current template; while false, renderView tries to
     * create one itself.
     */
    private boolean viewCreated = false;

    private LayoutParams innerLayoutParams;


    public PelriToView(@NonNull Context context) {
        super(context);
        init();
    }

    public void renderView(MessageVO messageVO) {
        // templateData and templateInfo are JSON strings, and type must hold a decimal card type.
        // A non-numeric type makes Integer.parseInt throw inside renderView's try, which logs
        // "bind failed" and skips binding.
        renderView(messageVO.type, JSON.parseObject(messageVO.templateData), JSON.parseObject(messageVO.templateInfo));
    }


    /**
     * Returns null instead of throwing. A null result, a null a_5 or any exception, including one
     * from an unset engineRouter, all end in null.
     */
    private DXRootView createDxView(@NonNull e_2 curItem) {
        h0 dxEngine = engineRouter;
        DXRootView dxRootView = null;
        try {
            w<DXRootView> result = dxEngine.d(getContext(), this, curItem);
            if (result != null && result.a_5 != null) {
                dxRootView = (DXRootView) result.a_5;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dxRootView;
    }

    public void setPelriToLayoutParams(LayoutParams layoutParams) {
        if (dxRootView != null) {
            dxRootView.setLayoutParams(layoutParams);
        }
        this.innerLayoutParams = layoutParams;
    }


    public void renderView(String cardType, JSONObject data, JSONObject info) {
        // Returns early until setTemplateInfo has set curItem.
        if (curItem == null) {
            Log.e(TAG, "error, dxRootView: " + dxRootView + ", curItem: " + curItem);
            return;
        }
        // Covers the case where setTemplateInfo found no local template or failed to create a
        // view. Creation is retried with curItem itself rather than the descriptor the engine
        // looked up.
        if (!viewCreated) {
            dxRootView = createDxView(curItem);
            if (dxRootView != null) {
                removeAllViews();
                if (innerLayoutParams != null) {
                    addView(dxRootView, innerLayoutParams);
                } else {
                    addView(dxRootView);
                }
            }
        }
        // If creation fails again, nothing is bound and viewCreated stays false, so the next call
        // retries.
        if (dxRootView == null) {
            Log.e(TAG, "create view error, dxRootView null");
            return;
        }
        viewAdded = false;
        viewCreated = true;
        try {
            // fillDataSet runs inside this try, so its exceptions are logged instead of thrown,
            // such as a bad card type or a non-object entry in productListJsonStr.
            w<DXRootView> result = engineRouter.q(dxRootView, fillDataSet(Integer.parseInt(cardType), data, info));
            if (result != null && result.b()) {
                Log.e(TAG, result.a().a_7.toString());
            }
        } catch (Exception e) {
            Log.e(TAG, "bind failed", e);
        }

    }

    private JSONObject fillDataSet(int mtopCardType, JSONObject data, JSONObject info) {
        // Null or empty data is returned as it is, without global params or any card-specific
        // changes.
        if (data == null || data.isEmpty()) {
            return data;
        }
        String languageCode;
        try {
            languageCode = ConfigManager.getInstance().getMultiLanguageProvider().getCurrentLanguage().getCode();
        } catch (Exception e) {
            MessageLog.e(TAG, "languageCode provider is not working");
            languageCode = "en";
        }
        JSONObject parsed = new JSONObject();
        // Each info key that also exists in data is filled from data, and an info value of the
        // form ${name} is unwrapped and used as the data key. Example: info {title: ${t}} with
        // data {title: x, t: Hello} gives parsed {title: Hello}. Data keys absent from info are
        // dropped.
        if (info != null && !info.isEmpty()) {
            try {
                Set<String> originSet = info.keySet();
                for (String key : originSet) {
                    if (data.containsKey(key)) {
                        String toMatch = info.getString(key);
                        if (!TextUtils.isEmpty(toMatch) && toMatch.startsWith("${") && toMatch.endsWith("}")) {
                            toMatch = toMatch.substring(2, toMatch.length() - 1);
                        }
                        parsed.put(key, data.get(toMatch));
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
                // On any failure the whole data object is used, as in the no-info branch below.
                // parsed is then the caller's own object, so the changes that follow also alter
                // data.
                parsed = data;
            }
        } else {
            parsed = data;
        }
        // Global params are added after the mapped values, so a global entry replaces a same-named
        // card field.
        parsed.putAll(GlobalParams.getParams());


        if (parsed.containsKey("iconUrl")) {
            String url = parsed.getString("iconUrl");
            // Kept only when the URL is non-empty and starts with http, which also admits https.
            if (StringUtils.isEmpty(url) || !url.startsWith("http")) {
                parsed.remove("iconUrl");
            }
        }

        switch (mtopCardType) {
            case 200005:
                parseMultiLanguageParam(parsed, "title", languageCode);
                parseMultiLanguageParam(parsed, "minOrderDesc", languageCode);
                break;
            case 200006:
                parseMultiLanguageParam(parsed, "title", languageCode);
                parseMultiLanguageParam(parsed, "urlTxt", languageCode);
                break;
            case 21001:
                parseMultiLanguageParam(parsed, "title", languageCode);
                // The product list is read from the raw data, not from parsed, so it is used even
                // when info does not map productListJsonStr. Each entry must be a JSON object.
                if (data.containsKey("productListJsonStr")) {
                    JSONArray list = JSON.parseArray(data.getString("productListJsonStr"));
                    JSONArray refined = new JSONArray();
                    for (JSONObject item : (Iterable<JSONObject>) (Iterable) list) {
                        if (item.containsKey("prodUrlForAPP")) {
                            if (!item.getString("prodUrlForAPP").startsWith("http")) {
                                item.put("prodUrlForAPP", "https://" + item.getString("prodUrlForAPP"));
                            } else {
                                item.put("prodUrlForAPP", item.getString("prodUrlForAPP"));
                            }
                        }
                        refined.add(item);
                    }
                    parsed.put("list", refined);
                }
                break;
            case 21002:
                parseMultiLanguageParam(parsed, "title", languageCode);
                parseMultiLanguageParam(parsed, "buttonLeftLabel", languageCode);
                parseMultiLanguageParam(parsed, "buttonRightLabel", languageCode);
                parseMultiLanguageParam(parsed, "itemStr", languageCode);
                parseMultiLanguageParam(parsed, "priceLabel", languageCode);
                break;
            case 10004:
                // Both fields get a localized label in front of their value. The iconUrl check
                // repeats the one above and so changes nothing here.
                if (parsed.containsKey("orderId")) {
                    parsed.put("orderId", getContext().getString(AppResources.StringRes2.global_im_confirm_order_orderid) + parsed.getString("orderId"));
                }
                if (parsed.containsKey("status")) {
                    parsed.put("status", getContext().getString(AppResources.StringRes2.im_message_rtm_card_order_status) + parsed.getString("status"));
                }
                if (parsed.containsKey("iconUrl")) {
                    String url = parsed.getString("iconUrl");
                    if (StringUtils.isEmpty(url) || !url.startsWith("http")) {
                        parsed.remove("iconUrl");
                    }
                }

                break;
            case 10010:
                parsed.put("totalStr", getContext().getString(AppResources.StringRes2.global_im_confirm_order_total_count));
                parsed.put("nameStr", getContext().getString(AppResources.StringRes2.global_im_confirm_order_contact_name));
                parsed.put("phoneNumberStr", getContext().getString(AppResources.StringRes2.global_im_confirm_order_mobile_phone));
                parsed.put("buttonStr", getContext().getString(AppResources.StringRes2.global_im_confirm_order_edit));
                parsed.put("addressStr", getContext().getString(AppResources.StringRes2.global_im_confirm_order_address));
                parsed.put("content", getContext().getString(AppResources.StringRes2.global_im_confirm_order_tip));
                // orderCount is read from the raw data and formatted into the item-count string.
                if (data.containsKey("orderCount")) {
                    parsed.put("itemStr", getContext().getString(AppResources.StringRes2.global_im_ae_tpc_item_count, data.getString("orderCount")));
                }
        }
        return parsed;
    }


    private void parseMultiLanguageParam(JSONObject property, String key, String languageCode) {
        parseMultiLanguageParam(property, key, languageCode, key);
    }

    /**
     * Resolves a per-language value. A String is parsed as JSON and a JSONObject is used as is;
     * other types, or a string that fails to parse, leave property unchanged. The entry for
     * languageCode is written to firstKey when present; otherwise the first key returned by keySet
     * is used, and an empty object changes nothing. Example: {en: Hi, es: Hola} with es gives
     * Hola.
     */
    private void parseMultiLanguageParam(JSONObject property, String key, String languageCode, String firstKey) {
        JSONObject temp = null;
        Object obj = property.get(key);
        if (obj instanceof String) {
            try {
                temp = JSON.parseObject((String) obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (obj instanceof JSONObject) {
            temp = (JSONObject) obj;
        }
        if (null == temp) {
            return;
        }

        if (!StringUtils.isEmpty(languageCode) && temp.containsKey(languageCode)) {
            if (temp.containsKey(languageCode)) {
                property.put(firstKey, temp.getString(languageCode));
            }
        } else if (!temp.isEmpty()) {
            property.put(firstKey, temp.getString(((String) temp.keySet().toArray()[0])));
        }
    }


    /**
     * Builds a descriptor from name, version and url. If it equals the current one the method
     * returns at once, so repeated calls with the same template keep the existing view.
     */
    public void setTemplateInfo(@NonNull String name, String url, long version) {
        e_2 dxTemplateInfo = new e_2();
        dxTemplateInfo.a_7 = name;
        dxTemplateInfo.a_8 = version;
        dxTemplateInfo.b = url;
        if (curItem != null && curItem.equals(dxTemplateInfo)) {
            return;
        }
        curItem = dxTemplateInfo;

        e_2 info = engineRouter.f(dxTemplateInfo);
        if (info == null) {
            // No local template: hand it to the engine and reset the view state
            List<e_2> list = new ArrayList<>(1);
            list.add(dxTemplateInfo);
            engineRouter.e(list);
            removeAllViews();
            dxRootView = null;
            resetData();
            return;
        }

        dxRootView = createDxView(info);
        if (dxRootView == null) {
            resetData();
            viewAdded = false;
            viewCreated = false;
            return;
        }
        viewAdded = false;
        viewCreated = true;
        // Existing children are removed first, so the new root view replaces any earlier one.
        removeAllViews();
        if (innerLayoutParams != null) {
            addView(dxRootView, innerLayoutParams);
        } else {
            addView(dxRootView);
        }

    }


    private void resetData() {
        viewAdded = false;
        viewCreated = false;
    }

    /**
     * Every constructor calls this, so PelriToInitializer.init runs once per view instance.
     */
    private void init() {
        PelriToInitializer.init();
    }

    public void setEngineRouter(@NonNull h0 engineRouter) {
        this.engineRouter = engineRouter;
    }


    public PelriToView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PelriToView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
