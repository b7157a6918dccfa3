package com.taobao.windmill.bundle.container.widget.LoadMoreFooter;

public class LoadMoreState {
}
