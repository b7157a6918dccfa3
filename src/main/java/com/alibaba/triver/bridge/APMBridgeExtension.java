/*
 * Bridge extension that lets page script report a named stage with a timestamp for the current
 * page. addAPMStage runs on the IO executor. It passes stage and systemUpTime (-1 when the script
 * omits it) to two stage(...) calls reached through l_2.b, one of them keyed by the page's
 * TRFragment. Pages without a TRFragment record nothing.
 */
package com.alibaba.triver.bridge;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.AutoCallback;
import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.fragment.TRFragment;
import com.taobao.monitor.procedure.l_2;

public class APMBridgeExtension implements BridgeExtension {

    @ActionFilter
    @AutoCallback
    @ThreadType(ExecutorType.IO)
    public BridgeResponse addAPMStage(@BindingNode(Page.class) Page page,
                                      @BindingParam("stage") String stage,
                                      @BindingParam(value = "systemUpTime", longDefault = -1) long systemUpTime ) {

        try {
            TRFragment fragment = page.getData(TRFragment.class);
            if (fragment!=null) {
                l_2.b.getFragmentProcedure(fragment).stage(stage, systemUpTime);
                l_2.b.getLauncherProcedure().stage(stage, systemUpTime);
            }
        } catch (Throwable e) {
            // Any failure, including a null page, is only logged, and the caller always receives
            // SUCCESS.
            RVLogger.e("TalrenorAPI:APMBridgeExtension", e);
        }
        return BridgeResponse.SUCCESS;
    }

    @Override
    public Permission permit() {
        return null;
    }

    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }
}
