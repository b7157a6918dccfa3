package com.taobao.message.ripple.network.getconfig;

/**
 * The payload of the settings answer; nothing reads its fields.
 */
public class MtopImSettingServiceGetSettingsResponseData {
}
