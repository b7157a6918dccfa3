package com.taobao.android.pissarro.album.fragment;

public class BasicGalleryFragment {
}
