package com.taobao.windmill.service;

/** Stand-in for the mini-app bundle container (windmill) SDK: IWMLUploadLogService, with what the app calls. */
public interface IWMLUploadLogService {
}
