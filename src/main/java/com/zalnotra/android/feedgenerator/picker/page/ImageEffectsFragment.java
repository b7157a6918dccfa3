/*
 * Shows the images passed in the fragment arguments as pages in a ViewPager, lets the user crop
 * them under one aspect ratio shared by every page, and on confirm returns a LocalImageItemBean
 * list. onCreate fills imagePath and creates a single-thread executor. onContentViewCreated then
 * finds the views, builds aspectRatioList and calls setupView, which keeps the pager and the
 * thumbnail strip on the same index. Tapping the ratio selector cycles currentRatio and pushes the
 * new ratio to the pager adapter. Confirm runs CaptrueImageTask on the executor; it crops and
 * saves each image and posts the list to the handler, which broadcasts it and finishes the
 * activity.
 */
package com.zalnotra.android.feedgenerator.picker.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.zalnotra.android.base.LazLoadingFragment;
import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.compat.navigation.LazToolbarDefaultListener;
import com.zalnotra.android.feedgenerator.entry.LocalImageItemBean;
import com.zalnotra.android.feedgenerator.fragments.AbsLazLazyFragment;
import com.zalnotra.android.feedgenerator.picker.adapter.ImageEditAdapter;
import com.zalnotra.android.feedgenerator.picker.adapter.ImageThumbnailListAdapter;
import com.zalnotra.android.feedgenerator.picker2.Pissarro;
import com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageLoaderListener;
import com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageOptions;
import com.zalnotra.android.feedgenerator.picker2.adaptive.image.ImageResult;
import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.zalnotra.android.feedgenerator.picker2.util.Constants;
import com.zalnotra.android.feedgenerator.picker2.util.Utils;
import com.zalnotra.android.feedgenerator.utils.CheckUtils;
import com.zalnotra.android.feedgenerator.utils.CommonClickUtils;
import com.zalnotra.android.feedgenerator.utils.CommonUtils;
import com.zalnotra.android.feedgenerator.utils.FeedGeneratorUtils;
import com.zalnotra.android.feedgenerator.view.FirstClipRatioPopup;
import com.zalnotra.android.utils.TouchFeedbackUtils;
import com.zalnotra.core.view.FontTextView;
import com.shop.sellercenter.R;
import com.taobao.android.pissarro.album.view.LinearItemDecoration;
import com.taobao.android.pissarro.crop.view.PissarroCropView;
import com.taobao.android.pissarro.external.AspectRatio;
import com.taobao.android.pissarro.external.BitmapSize;
import com.taobao.android.pissarro.view.CompatViewPager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util5.AliyunOssFileManager;

import loading.LoadingDialog;

import app.oss.AliyunOssTokenManager;

/**
 * Acts as the click listener for the confirm button and the ratio selector, and as the toolbar
 * action target. Navigation clicks go to onBackPressed, and every other toolbar callback is handed
 * to the default listener.
 */
public class ImageEffectsFragment extends AbsLazLazyFragment implements View.OnClickListener , LazToolbar.OnLazToolbarAction {

    @Override
    public void onViewClick(View clickView) {
        // Relies on initToolBar having created defaultOnLazToolbarAction before any toolbar view
        // can be clicked.
        defaultOnLazToolbarAction.onViewClick(clickView);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.laz_feed_generator_image_effects_layout;
    }

    @Override
    public boolean isAddLoadingView() {
        // Asks the base fragment for a loading view, which onLazyLoadData moves straight to its
        // end state.
        return true;
    }

    static {
        // Runs once when the class loads and lets AppCompat inflate vector drawables from
        // resources for the whole process.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * When true, onCreate leaves imagePath empty, and the same flag is passed to both adapters.
     */
    private boolean useRuntimeBitmap = false;

    /**
     * Index of the page and the thumbnail selected at start, read from the arguments.
     */
    private int autoSelectPosition = 0;

    /**
     * A copy-on-write list because the worker task reads it while the UI thread may remove items.
     * Its index i must match cropViews index i in imageEditAdapter.
     */
    private final CopyOnWriteArrayList<MediaImage> imagePath = new CopyOnWriteArrayList<>();

    /**
     * Index into aspectRatioList for the ratio every page uses; initRatioList resets it to 0 and
     * setUpRatioSelector cycles it.
     */
    private int currentRatio = 0;

    private PissarroCropView tempCropView;

    private final List<AspectRatio> aspectRatioList = new ArrayList<>();

    private View ratioSelectorContainer;

    private ImageView ratioSelectorImage;

    private FontTextView ratioSelectorTitle;

    private ImageEditAdapter imageEditAdapter;

    private CompatViewPager viewPager;

    private RecyclerView photoThumbnailList;

    private ImageThumbnailListAdapter thumbnailListAdapter;

    private LazToolbar lazToolbar;

    private LazToolbar.OnLazToolbarAction defaultOnLazToolbarAction;

    private CaptrueImageTask captrueImageTask = new CaptrueImageTask();

    /**
     * A single thread, so repeated confirm tasks run one after another. onDestroy shuts it down
     * and sets it to null.
     */
    public ExecutorService executorService;

    /**
     * Chooses the cancel path in onBackPressed: a cancel broadcast with RESULT_OK instead of
     * RESULT_CANCELED.
     */
    private boolean isFromEmptyStack;

    /**
     * Joins the X and Y values with a colon using String.valueOf, so integer values 4 and 3 give
     * "4:3". A null ratio falls back to "1:1".
     */
    public static String getRatioString(@Nullable AspectRatio aspectRatio){
        if(aspectRatio == null){
            return "1:1";
        }
        return String.valueOf(aspectRatio.getAspectRatioX()) + ":" + String.valueOf(aspectRatio.getAspectRatioY());
    }

    /**
     * Copies the nine matrix values in row-major order. A null matrix gives null, which leaves the
     * bean's matrix unset.
     */
    private float[] getMatrixValues(Matrix matrix) {
        if(matrix == null) return null;
        float[] values = new float[9];
        matrix.getValues(values);
        return values;
    }

    /**
     * Runs on the executor thread, pairing each crop view with the image at the same index. If the
     * two list sizes differ it returns before anything is posted, so the handler never receives a
     * result.
     */
    public class CaptrueImageTask implements Runnable{
        public Integer waitNumber = 0;
        @Override
        public void run() {
            ArrayList<LocalImageItemBean> localImageItemBeans = new ArrayList<>();
            CopyOnWriteArrayList<PissarroCropView> cropViews = imageEditAdapter.getCropViews();
            imagePath.isEmpty();
            if(cropViews.size() != imagePath.size()){
                return;
            }
            int index = 0;
            // Read once for the fallback crop; the ratio string below reads the same index, so
            // both use the same ratio.
            AspectRatio currentAspectRatio = aspectRatioList.get(currentRatio);
            for (PissarroCropView pissarroCropView : cropViews){
                LocalImageItemBean localImageItemBean = new LocalImageItemBean();
                localImageItemBean.aspectRatio = getRatioString(aspectRatioList.get(currentRatio));
                localImageItemBean.originalURL = imagePath.get(index).getPath();
                // A non-null crop view means the user adjusted this page, so its image matrix and
                // cropped bitmap are kept. A save failure only sets croppedSuccess to false, and
                // the bean is still added.
                if(pissarroCropView!=null){
                    //用户选择了裁切图片
                    localImageItemBean.matrix = getMatrixValues(pissarroCropView.getCropImageView().getImageMatrix());
                    try {
                        Bitmap bitmap = pissarroCropView.getCroppedBitmap();
                        // The saved file is named from the current time in epoch milliseconds.
                        localImageItemBean.targetURL = AliyunOssTokenManager.saveBitmap(CommonUtils.getGlobalApplication(),bitmap,String.valueOf(new Date().getTime()));
                        localImageItemBean.croppedSuccess = true;
                    }catch (Exception e){
                        localImageItemBean.croppedSuccess = false;
                        CommonUtils.e("ImageEffectsFragment",e.getMessage());
                    }
                }else{
                    //用户未选择裁切图片  将原图进行截取
                    saveBitmap(localImageItemBean,currentAspectRatio);
                }
                localImageItemBeans.add(localImageItemBean);
                index++;
            }
            //将最终结果通知出去
            Message message = new Message();
            message.obj = localImageItemBeans;
            handler.sendMessage(message);
        }
    }



    /**
     * Handles the result message: it closes the saving dialog, broadcasts the converted images,
     * then sets RESULT_OK and finishes. If the activity is gone, the broadcast is still sent but
     * no result is set.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }

            if(msg==null){
                return;
            }

            // The cast works only because CaptrueImageTask is the only code that posts to this
            // handler.
            ArrayList<LocalImageItemBean> images = (ArrayList<LocalImageItemBean>) msg.obj;
            Utils.sendCompleteBroadcast(getContext(), LocalImageItemBean.convertToImage(images));
            Intent intent = new Intent();
            Activity activity = getActivity();
            if(activity == null || activity.isDestroyed()){
                return;
            }
            activity.setResult(Activity.RESULT_OK,intent);
            activity.finish();
        }
    };

    private View contentView;

    /**
     * Dims the screen while the first-use ratio popup is open, and is hidden again when that popup
     * is dismissed.
     */
    private View mask;

    private FirstClipRatioPopup popup;

    /**
     * Loads the original image at the size from getBitmapSize, crops its centre to the target
     * ratio and saves it. The latch blocks the caller until a loader callback fires, so it must
     * run off the thread that delivers those callbacks or await would never return.
     */
    private void saveBitmap(LocalImageItemBean localImageItemBean,
                            @NonNull AspectRatio currentAspectRatio){
        //裁切原有图片
        final CountDownLatch latch = new CountDownLatch(1);
        BitmapSize bitmapSize = AliyunOssFileManager.getBitmapSize(getContext());
        ImageOptions imageOptions = new ImageOptions.Builder()
                .override(bitmapSize.getWidth(),bitmapSize.getHeight())
                .build();
        Pissarro.getImageLoader().display(localImageItemBean.originalURL, imageOptions, new ImageLoaderListener() {
            @Override
            public void onSuccess(ImageResult result) {


                BitmapDrawable bitmapDrawable = result.getDrawable() instanceof BitmapDrawable ? (BitmapDrawable)(result.getDrawable()) : null;
                Bitmap bitmap = bitmapDrawable != null ? bitmapDrawable.getBitmap() : null;

                if(bitmap!=null){

                    try {
                        // Target width over height; for a 4:3 ratio this is about 1.333.
                        float value = (currentAspectRatio.getAspectRatioX() * 1.f) / currentAspectRatio.getAspectRatioY();

                        // The crop is only made when the adapter has an initial rect. Otherwise
                        // targetURL stays unset and croppedSuccess keeps its value.
                        if(imageEditAdapter.getInitRect()!=null){
                            int imageWidth = bitmap.getWidth();
                            int imageHeight = bitmap.getHeight();
                            int bitmapWidth;
                            int bitmapHeight;
                            int startX;
                            int startY;
                            //按目标比例居中截取
                            float smartRadio = imageWidth*1.f / imageHeight;
                            if(smartRadio > value){
                                startY = 0;

                                bitmapHeight = imageHeight;
                                bitmapWidth = (int)(imageHeight * value);
                                // Keeps the crop inside the image if rounding the float product
                                // would push it past the image width.
                                bitmapWidth = Math.min(bitmapWidth,imageWidth);
                                startX = imageWidth/2 - bitmapWidth/2;

                                startX = startX < 0 ? 0 : startX;

                            }else{

                                startX = 0;
                                bitmapWidth = imageWidth;
                                bitmapHeight = (int)(imageWidth / value);
                                bitmapHeight = Math.min(bitmapHeight,imageHeight);
                                startY = imageHeight/2 - bitmapHeight/2;

                                startY = startY < 0 ? 0 : startY;
                            }

                            Bitmap lastBitmap = null;
                            try {
                                // Cleared because this crop comes from the centre of the image and
                                // not from a user transform.
                                localImageItemBean.matrix = null;
                                lastBitmap = Bitmap.createBitmap(bitmap,
                                        startX,
                                        startY, bitmapWidth,
                                        bitmapHeight);
                                localImageItemBean.targetURL = AliyunOssTokenManager.saveBitmap(CommonUtils.getGlobalApplication(), lastBitmap, String.valueOf(new Date().getTime()));
                                localImageItemBean.croppedSuccess = true;
                            }catch (OutOfMemoryError e){
                                localImageItemBean.croppedSuccess = false;
                            }catch (Exception e){
                                localImageItemBean.croppedSuccess = false;
                            }finally {
                                if(lastBitmap!=null){
                                    lastBitmap.recycle();
                                }
                            }

                        }
                    } catch (OutOfMemoryError e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            bitmap.recycle();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                // Counted down on every success path, including a missing bitmap, which leaves
                // targetURL unset.
                latch.countDown();
            }

            @Override
            public void onFailure() {
                // A failed load marks the item as not cropped and releases the waiting worker,
                // which still adds the bean.
                localImageItemBean.croppedSuccess = false;
                latch.countDown();
            }
        });
        try {
            // An interrupt ends the wait early, and the bean is returned with whatever the
            // callback has set so far.
            latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same per-image list as CaptrueImageTask but saves nothing: it records only the
     * ratio, the path and the crop matrix. It returns an empty list when there are no images or
     * the crop views and images are out of step.
     */
    private ArrayList<LocalImageItemBean> getLocalImageItemBeanListWithOutSaveImage(){
        ArrayList<LocalImageItemBean> localImageItemBeans = new ArrayList<>();
        CopyOnWriteArrayList<PissarroCropView> cropViews = imageEditAdapter.getCropViews();
        if(imagePath.isEmpty()){
            return localImageItemBeans;
        }
        if(cropViews.size() != imagePath.size()){
            return localImageItemBeans;
        }
        int index = 0;
        for (PissarroCropView pissarroCropView : cropViews){
            LocalImageItemBean localImageItemBean = new LocalImageItemBean();
            localImageItemBean.aspectRatio = getRatioString(aspectRatioList.get(currentRatio));
            localImageItemBean.originalURL = imagePath.get(index).getPath();
            if(pissarroCropView!=null){
                //用户选择了裁切图片
                localImageItemBean.matrix = getMatrixValues(pissarroCropView.getCropImageView().getImageMatrix());
            }else{
                localImageItemBean.matrix = null;
            }
            localImageItemBeans.add(localImageItemBean);
            index++;
        }
        return localImageItemBeans;
    }

    /**
     * Sets a ratio string such as "4:3" as the ConstraintLayout dimensionRatio so the view takes
     * that shape. It does nothing unless both parsed parts are positive and the view's params
     * belong to a ConstraintLayout.
     */
    private void setConstraintLayoutLayoutParams(View view, String value) {
        if (!TextUtils.isEmpty(value) && view != null) {
            int[] size = CommonUtils.getAspectRatio(value);

            if (size.length == 2 && size[0] > 0 && size[1] > 0) {
                ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                if (layoutParams != null && layoutParams instanceof ConstraintLayout.LayoutParams) {
                    ConstraintLayout.LayoutParams constraintParams =
                            (ConstraintLayout.LayoutParams) layoutParams;
                    constraintParams.dimensionRatio = value;
                    view.setLayoutParams(constraintParams);
                }
            }
        }
    }

    private void initToolBar(){
        // Created before initToolbar(this) so that the callbacks this fragment delegates already
        // have a target.
        defaultOnLazToolbarAction = new LazToolbarDefaultListener(getContext());
        lazToolbar.initToolbar(this);
        // Inflated without attaching to the toolbar, then added by hand with addView below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.laz_feed_generator_image_effect_top_view,lazToolbar,false);
        FontTextView fontTextView = view.findViewById(R.id.confirm);
        TouchFeedbackUtils.addTouchFeedback(fontTextView, true, false);
        fontTextView.setOnClickListener(this);

        // Builds the confirm button background as a selector with corners of the configured size
        // in dp.
        fontTextView.setBackground(Pissarro.instance().newSelector(0, CommonUtils.dp2px(getContext(), Constants.getEnsureButtonCorner())));


        ratioSelectorContainer = view.findViewById(R.id.ratio_container);
        ratioSelectorImage = view.findViewById(R.id.ratio_icon);
        ratioSelectorTitle = view.findViewById(R.id.ratio_text);

        ratioSelectorContainer.setOnClickListener(this);
        TouchFeedbackUtils.addTouchFeedback(ratioSelectorContainer, true, false);

        lazToolbar.addView(view);

        //移除购物车和搜索图标
        lazToolbar.removeDefaultMenus(Arrays.asList(LazToolbar.EDefaultMenu.Search, LazToolbar.EDefaultMenu.Cart));

        lazToolbar.setCustomNavigationIcon(LazToolbar.ENavIcon.ARROW);
        // Black background with white navigation, matching the dark editing screen.
        lazToolbar.setBackgroundColor(Color.BLACK);
        lazToolbar.updateNavigationColor(Color.WHITE);
        lazToolbar.clearMenu();
    }

    /**
     * Takes the configured ratio list if it is valid, otherwise the single configured ratio,
     * otherwise the FeedGeneratorUtils defaults. Index 0 is then the starting ratio.
     */
    private void initRatioList(){
        aspectRatioList.clear();
        currentRatio = 0;
        if(CheckUtils.checkListIfValid(Pissarro.instance().getConfig().getAspectRatioList())){
            aspectRatioList.addAll(Pissarro.instance().getConfig().getAspectRatioList());
        }else{
            if (Pissarro.instance().getConfig().getAspectRatio() != null) {
                aspectRatioList.add(Pissarro.instance().getConfig().getAspectRatio());
            }else{
                List<AspectRatio> list = FeedGeneratorUtils.initRatioList();
                aspectRatioList.addAll(list);
            }
        }
    }

    /**
     * Needs the views from onContentViewCreated and the list from initRatioList, since it reads
     * aspectRatioList at currentRatio straight away.
     */
    private void setupView(){
        initToolBar();
        imageEditAdapter = new ImageEditAdapter(getActivity(),useRuntimeBitmap,imagePath,aspectRatioList.get(currentRatio));
        viewPager.setAdapter(imageEditAdapter);
        viewPager.setLocked(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the thumbnail highlight on the page being shown.
                thumbnailListAdapter.setChecked(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        LinearItemDecoration gridItemDecoration = new LinearItemDecoration(
                CommonUtils.dp2px(getContext(),10.0F),
                CommonUtils.dp2px(getContext(),10.0F));
        photoThumbnailList.setLayoutManager(linearLayoutManager);

        photoThumbnailList.addItemDecoration(gridItemDecoration);
        photoThumbnailList.setItemAnimator(new DefaultItemAnimator());
        thumbnailListAdapter = new ImageThumbnailListAdapter(new WeakReference<>(getActivity()));
        thumbnailListAdapter.replace(useRuntimeBitmap,imagePath);
        photoThumbnailList.setAdapter(thumbnailListAdapter);

        // Both the thumbnail highlight and the pager page start at autoSelectPosition so they
        // agree from the first frame.
        thumbnailListAdapter.setChecked(autoSelectPosition);

        thumbnailListAdapter.setOnItemClickListener(new ImageThumbnailListAdapter.OnItemChangedListener() {
            @Override
            public void onAddItemClicked() {
                Activity activity = getActivity();
                if(activity!=null && activity.isDestroyed()){
                }
            }

            @Override
            public void onItemClicked(int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onItemDeleted(int position) {
                // Removing the last image leaves nothing to edit, so the screen is exited through
                // onBackPressed.
                removeItem(position);
                if(imagePath.isEmpty()){
                    onBackPressed();
                }
            }
        });

        viewPager.setCurrentItem(autoSelectPosition);

        setConstraintLayoutLayoutParams(ratioSelectorImage, getRatioString(aspectRatioList.get(currentRatio)));
        ratioSelectorTitle.setText(getRatioString(aspectRatioList.get(currentRatio)));
        // The first-use popup is shown only until its first dismissal, which stores the flag. It
        // is posted to contentView so that it runs after layout, with the anchor in place.
        if (!FeedGeneratorUtils.isKolHadRatioClipPic(getContext())) {
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    // The posted task may run after the activity is gone, so it checks first.
                    if (getActivity() == null || getActivity().isDestroyed()) {
                        return;
                    }
                    popup = new FirstClipRatioPopup(new WeakReference<>(getActivity()), new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            FeedGeneratorUtils.setKolHadRatioClipPic(CommonUtils.getGlobalApplication(), true);
                            mask.setVisibility(View.GONE);
                        }
                    });
                    mask.setVisibility(View.VISIBLE);
                    // Shown 86dp below the top of contentView, with the mask visible until the
                    // popup is dismissed.
                    popup.show(contentView, CommonUtils.dp2px(getContext(), 86.0F));
                }
            });
        }
    }

    private LoadingDialog mProgressDialog;

    /**
     * The arguments are read in onCreate under IMAGES_AUTO_SELECT_POSITION, FROM_EMPTY_STACK,
     * RUNTIME_BITMAP and PREVIEW_CHECKED.
     */
    public static ImageEffectsFragment newInstance(Bundle bundle) {
        ImageEffectsFragment fragment = new ImageEffectsFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        return defaultOnLazToolbarAction.onMenuItemClick(item);
    }

    @Override
    public void onNavigationClick(View v) {
        onBackPressed();
    }

    @Override
    public void onLazyLoadData() {
        // Nothing is fetched lazily, so the loading view is ended at once.
        setLoadingState(LazLoadingFragment.LoadingState.END_STATE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item goes through the same exit path as the navigation icon.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * With isFromEmptyStack set it reports a cancel through handleCancelAction; otherwise it
     * finishes with RESULT_CANCELED. Nothing happens once the activity is destroyed.
     */
    public void onBackPressed() {
        Activity activity = getActivity();
        if(activity == null || activity.isDestroyed()){
            return;
        }
        if(isFromEmptyStack){
            handleCancelAction();
        }else{
            getActivity().setResult(Activity.RESULT_CANCELED);
            getActivity().finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Sets RESULT_OK and sends a cancel broadcast, so the cancel is reported through the broadcast
     * and not through the result code.
     */
    private void handleCancelAction() {
        if (getActivity() != null) {
            getActivity().setResult(Activity.RESULT_OK);
            Utils.sendCancelBroadcast(getContext());
            getActivity().finish();
        }
    }

    /**
     * The dialog is shown on the UI thread before the task is queued, and the handler dismisses
     * it. After onDestroy the executor is null and the task is not queued.
     */
    private void handleMultipleCapture(){
        mProgressDialog = new LoadingDialog(getContext());
        mProgressDialog.setMessage(getString(R.string.laz_feed_generator_pic_saving));
        mProgressDialog.show();
        if(executorService!=null){
            executorService.execute(captrueImageTask);
        }
    }

    /**
     * Does nothing when there are fewer than two ratios. Otherwise it moves to the next ratio and
     * wraps around, so with three ratios index 2 goes back to 0. It then updates the icon shape,
     * the label and the adapter, and logs a statistic event.
     */
    private void setUpRatioSelector() {
        if (aspectRatioList.size() == 1 || aspectRatioList.size() == 0) {
            return;
        }
        if (currentRatio < aspectRatioList.size() - 1) {
            currentRatio++;
        } else {
            currentRatio = 0;
        }

        setConstraintLayoutLayoutParams(ratioSelectorImage, getRatioString(aspectRatioList.get(currentRatio)));
        ratioSelectorTitle.setText(getRatioString(aspectRatioList.get(currentRatio)));
        imageEditAdapter.updateRatio(aspectRatioList.get(currentRatio));
        Pissarro.instance().getStatistic().buttonClicked("feed_image_clip",
                "ChangeClipAspectRatio", null);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle!=null){
            // A missing key gives 0, so the first image is selected.
            autoSelectPosition = bundle.getInt("IMAGES_AUTO_SELECT_POSITION");
            isFromEmptyStack = bundle.getBoolean("FROM_EMPTY_STACK", false);
            useRuntimeBitmap = getArguments().getBoolean("RUNTIME_BITMAP", false);
            imagePath.clear();
            // With runtime bitmaps, imagePath stays empty and the adapters are given only the
            // flag.
            if(!useRuntimeBitmap){
                ArrayList<MediaImage> medias = bundle.getParcelableArrayList("PREVIEW_CHECKED");
                imagePath.addAll(medias);
            }
        }
        // Created here, and only if absent, so it exists before any confirm tap can queue work.
        if(executorService == null){
            executorService = Executors.newSingleThreadExecutor();
        }
    }


    @Override
    public void onContentViewCreated(View contentView) {
        super.onContentViewCreated(contentView);
        // The fields are set before initRatioList and setupView because setupView uses every one
        // of them.
        this.contentView = contentView;
        lazToolbar = contentView.findViewById(R.id.toolbar);
        photoThumbnailList = contentView.findViewById(R.id.thumbnail_list);
        viewPager = contentView.findViewById(R.id.viewpager);
        tempCropView = contentView.findViewById(R.id.temp_crop_view);

        mask = contentView.findViewById(R.id.mask);
        initRatioList();
        setupView();
    }



    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.ratio_container) {
            setUpRatioSelector();
        }else if(id == R.id.confirm){
            // Ignores a quick second tap so a single confirm does not queue the capture twice.
            if (CommonClickUtils.isFastDoubleClick()) {
                return;
            }
            handleMultipleCapture();
        }
    }

    /**
     * imagePath shrinks first so that the edit adapter and the thumbnail list see the new size. If
     * the checked thumbnail was deleted, the highlight stays on the same index unless that was the
     * last one. For example, with three images and index 2 checked, deleting index 2 moves the
     * check to index 1. Exceptions are printed and swallowed.
     */
    private void removeItem(final int position) {
        try {
            imagePath.remove(position);
            imageEditAdapter.onImageRemoved(position);
            imageEditAdapter.notifyDataSetChanged();
            thumbnailListAdapter.notifyItemRemoved(position);
            if(thumbnailListAdapter.getChecked() == position){
                if(!imagePath.isEmpty() && position > imagePath.size() - 1){
                    thumbnailListAdapter.setChecked(imagePath.size()-1);
                }else{
                    thumbnailListAdapter.setChecked(position);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * shutdown lets a running capture finish but accepts no new work. Clearing the handler drops a
     * pending result so it cannot finish the activity after destruction, and the dialog and popup
     * are closed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (executorService!=null&&!executorService.isShutdown()){
            executorService.shutdown();
            executorService=null;
        }
        if (handler!=null){
            handler.removeCallbacksAndMessages(null);
        }
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (popup!=null){
            popup.dismiss();
        }
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
    }
}
