/*
 * Event subclass whose constructor passes a fixed identifier to DXEvent.
 */
package app.serial;

import com.taobao.android.dinamicx.expression.event.DXEvent;

public class VersionedRecord extends DXEvent {
    public VersionedRecord() {
        super(-4005623008116801286L);
    }
}
