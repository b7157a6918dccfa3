// Stand-in for the messaging SDK (outside code that no registry serves): GetSwitchListResponseData, with only what the app calls.
package com.taobao.message.platform.mtop.getswitchlist;

import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;
import java.util.List;

public class GetSwitchListResponseData {
    public List<MessageSettingDO> result;
}
