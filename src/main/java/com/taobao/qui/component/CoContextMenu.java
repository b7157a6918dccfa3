package com.taobao.qui.component;

public class CoContextMenu {
}
