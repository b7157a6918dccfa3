/*
 * Runs one shared background thread with its own message loop. startWorker creates and starts the
 * thread once, takes its Looper and binds a handler to it. The handler wraps each Runnable in a
 * message whose what is 1, then runs it on that thread when the message is handled. All state is
 * static, so every caller shares the same thread and handler.
 */
package worker;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

//新建一个工作子线程
public class WorkerThread2 extends HandlerThread {

    private static HandlerThread thread =null;
    private static boolean started = false;
    private static WorkerHandler handler= null;

    public WorkerThread2(String name) {
        super(name);
    }

    public static boolean isStarted(){
        return started;
    }

    public static synchronized void startWorker( String threadName ){
        // The method is synchronized, so concurrent first calls create only one thread. Later
        // calls are ignored, even if they pass a different name.
        if( !started ) {
            thread = new WorkerThread2(threadName);
            Looper looper = null;
            try{
                thread.start();
            }catch (Throwable e){

            }
            try{
                // HandlerThread.getLooper waits until the started thread has prepared its Looper,
                // so the handler is bound to the worker thread's queue.
                looper = thread.getLooper();
            }catch (Throwable e){

            }
            handler = new WorkerHandler(looper);
            started = true;
        }
    }

    private static class WorkerHandler extends Handler{

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        void postTask( Runnable task ){
            if( task == null ) {
                return;
            }
            try {
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = task;
                sendMessage(msg);
            }catch (Throwable e){

            }
        }

        @Override
        public void handleMessage(Message msg) {
            try{
                Object obj = msg.obj;
                // A message without a Runnable payload only reaches the base handler. If a task
                // throws, the error is caught here, so the loop keeps serving later messages.
                if( obj != null && obj instanceof Runnable ) {
                    ((Runnable)obj).run();
                }
            }catch (Throwable e){

            }
            super.handleMessage(msg);
        }
    }
}
