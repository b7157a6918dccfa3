/*
 * Maps the fully qualified class names of a few activities to short names, filled once in a static
 * block. getActivityName returns the short name, for example "Main" for MainActivity's full name,
 * and returns null for any class not listed.
 */
package nav.activitymap;

import com.global.seller.center.business.message.activity.MessageListActivity;
import com.global.seller.center.onboarding.AddSuccessActivity;
import com.global.seller.center.order.v2.OrderListActivity;
import com.global.seller.center.order.v2.pack.CreatePackageActivity;
import com.global.seller.center.products.ProductListActivity;
import com.sc.lazada.addproduct.AddProductActivity;
import com.sc.lazada.app.activity.main.MainActivity;

import java.util.HashMap;
import java.util.Map;

public class ActivityNameMap {
    /**
     * Keys come from Class.getName, so lookups must pass that exact binary name; a nested activity
     * would need its $ form.
     */
    public static final Map<String, String> activityNames = new HashMap<>();

    static{
        activityNames.put(MainActivity.class.getName(), "Main");
        activityNames.put(MessageListActivity.class.getName(), "MessageList");
        activityNames.put(ProductListActivity.class.getName(), "ProductList");
        activityNames.put(AddProductActivity.class.getName(), "AddProduct");
        activityNames.put(AddSuccessActivity.class.getName(), "AddSuccess");
        activityNames.put(OrderListActivity.class.getName(), "OrderList");
        activityNames.put(CreatePackageActivity.class.getName(), "CreatePackage");
    }

    public static String getActivityName(String fullName) {
        return activityNames.get(fullName);
    }
}
