/*
 * Hosts a posting form where a user attaches one recorded video, writes a description, and picks
 * products and hash tags before submitting. The form values live in a KolViewModel. The views
 * write into its LiveData, and the observers registered in bind redraw the views and keep a bit
 * mask of which required parts are still missing. Clicks start other screens for recording,
 * product selection and tag selection, and onActivityResult pushes their results back into the
 * view model. Submission is handed to the view model only when the mask is empty, and leaving asks
 * for confirmation unless all three required parts are still missing.
 */
package com.zalnotra.android.videoproduction.biz.kol;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.google.android.material.internal.FlowLayout;
import com.zalnotra.android.feedgenerator.base.navigator.Nav;
import com.zalnotra.android.base.util.LazDeviceUtil;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.videoproduction.R;
import com.zalnotra.android.videoproduction.base.BaseVPActivity;
import com.zalnotra.android.videoproduction.biz.player.VideoPlayerActivity;
import com.zalnotra.android.videoproduction.model.HashTagItem;
import com.zalnotra.android.videoproduction.model.ProductItem;
import com.zalnotra.android.videoproduction.ui.VideoCommonDialog;
import com.zalnotra.android.videoproduction.utils.ImageLoader;
import com.zalnotra.android.videoproduction.utils.SpmUtils;
import com.zalnotra.android.videoproduction.utils.ViewUtils;
import com.zalnotra.android.videosdk.runtime.LazVideoSDKRuntime;

import java.util.ArrayList;

public class KolPostActivity extends BaseVPActivity implements View.OnClickListener {

    private static final String TAG = "KolPostActivity";

    /**
     * Request codes for the three screens started for a result; onActivityResult routes on them,
     * so each must stay distinct.
     */
    private static final int REQUEST_CODE_VIDEO_SHOOT = 3334;
    private static final int REQUEST_CODE_SELECT_PRODUCT = 3335;
    private static final int REQUEST_CODE_SELECT_HASHTAG = 3336;

    private TextView tagProductText;
    private TextView selectProductText;
    private TextView hashTagText;
    private TextView selectHashTagText;
    private EditText editText;
    private TextView charNum;
    private ImageView productIcon;
    private ImageView hashTagIcon;
    private View submit;
    private View cancel;
    private FlowLayout hashTagContainer;
    private LinearLayout productContainer;
    private Group selectProductGroup;
    private Group selectHashTagGroup;

    private Group uploadStateEmpty;
    private Group uploadStateWithVideo;
    private View uploadBg;
    private TUrlImageView videoCover;
    private ImageView playIcon;
    private ImageView deleteIcon;

    private KolViewModel viewModel;

    //validly state
    private ValidStateTester validStateTester = new ValidStateTester();
    /**
     * Tracks the required form parts as a bit mask in which a set bit means the part is still
     * missing, not that it is valid. Observers set a bit when their value becomes empty and clear
     * it when the value is filled, and test is true only when no bit remains. Example: with a
     * description typed but no video and no product, validSum is 0x0004 | 0x0008 = 0x000C, so test
     * is false.
     */
    public class ValidStateTester {
        private static final int VALID_KEY_DESCRIPTION = 0x0002;//不能为空
        private static final int VALID_KEY_VIDEO = 0x0004;
        private static final int VALID_KEY_SELECT_PRODUCT = 0x0008;

        /**
         * Mask of all required parts, 0x000E. validSum equals it when nothing has been filled in,
         * and the back and cancel handlers use that to skip the confirmation dialog.
         */
        private int totalSum = VALID_KEY_DESCRIPTION | VALID_KEY_VIDEO | VALID_KEY_SELECT_PRODUCT;
        private int validSum = 0x0000;

        private ValidStateTester() {}

        /**
         * Setting a bit that is already set, or clearing one that is already clear, leaves
         * validSum unchanged, so observers may report the same state repeatedly.
         */
        private void turnOnValidSum(int key) {
            validSum = validSum | key;
        }

        private void turnOffValidSum(int key) {
            validSum = validSum & (~key);
        }

        /**
         * True when the key's bit is both required and currently set, meaning that part is
         * missing. With validSum 0x000C, key 0x0002 gives 0x0002 & 0x000C = 0 and so false, while
         * key 0x0004 gives true.
         */
        private boolean validateItem(int key) {
            return ((key & (totalSum & validSum)) > 0) ? true : false;
        }

        private boolean test() {
            return 0 == validSum;
        }
    }

    /**
     * The view model must exist before initViews and bind, because the text watcher and the
     * observers write to and read from it. checkKol runs only in the buyer app; its answer arrives
     * through getKolResult, whose observer opens the recording screen.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState);

        viewModel = ViewModelProviders.of(this).get(KolViewModel.class);
        setContentView(R.layout.vp_activity_kol_post);

        initViews();
        bind(savedInstanceState);

        if(LazVideoSDKRuntime.getInstance().isInLazadaBuyer()) {
            viewModel.checkKol();
        }

    }

    private void initViews() {

        cancel = findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        editText = findViewById(R.id.editText);
        selectProductGroup = findViewById(R.id.select_product_group);
        selectHashTagGroup = findViewById(R.id.select_hashTag_group);
        if (!videoParams.isShowProduct) {
            selectProductGroup.setVisibility(View.GONE);
            selectHashTagGroup.setVisibility(View.GONE);
        } else {
            ((ViewGroup)selectProductGroup.getParent()).removeView(selectProductGroup);
            ((ViewGroup)selectHashTagGroup.getParent()).removeView(selectHashTagGroup);
        }

        // Caps the description at videoParams.maxContentNumber. When the text grows past the
        // limit, setText with the truncated text fires this callback again at a length equal to
        // the limit, which takes the else branch. The view model therefore receives the truncated
        // text, and the tip is shown once per overflow. Example: with a limit of 5, pasting
        // "abcdefg" leaves "abcde" with the cursor at 5.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length() > videoParams.maxContentNumber) {
                    String truncated = s.toString().substring(0, videoParams.maxContentNumber);
                    editText.setText(truncated);
                    editText.setSelection(videoParams.maxContentNumber);
                    showTipsAlert(String.format(getString(R.string.vp_kol_over_text_max_count), videoParams.maxContentNumber));
                    viewModel.getPostContent().postValue(truncated);
                } else {
                    viewModel.getPostContent().postValue(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        charNum = findViewById(R.id.charNum);
        // Shows zero out of the limit before any text arrives; the postContent observer updates
        // the count afterwards.
        charNum.setText("0/" + videoParams.maxContentNumber);
        productIcon = findViewById(R.id.productIcon);
        hashTagIcon = findViewById(R.id.hashTagIcon);
        submit = findViewById(R.id.submit);
        submit.setOnClickListener(this);

        uploadStateEmpty = findViewById(R.id.uploadStateEmpty);
        uploadStateWithVideo = findViewById(R.id.uploadStateWithVideo);
        videoCover = findViewById(R.id.videoCover);
        playIcon = findViewById(R.id.playIcon);
        videoCover.setOnClickListener(this);
        ViewUtils.expandClickArea(playIcon, 10);
        deleteIcon = findViewById(R.id.deleteIcon);
        deleteIcon.setOnClickListener(this);
        ViewUtils.expandClickArea(deleteIcon, 10);

        uploadBg = findViewById(R.id.uploadBg);
        // Tapping the empty upload area opens the recording screen through onClick.
        uploadBg.setOnClickListener(this);

        selectProductText = findViewById(R.id.selectProductText);
        selectProductText.setOnClickListener(this);
        findViewById(R.id.productArrow).setOnClickListener(this);

        tagProductText = findViewById(R.id.tagProductText);
        tagProductText.setOnClickListener(this);
        productContainer = findViewById(R.id.productContainer);
        productContainer.setOnClickListener(this);

        selectHashTagText = findViewById(R.id.selectHashTagText);
        selectHashTagText.setOnClickListener(this);
        findViewById(R.id.hashTagArrow).setOnClickListener(this);

        hashTagText = findViewById(R.id.hashTagText);
        hashTagText.setOnClickListener(this);
        hashTagContainer = findViewById(R.id.hashTagContainer);
        hashTagContainer.setOnClickListener(this);
    }


    @UiThread
    private void refreshSubmitState() {
        if(validStateTester.test()) {
            submit.setEnabled(true);
        } else {
            submit.setEnabled(false);
        }
    }

    private void bind(Bundle savedInstanceState) {

        // Loading codes: 1 shows the loading indicator, 2 dismisses it, and any other value is
        // ignored. The work is wrapped in runOnUiThread before it touches any views.
        viewModel.loadingStatus.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {

                KolPostActivity.this.runOnUiThread( new Runnable() {
                    @Override
                    public void run() {
                        if(integer == 1) {
                            onShowLoading();
                        } else if(integer == 2){
                            onDismissLoading();
                        }
                    }
                });
            }
        });

        // Sets the description bit when the text is null or empty and clears it otherwise. It then
        // shows a count such as 12/200 for a twelve-character text with a limit of 200, or 0 over
        // the limit for null.
        viewModel.getPostContent().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                if(TextUtils.isEmpty(s)) {
                    validStateTester.turnOnValidSum(ValidStateTester.VALID_KEY_DESCRIPTION);
                } else {
                    validStateTester.turnOffValidSum(ValidStateTester.VALID_KEY_DESCRIPTION);
                }
                charNum.setText(s!=null&&s.length()>0?(s.length() + "/" + videoParams.maxContentNumber) : "0/" + videoParams.maxContentNumber);
            }
        });

        // A null model means no video, so the empty upload state is shown and the video bit is
        // set. Otherwise the cover prefers coverLocalPath and falls back to coverUrl only when the
        // local path is null, not when it is empty.
        viewModel.getVideoData().observe(this, new Observer<VideoModel>() {
            @Override
            public void onChanged(@Nullable VideoModel videoModel) {
                if(null == videoModel) {
                    uploadStateEmpty.setVisibility(View.VISIBLE);
                    uploadStateWithVideo.setVisibility(View.GONE);

                    validStateTester.turnOnValidSum(ValidStateTester.VALID_KEY_VIDEO);
                } else {

                    uploadStateWithVideo.setVisibility(View.VISIBLE);
                    uploadStateEmpty.setVisibility(View.GONE);

                    videoCover.setImageUrl(videoModel.coverLocalPath == null ? videoModel.coverUrl : videoModel.coverLocalPath );
                    validStateTester.turnOffValidSum(ValidStateTester.VALID_KEY_VIDEO);
                }
            }
        });

        // A non-empty product list replaces the prompt texts with thumbnails and clears the
        // product bit. A null or empty list brings the prompts back, removes the thumbnails and
        // sets the bit. Views are removed before each rebuild, so repeated updates do not
        // duplicate thumbnails.
        viewModel.getProducts().observe(this, new Observer<ArrayList<ProductItem>>() {
            @Override
            public void onChanged(@Nullable ArrayList<ProductItem> productItems) {
                if(productItems != null && !productItems.isEmpty()) {
                    productIcon.setImageResource(R.drawable.vp_tag_product_not_empty);
                    selectProductText.setVisibility(View.GONE);
                    productContainer.setVisibility(View.VISIBLE);
                    tagProductText.setVisibility(View.GONE);

                    productContainer.removeAllViews();
                    for (int i = 0; i < productItems.size(); i++) {
                        TUrlImageView imageView = new TUrlImageView(KolPostActivity.this);
                        imageView.setImageUrl(productItems.get(i).imageUrl);

                        // Each thumbnail is 28dp square with an 8dp gap after it, converted to
                        // pixels for the current screen density.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LazDeviceUtil.dp2px(imageView.getContext(), 28), LazDeviceUtil.dp2px(imageView.getContext(), 28));
                        params.rightMargin = LazDeviceUtil.dp2px(imageView.getContext(), 8);
                        productContainer.addView(imageView, params);
                        ImageLoader.setImageShapeFeatureInFloat(imageView, 4, Color.parseColor("#D3D3D3"),1f);
                    }
                    validStateTester.turnOffValidSum(ValidStateTester.VALID_KEY_SELECT_PRODUCT);

                } else {
                    productIcon.setImageResource(R.drawable.vp_tag_product_empty);
                    selectProductText.setVisibility(View.VISIBLE);
                    productContainer.setVisibility(View.GONE);
                    tagProductText.setVisibility(View.VISIBLE);

                    productContainer.removeAllViews();

                    validStateTester.turnOnValidSum(ValidStateTester.VALID_KEY_SELECT_PRODUCT);
                }
            }
        });

        // Hash tags are optional, so this observer only redraws and never touches the validity
        // mask. Each tag becomes a blue 13dp TextView in the flow layout, with a comma after every
        // tag but the last: [a, b, c] shows as "a," "b," "c".
        viewModel.getHashTags().observe(this, new Observer<ArrayList<HashTagItem>>() {
            @Override
            public void onChanged(@Nullable ArrayList<HashTagItem> hashTagItems) {
                if(hashTagItems != null && !hashTagItems.isEmpty()) {
                    hashTagIcon.setImageResource(R.drawable.icon_hash_tag);
                    selectHashTagText.setVisibility(View.GONE);
                    hashTagContainer.setVisibility(View.VISIBLE);
                    hashTagText.setVisibility(View.GONE);

                    hashTagContainer.removeAllViews();

                    for (int i = 0; i < hashTagItems.size(); i++) {
                        TextView textView = new TextView(KolPostActivity.this);
                        if(i != hashTagItems.size() - 1) {
                            textView.setText(String.format("%s%s", hashTagItems.get(i).themeName, ","));
                        } else {
                            textView.setText(hashTagItems.get(i).themeName);
                        }

                        textView.setTextColor(Color.parseColor("#1B5EE2"));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);

                        hashTagContainer.addView(textView);
                    }
                } else {
                    hashTagIcon.setImageResource(R.drawable.icon_hash_tag_not_selected);
                    selectHashTagText.setVisibility(View.VISIBLE);
                    hashTagContainer.setVisibility(View.GONE);
                    hashTagText.setVisibility(View.VISIBLE);

                    hashTagContainer.removeAllViews();
                }
            }
        });

        // Submission results: "success" opens the user's post list and closes this screen, but
        // only in the buyer app. "begin" is ignored, and any other value, null included, is shown
        // to the user as a tip.
        viewModel.getResult().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String result) {

                if("success".equals(result)) {
                    if (LazVideoSDKRuntime.getInstance().isInLazadaBuyer()) {
                        gotoMyPost();
                        finish();
                    }
                    
                } else if (!"begin".equals(result)){
                    showTipsAlert(result);
                }
            }
        });

        // Any change of the creator check, whether true, false or null, opens the recording
        // screen; goToShootVideo reads the value again to choose its limits.
        viewModel.getKolResult().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean ret) {
                goToShootVideo();
            }
        });

        // Observers bound to this activity are not called before it starts, so these three bits
        // are in place before any observer clears them for values that are already present.
        viewModel.init(this);
        validStateTester.turnOnValidSum(ValidStateTester.VALID_KEY_DESCRIPTION);
        validStateTester.turnOnValidSum(ValidStateTester.VALID_KEY_VIDEO);
        validStateTester.turnOnValidSum(ValidStateTester.VALID_KEY_SELECT_PRODUCT);
    }

    /**
     * Asks for confirmation before leaving. The runnable runs only for the positive button, and a
     * null runnable makes that button do nothing.
     */
    private void cancel(Runnable runnable) {
        new QuitPostAlert()
                .setCallback(new VideoCommonDialog.DialogCallback() {
                    @Override
                    public void onBtnClick(int btnId) {
                        if (DialogInterface.BUTTON_POSITIVE == btnId) {
                            if (null != runnable) {
                                runnable.run();
                            }
                        }
                    }
                })
                .show(getSupportFragmentManager(), null);
    }

    /**
     * Hands off to the view model only when no required part is missing. Otherwise it names the
     * first missing part in the order description, video, product; with the example mask 0x000C,
     * the video message is shown.
     */
    private void submit() {
        if (validStateTester.test()) {
            viewModel.submit();
        } else {
            showTipsAlert(validStateTester.validateItem(ValidStateTester.VALID_KEY_DESCRIPTION)
                    ? getString(R.string.vp_kol_not_finish_content)
                    : (validStateTester.validateItem(ValidStateTester.VALID_KEY_VIDEO)
                    ? getString(R.string.vp_kol_not_upload_vedio)
                    : (validStateTester.validateItem(ValidStateTester.VALID_KEY_SELECT_PRODUCT)
                    ? getString(R.string.vp_kol_not_finish_select_product)
                    : getString(R.string.vp_kol_not_finish_select_hash_tag))));
        }
    }

    /**
     * Only the positive button removes the video, by passing null to updateVideoModel.
     */
    private void handleDeleteVideo() {
        SpmUtils.sendClick(getPageSpmB(), "video_removed", null);
        new DeleteVideoAlert()
        .setCallback(new VideoCommonDialog.DialogCallback() {
            @Override
            public void onBtnClick(int btnId) {
                if(DialogInterface.BUTTON_POSITIVE == btnId){
                    viewModel.updateVideoModel(null);
                }
            }
        }).show(getSupportFragmentManager(), null);
    }

    /**
     * Plays the attached video, preferring videoLocalPath and falling back to videoId when the
     * path is null or empty. The cover uses the same local-then-URL choice as the video observer.
     * With no video attached, only the click event is sent.
     */
    private void goToPlayerPage() {
        VideoModel videoModel = viewModel.getVideoData().getValue();
        SpmUtils.sendClick(getPageSpmB(), "video_play", null);
        if(videoModel != null) {
            String videoPath = TextUtils.isEmpty(videoModel.videoLocalPath) ? videoModel.videoId : videoModel.videoLocalPath;
            VideoPlayerActivity.start(this, videoPath, videoModel.coverLocalPath != null ? videoModel.coverLocalPath : videoModel.coverUrl, null );
        }
    }

    /**
     * Opens the shared selection screen in product mode (KEY_PROCESS 0), passing the current
     * selection and the maximum count. The result comes back under REQUEST_CODE_SELECT_PRODUCT.
     */
    private void gotoSelectProduct() {
        SpmUtils.sendClick(getPageSpmB(), "video_select_product_click", null);

        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("KEY_SELECTED_SET", viewModel.getProducts().getValue());
        bundle.putInt("KEY_PROCESS", 0);
        bundle.putInt("KEY_MAX_COUNT", videoParams.maxProudcts);
        new Nav.NavBuilder(this)
                .url("http://native.m.zalnotra.com/video/product")
                .thenExtra()
                .putExtras(bundle)
                .build()
                .startForResult(REQUEST_CODE_SELECT_PRODUCT);
    }

    /**
     * Tags depend on products: without at least one selected product, a tip is shown instead.
     * Otherwise the same screen opens in tag mode (KEY_PROCESS 1), with the current tags as the
     * selection and the products under KEY_EXTRACT_INFO.
     */
    private void gotoSelectHashTag() {
        if(viewModel.getProducts().getValue() != null && viewModel.getProducts().getValue().size() > 0) {
            SpmUtils.sendClick(getPageSpmB(), "video_select_hashTag_click", null);
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("KEY_SELECTED_SET", viewModel.getHashTags().getValue());
            bundle.putParcelableArrayList("KEY_EXTRACT_INFO", viewModel.getProducts().getValue());
            bundle.putInt("KEY_PROCESS", 1);
            bundle.putInt("KEY_MAX_COUNT", videoParams.maxProudcts);

            new Nav.NavBuilder(this)
                    .url("http://native.m.zalnotra.com/video/product")
                    .thenExtra()
                    .putExtras(bundle)
                    .build()
                    .startForResult(REQUEST_CODE_SELECT_HASHTAG);
        } else {
            showTipsAlert(getString(R.string.vp_kol_not_select_product_first));
        }

    }

    /**
     * Picks the owner type and the duration cap in milliseconds by host app. The buyer app uses
     * BUYER and 30000, or KOL and 60000 when the creator check is true; the seller app uses SHOP
     * and 60000; any other host leaves ownerType null and the cap at 30000.
     * videoParams.maxDuration replaces the cap whenever isHasMaxDuration is set. Example: in the
     * buyer app with the check true and no override, maxDuration=60000 is sent.
     */
    private void goToShootVideo() {
        // Runs before getShowDialog is read at the end of this method, so the flag sent to the
        // recording screen is taken after this call.
        viewModel.updateShowDialog();
        SpmUtils.sendClick(getPageSpmB(), "video_upload", null);

        String ownerType = null;
        int videoMaxDuration = 30 * 1000;
        if (LazVideoSDKRuntime.getInstance().isInLazadaBuyer()) {
            //买家APP
            String creatorType = "BUYER";
            if (viewModel.getKolResult().getValue() != null && viewModel.getKolResult().getValue()) {
                creatorType = "KOL";
            }
            ownerType = creatorType;
            videoMaxDuration = (viewModel.getKolResult().getValue() != null && viewModel.getKolResult().getValue()) ? 60 * 1000 : 30 * 1000;
        } else if (LazVideoSDKRuntime.getInstance().isInLazadaSeller()) {
            //卖家APP
            ownerType = "SHOP";
            videoMaxDuration = 60 * 1000;
        }
        videoMaxDuration = videoParams.isHasMaxDuration ? videoParams.maxDuration : videoMaxDuration;

        // The recording result comes back under REQUEST_CODE_VIDEO_SHOOT. videoUsage defaults to
        // ugc_video when unset.
        new Nav.NavBuilder(this)
                .url("http://native.m.zalnotra.com/videoShoot")
                .appendQueryParameter("videoUsage", videoParams.videoUsage == null ? "ugc_video" : videoParams.videoUsage)
                .appendQueryParameter("ownerType", ownerType)
                .appendQueryParameter("minDuration", String.valueOf(videoParams.minDuration))
                .appendQueryParameter("maxDuration", String.valueOf(videoMaxDuration))
                .appendQueryParameter("ratio", String.valueOf(videoParams.ratio))
                .thenExtra()
                .putBoolean("showDialog", viewModel.getShowDialog().getValue() != null ? viewModel.getShowDialog().getValue() : false)
                .build()
                .startForResult(REQUEST_CODE_VIDEO_SHOOT);
    }

    @Override
    public String getPageName() {
        return "sv_post_detail";
    }

    /**
     * Returns the same string as getPageName, and every click event on this screen is sent under
     * it.
     */
    @Override
    public String getPageSpmB() {
        return "sv_post_detail";
    }

    /**
     * Routes each click by view id. The four product views share one action: when products are
     * already selected, a confirmation dialog comes first, and only its positive button opens the
     * selector. The four tag views share gotoSelectHashTag.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if(id == uploadBg.getId()) {
            goToShootVideo();
        } else if(id == videoCover.getId()) {
            goToPlayerPage();
        } else if (id == deleteIcon.getId()) {
            handleDeleteVideo();
        } else if(id == submit.getId()) {
            submit();
        } else if(id == cancel.getId()) {
            if (validStateTester.validSum == validStateTester.totalSum) { //数据都没有填写，所以可以直接退出
                finish();
            } else {
                cancel(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                });
            }

        } else if(id == selectProductText.getId() || id == R.id.productArrow || id == productContainer.getId() || id == tagProductText.getId()) {

            if (viewModel.getProducts().getValue() != null && viewModel.getProducts().getValue().size() > 0) {
                new EditSelectProductsAlert()
                        .setCallback(new VideoCommonDialog.DialogCallback() {
                            @Override
                            public void onBtnClick(int btnId) {
                                if (DialogInterface.BUTTON_POSITIVE == btnId) {
                                    gotoSelectProduct();
                                }
                            }
                        }).show(getSupportFragmentManager(), null);
            } else {
                gotoSelectProduct();
            }

        } else if(id == selectHashTagText.getId() || id == R.id.hashTagArrow || id == hashTagContainer.getId() || id == hashTagText.getId()) {
            gotoSelectHashTag();
        }
    }

    /**
     * Results count only with RESULT_OK and non-null data, so a cancelled screen leaves the form
     * unchanged. A recording result is wrapped into a new VideoModel built from its four extras,
     * any of which may be null.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(RESULT_OK == resultCode && data != null) {

            if (requestCode == REQUEST_CODE_VIDEO_SHOOT) {
                String videoId = data.getStringExtra("videoId");
                String videoLocalPath = data.getStringExtra("videoLocalPath");
                String coverLocalPath = data.getStringExtra("coverLocalPath");
                String coverUrl = data.getStringExtra("coverUrl");
                VideoModel videoModel = new VideoModel(videoId, videoLocalPath, coverLocalPath, coverUrl);
                viewModel.updateVideoModel(videoModel);

            } else if(requestCode == REQUEST_CODE_SELECT_PRODUCT) {
                // The selection counts as unchanged when the new list is at least as long as the
                // current one and every new item is contained in it, using ProductItem equality.
                // Example: current [A, B] and new [B, A] counts as unchanged and returns early,
                // keeping the tags. New [A] is shorter, so the products are replaced and the tags
                // cleared. An empty or null result always replaces the products and clears the
                // tags.
                ArrayList<ProductItem> products = data.getParcelableArrayListExtra("KEY_SELECTED_SET");

                boolean isSame = true;
                for(int i=0; products != null && i<products.size(); i++) {
                    boolean tempSame = viewModel.getProducts().getValue() != null && products.size() >= viewModel.getProducts().getValue().size() && viewModel.getProducts().getValue().contains(products.get(i));
                    if(!tempSame) {
                        isSame = false;
                        break;
                    }
                }
                if(isSame && products != null && !products.isEmpty()) {
                    return;
                }
                //通知删除话题
                viewModel.getProducts().postValue(products);
                viewModel.getHashTags().postValue(null);

            } else if(requestCode == REQUEST_CODE_SELECT_HASHTAG) {
                ArrayList<HashTagItem> tags = data.getParcelableArrayListExtra("KEY_SELECTED_SET");
                // Tags replace the current ones exactly as returned, including a null or empty
                // list.
                viewModel.getHashTags().postValue(tags);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The confirmation path calls the framework back handling after the positive button, while the
     * empty-form path finishes directly.
     */
    @Override
    public void onBackPressed() {
        if (validStateTester.validSum == validStateTester.totalSum) { //数据都没有填写，所以可以直接退出
            finish();
        } else {
            cancel(new Runnable() {
                @Override
                public void run() {
                    KolPostActivity.super.onBackPressed();
                }
            });
        }
    }

    /**
     * On each finger-down, a touch outside the focused EditText hides the keyboard and its cursor.
     * Any other touch, including one inside the field or one made while focus is elsewhere, makes
     * the cursor visible again. The event is always passed on, so the touched view still receives
     * it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            } else {
                if(editText != null) {
                    editText.setCursorVisible(true);
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    // 判定是否需要隐藏
    private boolean isShouldHideKeyboard(View v, MotionEvent ev) {
        // Bounds come from the view's window location and size and are compared with the event's
        // coordinates. The strict comparisons count a touch exactly on an edge as outside. A null
        // or non-EditText focus never hides the keyboard.
        if ((v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            boolean isInEt = ev.getX() > left && ev.getX() < right
                    && ev.getY() > top && ev.getY() < bottom;
            return !isInEt;
        }
        return false;
    }

    // 隐藏键盘
    public boolean hideKeyboard(IBinder token) {
        // Returns false without touching the cursor when no token is given; otherwise returns the
        // result of hideSoftInputFromWindow.
        if (token != null) {
            if(editText != null) {
                editText.setCursorVisible(false);
            }
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
        return false;
    }

    /**
     * Opens the post list with isKolOpenMyPostBySelf sent both as a query parameter and as a
     * boolean extra; it is called on success, right before finish.
     */
    private void gotoMyPost() {
        new Nav.NavBuilder(this)
                .url("http://native.m.zalnotra.com/kolPost")
                .appendQueryParameter("isKolOpenMyPostBySelf", "true")
                .thenExtra()
                .putBoolean("isKolOpenMyPostBySelf", true)
                .build()
                .start();
    }
}
