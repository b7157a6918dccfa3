package com.taobao.message.common.inter.service.model.pdo;

/**
 * A push switch of the message settings: its type ("im", "all"…), whether push is on, its status
 * (1 valid) and version.
 */
public class MessageSettingDO {
    public String switchType;
    public boolean pushStatus;
    public int status;
    public long version;
}
