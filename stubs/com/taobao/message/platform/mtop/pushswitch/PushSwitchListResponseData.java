// Stand-in for the messaging SDK (outside code that no registry serves): PushSwitchListResponseData, with only what the app calls.
package com.taobao.message.platform.mtop.pushswitch;

import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;
import java.util.List;

public class PushSwitchListResponseData {
    public List<MessageSettingDO> result;
}
