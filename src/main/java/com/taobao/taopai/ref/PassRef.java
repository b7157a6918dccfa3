package com.taobao.taopai.ref;

public class PassRef {
}
