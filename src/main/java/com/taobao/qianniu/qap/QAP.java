package com.taobao.qianniu.qap;

public class QAP {
}
