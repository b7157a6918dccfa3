package com.taobao.android.pissarro;

public class PissarroResources {
}
