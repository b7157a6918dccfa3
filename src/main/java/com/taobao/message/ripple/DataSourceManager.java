package com.taobao.message.ripple;

public class DataSourceManager {
}
