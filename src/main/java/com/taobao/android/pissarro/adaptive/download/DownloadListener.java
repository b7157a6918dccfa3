package com.taobao.android.pissarro.adaptive.download;

public class DownloadListener {
}
