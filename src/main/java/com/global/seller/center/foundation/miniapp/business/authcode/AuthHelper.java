/*
 * Fetches a mini-app auth code for an app key and returns it to a bridge callback. authorize is
 * reached directly or through startAuth. It records the app id in errorMap, gives checkLogin a
 * listener that restarts the fetch after login, and then fetches at once. requestAuthCode sends
 * the remote call, and its listener answers the bridge with either an authCode JSON object or an
 * error object. Each answered outcome ends in reset, which tracks the time elapsed since loginTime
 * along with errorMap. A session-expired system error returns before any of that.
 */
package com.global.seller.center.foundation.miniapp.business.authcode;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.foundation.miniapp.business.BaseLocalHelper;
import com.global.seller.center.foundation.miniapp.manager.MiniAppRemoteApi;
import com.global.seller.center.foundation.miniapp.utils.MiniAppTracker;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class AuthHelper extends BaseLocalHelper
{

	public AuthHelper(App app) {
		super(app);
		// Replaces the TAG value after the base constructor has run; the listener's log lines read
		// it through BaseLocalHelper.TAG.
		TAG = AuthHelper.class.getSimpleName();
	}

	@Override
	public void reset() {
		// Reports the milliseconds elapsed since loginTime together with the collected errorMap;
		// every answered request path calls this last.
		MiniAppTracker.MiniAppPageTrack.trackGetAuthCodeTime(System.currentTimeMillis() - loginTime, errorMap);
	}

	public void authorize(final String appKey, final BridgeCallback bridgeCallback) {
		errorMap.put("mini_app_id", this.app.getAppId());
		// Requests the auth code again once login has finished
		checkLogin(bridgeCallback, new BaseLocalHelper.LoginDownListener() {
			@Override
			public void onLoginFinish() {
				AuthHelper.this.requestAuthCode(appKey, bridgeCallback);
			}
		});
		// Runs right away and is not gated on checkLogin; the listener above starts another
		// request only if its onLoginFinish fires.
		requestAuthCode(appKey, bridgeCallback);
	}

	/**
	 * Bridge entry point: parameters arrive callback first and are swapped into authorize's order.
	 */
	public void startAuth(@BindingCallback BridgeCallback bridgeCallback, String appKey) {
		authorize(appKey, bridgeCallback);
	}

	public void requestAuthCode(String appKey, final BridgeCallback bridgeCallback) {
		IRemoteBaseListener remoteListener = new IRemoteBaseListener() {
			@Override
			public void onError(int requestType, MtopResponse mtopResponse, Object context) {
				RVLogger.d(BaseLocalHelper.TAG, "onError=" + mtopResponse.getRetMsg());
				// The empty object is handed to sendErrorResponse before it is sent, so the bridge
				// receives whatever that helper puts into it.
				JSONObject jSONObject = new JSONObject();
				AuthHelper.this.sendErrorResponse(mtopResponse, jSONObject, bridgeCallback);
				// With a null callback the failure is still recorded and reset still runs; only
				// the reply is skipped.
				if (bridgeCallback != null) {
					bridgeCallback.sendJSONResponse(jSONObject);
				}
				AuthHelper.this.recordFailure(mtopResponse);
				AuthHelper.this.reset();
			}

			@Override
			public void onSuccess(int requestType, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object context) {
				org.json.JSONObject dataJsonObject = mtopResponse.getDataJsonObject();
				RVLogger.d(BaseLocalHelper.TAG, "onSuccess,retMsg=" + mtopResponse.getRetMsg());
				try {
					// org.json throws if authCode is missing. The catch then sends an error
					// response and calls reset.
					String string = dataJsonObject.getString("authCode");
					// The success reply carries only the authCode field.
					JSONObject jSONObject = new JSONObject();
					jSONObject.put("authCode", (Object) string);
					RVLogger.d(BaseLocalHelper.TAG, "onSuccess,authCode=" + string);
					if (bridgeCallback != null) {
						bridgeCallback.sendJSONResponse(jSONObject);
					}
					AuthHelper.this.reset();
				} catch (Exception e) {
					RVLogger.w(BaseLocalHelper.TAG, "parse Successful error=" + e.toString());
					JSONObject errorObject = new JSONObject();
					AuthHelper.this.sendErrorResponse(mtopResponse, errorObject, bridgeCallback);
					if (bridgeCallback != null) {
						bridgeCallback.sendJSONResponse(errorObject);
					}
					AuthHelper.this.recordFailure(mtopResponse);
					AuthHelper.this.reset();
				}
			}

			@Override
			public void onSystemError(int requestType, MtopResponse mtopResponse, Object context) {
				RVLogger.d(BaseLocalHelper.TAG, "onSystemError=" + mtopResponse.getRetMsg());
				// When the base class takes care of the expired session, no reply, failure record
				// or reset happens here.
				if (AuthHelper.this.handleSessionExpired(mtopResponse)) {
					return;
				}
				JSONObject jSONObject = new JSONObject();
				AuthHelper.this.sendErrorResponse(mtopResponse, jSONObject, bridgeCallback);
				if (bridgeCallback != null) {
					bridgeCallback.sendJSONResponse(jSONObject);
				}
				AuthHelper.this.recordFailure(mtopResponse);
				AuthHelper.this.reset();
			}
		};
		// The call returns before the response arrives; results come back later through the
		// listener above.
		MiniAppRemoteApi.getInstance().fetchAuthCode(remoteListener, appKey);
	}
}
