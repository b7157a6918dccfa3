package com.taobao.qianniu.qap.ui.chart;

public class LazyCall {
}
