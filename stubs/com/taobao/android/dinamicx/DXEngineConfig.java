// Stand-in for the DinamicX template rendering SDK (outside code that no registry serves): an engine's settings: the
// business type and the options set through the builders.
package com.taobao.android.dinamicx;

public class DXEngineConfig {
    public final String bizType;
    public final int periodTime;
    public final int downgradeType;

    DXEngineConfig(String bizType, int periodTime, int downgradeType) {
        this.bizType = bizType;
        this.periodTime = periodTime;
        this.downgradeType = downgradeType;
    }

    public static class Builder {
        private final String bizType;
        private int periodTime;
        private int downgradeType;

        public Builder(String bizType) {
            this.bizType = bizType;
        }

        /** The downgrade type. */
        public Builder x(int type) {
            this.downgradeType = type;
            return this;
        }

        /** The period of the engine's timer. */
        public Builder k(int period) {
            this.periodTime = period;
            return this;
        }

        public DXEngineConfig build() {
            return new DXEngineConfig(bizType, periodTime, downgradeType);
        }

        public DXEngineConfig r() {
            return build();
        }

        public DXEngineConfig h() {
            return build();
        }
    }

    public static class b_2 extends Builder {
        public b_2(String bizType) {
            super(bizType);
        }

        @Override
        public b_2 x(int type) {
            super.x(type);
            return this;
        }
    }
}
