package com.taobao.downloader.request;

public class DownloadListener {
}
