package app.container;

/**
 * The engine settings under the name the tab-list pages use (built with b_2(bizType).g()).
 */
public class g_2 extends ContainerEngineConfig {

    public g_2(String bizType) {
        super(bizType);
    }

    public static class b_2 {
        public final String bizType;

        public b_2(String bizType) {
            this.bizType = bizType;
        }

        public g_2 g() {
            return new g_2(bizType);
        }
    }
}
