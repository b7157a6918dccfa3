/*
 * Adapts Weex mega-bridge calls into VelreRiaBridge messages for the Page behind the render bound
 * to the instance given to init. call first checks the module and method, then looks up the render
 * through WeexRenderHelper. It wraps the method and params into a message and answers only through
 * the success or error callback. Each error reply is an object whose "error" field holds the
 * message text.
 */
package app.weex;

import android.text.TextUtils;

import app.render2.WeexRenderHelper;

import com.alibaba.aliweex.adapter.IMegBridgeAdapter;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.Render;
import com.alibaba.ariver.engine.api.bridge.SendToWorkerCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.garbero.pha_engine.megabridge.VelreRiaBridge;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

/**
 * Routes Weex mega-bridge calls to VelreRiaBridge for the Page of the render bound to this Weex
 * instance.
 */
public class VelreRiaBridgeAdapter implements IMegBridgeAdapter {
	/**
	 * Set by init; until then, call has no instance from which to find a render.
	 */
	public WXSDKInstance instance;

	@Override
	public void init(WXSDKInstance wxsdkInstance) {
		this.instance = wxsdkInstance;
	}

	@Override
	public Object call(String module, String method, JSONObject params, final JSCallback success, final JSCallback error, JSCallback callback) {
		// An empty or null module or method is rejected before any render lookup.
		if (TextUtils.isEmpty(module) || TextUtils.isEmpty(method)) {
			sendError("module or method is null", error);
			return null;
		}

		Render render = null;

		if (instance != null) {
			// 通过 Weex 实例获取 Render 对象
			render = WeexRenderHelper.getRender(instance);
		}

		// With no bound render (before init, or after the render is removed) the call fails
		// through the error callback.
		if (render == null) {
			RVLogger.w("VelreRiaMegBridgeAdapter", "handleMsgFromJs: " + module);
			sendError("render is null", error);
			return null;
		}

		// The message carries the method as handlerName and the params as data, with null params
		// replaced by an empty object. The same params are also passed serialized as the last
		// argument.
		JSONObject ext = new JSONObject();
		ext.put("handlerName", method);
		if (params == null) {
			params = new JSONObject();
		}
		ext.put("data", params);
		// getPage() must return a non-null Page, since its App is read on the next line.
		Page page = (Page) render.getPage();
		VelreRiaBridge.handleMsgFromJs("refId", page.getApp(), page, module, method, ext, new SendToWorkerCallback() {
			@Override
			public void onCallBack(JSONObject result) {
				if (result != null) {
					JSON megError = null;
					// key_mega_error may arrive as a HashMap, which a JSON round trip turns into a
					// JSONObject, or as a JSONObject used as is. Any other type ends the call with
					// a parse error.
					if (result.get("key_mega_error") != null) {
						if (result.get("key_mega_error") instanceof HashMap) {
							megError = JSON.parseObject(JSON.toJSONString((HashMap) result.get("key_mega_error")));
						} else if (result.get("key_mega_error") instanceof JSONObject) {
							megError = (JSONObject) result.get("key_mega_error");
						} else {
							sendErrorTo(VelreRiaBridgeAdapter.this, "mega数据解析失败", error);
							return;
						}
					}
					String data = result.toJSONString();
					// Precedence works as follows: a top-level "error" sends the whole result as
					// the error text; otherwise a mega error sends only its JSON; otherwise
					// success gets {"data": result}.
					if (result.get("error") != null) {
						data = result.toJSONString();
						sendErrorTo(VelreRiaBridgeAdapter.this, data, error);
					} else if (megError != null) {
						data = megError.toJSONString();
						sendErrorTo(VelreRiaBridgeAdapter.this, data, error);
					} else {
						JSONObject resultJSON = new JSONObject();
						resultJSON.put("data", JSON.parseObject(data));
						success.invoke(resultJSON);
					}

				} else {
					sendErrorTo(VelreRiaBridgeAdapter.this, "数据为空", error);
				}
			}
		}, JSON.toJSONString(params));
		// Always returns null; results reach the caller only through the callbacks.
		return null;
	}

	/**
	 * Static helper so the anonymous callback can reach sendError on the outer adapter.
	 */
	public static void sendErrorTo(VelreRiaBridgeAdapter megWebcomponentBridgeAdapter, String s, JSCallback error) {
		megWebcomponentBridgeAdapter.sendError(s, error);
	}

	/**
	 * The callback must be non-null; the message is sent as {"error": message}.
	 */
	public final void sendError(String message, JSCallback callback) {
		JSONObject map = new JSONObject();
		map.put("error", message);
		callback.invoke(map);
	}
}
