package com.taobao.windmill.module.base;

public class Status {
}
