package com.alibaba.ariver.resource.api.prepare;

/** Stand-in for the mini-app container kernel (ariver) SDK: PrepareData, what one prepare gathered; the stand-in engine runs no prepare, so it holds nothing. */
public class PrepareData {
}
