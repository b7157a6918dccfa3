/*
 * Hosts the capture home screen. It fills in defaults on the videoParams field, builds a camera
 * fragment and a content-platform fragment, and switches between them with a two-tab bar.
 * HomeViewModel drives an authorization dialog. ControllerViewModel carries shared state:
 * permission status is published to it, and its recording and DLC values hide the controls.
 * Camera, audio and storage permissions are checked on each onStart, and a denial closes the
 * screen. Results from launched screens, or an upload-finished EventBus event, are handed back to
 * the caller with setResult before finish.
 */
package com.zalnotra.android.videoproduction.features.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.tabs.TabLayout;
import com.zalnotra.android.base.widget.LazDialogGeneric;
import com.zalnotra.android.event.UploadOverEventMessage;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.abilities.contentplatform.ContentPlatformFragment;
import com.zalnotra.android.videoproduction.base.BaseVPActivity;
import com.zalnotra.android.videoproduction.features.album.AlbumActivity;
import com.zalnotra.android.videoproduction.model.VideoParamsHelper;
import com.zalnotra.android.videoproduction.utils.DeepLinkUtils;
import com.zalnotra.android.videoproduction.utils.PermissionUtils;
import com.zalnotra.android.videoproduction.utils.SpmUtils;
import com.zalnotra.android.videoproduction.utils.VpSharePreference;
import com.zalnotra.android.videosdk.runtime.LazVideoSDKRuntime;

import dynamicfeature.runtime.ActivityHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CameraHomeActivity extends BaseVPActivity implements View.OnClickListener {
    private static final String TAG = "CameraHomeActivity";
    /**
     * onActivityResult passes results for these request codes, and for 10001, back to the caller.
     */
    private static final int REQUEST_CODE_UPLOAD = 1;
    private static final int REQUEST_CODE_ALBUM_ALL = 2;
    private static final int REQUEST_CODE_LOCAL_VIDEO = 3;

    private static final int REQUEST_CODE_PERMISSION = 0;
    private HomeViewModel viewModel;

    /**
     * Filled from the launch intent in onCreate and then passed to updatePageProperties.
     */
    private final Map<String, String> deepLinkParams = new HashMap<>();
    private ImageView back;
    private View controllerLayout;
    private TabLayout tabLayout;

    private ControllerViewModel controllerViewModel;

    /**
     * Index 0 holds the camera fragment and index 1 the content-platform fragment. These match the
     * tab positions that seletcTab receives.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private TabLayout.Tab videoTab;

    @Override
    public String getPageName() {
        return "sv_camera_home";
    }

    @Override
    public String getPageSpmB() {
        return "sv_camera_home";
    }

    /**
     * If all three permissions are held, it publishes true to permissionGranted. Otherwise it
     * requests only the missing ones, and onRequestPermissionsResult handles the reply.
     */
    private void checkPermissions() {
        boolean checkPermissions = PermissionUtils.checkPermissions(this,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE});
        if (checkPermissions) {
            controllerViewModel.getPermissionGranted().setValue(true);
        } else {
            List<String> deniedPermissions = new ArrayList<>();
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.CAMERA);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.RECORD_AUDIO);
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }

            ActivityCompat.requestPermissions(this, deniedPermissions.toArray(new String[0]),
                    REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * On API 9 and above it opens the system app-details settings for this package. Older versions
     * fall back to the settings app's InstalledAppDetails screen. NEW_TASK is added in both cases.
     */
    private static Intent getAppDetailSettingIntent(Context context) {
        Intent localIntent = new Intent();
        localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= 9) {
            localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        } else if (Build.VERSION.SDK_INT <= 8) {
            localIntent.setAction(Intent.ACTION_VIEW);
            localIntent.setClassName("com.android.settings", "com.android.settings.InstalledAppDetails");
            localIntent.putExtra("com.android.settings.ApplicationPkgName", context.getPackageName());
        }
        return localIntent;
    }

    private boolean hasGoToSettingOnce;

    private void goToSetting() {
        startActivity(getAppDetailSettingIntent(this));
    }

    /**
     * Must run after both view models are assigned and the fragments list is filled. The observers
     * and tab listener set up here use them, and adding the selected video tab immediately calls
     * seletcTab(0).
     */
    private void initViews() {

        findViewById(R.id.localVideo).setOnClickListener(this);
        controllerLayout = findViewById(R.id.bottomContainer);
        tabLayout = findViewById(R.id.tabLayout);
        // The bar's own indicator is hidden; the selected tab is shown instead by the selected
        // state of its dot view.
        tabLayout.setSelectedTabIndicatorHeight(0);
        videoTab = tabLayout.newTab();
        videoTab.setCustomView(R.layout.layout_home_tab_item);
        ((TextView) videoTab.getCustomView().findViewById(R.id.title)).setText(getString(R.string.video_shoot_video_tab));

        TabLayout.Tab CPTab = tabLayout.newTab();
        CPTab.setCustomView(R.layout.layout_home_tab_item);
        ((TextView) CPTab.getCustomView().findViewById(R.id.title)).setText(R.string.video_shoot_contentplatform_tab);

        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Log.d("tabLayout", "onTabSelected");
                // Clears the dot on every tab while finding the tapped tab's index. If no tab
                // matches, currentPosition stays -1, and seletcTab ignores it.
                int currentPosition = -1;
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    tabLayout.getTabAt(i).getCustomView().findViewById(R.id.dot).setSelected(false);
                    if (tabLayout.getTabAt(i) == tab) {
                        currentPosition = i;
                    }
                }
                tab.getCustomView().findViewById(R.id.dot).setSelected(true);

                seletcTab(currentPosition);
                // lifeMonitor is false while the video tab is selected and becomes true when
                // another tab takes over.
                if (tab == videoTab) {
                    controllerViewModel.getLifeMonitor().setValue(false);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Log.d("tabLayout", "onTabUnselected");
                if (tab == videoTab) {
                    controllerViewModel.getLifeMonitor().setValue(true);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                Log.d("tabLayout", "onTabReselected");
            }
        });
        // CPTab is added first at index 0. videoTab is then inserted at index 0 and selected,
        // which pushes CPTab to index 1. Selecting it fires onTabSelected with position 0, so the
        // camera fragment is shown first.
        tabLayout.addTab(CPTab, false);
        tabLayout.addTab(videoTab, 0, true);

        back = findViewById(R.id.back);
        back.setOnClickListener(this);
        viewModel.getShowDialogStatus().observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // Status 1 shows the authorization dialog. The negative button sets 3 and the
                // positive button sets 4, and both come back through this same observer. Any other
                // value does nothing.
                switch (integer) {
                    case 1:
                        LazDialogGeneric.newInstance(CameraHomeActivity.this, R.string.vp_kol_authorized_title,
                                R.string.vp_kol_authorized_summary, R.string.vp_cancel, R.string.vp_kol_authorized_accept, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_NEGATIVE) {
                                            viewModel.getShowDialogStatus().setValue(3);
                                        } else if (which == DialogInterface.BUTTON_POSITIVE) {
                                            viewModel.getShowDialogStatus().setValue(4);
                                        }
                                    }
                                }).show();
                        break;
                    case 3:
                        // 用户如果不点击授权会走到这个分支
                        CameraHomeActivity.this.setResult(Activity.RESULT_CANCELED);
                        finish();
                        break;
                    case 4:
                        SharedPreferences sp = VpSharePreference.getPreferences(CameraHomeActivity.this);
                        // commit writes the authorized flag synchronously before the observer
                        // returns.
                        sp.edit().putBoolean("key_laz_vp_authorized", true).commit();
                        // 用户授权之后本地落库
                        break;
                }
            }
        });
        viewModel.initWithCondition(getIntent());

        // While recording, both the back button and the bottom controls are hidden. The DLC
        // observer below also sets controllerLayout, so whichever value arrives last decides its
        // visibility.
        controllerViewModel.getIsRecording().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                back.setVisibility(aBoolean ? View.GONE : View.VISIBLE);
                controllerLayout.setVisibility(aBoolean ? View.GONE : View.VISIBLE);
            }
        });
        controllerViewModel.getShwoDLC().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean aBoolean) {
                controllerLayout.setVisibility(aBoolean ? View.GONE : View.VISIBLE);
            }
        });

    }

    /**
     * Positions outside the fragments list are ignored. Every added fragment is hidden, and the
     * target is added to the container only the first time, then shown. Because of
     * commitAllowingStateLoss, a switch after the state is saved does not throw, but it may not
     * survive a restore.
     */
    private void seletcTab(int position) {
        if (position < 0 || position >= fragments.size()) {
            return;
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (fragments.get(i).isAdded()) {
                fragmentTransaction.hide(fragments.get(i));
            }
        }
        if (!fragments.get(position).isAdded()) {
            fragmentTransaction.add(R.id.container, fragments.get(position));
        }
        fragmentTransaction.show(fragments.get(position)).commitAllowingStateLoss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("CameraHomeActivity", "onActivityResult() called with: " + "requestCode = [" + requestCode + "], resultCode = [" + resultCode + "], data = [" + data + "]");
        // For these codes, a non-null data intent passes both the result code and the data on to
        // this screen's caller and closes it. A null data leaves the screen open.
        if (requestCode == REQUEST_CODE_UPLOAD || requestCode == REQUEST_CODE_ALBUM_ALL || requestCode == REQUEST_CODE_LOCAL_VIDEO || requestCode == 10001) {
            if (data != null) {
                setResult(resultCode, data);
                finish();
            }
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        ActivityHelper.install(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            setResult(Activity.RESULT_CANCELED);
            finish();
        } else if (v.getId() == R.id.localVideo) {
            // Opens the album with the current parameters. Its result comes back under
            // REQUEST_CODE_ALBUM_ALL and is passed on.
            Intent intent = new Intent(this, AlbumActivity.class);
            VideoParamsHelper.setVideoParamsToIntent(intent, viewModel.params);
            startActivityForResult(intent, REQUEST_CODE_ALBUM_ALL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // These defaults are set before CameraHomeFragmentNew.newInstance receives videoParams, so
        // the fragment sees them.
        if (TextUtils.isEmpty(videoParams.videoUsage)) {
            videoParams.videoUsage = "other";
        }

        if (TextUtils.isEmpty(videoParams.ownerType)) {
            if (LazVideoSDKRuntime.getInstance().isInLazadaSeller()) {
                videoParams.ownerType = "SHOP";
            } else {
                videoParams.ownerType = "BUYER";
            }
        }
        // Only when no explicit maximum was given do KOL and SHOP owners get a cap of 60000 ms,
        // which is TimeUnit.MINUTES.toMillis(1). BUYER keeps whatever maxDuration already holds.
        if (!videoParams.isHasMaxDuration) {
            if ("KOL".equals(videoParams.ownerType) || "SHOP".equals(videoParams.ownerType)) {
                videoParams.maxDuration = (int) TimeUnit.MINUTES.toMillis(1);
            }
        }
        setContentView(R.layout.vp_activity_camera_home);
        viewModel = ViewModelProviders.of(this).get(HomeViewModel.class);
        controllerViewModel = ViewModelProviders.of(this).get(ControllerViewModel.class);

        DeepLinkUtils.parseIntent(deepLinkParams, getIntent());
        updatePageProperties(deepLinkParams);

        Fragment cameraFragment = null;
        Fragment contentPlatformFragment = null;
        // After a restore, the FragmentManager has already recreated the fragments. Reusing them
        // keeps a second copy of each from being added to the container.
        if (savedInstanceState != null) {
            for (Fragment restored : getSupportFragmentManager().getFragments()) {
                if (restored instanceof CameraHomeFragmentNew) {
                    cameraFragment = restored;
                } else if (restored instanceof ContentPlatformFragment) {
                    contentPlatformFragment = restored;
                }
            }
        }
        // Adding the camera fragment first and the content-platform fragment second sets the index
        // order that the tab positions rely on.
        fragments.add(cameraFragment != null ? cameraFragment : CameraHomeFragmentNew.newInstance(videoParams));

        fragments.add(contentPlatformFragment != null ? contentPlatformFragment : new ContentPlatformFragment());

        initViews();

        // The registration is paired with unregister in onDestroy, so onEventMainThread only
        // receives events while the activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus calls this on the main thread. It copies the upload's video and cover details into
     * a result intent, returns RESULT_OK and closes the screen.
     */
    public void onEventMainThread(UploadOverEventMessage event) {
        if (event != null) {
            Intent intent = new Intent();
            intent.putExtra("videoId", event.videoId);
            intent.putExtra("videoLocalPath", event.videoLocalPath);
            intent.putExtra("coverLocalPath", event.coverLocalPath);
            intent.putExtra("coverUrl", event.coverUrl);
            intent.putExtra("videoWidth", event.videoWidth);
            intent.putExtra("videoHeight", event.videoHeight);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each result is tracked. If any permission was denied, the screen closes. If all were
        // granted, the three permissions are checked again before true is published to
        // permissionGranted. Empty arrays leave granted true, so only that final check decides.
        boolean granted = true;
        for (int i = 0; i < permissions.length; i++) {
            String permission = permissions[i];
            int result = grantResults[i];
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
            trackPermissionResult(permission, result);
        }

        if (granted) {
            if (PermissionUtils.checkPermissions(this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE})) {
                controllerViewModel.getPermissionGranted().setValue(true);
            }
        } else {
            finish();
        }
    }

    private void trackPermissionResult(@NonNull String permission, int grantResult) {
        Log.d(TAG, "trackPermissionResult() called with: "
                + "permission = [" + permission + "], grantResult = [" + grantResult + "]");

        // RECORD_AUDIO is reported as audio and WRITE_EXTERNAL_STORAGE as album. Any other
        // permission, including CAMERA, is reported as camera. For example, a denied RECORD_AUDIO
        // sends type=audio and result=deny.
        String permissionType = "camera";
        if (TextUtils.equals(Manifest.permission.RECORD_AUDIO, permission)) {
            permissionType = "audio";
        } else if (TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permission)) {
            permissionType = "album";
        }
        String result = grantResult == PackageManager.PERMISSION_GRANTED ? "grant" : "deny";
        HashMap<String, String> params = new HashMap<>();
        params.put("type", permissionType);
        params.put("result", result);

        // tracking permission result
        SpmUtils.exposure(getPageName(), "request_permission", "result", "request_permission_result", params);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The check runs on every start, so permissions changed while the app was in the
        // background are picked up when it returns.
        checkPermissions();
    }

}
