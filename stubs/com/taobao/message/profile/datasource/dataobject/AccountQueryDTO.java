// Stand-in for the messaging SDK (outside code that no registry serves): AccountQueryDTO, with only what the app calls.
package com.taobao.message.profile.datasource.dataobject;

public class AccountQueryDTO {
    public AccountQueryDTO(int p0, String p1) { }
}
