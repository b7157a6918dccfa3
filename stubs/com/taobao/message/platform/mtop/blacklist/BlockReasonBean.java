// Stand-in for the messaging SDK (outside code that no registry serves): BlockReasonBean, with only what the app calls.
package com.taobao.message.platform.mtop.blacklist;

import java.util.List;

public class BlockReasonBean {
    public List<String> result;
}
