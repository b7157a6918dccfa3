/*
 * A dialog-styled activity that submits a successful or failed delivery for a package together
 * with one proof photo. newInstance passes the outcome flag and the package as intent extras;
 * onCreate reads them back, and bindViews wires the buttons. Tapping the image opens a
 * single-photo picker. The chosen photo is compressed on a background task and uploaded, and only
 * a successful upload stores uploadedImageUrl. Confirm sends the outcome, that URL and the
 * package's SKUs through OrderApi.confirmDelivery; it does nothing until an upload has succeeded,
 * and either response closes the activity.
 */
package com.global.seller.center.order.v2.utils;

import image.ThumbnailParams;
import image.ImageInfo2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.toast.ToastUtils2;

import com.global.seller.center.filebroker.TelviLixSDK;
import com.global.seller.center.telvilix.entity.TelviLixUploadResult;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.image.api.PhotoPicker;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.global.seller.center.middleware.net.NetworkUtil2;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.order.net.OrderApi;
import app.task3.TaskLauncher;
import app.event2.LocalEventBus;
import service.ServiceLocator;
import tracking.AnalyticsTracker;

/**
 * Activity shown as a dialog to submit a delivery result together with a proof image.
 */
public class SofDialog extends AbsBaseActivity {

    /**
     * Read from the "success" extra; it picks the title texts and is sent with the request.
     */
    public boolean isSuccess;

    public TextView titleView;

    public TextView subTitleView;

    public TextView imageTextView;

    public TUrlImageView imageView;

    public TextView cancelButton;

    public TextView confirmButton;

    /**
     * Read back from the "data" extra; its SKUs are sent with the request.
     */
    public com.global.seller.center.order.v2.api.bean.Package pkg;

    /**
     * Stays null until an upload succeeds, and confirm checks it before sending.
     */
    public String uploadedImageUrl;

    public static void newInstance(Context context, boolean isSuccess, com.global.seller.center.order.v2.api.bean.Package pkg) {
        Intent intent = new Intent(context, SofDialog.class);
        intent.putExtra("success", isSuccess);
        // These key names must match the ones read in onCreate.
        intent.putExtra("data", pkg);
        context.startActivity(intent);
    }

    public final void requestSlaExtension() {
        // Without an uploaded image, confirm returns silently and shows no message.
        if (TextUtils.isEmpty(uploadedImageUrl)) {
            return;
        }
        // Needs at least one SKU; the first SKU's order number is sent for the whole package.
        String orderNo = pkg.getSkus().get(0).getOrderNumber();
        OrderApi.confirmDelivery(isSuccess, uploadedImageUrl, orderNo, pkg.getSkus(), new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                ToastUtils2.showShortToastText(SofDialog.this, retMsg);
                // Both outcomes finish the activity, so the user cannot retry from this screen.
                finish();
            }

            @Override
            public void onResponseSuccess(String api, String v, JSONObject data) {
                ToastUtils2.showShortToastText(SofDialog.this, getResources().getString(R.string.order_v2_sla_extension_dialog_request_success));
                finish();
                // Only the success branch dispatches this bus event, after finish has been
                // requested.
                LocalEventBus.getInstance().dispatchEvent(new LocalMessage(33));
            }
        });
    }

    public final void bindViews() {
        titleView = findViewById(R.id.tv_title);
        subTitleView = findViewById(R.id.tv_sub_title);
        imageTextView = findViewById(R.id.tv_image_text);
        imageView = findViewById(R.id.add_img_layout);
        cancelButton = findViewById(R.id.tv_btn_cancel);
        confirmButton = findViewById(R.id.tv_btn_confirm);

        // false selects the failed-delivery texts, which matches the default in onCreate.
        titleView.setText(getResources().getString(isSuccess ? R.string.order_v2_success_delivery : R.string.order_v2_failed_delivery));
        subTitleView.setText(getResources().getString(isSuccess ? R.string.order_v2_success_delivery_hint : R.string.order_v2_fail_delivery_hint));

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickPhoto();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSlaExtension();
            }
        });
    }

    public final void pickPhoto() {
        // Picks a single photo, with the camera allowed and GIFs excluded; request code 1 is the
        // one onActivityResult checks.
        PhotoPicker.from()
                .pickMode(1)
                .needCamera(true)
                .maxCount(1)
                .setExcludeGif(true)
                .sizeLimit(330, 5000, 330, 5000)
                .startForResult(this, 1);
    }

    /**
     * Compression runs on a background task, not the main thread. The loading indicator shown here
     * is hidden by the upload callbacks, or when compression gives no path.
     */
    public final void handleImage(String imagePath) {
        showLazLoading();
        TaskLauncher.execute(new Runnable() {
            @Override
            public void run() {
                // The service lookup and compression both run on the worker thread.
                IImageService service = ServiceLocator.getInstance().getService(IImageService.class);
                com.alibaba.fastjson.JSONObject params = ThumbnailParams.buildParams(imagePath);
                ImageInfo2 compressInfo = service.compress(params);
                // A usable compressed path starts the upload from this worker thread; otherwise
                // loading is hidden and a failure toast is posted on the UI thread.
                if (compressInfo != null && !TextUtils.isEmpty(compressInfo.path)) {
                    uploadSubmitImage(compressInfo.path);
                } else {
                    runOnUiThread(() -> {
                        hideLazLoading();
                        ToastUtils2.showShortResToast(SofDialog.this, R.string.lazada_addproduct_image_upload_fail);
                    });
                }
            }
        }, "");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker or another request code is ignored, and only the first returned path
        // is used.
        if (resultCode == RESULT_OK && requestCode == 1 && data != null) {
            List<String> paths = data.getStringArrayListExtra("k_photo_list");
            if (paths != null && !paths.isEmpty()) {
                handleImage(paths.get(0));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_v2_dialog_sof);
        // A missing extra defaults to false, which is the failed-delivery mode.
        isSuccess = getIntent().getBooleanExtra("success", false);
        pkg = (com.global.seller.center.order.v2.api.bean.Package) getIntent().getSerializableExtra("data");
        // Views are bound only after both extras are read, because bindViews uses isSuccess for
        // its texts.
        bindViews();
    }

    public final void uploadSubmitImage(final String imagePath) {
        Map<String, String> bizCodeParam = new HashMap<>();
        // Tags the upload with business "sof", alongside the country code from the module.
        bizCodeParam.put("business", "sof");

        AnalyticsTracker.sendEvent("Page_Order_V2", "sof_upload_image");

        // The upload goes through ProductPublishBizCodeProvider, which supplies the business code
        // for the country.
        TelviLixSDK.uploadImagesByModuleNoTimeout(ProductPublishBizCodeProvider.class, bizCodeParam, new TelviLixSDK.Callback() {
            @Override
            public void onFail(String traceId, Throwable e) {
                AnalyticsTracker.sendEvent("Page_Order_V2", "sof_upload_image_fail");
                hideLazLoading();
                // With no network connection the network error text is shown; otherwise the
                // generic upload failure text.
                ToastUtils2.showShortResToast(SofDialog.this, !NetworkUtil2.isNetworkAvailable(SofDialog.this) ?
                        R.string.lazada_mtop_networkerror : R.string.lazada_addproduct_image_upload_fail);
            }

            @Override
            public void onSuccess(String traceId, TelviLixUploadResult result) {
                AnalyticsTracker.sendEvent("Page_Order_V2", "sof_upload_image_succ");
                hideLazLoading();
                // A success without a URL only hides the loading indicator; uploadedImageUrl stays
                // unset, so confirm still does nothing.
                if (null == result || TextUtils.isEmpty(result.url)) {
                    return;
                }
                // The preview shows the local file path, while the remote URL is kept for the
                // request.
                imageView.setImageUrl(imagePath);
                uploadedImageUrl = result.url;
                // Marks the one allowed image slot as filled.
                imageTextView.setText("(1/1)");
            }

            @Override
            public void onTimeout(String traceId, Throwable e) {
                AnalyticsTracker.sendEvent("Page_Order_V2", "sof_upload_image_timeout");
                hideLazLoading();
                // A timeout leaves any URL from an earlier upload in place.
                ToastUtils2.showShortResToast(SofDialog.this, R.string.lazada_addproduct_image_upload_timeout);
            }
        }, imagePath);
    }
}
