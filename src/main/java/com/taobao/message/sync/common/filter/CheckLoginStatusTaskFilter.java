/*
 * Decides from the login adapter's own identifier, not from the task: every task is dropped while
 * no adapter is set or that identifier is not logged in, and the task itself is only written to
 * the log.
 */
package com.taobao.message.sync.common.filter;

import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.provider.LoginProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.sync.common.TaskFilter;

/**
 * Drops the tasks of an account while nobody is logged in to it.
 */
public class CheckLoginStatusTaskFilter<T extends LoginDataProvider> implements TaskFilter<T> {
    @Override
    public boolean filter(T task) {
        LoginProvider login = ConfigManager.getInstance().getLoginAdapter();
        boolean loggedIn = login != null && login.isLogin(login.getIdentifier());
        if (!loggedIn) {
            MessageLog.e("CheckLoginStatusTaskFilter", "not logged in, task dropped: ", task);
        }
        return !loggedIn;
    }
}
