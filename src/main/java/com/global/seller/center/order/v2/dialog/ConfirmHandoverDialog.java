/*
 * An activity laid out as a bottom sheet that confirms a package handover with a required photo.
 * Tapping the add area opens the photo picker; onActivityResult passes the first chosen path to
 * handleImage, which compresses it on a background task and uploads it, and a successful upload
 * stores the returned URL in imageUrl and enables confirm. Confirm sends the package id and
 * imageUrl to the server, and either outcome closes the activity. Deleting the image clears
 * imageUrl and disables confirm, so submitting needs a fresh upload.
 */
package com.global.seller.center.order.v2.dialog;

import image.ImageInfo2;
import image.ThumbnailParams;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.order.net.OrderApi;
import app.toast.ToastUtils2;
import app.event2.LocalEventBus;
import app.task3.TaskLauncher;

import com.global.seller.center.filebroker.TelviLixSDK;
import com.global.seller.center.telvilix.entity.TelviLixUploadResult;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.image.api.PhotoPicker;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.NetworkUtil2;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.order.v2.api.bean.Package;
import com.global.seller.center.order.v2.utils.OrderActionFactory;
import com.global.seller.center.order.v2.utils.ProductPublishBizCodeProvider;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tracking.AnalyticsTracker;
import service.ServiceLocator;

public class ConfirmHandoverDialog extends AbsBaseActivity implements View.OnClickListener {

    /**
     * onCreate reads the package back with getSerializableExtra under the same "data" key.
     */
    public static void newInstance(Context context, Package orderPackage) {
        Intent intent = new Intent(context, ConfirmHandoverDialog.class);
        intent.putExtra("data", orderPackage);
        context.startActivity(intent);
    }

    public TextView confirmButton;
    public ImageView deleteImageButton;
    public TUrlImageView addImageView;

    public Package orderPackage;

    /**
     * Holds the remote URL returned by the upload, not the local file path; null or empty means
     * there is nothing to submit.
     */
    public String imageUrl;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window attributes are set before setContentView so the activity opens as a full-width
        // sheet pinned to the bottom of the screen, with height following content and the
        // input-method slide animation.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.windowAnimations = android.R.style.Animation_InputMethod;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        setContentView(R.layout.order_v2_dialog_confirm_handover);
        orderPackage = (Package) getIntent().getSerializableExtra("data");
        TextView titleTextView = findViewById(R.id.tv_title);
        // Appends a coloured asterisk to the layout's title text to mark the photo as required;
        // Html.fromHtml renders the font tag.
        titleTextView.setText(Html.fromHtml(titleTextView.getText() + " <font color='#E72B00'>*</font>"));
        confirmButton = findViewById(R.id.confirm_btn);
        deleteImageButton = findViewById(R.id.iv_delete_image);
        addImageView = findViewById(R.id.iv_add_image);
        findViewById(R.id.close_btn).setOnClickListener(this);
        addImageView.setOnClickListener(this);
        deleteImageButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    public final void submitHandover() {
        // Returns silently when no upload has succeeded; confirm is enabled only after a
        // successful upload and disabled again when the image is deleted.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }
        final String packageId = orderPackage.getPackageId();
        final Activity activity = this;
        OrderApi.confirmHandover(packageId, imageUrl, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String errorMsg, JSONObject response) {
                ToastUtils2.showShortFailToast(activity, errorMsg);
                // On error the server message is shown and the activity closes; there is no retry
                // here.
                finish();
            }

            @Override
            public void onResponseSuccess(String api, String v, JSONObject response) {
                Map<String, String> map = new HashMap<>();
                map.put("orderid", orderPackage.getOrderNumber());
                map.put("packageid", packageId);
                OrderActionFactory.logPageEvent("HandoverFinish", map);
                ToastUtils2.showShortSuccessToast(activity,
                        activity.getResources().getString(R.string.order_v2_handoverconfirmed));
                finish();
                // The same local message code is dispatched by the other order dialogs after a
                // successful change; it is sent after finish() is requested.
                LocalEventBus.getInstance().dispatchEvent(new LocalMessage(33));
            }
        });

    }

    /**
     * Single-image pick with the camera allowed and GIFs excluded; request code 1 has to match the
     * check in onActivityResult.
     */
    public final void pickImage() {
        PhotoPicker.from()
                .pickMode(1)
                .needCamera(true)
                .maxCount(1)
                .setExcludeGif(true)
                .sizeLimit(330, 5000, 330, 5000)
                .startForResult(this, 1);
    }

    /**
     * The loading indicator shown here is hidden in the upload callbacks, or when compression gives
     * no path. Compression runs off the main thread.
     */
    public final void handleImage(final String imagePath) {
        showLazLoading();
        TaskLauncher.execute(new Runnable() {
            @Override
            public void run() {
                // The service call and uploadSubmitImage both start on the TaskLauncher thread;
                // only the failure branch switches back to the UI thread.
                IImageService imageService = ServiceLocator.getInstance().getService(IImageService.class);
                ImageInfo2 imageInfo = imageService.compress(ThumbnailParams.buildParams(imagePath));
                // The upload starts only when compression produced a path; otherwise the upload
                // failure is shown.
                if (imageInfo != null && !TextUtils.isEmpty(imageInfo.path)) {
                    uploadSubmitImage(imageInfo.path);
                } else {
                    runOnUiThread(() -> {
                        hideLazLoading();
                        ToastUtils2.showShortFailToast(ConfirmHandoverDialog.this,
                                getString(R.string.lazada_addproduct_image_upload_fail));
                    });
                }
            }
        }, "");
    }

    public final void uploadSubmitImage(final String path) {
        Map<String, String> ext = new HashMap<>();
        ext.put("business", "moda");
        AnalyticsTracker.sendEvent("Page_Order_V2", "moda_confirm_handover_upload_image");
        // path is the compressed file from handleImage. Each outcome sends its own analytics event
        // and hides the loading indicator that handleImage showed.
        TelviLixSDK.uploadImagesByModuleNoTimeout(ProductPublishBizCodeProvider.class, ext, new TelviLixSDK.Callback() {
            @Override
            public void onSuccess(String requestId, TelviLixUploadResult result) {
                AnalyticsTracker.sendEvent("Page_Order_V2", "moda_confirm_handover_upload_image_succ");
                hideLazLoading();
                // A success without a URL changes nothing and shows no message, so confirm stays
                // disabled. The preview shows the local path while imageUrl keeps the remote URL
                // used for submission.
                if (result != null && !TextUtils.isEmpty(result.url)) {
                    addImageView.setImageUrl(path);
                    imageUrl = result.url;
                    confirmButton.setEnabled(true);
                    deleteImageButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFail(String requestId, Throwable throwable) {
                AnalyticsTracker.sendEvent("Page_Order_V2", "moda_confirm_handover_upload_image_fail");
                hideLazLoading();
                // The message is chosen from connectivity at the time of failure: with no network
                // it shows the network error, otherwise the generic upload failure.
                ToastUtils2.showShortFailToast(ConfirmHandoverDialog.this,
                        getString(!NetworkUtil2.isNetworkAvailable(ConfirmHandoverDialog.this)
                                ? R.string.lazada_mtop_networkerror : R.string.lazada_addproduct_image_upload_fail));
            }

            @Override
            public void onTimeout(String requestId, Throwable throwable) {
                AnalyticsTracker.sendEvent("Page_Order_V2", "moda_confirm_handover_upload_image_timeout");
                hideLazLoading();
                ToastUtils2.showShortFailToast(ConfirmHandoverDialog.this,
                        getString(R.string.lazada_addproduct_image_upload_timeout));
            }
        }, path);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 1 with a non-empty "k_photo_list" is handled,
        // and only its first path is used, matching maxCount(1).
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                if (data != null) {
                    List<String> pathList = data.getStringArrayListExtra("k_photo_list");
                    if (pathList != null && !pathList.isEmpty()) {
                        handleImage(pathList.get(0));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close_btn) {
            finish();
        } else if (v.getId() == R.id.confirm_btn) {
            submitHandover();
        } else if (v.getId() == R.id.iv_delete_image) {
            // Restores the placeholder and clears the URL, so submitHandover returns early until
            // another upload succeeds.
            addImageView.setImageResource(R.drawable.order_v2_add_image);
            deleteImageButton.setVisibility(View.GONE);
            confirmButton.setEnabled(false);
            imageUrl = null;
        } else if (v.getId() == R.id.iv_add_image) {
            pickImage();
        }
    }
}
