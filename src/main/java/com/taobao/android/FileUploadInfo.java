package com.taobao.android;

public class FileUploadInfo {
}
