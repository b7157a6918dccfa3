/*
 * Base workflow unit for JSON payloads whose onNext always returns true, so the workflow moves on
 * to the next unit, and whose onError does nothing.
 */
package app.bridge;

import com.alibaba.ariver.commonability.core.workflow.WorkflowUnit;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

/**
 * 始终执行下一步流程
 */
public abstract class AlwaysContinueWorkflowUnit implements WorkflowUnit<JSONObject> {
    @Override
    public void onError(BridgeCallback bridgeCallback) {
    }

    @Override
    public boolean onNext() {
        return true;
    }
}
