/*
 * Bottom-anchored chooser that lets the user pick one photo or one video as evidence for a return,
 * then closes itself. The window is styled in the constructor and the three buttons are wired in
 * onCreate. Each pick logs an analytics event, starts the shared photo picker on the host Activity
 * with its own request code, and dismisses. requestPermission runs a given action behind a runtime
 * permission prompt and shows a failure toast if the prompt is denied.
 */
package app.returnorder;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.global.seller.center.image.api.PhotoPicker;
import com.shop.sellercenter.R;

import tracking.AnalyticsTracker;

import permission.PermissionRequest2;

public class PickMediaDialog extends Dialog {

    public Context context;
    public TextView cancelView;
    public TextView picView;
    public TextView videoView;

    public PickMediaDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        initWindow();
    }

    /**
     * Runs from the constructor because a window feature must be requested before any content view
     * is set. The remaining settings make the window span the full width, size itself to its
     * content, sit at the bottom over a transparent background and animate in the platform's
     * input-method style.
     */
    public final void initWindow(){
        Window window = getWindow();
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.getDecorView().setPadding(0,0,0,0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.windowAnimations = android.R.style.Animation_InputMethod;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);
    }

    public final void initViews(){
        cancelView = findViewById(R.id.action_cancel);
        picView = findViewById(R.id.action_pic);
        videoView = findViewById(R.id.action_video);
        cancelView.setOnClickListener(this::onCancelClick);
        picView.setOnClickListener(this::onPicClick);
        videoView.setOnClickListener(this::onVideoClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_returned_dialog_pick_media);
        initViews();
    }

    private void onCancelClick(View view){
        dismiss();
    }

    private void onPicClick(View view){
        pickImage();
    }

    private void onVideoClick(View view){
        pickVideo2();
    }

    /**
     * The action passed in runs only when the request is granted. On denial the user sees a short
     * toast and the action never runs.
     */
    public final void requestPermission(Runnable onGrantedAction){
        PermissionRequest2.with(context, new String[]{
                 })
                .rationale(context.getResources().getString(R.string.lazada_plugin_selectpic_permission_request_hint))
                .onGranted(onGrantedAction)
                .onDenied(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(context, context.getResources()
                                .getString(R.string.lazada_plugin_selectpic_permission_request_failed),
                                Toast.LENGTH_SHORT).show();
                    }
                })
                .start();
    }

    /**
     * The context must be an Activity, or the cast throws. The picker returns its result to that
     * Activity's onActivityResult under request code 1, so the Activity has to handle that code.
     * The picker allows exactly one image, offers the camera and excludes GIFs.
     */
    public void pickImage(){
        AnalyticsTracker.sendEvent("Page_return_order_add_evidence","Page_return_order_add_evidence_uploadVideo");
        PhotoPicker.from()
            .pickMode(1)
            .needCamera(true)
            .maxCount(1)
            .setExcludeGif(true)
            .sizeLimit(330,5000,330,5000)
            .startForResult((Activity) context,
                    1);
        dismiss();
    }

    /**
     * Follows the same flow as pickImage but for a single video with no camera option, and the
     * result comes back under request code 2.
     */
    public final void pickVideo2(){
        AnalyticsTracker.sendEvent("Page_return_order_add_evidence","Page_return_order_add_evidence_uploadImage");
        PhotoPicker.from()
            .maxCount(1)
            .pickVideo(true)
            .needCamera(false)
            .startForResult((Activity) context,
                    2);
        dismiss();
    }
}
