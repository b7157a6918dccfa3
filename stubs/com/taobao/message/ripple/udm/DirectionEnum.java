// Stand-in for the messaging SDK (outside code that no registry serves): DirectionEnum, with only what the app calls.
package com.taobao.message.ripple.udm;

public class DirectionEnum {
}
