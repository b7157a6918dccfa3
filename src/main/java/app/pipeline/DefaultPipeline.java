/*
 * Registers the default request steps on BasePipeline in two lists: a "before" list that ends with
 * CallStep and an "after" list that ends with concurrentAfter. Six step objects (logging, trace,
 * request, block, main-thread and concurrent) are each added to both lists as the same instance,
 * so any state one of them holds is shared by the two phases. Every other step is created for one
 * list only.
 */
package app.pipeline;

import after.BizIdStep;

import step.BlockStep;
import step.ConcurrentStep;
import step.LoggingStep;
import step.MainThreadStep;
import step.RequestStep;
import step.TraceStep;

/**
 * Builds the default chain of before and after steps.
 */
public class DefaultPipeline extends BasePipeline {

    public DefaultPipeline() {
        LoggingStep loggingStep = new LoggingStep();
        TraceStep traceStep = new TraceStep();
        ConcurrentStep concurrentAfter = new ConcurrentStep();
        RequestStep requestStep = new RequestStep();
        MainThreadStep mainThreadAfter = new MainThreadStep();
        BlockStep blockStep = new BlockStep();

        // The request builder step is the first entry in the before list.
        addBefore(new before.RequestBuilderStep());

        addBefore(loggingStep);
        addBefore(traceStep);
        addBefore(requestStep);
        addBefore(blockStep);
        addBefore(new before.ParamsStep(new params.ParamsParser()));
        addBefore(new before.QueryStep(new query.QueryParser()));
        addBefore(concurrentAfter);

        addBefore(mainThreadAfter);
        addBefore(new before.CallStep());
        // The after list is registered in its own order, unlike the before list; blockStep comes
        // first here, even though it is fourth among the before steps.
        addAfter(blockStep);
        addAfter(new after.HeaderStep());
        addAfter(requestStep);

        addAfter(mainThreadAfter);
        addAfter(new after.ResponseStep());
        addAfter(new BizIdStep());
        addAfter(loggingStep);
        addAfter(traceStep);
        addAfter(new after.DispatchStep());
        addAfter(new after.BreakStep());
        addAfter(concurrentAfter);
    }

}
