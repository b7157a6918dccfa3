/*
 * Builds the concrete log pipeline as a singly linked chain of five handlers and returns its head
 * for AbstractLogProcessor to cache.
 */
package app.log.efs;

import app.log.pipeline.DiskLimitHandler;
import app.log.pipeline.EncryptHandler;
import app.log.pipeline.FlowLimitHandler;
import app.log.pipeline.GzipHandler;
import app.log.pipeline.LogHandler;
import app.log.pipeline.SamplingHandler;

public final class DefaultLogProcessor extends AbstractLogProcessor
{
    // 初始化日志处理管道
    @Override
    public final LogHandler createProcessorChain() {
        // 初始化处理器
        final LogHandler samplingHandler = new SamplingHandler();
        final LogHandler gzipHandler = new GzipHandler();
        final LogHandler encryptHandler = new EncryptHandler();
        final LogHandler diskLimitHandler = new DiskLimitHandler();
        final LogHandler flowLimitHandler = new FlowLimitHandler();
        // 建立链关系
        samplingHandler.next = gzipHandler;
        gzipHandler.next = encryptHandler;
        encryptHandler.next = diskLimitHandler;
        diskLimitHandler.next = flowLimitHandler;
        // Records pass sampling, gzip, encrypt, disk limit and flow limit in that order;
        // flowLimitHandler is given no next here, so it ends the chain.
        return samplingHandler;
    }
}
