/*
 * Holds one media entry that is either an image, known by local path or URL, or a video, known by
 * its local files, id and cover. The int type decides which fields matter: the has and is checks
 * read it, and equals compares a different field set for each type.
 */
package com.sc.lazada.addproduct.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class ImageBean implements Serializable {
	private static final long serialVersionUID = 4282195542179834629L;
	public String url;
	public String localPath;
	/**
	 * Transient, so a bean restored by Java serialization reads false.
	 */
	public transient boolean uploading;
	public int type;

	/**
	 * 视频本地参数
	 */
	public String videoCoverLocalPath;// 视频封面的本地路径
	public String videoId;// 视频id
	public String videoLocalPath;// 视频的本地路径
	public String videoCoverUrl;// 视频封面的url

	public ImageBean() {
	}

	public ImageBean(int type) {
		this.type = type;
	}

	public ImageBean(int type, String localPath) {
		this(type, localPath, false);
	}

	public ImageBean(int type, String localPath, boolean uploading) {
		this.type = type;
		this.localPath = localPath;
		this.uploading = uploading;
	}

	public ImageBean(String url) {
		this.url = url;
	}

	public ImageBean(int type, String videoCoverLocalPath, String videoId, String videoLocalPath, String videoCoverUrl) {
		this.type = type;
		this.videoCoverLocalPath = videoCoverLocalPath;
		this.videoId = videoId;
		this.videoLocalPath = videoLocalPath;
		this.videoCoverUrl = videoCoverUrl;
	}

	/**
	 * True only for type 2 with a non-empty local path; a URL alone does not count.
	 */
	public boolean hasImagePath() {
		return type == 2 && !TextUtils.isEmpty(localPath);
	}

	public boolean hasImageUrl() {
		return type == 2 && !TextUtils.isEmpty(url);
	}

	public boolean isImageType() {
		return type == 2 || type == 1;
	}

	@Override
	public boolean equals(@Nullable Object obj) {
		if (obj instanceof ImageBean) {
			ImageBean bean = (ImageBean) obj;
			// For types 4, 1 and 5 only the type is compared, so any two beans of the same such
			// type are equal.
			if (bean.type == 4 || bean.type == 1 || bean.type == 5) {
				return bean.type == type;
			}
			if (bean.type == 2) {
				if (bean.type == type) {
					// Local paths win when both sides have one; URLs are used only when both sides
					// lack that and both have a URL. If neither pair is complete, identity
					// decides.
					if (bean.localPath != null && localPath != null) {
						return TextUtils.equals(bean.localPath, localPath);
					} else if (bean.url != null && url != null) {
						return TextUtils.equals(bean.url, url);
					}
				}
			} else if (bean.type == 3) {
				if (bean.type == type) {
					// Video entries compare by local video path first, then by video id, under the
					// same both-sides-present rule.
					if (bean.videoLocalPath != null && videoLocalPath != null) {
						return TextUtils.equals(bean.videoLocalPath, videoLocalPath);
					} else if (bean.videoId != null && videoId != null) {
						return TextUtils.equals(bean.videoId, videoId);
					}
				}
			}
		}
		return super.equals(obj);
	}
}
