/*
 * Runs a JS callback for a timer registered by PririVoManager. When the scheduler fires, the call
 * is posted to the task's handler, and a one-shot task cancels itself afterwards.
 */
package pririvo;

import android.os.Handler;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alipay.mobile.jsengine.v8.V8Function;

import scheduler.ScheduledTask;

public class PririVoTask
        extends ScheduledTask
{

    /**
     * Whether to repeat
     */
    public boolean repeating;

    /**
     * Callback function
     */
    public V8Function callback;

    public Handler handler;

    public PririVoTask(V8Function callback, boolean repeating, Handler handler)
    {
        super();
        this.callback = callback;
        this.repeating = repeating;
        this.handler = handler;
    }

    @Override
    public boolean cancel()
    {
        // Releasing and nulling the callback makes repeat calls harmless and marks the slot
        // reusable to PririVoManager.findFreeSlot.
        if (callback != null)
        {
            callback.release();
            callback = null;
        }
        return super.cancel();
    }

    @Override
    public void run()
    {
        if (handler == null)
        {
            return;
        }
        handler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (callback != null)
                {
                    try
                    {
                        // Exceptions from the script are caught so the cancel below still runs for
                        // one-shot tasks.
                        callback.call(null, null);
                    }
                    catch (Throwable e)
                    {
                        RVLogger.e(e.getMessage());
                    }
                }

                if (!repeating)
                {
                    cancel();
                }
            }
        });
    }
}
