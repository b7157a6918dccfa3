package com.alibaba.triver.inside.impl;

import com.alibaba.ariver.resource.api.proxy.RVResourceEnviromentProxy;

/** The container's resource environment. Nothing in the program reads it. */
public class GarberoResourceEnvProxy extends RVResourceEnviromentProxy {
}
