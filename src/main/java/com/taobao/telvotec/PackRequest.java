package com.taobao.telvotec;

public class PackRequest {
}
