package com.taobao.windmill.module.base;

/**
 * The outcome a bridge call reports to the page, with the text the page reads.
 */
public enum Status {
    SUCCESS("success"),
    FAILED("failed"),
    NO_PERMISSION("no_permission"),
    NOT_SUPPORTED("not_supported"),
    PARAM_ERR("param_err"),
    USER_CANCELED("user_canceled");

    private final String text;

    Status(String text) {
        this.text = text;
    }

    public String statusText() {
        return text;
    }
}
