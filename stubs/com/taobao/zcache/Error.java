// Stand-in for the offline resource cache SDK (no registry serves it): an error of a cache call.
package com.taobao.zcache;

public class Error {
    public final int errCode;
    public final String errMsg;

    public Error(int errCode, String errMsg) {
        this.errCode = errCode;
        this.errMsg = errMsg;
    }
}
