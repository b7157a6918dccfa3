// Stand-in for the messaging SDK (outside code that no registry serves): AccountDatasourceImpl, with only what the app calls.
package com.taobao.message.profile.datasource.impl;

public class AccountDatasourceImpl extends com.taobao.message.profile.datasource.AccountDatasource {
    public AccountDatasourceImpl(String p0) { }
}
