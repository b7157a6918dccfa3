// Stand-in for the messaging SDK (outside code that no registry serves): BaseContainer, with only what the app calls.
package com.taobao.message.kit.core;

public class BaseContainer {
}
