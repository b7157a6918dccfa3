// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): the errors of one render: a list
// of entries (service id b, feature c, code d).
package com.taobao.android.dinamicx;

import java.util.ArrayList;
import java.util.List;

public class DXError {
    public final String a;
    public final List<DXErrorInfo> c = new ArrayList<>();

    public DXError(String bizType) {
        this.a = bizType;
    }

    public static class DXErrorInfo {
        public String b;
        public String c;
        public int d;
        public String e;

        public DXErrorInfo(String serviceId, String featureType, int code, String reason) {
            this.b = serviceId;
            this.c = featureType;
            this.d = code;
            this.e = reason;
        }
    }
}
