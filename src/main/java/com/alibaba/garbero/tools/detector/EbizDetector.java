/*
 * Checks the e-commerce module in two stages: first that its manifest class loads, then that an
 * IEBizProxy can be created through ExtensionPoint. The first failure decides the code.
 */
package com.alibaba.garbero.tools.detector;

import android.content.Context;

import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.triver.kit.api.proxy.IEBizProxy;

public class EbizDetector implements Detector {

    public Result result = new Result();

    @Override
    public void detect(Context context) {
        // If the manifest class fails to load, detect returns before any extension lookup.
        try {
            Class.forName("com.alibaba.garbero.ebiz.EbizManifest");
        } catch (Throwable t) {
            result.code = "FAIL_EMPTY";
            result.message = "garbero_ebiz未依赖";
            return;
        }
        try {
            IEBizProxy ebizExt = ExtensionPoint
                    .as(IEBizProxy.class)
                    .nullable()
                    .create();
            // A null proxy maps to FAIL_UNIMPL, while anything thrown during the lookup maps to
            // EXCEPTION instead.
            if (ebizExt == null) {
                result.code = "FAIL_UNIMPL";
                result.message = "IEBizProxy未实现";
            } else {
                result.code = "SUCCESS";
            }
        } catch (Throwable t) {
            result.code = "EXCEPTION";
            result.message = t.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "电商组件";
        result.type = Type.OPTIONSDK;
        return result;
    }
}
