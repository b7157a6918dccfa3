/*
 * Validates the Mtop setup that mini programs use. It reaches the getMtopInstance methods of the
 * main-process and mini-program proxy implementations by reflection and checks that the two
 * instances agree. It then checks the main instance's app key, its environment against the
 * IMtopExtension value, and its domain. Each failing check writes its own code and message and
 * returns at once. Reaching the end writes SUCCESS, and any Throwable, including reflection
 * errors, becomes code "Exception".
 */
package com.alibaba.garbero.tools.detector;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.mtop.IMtopProxy;
import com.alibaba.ariver.app.api.mtop.SendMtopParams;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.mtop.SendMtopProxyImpl;
import com.alibaba.garbero.inside.impl.MtopProxyImpl;
import com.alibaba.triver.kit.api.model.RequestParams;
import com.alibaba.garbero.kit.api.proxy.INetworkProxy;
import com.alibaba.garbero.tools.extension.IMtopExtension;

import java.lang.reflect.Method;

import mtopsdk.mtop.intf.Mtop;

public class MtopDetector implements Detector {
    public Result result = new Result();

    @Override
    public void detect(Context context) {
        try {
            // 主进程和小程序进程都检查一下
            Mtop mainMtop = null;
            // getDeclaredMethod with setAccessible reaches the method whatever its visibility.
            // invoke runs it on the INetworkProxy registered with RVProxy, which must be a
            // MtopProxyImpl or invoke throws.
            Method method = MtopProxyImpl.class.getDeclaredMethod("getMtopInstance", String.class, RequestParams.class);
            method.setAccessible(true);
            mainMtop = (Mtop)method.invoke(RVProxy.get(INetworkProxy.class), "INNER", null);
            Mtop tinyMtop = null;
            // The two instances are compared only when the main one was found; a null main
            // instance skips this check entirely.
            if (mainMtop != null) {
                Method method2 = SendMtopProxyImpl.class.getDeclaredMethod("getMtopInstance", String.class, SendMtopParams.class);
                method2.setAccessible(true);
                tinyMtop = (Mtop)method2.invoke(RVProxy.get(IMtopProxy.class), "INNER", null);
                // Fails when the mini-program instance is missing or when its g() value differs
                // from the main instance's.
                if (tinyMtop == null || !TextUtils.equals(tinyMtop.g(), mainMtop.g())) {
                    result.code = "FAIL_MTOP_INSTANCE";
                    result.message = "mtop定制示例未对齐";
                    return;
                }
            }
            if (mainMtop == null) {
                // Fallback so the later checks still have an instance: asks Mtop for the "INNER"
                // instance with the application context and the string "ttid".
                mainMtop = Mtop.instance("INNER", RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "ttid");
            }
            // An empty j value fails with FAIL_MTOP_APPKEY_EMPTY, whose message says Mtop was not
            // initialized before the mini program.
            if (TextUtils.isEmpty(mainMtop.i().j)) {
                result.code = "FAIL_MTOP_APPKEY_EMPTY";
                result.message = "mtop未在小程序之前初始化";
            } else {
                String environmentName1 = mainMtop.i().c.name();
                // Environments are compared only outside the main process, because the extension's
                // getEnviroment is not supported in the main process.
                if (!ProcessUtils.isMainProcess()) {
                    // 主进程不支持，getEnvironment_name
                    String environmentName2 = ExtensionPoint.as(IMtopExtension.class).create().getEnviroment();
                    if (!TextUtils.equals(environmentName1, environmentName2)) {
                        result.code = "FAIL_MTOP_ENVIROMENT";
                        result.message = "主进程MTOP环境与小程序MTOP环境不一致，当前环境:" + environmentName1;
                        return;
                    }
                }
                String realDomain = mainMtop.i().M.a(mainMtop.i().c);
                // Only ONLINE and PREPARE have an allowed pair of domains. Any other value of c
                // reaches SUCCESS with no domain check. For example, ONLINE with a domain outside
                // its pair yields FAIL_MTOP_DOMAIN and that domain in the message.
                switch (mainMtop.i().c) {
                    case ONLINE:
                        if (!TextUtils.equals("guide-acs.m.taobao.com", realDomain) &&
                                !TextUtils.equals("acs.m.taobao.com", realDomain)
                        ) {
                            result.code = "FAIL_MTOP_DOMAIN";
                            result.message = "不支持的mtop域名:" + realDomain + "， 小程序仅支持淘宝集群";
                            return;
                        } break;
                    case PREPARE:
                        if (!TextUtils.equals("guide-acs.wapa.taobao.com", realDomain) &&
                                !TextUtils.equals("acs.wapa.taobao.com", realDomain)
                        ) {
                            result.code = "FAIL_MTOP_DOMAIN";
                            result.message = "不支持的mtop域名:" + realDomain + "， 小程序仅支持淘宝集群";
                            return;
                        } break;
                }
                result.code = "SUCCESS";
            }
        } catch (Throwable t) {
            // The code is spelled "Exception" here, unlike "EXCEPTION" in DownloaderInitDetector
            // and EbizDetector.
            result.code = "Exception";
            result.message = t.getMessage();
        }
    }

    @Override
    public Result getResult() {
        result.tag = "mtopSDK";
        result.type = Type.COREENV;
        return result;
    }
}
