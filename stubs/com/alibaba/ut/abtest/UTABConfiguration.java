// Stand-in for the A/B test SDK (no registry serves it): the settings it starts with.
package com.alibaba.ut.abtest;

public class UTABConfiguration {
    public boolean debug;
    public UTABEnvironment environment = UTABEnvironment.Product;
    public UTABMethod method = UTABMethod.Pull;

    public static class Builder {
        private final UTABConfiguration configuration = new UTABConfiguration();

        /** Debug on or off. */
        public Builder b(boolean debug) {
            configuration.debug = debug;
            return this;
        }

        /** The environment. */
        public Builder c(UTABEnvironment environment) {
            configuration.environment = environment;
            return this;
        }

        /** How experiments arrive. */
        public Builder d(UTABMethod method) {
            configuration.method = method;
            return this;
        }

        /** Builds the settings. */
        public UTABConfiguration a() {
            return configuration;
        }
    }
}
