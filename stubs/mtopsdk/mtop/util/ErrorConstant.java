// Stand-in for the mtop gateway SDK (no registry serves it): the gateway's error codes and their kinds.
package mtopsdk.mtop.util;

public class ErrorConstant {
    public static final String SUCCESS = "SUCCESS";
    public static final String ERRCODE_NO_NETWORK = "ANDROID_SYS_NO_NETWORK";
    public static final String ERRMSG_NO_NETWORK = "no network";
    public static final String ERRCODE_NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String ERRCODE_JSONDATA_PARSE_ERROR = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
    public static final String ERRCODE_SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";

    /** A network error: no network, or the connection failed. */
    public static boolean k(String retCode) {
        return ERRCODE_NO_NETWORK.equals(retCode) || ERRCODE_NETWORK_ERROR.equals(retCode);
    }

    /** No network at all. */
    public static boolean l(String retCode) {
        return ERRCODE_NO_NETWORK.equals(retCode);
    }

    /** The session has expired: the user has to sign in again. */
    public static boolean m(String retCode) {
        return ERRCODE_SESSION_EXPIRED.equals(retCode);
    }
}
