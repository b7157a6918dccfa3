/*
 * Serves an incoming IPC call: decodes its parameter wrappers through c_2.a, hands the values to
 * the subclass's execute, and packs the result and invocation time into a Reply. Positions left in
 * flowIndexes are sent back as flow parameter wrappers.
 */
package ipc.reply;

import com.taobao.aranger.core.entity.Call;
import com.taobao.aranger.core.entity.Reply;
import com.taobao.aranger.core.handler.reply.IReplyHandler;
import com.taobao.aranger.core.wrapper.ParameterWrapper;
import com.taobao.aranger.exception.IPCException;
import com.taobao.aranger.utils.c_2;

import java.util.ArrayList;
import java.util.List;

public abstract class CallReplyHandler implements IReplyHandler {

    public final Call call;

    public CallReplyHandler(Call call) {
        this.call = call;
    }

    @Override
    public Reply handleReply() throws Exception {
        List<Integer> flowIndexes = new ArrayList<>();
        Object[] parameters = c_2.a(call.getParameterWrappers(), flowIndexes);

        // Invoke target method
        long invokeStartTime = System.currentTimeMillis();
        Object object = execute(parameters);

        Reply reply = Reply.obtain()
                .setResult(object)
                .setInvokeTime(System.currentTimeMillis() - invokeStartTime);

        // Values are read after execute, so whatever the callee left at each index is returned;
        // with flowIndexes [2], parameters[2] is sent back.
        if (!flowIndexes.isEmpty()) {
            ParameterWrapper[] flowParameterWrappers = new ParameterWrapper[flowIndexes.size()];
            for (int i = 0; i < flowIndexes.size(); i++) {
                flowParameterWrappers[i] = ParameterWrapper.obtain()
                        .setData(parameters[flowIndexes.get(i)]);
            }
            reply.setFlowParameterWrappers(flowParameterWrappers);
        }

        return reply;
    }

    public abstract Object execute(Object[] parameters) throws IPCException;
}
