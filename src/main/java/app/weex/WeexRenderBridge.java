/*
 * Extends BaseRenderBridge with two pieces of per-bridge state keyed by id: a list of ids marked
 * pending and a map of callbacks waiting for results. registerCallback stores a callback, and
 * dispatchCallback runs it once with the data and then drops it.
 */
package app.weex;

import com.alibaba.ariver.engine.api.bridge.model.RenderCallContext;
import com.alibaba.ariver.engine.api.bridge.model.SendToRenderCallback;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kernel.BaseRenderBridge;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * js 回调调度器
 */
public class WeexRenderBridge extends BaseRenderBridge {

	/**
	 * Holds each id at most once, because setPending adds or removes an id only when that changes
	 * membership.
	 */
	public ArrayList<String> pendingIds = new ArrayList<>();//存储pendingID
	public HashMap<String, SendToRenderCallback> callbacks = new HashMap<>();//存储对应id的回调

	public WeexRenderBridge(Node node) {
		super(node);
	}

	@Override
	public boolean b(RenderCallContext context, SendToRenderCallback callback) {
		return super.b(context, callback);
	}

	public void setPending(String id, boolean pending) {
		if (!pending && pendingIds.contains(id)) {
			pendingIds.remove(id);
		} else if (pending && !pendingIds.contains(id)) {
			pendingIds.add(id);
		}
	}

	/**
	 * 是否已经pending
	 */
	public final boolean isPending(String id) {
		return pendingIds.contains(id);
	}

	/**
	 * 注册Id与回调的关系
	 */
	public void registerCallback(String id, SendToRenderCallback callback) {
		// Registering the same id again replaces the earlier callback.
		callbacks.put(id, callback);
	}

	/**
	 * 执行id对应的回调并移除
	 *
	 * @param bridgeId id
	 * @param data     data数据
	 */
	public void dispatchCallback(String bridgeId, JSONObject data) {
		// Unknown or already dispatched ids are ignored. The callback runs before removal, so a
		// callback that throws stays registered.
		SendToRenderCallback callback = callbacks.get(bridgeId);
		if (callback != null) {
			callback.onCallBack(data);
			callbacks.remove(bridgeId);
		}
	}
}
