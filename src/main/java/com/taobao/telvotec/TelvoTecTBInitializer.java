package com.taobao.telvotec;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

import app.telvotec.CacheInfoManager;

public class TelvoTecTBInitializer {

    /** Sets the package cache up in the application's context (this build gives it no app key or secret). */
    public static void setup() {
        RVEnvironmentService environment = RVProxy.get(RVEnvironmentService.class);
        if (environment != null) {
            CacheInfoManager.setup(environment.getApplicationContext(), null, null);
        }
    }
}
