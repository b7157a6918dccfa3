/*
 * Process-wide BaseContainer singleton held in SingletonHolder; MessageInitializer registers each
 * identifier's BaseMessageService in it.
 */
package com.taobao.message.platform;

import com.taobao.message.kit.core.BaseContainer;

public class ServiceBus extends BaseContainer {
  public static ServiceBus getInstance() {
    // The cast holds because the holder's field is a ServiceBus.
    return (ServiceBus) ServiceBus.SingletonHolder.instance.getLazy();
  }

  public static class SingletonHolder {
    private static ServiceBus instance = new ServiceBus();
    private SingletonHolder() {}
  }
}
