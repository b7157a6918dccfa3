/*
 * Fetches the current store's profile with one asynchronous mtop request and copies it into the
 * LoginModule session, so updateStoreInfo returns before any result arrives. On success the
 * response's model field is parsed as SsuPluginEntity. Its icon URL, store name, shop id and store
 * URL are stored, then an EventBus2 code and a StoreInfoEvent are posted, and a success alarm is
 * committed. On error only a failure alarm is committed and the session is left unchanged.
 */
package com.global.seller.center.home.tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.business.dynamic.framework.base.SsuPluginEntity;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import lib.seller.app.modules.home.event.StoreInfoEvent;
import com.global.seller.center.middleware.core.event.EventBus2;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class SsuUpdateStoreInfoManager {

  private static final String STORE_QUERY_API = "mtop.daraz.merchant.homepage.plugin.store.query";

  public static void updateStoreInfo() {
    NetUtil.request(STORE_QUERY_API, null, new AbsMtopListener() {
      @Override
      public void onResponseError(String retCode, String retMsg, JSONObject dataJson) {
        AppMonitor.Alarm.commitFail("Page_addProfile", "storeNameEdit", retCode, retMsg);
      }

      @Override
      public void onResponseSuccess(String retCode, String retMsg, JSONObject dataJson) {
        if (dataJson == null || dataJson.isNull("model")) {
          return;
        }
        String dataModel = dataJson.optString("model");
        SsuPluginEntity ssuPluginEntity = JSON.parseObject(dataModel, SsuPluginEntity.class);
        if (ssuPluginEntity == null) {
          return;
        }
        LoginModule.getInstance().setAvatarUrl(ssuPluginEntity.storeIconUrl);
        LoginModule.getInstance().setStoreName(ssuPluginEntity.storeName);
        // shopId arrives as a string; if it is null or not numeric, parseLong throws and the
        // session shop id is set to 0 rather than left as it was.
        long longShopId = 0;
        try {
          longShopId = Long.parseLong(ssuPluginEntity.shopId);
        } catch (Exception e) {
        }
        LoginModule.getInstance().setShopId(longShopId);
        LoginModule.getInstance().setStoreUrl(ssuPluginEntity.storeUrl);
        EventBus2.getInstance().post(29);
        EventBus.getDefault().post(new StoreInfoEvent());
        AppMonitor.Alarm.commitSuccess("Page_addProfile", "storeNameEdit");
      }
    });
  }
}
