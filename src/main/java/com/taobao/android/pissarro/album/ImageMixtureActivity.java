/*
 * Full-screen capture screen that pairs a camera fragment with an image atlas inside a scrolling
 * panel. The camera and media permissions are requested first; the fragments are created only when
 * they are granted, and a denial closes the screen. A TargetBehavior on the scroll layout reports
 * the panel offset, which tints the close text and fades the dismiss view. Reaching either end of
 * the scroll shows or hides the camera panel. The camera fragment's album entry moves the panel
 * back to its initial position, and the dismiss view moves it to its end.
 */
package com.taobao.android.pissarro.album;

import android.Manifest;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.taobao.android.pissarro.ImageLoader;
import com.taobao.android.pissarro.PissarroResources;
import permission.PermissionRequest2;
import com.taobao.android.pissarro.util.ScreenUtils;

import com.taobao.android.pissarro.album.behavior.TargetBehavior;
import com.taobao.android.pissarro.album.fragment.CameraFragment;
import com.taobao.android.pissarro.album.fragment.ImageAtlasFragment;
import com.taobao.android.pissarro.album.fragment.MultipleAtlasFragment;
import com.taobao.android.pissarro.album.fragment.SingleAtlasFragment;
import com.taobao.android.pissarro.external.Config;

public class ImageMixtureActivity extends AppCompatActivity implements View.OnClickListener,
        TargetBehavior.OnScrollListener {
    public CameraFragment cameraFragment = new CameraFragment();
    /**
     * Read once when the activity object is created, so single or multiple choice follows the
     * Config held by ImageLoader at that moment.
     */
    public Config config = ImageLoader.getInstance().getConfig();
    public TargetBehavior behavior;
    public TextView closeView;
    public ImageAtlasFragment atlasFragment;
    public View dismissView;

    /**
     * On Android 13 and above image access needs READ_MEDIA_IMAGES, so the storage permission is
     * chosen by SDK level; the camera permission is always requested.
     */
    public String[] permissions = new String[]{
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    static {
        // Lets AppCompat load vector drawables from resources on older platforms; runs once when
        // the class is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so the window and the AppCompat delegate are
        // built with it.
        this.setTheme(PissarroResources.Style.Theme_AppBase_Light);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//要在setContentView之前处理
        getWindow().setFlags(0x00000400, 0x00000400);
        super.onCreate(savedInstanceState);
        setContentView(PissarroResources.Layout.pissarro_mixture_activity);
        // The fragments depend on the granted permissions, so they are added only in the granted
        // action; a denial finishes the screen with a fade-out instead.
        PermissionRequest2.create(this, permissions).setRationale(getString(PissarroResources.Strings.pissarro_camera_rational_str)).setGrantedAction(new Runnable() {
            @Override
            public void run() {
                initFragments();
            }
        }).setDeniedAction(new Runnable() {
            @Override
            public void run() {
                ImageMixtureActivity.this.finish();
                ImageMixtureActivity.this.overridePendingTransition(0, android.R.anim.fade_out);
            }
        }).request();

        // The views and the scroll behavior are set up whatever the permission outcome is.
        setupView();
        LinearLayout scrollLayout = findViewById(PissarroResources.Id.scroll_view);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) scrollLayout.getLayoutParams();
        // The behavior gets 160dp converted to pixels for this screen's density.
        behavior = new TargetBehavior(this, ScreenUtils.dpToPx(this, 160.0F));
        params.setBehavior(behavior);
        behavior.setScrollListener(this);

    }

    private void initFragments() {
        // Multiple or single selection decides which atlas fragment fills the image container.
        if (config.isMultiple()) {
            atlasFragment = new MultipleAtlasFragment();
        } else {
            atlasFragment = new SingleAtlasFragment();
        }
        // commitAllowingStateLoss lets the replace go through even if the state has already been
        // saved, where commit() would throw.
        getSupportFragmentManager().beginTransaction().replace(PissarroResources.Id.image_container, atlasFragment).commitAllowingStateLoss();
        getSupportFragmentManager().beginTransaction().replace(PissarroResources.Id.camera_fragment,cameraFragment).commitAllowingStateLoss();

        // Pressing the album entry in the camera fragment moves the panel back to its initial
        // offset.
        cameraFragment.setAlbumListener(new CameraFragment.OnAlbumClicklistener() {
            @Override
            public void onAlbumClick() {
                behavior.scrollToInit();
            }
        });
    }

    private void setupView() {
        closeView = (TextView) findViewById(PissarroResources.Id.close);
        closeView.setOnClickListener(this);
        dismissView = findViewById(PissarroResources.Id.dismiss_image);
        dismissView.setOnClickListener(this);
    }

    @Override
    public void finish() {
        // Every call to finish, including the one from the close button, plays a fade-in and
        // slide-out-bottom transition.
        super.finish();
        overridePendingTransition(PissarroResources.Anim.abc_fade_in, PissarroResources.Anim.abc_slide_out_bottom);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super runs first and then onPageExit, the same hook the close button calls before it
        // finishes.
        ScreenUtils.onPageExit(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == PissarroResources.Id.close) {
            ScreenUtils.onPageExit(this);
            finish();
        }else if(v.getId() == PissarroResources.Id.dismiss_image) {
            behavior.scrollToEnd();
        }
    }

    @Override
    public void onScroll(int offsetY) {
        // Once the panel offset passes the close text's height the text turns white; below that it
        // is gray.
        if (offsetY > closeView.getHeight()) {
            closeView.setTextColor(Color.WHITE);
        }else {
            closeView.setTextColor(getResources().getColor(PissarroResources.Color.pissarro_gray));
        }
        // fade the dismiss view out as the panel moves past its initial offset
        int init = behavior.getInitOffset();
        // Alpha falls linearly over half the initial offset: with an initial offset of 200,
        // offsetY 250 gives 1 - 50/100 = 0.5, 300 gives 0, and anything beyond stays at 0. Offsets
        // below the initial one give values above 1, since only the lower bound is clamped.
        float alpha = Math.max(0, 1.0F - (offsetY - init) * 1.0F / (init / 2));
        ViewCompat.setAlpha(dismissView, alpha);
    }

    @Override
    public void onScrollToEnd() {
        // At the end of the scroll the camera panel is shown and a statistics event carrying the
        // current bizId is committed.
        cameraFragment.showPanel();
        String spm = "bizid=" + ImageLoader.getInstance().getConfig().getBizId();
        ImageLoader.getInstance().getStatistic().commitEvent("Page_TaoAlbum", 2201, "Page_TaoAlbum_Show-Shot", null, null, spm);
    }

    @Override
    public void onScrollToInit() {
        // Back at the initial offset the camera panel is hidden.
        cameraFragment.hidePanel();
    }
}
