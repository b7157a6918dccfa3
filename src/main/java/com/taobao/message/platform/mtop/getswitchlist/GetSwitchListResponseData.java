package com.taobao.message.platform.mtop.getswitchlist;

import com.taobao.message.common.inter.service.model.pdo.MessageSettingDO;
import java.util.List;

/**
 * The switch-list call's data: the user's message switches.
 */
public class GetSwitchListResponseData {
    public List<MessageSettingDO> result;
}
