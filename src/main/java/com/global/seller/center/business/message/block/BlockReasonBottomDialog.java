/*
 * Shows a bottom dialog where the user picks a reason from the given BlockReasonBean, types an
 * optional description and attaches photos. Photos arrive as a local event that carries file
 * paths. Each path is compressed on a background thread, added to the grid on the main thread and
 * uploaded, and each upload result marks its grid entry with the remote url. Submit or cancel
 * hands the outcome to the Callback and dismisses. The static showing flag, set in showDialog and
 * cleared on dismiss or detach, keeps a second dialog from opening. The event registration and the
 * Rx subscriptions live only while the window is attached.
 */
package com.global.seller.center.business.message.block;

import image.ThumbnailParams;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;

import com.global.seller.center.telvilix.TelviLixSDK;
import com.global.seller.center.telvilix.entity.TelviLixUploadResult;
import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.middleware.core.event.ILocalEventCallback;
import com.global.seller.center.middleware.core.event.LocalMessage;
import com.shop.sellercenter.R;
import com.taobao.message.platform.mtop.blacklist.BlockReasonBean;

import app.event2.LocalEventBus;
import app.scheduler.Schedulers;

import app.threading.SchedulerProvider;

import io.reactivex.disposables.CompositeDisposable;

import app.common.BaseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import application.ApplicationProvider;

import io.reactivex.Observable;

import service.ServiceLocator;

public class BlockReasonBottomDialog extends BaseDialog implements View.OnClickListener, ReasonListAdapter.OnSelectChangedListener, ILocalEventCallback{
    /**
     * Static flag shared by all instances so that only one dialog shows at a time. The dismiss
     * listener set in showDialog clears it, and so does the window's detach.
     */
    public static boolean showing;
    public final BlockReasonBean bean;
    public Callback callback;
    public ReasonListAdapter reasonAdapter;
    public TextView submitButton;
    public RecyclerView imageList;
    public PhotoGridAdapter photoAdapter;
    public EditText descriptionEdit;
    public TextView tipsView;
    public TextView imageTitleView;
    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Back presses and outside touches do not close the dialog; only the cancel, close and submit
     * buttons handled in onClick do.
     */
    public BlockReasonBottomDialog(@NonNull Context context, BlockReasonBean reasonBean) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.bean = reasonBean;
    }

    public static void showDialog(Context context, BlockReasonBean bean, Callback callback) {
        if (context != null) {
            // Nothing is shown for a null context, for an activity that is finishing, or while
            // another instance is still marked as showing.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                return;
            }

            if (showing) {
                return;
            }

            BlockReasonBottomDialog dlg = new BlockReasonBottomDialog(context, bean);
            dlg.setOnDismissListener(dialog -> showing = false);
            dlg.setCallback(callback);
            dlg.show();
            showing = true;
        }
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Events reach the dialog only between attach and detach, which pairs with the unregister
        // in onDetachedFromWindow.
        LocalEventBus.getInstance().registerCallback(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        showing = false;
        LocalEventBus.getInstance().unregisterCallback(this);
        // Disposing stops pending compress and upload streams, and a disposed CompositeDisposable
        // disposes anything added later, so this instance handles no further images after detach.
        if (!disposables.isDisposed()) {
            disposables.dispose();
        }
    }

    @Override
    public void onEvent(LocalMessage localMessage) {
        // Only events of type 36 are handled; their list value holds the paths of the chosen
        // images.
        if (localMessage.getType() == 36) {
            List<String> paths = localMessage.getListValue();
            // Each path is compressed on the background scheduler, then added to the grid and
            // uploaded on the main thread. An error toasts its message and ends the stream, so
            // later paths from the same event are skipped; the empty subscribe handlers keep
            // RxJava from raising the error again.
            disposables.add(Observable.fromIterable(paths).subscribeOn(SchedulerProvider.background())
                    .map(BlockReasonBottomDialog::compressImage)
                    .observeOn(Schedulers.mainThread())
                    .doOnNext(this::addPhoto)
                    .doOnError(this::showUploadError)
                    .subscribe(value -> { }, error -> { }));
        }
    }

    /**
     * Compresses the image at the given path and returns the path of the result.
     */
    public static String compressImage(String path) throws Exception {
        // Looks up the image service, compresses using thumbnail parameters built from the path
        // and returns the compressed file's path; exceptions go to the Rx stream's error path.
        return ServiceLocator.getInstance().getService(IImageService.class).compress(ThumbnailParams.buildParams(path)).path;
    }

    private void addPhoto(String path) throws Exception {
        // The single path is wrapped in a list so it goes through the same upload route as
        // uploadPhotos.
        List<String> localPaths = new ArrayList<>();
        localPaths.add(path);
        photoAdapter.addLocalPaths(localPaths);
        uploadPhotos(localPaths);
    }

    private void showUploadError(Throwable e) throws Exception {
        if (getContext() != null) {
            ToastUtils2.showShortPostToastText(getContext(), e.getMessage());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_block_reason_bottom_layout);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.iv_close).setOnClickListener(this);
        submitButton = findViewById(R.id.tv_submit);
        submitButton.setOnClickListener(this);

        RecyclerView reasonList = findViewById(R.id.block_reason_list);
        reasonList.setAdapter(reasonAdapter = new ReasonListAdapter());
        // The reason list is filled from bean.result, so the bean must be non-null by the time the
        // dialog is created.
        reasonAdapter.setReasons(bean.result);
        reasonAdapter.setOnSelectChangedListener(this);

        imageList = findViewById(R.id.block_image_list);
        imageList.setAdapter(photoAdapter = new PhotoGridAdapter(5));
        descriptionEdit = findViewById(R.id.edt_additional_description);
        tipsView = findViewById(R.id.num_tips);
        imageTitleView = findViewById(R.id.tv_image_title);

        descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 300; for example, 12 typed characters show
                // "12/300".
                tipsView.setText(String.format(Locale.getDefault(), "%d/300", editable.length()));
            }
        });
    }

    @Override
    public void onReset() {
        //no need
    }

    @Override
    public String getEventType() {
        return "im_block";
    }

    @Override
    public void onClick(View view) {
        // Cancel and close behave alike: they notify onCanceled and then dismiss, and the dismiss
        // listener clears the showing flag.
        if (view.getId() == R.id.tv_cancel || view.getId() == R.id.iv_close) {
            if (callback != null) {
                callback.onCanceled();
            }
            dismiss();
        } else if (view.getId() == R.id.tv_submit) {
            if (callback != null) {
                // Passes the selected reason, the description text and whichever urls the grid
                // reports as uploaded at the moment of the tap.
                callback.onSubmitClicked(reasonAdapter.getSelectedReason(), descriptionEdit.getText().toString(), photoAdapter.getUploadedUrls());
            }
            dismiss();
        }
    }

    @Override
    public void onSelectChanged(String s) {
        // Any selection change enables submit, and nothing here disables it again.
        if (!submitButton.isEnabled()) {
            submitButton.setEnabled(true);
        }
    }

    public final void uploadPhotos(List<String> paths) {
        // A null or empty list does nothing.
        if (paths == null || paths.isEmpty()) {
            return;
        }
        // With no subscribeOn, the paths are emitted on the calling thread; each uploadPhoto hands
        // its path to the SDK with a callback, and results arrive through that callback.
        disposables.add(Observable.fromIterable(paths).doOnNext(this::uploadPhoto).subscribe());
    }

    private void uploadPhoto(String path) throws Exception {
        TelviLixSDK.upload(ApplicationProvider.getApplication(), new TelviLixSDK.Callback() {
            @Override
            public void onSuccess(String traceId, TelviLixUploadResult uploadResult) {
                // A non-null result marks the path with its url even when that url is empty; a
                // null result or an empty url also shows the failure toast.
                if (uploadResult != null) {
                    photoAdapter.markUploaded(path, uploadResult.url);
                }
                if (uploadResult == null || TextUtils.isEmpty(uploadResult.url)) {
                    ToastUtils2.showShortResToast(getContext(), R.string.lazada_me_uploadfailed);
                }
            }

            @Override
            public void onFail(String traceId, Throwable e) {
                // Failure and timeout both mark the path with a null url and show the same toast.
                photoAdapter.markUploaded(path, null);
                ToastUtils2.showShortResToast(getContext(), R.string.lazada_me_uploadfailed);
            }

            @Override
            public void onTimeout(String traceId, Throwable e) {
                photoAdapter.markUploaded(path, null);
                ToastUtils2.showShortResToast(getContext(), R.string.lazada_me_uploadfailed);
            }
        }, path);
    }

    /**
     * Receives the outcome when the user submits or cancels; submit delivers the reason,
     * description text and uploaded urls.
     */
    public interface Callback {
        void onSubmitClicked(String selectedReason, String comment, List<String> urls);
        void onCanceled();
    }
}
