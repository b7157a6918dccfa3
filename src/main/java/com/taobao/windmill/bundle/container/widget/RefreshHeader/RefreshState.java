package com.taobao.windmill.bundle.container.widget.RefreshHeader;

public class RefreshState {
}
