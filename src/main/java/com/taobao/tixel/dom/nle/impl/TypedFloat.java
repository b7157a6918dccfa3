package com.taobao.tixel.dom.nle.impl;

public class TypedFloat {
}
