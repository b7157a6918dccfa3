// Stand-in for the messaging SDK (outside code that no registry serves): Account, with only what the app calls.
package com.taobao.message.profile.datasource.dataobject;

public class Account {
    public java.lang.String getData() { return null; }
    public int getAccountType() { return 0; }
    public java.lang.String getAccountId() { return null; }
}
