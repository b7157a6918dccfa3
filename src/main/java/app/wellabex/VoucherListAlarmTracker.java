/*
 * Alarm tracker reporting under the page "voucher_list"; each create() call returns a fresh
 * tracker with no dimensions.
 */
package app.wellabex;

public class VoucherListAlarmTracker extends BaseAlarmTracker {
    public static VoucherListAlarmTracker create(){
        return new VoucherListAlarmTracker();
    }
    @Override
    public String getPageName() {
        return "voucher_list";
    }
}
