// Stand-in for a Taobao client utility SDK (outside code that no registry serves): SystemBarDecorator, with only what the app calls.
package com.taobao.tao.util;

public class SystemBarDecorator {
}
