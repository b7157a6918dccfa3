/*
 * Reports the MTOP environment name by looking up the Mtop instance keyed INNER with the
 * application context and returning name() of the value at i().c; the lifecycle hooks do nothing.
 */
package com.alibaba.triver.tools.extension;


import com.alibaba.garbero.tools.extension.IMtopExtension;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;

import mtopsdk.mtop.intf.Mtop;

public class MTOPExtension implements IMtopExtension {
    @Override
    public void onInitialized() {

    }

    @Override
    public void onFinalized() {

    }

    @Override
    public String getEnviroment() {
        return Mtop.instance("INNER", RVProxy.get(RVEnvironmentService.class).getApplicationContext(), "").i().c.name();
    }

}
