package com.taobao.qianniu.qap.container;

public class IPageContext {
}
