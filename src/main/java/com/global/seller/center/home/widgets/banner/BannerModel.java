/*
 * Fetches banner data over a request that may be served from cache, and hands the parsed list to
 * the presenter. requestData posts to the API name, and its listener turns the response's "model"
 * array into BannerEntity objects. The success and cache paths always deliver a list, possibly
 * empty, while the error path delivers null. getApiName falls back to a fixed default when no name
 * has been set.
 */
package com.global.seller.center.home.widgets.banner;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.ApiModel;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BannerModel extends ApiModel {

  public static final String TAG = "BannerModel";

  public static String getLogTag() {
    return TAG;
  }

  /**
   * Static accessor that the anonymous listener uses to reach this model's presenter.
   */
  public static BannerContract.Presenter getPresenter(BannerModel model) {
    return model.presenter;
  }

  public BannerContract.Presenter presenter;

  public BannerModel(BannerContract.Presenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public String getApiName() {
    // The default is used only when apiName is null or empty; a name set earlier is kept. The
    // default is also stored for later calls.
    if (TextUtils.isEmpty(this.apiName)) {
      this.apiName = "mtop.lazada.lsms.campaign.banner.list";
    }
    return this.apiName;
  }

  @Override
  public void requestData(boolean preferCache, String version) {
    LogHelper.debugWithTag("dynamic_fw", TAG, "loadData()");
    // preferCache and version are passed straight to NetUtil. Cached data comes back through
    // onCache below.
    NetUtil.postStringMaybeCached(getApiName(), version, preferCache, new AbsMtopCacheResultListener() {

      @Override
      public void onResponseSuccess(String retCode, String retMessage, JSONObject dataJson) {
        LogHelper.debugWithTag("dynamic_fw", getLogTag(),
            "onResponseSuccess(), retCode = " + retCode + ", retMsg = " + retMessage + ", dataJson = "
                + (dataJson == null ? "null" : dataJson.toString()));
        // parseData never returns null. A response without data therefore reaches the presenter as
        // an empty list, unlike the error path.
        List<BannerEntity> list = parseData(dataJson);
        getPresenter(BannerModel.this).onGetBannerData(list);
      }

      @Override
      public void onResponseError(String retCode, String retMessage, JSONObject dataJson) {
        LogHelper.debugWithTag("dynamic_fw", getLogTag(),
            "onResponseError(), retCode = " + retCode + ", retMsg = " + retMessage);
        // Errors deliver null rather than a list.
        getPresenter(BannerModel.this).onGetBannerData(null);
      }

      private List<BannerEntity> parseData(JSONObject dataJson) {
        List<BannerEntity> result = new ArrayList<>();
        if (null != dataJson) {
          JSONArray modelArray = dataJson.optJSONArray("model");
          if (null != modelArray) {
            // Array entries that are not JSON objects are skipped. Each object is turned back into
            // text and parsed by fastjson into a BannerEntity. For example, [{...}, 5, {...}]
            // yields two entities.
            for (int i = 0; i < modelArray.length(); ++i) {
              JSONObject modelJson = modelArray.optJSONObject(i);
              if (null != modelJson) {
                BannerEntity BannerEntity = JSON.parseObject(modelJson.toString(), BannerEntity.class);
                result.add(BannerEntity);
              }
            }
          }
        }
        return result;
      }

      @Override
      public void onCache(JSONObject dataJson) {
        LogHelper.debugWithTag("dynamic_fw", getLogTag(), "onCache()");
        // Cached data runs through the same success path, so the presenter sees it like a network
        // result. Only the log shows retCode "cache".
        onResponseSuccess("cache", "result from cache", dataJson);
      }

    });
  }

}
