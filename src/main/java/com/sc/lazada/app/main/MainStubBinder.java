/*
 * Serves the main side of the IMainInterface binder, so callers through it can read session, login
 * state and cookies, push data into this process and start auto-login. Incoming JSON strings are
 * not parsed here: each send method posts its payload onto LocalEventBus under a fixed event
 * number, and postString lets the caller pick the number. Login listeners go to
 * LoginStateBroadcaster and auto-login to the ILoginService from the service locator, while log
 * widget, feedback upload and the unread count are passed straight to their own singletons.
 */
package com.sc.lazada.app.main;

import android.os.RemoteException;

import app.util.Logger2;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.foundation.login.api.ILoginService;
import com.global.seller.center.foundation.session.ILoginListener;
import com.global.seller.center.foundation.session.IMainInterface;
import com.global.seller.center.foundation.session.IMainToPluginListener;
import com.global.seller.center.foundation.session.LoginModule;
import com.global.seller.center.foundation.session.LoginStateBroadcaster;
import com.global.seller.center.image.api.IImageService;
import com.global.seller.center.middleware.log.LZDLogBase;
import com.global.seller.center.router.api.IServiceResultListener;
import app.context.AppContext2;
import app.event2.LocalEventBus;
import app.logging.FeedbackUploader;

import java.util.List;

import service.ServiceLocator;

public class MainStubBinder extends IMainInterface.Stub {
    @Override
    public String getSession() throws RemoteException {
        Logger2.logInfo("MainStubBinder  getSession ");
        return AppContext2.getLoginInterface().getSessionId();
    }

    @Override
    public boolean isLogin() throws RemoteException {
        // Returns false, not an error, when no ILoginService is registered with the locator.
        ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
        if (loginService != null) {
            return loginService.isLogin();
        }
        return false;
    }

    @Override
    public void setAvatarUrl(String url) {
        LoginModule.getInstance().setAvatarUrl(url);
    }

    @Override
    public void sendProducts(String jsonResult) throws RemoteException {
        Logger2.logWarn("MainStub", "card- sendProducts.");
        LocalEventBus.getInstance().postEventWithString(2, jsonResult);
    }

    @Override
    public void sendOrders(String jsonResult) throws RemoteException {
        LocalEventBus.getInstance().postEventWithString(3, jsonResult);
    }

    @Override
    public void postString(int event, String string) {
        LocalEventBus.getInstance().postEventWithString(event, string);
    }

    @Override
    public void startLogWidget() {
        LZDLogBase.getInstance().startLogWidget();
    }

    @Override
    public boolean isDebugMode() {
        return LZDLogBase.getInstance().isDebugMode();
    }

    @Override
    public void registerListener(ILoginListener listener) throws RemoteException {
        LoginStateBroadcaster.getInstance().registerListener(listener);
    }

    @Override
    public void unregisterListener(ILoginListener listener) throws RemoteException {
        LoginStateBroadcaster.getInstance().unregisterListener(listener);
    }

    @Override
    public void doAutoLogin(IMainToPluginListener listener) throws RemoteException {
        Logger2.logInfo("MainStubBinder doAtuoLogin isrunning");
        // Each auto-login reports back to the listener passed with its own call.
        ILoginService loginService = ServiceLocator.getInstance().getService(ILoginService.class);
        // When no login service is registered nothing runs, and the listener gets neither onError
        // nor onSuccess.
        if (loginService != null) {
            loginService.autoLogin(new IServiceResultListener() {
                @Override
                public void onError(String errorKey, String errorMsg) {
                    if (listener != null) {
                        // A RemoteException here means the caller's listener can't be reached; it
                        // is only printed, so the failure alarm below is still committed.
                        try {
                            listener.onError(errorKey, errorMsg);
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    AppMonitor.Alarm.commitFail("Page_login", "autoLogin", errorKey, errorMsg);
                }

                @Override
                public void onSuccess(Object result) {
                    Logger2.logInfo("MainStubBinder autoLogin success" + String.valueOf(listener));
                    if (listener != null) {
                        try {
                            listener.onSuccess();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                    }
                    // Success and failure each commit one alarm under the same page and point
                    // names, whether or not a listener was given.
                    AppMonitor.Alarm.commitSuccess("Page_login", "autoLogin");
                }
            });
        }
    }

    @Override
    public List<String> getCookies() throws RemoteException {
        List<String> cookies = AppContext2.getLoginInterface().getCookies();
        Logger2.logInfo("MainStubBinder getcookies");
        // Single cookies are logged only in debug builds; a null list skips the loop and is
        // returned as null.
        if (AppContext2.isDebug() && cookies != null) {
            for (int i=0; i<cookies.size();i++ )
            Logger2.logInfo("MainStubBinder getcookies " + cookies.get(i));
        }
        return cookies;
    }

    @Override
    public void sendVouchers(String jsonResult) throws RemoteException {
        LocalEventBus.getInstance().postEventWithString(8, jsonResult);
    }

    @Override
    public void sendTodoParams(String todoParams) throws RemoteException {
        LocalEventBus.getInstance().postEventWithString(10, todoParams);
    }

    @Override
    public void uploadTlogFiles(String orderId, String describe) {
        FeedbackUploader.uploadFeedback(orderId, describe);
    }

    @Override
    public void updateQAUnreadCount(int count) throws RemoteException {
        ServiceLocator.getInstance().getService(IImageService.class).qaCount(count);
    }
}
