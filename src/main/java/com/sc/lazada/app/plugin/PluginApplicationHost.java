/*
 * Keeps the plugin process in step with the main app's login session. The constructor binds to a
 * service in the same package; once it connects, the main interface is taken from the returned
 * binder pool, the login listener is registered on it, and the interface is handed to QAPInstance.
 * Each time the main side pushes login data, the listener compares it with the local LoginModule
 * bytes and, only if they differ, loads the data into LoginModule and refreshes the cookies.
 * setupChains initializes QAP with the application and then fills the two handler chains.
 */
package com.sc.lazada.app.plugin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.global.seller.center.foundation.plugin.QAPInstance;
import com.global.seller.center.foundation.plugin.bridge.LZCookieManager;
import com.global.seller.center.foundation.session.IBinderPool;
import com.global.seller.center.foundation.session.ILoginListener;
import com.global.seller.center.foundation.session.IMainInterface;
import com.global.seller.center.foundation.session.LoginModule;
import com.taobao.qianniu.qap.QAP;

import lib.app.shop.plugin.BaseApplicationHost;
import lib.app.shop.plugin.chain.HandlerChain;
import lib.app.shop.plugin.handler.HeadHandler;
import lib.app.shop.plugin.handler.TailHandler;
import lib.app.shop.plugin.handler.ToggleHandler;
import lib.app.shop.plugin.operation.FinalOperation;
import lib.app.shop.plugin.operation.LeadOperation;
import com.global.seller.center.middleware.core.context.AppContextHolder;
import com.global.seller.center.middleware.log.AppLogger;
import lib.foundation.base.core.kit.monitor.log.PluginLog;

import java.util.Arrays;

public class PluginApplicationHost extends BaseApplicationHost {

	private static final String LOG_TAG = "PluginApplicationHost";

	/**
	 * Binder stub the main process calls into; the same instance is registered again on every
	 * onServiceConnected call.
	 */
	private ILoginListener loginListener;

	private ServiceConnection serviceConnection;
	public PluginApplicationHost(Application sourceApplication) {
		super(sourceApplication);

		// Remote calls into this stub arrive on a binder thread, not the main thread; data is
		// expected to be a marshalled LoginModule parcel.
		loginListener = new ILoginListener.Stub() {

			@Override
			public void onUpdateLoginData(byte[] data) throws RemoteException {
				// Skip reloading when the incoming login data matches the current one
				Parcel parcel = Parcel.obtain();
				// Marshals the current local state to a byte array so it can be compared byte for
				// byte with the incoming array.
				LoginModule.getInstance().writeToParcel(parcel, 0);
				byte[] currentData = parcel.marshall();
			 	parcel.recycle();
			 	if(Arrays.equals(currentData, data) ) {
			 		AppLogger.info(LOG_TAG, "onUpdateLoginData equal");
			 		return;
				}


				parcel = Parcel.obtain();
			 	// unmarshall leaves the read position at the end of the data, so it is reset to 0
			 	// before readFromParcel reads from the start.
			 	parcel.unmarshall(data, 0, data.length);
				parcel.setDataPosition(0);
				LoginModule.getInstance().readFromParcel(parcel);
				parcel.recycle();

				// Runs after LoginModule is updated, so the cookies come from the new session
				// data.
				LZCookieManager.setCookies(LoginModule.getInstance().getCookies());
				AppLogger.info("PluginApplicationHost", "onUpdateLoginData success");
			}
		};

		serviceConnection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder service) {
				PluginLog.trace("QAPInstance connected" + this + " " + service);
				PluginLog.debug(LOG_TAG, "card- onServiceConnected: " + this);
				try {
					// The bound service returns a pool binder, and the main binder is fetched from
					// it and wrapped as an IMainInterface proxy.
					IMainInterface mainInterface =
							IMainInterface.Stub.asInterface(IBinderPool.Stub.asInterface(service).getMainBinder());

					mainInterface.registerListener(loginListener);
					PluginLog.trace("Q---------------" + mainInterface);

					QAPInstance.getInstance().setMainInterface(mainInterface);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
				PluginLog.trace("QAPInstance onServiceDisconnected" + this);
				PluginLog.debug(LOG_TAG, "card- onServiceDisconnected: " + this);
				// Clears the stored interface while the service is gone; with BIND_AUTO_CREATE the
				// system can reconnect later, which sets it again.
				QAPInstance.getInstance().setMainInterface(null);
			}
		};


		// Explicit intent naming the service class inside this app's package; the connection
		// callbacks above are delivered asynchronously after bindService returns.
		Intent intent = new Intent();
		intent.setClassName(AppContextHolder.getContext().getPackageName(), "com.sc.lazada.app.main.MainProxyService");
		sourceApplication.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	@Override
	public void onInit() {
		super.onInit();
	}

	@Override
	public void setupChains(HandlerChain chain, HandlerChain defaultPublishingChain) {
		// QAP is initialized before any handler is added to the chains.
		QAP.o(AppContextHolder.getApplication());

		// The main chain gets only a head handler; the publishing chain receives toggle, lead,
		// tail and final entries in that order.
		chain.add(new HeadHandler());
		defaultPublishingChain.add(new ToggleHandler(true));
		defaultPublishingChain.add(new LeadOperation());
		defaultPublishingChain.add(new TailHandler());
		defaultPublishingChain.add(new FinalOperation());

	}


}
