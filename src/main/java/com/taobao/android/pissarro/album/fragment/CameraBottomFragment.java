/*
 * Builds the camera screen's bottom bar with album and shutter buttons and an optional posture
 * button. Each tap is reported as a statistics event and as a ClickType to the
 * OnCameraBottomClickListener. Once the view exists, it starts an ImageCursorHelper loader with
 * the fragment arguments. When images arrive, the first one is shown as a thumbnail on the album
 * button, and the loader is destroyed with the fragment using the same LOADER_ID.
 */
package com.taobao.android.pissarro.album.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;

import com.taobao.android.pissarro.ImageLoader;
import com.taobao.android.pissarro.PissarroResources;
import app.shared.core.pissarro.adaptive.image.DisplayOptions;
import app.util5.CollectionUtils;

import com.zalnotra.android.feedgenerator.picker2.album.entities.MediaImage;
import com.taobao.android.pissarro.album.loader.ImageCursorHelper;
import com.taobao.android.pissarro.external.Config;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class CameraBottomFragment extends BaseFragment implements ImageCursorHelper.LoaderCallback,
        View.OnClickListener {

    public Config config = ImageLoader.getInstance().getConfig();
    /**
     * Shared by startLoader and destroyLoader, so the loader torn down in onDestroy is the one
     * started in onViewCreated.
     */
    public final static int LOADER_ID = 111;
    public ImageView albumView;
    public ImageCursorHelper cursorHelper;


    public final static int TYPE_ALBUM = 1;
    public final static int TYPE_TAKE_PICTURE = 2;
    public final static int TYPE_POSTURE = 3;

    private void setupView(View view) {
        albumView = (ImageView) view.findViewById(PissarroResources.Id.album);
        albumView.setOnClickListener(this);
        view.findViewById(PissarroResources.Id.take_picture).setOnClickListener(this);
        View posture_container = view.findViewById(PissarroResources.Id.posture_container);
        posture_container.setOnClickListener(this);
        // Posture is the only optional button; album and take-picture are wired without any
        // visibility check.
        if ( config.isPostureEnabled() ) {
            posture_container.setVisibility(View.VISIBLE);
        }
    }

    @IntDef({TYPE_ALBUM, TYPE_TAKE_PICTURE, TYPE_POSTURE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ClickType {

    }

    public OnCameraBottomClickListener clickListener;

    public void setClickListener(OnCameraBottomClickListener listener) {
        this.clickListener = listener;
    }

    @Override
    public int getLayoutResId() {
        return PissarroResources.Layout.pissarro_camera_bottom_fragment;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, taps are ignored and no statistics event is sent.
        if (clickListener == null) {
            return;
        }
        String bizParams = "bizid=" + ImageLoader.getInstance().getConfig().getBizId();
        int id = v.getId();
        if (id == PissarroResources.Id.take_picture) {
            ImageLoader.getInstance().getStatistic().buttonClicked("Page_TaoAlbum", "Photo", bizParams);
            clickListener.onBottomClick(TYPE_TAKE_PICTURE);
        } else if (id == PissarroResources.Id.posture_container) {
            ImageLoader.getInstance().getStatistic().buttonClicked("Page_TaoAlbum", "Posture", bizParams);
            clickListener.onBottomClick(TYPE_POSTURE);
        } else if (id == PissarroResources.Id.album) {
            ImageLoader.getInstance().getStatistic().buttonClicked("Page_TaoAlbum", "Album", bizParams);
            clickListener.onBottomClick(TYPE_ALBUM);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // cursorHelper is still null if the view was never created, in which case there is no
        // loader to destroy.
        if (cursorHelper != null) {
            cursorHelper.destroyLoader(LOADER_ID);
        }
    }

    @Override
    public void onLoadFinished(List<MediaImage> images) {
        // An empty result leaves the album button's image untouched.
        if (!CollectionUtils.isEmpty(images)) {
            MediaImage mediaImage = images.get(0);
            // Only the first image of the list is shown, requested as a 300 by 300 thumbnail
            // regardless of the album button's own size.
            DisplayOptions options = new DisplayOptions.Builder()
                    .asThumbnail()
                    .size(300, 300)
                    .build();
            ImageLoader.getImageDisplayer().display(mediaImage.getPath(), options, albumView);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupView(view);
        // The helper reports back to this fragment through onLoadFinished and onLoaderReset.
        cursorHelper = new ImageCursorHelper(getActivity(), this);
        cursorHelper.startLoader(getArguments(), LOADER_ID);
    }

    @Override
    public void onLoaderReset() {

    }

    public interface OnCameraBottomClickListener {
        public void onBottomClick(@ClickType int type);
    }
}
