package products.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;

import com.global.seller.center.products_v2.bean.ProductOverview;
import com.global.seller.center.router.api.INavigatorService;
import com.shop.sellercenter.R;

import service.ServiceLocator;

/**
 * The details behind the product overview's item limitation: each stat that the overview holds,
 * one per line, and a link to the limitation's page when it has one.
 */
public class AliyunOssTokenManager {

    public static void showDetails(final Context context, final ProductOverview.ItemLimitation limitation) {
        StringBuilder message = new StringBuilder();
        appendLine(context, message, R.string.global_products_item_limitation_penalty, limitation.penaltyId);
        appendLine(context, message, R.string.global_products_item_limitation_total_orders, limitation.totalOrders);
        appendLine(context, message, R.string.global_products_item_limitation_l90_orders, limitation.l90Orders);
        appendLine(context, message, R.string.global_products_item_limitation_l90_buyers, limitation.l90UniqueBuyers);
        appendLine(context, message, R.string.global_products_item_limitation_l30_buyers, limitation.l30UniqueBuyers);
        appendLine(context, message, R.string.global_products_item_limitation_l30_spu, limitation.l30SellingSPU);
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setMessage(message.toString())
                .setNegativeButton(android.R.string.ok, null);
        if (!TextUtils.isEmpty(limitation.href)) {
            builder.setPositiveButton(R.string.global_products_item_limitation_more, (dialog, which) ->
                    ServiceLocator.getInstance().getService(INavigatorService.class).navigate(context, limitation.href));
        }
        builder.show();
    }

    private static void appendLine(Context context, StringBuilder message, int labelRes, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if (message.length() > 0) {
            message.append('\n');
        }
        message.append(context.getString(labelRes)).append(": ").append(value);
    }
}
