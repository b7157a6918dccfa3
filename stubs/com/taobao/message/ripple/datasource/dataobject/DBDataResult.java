// Stand-in for the messaging SDK (outside code that no registry serves): DBDataResult, with only what the app calls.
package com.taobao.message.ripple.datasource.dataobject;

public class DBDataResult<T> {
    public boolean success;
    public Object data;
}
