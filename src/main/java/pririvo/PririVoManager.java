package pririvo;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import com.alipay.mobile.jsengine.v8.JavaCallback;
import com.alipay.mobile.jsengine.v8.JavaVoidCallback;
import com.alipay.mobile.jsengine.v8.V8;
import com.alipay.mobile.jsengine.v8.V8Array;
import com.alipay.mobile.jsengine.v8.V8Function;
import com.alipay.mobile.jsengine.v8.V8Object;

import java.util.ArrayList;

import scheduler.BackendUploader;

/**
 * Backs setTimeout, setInterval, clearTimeout and clearInterval for one V8 runtime. Ids are slot
 * index plus one, so 0 is never returned.
 */
public class PririVoManager
{

    /**
     * Slot count above which freed indexes are reused.
     */
    private static final int MIN_SLOT = 100;

    /**
     * tasks is an array of all scheduled timer tasks. An index in this array corresponds
     * to the timer id used in JS minus one. Elements of the array are set to null
     * when the timer is canceled.
     */
    public ArrayList<PririVoTask> tasks;

    public BackendUploader scheduler;

    public HandlerThread thread;

    public Handler handler;

    public int nextSlot = 0;

    public boolean started = false;

    public PririVoManager(final V8 runtime, String identifier, final Handler handler)
    {
        tasks = new ArrayList<>();
        scheduler = new BackendUploader();

        // Private thread exposed only through getHandler. Timer callbacks use the handler passed
        // in instead.
        thread = new HandlerThread(identifier);
        thread.start();
        this.handler = new Handler(thread.getLooper());

        /**
         * Schedule a single callback and returns an identifier (index in the tasks array plus one) to
         * be used to cancel the timer at a later stage.
         */
        runtime.registerJavaMethod(new JavaCallback()
        {
            @Override
            public Object invoke(V8Object v8Object, V8Array args)
            {
                V8Function callback = (V8Function) args.get(0);
                // A missing or non-numeric delay counts as 0; a fractional delay is truncated.
                Object delayArg = args.length() > 1 ? args.get(1) : null;
                int delay = delayArg instanceof Number ? ((Number) delayArg).intValue() : 0;
                // "handler" here is the constructor parameter, which shadows the field, so
                // callbacks post to the caller's handler.
                return addTask(callback, false, delay, handler);
            }
        }, "setTimeout");

        /**
         * Schedule a repeated callback and returns an identifier (index in the tasks array plus one) to
         * be use to cancel it at a later stage.
         */
        runtime.registerJavaMethod(new JavaCallback()
        {
            @Override
            public Object invoke(V8Object v8Object, V8Array args)
            {
                V8Function callback = (V8Function) args.get(0);
                Object delayArg = args.length() > 1 ? args.get(1) : null;
                int delay = delayArg instanceof Number ? ((Number) delayArg).intValue() : 0;
                return addTask(callback, true, delay, handler);
            }
        }, "setInterval");

        /**
         * Cancel the single callback.
         */
        runtime.registerJavaMethod(new JavaVoidCallback()
        {
            @Override
            public void invoke(V8Object v8Object, V8Array args)
            {
                // Converts the JS id back to a slot index. Unknown ids are ignored by cancel.
                int taskIndex = (Integer) args.get(0) - 1;
                cancel(taskIndex);
            }
        }, "clearTimeout");

        /**
         * Cancel the interval callback.
         */
        runtime.registerJavaMethod(new JavaVoidCallback()
        {
            @Override
            public void invoke(V8Object v8Object, V8Array args)
            {
                int taskIndex = (Integer) args.get(0) - 1;
                cancel(taskIndex);
            }
        }, "clearInterval");
    }

    /**
     * Appends while the list holds at most MIN_SLOT entries. Beyond that it scans from nextSlot
     * for a free slot (null, or a fired timeout's, whose callback is released), else appends.
     * Example: with 150 entries, slot 20 free and nextSlot 0, it returns 20 and nextSlot becomes
     * 1. Free slots below nextSlot are not found until nextSlot wraps to 0.
     */
    public int findFreeSlot()
    {
        int slotIndex = tasks.size();
        if (slotIndex <= MIN_SLOT)
        {
            return slotIndex;
        }

        for (int i = nextSlot; i < slotIndex; i++)
        {
            if (tasks.get(i) == null || tasks.get(i).callback == null)
            {
                // Advances by one per reuse, not to i + 1, and wraps to 0 at the list size.
                nextSlot++;

                if (nextSlot >= slotIndex)
                    nextSlot = 0;

                return i;
            }
        }

        return slotIndex;
    }

    public void clearSlot(int index)
    {
        tasks.set(index, null);
    }

    public final int addTask(V8Function callback, boolean repeating, int delay, Handler handler)
    {
        int idx = findFreeSlot();
        PririVoTask task = new PririVoTask(callback, repeating
                , handler);

        // idx equals the size when appending. A reused index replaces its null entry.
        if (idx < tasks.size())
            tasks.set(idx, task);
        else
            tasks.add(task);

        if (repeating)
        {
            // Intervals use the delay as both the first delay and the period.
            scheduler.scheduleRepeating(task, delay, delay);
        }
        else
        {
            scheduler.scheduleOnce(task, delay);
        }
        return idx + 1;
    }

    public Handler getHandler()
    {
        return handler;
    }

    /**
     * Repeated calls are ignored.
     */
    public void start()
    {
        if (started)
        {
            return;
        }
        started = true;
        scheduler.start();
    }

    /**
     * Repeated calls are ignored.
     */
    public void stop()
    {
        if (!started)
        {
            return;
        }
        started = false;
        scheduler.stop();
    }

    /**
     * Cancels the timer at the given index and frees its slot.
     */
    public final void cancel(int taskIndex)
    {
        // Out-of-range or already cleared ids are ignored, so clearing twice is harmless.
        if (taskIndex < 0 || taskIndex >= tasks.size()) return;

        PririVoTask task = tasks.get(taskIndex);
        if (task == null) return;

        clearSlot(taskIndex);
        task.cancel();
    }

    /**
     * Cancels the scheduler first, then releases each task's callback and empties its slot.
     * Afterwards getHandler returns null.
     */
    public void dispose()
    {
        scheduler.cancelAll();
        scheduler.shutdown();
        for (int i = 0; i < tasks.size(); i++)
        {
            PririVoTask task = tasks.get(i);
            if (task != null)
            {
                tasks.set(i, null);
                task.cancel();
            }
        }

        if (thread != null)
        {
            // quitSafely exists from API 18. It still runs messages already due, while quit drops
            // all pending ones.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                thread.quitSafely();
            }
            else
            {
                thread.quit();
            }
            thread = null;
        }

        if (handler != null)
        {
            handler = null;
        }
    }
}
