/*
 * Loads the tools entity for the presenter using the mtop API name and params inherited from
 * BaseMtopModel. When no params are set, the request body defaults to a JSON object naming the
 * Android client. A cached response goes through exactly the same parsing path as a live success,
 * so the presenter cannot tell the two apart. An error sends null to the presenter.
 */
package com.global.seller.center.home.tools;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import lib.seller.center.shared.business.dynamic.framework.base.BaseMtopModel;
import com.global.seller.center.middleware.log.AppLogger;

import org.json.JSONObject;

public class ToolsModel extends BaseMtopModel {

  private static final String TAG = ToolsModel.class.getSimpleName();
  private ToolsContract.Presenter presenter;

  public ToolsModel(ToolsContract.Presenter mPresenter) {
    presenter = mPresenter;
  }

  @Override
  public void loadData(boolean useCache) {
    AppLogger.debug("dynamic_fw", TAG, "loadData(), useCache = " + useCache);
    String params = mMtopParams;
    if (TextUtils.isEmpty(params)) {
      params = "{\"clientSysName\":\"Android\"}";
    }
    NetUtil.postStringMaybeCached(mMtopApi, params, useCache, new AbsMtopCacheResultListener() {
      @Override
      public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
        AppLogger.debug("dynamic_fw", TAG, "onResponseError, retCode = " + retCode + ", retMsg = " + retMsg);
        
        presenter.onGetData(null);
      }

      @Override
      public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
        AppLogger.debug("dynamic_fw", TAG, "onResponseSuccess, dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
        
        // A success with a null body sends nothing to the presenter, unlike the error path, which
        // sends null.
        if (dataJson != null) {
          String dataModel = dataJson.optString("model");
          ToolsEntity toolsEntity = JSON.parseObject(dataModel, ToolsEntity.class);

          presenter.onGetData(toolsEntity);
        }
      }

      @Override
      public void onCache(JSONObject dataJson) {
        AppLogger.debug("dynamic_fw", TAG, "onCache, dataJson = " + (dataJson == null ? "null" : dataJson.toString()));
        
        // Cache results are reported with retCode and retMsg both set to "onCache"; a null cached
        // body is likewise dropped.
        onResponseSuccess("onCache", "onCache", dataJson);
      }
    });
  }
}
