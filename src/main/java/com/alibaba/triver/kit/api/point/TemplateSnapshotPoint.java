/*
 * Extension point notified when a render becomes ready and when a worker starts. Both callbacks
 * carry the IO thread-type annotation, so implementations are declared for the IO executor.
 */
package com.alibaba.triver.kit.api.point;

import com.alibaba.ariver.kernel.api.annotation.ThreadType;
import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.triver.kit.api.render.ITRRender;

public interface TemplateSnapshotPoint extends Extension {

    /**
     * 监听Render ready
     */
    @ThreadType(ExecutorType.IO)
    void renderReady(ITRRender itrRender);

    /**
     * 监听worker start
     */
    @ThreadType(ExecutorType.IO)
    void workerStart();

}
