/*
 * Shows one image page of a swipeable preview: it loads a picture from a URL or local path, lets
 * the user drag the page to dismiss it, and offers a long-press dialog to save the picture.
 * setData only stores the item JSON and position, so initView must be called afterwards because
 * the load reads mData and mPosition. Drag gestures go through the SlideHandler built in init,
 * which reports a fading alpha to a TranslationListener so the host can dim its background. Saving
 * reads the bitmap back from the image view. On API 29 and up it hands the bitmap to ImageUtils;
 * otherwise it writes a PNG to the public Pictures folder on a background SaveImageTask.
 */
package com.alibaba.triver.image.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.image.ImageUtils;
import com.shop.sellercenter.R;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class PageViewItemLayout extends SlideFrameLayout {
	private Context mContext;
	private View previewImageLayout;
	private PreviewImageView mPhotoView;
	private JSONObject mData = null;
	private int mCount;
	private int mPosition = 0;
	private String mType;
	private OnClickListener mOnClickListener;

	private Dialog mDialog;
	private SaveImageTask mSaveFileTask;

	private ProgressBar mProgressBar;
	private TranslationListener mTranslationListener;
	private SlideHandler mSlideHandler;
	/**
	 * Scaled system touch slop, used in shouldSlide as the threshold a drag must exceed before a
	 * slide begins.
	 */
	private float mTouchSlop;

	private PointF mLongPressStartPoint = new PointF();
	private boolean mLongPressActive = false;
	private String pageName;
	private HashMap<Integer, String> mSizeInPos = new HashMap<>();

	public PageViewItemLayout(Context context) {
		super(context);
		init(context);
	}

	public PageViewItemLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PageViewItemLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		previewImageLayout = LayoutInflater.from(context).inflate(
				R.layout.garbero_basic_preview_image_layout, this);
		mPhotoView = (PreviewImageView) previewImageLayout.findViewById(R.id.rate_image_preview);
		mProgressBar = (ProgressBar) previewImageLayout.findViewById(R.id.rate_loading_progress);
		setScaleEnabled(true);
		setUpSlideEnabled(true);
		mSlideHandler = new SlideHandler() {
			@Override
			public void doFinishTranslation(float transX) {
				// Maps drag distance to a fade where 400 px of travel takes alpha from 1 to 0. For
				// example, transX 200 gives pTran 0.5 and alpha 0.5, while transX 380 gives alpha
				// 0.05, which is raised to 0.1 so the reported alpha never drops below 0.1.
				float pTran = transX / 400;
				// A drag in the negative direction sends no update, so the last reported alpha
				// stays in place.
				if (pTran < 0) {
					return;
				} else {
					if (null != mTranslationListener) {
						float alpha = 1F - pTran;
						mTranslationListener.update(alpha < 0.1F ? 0.1F : alpha, transX);
					}
				}
				
			}
				
			
			@Override
			public void restore(float moveX, float velocityXAbs, int slideDirection) {
				if (null != mTranslationListener) {
					mTranslationListener.restore();
				}
			}
			
			@Override
			public void finish(float moveX, float velocityXAbs, int slideDirection) {}

			@Override
			public boolean shouldSlide(float moveX, float velocityXAbs) {
				boolean ret = false;
				// A slide starts only when the speed value exceeds the touch slop and the photo is
				// not zoomed, so a zoomed image is not dismissed by dragging. begin() fires only
				// once the slide is accepted.
				if (Math.abs(velocityXAbs) > mTouchSlop && !mPhotoView.isScaled()) {
					ret = true;
				}
				if (ret && null != mTranslationListener) {
					mTranslationListener.begin();
				}
				return ret;
			}
		};
		setSlideHandler(mSlideHandler);
		
	}
	
	public void setOnItemClickListener(OnClickListener clickListener) {
		mOnClickListener = clickListener;
	}

	/**
	 * Only stores the values and loads nothing; the sizeInPos map is kept by reference rather than
	 * copied.
	 */
	public void setData(String pageName, JSONObject data, int position, int count, String type, HashMap<Integer, String> sizeInPos) {
		this.pageName = pageName;
		mData = data;
		mPosition = position;
		mType = type;
		mSizeInPos = sizeInPos;
		mCount = count;
	}

	/**
	 * Returns true below API 19 without any check. From KitKat on, it returns true only if
	 * WRITE_EXTERNAL_STORAGE is granted to this process or its caller.
	 */
	private boolean checkSavePlan() {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT
				|| mContext.checkCallingOrSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	public int getCount() {
		return mCount;
	}

	public View getView() {
		return previewImageLayout;
	}

	@Override
	public void finish(float moveX, float velocityXAbs) {
		super.finish(moveX, velocityXAbs);
	}
	
	/**
	 * Needs setData to have run first, since the load reads the item JSON and position.
	 */
	public void initView() {
		initPhotoView();
	}

	private void initPhotoView() {
		mPhotoView.setVisibility(VISIBLE);
		mPhotoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		mPhotoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mOnClickListener != null) {
					mOnClickListener.onClick(v);
				}
			}
		});
		mPhotoView.setOnPhotoViewLongClickLisenter(new PreviewImageView.OnPhotoViewLongClickLisenter() {
			@Override
			public void onLongClick(View v, MotionEvent event) {
				// A long press shows the save dialog at once. A second finger, or movement of more
				// than 10 px on either axis from the press point, dismisses it, so the dialog
				// stays only for a still, single-finger press.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					mLongPressStartPoint.set(event.getX(), event.getY());
					mLongPressActive = true;
					showDialog(mPhotoView);
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					mLongPressActive = false;
					dismissDialog();
					break;
				case MotionEvent.ACTION_MOVE:
					float deltaX = event.getX() - mLongPressStartPoint.x;
					float deltaY = event.getY() - mLongPressStartPoint.y;
					if (Math.abs(deltaX) > 10 || Math.abs(deltaY) > 10) {
						mLongPressActive = false;
						dismissDialog();
					}
					break;
				}
			}
		});
		
		JSONObject pic = mData.getJSONObject("pic");
		String bigUrl = "";
		if (pic != null) {
			bigUrl = pic.getString("picUrl");
		}
		if (TextUtils.isEmpty(bigUrl)) {
			bigUrl = mData.getString("picUrl");
		}
		bigUrl = bigUrl.startsWith("http") ? bigUrl : ("file://" + bigUrl);
		// The progress bar stays visible until either the success or the failure listener hides
		// it.
		if (null != mProgressBar) {
			mProgressBar.setVisibility(VISIBLE);
		}
		Phenix.instance()
			.load(bigUrl)
			.succListener(new IPhenixListener<SuccPhenixEvent>() {
				@Override
				public boolean onHappen(SuccPhenixEvent event) {
					if (event != null && event.getDrawable() != null) {
						if (null != mProgressBar) {
							mProgressBar.setVisibility(GONE);
						}
						if (null != mPhotoView) {
							BitmapDrawable drawable = event.getDrawable();
							if (drawable instanceof BitmapDrawable) {
								Bitmap bitmap =  ((BitmapDrawable)drawable).getBitmap();
								// Draws the loaded bitmap onto a new bitmap of the same size and
								// config, so the view shows its own copy rather than the loader's
								// instance.
								Bitmap displayBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
								Canvas canvas = new Canvas(displayBitmap);
								canvas.drawBitmap(bitmap, 0, 0, null);
								mPhotoView.setImageBitmap(displayBitmap);
							} else {
								// Drawables that are not bitmaps are set as the background, which
								// is why getBitmap checks the background when the image drawable
								// is empty.
								if (Build.VERSION.SDK_INT >= 16) {
									mPhotoView.setBackground(drawable);
								} else {
									mPhotoView.setBackgroundDrawable(drawable);
								}
							}
							
						}
					}
					return false;
				}
			})
			.failListener(new IPhenixListener<FailPhenixEvent>() {
				@Override
				public boolean onHappen(FailPhenixEvent event) {
					if (null != mProgressBar) {
						mProgressBar.setVisibility(GONE);
					}
					return false;
				}
			})
			.fetch();
		
		// The accessibility label uses the 1-based page number, so position 0 is announced as
		// image 1.
		mPhotoView.setContentDescription(String.format("第%d张图片", mPosition + 1));
	}

	/**
	 * Checks the image drawable first and falls back to the background, matching the two places
	 * initPhotoView can put the loaded image. Only a BitmapDrawable yields a bitmap; every other
	 * case returns null.
	 */
	private Bitmap getBitmap(ImageView imageView) {
		Drawable d = imageView.getDrawable();
		if (d == null) {
			d = imageView.getBackground();
			if (d == null) {
				return null;
			}
		}
		if (d instanceof BitmapDrawable) {
			return ((BitmapDrawable) d).getBitmap();
		} else {
			return null; // unsupported image type
		}
	}

	/**
	 * Builds a new dialog on each call and keeps it in mDialog so dismissDialog can close it. Its
	 * single choice saves the image and then closes the dialog.
	 */
	private void showDialog(final ImageView imageView) {
		mDialog = new Dialog(mContext, R.style.GarberoImagesavedialog);
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.garbero_image_save_dialog, null);
		TextView choice = (TextView) inflater.inflate(R.layout.garbero_image_save_choice, layout, false);
		choice.setText(mContext.getResources().getString(R.string.garbero_save_image));
		choice.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				saveImageView(imageView);
				dismissDialog();
			}
		});
		layout.addView(choice);
		mDialog.setContentView(layout);
		mDialog.show();
	}

	private void saveImageView(ImageView imageView) {
		Bitmap bitmap = getBitmap(imageView);
		if (bitmap == null) {
			Toast.makeText(mContext.getApplicationContext(), mContext.getResources().getString(R.string.garbero_save_image_fail_get), Toast.LENGTH_SHORT).show();
			return;
		}
		// API 29 and later, or a build whose codename is Q, goes through ImageUtils. Older systems
		// write the file directly and need checkSavePlan to pass.
		if (TextUtils.equals("Q", Build.VERSION.CODENAME) || Build.VERSION.SDK_INT >= 29) {
			ImageUtils.saveImageToGallery(mContext, bitmap);
		} else {
			if (checkSavePlan()) {
				File publicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				// If the Pictures folder is missing and cannot be created, the save ends with a
				// failure toast.
				if (publicDir.exists() == false
						&& publicDir.mkdirs() == false) {
					Toast.makeText(mContext.getApplicationContext(), mContext.getResources().getString(R.string.garbero_save_image_fail), Toast.LENGTH_SHORT).show();
					return;
				}
				// The file name is the hash of the view's toString plus .png; a negative hash
				// gives a name such as -12345.png.
				String fileName = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString() + "/"
						+ imageView.toString().hashCode() + ".png";
				Uri uri = Uri.fromFile(new File(fileName));
				saveImageFile(uri, bitmap);
			} else {
				Toast.makeText(mContext.getApplicationContext(), mContext.getResources().getString(R.string.garbero_save_image_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Clears mDialog after dismissing, so a second call does nothing. A dialog that exists but is
	 * not showing keeps its reference.
	 */
	private void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Writes a bitmap as PNG through the content resolver off the main thread; params must be a
	 * Uri followed by a Bitmap. The result code picks the toast in onPostExecute: 0 means written,
	 * 1 means no bitmap, and 2 means an exception while opening or writing.
	 */
	public class SaveImageTask extends AsyncTask<Object, Void, Integer> {

		/**
		 * Kept on the task so onPostExecute can pass the written file to the media scanner.
		 */
		public Uri uri;
		@Override
		public Integer doInBackground(Object... params) {

			uri = (Uri) params[0];
			Bitmap bitmap = (Bitmap) params[1];
			if (bitmap != null) {
				FileOutputStream fos = null;
				ParcelFileDescriptor fd = null;
				try {
					fd = mContext.getContentResolver().openFileDescriptor(uri, "w");

					// write
					fos = new FileOutputStream(fd.getFileDescriptor());
					bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
					return 0;
				} catch (Exception e) {
					e.printStackTrace();
					return 2;
				} finally {
					// Runs after the return value is chosen and flushes and closes the stream and
					// descriptor. Errors while closing are only logged and do not change the
					// result code.
					try {
						if (fos != null) {
							fos.flush();
							fos.close();
						}
						if (fd != null) {
							fd.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}

			} else {
				return 1;
			}

		}

		@Override
		public void onPostExecute(Integer result) {
			switch (result) {
			case 0:
				Toast.makeText(mContext.getApplicationContext(),
						mContext.getResources().getString(R.string.garbero_save_image_success), Toast.LENGTH_SHORT)
						.show();
				// The media scan broadcast is sent only when checkSavePlan passes, asking the
				// scanner to index the new file.
				if (checkSavePlan()) {
					Intent intent1 = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					intent1.setData(uri);
					mContext.sendBroadcast(intent1);
				}
				break;
			case 1:
				Toast.makeText(mContext.getApplicationContext(),
						mContext.getResources().getString(R.string.garbero_save_image_fail_get), Toast.LENGTH_SHORT)
						.show();
				break;
			case 2:
				Toast.makeText(mContext.getApplicationContext(), mContext.getResources().getString(R.string.garbero_image_fail_full), Toast.LENGTH_SHORT).show();
				break;
			}

		}
	}

	public void saveImageFile(Uri uri, Bitmap bitmap) {
		// A new task starts only if none exists or the previous one is no longer running. A
		// request made while a save is running is dropped, not queued.
		if (mSaveFileTask == null || AsyncTask.Status.RUNNING != mSaveFileTask.getStatus()) {
			mSaveFileTask = new SaveImageTask();
			mSaveFileTask.execute(uri, bitmap);
		}
	}

	/**
	 * update receives the alpha (0.1 to 1) and the raw drag distance. begin is called when a slide
	 * is accepted, and restore when the slide handler's restore callback fires.
	 */
	public interface TranslationListener {
		void update(float pTran, float trans);
		void restore();
		void begin();
	}

	public void setTranslationListener(TranslationListener translationListener) {
		this.mTranslationListener = translationListener;
	}
}
