// Stand-in for the download SDK (no registry serves it): the settings of a queue.
package com.taobao.downloader.api;

public class QueueConfig {
    public int threadPoolSize = 1;

    public static class Build {
        private final QueueConfig config = new QueueConfig();

        public Build setThreadPoolSize(int size) {
            config.threadPoolSize = size;
            return this;
        }

        public QueueConfig build() {
            return config;
        }
    }
}
