// Stand-in for the messaging SDK (outside code that no registry serves): DefalutScheduler, with only what the app calls.
package com.taobao.message.kit.core;

public class DefalutScheduler {
}
