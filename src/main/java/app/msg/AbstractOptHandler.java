/*
 * Base for handlers that run doOpt either on the caller's thread or, when built with the queue
 * flag, on a given Looper's thread through a Handler. release drops the Handler, after which
 * postOpt runs opts directly on the caller's thread.
 */
package app.msg;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.global.seller.center.middleware.threadmanager.base.opt.IOpt;

import app.trace.Trace2;

public abstract class AbstractOptHandler implements Handler.Callback, IOpt {
	public boolean useHandler = false;
	public Handler handler;

	public AbstractOptHandler() {
		Trace2.recordCreate(this.getClass().getSimpleName());
	}

	public AbstractOptHandler(boolean useHandlerMsgQueue, Looper looper) {
		this();
		if (useHandlerMsgQueue) {
			this.useHandler = true;
			handler = new Handler(looper, this);
		}
	}

	public final void sendToHandler(OptMessage opt) {
		Looper looper = handler.getLooper();
		if (looper != null) {
			Thread thread = looper.getThread();
			// Opts posted after the looper's thread has ended are dropped without running or
			// error.
			if (thread != null && thread.isAlive()) {
				Message message = Message.obtain();
				message.obj = opt;
				handler.sendMessage(message);
			}
		}
	}

	@Override
	final public boolean handleMessage(Message msg) {
		OptMessage opt = (OptMessage) msg.obj;
		doOpt(opt);
		return true;
	}

	// runs on the handler's looper when enabled, otherwise on the calling thread
	@Override
	final public void postOpt(OptMessage opt) {
		if (useHandler && handler != null) {
			sendToHandler(opt);
		} else {
			doOpt(opt);
		}
	}

	@Override
	final public void release() {
		if (handler != null) {
			// Queued opts that have not run yet are discarded.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}


}
