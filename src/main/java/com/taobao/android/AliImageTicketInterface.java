package com.taobao.android;

public interface AliImageTicketInterface {
}
