/*
 * Wraps a pinch-zoom TouchImageView that fills this RelativeLayout and loads its image
 * asynchronously from a URL through the shared Universal Image Loader. Each constructor runs
 * init(), which adds the child view, builds per-view display options with loading and failure
 * drawables, and sets up the process-wide ImageLoader if nothing has yet. setUrl then hands the
 * URL, the child view and these options to that loader.
 */
package com.global.seller.center.image.preview.wdiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.global.seller.center.image.crop.TouchImageView;
import com.global.seller.center.middleware.threadmanager.extra.LocalExecutor;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.shop.sellercenter.R;

import app.context.AppContext2;

/**
 * 图片缩放 封装TouchImageView,让其图片显示异步
 * 
 *
 */
public class UrlTouchImageView extends RelativeLayout {
	public Context mContext;
	public TouchImageView mImageView;
	private DisplayImageOptions mImgOption;
	
	public UrlTouchImageView(Context context) {
		super(context);
		this.mContext = context;
		init();
	}
	
	public UrlTouchImageView(Context context, DisplayImageOptions option){
		super(context);
		this.mContext = context;
		init();
		// Assigned after init() so the caller's options replace the defaults init() just built;
		// swapping these two lines would discard them.
		this.mImgOption = option;
	}
	
	public UrlTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		init();
	}
	
	private void init() {
		mImageView = new TouchImageView(mContext);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		mImageView.setLayoutParams(params);
		addView(mImageView);
		
		// These per-view options turn disk caching off for images shown here, overriding the
		// loader-wide default set up below.
		mImgOption = new DisplayImageOptions.Builder()
			.cacheOnDisk(false)
			.showImageOnLoading(R.drawable.jdy_widget_default_pic)
			.showImageOnFail(R.drawable.jdy_default_picture_break_icon)
			.showImageForEmptyUri(R.drawable.jdy_widget_default_pic)
			.build();
		
		// The loader is a process-wide singleton, so only the first view to find it uninitialised
		// configures it. It gets LIFO executors and LIFO queue order so the most recently
		// requested image loads first, disk caching on by default, and MD5 file names for cached
		// images.
		if(!ImageLoader.getInstance().isInited()){
			DisplayImageOptions options = new DisplayImageOptions.Builder()
			.cacheOnDisk(true)
			.build();
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(AppContext2.getContext())
			.taskExecutor(LocalExecutor.getLifoPool())
			.taskExecutorForCachedImages(LocalExecutor.getLifoPool())
			.defaultDisplayImageOptions(options)
			.diskCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.build();
			ImageLoader.getInstance().init(config);
		}
	}
	public TouchImageView getImageView(){
		return this.mImageView;
	} 
	
	public void setScaleType(ImageView.ScaleType scaletype){
		mImageView.setScaleType(scaletype);
	}

	public void setUrl(String url){
		ImageLoader.getInstance().displayImage(url, mImageView, mImgOption);
	}
}
