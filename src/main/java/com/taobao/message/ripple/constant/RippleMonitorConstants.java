/*
 * Lists database operation kinds, both single and batch, as the nested enum CURDType.
 */
package com.taobao.message.ripple.constant;

public class RippleMonitorConstants {

    public static enum CURDType {
        INSERT,
        DELETE,
        UPDATE,
        REPLACE,
        RAWQUERY,
        QUERY,
        COMPILESTATEMENG,
        INSERTBATCH,
        UPDATEBATCH,
        DELETEBATCH
    }
}
