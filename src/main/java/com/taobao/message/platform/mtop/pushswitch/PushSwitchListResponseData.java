package com.taobao.message.platform.mtop.pushswitch;

import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;
import java.util.List;

/**
 * The switch-update call's data: the user's message switches after the change.
 */
public class PushSwitchListResponseData {
    public List<MessageSettingDO> result;
}
