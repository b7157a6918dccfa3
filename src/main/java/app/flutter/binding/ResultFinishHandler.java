/*
 * Bridges a Flutter method call to closing the host Android activity with a result. handle copies
 * the call's map arguments into an Intent, sets it as the RESULT_OK result of the activity reached
 * through the plugin binding, and finishes that activity.
 */
package app.flutter.binding;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.global.seller.center.flutter.plugin.IFlutterHandler;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class ResultFinishHandler implements IFlutterHandler {

    public ActivityPluginBinding binding;

    public ResultFinishHandler(ActivityPluginBinding binding) {
        this.binding = binding;
    }

    /**
     * Returns null when no binding was supplied, and handle then skips the activity steps.
     */
    public final Activity getActivity() {
        return binding != null ? binding.getActivity() : null;
    }

    @Override
    public void handle(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Intent resultData = new Intent();
        Activity activity = getActivity();
        if (activity != null) {
            Object params = call.arguments;
            // call.arguments must be a non-null Map: null makes the HashMap copy throw
            // NullPointerException, and any other type throws ClassCastException.
            resultData.putExtra("data", new HashMap((Map) params));
            activity.setResult(Activity.RESULT_OK, resultData);
            activity.finish();
        }
        // Success is reported even when no activity is attached.
        result.success(null);
    }

}
