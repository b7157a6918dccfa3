package com.taobao.taolive;

public class TaoLive {
}
