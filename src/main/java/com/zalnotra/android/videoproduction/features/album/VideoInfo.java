/*
 * Holds the metadata of one video: its path, size, duration, dimensions, rotation, trim points and
 * an in-memory thumbnail. Identity rests on the path alone, because equals and hashCode both use
 * it, while natural ordering follows sequence. The thumbnail field is transient, so a serialized
 * copy arrives without it and has to be filled again. getUri turns the path into a URI whose form
 * depends on DeviceUtils.isAndroidQ.
 */
package com.zalnotra.android.videoproduction.features.album;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.zalnotra.android.videoproduction.utils.DeviceUtils;

import java.io.File;
import java.io.Serializable;

public class VideoInfo implements Serializable, Comparable<VideoInfo>{
	
	public static final int TYPE_LOCAL = 1;
	public static final int TYPE_SHOT = 2;
	public static final int TYPE_CONTENT_PLATFORM = 3;

	public static final long OUT_POINT_AUTO = Long.MAX_VALUE;

	/**
	 * 5 * 1024 * 1024 stays an int (5242880), and multiplying by 1024L widens the result to long,
	 * giving 5368709120 bytes.
	 */
	private static final long FIVE_G = 5 * 1024 * 1024 * 1024L;
	
	private String path;
	private transient Bitmap thumbnailsId;
	private long duration;
	private long time;
	private int width;
	private int height;
	private int sequence;
	private int srcFrom;
	private int ratioType;
	private int rotation;
	public long inPoint = 0;
	public long outPoint = OUT_POINT_AUTO;
	public long fileSize;
	private String sticker;
	@Nullable
	public int[] cropRect;

	/**
	 * 文件类型，详见 TYPE_LOCAL，TYPE_SHOT ...
	 */
	public String type;
	public long videoId;


	public VideoInfo(String path) {
		this.path = path;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (this == o) {
			return true;
		}
		if (o instanceof VideoInfo) {
			VideoInfo v = (VideoInfo) o;
			return path.equals(v.path);
		}

		return super.equals(o);
	}

	public int getDisplayHeight(){
		// A 90 or 270 degree rotation swaps the axes: a 1920x1080 stream with rotation 90 reports
		// a display height of 1920 and a display width of 1080.
		if(rotation == 90 || rotation == 270){
			return width;
		}
		return height;
	}

	public int getDisplayWidth(){
		if(rotation == 90 || rotation == 270){
			return height;
		}
		return width;
	}

	public long getDuration() {
		return duration;
	}

	public int getHeight() {
		return height;
	}

	/**
	 * 该方法会失效，需要使用 {@link #getUri(Context)}  获取
	 */
	@Deprecated
	public String getPath() {
		return path;
	}

	public int getRatioType() {
		return ratioType;
	}

	public int getRotation() {
		return rotation;
	}

	public int getSequence() {
		return sequence;
	}

	public int getSrcFrom() {
		return srcFrom;
	}

	public String getSticker() {
		return sticker;
	}

	public Bitmap getThumbnails() {
		return thumbnailsId;
	}

	public long getTime() {
		return time;
	}


	public Uri getUri(Context context) {
		Uri uri = null;
		if(DeviceUtils.isAndroidQ()){
			// A videoId of 0 means no MediaStore id is known yet. The query matches the DATA
			// column against path and stores the first row's _ID in videoId, so later calls skip
			// the query. If no row matches, videoId stays 0 and the URI is built with it.
			if(videoId == 0){
				String[] filePathColumn = {MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
				Cursor cursor = context.getContentResolver().query(
						MediaStore.Video.Media.EXTERNAL_CONTENT_URI, filePathColumn,
						MediaStore.Video.Media.DATA + "= ?",
						new String[] {path}, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						videoId = cursor.getLong(cursor.getColumnIndex(filePathColumn[0]));
					}
					cursor.close();
				}
			}
			uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI.buildUpon().appendPath(String.valueOf(videoId)).build();
		}else {
			uri = Uri.fromFile(new File(path));
		}
		return uri;
	}

	public int getWidth() {
		return width;
	}


	@Override
	public int hashCode() {
		return path.hashCode();
	}

	public boolean isSelectable() {
		// Both duration bounds are inclusive and in milliseconds: 3000 and 300000 pass, while 2999
		// fails. The size test compares fileSize against FIVE_G bytes.
		boolean durationAccepted = getDuration() >= 3 * 1000 && getDuration() <= 300 * 1000;
		boolean fileSizeAccepted = fileSize <= FIVE_G;
		// 计算视频文件是否满足过滤的时长
		return durationAccepted && fileSizeAccepted;
	}

	public void setDuration(long duration) {
		this.duration = duration;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setRatioType(int ratioType) {
		this.ratioType = ratioType;

	}

	public void setRotation(int rotation){
		this.rotation = rotation;
	}

	public void setSequence(int sequence) {
		this.sequence = sequence;
	}

	public void setSrcFrom(int srcFrom) {
		this.srcFrom = srcFrom;
	}

	public void setSticker(String sticker) {
		this.sticker = sticker;
	}

	/**
	 * 缩略图
	 */
	public void setThumbnails(Bitmap thumbnailsId) {
		this.thumbnailsId = thumbnailsId;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	@Override
	public String toString() {
		return "VideoInfo [path=" + path + ", thumbnailsId=" + thumbnailsId
				+ ", sequence=" + sequence  + "]";
	}

	@Override
	public int compareTo(VideoInfo another) {
		// Orders entries ascending by sequence, so sorting a list puts lower sequence numbers
		// first.
		return this.sequence - another.sequence;
	}
}
