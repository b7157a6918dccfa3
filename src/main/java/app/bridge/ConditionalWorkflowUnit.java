/*
 * Base workflow unit that lets subclasses decide whether the workflow continues: onNext returns
 * the negation of shouldBlock, so a true result halts the workflow.
 */
package app.bridge;

import com.alibaba.ariver.commonability.core.workflow.WorkflowUnit;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.fastjson.JSONObject;

/**
 * 条件为true时 停止工作流
 */
public  abstract class ConditionalWorkflowUnit implements WorkflowUnit<JSONObject> {


    /**
     * 是否需要中断流程
     */
    public abstract boolean  shouldBlock();
    @Override
    public boolean onNext() {
        return !shouldBlock();
    }

    /**
     * Processing does nothing here, so the unit only acts as a gate.
     */
    @Override
    public void onProcess(BridgeCallback bridgeCallback) {

    }
}
