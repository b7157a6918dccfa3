package com.taobao.android.pissarro.album.view;

public class CountDownView {
}
