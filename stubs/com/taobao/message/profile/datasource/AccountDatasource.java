// Stand-in for the messaging SDK (outside code that no registry serves): AccountDatasource, with only what the app calls.
package com.taobao.message.profile.datasource;

import com.taobao.message.profile.datasource.dataobject.Account;
import java.util.List;

public class AccountDatasource {
    public List<Account> getAccountsWithQueryDTOLocal(List p0, Object p1) { return null; }
}
