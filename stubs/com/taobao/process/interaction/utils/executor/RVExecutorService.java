// Stand-in for the process interaction SDK (no registry serves it): gives the executor of a kind.
package com.taobao.process.interaction.utils.executor;

import java.util.concurrent.Executor;

public interface RVExecutorService {
    Executor getExecutor(ExecutorType type);
}
