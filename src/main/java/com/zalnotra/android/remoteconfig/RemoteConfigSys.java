/*
 * Process-wide facade for remote configuration that delegates each call to one selected backend,
 * currently only the Orange implementation. The constructor pools the backend and selects it, init
 * starts it once, and every read or listener call goes through check(), which only logs when init
 * has not happened. Typed getters fetch a RemoteData and convert it, falling back to the default
 * string when no RemoteData comes back. getConfigEx instead picks a per-country or
 * country-language entry out of a whole namespace.
 */
package com.zalnotra.android.remoteconfig;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.i18n.Country;
import com.zalnotra.android.i18n.I18NMgt;
import com.zalnotra.android.i18n.Language;
import com.zalnotra.android.share.utils.LLog;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;

public class RemoteConfigSys implements ICloudConfigFun {
	/**
	 * Backend that all ICloudConfigFun calls go to; set by retrieve, which the constructor already
	 * calls, so it is non-null after construction.
	 */
	private ICloudConfigFun mICloudConfigFunImpl;
	/**
	 * Volatile so check() on other threads sees the flag set by init.
	 */
	private volatile boolean isInited = false;
	private HashMap<CloudImplType, ICloudConfigFun> mImplPool = new HashMap<>();

	public enum CloudImplType {
		Orange("orange");

		public String name;

		CloudImplType(String name_){
			name = name_;
		}
	}

	public RemoteConfigSys(){
		mImplPool.put(CloudImplType.Orange,new CloudFunOrangeImpl());
		retrieve(CloudImplType.Orange);
	}

	private void check() {
		// Only logs; calls still proceed to the backend before init.
		if (!isInited || mICloudConfigFunImpl == null){
			if (LLog.isLoggable()){
				LLog.e("RemoteConfigSys","forget to init ?");
			}
		}
	}

	public RemoteData getConfigEx(String namespace, String key , String defaultValue){
		// Looks up the whole namespace, picks the entry for the client's country-language or
		// country key, then reads key from that entry's JSON; with no such entry it falls back to
		// getConfig. Example: an entry holding {"a":"1"} and key "a" yields data "1", a missing
		// key yields null data.
		final Map<String, RemoteData> configs = getConfigs(namespace);
		RemoteData filterRst = getFilterDataByCnyLng(configs);
		if (filterRst != null ){
			// Overwrites data on the map's own RemoteData object, so the JSON entry is replaced by
			// the single extracted value.
			filterRst.data = filterRst.getDataJsonObj().getString(key);
		} else {
			//default impl
			filterRst = getConfig(namespace,key,defaultValue);
		}
		return filterRst;
	}

	/**
	 * Tries "<country code>-<language subtag>" first, then the bare country code; null when either
	 * country or language is unset or neither key exists.
	 */
	private RemoteData getFilterDataByCnyLng(final Map<String, RemoteData> configs){
		Country country = I18NMgt.getInstance(LazGlobal.sApplication).getENVCountry();
		Language language = I18NMgt.getInstance(LazGlobal.sApplication).getENVLanguage();
		if (country == null || language == null) {
			return null;
		}
		String tag = String.format("%s-%s", country.getCode(), language.getSubtag());
		RemoteData data = configs.get(tag);
		if (data != null) {
			return data;
		}
		data = configs.get(country.getCode());
		if (data != null) {
			return data;
		}
		return null;
	}

	public static RemoteConfigSys getInstance(){
		// The instance is built when SINGLE_HOLDER is first initialized, which the JVM does once,
		// on the first getInstance call.
		return SINGLE_HOLDER.sINSTANCE;
	}

	public static final class SINGLE_HOLDER {
		public static final RemoteConfigSys sINSTANCE = new RemoteConfigSys();

		private SINGLE_HOLDER() {}
	}

	/**
	 * Throws IllegalStateException when the type has no non-null impl in the pool; otherwise makes
	 * it the active backend.
	 */
	private RemoteConfigSys retrieve(@NonNull CloudImplType type) {
		if (mImplPool == null){
			throw new IllegalStateException("mImplPool is null");
		}
		LLog.d("RemoteConfigSys", "from,type:" + type.name);
		if (!mImplPool.containsKey(type) || mImplPool.get(type) == null) {
			throw new IllegalStateException("forget to put impl Class to map ?");
		} else {
			mICloudConfigFunImpl = mImplPool.get(type);
		}
		return this;
	}

	/******************************************** 新封装 **********************************************/

	/**
	 * key - val
	 */
	public Map<String,String> getAllString(String namespace){
		check();
		final Map<String, RemoteData> configs = getConfigs(namespace);
		Map<String,String> rst = null;
		// Null, not an empty map, when the namespace has no entries; values become strings via
		// getDataString, so null data reads as "null".
		if (configs != null && configs.size() > 0 ) {
			rst = new HashMap<>();
			Set<String> keys = configs.keySet();
			for (String key : keys) {
				if (!TextUtils.isEmpty(key)) {
					rst.put(key,configs.get(key).getDataString());
				}
            }
        }
		return rst;
	}
	public String getString(String namespace,String key,String defaultValue){
		final RemoteData configData = getConfig(namespace, key, defaultValue);
		// defaultValue is returned directly only when the backend yields no RemoteData.
		if (configData != null){
			return configData.getDataString();
		} else {
			return defaultValue;
		}
	}

	public JSONObject getFastJsonObject(String namespace,String key,String defaultValue){
		final RemoteData configData = getConfig(namespace, key, defaultValue);
		if (configData != null){
			return configData.getDataJsonObj();
		} else {
			try {
				return JSON.parseObject(defaultValue);
			} catch (Exception e) {
				return JSON.parseObject("");
			}
		}
	}
	public org.json.JSONObject getJsonObject(String namespace,String key,String defaultValue){
		final RemoteData configData = getConfig(namespace, key, defaultValue);
		if (configData != null){
			// An invalid default JSON string gives an empty JSONObject rather than an exception.
			return configData.getOrgJsonObj();
		} else {
			try {
				return new org.json.JSONObject(defaultValue);
			} catch (JSONException exception){
				return new org.json.JSONObject();
			}
		}
	}

	public <T> T getConfigJavaBean(String namespace,String key,String defaultValue, Class<T> clazz){
		final RemoteData<?> configData = getConfig(namespace, key, defaultValue);
		// Null when the data is empty or cannot be parsed into clazz.
		if (configData != null){
			return configData.getDataBean(clazz);
		}
		return null;
	}

    public boolean getBoolean(String namespace,String key, String defaultValue){
        final RemoteData configData = getConfig(namespace, key, defaultValue);
        if (configData != null){
            // True only for "true" in any letter case; null data reads as "null" and gives false.
            return configData.getDataBoolean();
        } else {
            return Boolean.parseBoolean(defaultValue);
        }
    }

    public int getInteger(String namespace,String key, String defaultValue){
        final RemoteData configData = getConfig(namespace, key, defaultValue);
        if (configData != null){
            // Unparsable data yields Integer.MIN_VALUE; in the else branch a non-numeric default
            // makes Integer.parseInt throw NumberFormatException.
            return configData.getDataInteger();
        } else {
            return Integer.parseInt(defaultValue);
        }
    }


	/****************************************ICloudConfigFun IMPL********************************************/

	@Override
	public RemoteData getConfig(String namespace, String key, String defaultValue){
		check();
		return mICloudConfigFunImpl.getConfig(namespace, key, defaultValue);
	}
	@Override
	public Map<String, RemoteData> getConfigs(String namespace){
		check();
		return mICloudConfigFunImpl.getConfigs(namespace);
	}

	@Override
	public void init(@NonNull Context ctx, @NonNull RemoteInitConfig remoteInitCfg) {
		// Repeat calls are ignored; isInited is set before the backend's init, so a backend init
		// that throws is not retried by later calls.
		if (isInited) return;
		if (mICloudConfigFunImpl == null){
			LLog.i("RemoteConfigSys", "init,will use default impl:CloudImplType.Orange");
			retrieve(CloudImplType.Orange);
		}
		isInited = true;
		mICloudConfigFunImpl.init(ctx, remoteInitCfg);
	}

	@Override
	public void registerListener(String[] namespace, RemoteConfigListener listener, boolean isSync) {
		check();
		mICloudConfigFunImpl.registerListener(namespace, listener, isSync);
	}

	@Override
	public void unregisterListener(String[] namespace, RemoteConfigListener listener) {
		check();
		mICloudConfigFunImpl.unregisterListener(namespace, listener);
	}

	@Override
	public void registerListener(String[] namespace, RemoteConfigListener listener) {
		check();
		mICloudConfigFunImpl.registerListener(namespace, listener);
	}

	@Override
	public void unregisterListener(String namespace, RemoteConfigListener listener) {
		check();
		mICloudConfigFunImpl.unregisterListener(namespace, listener);
	}

	@Override
	public void registerListener(String namespace, RemoteConfigListener listener) {
		check();
		mICloudConfigFunImpl.registerListener(namespace, listener);
	}

	@Override
	public void unregisterListener(String[] namespace) {
		check();
		mICloudConfigFunImpl.unregisterListener(namespace);
	}

	@Override
	public void registerListener(String namespace, RemoteConfigListener listener, boolean isSync) {
		check();
		mICloudConfigFunImpl.registerListener(namespace, listener, isSync);
	}

	@Override
	public void unregisterListener(String namespace) {
		check();
		mICloudConfigFunImpl.unregisterListener(namespace);
	}

}
