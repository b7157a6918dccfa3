package com.taobao.taolive.sdk.model;

public class TBMessageProvider {
}
