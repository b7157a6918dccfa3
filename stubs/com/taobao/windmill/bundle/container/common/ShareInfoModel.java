package com.taobao.windmill.bundle.container.common;

/** Stand-in for the mini-app bundle container (windmill) SDK: ShareInfoModel, with what the app calls. */
public class ShareInfoModel {
}
