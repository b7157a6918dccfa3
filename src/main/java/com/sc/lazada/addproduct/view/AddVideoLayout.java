/*
 * Lets a seller attach a product video to one property of the add-product form, as either an
 * uploaded video or a YouTube link. initData parses the member's JSON value into a VideoBean. The
 * switch shows or hides the editor, and the radio group picks the video type. Each of these paths
 * ends in updateAddVideoState, which shows either the add placeholder or the attached video. For
 * an uploaded video a background status query runs with retries, and updateVideoStatus turns its
 * result into a rejected or pending badge or a help text; saveData writes the bean back into the
 * member as JSON.
 */
package com.sc.lazada.addproduct.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestBuilder;
import com.global.seller.center.middleware.net.mtop.rxjava2.RequestObservable;
import com.global.seller.center.middleware.ui.view.CommonSwitchButton;
import com.sc.lazada.addproduct.addvideo.VideoBean;
import com.sc.lazada.addproduct.bean.ImageBean;
import com.sc.lazada.addproduct.bean.PropertyMember;
import com.shop.sellercenter.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import dialog.TipDialog;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import video.gallery.VideoGalleryApi;
import io.reactivex.Observable;
import app.scheduler.Schedulers;
import app.threading.SchedulerProvider;

import java.util.concurrent.TimeUnit;

public class AddVideoLayout extends ConstraintLayout implements CompoundButton.OnCheckedChangeListener,
        RadioGroup.OnCheckedChangeListener,
        View.OnClickListener {

    /**
     * Holds every status-query subscription so onDetachedFromWindow can cancel them; clear, unlike
     * dispose, leaves the container usable for later queries.
     */
    private final CompositeDisposable mDisposable = new CompositeDisposable();

    /**
     * Null until a value is parsed, a type is picked or a video is set, and reset to null by
     * setVideoItem(null); the handlers below change this one bean in place.
     */
    @Nullable
    private VideoBean       mVideo;
    private TextView        mTvTitle;
    private CommonSwitchButton mSwitchButton;
    private TUrlImageView   mIvVideo;
    private TextView        mTvVideoStatus;
    private TextView        mTvDescription;
    private View            mIvDelete;
    private View            mIvPlay;
    private TextView        mTvYoutubeLink;
    private RadioGroup      mRgVideoType;
    @Nullable
    private OnVideoClickListener mOnVideoClickListener;
    /**
     * Set by initData; saveData writes its value, while hasSelected, setVisibility and the
     * requirements link read it.
     */
    private PropertyMember mMember;

    public AddVideoLayout(Context context) {
        this(context, null);
    }

    public AddVideoLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Inflates the layout into this view and wires every listener; the other two constructors
     * delegate here.
     */
    public AddVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.item_layout_add_video, this);
        mTvVideoStatus = findViewById(R.id.tv_status);
        mTvTitle = findViewById(R.id.tv_title);
        mTvDescription = findViewById(R.id.tv_description);
        mSwitchButton = findViewById(R.id.switch_button);
        mIvVideo = findViewById(R.id.iv_video);
        mIvDelete = findViewById(R.id.iv_delete);
        mIvPlay = findViewById(R.id.iv_play);
        mTvYoutubeLink = findViewById(R.id.tv_youtube_link);
        mRgVideoType = findViewById(R.id.rg_video_type);

        mRgVideoType.setOnCheckedChangeListener(this);
        mSwitchButton.setOnCheckedChangeListener(this);
        mIvVideo.setOnClickListener(this);
        mIvDelete.setOnClickListener(this);

        mTvYoutubeLink.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typed text is kept only while a bean exists, and goes to youtubeLink rather than
                // video, which is the field saveData reads for the link type.
                if (mVideo != null) {
                    mVideo.youtubeLink = s.toString();
                }
            }
        });

        mTvYoutubeLink.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // touches on the right compound drawable delete the link
                if (event.getX() >= (mTvYoutubeLink.getWidth() - mTvYoutubeLink.getCompoundDrawables()[2]
                        .getBounds().width())) {
                    // Down and move events over the icon are still consumed by returning true so
                    // the text field does not react to them, but the delete prompt opens only on
                    // release.
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        handleDeleteVideo();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Returns to the empty placeholder: link, delete and play controls are hidden and the
     * add-media icon is shown centred without cropping. updateVideoStatus(null) also hides the
     * badge and restores the help text.
     */
    private void changeToAddVideoState() {
        updateVideoStatus(null);
        mTvYoutubeLink.setVisibility(GONE);
        mIvDelete.setVisibility(GONE);
        mIvPlay.setVisibility(GONE);
        mIvVideo.setVisibility(VISIBLE);
        mIvVideo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mIvVideo.setImageResource(R.drawable.ic_add_product_add_media);
    }

    /**
     * Expects mVideo to be non-null; it is reached only through updateAddVideoState after that
     * check. The link type shows the editable link field with its own description, while an
     * uploaded video shows a cropped cover with play and delete controls and starts a status
     * query.
     */
    private void changeToVideoAddedState() {
        if (TextUtils.equals(mVideo.type, "youtubeLink")) {
            updateVideoStatus(null);
            mIvDelete.setVisibility(GONE);
            mIvPlay.setVisibility(GONE);
            mIvVideo.setVisibility(GONE);
            mTvDescription.setText(R.string.global_addproducts_add_youtube_link);
            mTvYoutubeLink.setVisibility(VISIBLE);
            mTvYoutubeLink.setText(mVideo.youtubeLink);
        } else {
            fetchVideoStatus(mVideo.video);
            mTvYoutubeLink.setVisibility(GONE);
            mIvDelete.setVisibility(VISIBLE);
            mIvPlay.setVisibility(VISIBLE);
            mIvVideo.setVisibility(VISIBLE);
            mIvVideo.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // With no cover URL, a fixed placeholder image is loaded instead.
            if (TextUtils.isEmpty(mVideo.image)) {
                mIvVideo.setImageUrl(
                        "https://gw.alicdn.com/imgextra/i4/O1CN01leLjVx1LqLUJt3Uje_!!6000000001350-2-tps-124-124.png");
            } else {
                mIvVideo.setImageUrl(mVideo.image);
            }
        }
    }

    /**
     * Queries the video service for one video id and emits the state of the first entry's
     * videoDto. An empty list or a missing videoDto throws VideoNotReadyException, which
     * VideoStatusRetry answers with a delayed new subscription. Any other error, or running out of
     * retries, ends in updateVideoStatus(null), the neutral help text.
     */
    private void fetchVideoStatus(String video) {
        JSONObject data = new JSONObject();
        data.put("videoIds", video);
        RequestObservable<JSONObject> observable = new RequestBuilder<JSONObject>().setParser(
                (org.json.JSONObject object) -> {
                    try {
                        return JSON.parseObject(object.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return new JSONObject();
                })
                .setType(0)
                .setApi("mtop.lazada.video.querylist")
                .setData(data.toJSONString()).build();

        // observeOn comes before map, so state extraction and the UI update run on the main
        // thread. Each retry resubscribes upstream, so the request itself runs again on the
        // background scheduler.
        mDisposable.add(Observable.create(observable)
                .subscribeOn(SchedulerProvider.background())
                .observeOn(Schedulers.mainThread())
                .map(result -> {
                    JSONArray videoInfos = result.getJSONArray("videoInfos");
                    if (videoInfos != null && !videoInfos.isEmpty()) {
                        JSONObject videoInfo = videoInfos.getJSONObject(0);
                        JSONObject videoDto = videoInfo.getJSONObject("videoDto");
                        if (videoDto != null) {
                            return videoDto.getString("state");
                        }
                    }
                    throw new VideoNotReadyException();
                })
                .retryWhen(new VideoStatusRetry(3, 2000))
                .subscribe(this::updateVideoStatus, throwable -> updateVideoStatus(null)));
    }

    /**
     * Only a valid video opens the confirmation. onConfirm clears the bean, forces the upload
     * radio button and returns to the placeholder. If that check changes the selection, it also
     * fires the radio listener, which sets the type to uploadVideo and redraws.
     */
    private void handleDeleteVideo() {
        if (mVideo != null && mVideo.isVideoValid()) {
            new CommonAlertDialog.Builder()
                    .setTitleText(getContext().getString(R.string.lazada_product_video_removevideo))
                    .setContentText(getContext().getString(R.string.lazada_product_video_removevideodesc))
                    .setCancelText(getContext().getString(R.string.lazada_product_video_remove))
                    .setConfirmText(getContext().getString(R.string.lazada_global_cancel))
                    .setListener(new CommonAlertDialog.DialogOnClickListener() {
                        @Override
                        public void onConfirm(Dialog dialog) {
                            mVideo.clear();
                            RadioGroup rgVideoType = findViewById(R.id.rg_video_type);
                            rgVideoType.check(R.id.rb_video);
                            changeToAddVideoState();
                        }

                        @Override
                        public void onCancel(Dialog dialog) {

                        }
                    }).build(getContext()).show();
        }
    }

    /**
     * A bean of link type or a valid video shows the attached state; a null bean or one that is
     * neither shows the placeholder.
     */
    private void updateAddVideoState() {
        if (mVideo != null && (mVideo.isYoutubeLink() || mVideo.isVideoValid())) {
            changeToVideoAddedState();
        } else {
            changeToAddVideoState();
        }
    }

    // retries the status query while the video is not ready yet
    public class VideoStatusRetry implements Function<Observable<? extends Throwable>, Observable<?>> {
        public final int maxRetries;
        public final int retryDelayMillis;
        /**
         * Counts not-ready errors across all resubscriptions of one query; each fetchVideoStatus
         * call builds a fresh instance, so the count starts at zero.
         */
        public int retryCount;

        public VideoStatusRetry(int maxRetries, int retryDelayMillis) {
            this.maxRetries = maxRetries;
            this.retryDelayMillis = retryDelayMillis;
            this.retryCount = 0;
        }

        private Observable retryOrError(Throwable throwable) throws Exception {
            // Only VideoNotReadyException is retried, and other errors pass straight through. With
            // 3 and 2000, the first not-ready result gives count 1 and a 2 s wait, and the second
            // gives count 2 and another wait. The third gives count 3, which is not below 3, so it
            // errors; at most three queries run.
            if (throwable instanceof VideoNotReadyException && ++retryCount < maxRetries) {
                return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
            } else {
                return Observable.error(throwable);
            }
        }

        @Override
        public Observable<?> apply(Observable<? extends Throwable> throwables) {
            // Each upstream error becomes either a timer, whose emission triggers a
            // resubscription, or an error, which stops retrying and reaches the subscriber.
            return throwables.flatMap(throwable -> retryOrError(throwable));
        }
    }

    /**
     * Signals an empty or incomplete status response; the private constructor limits its creation
     * to this enclosing class.
     */
    public static class VideoNotReadyException extends Exception {
        private VideoNotReadyException() {
        }
    }

    /**
     * Sorts the server state code into three groups: one set shows a rejected badge and text,
     * another shows a pending-QC badge and text. Anything else, including null, hides the badge
     * and shows the usage text followed by a blue, tappable requirements link.
     */
    private void updateVideoStatus(String status) {
        if (TextUtils.equals(status, "5") || TextUtils.equals(status, "3") || TextUtils.equals(status, "7")) {
            mTvVideoStatus.setVisibility(VISIBLE);
            mTvVideoStatus.setBackgroundResource(R.drawable.add_product_add_video_status_rejected_bg);
            mTvVideoStatus.setTextColor(Color.parseColor("#E72B00"));
            mTvVideoStatus.setText(R.string.lazada_product_video_rejected);
            mTvDescription.setText(R.string.lazada_product_video_rejecteddesc);
        } else if (TextUtils.equals(status, "4") || TextUtils.equals(status, "1") || TextUtils.equals(status, "2")) {
            mTvVideoStatus.setVisibility(VISIBLE);
            mTvVideoStatus.setBackgroundResource(R.drawable.add_product_add_video_status_pending_bg);
            mTvVideoStatus.setTextColor(Color.parseColor("#F9AC2A"));
            mTvVideoStatus.setText(R.string.lazada_product_video_pendingqc);
            mTvDescription.setText(R.string.lazada_product_video_pendingqcdesc);
        } else {
            mTvVideoStatus.setVisibility(GONE);

            SpannableStringBuilder builder = new SpannableStringBuilder();
            builder.append(getContext().getString(R.string.lazada_product_video_usevideo)).append("\n");
            // start and end enclose only the requirements text, so the colour and click spans
            // cover just that part.
            int start = builder.length();
            builder.append(getContext().getString(R.string.lazada_product_video_seevideorequirement));
            int end = builder.length();
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#1A71FF")), start, end,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    // The tap shows the member's locale "upload" message in a TipDialog, and does
                    // nothing when that message is absent or empty.
                    if (mMember.locale != null) {
                        String msg = (String) mMember.locale.get("upload");
                        if (!TextUtils.isEmpty(msg)) {
                            TipDialog tipDialog = new TipDialog(getContext());
                            tipDialog.setContent(msg);
                            tipDialog.show();
                        }
                    }
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Drops the default underline, so only the colour marks the link.
                    ds.setUnderlineText(false);
                }
            }, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvDescription.setText(builder);
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            mTvDescription.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * A validation check: a hidden layout or an optional member always passes, and a required
     * member passes only with a valid video.
     */
    public boolean hasSelected() {
        if (!isShown()) {
            return true;
        }
        if (mMember.required) {
            return mVideo != null && mVideo.isVideoValid();
        }
        return true;
    }

    /**
     * Must run before saveData or hasSelected are useful, and before setVisibility can ever show
     * the view. A null member hides the layout. A JSON parse failure is logged and leaves mVideo
     * as it was.
     */
    public void initData(PropertyMember member) {
        this.mMember = member;
        if (member == null) {
            setVisibility(GONE);
            return;
        }
        setVisibility(member.visible ? VISIBLE : GONE);
        mTvTitle.setText(member.label);
        if (!TextUtils.isEmpty(member.value)) {
            try {
                mVideo = JSON.parseObject(member.value, VideoBean.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Stored link values arrive in the video field; moving them to youtubeLink means the
            // text watcher and saveData both use one field for links.
            if (mVideo != null && mVideo.isYoutubeLink()) {
                mVideo.youtubeLink = mVideo.video;
                mVideo.video = null;
            }
        }
        updateVideoStatus(null);
        // The switch starts on only when a bean exists. setChecked calls onCheckedChanged only if
        // it changes the switch state, and that call builds the first visible state.
        mSwitchButton.setChecked(mVideo != null);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            mRgVideoType.setVisibility(VISIBLE);
            mTvDescription.setVisibility(VISIBLE);
            // Checking the button that matches the bean fires the radio listener if the selection
            // changes, and updateAddVideoState then runs either way.
            mRgVideoType.check(mVideo != null && mVideo.isYoutubeLink() ? R.id.rb_link : R.id.rb_video);
            updateAddVideoState();
        } else {
            mRgVideoType.setVisibility(GONE);
            mIvVideo.setVisibility(GONE);
            mTvYoutubeLink.setVisibility(GONE);
            mTvDescription.setVisibility(GONE);
            mIvDelete.setVisibility(GONE);
            mIvPlay.setVisibility(GONE);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any type change creates a bean if none exists, so the chosen type always has an object
        // to be stored in.
        if (group.getId() == R.id.rg_video_type) {
            if (mVideo == null) {
                mVideo = new VideoBean();
            }
            if (checkedId == R.id.rb_video) {
                mVideo.type = "uploadVideo";
            } else if (checkedId == R.id.rb_link) {
                mVideo.type = "youtubeLink";
            }
            updateAddVideoState();
        }
    }

    /**
     * A hidden layout or missing member writes nothing. Otherwise an empty JSON object is stored
     * when the switch is off or no valid video exists. For links, the youtubeLink text goes under
     * the video key, reversing the move done in initData.
     */
    public void saveData() {
        if (!isShown() || mMember == null) {
            return;
        }
        JSONObject data = new JSONObject();
        if (mSwitchButton.isChecked()) {
            if (mVideo != null && mVideo.isVideoValid()) {
                data.put("type", mVideo.type);
                data.put("video", mVideo.isYoutubeLink() ? mVideo.youtubeLink : mVideo.video);
                data.put("image", mVideo.image);
                data.put("title", mVideo.title);
            }
        }
        mMember.value = data.toJSONString();
    }

    public void setOnAddVideoClickListener(@Nullable OnVideoClickListener onVideoClickListener) {
        mOnVideoClickListener = onVideoClickListener;
    }

    public void showErrorMessage() {

    }

    /**
     * Fills the bean from a picked gallery item, always as an uploaded video: local paths are kept
     * for preview and remote ids and URLs for saving. null clears the bean. Either way the view is
     * redrawn, which for a valid upload starts a status query.
     */
    public void setVideoItem(ImageBean imageBean) {
        if (imageBean != null) {
            if (mVideo == null) {
                mVideo = new VideoBean();
            }
            mVideo.type = "uploadVideo";
            mVideo.imageLocal = imageBean.videoCoverLocalPath;
            mVideo.image = imageBean.videoCoverUrl;
            mVideo.video = imageBean.videoId;
            mVideo.videoLocal = imageBean.videoLocalPath;
        } else {
            mVideo = null;
        }
        updateAddVideoState();
    }

    @Override
    public void onClick(View v) {
        // A thumbnail tap asks the host to add a video when none is valid; otherwise it hands the
        // current video, rebuilt as an ImageBean, to the host.
        if (v.getId() == R.id.iv_video) {
            if (mVideo == null || !mVideo.isVideoValid()) {
                if (mOnVideoClickListener != null) {
                    mOnVideoClickListener.onAddVideoClicked();
                }
            } else {
                if (mOnVideoClickListener != null) {
                    ImageBean imageBean = VideoGalleryApi.createImageBean(3,
                            mVideo.imageLocal, mVideo.video, mVideo.videoLocal, mVideo.image);
                    mOnVideoClickListener.onVideoClicked(imageBean);
                }
            }
        } else if (v.getId() == R.id.iv_delete) {
            handleDeleteVideo();
        }
    }

    /**
     * Implemented by the host screen, which receives the thumbnail taps routed by onClick.
     */
    public interface OnVideoClickListener {

        void onAddVideoClicked();

        void onVideoClicked(ImageBean bean);
    }

    /**
     * The member overrides every visibility request: the view shows only when a member exists, the
     * member is marked visible and VISIBLE is requested. INVISIBLE and every other case become
     * GONE.
     */
    @Override
    public void setVisibility(int visibility) {
        if (mMember != null && mMember.visible && View.VISIBLE == visibility) {
            super.setVisibility(VISIBLE);
        } else {
            super.setVisibility(GONE);
        }
    }

    /**
     * Clearing cancels pending status queries and retry timers, so no callback updates this view
     * after it leaves the window.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (!mDisposable.isDisposed()) {
            mDisposable.clear();
        }
    }
}
