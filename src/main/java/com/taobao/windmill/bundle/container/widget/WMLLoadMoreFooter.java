package com.taobao.windmill.bundle.container.widget;

public class WMLLoadMoreFooter {
}
