/*
 * Deprecated remote extension that gives the user's id, nick, avatar, login state and sid.
 */
package com.alibaba.triver.kit.api.proxy;

import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.extension.Extension;

@Remote
@Deprecated
public interface IUserInfoExtension extends Extension {
    String getUserId();

    String getNick();

    String getUserAvatar();

    boolean isLogin();

    String getSid();
}
