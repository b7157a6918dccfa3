package com.taobao.android.pissarro;

public class ImageLoader {
}
