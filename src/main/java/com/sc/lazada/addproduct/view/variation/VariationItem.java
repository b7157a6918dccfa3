/*
 * A row view for one variation option that shows its title, an add-image placeholder or the chosen
 * image, and an optional delete button. Tapping the placeholder or the image opens a bottom sheet
 * that offers camera capture or a gallery pick, and the host activity must pass its result back
 * through selectPhotoDone with request code 10001 or 10002. The chosen file is compressed off the
 * main thread, previewed, and uploaded, and the returned URL becomes the first entry of the bound
 * option's image list. bindData must run before any image flow, because each of them reads or
 * writes the bound PropertyOptions. The listener is told about deletes, about every image display
 * update and about the start of each photo flow.
 */
package com.sc.lazada.addproduct.view.variation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.toast.ToastUtils2;

import com.alibaba.motu.crashreporter.LogUtil;
import com.global.seller.center.filebroker.TelviLixSDK;
import com.global.seller.center.telvilix.entity.TelviLixUploadResult;
import com.global.seller.center.image.api.PhotoPicker;
import com.global.seller.center.middleware.kit.utils.DisplayUtils;
import com.global.seller.center.middleware.net.NetworkUtil2;
import com.global.seller.center.middleware.ui.base.AbsBaseActivity;
import com.sc.lazada.addproduct.bean.PropertyOptions;
import com.sc.lazada.addproduct.observable.ImageCompressObservable;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

import upload.DocumentUploadBiz;

import app.threading.SchedulerProvider;

import app.imagecompress.CameraIntentHelper;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import app.scheduler.UiSchedulers;

public class VariationItem extends RelativeLayout {
	private TextView mTitleView;
	private View mAddImgLayout;
	private TUrlImageView mRealImgView;
	private ImageView mDeleteView;
	private OnVariationItemClickListener mListener;
	private PropertyOptions mOptions;
	/**
	 * Image URLs for the bound option; this is the same list object as mOptions.images when
	 * bindData found one, otherwise a new list that setImages later assigns back.
	 */
	private List<String> mList;
	/**
	 * Path the camera was asked to write to; takePhotoDone reads it and removeRealImage clears it.
	 */
	private String mCameraPhotoPath;

	public VariationItem(Context context) {
		this(context, null);
	}

	public VariationItem(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public VariationItem(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	/**
	 * The placeholder and the loaded image open the same chooser, so tapping a shown image starts
	 * a replacement.
	 */
	private void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.item_variation_add_img, this, true);
		mTitleView = findViewById(R.id.item_variation_add_img_title);
		mDeleteView = findViewById(R.id.item_variation_add_img_delete);
		mAddImgLayout = findViewById(R.id.item_variation_add_img_add);
		mRealImgView = findViewById(R.id.item_variation_add_img_img);
		mRealImgView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showImageDialog();
			}
		});
		mAddImgLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showImageDialog();
			}
		});
	}

	/**
	 * Only slot 0 is written: an empty list gets the URL appended and a non-empty list has its
	 * first entry overwritten, so one upload never grows the list past its current size.
	 */
	private void setImages(String urlWebUrl) {
		if (mList.isEmpty()) {
			mList.add(urlWebUrl);
		} else {
			mList.set(0, urlWebUrl);
		}
		// Needed when bindData created a new list, because mOptions.images would otherwise stay
		// null.
		mOptions.images = mList;

		// 上传成功后重新走展示逻辑
		updateImageView(mOptions.imageLocalPath);
	}

	/**
	 * Bottom sheet sized to the full screen width, dismissable by back or by tapping outside.
	 */
	private void showImageDialog() {
		Dialog dialog = new Dialog(getContext(), R.style.BottomDialog);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_product_image, null);
		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setWindowAnimations(R.style.bottom_dialog_anim);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = DisplayUtils.getScreenWidth();
		window.setAttributes(lp);
		//取消
		TextView cancelTV = view.findViewById(R.id.tv_cancel);
		cancelTV.setOnClickListener(v -> dialog.dismiss());

		//拍照
		TextView cameraTV = view.findViewById(R.id.tv_camera);
		cameraTV.setOnClickListener(v -> {
			// The clicked view's context must be an Activity; the photo comes back under request
			// code 10001 to selectPhotoDone, which reads this saved path.
			mCameraPhotoPath = CameraIntentHelper.captureImage((Activity) v.getContext(), 10001);
			mListener.selectPhoto();
			dialog.dismiss();
		});

		//从手机相册选择
		TextView photoTV = view.findViewById(R.id.tv_photo);
		photoTV.setOnClickListener(v -> {
			mListener.selectPhoto();
			// Gallery pick of one non-GIF image within the given size limits, returned under
			// request code 10002.
			PhotoPicker.from()
					.pickMode(1)
					.needCamera(false)
					.maxCount(1)
					.setExcludeGif(true)
					.sizeLimit(330, 5000, 330, 5000)
					.startForResult((Activity)v.getContext(), 10002);
			dialog.dismiss();
		});

		dialog.show();
	}

	/**
	 * Swaps the placeholder for the image view and marks the option as displayed, even when
	 * nothing new is loaded.
	 */
	private void updateImageView(String path) {
		mAddImgLayout.setVisibility(View.GONE);
		mRealImgView.setVisibility(View.VISIBLE);
		mOptions.imageDisplayed = true;
		// Loads only when no drawable is set yet, so an image that is already shown stays put;
		// uploadImage loads each new preview itself before the upload.
		boolean needShowPhoto = (mRealImgView.getDrawable() == null);
		if (needShowPhoto) {
			Phenix.instance().load(path).into(mRealImgView);
		}
		if (null != mListener) {
			mListener.loadIntoImageView();
		}
	}

	/**
	 * Every callback hides the progress indicator that uploadImage showed, so the context must be
	 * an AbsBaseActivity here too.
	 */
	private void uploadSubmitImage(String path) {
		Map<String, String> map = new HashMap<>();
		map.put("business", "variation_item");
		//图片任务调用
		TelviLixSDK.uploadFilesByModule(DocumentUploadBiz.class, map, new TelviLixSDK.Callback() {
			@Override
			public void onFail(String s, Throwable error) {
				((AbsBaseActivity) getContext()).hideProgress();
				// Chooses the upload-failed message when the network is available and the
				// network-error message when it is not.
				ToastUtils2.showShortResToast(getContext(), NetworkUtil2.isNetworkAvailable(getContext()) ? R.string.lazada_addproduct_image_upload_fail : R.string.lazada_mtop_networkerror);
			}

			@Override
			public void onSuccess(String s, TelviLixUploadResult results) {
				((AbsBaseActivity) getContext()).hideProgress();
				// With no URL the local preview stays on screen but no URL is recorded in the
				// option.
				if (results == null || TextUtils.isEmpty(results.url)) {
					return;
				}

				setImages(results.url);
			}

			@Override
			public void onTimeout(String s, Throwable throwable) {
				((AbsBaseActivity) getContext()).hideProgress();
				ToastUtils2.showShortResToast(getContext(), R.string.lazada_addproduct_image_upload_timeout);
			}
		}, path);
	}

	/**
	 * isSingle hides the delete button on a regular option; an add option never shows it.
	 */
	public void bindData(PropertyOptions data, boolean isSingle) {
		mOptions = data;
		mList = mOptions.images;
		if (mList == null) {
			mList = new ArrayList<>();
		}
		mTitleView.setText(data.text);
		// Only the first stored image is displayed.
		if (mOptions.images != null && mOptions.images.size() > 0) {
			updateImageView(mOptions.images.get(0));
		}
		if (data.isAdd) {
			mDeleteView.setVisibility(View.GONE);
			mTitleView.setGravity(Gravity.CENTER);
			mTitleView.setBackgroundResource(R.drawable.bg_add_variation_title_add);
			mTitleView.setTextColor(getContext().getResources().getColor(R.color.color_common_theme));
		} else {
			// Binding a regular option also marks it selected in the data.
			data.selected = true;
			mDeleteView.setVisibility(isSingle ? View.GONE : View.VISIBLE);
			mTitleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			mTitleView.setBackgroundResource(R.drawable.bg_add_variation_title_none_img);
			mTitleView.setTextColor(Color.parseColor("#444444"));
		}
	}

	public PropertyOptions getData() {
		return mOptions;
	}

	public void pickPhotoDone(Intent data) {
		if (data == null) {
			return;
		}
		// Only the first returned path is uploaded; a missing or empty list does nothing.
		ArrayList<String> stringArrayListExtra = data.getStringArrayListExtra("k_photo_list");
		if (stringArrayListExtra != null && !stringArrayListExtra.isEmpty()) {
			uploadImage(stringArrayListExtra.get(0));
		}
	}

	/**
	 * Hides both the image and the placeholder, and clears the URLs in place so that anything
	 * sharing the list also sees it empty.
	 */
	public void removeRealImage() {
		mRealImgView.setVisibility(View.GONE);
		mAddImgLayout.setVisibility(View.GONE);
		mCameraPhotoPath = null;
		if (mList != null) {
			mList.clear();
		}
		if (mOptions.images != null) {
			mOptions.images.clear();
		}
		mOptions.imageDisplayed = false;
		mOptions.imageLocalPath = null;
	}

	/**
	 * Request codes match those used in showImageDialog; any other code is ignored.
	 */
	public void selectPhotoDone(int requestCode, @Nullable Intent data) {
		if (requestCode == 10001) {
			takePhotoDone();
		} else if (requestCode == 10002) {
			pickPhotoDone(data);
		}
	}

	public void setListener(OnVariationItemClickListener listener) {
		mListener = listener;
		mDeleteView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.delete(VariationItem.this);
				}
			}
		});
	}

	/**
	 * Hiding also wipes the image data, while showing only reveals the placeholder and leaves the
	 * image view as it is.
	 */
	public void showAddImage(boolean show) {
		if (!show) {
			removeRealImage();
		}
		int visibility = show ? View.VISIBLE : View.GONE;
		mAddImgLayout.setVisibility(visibility);
	}

	public void takePhotoDone() {
		// Uploads only when the camera file exists, so a cancelled capture leaves everything
		// unchanged.
		if (!TextUtils.isEmpty(mCameraPhotoPath) && new File(mCameraPhotoPath).exists()) {
			uploadImage(mCameraPhotoPath);
		}
	}

	/**
	 * Compression runs on a background scheduler and its result arrives on the main thread;
	 * progress is hidden here on an empty result or on an error, and otherwise by the upload
	 * callbacks.
	 */
	@SuppressLint("CheckResult")
	public void uploadImage(String path) {
		((AbsBaseActivity) getContext()).showProgress();
		Observable.create(new ImageCompressObservable(path))
				.subscribeOn(SchedulerProvider.background())
				.observeOn(UiSchedulers.mainThread())
				.subscribe(new Consumer<String>() {
					@Override
					public void accept(String s) throws Exception {
						if (!TextUtils.isEmpty(s)) {
							// The compressed path is stored before the upload so that setImages
							// can redisplay from the local file once the URL arrives.
							mOptions.imageLocalPath = s;
							Phenix.instance().load(s).into(mRealImgView);
							uploadSubmitImage(s);
						} else {
							((AbsBaseActivity) getContext()).hideProgress();
						}
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						LogUtil.d(throwable.getMessage());
						((AbsBaseActivity) getContext()).hideProgress();
					}
				});
	}

	/**
	 * delete receives this view, loadIntoImageView follows every display update, and selectPhoto
	 * fires as the camera or gallery is launched.
	 */
	public interface OnVariationItemClickListener {
		void delete(View view);

		void loadIntoImageView();

		void selectPhoto();
	}
}
