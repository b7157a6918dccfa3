/*
 * Routes calls arriving on the Flutter method channel "fbridge" to per-feature handler objects,
 * picking the handler by the call's method name. onAttachedToEngine registers this instance as the
 * channel's call handler, and the activity lifecycle callbacks keep activityBinding pointing at
 * the current activity binding, or null while no activity is attached. Handlers that need the
 * activity receive that binding when the call arrives, so a call made while detached hands them
 * null. Every call builds a new handler instance and passes it both the call and the result.
 */
package app.bridge2;

import androidx.annotation.NonNull;

import app.flutter.binding.ResultFinishHandler;
import app.flutter.track.FlutterTrackHandler;
import app.flutter.FlutterUpdateHandler;
import app.flutter2.FlutterSharedPrefsHandler;
import app.imagepicker.ImagePickerHandler;
import app.appinfo.AppInfoHandler;
import app.dialog.GlobalActionDialogHandler;
import app.user.UserInfoHandler;
import app.toast.ToastHandler;

import com.global.seller.center.flutter.plugin.mtop.MtopHandler;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public class FbridgePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, ActivityAware {

    /**
     * Set on attach and reattach, and set back to null on every detach, including the temporary
     * detach for a configuration change.
     */
    public ActivityPluginBinding activityBinding;

    @Override
    public void onAttachedToActivity(@NonNull ActivityPluginBinding activityPluginBinding) {
        this.activityBinding = activityPluginBinding;
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        // The channel name must match the name the Dart side uses for its MethodChannel, or calls
        // never reach this handler.
        new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "fbridge").setMethodCallHandler(this);
    }

    @Override
    public void onDetachedFromActivity() {
        this.activityBinding = null;
    }

    @Override
    public void onDetachedFromActivityForConfigChanges() {
        // Calls that arrive between this detach and onReattachedToActivityForConfigChanges see a
        // null binding.
        this.activityBinding = null;
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPlugin.FlutterPluginBinding flutterPluginBinding) {
        this.activityBinding = null;
    }

    @Override
    public void onMethodCall(@NonNull MethodCall methodCall, @NonNull MethodChannel.Result result) {
        String method = methodCall.method;
        method.hashCode();
        // Every branch returns right after handing off, so each call and its result go to exactly
        // one handler or to notImplemented.
        switch (method) {
            case "uploadImages":
            case "previewImages":
            case "takePhoto":
            case "selectImages":
                // Four image-related method names share this handler, which also gets the current
                // activity binding, possibly null.
                new ImagePickerHandler(this.activityBinding).handle(methodCall, result);
                return;
            case "setUserInfo":
            case "userInfo":
                new UserInfoHandler().handle(methodCall, result);
                return;
            case "putKeyValue":
            case "getKeyValue":
                new FlutterSharedPrefsHandler().handle(methodCall, result);
                return;
            case "mtop":
                new MtopHandler(this.activityBinding).handle(methodCall, result);
                return;
            case "finishWithResult":
            case "imSendVoucher":
            case "brandFinishWithResult":
                new ResultFinishHandler(this.activityBinding).handle(methodCall, result);
                return;
            case "utrack":
                new FlutterTrackHandler().handle(methodCall, result);
                return;
            case "toast":
                new ToastHandler().handle(methodCall, result);
                return;
            case "sendBroadcast":
                new FlutterUpdateHandler().handle(methodCall, result);
                return;
            case "showGlobalActionDialog":
                new GlobalActionDialogHandler(this.activityBinding).handle(methodCall, result);
                return;
            case "appType":
            case "routeUrl":
                new AppInfoHandler().handle(methodCall, result);
                return;
            // Method names not listed above are answered as not implemented.
            default:
                result.notImplemented();
                return;
        }
    }

    @Override
    public void onReattachedToActivityForConfigChanges(@NonNull ActivityPluginBinding activityPluginBinding) {
        // Restores the binding after a configuration change, so later calls get the new activity's
        // binding.
        this.activityBinding = activityPluginBinding;
    }
}
