package app.container;

/**
 * One container engine's settings: the business type its pages and monitor reports carry.
 */
public class ContainerEngineConfig {

    public final String bizType;

    public ContainerEngineConfig(String bizType) {
        this.bizType = bizType;
    }

    public String getBizType() {
        return bizType;
    }

    public static class Builder {
        public final String bizType;

        public Builder(String bizType) {
            this.bizType = bizType;
        }

        public ContainerEngineConfig build() {
            return new ContainerEngineConfig(bizType);
        }
    }
}
