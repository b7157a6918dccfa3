/*
 * Shows one image full screen in a zoomable view and picks where to load it from. newInstance
 * writes the image keys and size into the argument Bundle, and onCreate copies them into fields.
 * onViewCreated then sets zoom limits, a long-press save dialog and single-tap close, and starts
 * the load. Direct URLs go through Phenix. Otherwise the image is bound through AusManager, and
 * the remote URL it resolves comes back as an "osskey2imageevent" event to the listener given by
 * setEventListener.
 */
package com.zalnotra.msg.ui.fragment;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.zalnotra.msg.ui.util.ImageSaveUtil;
import com.zalnotra.msg.ui.view.MultiTransformImageView;
import com.zalnotra.msg.ui.view.MultiTransformImgPositionController;
import com.shop.sellercenter.R;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.kit.util.Env;
import com.taobao.message.opensdk.aus.AusManager;
import com.taobao.message.opensdk.util.DisplayUtil;
import com.taobao.message.opensdk.widget.listener.IEventHandler;
import com.taobao.message.uicommon.listener.EventListener;
import com.taobao.message.uicommon.model.Event;
import com.taobao.phenix.intf.Phenix;

public class ImageDetailFragment extends Fragment implements IEventHandler {

    /**
     * Assigned in onViewCreated, so it and getTransformImageView are null until the view exists.
     */
    public MultiTransformImageView transformImageView;
    /**
     * The source fields and the size are filled in onCreate from the arguments; width and height
     * only reach the AusManager branches of onViewCreated.
     */
    public String ossKey;
    public String imageUrl;
    public String localUrl;

    public int width;
    public int height;

    /**
     * While null, results delivered to remoteUrlListener are dropped.
     */
    public EventListener mEventListener;
    /**
     * Read when the long press happens, not when the view is built, so calling setSaveable later
     * still takes effect.
     */
    public boolean saveable = false;

    public String webImgUrl;
    /**
     * Passed to both AusManager bind calls; on success it wraps the string it receives in an
     * "osskey2imageevent" event for mEventListener.
     */
    public GetResultListener<String, Object> remoteUrlListener = new GetResultListener<String, Object>() {
        @Override
        public void onSuccess(String s, Object data) {
            if (mEventListener != null) {
                Event<String> event = new Event<>("osskey2imageevent", s);
                mEventListener.onEvent(event);
            }
        }

        @Override
        public void onError(String s, String errorCode, Object data) {

        }

    };

    /**
     * The framework recreates fragments through a public no-argument constructor, which is why
     * data travels in the argument Bundle.
     */
    public ImageDetailFragment() {

    }

    /**
     * Keys must match those read back in onCreate; a null string is stored as is and later fails
     * the TextUtils.isEmpty checks.
     */
    public static ImageDetailFragment newInstance(String ossKey, String imageUrl, String localUrl, String webImgUrl, int width, int height) {
        ImageDetailFragment imageDetailFragment = new ImageDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ossKey", ossKey);
        bundle.putString("imageUrl", imageUrl);
        bundle.putString("localUrl", localUrl);
        bundle.putInt("width", width);
        bundle.putInt("height", height);
        bundle.putString("webImgUrl", webImgUrl);
        imageDetailFragment.setArguments(bundle);
        return imageDetailFragment;
    }

    /**
     * Any exception from building or starting the Phenix request is caught and dropped, so a bad
     * URI cannot crash onViewCreated; the ratio is fixed at 1.0.
     */
    public static void loadImageSafely(ImageView imageView, String uri,
                                       int defaultIcon, int errorIcon) {
        try {
            loadImage(imageView, uri, defaultIcon, errorIcon, 1.0f);
        } catch (Exception e) {
        }
    }

    /**
     * The size limit uses the view's measured size at call time; called from onViewCreated before
     * layout, both values can still be 0.
     */
    public static void loadImage(ImageView imageView, String uri,
                                 int defaultIcon, int errorIcon, float radio) {
        Phenix.instance().load(uri)
                .placeholder(defaultIcon)
                .error(errorIcon)
                .limitSize(imageView,
                        imageView.getMeasuredWidth(),
                        imageView.getMeasuredHeight())
                .into(imageView, radio);
    }

    @Nullable
    public final Drawable getThemedDrawable(int drawableRes) {
        return ResourcesCompat.getDrawable(Env.getApplication().getResources(), drawableRes,
                Env.getApplication().getTheme());
    }

    public ImageView getTransformImageView() {
        return transformImageView;
    }

    /**
     * Gray spinner used as the AusManager placeholder: a 3 dp stroke and a 10 dp radius, converted
     * to pixels and already started. It calls getContext(), so it only works while the fragment is
     * attached.
     */
    public final CircularProgressDrawable createLoadingDrawable() {
        CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(getContext());
        circularProgressDrawable.setColorSchemeColors(Color.GRAY);
        circularProgressDrawable.setStrokeWidth(DisplayUtil.dip2px(3.0F));
        circularProgressDrawable.setCenterRadius(DisplayUtil.dip2px(10.0F));
        circularProgressDrawable.start();
        return circularProgressDrawable;
    }

    //长按图片是否显示保存按钮，默认false
    public void setSaveable(boolean saveable) {
        this.saveable = saveable;
    }

    /**
     * Expects arguments set as newInstance does; a missing string key gives null and a missing int
     * key gives 0.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ossKey = getArguments().getString("ossKey");
        imageUrl = getArguments().getString("imageUrl");
        localUrl = getArguments().getString("localUrl");
        webImgUrl = getArguments().getString("webImgUrl");
        width = getArguments().getInt("width");
        height = getArguments().getInt("height");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_image_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        transformImageView = view.findViewById(R.id.image_detail_img);
        transformImageView.setTransformEnabled(true);

        // Caps zoom-in at 2.5 times the view's own maximum, but never above 10. A maximum of 3
        // gives 7.5, while 5 would give 12.5 and is cut to 10.
        float maxScale = Math.min(transformImageView.maxZoomScale() * 2.5F, 10.0F);
        transformImageView.setZoomLimit(transformImageView.minZoomScale(), maxScale);

        // The dialog is built only when saveable is true and an activity is attached; returning
        // false leaves the long press unconsumed.
        transformImageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (saveable) {
                    String[] items = {Env.getApplication().getResources().getString(R.string.lazada_im_btn_saveimage)};
                    //保存图片
                    if (getActivity() != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                                .setItems(items, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            case 0:
                                                // A successful save finishes the hosting activity,
                                                // closing the viewer.
                                                ImageSaveUtil.saveImageWithListener(transformImageView, new ImageSaveUtil.ImageSaveListener() {
                                                    @Override
                                                    public void onSuccess() {
                                                        if (getActivity() != null) {
                                                            getActivity().finish();
                                                        }
                                                    }

                                                    @Override
                                                    public void onError() {

                                                    }
                                                });
                                                break;
                                        }
                                    }
                                });

                        builder.show();
                    }
                }
                return false;
            }
        });

        //单击图片关闭
        transformImageView.setOnDoubleTapListener(new MultiTransformImgPositionController.OnDoubleTapListener() {
            // A confirmed single tap, one with no second tap following, finishes the whole hosting
            // activity, not just this fragment.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }
        });

        // Source order is localUrl, then webImgUrl, then an imageUrl starting with "http", which
        // also matches "https". Each of these goes through Phenix. Any other non-empty imageUrl
        // goes to AusManager together with ossKey. With imageUrl empty, AusManager gets ossKey
        // alone.
        if (!TextUtils.isEmpty(localUrl)) {
            loadImageSafely(transformImageView, localUrl, R.drawable.default_icon, R.drawable.default_icon);
        } else if (!TextUtils.isEmpty(webImgUrl)) {
            loadImageSafely(transformImageView, webImgUrl, R.drawable.default_icon, R.drawable.default_icon);
        } else if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
            loadImageSafely(transformImageView, imageUrl, R.drawable.default_icon, R.drawable.default_icon);
        } else if (!TextUtils.isEmpty(imageUrl)) {
            AusManager.createImageBindBuilder().ossKey(ossKey).url(imageUrl)
                    .width(width)
                    .height(height)
                    .placeholder(createLoadingDrawable())
                    .errorRes(R.drawable.default_icon)
                    .remoteUrlListener(remoteUrlListener)
                    .bind(transformImageView);
        } else {
            AusManager.createImageBindBuilder().ossKey(ossKey)
                    .width(width)
                    .height(height)
                    .placeholder(createLoadingDrawable())
                    .errorRes(R.drawable.default_icon)
                    .remoteUrlListener(remoteUrlListener)
                    .bind(transformImageView);
        }
    }

    @Override
    public void setEventListener(EventListener eventListener) {
        this.mEventListener = eventListener;
    }
}
