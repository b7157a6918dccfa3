package com.taobao.tao.remotebusiness.login;

public interface IRemoteLoginAdapter {
}
