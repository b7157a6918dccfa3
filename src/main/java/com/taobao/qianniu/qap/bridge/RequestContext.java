package com.taobao.qianniu.qap.bridge;

/**
 * One bridge request: the plugin class and method named, their JSON parameters, and whether it may
 * fall back to a WindVane plugin.
 */
public class RequestContext {
    public String className;
    public String methodName;
    public String params;
    public boolean useWV;
}
