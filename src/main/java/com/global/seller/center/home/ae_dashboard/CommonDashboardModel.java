/*
 * Requests dashboard card data with NetUtil.requestWithCache and parses the "model" object into a
 * CommonDashboardBean for the presenter given at construction. The API name is the base class's
 * mMtopApi when that is non-empty, and apiName otherwise. Cached results go through the same
 * parser as live ones. An error sends null to the presenter, while a success with no usable data
 * still sends a bean whose fields are unset. Presenter callbacks therefore have to handle both
 * cases.
 */
package com.global.seller.center.home.ae_dashboard;

import android.text.TextUtils;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.home.widgets.dashboard.model.DataGroup;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import lib.seller.center.shared.business.dynamic.framework.base.BaseMtopModel;
import lib.seller.center.shared.middleware.env.country.CountryConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonDashboardModel extends BaseMtopModel {

    private static String TAG = "CommonDashboardModel";

    private String apiName = "mtop.ae.seller.lsms.index.order.widgets";

    private AEDashboardContract.Presenter presenter;

    public CommonDashboardModel(AEDashboardContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void loadData(boolean isCacheOn) {
        // Lets a subclass or caller point this model at another API through the base-class field.
        String mMtopApiName = mMtopApi;
        if (TextUtils.isEmpty(mMtopApi)) {
            mMtopApiName = apiName;
        }
        // Only language and user id are sent, both read at call time.
        Map<String, String> params = new HashMap<>(2);
        params.put("language", CountryConfig.getLanguageCode());
        params.put("userId", LoginModule.getInstance().getUserId());
        NetUtil.requestWithCache(mMtopApiName, params, isCacheOn, new AbsMtopCacheResultListener() {
            @Override
            public void onResponseError(String errorCode, String errorMsg, JSONObject data) {
                // Checked again for each use, since the presenter reference is null-tolerant here.
                if (getPresenter(CommonDashboardModel.this) != null) {
                    getPresenter(CommonDashboardModel.this).onGetDashboardData(null);
                }
            }

            @Override
            public void onResponseSuccess(String errorCode, String errorMsg, JSONObject data) {
                CommonDashboardBean commonDashboardBean = new CommonDashboardBean();
                List<DataGroup.DataItem> itemList = new ArrayList<>();
                // If data or "model" is missing, the bean is still delivered with every field
                // null.
                if (data != null) {
                    JSONObject jsonObject = data.optJSONObject("model");
                    if (jsonObject != null) {
                        // optString gives an empty string for a missing key, so title and date are
                        // never null once "model" exists.
                        commonDashboardBean.setTitle(jsonObject.optString("title"));

                        commonDashboardBean.setDate(jsonObject.optString("date"));
                        JSONObject redirect = jsonObject.optJSONObject("redirect");
                        if (redirect != null) {
                            CommonDashboardBean.MoreRedirect moreRedirect = new CommonDashboardBean.MoreRedirect();
                            moreRedirect.setText(redirect.optString("text"));
                            moreRedirect.setUrl(redirect.optString("url"));
                            commonDashboardBean.setRedirect(moreRedirect);
                        }

                        // Items are set only when the array exists. Entries that are not objects
                        // are skipped, so [{...}, 5, {...}] yields two items.
                        JSONArray itemsArray = jsonObject.optJSONArray("items");
                        if (itemsArray != null) {
                            int itemSize = itemsArray.length();
                            for (int index = 0; index < itemSize; index++) {
                                JSONObject item = itemsArray.optJSONObject(index);
                                if (item != null) {
                                    DataGroup.DataItem dataItem = new DataGroup.DataItem();
                                    dataItem.name = item.optString("name");
                                    dataItem.text = item.optString("text");
                                    dataItem.value = item.optString("value");
                                    dataItem.url = item.optString("url");
                                    itemList.add(dataItem);
                                }
                            }
                            commonDashboardBean.setItems(itemList);
                        }
                    }

                }
                if (getPresenter(CommonDashboardModel.this) != null) {
                    getPresenter(CommonDashboardModel.this).onGetDashboardData(commonDashboardBean);
                }
            }

            @Override
            public void onCache(JSONObject result) {
                // Marks cached data with the code "cache" and reuses the success parser, so both
                // paths build the bean the same way.
                onResponseSuccess("cache", "cache result", result);
            }
        });
    }


    /**
     * Static accessor used by the anonymous listener to reach the presenter field.
     */
    public static AEDashboardContract.Presenter getPresenter(CommonDashboardModel commonDashboardModel) {
        return commonDashboardModel.presenter;
    }
}
