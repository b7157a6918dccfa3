/*
 * Shows a report image fetched from the server and lets the user share it as a file. onCreate
 * disables the share button and requests the image URL. On a non-empty URL, it loads the image
 * with Phenix into the ImageView and enables the button. The bitmap processor scales the image to
 * the screen width and writes that scaled copy through saveBitmapToFile into imageFile, the state
 * the click handler reads. The click asks for storage permissions and, once they are granted,
 * sends imageFile through a content URI in a share chooser; a denial shows a failure toast.
 */
package com.global.seller.center.home.promodata;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.zalnotra.android.share.api.ShareFileProvider;

import sellerapp.shared.lib.common.home.R;
import permission.PermissionRequest2;
import app.toast.ToastUtils2;
import com.global.seller.center.middleware.track.TrackUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class PromotionDataShareActivity extends AbsBaseActivity {
    private String imageUrl;
    private ImageView imageView;
    /**
     * Set from the bitmap processor; null until the image has been decoded and saved, or when
     * saving returned null.
     */
    private File imageFile;
    private TextView shareButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion_data_share_activity_layout);
        setStatusBarTranslucent();
        TrackUtil.updatePageName(this, "Page_AEDashboardReportPage", null, null);
        imageView = findViewById(R.id.promotion_data_iv);
        shareButton = findViewById(R.id.share_btn);
        // Stays disabled until a non-empty image URL arrives, so an error or an empty response
        // leaves sharing unavailable.
        shareButton.setEnabled(false);
        shareButton.setOnClickListener((v)->{
            TrackUtil.trackClick(PromotionDataShareActivity.class.getSimpleName(), "ShareBtnClick");
            // Storage permissions are asked for first, although the image is written to the app's
            // own cache.
            PermissionRequest2.create(PromotionDataShareActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})
                    .setHint(getResources().getString(R.string.lazada_plugin_uploadfile_permission_request_hint))
                    .onGranted(new Runnable() {
                        @Override
                        public void run() {
                            // If the image has not been saved yet, or saving returned null, a
                            // granted click does nothing.
                            if (imageFile != null && imageFile.exists() && imageFile.isFile()) {
                                // The authority is the package name plus the provider's suffix and
                                // must match a declared FileProvider whose paths include the cache
                                // share folder, otherwise getUriForFile throws
                                // IllegalArgumentException.
                                Uri imageUri = FileProvider.getUriForFile(PromotionDataShareActivity.this, getPackageName() + ShareFileProvider.AUTHORITIES, imageFile);
                                Intent shareIntent = new Intent();
                                shareIntent.setAction(Intent.ACTION_SEND);
                                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                // Lets the chosen app read the content URI even though the file
                                // sits in this app's private cache.
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                shareIntent.setType("image/*");
                                startActivity(Intent.createChooser(shareIntent, "Image Share"));
                            }
                        }
                    }).onDenied(new Runnable() {
                @Override
                public void run() {
                    ToastUtils2.showShortToast(PromotionDataShareActivity.this, getResources().getString(R.string.lazada_share_failed));
                }
            }).request();
        });

        // Both response callbacks hide the progress again, whether the call succeeds or fails.
        showProgress();
        NetUtil.postDefaultMap("mtop.global.merchant.campaign.report.link", null, new AbsMtopListener() {
            @Override
            public void onResponseError(String retCode, String retMsg, JSONObject data) {
                hideProgress();
            }

            @Override
            public void onResponseSuccess(String retCode, String retMsg, JSONObject data) {
                hideProgress();
                // The model field holds the image URL; a null data object or a missing field gives
                // null or an empty string, which skips loading and leaves the button disabled.
                imageUrl = data == null ? null : data.optString("model");
                if (!TextUtils.isEmpty(imageUrl)) {
                    Phenix.instance().load(imageUrl).bitmapProcessors(new BitmapProcessor() {
                        @Override
                        public Bitmap process(@NonNull String s, @NonNull BitmapSupplier bitmapSupplier, @NonNull Bitmap bitmap) {
                            int originWidth = bitmap.getWidth();
                            int originHeight = bitmap.getHeight();
                            int screenWidth = getResources().getDisplayMetrics().widthPixels;
                            // The ratio keeps the aspect: a 1000 by 2000 bitmap on a
                            // 1080-pixel-wide screen gives 1.08 and a 1080 by 2160 result, with
                            // the height truncated to an int.
                            float scaleRatio = (float)screenWidth / originWidth;
                            // scale to screen width and keep a copy on disk for sharing
                            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, screenWidth, (int) (originHeight * scaleRatio), true);
                            // The same fixed name is reused, so each load replaces the previously
                            // saved share file.
                            imageFile = saveBitmapToFile("aliexpress_seller_share.jpg", scaledBitmap);
                            return scaledBitmap;
                        }

                        @Override
                        public String getId() {
                            return null;
                        }
                    }).into(imageView);
                    // Enabled as soon as loading starts, which can be before the processor has
                    // saved the file; the null check in the click handler handles that case.
                    shareButton.setEnabled(true);
                }
            }
        });
    }

    /**
     * Writes the bitmap as JPEG at quality 100 into the "share" folder of the app's own cache,
     * replacing any file of the same name. Returns null if the stream cannot be opened or written.
     */
    public File saveBitmapToFile(String fileName, Bitmap bitmap) {
        File dir = new File(getCacheDir(), "share");
        // Creates the share folder when it is missing; when it already exists, nothing changes.
        dir.mkdirs();
        File file = new File(dir, fileName);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The file is returned only after the stream has been flushed and closed; an exception
            // on the way falls through to the null result.
            return file;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
