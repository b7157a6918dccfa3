package helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.order.returned.bean.list.SkuInfo;

/**
 * The local event an order-return action screen (reject, forward, respond) posts when its request
 * ends, and its reading by the list and detail screens: whether it succeeded, which line it was
 * for, and the server's message on failure.
 */
public class ReturnDialogFactory {

    /** The local event type of an action result. */
    public static final int TYPE_ACTION_RESULT = 1201;

    public static LocalMessage createActionEvent(boolean success, SkuInfo skuInfo, String actionType) {
        return createActionEventWithMessage(success, skuInfo, actionType, null);
    }

    public static LocalMessage createActionEventWithMessage(boolean success, SkuInfo skuInfo, String actionType, String message) {
        JSONObject json = new JSONObject();
        json.put("success", success);
        json.put("actionType", actionType);
        json.put("message", message);
        if (skuInfo != null) {
            json.put("skuInfo", JSON.toJSONString(skuInfo));
        }
        return new LocalMessage(TYPE_ACTION_RESULT, json);
    }

    public static LocalMessage buildActionMessage(boolean success, SkuInfo skuInfo, String actionType) {
        return createActionEvent(success, skuInfo, actionType);
    }

    public static LocalMessage buildActionErrorMessage(boolean success, SkuInfo skuInfo, String actionType, String message) {
        return createActionEventWithMessage(success, skuInfo, actionType, message);
    }

    /** The refund dialogs' form: their flag says whether the action failed. */
    public static LocalMessage createResultMessage(boolean failed, SkuInfo skuInfo, String actionType, String message) {
        return createActionEventWithMessage(!failed, skuInfo, actionType, message);
    }

    public static LocalMessage createErrorMessage(boolean failed, SkuInfo skuInfo, String actionType) {
        return createActionEvent(!failed, skuInfo, actionType);
    }

    public static boolean isActionMessage(LocalMessage message) {
        return message != null && message.getType() == TYPE_ACTION_RESULT && message.getJsonValue() != null;
    }

    public static boolean isSuccess(LocalMessage message) {
        return isActionMessage(message) && message.getJsonValue().getBooleanValue("success");
    }

    public static SkuInfo getSkuInfo(LocalMessage message) {
        if (!isActionMessage(message)) {
            return null;
        }
        String sku = message.getJsonValue().getString("skuInfo");
        return sku == null ? null : JSON.parseObject(sku, SkuInfo.class);
    }

    /** The message a success event carries (the server's, when the request gave one), or null. */
    public static String getSuccessMessage(LocalMessage message) {
        return getMessage(message);
    }

    /** The message a failure event carries (the server's, when the request gave one), or null. */
    public static String getErrorMessage(LocalMessage message) {
        return getMessage(message);
    }

    private static String getMessage(LocalMessage message) {
        return isActionMessage(message) ? message.getJsonValue().getString("message") : null;
    }
}
