package dialog;

import android.app.Activity;
import android.content.Context;

import com.global.seller.center.order.returned.bean.history.HistoryResult;
import com.global.seller.center.order.returned.bean.list.OrderReturnedResult;
import com.global.seller.center.order.returned.bean.progress.ProgressResult;

import java.util.HashMap;
import java.util.Map;

/**
 * The order-return screens' shared state: the tabs their requests send, and string lookup by resource name.
 */
public class ConfirmDialogFactory {

    public static String selectedTab;
    public static String defaultTab;
    public static String returnTab;
    public static boolean underPunishment;
    /** Whether the line the refund confirm dialog confirms is under BPO (set from the line as it opens); picks its tips. */
    public static boolean underBpo;

    /** The string resource named {@code name}, or null when there is none. */
    public static String getStringByName(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public static String getLocalizedString(Context context, String name) {
        return getStringByName(context, name);
    }

    /** The last list answer of each tab key, the last progress, history and search answers. */
    public static final Map<String, OrderReturnedResult> cachedResults = new HashMap<>();
    public static ProgressResult cachedProgress;
    public static HistoryResult lastHistory;
    public static OrderReturnedResult lastOrders;

    /** A counter text such as "12/500". */
    public static String formatCount(int count, int max) {
        return count + "/" + max;
    }

    public static void cacheResult(Context context, String key, OrderReturnedResult result) {
        cachedResults.put(key, result);
    }

    public static void cacheProgress(ProgressResult progress) {
        cachedProgress = progress;
    }

    public static void handleHistoryResult(HistoryResult result) {
        lastHistory = result;
    }

    public static void handleOrderResult(Activity activity, OrderReturnedResult result) {
        lastOrders = result;
    }

    public static void show(Activity activity, OrderReturnedResult result) {
        lastOrders = result;
    }
}
