/*
 * Sets up the service locator with the application; debug builds turn on its logging and debug
 * mode before init.
 */
package com.global.seller.center.foundation.router;

import app.context.AppContext2;
import service.ServiceLocator;

public class RouterInitializer {

    public static void initRouter() {
        if (AppContext2.isDebug()) {
            ServiceLocator.enableLog();     // 打印日志
            ServiceLocator.enableDebug();     // 开启调试模式
        }
        ServiceLocator.init(AppContext2.getApplication());

    }
}
