/*
 * Router provider describing one business component: its biz code, the settings and IM settings
 * entries it registers, its map of API names, and whether it needs IM notification settings or the
 * camera.
 */
package com.global.seller.center.foundation.router.service.component;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.global.seller.center.middleware.ui.setting.AsyncSettingMenuCallback;

import java.util.Map;

public interface IComponentService extends IProvider {

	String getBizCode();


	/**
	 * 注册settings页面设置项
	 */
	void registerSettingItem(Context context, int position, AsyncSettingMenuCallback asyncSettingMenuCallback);

	void registerIMSettingItem(Context context);

	Map<String, String> getApiMap();

	boolean needImNotificationSetting();

	boolean needCamera();
}
