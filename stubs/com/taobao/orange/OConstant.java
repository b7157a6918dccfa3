// Stand-in for the remote config SDK (no registry serves it): its constants.
package com.taobao.orange;

public class OConstant {

    public enum ENV {
        ONLINE(0), PREPARE(1), TEST(2);

        private final int envMode;

        ENV(int envMode) {
            this.envMode = envMode;
        }

        public int getEnvMode() {
            return envMode;
        }
    }

    public enum UPDMODE {
        O_XMD, O_ALL, O_EVENT
    }
}
