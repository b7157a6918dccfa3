package com.taobao.telvotec;

public class PackUpdateFinishedCallback {
}
