/*
 * Shows one product image full screen with back, delete, edit and "select as main" controls, then
 * reports the chosen action through a callback and removes itself. newInstance puts the bean and
 * two flags into the arguments, but stores the callback only in a field. onCreate reads the
 * arguments back and turns the status bar black. onViewCreated wires the buttons and loads the
 * image, and onDestroy restores the saved status bar color and drops the callback. Each action
 * handler calls the callback if one is set, and only then calls dismiss.
 */
package com.sc.lazada.addproduct;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.global.seller.center.globalui.base.AbsBaseFragment;
import com.global.seller.center.globalui.xpopup.photoview.PhotoView;
import com.sc.lazada.addproduct.bean.ImageBean;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;

public class ImagePreviewFragment extends AbsBaseFragment {


    /**
     * Read from the "image_item" argument in onCreate; onViewCreated reads its paths with no null
     * check, so the arguments must carry a bean.
     */
    public ImageBean imageBean;
    public PhotoView photoView;
    public View backButton;
    public View deleteButton;
    public View editButton;
    public View selectButton;
    public TextView mainLabel;
    /**
     * Defaults to true when the argument is absent; false hides the edit button but still shows
     * the label and select button.
     */
    public boolean editable;
    /**
     * Consulted only in editable mode, where it picks the label color and the select button's
     * selected state.
     */
    public boolean mainPhoto;
    public ImagePreviewFragment.ImagePreviewCallback callback;
    /**
     * Captured by setStatusBarStyle on API 21 and above just before the color is overwritten, so
     * onDestroy can put it back; on older versions it stays 0.
     */
    public int savedStatusBarColor;


    /**
     * Each method is called before the fragment removes itself, so the host still sees it attached
     * during the call.
     */
    public interface ImagePreviewCallback {

        void onDeleteImage(ImageBean bean);

        void onEditImage(ImageBean bean);

        void onUpdateMainImage(ImageBean bean);
    }

    /**
     * For example, newInstance(bean, true, false, cb) gives arguments {image_item=bean,
     * main_photo=true, editable=false} with cb set directly on the instance.
     */
    public static Fragment newInstance(ImageBean bean, boolean mainPhoto, boolean editable, ImagePreviewCallback callback) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("image_item", bean);
        bundle.putBoolean("main_photo", mainPhoto);
        bundle.putBoolean("editable", editable);
        ImagePreviewFragment picturePreviewFragment = new ImagePreviewFragment();
        picturePreviewFragment.setCallback(callback);
        picturePreviewFragment.setArguments(bundle);
        return picturePreviewFragment;
    }

    private void onBackClick(View v) {
        dismiss();
    }

    private void onDeleteClick(View v) {
        if (callback != null) {
            callback.onDeleteImage(imageBean);
        }
        dismiss();
    }

    private void onEditClick(View v) {
        if (callback != null) {
            callback.onEditImage(imageBean);
        }
        dismiss();
    }


    /**
     * Unlike delete and edit, this does nothing at all, not even dismissing, when no bean was
     * loaded.
     */
    private void onSelectClick(View v) {
        if (imageBean != null) {
            if (callback != null) {
                callback.onUpdateMainImage(imageBean);
            }
            dismiss();
        }
    }

    /**
     * commitNow removes the fragment synchronously, so onDestroy's status bar restore runs before
     * this returns; it is a no-op when the fragment is not attached to an activity.
     */
    public final void dismiss() {
        FragmentActivity activity = getActivity();
        if(activity != null){
            activity.getSupportFragmentManager().beginTransaction().remove(this).commitNow();
        }
    }


    public final void setCallback(ImagePreviewCallback callback) {
        this.callback = callback;
    }

    /**
     * On API 21 and above it sets the color and layout flags, and lightText chooses LAYOUT_STABLE,
     * while false chooses LIGHT_STATUS_BAR for dark icons. For example, onCreate's (BLACK, true)
     * gives FULLSCREEN|LAYOUT_STABLE, and onDestroy's (saved, false) gives
     * FULLSCREEN|LIGHT_STATUS_BAR. On KitKat only the translucent flag is set and the color is
     * ignored.
     */
    public final void setStatusBarStyle(int color, boolean lightText) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            int osVersion = Build.VERSION.SDK_INT;
            if (osVersion >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = activity.getWindow();
                savedStatusBarColor = window.getStatusBarColor();

                View decor = window.getDecorView();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
                int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                flags |= lightText ? View.SYSTEM_UI_FLAG_LAYOUT_STABLE : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                decor.setSystemUiVisibility(flags);
            } else if (osVersion >= Build.VERSION_CODES.KITKAT) {
                WindowManager.LayoutParams winParams = activity.getWindow().getAttributes();
                final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
                winParams.flags |= bits;
                activity.getWindow().setAttributes(winParams);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied before the view exists and paired with the restore in onDestroy.
        setStatusBarStyle(Color.BLACK,true);
        Bundle bundle = getArguments();
        if (bundle != null) {
            imageBean = (ImageBean) bundle.getSerializable("image_item");
            editable = bundle.getBoolean("editable", true);
            mainPhoto = bundle.getBoolean("main_photo", false);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_preview_layout, container, false);
    }

    @Override
    public void onDestroy() {
        // Passing false brings back dark status bar icons. Clearing the callback keeps the
        // destroyed fragment from holding the host's listener.
        setStatusBarStyle(savedStatusBarColor,false);
        callback = null;
        super.onDestroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        backButton = view.findViewById(R.id.iv_back);
        deleteButton = view.findViewById(R.id.iv_delete);
        editButton = view.findViewById(R.id.tv_edit);
        selectButton = view.findViewById(R.id.iv_select);
        mainLabel = view.findViewById(R.id.tv_main);
        photoView = view.findViewById(R.id.pv_photo);
        backButton.setOnClickListener(v -> onBackClick(v));
        deleteButton.setOnClickListener(v -> onDeleteClick(v));
        editButton.setOnClickListener(v -> onEditClick(v));
        selectButton.setOnClickListener(v -> onSelectClick(v));
        // In read-only mode the label and select button keep their layout-default color and
        // selection state.
        if (!editable) {
            editButton.setVisibility(View.GONE);
            mainLabel.setVisibility(View.VISIBLE);
            selectButton.setVisibility(View.VISIBLE);
        } else {
            editButton.setVisibility(View.VISIBLE);
            mainLabel.setVisibility(View.VISIBLE);
            selectButton.setVisibility(View.VISIBLE);
            if (mainPhoto) {
                mainLabel.setTextColor(getResources().getColor(R.color.color_theme_light));
                selectButton.setSelected(true);
            } else {
                mainLabel.setTextColor(Color.WHITE);
                selectButton.setSelected(false);
            }
        }

        // A local path takes priority over the url. The local file skips the cache, so it is
        // decoded afresh each time. limitSize bounds the decode to the view's size, and with both
        // paths empty nothing is loaded.
        if (!TextUtils.isEmpty(imageBean.localPath)) {
            Phenix.instance().load(imageBean.localPath)
                    .limitSize(photoView)
                    .skipCache()
                    .placeholder(R.drawable.album_photo_default_bg)
                    .into(photoView);
        } else if (!TextUtils.isEmpty(imageBean.url)) {
            Phenix.instance().load(imageBean.url)
                    .limitSize(photoView)
                    .placeholder(R.drawable.album_photo_default_bg)
                    .into(photoView);
        }
    }
}
