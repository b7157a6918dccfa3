package com.taobao.qui.component.menuitem;

public class CoMenuNormalView {
}
