package com.taobao.qianniu.qap.bridge;

public class QAPApiAuthCheck {
}
