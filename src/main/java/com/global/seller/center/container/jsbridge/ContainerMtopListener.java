/*
 * Receives the result of an MTOP request made for a web page and reports it to the page through
 * the bridge callback as a parsed JSON object. A successful body is sent as success, and a failed
 * body is sent as an error. On the first session-invalid failure, it asks the login service to log
 * in again. If that works, retry rebuilds the same request from the stored page parameters and
 * sends it with this same listener, so the second result comes back through the same callback.
 * mCouldRetry allows only one such re-login.
 */
package com.global.seller.center.container.jsbridge;

import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;

import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.middleware.kit.utils.StringUtils2;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.router.api.IServiceResultListener;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import app.context.AppContext2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

import service.ServiceLocator;

public class ContainerMtopListener implements IRemoteBaseListener {
	/**
	 * Request description sent by the page. retry reads api, v, ecode, isHttps, isSec, post,
	 * timer, dataType and param from it.
	 */
	private JSONObject mObject;
	/**
	 * Cleared by retry before the request is resent, so a second session-invalid error goes to the
	 * error branches instead of starting another auto-login.
	 */
	private boolean mCouldRetry = true;

	private WVCallBackContext mCallback;

	public ContainerMtopListener(WVCallBackContext callback, JSONObject params) {
		mCallback = callback;
		mObject = params;
	}

	private void retry() {
		mCouldRetry = false;
		String api = mObject.optString("api");
		// Each flag is true only when its value is exactly "1". A missing key gives optString's
		// empty string, so the flag is false.
		boolean needEcode = StringUtils2.isEqual(mObject.optString("ecode"), "1");
		// A missing or empty v becomes the wildcard "*".
		String version = StringUtils2.isEmpty(mObject.optString("v")) ? "*" : mObject.optString("v");
		boolean isHttps = StringUtils2.isEqual(mObject.optString("isHttps"), "1");
		boolean isSec = StringUtils2.isEqual(mObject.optString("isSec"), "1");
		boolean isPost = StringUtils2.isEqual(mObject.optString("post"), "1");
		// optInt yields 0 when timer is absent.
		int timer = mObject.optInt("timer");
		String dataType = mObject.optString("dataType");

		Map<String, String> map = new HashMap<>();
		JSONObject jsonParams = mObject.optJSONObject("param");
		if (jsonParams != null) {
			Iterator<String> iterator = jsonParams.keys();
			while (iterator.hasNext()) {
				String key = iterator.next();
				map.put(key, jsonParams.optString(key));
			}
			// Put after the copy, so the current session id replaces any sid the page sent. It is
			// added only when a param object exists.
			map.put("sid", AppContext2.getLoginInterface().getSessionId());
		}

		// Passes this listener again, so the resent request reports into onSuccess or onError here
		// with mCouldRetry now false.
		NetUtil.sendBuiltPost(api, version, needEcode, true, map, isHttps, isSec, isPost, timer, dataType, this);
	}

	@Override
	public void onError(int i, MtopResponse mtopResponse, Object o) {
		// Re-login is tried only for a session-invalid response while mCouldRetry is still true.
		// Later failures go to the branches below.
		if (mtopResponse != null && mtopResponse.isSessionInvalid() && mCouldRetry) {
			ILoginService appLoginService = ServiceLocator.getInstance().getService(ILoginService.class);
			if (appLoginService != null) {
				appLoginService.autoLogin(new IServiceResultListener() {
					@Override
					public void onSuccess(Object o) {
						retry();
					}

					@Override
					public void onError(String errorCode, String errorMessage) {
						mCallback.error(errorMessage);
					}
				});
			} else {
				mCallback.error("login service is null");
			}
		} else if (mtopResponse != null) {
			byte[] bytes = mtopResponse.getBytedata();
			// A missing body becomes an empty string, which JSONObject rejects, so the page
			// receives the parse exception message instead.
			String body = bytes == null ? "" : new String(bytes);
			try {
				JSONObject object = new JSONObject(body);
				WVResult result = new WVResult();
				result.setData(object);
				// The error result still carries the server's JSON so the page can read the
				// failure details.
				mCallback.error(result);
			} catch (JSONException e) {
				e.printStackTrace();
				mCallback.error(e.getMessage());
			}

		} else {
			mCallback.error("mtop response is null");
		}
	}

	@Override
	public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
		//返回的是json字符串
		String body = new String(mtopResponse.getBytedata());
		try {
			JSONObject object = new JSONObject(body);
			WVResult result = new WVResult();
			result.setSuccess();
			result.setData(object);
			mCallback.success(result);
		} catch (JSONException e) {
			e.printStackTrace();
			mCallback.error(e.getMessage());
		}
	}

	@Override
	public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
		// System errors take the same path as business errors, including the one-time re-login.
		onError(i, mtopResponse, o);
	}
}
