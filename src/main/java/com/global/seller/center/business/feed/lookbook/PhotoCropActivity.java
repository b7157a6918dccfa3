/*
 * Lets the user crop each photo in a list of paths, then pick one of them before moving on to
 * tagging. onCreate builds one crop fragment per photo and wires each thumbnail to switch the
 * visible fragment; the ratio buttons act on whichever fragment is current. The first Next tap
 * dims the screen and enters a selection mode in which a thumbnail tap records the chosen index.
 * The second tap crops every fragment. onCropFinish stores each saved path by the index in its
 * file name and, once all have succeeded, opens PhotoAddTagActivity with the paths and the chosen
 * index.
 */
package com.global.seller.center.business.feed.lookbook;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.global.seller.center.business.feed.R;
import com.global.seller.center.middleware.core.utils.DisplayUtils;
import com.global.seller.center.middleware.crop.CropRequest;
import com.global.seller.center.middleware.image.loader.ImageLoader;
import com.global.seller.center.middleware.log.AppLogger;
import com.global.seller.center.middleware.ucrop.UCropFragment;
import com.global.seller.center.middleware.ucrop.UCropFragmentCallback;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import java.io.File;
import java.util.ArrayList;

public class PhotoCropActivity extends AbsBaseActivity implements UCropFragmentCallback {
    private static final String logTag = "PPPhotoCropActivity";
    private ArrayList<UCropFragment> fragments = new ArrayList<>();
    private FrameLayout fragmentContainer;
    private RelativeLayout rootLayout;
    private LinearLayout selectImageContainer;
    private RelativeLayout bottomLayout;
    private TextView nextButton;
    private LinearLayout ratioButtonA;
    private LinearLayout ratioButtonB;
    private LinearLayout ratioButtonC;
    private UCropFragment currentFragment;
    private ArrayList<String> photoList;
    /**
     * Counts successful crops in the current round; the screen moves on only when it equals
     * fragments.size().
     */
    private int finishedCount = 0;
    /**
     * False while editing crops; set true by the first Next tap, after which thumbnail taps choose
     * a photo instead of switching fragments.
     */
    private boolean overlayShown = false;
    /**
     * Stays -1 until a thumbnail is tapped in selection mode; it is sent on as coreImgIndex.
     */
    private int selectedIndex = -1;
    /**
     * Indexed by the digit in each output file name, so slot i holds the crop of photo i; slots
     * without a photo remain null.
     */
    private String[] croppedPaths = new String[3];

    static {
        // Enables loading vector drawables from resources for compat views in this activity's
        // layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        // Without the photo list there is nothing to crop, so the activity closes before the
        // layout is inflated.
        if (getIntent() == null || getIntent().getStringArrayListExtra("k_photo_list") == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_photo_crop);
        fragmentContainer = (FrameLayout) findViewById(R.id.fragment_container);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
        selectImageContainer = (LinearLayout) findViewById(R.id.select_img_container);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        ratioButtonA = (LinearLayout) findViewById(R.id.ratio_a);
        ratioButtonB = (LinearLayout) findViewById(R.id.ratio_b);
        ratioButtonC = (LinearLayout) findViewById(R.id.ratio_c);
        nextButton = (TextView) findViewById(R.id.tv_next);
        bindClickListeners();
        ViewGroup.LayoutParams layoutParams = fragmentContainer.getLayoutParams();
        // The crop area is a square with sides equal to the screen width, and the thumbnail strip
        // is one third of that width high.
        layoutParams.height = DisplayUtils.getScreenWidth();
        fragmentContainer.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams layoutParams1 = selectImageContainer.getLayoutParams();
        layoutParams1.height = DisplayUtils.getScreenWidth() / 3;
        selectImageContainer.setLayoutParams(layoutParams1);
        photoList = getIntent().getStringArrayListExtra("k_photo_list");
        // Photo i uses thumbnail slot i, but its fragment goes into the container child at the
        // mirrored position size-1-i; with three photos, photo 0 sits in child 2. The click
        // handler uses the same mirroring.
        for (int i = 0; i < photoList.size(); i++) {
            RelativeLayout relativeLayout = (RelativeLayout) selectImageContainer.getChildAt(i);
            ImageView image = (ImageView) relativeLayout.getChildAt(0);
            image.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(image, photoList.get(i), 1.0F);
            relativeLayout.setTag(i);
            relativeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (overlayShown) {
                        // In selection mode a tap only records the photo index from the view tag
                        // and re-enables Next, which the first Next tap disabled.
                        selectedIndex = (int) v.getTag();
                        nextButton.setClickable(true);
                        nextButton.setTextColor(getResources().getColor(R.color.qn_248797));
                    } else {
                        // Outside selection mode, the tapped thumbnail is dimmed to 0.6 while the
                        // others are reset to 1. All three fragment holders are hidden, and only
                        // the mirrored holder of the tapped photo is shown.
                        selectImageContainer.getChildAt(0).setAlpha(1);
                        selectImageContainer.getChildAt(1).setAlpha(1);
                        selectImageContainer.getChildAt(2).setAlpha(1);
                        v.setAlpha((float) 0.6);
                        fragmentContainer.getChildAt(0).setVisibility(View.GONE);
                        fragmentContainer.getChildAt(1).setVisibility(View.GONE);
                        fragmentContainer.getChildAt(2).setVisibility(View.GONE);
                        currentFragment = fragments.get((int) v.getTag());
                        fragmentContainer.getChildAt(photoList.size() - 1 - (int) v.getTag()).setVisibility(View.VISIBLE);
                        // The ratio buttons are synced to the fragment's stored ratio: 1 selects A
                        // (1:1), 1.5 selects C (3:2), and any other value, including 0.75 from
                        // 3:4, selects B.
                        if (currentFragment.getAspectRatio() == 1) {
                            ratioButtonA.setSelected(true);
                            ratioButtonB.setSelected(false);
                            ratioButtonC.setSelected(false);
                        } else if (currentFragment.getAspectRatio() == (float) 1.5) {
                            ratioButtonA.setSelected(false);
                            ratioButtonB.setSelected(false);
                            ratioButtonC.setSelected(true);
                        } else {
                            ratioButtonA.setSelected(false);
                            ratioButtonB.setSelected(true);
                            ratioButtonC.setSelected(false);
                        }
                    }
                }
            });
            CropRequest.Options options = new CropRequest.Options();
            options.setAspectRatioOptions(1, 0, 3);
            options.setFreeStyleCropEnabled(true);
            options.setShowCropGrid(false);
            // Each crop is saved as "<i>.jpg" in the external cache dir; onCropFinish recovers the
            // photo index from that name. The initial 1:1 ratio matches ratioButtonA being
            // selected after the loop.
            CropRequest uCrop = CropRequest.of(Uri.fromFile(new File(photoList.get(i))), Uri.fromFile(new File(getExternalCacheDir(), i + ".jpg"))).withAspectRatio(1, 1).withOptions(options);
            UCropFragment fragment = uCrop.getFragment(uCrop.getIntent(this).getExtras());
            fragment.setCallback(this);
            // Each fragment replaces the contents of its own mirrored holder by that holder's id,
            // so the fragments do not overwrite one another.
            getSupportFragmentManager().beginTransaction().replace(fragmentContainer.getChildAt(photoList.size() - 1 - i).getId(), fragment, "UCropFragment").commitAllowingStateLoss();
            fragments.add(fragment);
        }
        // The first photo's fragment is current at start, and the ratio buttons target it until a
        // thumbnail is tapped.
        currentFragment = fragments.get(0);
        ratioButtonA.setSelected(true);
    }

    private void bindClickListeners() {
        ratioButtonA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each ratio button changes only currentFragment, so every photo keeps its own
                // ratio, and it mirrors the choice in the button selection states.
                currentFragment.setAspectRatio(1, 1);
                ratioButtonA.setSelected(true);
                ratioButtonB.setSelected(false);
                ratioButtonC.setSelected(false);
            }
        });
        ratioButtonB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentFragment.setAspectRatio(3, 4);
                ratioButtonA.setSelected(false);
                ratioButtonB.setSelected(true);
                ratioButtonC.setSelected(false);
            }
        });
        ratioButtonC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentFragment.setAspectRatio(3, 2);
                ratioButtonA.setSelected(false);
                ratioButtonB.setSelected(false);
                ratioButtonC.setSelected(true);
            }
        });
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The first tap enters selection mode: thumbnails are un-dimmed and a full-size
                // dark cover is added on top of rootLayout.
                if (overlayShown == false) {
                    overlayShown = true;
                    if (Build.VERSION.SDK_INT >= 21) {
                        bottomLayout.setElevation(0);
                    }
                    selectImageContainer.getChildAt(0).setAlpha(1);
                    selectImageContainer.getChildAt(1).setAlpha(1);
                    selectImageContainer.getChildAt(2).setAlpha(1);
                    View viewCorver = new View(PhotoCropActivity.this);
                    ViewGroup.LayoutParams layoutParams = rootLayout.getLayoutParams();
                    // Returning true consumes every touch that reaches the cover, so the views
                    // beneath it stop reacting to them.
                    viewCorver.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    viewCorver.setLayoutParams(layoutParams);
                    viewCorver.setBackgroundColor(Color.parseColor("#b3000000"));
                    rootLayout.addView(viewCorver);
                    // Next stays disabled and greyed out until a thumbnail is chosen in selection
                    // mode.
                    nextButton.setClickable(false);
                    nextButton.setTextColor(getResources().getColor(R.color.qn_9B9B9B));
                } else {
                    // The second tap resets the counter and asks every fragment to crop; each
                    // result arrives separately in onCropFinish.
                    showProgress();
                    finishedCount = 0;
                    for (int i = 0; i < fragments.size(); i++) {
                        fragments.get(i).cropAndSaveImage();
                    }
                }
            }

        });
    }

    @Override
    public void loadingProgress(boolean showLoader) {

    }

    @Override
    public void onCropFinish(UCropFragment.CropResult result) {
        AppLogger.debug(logTag, "result：" + result.resultData);
        if (result.resultCode == RESULT_OK) {
            AppLogger.debug(logTag, "success：" + CropRequest.getOutput(result.resultData).getPath());
            // The output path ends in "<digit>.jpg", so the character between length-5 and
            // length-4 is the index; for example, ".../2.jpg" gives 2. This parse works only for
            // single-digit indices.
            int index = Integer.parseInt(CropRequest.getOutput(result.resultData).getPath().substring(CropRequest.getOutput(result.resultData).getPath().length() - 5, CropRequest.getOutput(result.resultData).getPath().length() - 4));
            AppLogger.debug(logTag, "index：" + index);
            // The slot is chosen by file name rather than by arrival order, because the fragments
            // can finish in any order.
            croppedPaths[index] = CropRequest.getOutput(result.resultData).getPath();
            finishedCount++;
        } else {
            AppLogger.debug(logTag, "fail：" + CropRequest.getError(result.resultData));
            // Pressing Next again resets the count and crops every photo once more.
            hideProgress();
        }
        // Only when every fragment has succeeded in this round are the paths and selected index
        // passed to the tag screen, and this activity finishes.
        if (finishedCount == fragments.size()) {
            AppLogger.debug(logTag, "all finish");
            hideProgress();
            Intent intent = new Intent(this, PhotoAddTagActivity.class);
            intent.putExtra("imgList", croppedPaths);
            intent.putExtra("coreImgIndex", selectedIndex);
            startActivity(intent);
            finish();
        }
    }
}
