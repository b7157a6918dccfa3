// Stand-in for the tixel media framework (com.taobao.tixel, not served by any registry): what takes the images a device produces.
package com.taobao.tixel.api.mediafw;

public interface DeviceImageConsumer {
}
