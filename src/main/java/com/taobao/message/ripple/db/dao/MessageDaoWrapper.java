package com.taobao.message.ripple.db.dao;

public class MessageDaoWrapper {
}
