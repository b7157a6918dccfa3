/*
 * Carries the state shared by one chain execution: whether it is the first run, the first
 * observer, a runnable queue, a trace id, a list of operation records and a stack of trace items.
 * ChainBuilder reads firstFlag to decide whether only-first handlers join the chain. TraceItem
 * describes one handler step, and OperationRecorder pairs such a step with an operation name and
 * data.
 */
package com.taobao.message.msgboxtree.engine;

import com.taobao.message.common.code.Code;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.concurrent.BlockingQueue;

class FullExecuteInfo {
    /**
     * Both constructors overwrite this default of true.
     */
    private boolean firstFlag = true;
    private TaskObserver firstObserver;
    private BlockingQueue<Runnable> runnableQueue;
    private int traceId;
    /**
     * Both constructors replace this list with their argument. The list is therefore shared with
     * the caller that passed it in, and is null if null was passed.
     */
    private List<OperationRecorder> operationRecorderList = new ArrayList<>();

    /**
     * Created fresh for each instance. getTraceStack returns this live stack, not a copy.
     */
    private Stack<TraceItem> trace = new Stack<>();


    public FullExecuteInfo(boolean firstFlag, TaskObserver firstObserver, BlockingQueue<Runnable> runnableQueue, List<OperationRecorder> operationRecorderList){
        this.firstFlag = firstFlag;
        this.firstObserver = firstObserver;
        this.runnableQueue = runnableQueue;
        // Uses this object's default hash code, which is identity-based because this class does
        // not override hashCode. New executions therefore usually get distinct ids unless the
        // other constructor is given one.
        this.traceId = hashCode();
        this.operationRecorderList = operationRecorderList;
    }

    /**
     * Takes the trace id from the caller instead of deriving it from this object.
     */
    public FullExecuteInfo(int traceId, boolean firstFlag, TaskObserver firstObserver, BlockingQueue<Runnable> runnableQueue, List<OperationRecorder> operationRecorderList){
        this.firstFlag = firstFlag;
        this.firstObserver = firstObserver;
        this.runnableQueue = runnableQueue;
        this.traceId = traceId;
        this.operationRecorderList = operationRecorderList;
    }

    public TaskObserver getFirstObserver() {
        return firstObserver;
    }

    public List<OperationRecorder> getOperationRecorderList() {
        return operationRecorderList;
    }

    public BlockingQueue<Runnable> getRunnableQueue() {
        return runnableQueue;
    }

    public Stack<TraceItem> getTraceStack() {
        return trace;
    }

    public int getTraceId() {
        return traceId;
    }

    public boolean isFirstFlag() {
        return firstFlag;
    }

    /**
     * Records one handler step: the handler name, task type, target code and a task hash.
     */
    public static class TraceItem{
        public String handleName;
        public int taskType;
        public Code target;
        public int taskHash;


        public TraceItem(String handleName, int taskType, Code target, int taskHash){
            this.handleName = handleName;
            this.taskType = taskType;
            this.target = target;
            this.taskHash = taskHash;
        }
    }

    /**
     * The fields are public and start out null, because no constructor sets them.
     */
    public static class OperationRecorder{
        public TraceItem traceItem;
        public String op;
        public Object data;
    }
}
