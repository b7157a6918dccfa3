/*
 * Sends order cancellation to one of two implementations, chosen by whether the item is a new
 * Daraz order, and builds the seller center host name from the current country.
 */
package seller.order.cancel;

import android.app.Activity;

import app.locale2.CountryLocale;

import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.order.v2.action.cancel.OrderCancel;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.global.seller.center.order.v2.bean.CancelReason;
import com.sc.daraz.orders.cancel.DarazOrderCancel;

public class OrderCancelHelper {

    public static void cancelOrder(Activity activity, OrderItem item, CancelReason cancelReason, String reason, AbsMtopListener orderLoadListener) {
        // New orders go to OrderCancel and all others to DarazOrderCancel.cancelOrder2, with the
        // same arguments; item must not be null.
        if(item.isDarazNewOrder()){
            OrderCancel.cancelOrder(activity, item, cancelReason, reason, orderLoadListener);
        }else {
            DarazOrderCancel.cancelOrder2(activity, item, cancelReason, reason, orderLoadListener);
        }
    }

    public static void cancelOrderWithCode(Activity activity, OrderItem item, int cancelCode) {
        // Uses the same split: new orders open the cancel page with the code, and others go to
        // DarazOrderCancel.validateCancel.
        if(item.isDarazNewOrder()){
            OrderCancel.openCancelPage(activity, item, cancelCode);
        }else {
            DarazOrderCancel.validateCancel(activity, item, cancelCode);
        }
    }

    /**
     * Countries match without regard to letter case. A null or unlisted country falls back to the
     * Pakistan host. For example, "nepal" gives merchant-portal.np.example, and "INDIA" gives
     * merchant-portal.pk.example.
     */
    public static String getSellerCenterHost() {
        String sSellerCenterUrl;
        String country = CountryLocale.getCountry();
        String env = "merchant-portal";

        if ("PAKISTAN".equalsIgnoreCase(country)) {
            env = env + ".pk.example";
        } else if ("BANGLADESH".equalsIgnoreCase(country)) {
            env = env + ".bd.example";
        } else if ("NEPAL".equalsIgnoreCase(country)) {
            env = env + ".np.example";
        } else if ("MYANMAR".equalsIgnoreCase(country)) {
            env = env + ".mm.example";
        } else if ("SRILANKA".equalsIgnoreCase(country)) {
            env = env + ".lk.example";
        } else {
            env = env + ".pk.example";
        }
        sSellerCenterUrl = env;
        return sSellerCenterUrl;
    }
}
