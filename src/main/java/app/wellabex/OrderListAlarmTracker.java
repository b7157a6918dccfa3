/*
 * Alarm tracker reporting under the page "order_list"; each create() call returns a fresh tracker
 * with no dimensions.
 */
package app.wellabex;

public class OrderListAlarmTracker extends BaseAlarmTracker {
    public static OrderListAlarmTracker create(){
        return new OrderListAlarmTracker();
    }
    @Override
    public String getPageName() {
        return "order_list";
    }
}
