// Stand-in for the process interaction SDK (no registry serves it): the kinds of its executors.
package com.taobao.process.interaction.utils.executor;

public enum ExecutorType {
    UI, WORKER
}
