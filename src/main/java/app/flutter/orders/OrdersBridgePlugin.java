/*
 * Connects a Flutter method channel named "fbridge_orders" to native order handling. Calls arrive
 * in onMethodCall, which picks a handler by method name: a clipboard copy, or a call on the order
 * service found through ServiceLocator. Order payloads arrive as untyped maps and become OrderItem
 * objects by serializing to JSON and parsing back with fastjson. The channel lives from engine
 * attach to engine detach, and the activity is set and cleared by the ActivityAware callbacks. The
 * copy, main-action and more-actions paths all read that activity field.
 */
package app.flutter.orders;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.global.seller.center.foundation.router.service.order.IOrderService;
import com.global.seller.center.order.v2.api.bean.OrderItem;
import com.shop.sellercenter.R;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import service.ServiceLocator;

public class OrdersBridgePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    /**
     * Null before the first attach and after any detach; copyToClipboard catches the resulting
     * exception, while doMainAction and showMoreActions pass the current value to the service as
     * it is.
     */
    public Activity activity;

    public MethodChannel channel;

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
        channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "fbridge_orders");
        channel.setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromActivity() {
        this.activity = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Cleared during a configuration change as well; onReattachedToActivityForConfigChanges
        // sets it again afterwards.
        this.activity = null;
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        // The handler is removed before the channel is dropped, so no further Flutter calls are
        // routed to this instance.
        channel.setMethodCallHandler(null);
        this.channel = null;
        this.activity = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Each handled case replies exactly once, either here or inside the helper it calls; any
        // unknown method name gets notImplemented.
        switch (call.method) {
            case "copy": {
                Map params = call.arguments();
                copyToClipboard(params);
                // Success is sent even when the copy failed, because copyToClipboard swallows its
                // exceptions.
                result.success(null);
                break;
            }
            case "getHandleOrderInfo": {
                Map params = call.arguments();
                handleOrderInfoCall(params, result);
                break;
            }

            case "showMoreActionsView": {
                Map params = call.arguments();
                showMoreActions(params, result);
                break;
            }

            case "doMainActionJob": {
                Map params = call.arguments();
                doMainAction(params, result);
                break;
            }
            default:
                result.notImplemented();
        }
    }

    public final void copyToClipboard(Map params) {
        try {
            // Any exception is printed and dropped, including a ClassCastException when "data" is
            // not a string or a NullPointerException when no activity is attached.
            String data = (String) params.get("data");
            ClipboardManager mClipboardManager = (ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Text", data);
            mClipboardManager.setPrimaryClip(mClipData);
            // The toast shows the copied text, then a space, then the localized success message.
            String tips = data +" " + this.activity.getResources().getString(R.string.order_v2_copy_tips_success);
            Toast.makeText(this.activity, tips, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void doMainAction(Map params, MethodChannel.Result result) {
        Map data =(Map) params.get("data");
        // A missing index falls back to 0; a value that does not arrive as an Integer throws
        // ClassCastException here.
        Integer index = (Integer) params.get("index");
        if (index == null) {
            index = 0;
        }

        // The round trip through a JSON string maps the untyped map onto OrderItem fields by name.
        OrderItem itemV2 = JSON.parseObject(JSON.toJSONString(data), OrderItem.class);
        ServiceLocator.getInstance().getService(IOrderService.class).doMainActionJob(this.activity, itemV2, index);
        result.success(null);
    }

    public final void handleOrderInfoCall(Map params, MethodChannel.Result result) {
        // The order service works on lists, so the single item is wrapped and processed in place.
        OrderItem itemV2 = JSON.parseObject(JSON.toJSONString(params), OrderItem.class);
        List<OrderItem> dataList = new ArrayList<>();
        dataList.add(itemV2);
        ServiceLocator.getInstance().getService(IOrderService.class).handleOrderInfo(dataList);

        Map<String, String> resultMap = new HashMap<>();
        // Unlike the other handlers, this one parses the whole params map rather than
        // params.get("data"). The item is serialized after the service has worked on it, so
        // Flutter receives the processed fields under "data".
        resultMap.put("data", JSON.toJSONString(itemV2));
        result.success(resultMap);
    }

    /**
     * Same payload shape and index default as doMainAction, but it opens the more-actions view
     * instead.
     */
    public final void showMoreActions(Map params, MethodChannel.Result result) {
        Map data =(Map) params.get("data");
        Integer index = (Integer) params.get("index");
        if (index == null) {
            index = 0;
        }

        OrderItem itemV2 = JSON.parseObject(JSON.toJSONString(data), OrderItem.class);
        ServiceLocator.getInstance().getService(IOrderService.class).showMoreActionsView(this.activity, itemV2, index);
        result.success(null);
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding binding) {
        this.activity = binding.getActivity();
    }
}
