// Stand-in for the messaging SDK (outside code that no registry serves): ConcurrentMapConvert, with only what the app calls.
package com.taobao.message.orm_common.convert;

import java.util.Map;

public class ConcurrentMapConvert {
    public Object convertToDatabaseValue(Map p0) { return null; }
    public Object convertToEntityProperty(String p0) { return null; }
}
