/*
 * Alarm tracker reporting under the page "product_list"; each create() call returns a fresh
 * tracker with no dimensions.
 */
package app.wellabex;

public class ProductListAlarmTracker extends BaseAlarmTracker {
    public static ProductListAlarmTracker create(){
        return new ProductListAlarmTracker();
    }
    @Override
    public String getPageName() {
        return "product_list";
    }
}
