// Stand-in for the Security Guard SDK (outside code that no registry serves): the actions flow control asks for.
package com.alibaba.wireless.security.open.middletier.fc;

public class FCAction {
    public enum FCMainAction {
        SUCCESS, FAIL, CANCEL, RETRY, TIMEOUT
    }

    public enum FCSubAction {
        WAIT(1), LOGIN(2), FL(4);

        private final long value;

        FCSubAction(long value) {
            this.value = value;
        }

        public long getValue() {
            return value;
        }
    }
}
