package com.taobao.message.ripple.datasource.impl;

public class ConfigDatasourceImpl {
}
