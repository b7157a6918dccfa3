package com.global.seller.center.foundation.plugin.widget.event;

import java.io.Serializable;

/**
 * 账号假期模式调整事件，置为假期模式或取消
 */
public class HolidayModeChangeEvent implements Serializable {
}
