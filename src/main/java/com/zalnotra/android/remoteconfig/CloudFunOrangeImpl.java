/*
 * Backs the config interface with OrangeConfig: reads wrap Orange's string values in RemoteData,
 * and listener calls are forwarded with each RemoteConfigListener mapped to one cached
 * OrangeListener. init builds an OConfig from RemoteInitConfig, optionally adds a "bucket"
 * candidate that filters server configs by country bitmask, starts Orange, then registers an
 * OrangeReceiver for connectivity broadcasts. The single-namespace and default-isSync overloads
 * all funnel into the array forms.
 */
package com.zalnotra.android.remoteconfig;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.text.TextUtils;

import com.zalnotra.android.share.utils.LLog;
import com.taobao.orange.OCandidate;
import com.taobao.orange.OConfig;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OConstant;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.candidate.DefCandidateCompare;
import com.taobao.orange.receiver.OrangeReceiver;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Description: OrangeImpl
 */

public class CloudFunOrangeImpl extends CloudFunImplAdapter {


	/**
	 * Read only inside init, so it must be set before init runs for the bucket candidate to be
	 * added.
	 */
	public static boolean ENABLE_USER_DEFINE_CATEGORY;

	@Override
	public RemoteData getConfig(String namespace, String key, String defaultValue) {
		RemoteData remoteData = new RemoteData();
		// A new RemoteData is returned on every call, holding whatever Orange returns for the key.
		remoteData.data = OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
		return remoteData;
	}

	@Override
	public Map<String, RemoteData> getConfigs(String namespace) {
		Map<String, String> mapRes = OrangeConfig.getInstance().getConfigs(namespace);
		Map<String, RemoteData> map = new HashMap<>();
		// A null result from Orange yields an empty map, not null; entries with null or empty keys
		// are dropped.
		if (mapRes != null) {
			Set<Map.Entry<String, String>> entries = mapRes.entrySet();
			for (Map.Entry<String, String> item : entries) {
				if (TextUtils.isEmpty(item.getKey())) {
					continue;
				}
				RemoteData remoteData = new RemoteData();
				remoteData.data = item.getValue();
				map.put(item.getKey(), remoteData);
			}
		}
		return map;
	}

	@Override
	public void init(Context ctx, RemoteInitConfig remoteInitCfg) {
		// Update mode, a full-update interval of -1 and disabled ack reporting are fixed here;
		// only hosts, vips, env, appKey and appVersion come from RemoteInitConfig.
		OConfig config = new OConfig.Builder()
				.setEnv(remoteInitCfg.env) // 设置环境
				.setAppKey(remoteInitCfg.appKey) // 设置appKey
				.setDcHost(remoteInitCfg.dcServer) // 设置dcServer
				.setAckHost(remoteInitCfg.ackServer) // 设置ackServer
				.setProbeHosts(remoteInitCfg.probeHosts) // 设置probeServers
				.setDcVips(remoteInitCfg.dcVips) // 设置dcVips
				.setAckVips(remoteInitCfg.ackVips) // 设置ackVips
				.setAppVersion(remoteInitCfg.appVersion) // 设置appVersion
				.setIndexUpdateMode(OConstant.UPDMODE.O_XMD.ordinal()) // 设置索引文件更新模式
				.setTime(-1) // 设置索引文件更新全量间隔
				.setReportAck(false) // 关闭配置更新回执
				.build();
		if (ENABLE_USER_DEFINE_CATEGORY) {
			OrangeConfig.getInstance().addCandidate(new OCandidate("bucket", "", new DefCandidateCompare(){
				// Decides whether a server config applies to this client: bucketStr is read as a
				// hex mask and currStr is only logged. Example: "21" parses to 0x21, matching SG
				// (0x01) and PH (0x20) clients; "80", or any string that fails to parse and so
				// leaves the 0x80 default, matches every client.
				@Override
				public boolean equals(String currStr, String bucketStr) {
					LLog.d(TAG,"OrangeConfig,serverVal:"+bucketStr+",clientVal:"+currStr);
					// No bucket on the server means the config applies to all clients.
					if (TextUtils.isEmpty(bucketStr)) {
						return true;
					}
					int bucketFlag = 0x80;
					try {
						bucketFlag  = Integer.parseInt(bucketStr,16);
					} catch (Exception e){
					}
					//tw  must be Matched,128
					if ((bucketFlag & CloudConfigHelper.Flag.MASK_TW) > 0 ){
						return true;
					}
					int countryVal = CloudConfigHelper.getClientCountryCodeVal();
					// An unknown client country matches every bucket rather than none.
					if (countryVal <= -1){
						return true;
					}
					return (bucketFlag & countryVal) > 0;
				}
			}));
		}
		// 初始化orange
		OrangeConfig.getInstance().init(ctx, config);
		// Each call registers another OrangeReceiver on the given context; RemoteConfigSys reaches
		// this only once because of its isInited flag.
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		BroadcastReceiver receiver = new OrangeReceiver();
		ctx.registerReceiver(receiver, filter);
	}

	/*** 真正注册回调 ****/
	@Override
	public void registerListener(String[] namespaces, RemoteConfigListener listener, boolean isSync) {
		// The same RemoteConfigListener maps to the same OrangeListener each time, so a later
		// unregister can pass Orange the object that was registered.
		OrangeConfig.getInstance().registerListener(namespaces, createRealListener(listener), isSync);
	}

	@Override
	public void unregisterListener(String[] namespaces, RemoteConfigListener listener) {
		OConfigListener impl = null;
		if (listener != null){
			// Uses the wrapper cached on the listener by createRealListener; a listener never
			// registered here passes null to Orange.
			impl = (OConfigListener) listener.getListenerImpl();
		}
		OrangeConfig.getInstance().unregisterListener(namespaces, impl);
	}

	@Override
	public void registerListener(String[] namespaces, RemoteConfigListener listener) {
		// Defaults to synchronous registration (isSync true).
		registerListener(namespaces, listener, true);
	}

	@Override
	public void registerListener(String namespace, RemoteConfigListener listener) {
		registerListener(new String[]{namespace},listener);
	}

	@Override
	public void registerListener(String namespace, RemoteConfigListener listener, boolean isSync) {
		registerListener(new String[]{namespace},listener, isSync);
	}

	@Override
	public void unregisterListener(String namespace, RemoteConfigListener listener) {
		unregisterListener(new String[]{namespace},listener);
	}

	@Override
	public void unregisterListener(String[] namespaces) {
		OrangeConfig.getInstance().unregisterListener(namespaces);
	}

	@Override
	public void unregisterListener(String namespace) {
		OrangeConfig.getInstance().unregisterListener(new String[]{namespace});
	}

	/** 获取或创建OrangeListener **/
	private OrangeListener createRealListener(RemoteConfigListener listener){
		// A null listener is passed on to Orange as null.
		if (listener == null){
			return null;
		}
		OrangeListener orangeListener = null;
		if (listener.getListenerImpl() == null) {
			// The wrapper is stored back on the listener so repeated registrations and
			// unregistration reuse one instance.
			orangeListener = new OrangeListener(listener);
			listener.setListenerImpl(orangeListener);
		} else{
			orangeListener = (OrangeListener)listener.getListenerImpl();
		}
		return orangeListener;
	}


}
