package com.taobao.telvotec;

public class PackUpdateProgressCallback {
}
