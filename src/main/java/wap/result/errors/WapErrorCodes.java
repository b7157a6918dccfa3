/*
 * Holds five fixed string codes as public instance fields, each equal to the snake-case form of
 * its field name.
 */
package wap.result.errors;

public class WapErrorCodes {
    public String failWapH5Url = "fail_wap_h5_url";
    public String failBroadcastAlipayResult = "fail_broadcast_alipay_result";
    public String errorNoParams = "error_no_params";
    public String errorUnknown = "error_unknown";
    public String errorWapNotBroadcast = "error_wap_not_broadcast";
}
