/*
 * Provides the component service's fixed answers: a lazily built map from API keys to gateway
 * method names, a business code string, and true for camera and IM notification-setting support.
 * It hands setting-item registration to the message and settings-menu services found through
 * ServiceLocator, and does nothing when a service is not registered. init does nothing.
 */
package com.global.seller.center.business.dynamic.framework.component;

import android.content.Context;

import com.global.seller.center.foundation.router.service.component.IComponentService;
import com.global.seller.center.foundation.router.service.im.IMessageService;
import com.global.seller.center.foundation.router.service.settingsmenu.ISettingsMenuService;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.ui.setting.AsyncSettingMenuCallback;

import java.util.HashMap;
import java.util.Map;

import service.ServiceLocator;

public class DefaultComponentService implements IComponentService {

    @Override
    public void init(Context context) {

    }

    @Override
    public Map<String, String> getApiMap() {
        if (apiMap == null || apiMap.size() == 0) {

            apiMap = new HashMap<>();
            apiMap.put("API_SOUND_GET", "mtop.alibaba.lazada.iopnotify.sound.get");
            apiMap.put("API_CATEGORY_LIST", "mtop.alibaba.lazada.iopnotify.category.my.get");
            apiMap.put("API_SOUND_SETTING", "mtop.alibaba.lazada.iopnotify.sound.setting");
            apiMap.put("API_UPGRADE", "mtop.alibaba.iopmeta.client.upgrade.my.get");
            apiMap.put("feedback_upload", "mtop.lazada.lsms.feedback.upload");
        }
        return apiMap;
    }

    @Override
    public String getBizCode() {
        return "lazada";
    }

    @Override
    public void registerIMSettingItem(Context context) {
        // When no message service is registered, it only logs a debug line and returns.
        final IMessageService service = ServiceLocator.getInstance().getService(IMessageService.class);
        if (service == null) {
            LogHelper.debug("DefaultComponentService", "ISettingsMenuService not registed");
            return;
        }
        service.registerIMSettingItem(context);
    }

    @Override
    public void registerSettingItem(Context context, int id,
                                    AsyncSettingMenuCallback asyncSettingMenuCallback) {
        final ISettingsMenuService service = ServiceLocator.getInstance().getService(ISettingsMenuService.class);
        if (service == null) {
            return;
        }
        service.registerSettingItem(context, id);
    }

    @Override
    public boolean needCamera() {
        return true;
    }

    @Override
    public boolean needImNotificationSetting() {
        return true;
    }

    public Map<String, String> apiMap;
}
