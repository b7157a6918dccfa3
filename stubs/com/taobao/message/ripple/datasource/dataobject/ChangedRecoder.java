// Stand-in for the messaging SDK (outside code that no registry serves): ChangedRecoder, with only what the app calls.
package com.taobao.message.ripple.datasource.dataobject;

public class ChangedRecoder {
}
