package com.taobao.message.common.inter.service.model;

/**
 * @description service层调用上下文class
 */

public class CallContext {

    private String identifier;

    private String traceId;

    /**
     * The constructor is private, so instances come only from obtain.
     */
    private CallContext() {

    }

    /**
     * The accountType argument is stored as the identifier, and traceId stays null until
     * setTraceId is called.
     */
    public static CallContext obtain(String accountType) {
        CallContext callContext = new CallContext();
        callContext.setIdentifier(accountType);
        return callContext;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getTraceId() {
        return traceId;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;

    }
}
