package com.alibaba.triver.impl;

import com.alibaba.ariver.engine.api.EngineFactory;

/** Stand-in for the mini-app container kit (triver) SDK: TriverEngineFactory, with what the app calls. */
public class TriverEngineFactory extends EngineFactory {
}
