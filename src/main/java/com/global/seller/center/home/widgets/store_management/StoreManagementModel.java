/*
 * Requests the homepage plugin list through NetUtil's cache-aware post and turns the reply into
 * PluginData for a presenter. Cached and network replies go through the same success handler,
 * which parses the model object and reports either the item list or an error to the presenter.
 * With a null presenter, as in the background task, replies are only logged. The API name and
 * parameters are built lazily and kept in the inherited ApiModel fields.
 */
package com.global.seller.center.home.widgets.store_management;

import android.text.TextUtils;

import app.context.AppContext2;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.business.dynamic.framework.base.ApiModel;
import com.global.seller.center.foundation.session.RequestParamsBuilder;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.middleware.log.LogHelper;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopCacheResultListener;

import storage.StorageUtils;

import java.io.File;
import java.util.Map;

import mtopsdk.mtop.util.ReflectUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class StoreManagementModel extends ApiModel {
	public static final String LOG_TAG = "StoreManagementModel";
	public StoreManagementContract.Presenter presenter;
	public int pageTag = 0;
	public int typeDefault = 1;
	public int typeAlt = 2;
	
	public StoreManagementModel(StoreManagementContract.Presenter presenter) {
		this.presenter = presenter;
		this.apiName = "mtop.global.merchant.mobile.homepage.plugins";
	}
	
	@Override
	public String getApiName() {
		// Refills the name if the inherited field was cleared, so a request always has an API
		// name.
		if (TextUtils.isEmpty(apiName)) {
			apiName = "mtop.global.merchant.mobile.homepage.plugins";
		}
		return apiName;
	}
	
	@Override
	public String getApiParams() {
		// Built once from the common request parameters with no extras and then cached; later
		// calls reuse the same string.
		if (TextUtils.isEmpty(this.apiParams)) {
			Map<String, String> httpParams = RequestParamsBuilder.buildParams(null);
			this.apiParams = ReflectUtil.convertMapToDataStr(httpParams);
		}
		return apiParams;
	}
	
	/**
	 * Returns the cache directory path joined with the user id, or with "global" when no user id
	 * is available.
	 */
	public final String getCacheDir(){
		File file = StorageUtils.getCacheDirectory(AppContext2.getContext(), true);
		String userId = AppContext2.getLoginInterface().getUserId();
		if(StringUtils2.isEmpty(userId)){
			userId = "global";
		}
		return file.getAbsolutePath()+File.separator+userId;
	}
	
	/**
	 * 获取网络数据
	 */
	@Override
	public void loadData(boolean isRefresh) {
		LogHelper.debugWithTag("dynamic_fw", LOG_TAG, "loadData()");
		NetUtil.postStringMaybeCached(getApiName(), getApiParams(), isRefresh, new AbsMtopCacheResultListener() {
			
			@Override
			public void onCache(JSONObject data) {
				LogHelper.debugWithTag("dynamic_fw",LOG_TAG,"onCache()");
				// Tagged "cache" so that a cached payload follows the same parsing and presenter
				// calls as a network one.
				onResponseSuccess("cache","cache result",data);
			}
			
			@Override
			public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
				LogHelper.debugWithTag("dynamic_fw",LOG_TAG,"onResponseSuccess(), retCode = " + retCode + ", retMsg = " + retMsg + ", dataJson = " + (data == null ? "null" : data.toString()));
				// the background task loads without a presenter
				if (presenter == null) {
					return;
				}
				PluginData pluginData = null;
				// A null data object or a missing "model" key throws inside this block and lands
				// in the catches, which leaves pluginData null, so an error is reported instead.
				try {
					pluginData = JSON.parseObject(data.getJSONObject("model").toString(), PluginData.class);
				} catch (JSONException e) {
					e.printStackTrace();
				} catch (RuntimeException e) {
					e.printStackTrace();
				}
				if (pluginData != null) {
					presenter.onResponseSuccess(pluginData.result);
				} else {
					presenter.onResponseError();
				}
			}
			
			@Override
			public void onResponseError(String retCode, String retMsg, JSONObject data) {
				LogHelper.logWithPriority(pageTag, LZDLogBase.Module.HOME, LOG_TAG, "Pull Plugin Fail");
				LogHelper.debugWithTag("dynamic_fw", LOG_TAG, "onResponseError(), retCode = " + retCode + ", retMsg = " + retMsg);
				if (presenter != null) {
					presenter.onResponseError();
				}
			}

		});
	}
	
}
