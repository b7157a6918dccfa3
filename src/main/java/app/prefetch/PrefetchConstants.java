/*
 * Shared names for prefetch monitoring: module and point identifiers, map keys for ids and errors,
 * an event name, error messages and an expiry time. Every field is public, static and non-final,
 * so any code can reassign it at runtime.
 */
package app.prefetch;

public class PrefetchConstants {
    public static String monitorModule = "monitor_module_prefetch";
    public static String pointGetPrefetchData = "monitor_point_get_prefetch_data";
    public static String pointRequestPrefetchData = "monitor_point_request_prefetch_data";
    public static String pointGenerateKey = "monitor_point_generate_key";
    public static String whPrefetchModule = "wh_prefetch";
    public static String prefetchIdKey = "prefetch_id";
    public static String errorCodeKey = "errorCode";
    public static String errorMsgKey = "errorMsg";
    /**
     * The expiry span is in seconds, as the name states.
     */
    public static long expireSeconds = 30;
    /**
     * Codes "1" to "7" are strings, not ints, so comparisons against them must use string
     * equality.
     */
    public static String code1 = "1";
    public static String code2 = "2";
    public static String code3 = "3";
    public static String code4 = "4";
    public static String code5 = "5";
    public static String code6 = "6";
    public static String code7 = "7";
    public static String unknownErrorMessage = "unknown error";
    public static String dataExpiredMessage = "data expired";
    public static String noPrefetchDataMessage = "No prefetch data";
    public static String jsonParseFailedMessage = "json parse failed:";
    public static String nativeExceptionMessage = "got native exception:";
    public static String prefetchSuccessEvent = "lsc_prefetch_success";
}
