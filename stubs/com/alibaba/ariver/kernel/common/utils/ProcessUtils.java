package com.alibaba.ariver.kernel.common.utils;

import android.app.Application;
import android.content.Context;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

/** Stand-in for the mini-app container kernel (ariver) SDK: ProcessUtils, the host process and its context. */
public class ProcessUtils {
    public static Context getContext() {
        RVEnvironmentService environment = RVProxy.get(RVEnvironmentService.class);
        return environment == null ? null : environment.getApplicationContext();
    }

    public static String getProcessName() {
        return Application.getProcessName();
    }

    public static boolean isMainProcess() {
        Context context = getContext();
        String name = getProcessName();
        return context == null || name == null || name.equals(context.getPackageName());
    }
}
