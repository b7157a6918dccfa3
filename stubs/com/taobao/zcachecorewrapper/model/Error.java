// Stand-in for the offline resource cache SDK (no registry serves it): an error as its wrapper hands it on.
package com.taobao.zcachecorewrapper.model;

public class Error implements java.io.Serializable {
    public int errCode;
    public String errMsg;

    public Error() {
    }

    public Error(com.taobao.zcache.Error error) {
        if (error != null) {
            errCode = error.errCode;
            errMsg = error.errMsg;
        }
    }
}
