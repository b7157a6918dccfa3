package com.global.seller.center.business.message.setting;

import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;

import io.reactivex.Observable;

/**
 * The chat settings: the settings page's items, one setting read and saved by its code, the
 * notification guidance and the per-buyer assistant switch.
 */
public interface ISettingRepository {

    Observable<JSONObject> getIMSettings();

    void getSetting(String code, AbsMtopListener listener);

    boolean needShowNotificationGuidance();

    boolean needShowNotificationGuidanceDialog();

    void saveSetting(String code, String value, AbsMtopListener listener);

    Observable<JSONObject> switchLisa(String buyerId, boolean flag);
}
