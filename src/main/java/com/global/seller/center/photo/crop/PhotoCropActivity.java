/*
 * Lets the user crop a list of local photos, pick one as the core image, and pass the cropped
 * files to PhotoAddTagActivity. onCreate builds one UCropFragment per photo, each writing to i.jpg
 * in the external cache. Each fragment goes into a fragment-container child counted in reverse
 * from the thumbnails. The next button is a two-step switch. The first press enters selection
 * mode, covers the screen with a touch-eating overlay and disables next until a thumbnail is
 * tapped. The second press resets finishedCount and calls m() on every fragment. onCropFinish
 * stores each success in croppedPaths by its file index, and launches the tag screen once
 * successes equal the fragment count.
 */
package com.global.seller.center.photo.crop;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.global.seller.center.middleware.ucrop.UCropFragment;
import com.global.seller.center.middleware.ucrop.UCropFragmentCallback;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;

import com.global.seller.center.middleware.kit.utils.ScreenUtils;
import shared.lib.app.core.kit.crop.CropRequest;
import imageprocess.ImageLoadHelper;
import shared.lib.app.core.kit.log.LogUtils;
import shared.lib.app.core.module.res.R;

import java.io.File;
import java.util.ArrayList;

@Route(path = "/photo/crop")
public class PhotoCropActivity extends AbsBaseActivity implements UCropFragmentCallback {

    /**
     * Intent key for the ArrayList of photo file paths; without it the activity finishes at once.
     */
    private static final String EXTRA_PHOTO_LIST = "k_photo_list";
    private static final String LOG_TAG = "PPPhotoCropActivity";


    /**
     * Holds one child frame per photo, and each crop fragment replaces into one of these frames.
     * Only one frame is visible at a time.
     */
    private FrameLayout fragmentContainer;
    private RelativeLayout layoutRoot;
    /**
     * Row of thumbnail cells. Child i shows photo i and carries i as its tag.
     */
    private LinearLayout selectImgContainer;
    private RelativeLayout bottomLayout;

    /**
     * Ratio buttons; the listeners keep exactly one of the three selected.
     */
    private LinearLayout ratioAView;
    private LinearLayout ratioBView;
    private LinearLayout ratioCView;
    private TextView nextView;

    //所有fragment
    private ArrayList<UCropFragment> fragments = new ArrayList<>();
    /**
     * Target of the ratio buttons; it starts as the first photo's fragment and changes on
     * thumbnail taps outside selection mode.
     */
    private UCropFragment currentFragment;
    private ArrayList<String> photoList;
    /**
     * Counts successful results since the last second press of next.
     */
    private int finishedCount = 0;

    //是否已进入选择核心图状态
    private boolean cropping = false;

    //选中核心图index
    private int selectedIndex = -1;

    //裁切结果，按图片index存path
    private String[] croppedPaths = new String[3];

    static {
        // A static block runs once when the class loads, so AppCompat's vector-from-resources
        // support is on before any layout is inflated here.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        // Finishing before setContentView means no views exist, and the return skips all later
        // setup.
        if (getIntent() == null || getIntent().getStringArrayListExtra(EXTRA_PHOTO_LIST) == null) {
            finish();
            return;
        }
        setContentView(R.layout.activity_photo_crop);
        fragmentContainer = findViewById(R.id.fragment_container);
        layoutRoot = findViewById(R.id.layout_root);
        selectImgContainer = findViewById(R.id.select_img_container);
        bottomLayout = findViewById(R.id.bottom_layout);
        ratioAView = findViewById(R.id.ratio_a);
        ratioBView = findViewById(R.id.ratio_b);
        ratioCView = findViewById(R.id.ratio_c);
        nextView = findViewById(R.id.tv_next);
        setupListeners();

        // The crop area is made square, with sides equal to the screen width.
        ViewGroup.LayoutParams layoutParams = fragmentContainer.getLayoutParams();
        layoutParams.height = ScreenUtils.getScreenWidth();
        fragmentContainer.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = selectImgContainer.getLayoutParams();
        // The thumbnail row is a third of the screen width tall, e.g. 1080 / 3 = 360 px.
        layoutParams1.height = ScreenUtils.getScreenWidth() / 3;
        selectImgContainer.setLayoutParams(layoutParams1);

        photoList = getIntent().getStringArrayListExtra(EXTRA_PHOTO_LIST);

        for (int i = 0; i < photoList.size(); i++) {
            RelativeLayout layout = (RelativeLayout) selectImgContainer.getChildAt(i);
            ImageView imgView = (ImageView) layout.getChildAt(0);
            imgView.setVisibility(View.VISIBLE);
            ImageLoadHelper.loadImage(imgView, photoList.get(i), 1f);
            // The click listener reads this tag back to find which photo was tapped.
            layout.setTag(i);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In selection mode a tap only records the core image index and re-enables
                    // next. This is the sole place next becomes clickable again.
                    if (cropping) {
                        selectedIndex = (int) v.getTag();

                        nextView.setClickable(true);
                        nextView.setTextColor(getResources().getColor(R.color.qn_248797));
                    } else {
                        // Outside selection mode, a tap switches the visible crop: all thumbnails
                        // reset to full alpha, the tapped one dims, and all three frames hide
                        // before one is shown.
                        selectImgContainer.getChildAt(0).setAlpha(1f);
                        selectImgContainer.getChildAt(1).setAlpha(1f);
                        selectImgContainer.getChildAt(2).setAlpha(1f);
                        v.setAlpha(0.6f);
                        fragmentContainer.getChildAt(0).setVisibility(View.GONE);
                        fragmentContainer.getChildAt(1).setVisibility(View.GONE);
                        fragmentContainer.getChildAt(2).setVisibility(View.GONE);
                        // With three photos, tapping thumbnail 0 shows container child 2, and
                        // thumbnail 2 shows child 0.
                        currentFragment = fragments.get((Integer) v.getTag());
                        //fragment容器的子view与图片顺序相反
                        fragmentContainer.getChildAt(photoList.size() - 1 - (Integer) v.getTag()).setVisibility(View.VISIBLE);

                        // The fragment's o() value is compared exactly against 1f and 1.5f to pick
                        // the selected ratio view. Any other value selects ratioB.
                        if (currentFragment.o() == 1f) {
                            ratioAView.setSelected(true);
                            ratioBView.setSelected(false);
                            ratioCView.setSelected(false);
                        } else if (currentFragment.o() == 1.5f) {
                            ratioAView.setSelected(false);
                            ratioBView.setSelected(false);
                            ratioCView.setSelected(true);
                        } else {
                            ratioAView.setSelected(false);
                            ratioBView.setSelected(true);
                            ratioCView.setSelected(false);
                        }
                    }
                }
            });
            CropRequest.Options options = new CropRequest.Options();
            options.setAllowedGestures(1, 0, 3);
            options.setHideBottomControls(true);
            options.setFreeStyleCropEnabled(false);
            CropRequest uCrop = CropRequest.of(Uri.fromFile(
                    new File(photoList.get(i))),
                    Uri.fromFile(
                            new File(getExternalCacheDir(), i + ".jpg"))).
                    withAspectRatio(1f, 1f).withOptions(options);
            UCropFragment uCropFragment = uCrop.getFragment(uCrop.getIntent(this).getExtras());
            uCropFragment.x(this);
            // The fragment goes into the reversed-order frame, so photo i sits in child size-1-i.
            // commitAllowingStateLoss lets the commit proceed even if state was already saved.
            getSupportFragmentManager().beginTransaction().replace(fragmentContainer.getChildAt(photoList.size() - 1 - i).getId(), uCropFragment, "UCropFragment")
                    .commitAllowingStateLoss();
            fragments.add(uCropFragment);
        }
        // By default the first photo's fragment takes the ratio button clicks.
        currentFragment = fragments.get(0);
        ratioAView.setSelected(true);
    }

    private void setupListeners() {
        // Each ratio button calls A on currentFragment with a fixed pair (1:1, 3:4, 3:2) and then
        // marks only itself selected.
        ratioAView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentFragment.A(1f, 1f);
                ratioAView.setSelected(true);
                ratioBView.setSelected(false);
                ratioCView.setSelected(false);
            }
        });
        ratioBView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentFragment.A(3f, 4f);
                ratioAView.setSelected(false);
                ratioBView.setSelected(true);
                ratioCView.setSelected(false);
            }
        });
        ratioCView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentFragment.A(3f, 2f);
                ratioAView.setSelected(false);
                ratioBView.setSelected(false);
                ratioCView.setSelected(true);
            }
        });
        nextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First press: it enters selection mode and does not start cropping.
                if (!cropping) {
                    cropping = true;
                    // setElevation exists only from API 21, hence the version check.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        bottomLayout.setElevation(0f);
                    }
                    selectImgContainer.getChildAt(0).setAlpha(1f);
                    selectImgContainer.getChildAt(1).setAlpha(1f);
                    selectImgContainer.getChildAt(2).setAlpha(1f);
                    // The overlay returns true from onTouch, so it consumes every touch that
                    // reaches it.
                    View view = new View(PhotoCropActivity.this);
                    ViewGroup.LayoutParams layoutParams = layoutRoot.getLayoutParams();
                    view.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    view.setLayoutParams(layoutParams);
                    view.setBackgroundColor(Color.parseColor("#b3000000"));
                    layoutRoot.addView(view);
                    // Next stays disabled until a thumbnail tap sets selectedIndex.
                    nextView.setClickable(false);
                    nextView.setTextColor(getResources().getColor(R.color.qn_9B9B9B));

                } else {
                    // Second press: the counter resets so only this round's results count. Each
                    // fragment gets m(), and results arrive through onCropFinish.
                    showProgress();
                    finishedCount = 0;
                    for (int i = 0; i < fragments.size(); i++) {
                        fragments.get(i).m();
                    }
                }
            }
        });
    }

    /**
     * Required by the callback interface; this activity uses its own showProgress and hideProgress
     * instead.
     */
    @Override
    public void loadingProgress(boolean showLoader) {
    }

    @Override
    public void onCropFinish(UCropFragment.i_2 result) {
        LogUtils.log(LOG_TAG, "result：" + result.a_5);
        // A failure is logged and hides the progress; it does not advance finishedCount.
        switch (result.a) {
            case RESULT_OK:
                LogUtils.log(LOG_TAG, "success：" + CropRequest.getOutput(result.a_5).getPath());
                //从输出文件名 i.jpg 解析图片index
                int index = Integer.parseInt(CropRequest.getOutput(result.a_5).getPath().substring(CropRequest.getOutput(result.a_5).getPath().length() - 5, CropRequest.getOutput(result.a_5).getPath().length() - 4));
                LogUtils.log(LOG_TAG, "index：" + index);
                croppedPaths[index] = CropRequest.getOutput(result.a_5).getPath();
                finishedCount++;
                break;
            default:
                LogUtils.log(LOG_TAG, "fail：" + CropRequest.getError(result.a_5));
                hideProgress();
                break;
        }
        // This check runs after every result, success or failure. Only when successes equal the
        // fragment count does it hand off.
        if (finishedCount == fragments.size()) {
            LogUtils.log(LOG_TAG, "all finish");
            hideProgress();
            Intent intent = new Intent(this, PhotoAddTagActivity.class);
            // Slots with no matching photo stay null, since croppedPaths always has three entries.
            intent.putExtra("imgList", croppedPaths);
            // selectedIndex is set by now, because next can only be clicked again after a
            // thumbnail tap in selection mode.
            intent.putExtra("coreImgIndex", selectedIndex);
            startActivity(intent);
            // Finishing removes the crop screen, so going back from the tag screen does not return
            // here.
            finish();
        }
    }
}
