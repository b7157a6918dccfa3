/*
 * Entry screen of the picker. It asks for media and camera permissions at creation and, once they
 * are granted, shows the main tab fragment in the content area. On denial it shows a dialog
 * offering to leave or to open the app's system settings page, and records a no-permission event.
 * A back press sends a cancel broadcast and a close-click event, and finishing uses a custom exit
 * animation.
 */
package com.zalnotra.android.feedgenerator.picker2.album;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;

import com.zalnotra.android.design.dialog.LazDialog;
import com.zalnotra.android.feedgenerator.base.usertrack.LazUTTrackUtil;
import com.zalnotra.android.feedgenerator.picker2.album.fragments.ImagePickerMainTabFragment;
import com.zalnotra.android.feedgenerator.picker2.util.Utils;
import com.zalnotra.android.feedgenerator.ut.UTHelper;
import com.shop.sellercenter.R;

import java.util.HashMap;
import java.util.Map;

import permission.PermissionRequest2;

@RequiresApi(api = Build.VERSION_CODES.TIRAMISU)
public class ImagePickerMainTabActivity extends FeedGeneratorPickerBaseActivity {

    /**
     * List used below API 33; onCreate swaps it for the media-specific permissions plus camera on
     * API 33 and above.
     */
    private String[] mPermissions = new String[] { Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA };

    /**
     * Created once with the activity. setupFragment reuses a restored instance and checks isAdded
     * so a repeated grant does not add it twice.
     */
    public ImagePickerMainTabFragment imagePickerMainTabFragment = new ImagePickerMainTabFragment();

    private Intent getAppDetailSettingIntent(Context context) {
        Intent appIntent = new Intent();
        // Opens this app's system detail page, with data package:<name>; the new-task flag starts
        // it in its own task.
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        appIntent.setData(Uri.fromParts("package", context.getPackageName(), (String)null));
        return appIntent;
    }

    private void goToSetting() {
        startActivity(getAppDetailSettingIntent(this));
    }

    private void setupFragment() {
        // After recreation the framework restores the fragment into the content container, so the
        // restored instance replaces the field's fresh one.
        Fragment existing = getSupportFragmentManager().findFragmentById(android.R.id.content);
        if (existing instanceof ImagePickerMainTabFragment) {
            imagePickerMainTabFragment = (ImagePickerMainTabFragment) existing;
        }

        if (!imagePickerMainTabFragment.isAdded()) {
            // commitAllowingStateLoss keeps the commit from throwing if the grant callback runs
            // after state was saved.
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, imagePickerMainTabFragment )
                    .commitAllowingStateLoss();
        }
    }

    private void uploadNoPermissionMessage() {
        Map<String,String> map=new HashMap<>();
        map.put("is_auth", "false");
        LazUTTrackUtil.commitClickEventWithBizID("publisher_photo_picker","page_load_time",map);
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after finish, so the screen below fades in while this one slides out downward.
        overridePendingTransition(R.anim.abc_fade_in, R.anim.abc_slide_out_bottom);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs before the cancel broadcast and the close-click event are
        // sent.
        super.onBackPressed();
        Utils.sendCancelBroadcast(this);
        uploadClickCLoseMessage();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate and the layout, so the inflated views use it.
        // UTHelper reads its params from the launching intent for later tracking calls.
        setTheme(R.style.Theme_AppBase_Dracula);
        UTHelper.getInstance().initParams(getIntent());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.laz_feed_generator_picker_maintab);
        if (Build.VERSION.SDK_INT >= 33) {
            mPermissions = new String[] {   Manifest.permission.READ_MEDIA_IMAGES,Manifest.permission.READ_MEDIA_AUDIO,Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.CAMERA};
        }
        // A grant leads to setupFragment; a denial leaves the fragment unadded and shows the
        // settings dialog instead.
        PermissionRequest2.with(this, mPermissions)
                .rationale(getString(R.string.pissarro_camera_rational_str))
                .onGranted(new Runnable() {
                    @Override
                    public void run() {
                        setupFragment();
                    }
                })
                .onDenied(new Runnable() {
                    @Override
                    public void run() {
                        LazDialog.Builder dialogBuilder = new LazDialog.Builder();
                        dialogBuilder.setTitle(getString(R.string.laz_feed_generator_android_cameratip_title)).setMessage(getString(R.string.laz_feed_generator_android_cameratip_dsp)).setLeftButtonText(getString(R.string.laz_feed_generator_cancel)).setLeftButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                // Cancel ends the screen, and the fade-out set after finish
                                // replaces the slide-out chosen in finish.
                                finish();
                                overridePendingTransition(0,android.R.anim.fade_out);
                            }
                        }).setRightButtonText(getString(R.string.laz_feed_generator_settings)).setRightButtonClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                // The request is made only in onCreate, so returning from settings
                                // does not re-run it here.
                                goToSetting();
                            }
                        });
                        LazDialog mLazDialog = dialogBuilder.build(ImagePickerMainTabActivity.this);
                        mLazDialog.show();
                        // Sends is_auth=false under the page_load_time event.
                        uploadNoPermissionMessage();
                    }
                }).request();

    }

    public void uploadClickCLoseMessage() {
        Map<String,String> m=new HashMap<>();
        m.put("spm","a211g0.publisher_photo_picker.page.close_click");
        LazUTTrackUtil.commitClickEventWithBizID("publisher_photo_picker","publisher_photo_picker.page.close_click",m);
    }
}
