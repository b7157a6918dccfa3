package com.taobao.tao.remotebusiness.login;

public class LoginContext {
}
