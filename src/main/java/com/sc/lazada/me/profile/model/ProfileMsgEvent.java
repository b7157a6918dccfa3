/*
 * Event object that carries an integer message code plus optional payload fields (a UI bean, an
 * upload file, a field id), which the sender sets directly.
 */
package com.sc.lazada.me.profile.model;

import com.sc.lazada.me.model.UIBean;

public class ProfileMsgEvent {
	private int mMsg;
	public UIBean uiBean;
	public UploadFileBean uploadFileBean;
	public String fieldId;

	public ProfileMsgEvent(int msg) {
		this.mMsg = msg;
	}

	public int getMsg() {
		return mMsg;
	}

	public void setMsg(int msg) {
		this.mMsg = msg;
	}

}
