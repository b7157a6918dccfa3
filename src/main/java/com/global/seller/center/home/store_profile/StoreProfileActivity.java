/*
 * Shows the seller's shop logo and shop names and lets them be changed. onCreate sets the
 * bilingual flag from the country, builds the rows and requests the profile, falling back to the
 * cached login account if that request fails. A new logo comes from the camera or the photo
 * picker. It is compressed, uploaded through StorePhotoObservable with a 20-second timeout, then
 * saved by a second profile request. Names are edited in StoreNameActivity, started for a result.
 * The disposables container lives from onCreate to onDestroy.
 */
package com.global.seller.center.home.store_profile;

import image.ImageInfo2;
import image.ThumbnailParams;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.imagecompress.CameraIntentHelper;
import app.display2.DensityUtil;
import app.locale2.CountryLocale;
import app.login.LoginServiceImpl;
import app.scheduler.UiSchedulers;
import app.toast.ToastUtils2;

import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.domain.Account;
import com.global.seller.center.globalui.base.AbsBaseActivity;
import com.global.seller.center.globalui.titlebar.TitleBar;
import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.image.api.PhotoPicker;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.net.NetUtil;
import com.global.seller.center.middleware.net.mtop.AbsMtopListener;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestObservable;
import com.global.seller.center.foundation.router.service.login.ISessionService;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import io.reactivex.disposables.CompositeDisposable;

import app.threading.SchedulerProvider;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import rxapi.ApiObservable;

import service.ServiceLocator;

public class StoreProfileActivity extends AbsBaseActivity {

    private static final String PARAM_SHOP_LOGO = "shopLogo";
    /**
     * Request codes that onActivityResult routes: picker, camera and name editor.
     */
    private static final int RC_PHOTO_PICK = 1;
    private static final int RC_PHOTO_TAKE = 2;
    private static final int RC_EDIT_NAME = 3;

    public TitleBar titleBar;
    public View logoRow;
    public View nameRow;
    public View nameEnRow;
    public TUrlImageView avatarView;
    public TextView nameText;
    public TextView nameEnText;
    public TextView titleText;
    public TextView titleEnText;
    /**
     * Camera output path recorded when the capture starts; takePhotoResult reads it because the
     * camera result intent is not used.
     */
    public String photoPath;

    /**
     * Null after onDestroy; work that would add to it is skipped then.
     */
    @Nullable
    public CompositeDisposable disposables;
    /**
     * Reassigned in onCreate before initView runs; true means one row edits both the local and
     * English name.
     */
    public boolean bilingualName = true;

    /**
     * The broadcast goes out even when no account is cached or the URL is null, so listeners can
     * receive a null value.
     */
    public final void saveShopLogo(String url) {
        Account account = LoginModule.getInstance().getAccount();
        if (account != null && url != null) {
            account.avatarUrl = url;
            LoginServiceImpl.putAccountSecurity(account.userId, account);
        }
        broadcastChange("key_shop_logo", url);
    }

    /**
     * Overwrites the cached name without checking the previous value.
     */
    public final void saveShopName(String name) {
        Account account = LoginModule.getInstance().getAccount();
        if (account != null && name != null) {
            account.shopName = name;
            LoginServiceImpl.putAccountSecurity(account.userId, account);
        }
        broadcastChange("key_shop_name", name);
    }

    public final void broadcastChange(String key, String value) {
        Intent intent = new Intent("action_store_profile_changed");
        intent.putExtra(key, value);
        // Sent as a local broadcast, so only receivers inside this app process get
        // action_store_profile_changed.
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    public final void openNameEditor(String[] keys, String nameValue) {
        Intent intent = new Intent();
        intent.setClass(this, StoreNameActivity.class);
        intent.putExtra("profile_name_key", keys);
        intent.putExtra("profile_name_value", nameValue);
        startActivityForResult(intent, RC_EDIT_NAME);
    }

    /**
     * The intent is ignored; an empty photoPath means no capture path was recorded, and nothing is
     * uploaded.
     */
    public void takePhotoResult(Intent intent) {
        if (!TextUtils.isEmpty(photoPath)) {
            uploadImage(photoPath);
        }
    }

    /**
     * If compression yields no path, the failure is shown; if the screen is already destroyed,
     * nothing is subscribed.
     */
    public final void uploadImage(String path) {
        showLazLoading();
        // Compression runs here on the calling thread, before any scheduler switch, and only the
        // compressed file is uploaded.
        com.alibaba.fastjson.JSONObject thumbnailParams = ThumbnailParams.buildParams(path);
        ImageInfo2 imageInfo = ServiceLocator.getInstance().getService(IImageService.class).compress(thumbnailParams);
        if (disposables != null && imageInfo != null && !TextUtils.isEmpty(imageInfo.path)) {
            // The upload runs on the io scheduler and delivers on the main thread. Going past
            // 20000 ms ends the stream with a timeout, which onUploadError shows as a failure.
            disposables.add(ApiObservable.create(new StorePhotoObservable(imageInfo.path))
                    .timeout(20000L, TimeUnit.MILLISECONDS)
                    .subscribeOn(SchedulerProvider.io())
                    .observeOn(UiSchedulers.mainThread())
                    .subscribe(this::onUploadSuccess, this::onUploadError));
        } else if (imageInfo == null || TextUtils.isEmpty(imageInfo.path)) {
            showUpdateFailed();
        }
    }

    public final void showUpdateFailed() {
        ToastUtils2.showLongResToast(this, R.string.lazada_home_profile_update_fail);
        hideLazLoading();
    }

    public final void applyLogoUpdate(String imageUrl) {
        avatarView.setImageUrl(imageUrl);
        ToastUtils2.showLongResToast(this, R.string.lazada_home_profile_update_success);
        hideLazLoading();
        saveShopLogo(imageUrl);
    }

    /**
     * Second step of a logo change: the session map plus shopLogo go to the profile update API.
     * Only a success refreshes the avatar and caches the URL.
     */
    public final void updateShopLogo(String imageUrl) {
        HashMap<String, String> params = new HashMap<>();
        ServiceLocator.getInstance().getService(ISessionService.class).buildMap(params);
        params.put(PARAM_SHOP_LOGO, imageUrl);
        NetUtil.postDefaultMap("mtop.lazada.merchant.mobile.seller.profile.update", params, new AbsMtopListener() {
            @Override
            public void onResponseError(String retType, String retCode, JSONObject errorResult) {
                showUpdateFailed();
            }

            @Override
            public void onResponseSuccess(String retType, String retCode, JSONObject result) {
                applyLogoUpdate(imageUrl);
            }
        });
    }

    /**
     * Bottom sheet spanning the screen width; each option dismisses it after starting its action.
     */
    public final void showLogoPicker() {
        final Dialog bottomDialog = new Dialog(this, R.style.AlertDialog);
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_image_select_layout, null);
        bottomDialog.setContentView(contentView);
        bottomDialog.setCanceledOnTouchOutside(true);
        bottomDialog.setCancelable(true);
        Window dialogWindow = bottomDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.profile_bottom_dialog_anim);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = DisplayUtils.getScreenWidth();
        dialogWindow.setAttributes(lp);

        contentView.findViewById(R.id.tv_cancel).setOnClickListener(v -> onCancelClick(bottomDialog, v));
        contentView.findViewById(R.id.tv_camera).setOnClickListener(v -> onCameraClick(bottomDialog, v));
        contentView.findViewById(R.id.tv_photo).setOnClickListener(v -> onPhotoClick(bottomDialog, v));
        bottomDialog.show();
    }

    /**
     * Server values are used when the profile loaded. Otherwise both name rows show the cached
     * account shopName and the avatar shows its avatarUrl; with no cached account the views stay
     * as laid out.
     */
    public final void bindProfile(ProfileBasicInfo info) {
        if (info != null) {
            avatarView.setImageUrl(info.shopLogo);
            nameEnText.setText(info.shopNameEn);
            nameText.setText(info.shopName);
        } else {
            Account account = LoginModule.getInstance().getAccount();
            if (account != null) {
                avatarView.setImageUrl(account.avatarUrl);
                nameEnText.setText(account.shopName);
                nameText.setText(account.shopName);
            }
        }
    }

    @SuppressLint("CheckResult")
    public final void initData() {
        if (disposables == null) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        ServiceLocator.getInstance().getService(ISessionService.class).buildMap(params);

        RequestObservable<ProfileBasicInfo> request = new RequestBuilder<ProfileBasicInfo>()
                .setParser(new ProfileBasicInfoParser())
                .setApi("mtop.lazada.merchant.mobile.seller.profile.get")
                .setParams(params)
                .setRemote(true)
                .build();
        // Either outcome hides the loading indicator shown at the end of initView.
        disposables.add(ApiObservable.create(request)
                .subscribeOn(SchedulerProvider.io())
                .observeOn(UiSchedulers.mainThread())
                .subscribe(this::onProfileLoaded, this::onProfileLoadError));
    }

    public final void initView() {
        titleBar = findViewById(R.id.title_bar);
        titleBar.setBackActionListener(this::onBackClick);
        titleBar.setPadding(DensityUtil.dipToPx(5f), 0, 0, 0);

        logoRow = findViewById(R.id.vw_logo);
        nameRow = findViewById(R.id.vw_name);
        nameEnRow = findViewById(R.id.vw_name_en);
        titleEnText = findViewById(R.id.tv_title_en);
        titleText = findViewById(R.id.tv_title);
        avatarView = findViewById(R.id.iv_avatar);
        nameText = findViewById(R.id.tv_name);
        nameEnText = findViewById(R.id.tv_name_en);

        logoRow.setOnClickListener(v -> onLogoClick(v));

        // Outside bilingual mode the English name gets its own row, with "EN" substituted into the
        // name label.
        if (!bilingualName) {
            nameEnRow.setVisibility(View.VISIBLE);
            nameEnRow.setOnClickListener(v -> onNameEnClick(v));
            titleEnText.setText(getString(R.string.lazada_home_profile_name, "EN"));
        }

        String country = CountryLocale.getCountryCode().toUpperCase();
        String titleValue = getString(R.string.lazada_home_profile_name, country);
        if (bilingualName) {
            // In bilingual mode the last four characters of the formatted label are dropped; a
            // 20-character label keeps its first 16.
            titleValue = titleValue.substring(0, titleValue.length() - 4);
        }
        titleText.setText(titleValue);
        nameRow.setOnClickListener(v -> onNameClick(v));

        // Stays visible until onProfileLoaded or onProfileLoadError hides it.
        showLazLoading();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.store_profile_layout);
        // Created before initData runs, because initData returns early while this is null.
        disposables = new CompositeDisposable();
        setStatusBarTranslucent();
        String country = CountryLocale.getCountryCode();
        // SG and PH edit the local and English shop name through a single row
        bilingualName = "sg".equalsIgnoreCase(country) || "ph".equalsIgnoreCase(country);
        initView();
        initData();
    }

    public void editShopNameResult(Intent data) {
        if (data == null) {
            return;
        }
        String[] keys = data.getStringArrayExtra("profile_name_key");
        String nameValue = data.getStringExtra("profile_name_value");
        // Ignored when the keys or the value are missing or empty.
        if (keys == null || keys.length <= 0 || TextUtils.isEmpty(nameValue)) {
            return;
        }
        // A bilingual edit returns both keys, so one value updates both rows; only the shopName
        // key also reaches the cached account and the broadcast.
        for (String k : keys) {
            if (TextUtils.equals("shopName", k)) {
                nameText.setText(nameValue);
                saveShopName(nameValue);
            } else if (TextUtils.equals("shopNameEn", k)) {
                nameEnText.setText(nameValue);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Disposing cancels pending profile and upload streams so their callbacks don't touch
        // views after destruction; nulling it makes later calls skip subscription.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables = null;
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (RESULT_OK == resultCode) {
            if (RC_PHOTO_PICK == requestCode) {
                onPhotoPicked(data);
            } else if (RC_PHOTO_TAKE == requestCode) {
                takePhotoResult(data);
            } else if (RC_EDIT_NAME == requestCode) {
                editShopNameResult(data);
            }
        }
    }

    public final void onPhotoPicked(Intent data) {
        if (data == null) {
            return;
        }
        List<String> photos = data.getStringArrayListExtra("k_photo_list");
        if (photos == null || photos.isEmpty()) {
            return;
        }
        // Only the first picked path is uploaded.
        String path = photos.get(0);
        if (!TextUtils.isEmpty(path)) {
            uploadImage(path);
        }
    }

    private void onProfileLoaded(ProfileBasicInfo profileBasicInfo) throws Exception {
        hideLazLoading();
        bindProfile(profileBasicInfo);
    }

    private void onProfileLoadError(Throwable throwable) throws Exception {
        hideLazLoading();
        bindProfile(null);
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onLogoClick(View view) {
        showLogoPicker();
    }

    private void onNameEnClick(View view) {
        String nameValue = nameEnText.getText().toString();
        String[] strings = new String[]{"shopNameEn"};
        openNameEditor(strings, nameValue);
    }

    private void onNameClick(View view) {
        String nameValue = nameText.getText().toString();
        String[] strings;
        // Bilingual mode sends both keys so one edit sets the local and English names together.
        if (bilingualName) {
            strings = new String[]{"shopNameEn", "shopName"};
        } else {
            strings = new String[]{"shopName"};
        }
        openNameEditor(strings, nameValue);
    }

    public static void onCancelClick(Dialog bottomDialog, View view) {
        bottomDialog.dismiss();
    }

    private void onCameraClick(Dialog bottomDialog, View view) {
        photoPath = CameraIntentHelper.captureImage(this, RC_PHOTO_TAKE);
        bottomDialog.dismiss();
    }

    private void onPhotoClick(Dialog bottomDialog, View view) {
        // Single-image pick with no camera and no GIFs; the size limits are passed to the picker
        // as given.
        PhotoPicker.from()
                .pickMode(1)
                .needCamera(false)
                .maxCount(1)
                .setExcludeGif(true)
                .sizeLimit(330, 5000, 330, 5000)
                .startForResult(this, RC_PHOTO_PICK);
        bottomDialog.dismiss();
    }

    private void onUploadSuccess(String url) throws Exception {
        // The upload produced a URL, but the profile must still be updated before the logo counts
        // as changed.
        updateShopLogo(url);
    }

    private void onUploadError(Throwable error) throws Exception {
        showUpdateFailed();
    }

    @Override
    public void setStatusBarTranslucent() {
        // Same status bar setup as the name screen: coloured light bar with dark icons on API 21+,
        // translucent on 19–20, unchanged below.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.color_eef0f4));
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        } else if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }
}
