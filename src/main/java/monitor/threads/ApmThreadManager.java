/*
 * Supplies threads for monitoring work. Callers may inject their own executor and HandlerThread
 * maker; otherwise defaults are used. createHandlerThread returns a thread from the maker when one
 * is set, or a new plain HandlerThread, and execute builds a small pool on first use when no
 * executor was set.
 */
package monitor.threads;

import android.os.HandlerThread;

import androidx.annotation.NonNull;

import com.taobao.monitor.common.IHandlerThreadMaker;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ApmThreadManager {

    public static Executor executor;
    public static IHandlerThreadMaker handlerThreadMaker;

    public static HandlerThread createHandlerThread(String name){
        if(handlerThreadMaker == null){
            return new HandlerThread(name);
        }else{
            return handlerThreadMaker.make(name);
        }
    }

    //外部设置线程池
    public static void setExecutor(Executor executor){
        ApmThreadManager.executor = executor;
    }

    //外部设置HandlerThread
    public static void setHandlerThreadMaker(IHandlerThreadMaker maker){
        ApmThreadManager.handlerThreadMaker = maker;
    }
	
	//通过apm内部的默认线程
	public static void execute(Runnable r){
		if(executor == null){
			final AtomicInteger mCount = new AtomicInteger(0);
	
			ThreadFactory mThreadFactory = new ThreadFactory(){
				@Override
				public Thread newThread(@NonNull Runnable r){
					// Threads are named APM-common-0, APM-common-1 and so on, counting per pool.
					return new Thread(r, "APM-common-"+ mCount.getAndIncrement());
				}
			};
			// The pool has three threads and an unbounded queue, so the abort policy only comes
			// into play once the pool has been shut down. With the keep-alive of 3000 ms and core
			// timeout allowed, idle threads exit after three seconds.
			ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(3, 3, 0L,
					TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(),
					mThreadFactory, new ThreadPoolExecutor.AbortPolicy());
			threadPoolExecutor.setKeepAliveTime(3000, TimeUnit.MILLISECONDS);
			threadPoolExecutor.allowCoreThreadTimeOut(true);

			executor = threadPoolExecutor;
		}
		executor.execute(r);

	}
}
