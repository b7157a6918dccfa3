package com.taobao.android;

public class AliUserTrackerInterface {
}
