/*
 * Lets one process call another's implementation over Binder: the caller wraps the remote IBinder
 * with Stub.asInterface, and the serving process extends Stub. A proxy call writes DESCRIPTOR and
 * its arguments into a Parcel, sends it under the method's transaction code and reads back an
 * exception marker and any result; onTransact on the other side reads in the same order, runs the
 * method and writes that reply. The sides agree only through DESCRIPTOR, the code constants and
 * the order of values in each parcel, so changing one method means changing its declaration, its
 * switch case and its proxy method together.
 */
package com.global.seller.center.foundation.session;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

/**
 * Binder interface (AIDL) that the main process offers the plugin process: session, login and the plugin's results.
 */
public interface IMainInterface extends IInterface {
    /**
     * Any method can throw RemoteException when the Binder call fails, such as DeadObjectException
     * once the serving process has died; on a local object returned by asInterface the call is a
     * plain Java call.
     */
    String getSession() throws RemoteException;
    boolean isLogin() throws RemoteException;
    void setAvatarUrl(String url) throws RemoteException;
    void sendProducts(String jsonResult) throws RemoteException;
    void sendOrders(String jsonResult) throws RemoteException;
    void postString(int event, String string) throws RemoteException;
    void startLogWidget() throws RemoteException;
    boolean isDebugMode() throws RemoteException;
    /**
     * The listener crosses as a binder; the serving side gets back the object
     * ILoginListener.Stub.asInterface builds from that binder, and across processes calls on it go
     * back into the caller's process.
     */
    void registerListener(ILoginListener listener) throws RemoteException;
    void unregisterListener(ILoginListener listener) throws RemoteException;
    /**
     * Returns nothing itself; any answer can only come through the listener binder passed along.
     */
    void doAutoLogin(IMainToPluginListener listener) throws RemoteException;
    /**
     * A null list from the serving side reaches the caller as null, because writeStringList writes
     * length -1 and createStringArrayList reads that back as null.
     */
    List<String> getCookies() throws RemoteException;
    void sendVouchers(String jsonResult) throws RemoteException;
    void sendTodoParams(String todoParams) throws RemoteException;
    void uploadTlogFiles(String orderId, String describe) throws RemoteException;
    void updateQAUnreadCount(int count) throws RemoteException;

    /**
     * Base class for the serving side. Calls from another process arrive through onTransact on one
     * of the process's binder threads, not the main thread, so an implementation can be entered by
     * several threads at once.
     */
    abstract class Stub extends Binder implements IMainInterface {
        /**
         * The proxy writes this string at the head of every request and enforceInterface checks
         * it, throwing SecurityException on a mismatch; it is also the key queryLocalInterface
         * uses to find a local object.
         */
        public static final String DESCRIPTOR = "com.global.seller.center.foundation.session.IMainInterface";
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION, which is 1, so getSession is
         * 1 and updateQAUnreadCount is 1 + 15 = 16; a caller and server that disagree on a number
         * run a different method on the other side.
         */
        static final int TRANSACTION_getSession = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_isLogin = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_setAvatarUrl = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_sendProducts = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_sendOrders = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_postString = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_startLogWidget = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_isDebugMode = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_registerListener = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_unregisterListener = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_doAutoLogin = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getCookies = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_sendVouchers = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_sendTodoParams = IBinder.FIRST_CALL_TRANSACTION + 13;
        static final int TRANSACTION_uploadTlogFiles = IBinder.FIRST_CALL_TRANSACTION + 14;
        static final int TRANSACTION_updateQAUnreadCount = IBinder.FIRST_CALL_TRANSACTION + 15;

        public Stub() {
            // Records this object under DESCRIPTOR, so queryLocalInterface on it inside the same
            // process returns the object itself.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Null stays null. A binder owned by this process that attached an IMainInterface under
         * DESCRIPTOR is returned as it is, so calls skip parcels entirely; any other binder gets a
         * new Proxy on every call.
         */
        public static IMainInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMainInterface) {
                return (IMainInterface) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The stub is its own binder, which is what gets handed to the other process.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The framework's descriptor query, answered by writing DESCRIPTOR alone without
                // checking a token first.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getSession: {
                    // Consumes and checks the token the proxy wrote, so the next read starts at
                    // the first argument.
                    data.enforceInterface(DESCRIPTOR);
                    String _result = this.getSession();
                    // The no-exception marker must come before the result, because the proxy's
                    // readException reads it first and only then reads the value.
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_isLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isLogin();
                    reply.writeNoException();
                    // A boolean crosses as an int, 1 or 0; the proxy takes any non-zero value as
                    // true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_setAvatarUrl: {
                    data.enforceInterface(DESCRIPTOR);
                    // A null string the caller wrote arrives here as null, so setAvatarUrl can
                    // receive null.
                    String _url = data.readString();
                    this.setAvatarUrl(_url);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendProducts: {
                    data.enforceInterface(DESCRIPTOR);
                    String _jsonResult = data.readString();
                    this.sendProducts(_jsonResult);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendOrders: {
                    data.enforceInterface(DESCRIPTOR);
                    String _jsonResult = data.readString();
                    this.sendOrders(_jsonResult);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_postString: {
                    data.enforceInterface(DESCRIPTOR);
                    // The int comes before the string, matching the proxy's writeInt then
                    // writeString; swapping either side would misread both values.
                    int _event = data.readInt();
                    String _string = data.readString();
                    this.postString(_event, _string);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_startLogWidget: {
                    data.enforceInterface(DESCRIPTOR);
                    this.startLogWidget();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isDebugMode: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = this.isDebugMode();
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_registerListener: {
                    data.enforceInterface(DESCRIPTOR);
                    // The binder the proxy wrote with writeStrongBinder is turned back into a
                    // listener here, through which the serving side can call into the registering
                    // process.
                    ILoginListener _listener = ILoginListener.Stub.asInterface(data.readStrongBinder());
                    this.registerListener(_listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_unregisterListener: {
                    data.enforceInterface(DESCRIPTOR);
                    ILoginListener _listener = ILoginListener.Stub.asInterface(data.readStrongBinder());
                    this.unregisterListener(_listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_doAutoLogin: {
                    data.enforceInterface(DESCRIPTOR);
                    // Same binder round trip as for the login listener, but for the auto-login
                    // listener type.
                    IMainToPluginListener _listener = IMainToPluginListener.Stub.asInterface(data.readStrongBinder());
                    this.doAutoLogin(_listener);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCookies: {
                    data.enforceInterface(DESCRIPTOR);
                    List<String> _result = this.getCookies();
                    reply.writeNoException();
                    // writeStringList keeps null as null and writes each element in order.
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_sendVouchers: {
                    data.enforceInterface(DESCRIPTOR);
                    String _jsonResult = data.readString();
                    this.sendVouchers(_jsonResult);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendTodoParams: {
                    data.enforceInterface(DESCRIPTOR);
                    String _todoParams = data.readString();
                    this.sendTodoParams(_todoParams);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_uploadTlogFiles: {
                    data.enforceInterface(DESCRIPTOR);
                    String _orderId = data.readString();
                    String _describe = data.readString();
                    this.uploadTlogFiles(_orderId, _describe);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateQAUnreadCount: {
                    data.enforceInterface(DESCRIPTOR);
                    // The count is passed on as read; nothing here bounds it.
                    int _count = data.readInt();
                    this.updateQAUnreadCount(_count);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not matched above go to Binder.onTransact, which handles framework codes such
            // as dump and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Client side for a binder in another process: each method takes two parcels from the
         * pool, writes and transacts, reads the reply, and recycles both in finally so they go
         * back to the pool even when transact or readException throws.
         */
        private static class Proxy implements IMainInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, so passing this proxy on in another parcel sends the
                // original binder.
                return remote;
            }

            @Override
            public String getSession() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a two-way call: the thread waits until the serving side
                    // has run the method and replied, so calling from the main thread stalls it
                    // for that time.
                    remote.transact(Stub.TRANSACTION_getSession, _data, _reply, 0);
                    // Rethrows an exception the serving side wrote into the reply; on the normal
                    // path it consumes the no-exception marker so the result can be read next.
                    _reply.readException();
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isLogin() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isLogin, _data, _reply, 0);
                    _reply.readException();
                    // Any non-zero int reads as true, matching the 1 the stub writes.
                    return 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setAvatarUrl(String url) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeString accepts null, and the stub reads it back as null.
                    _data.writeString(url);
                    remote.transact(Stub.TRANSACTION_setAvatarUrl, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendProducts(String jsonResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(jsonResult);
                    remote.transact(Stub.TRANSACTION_sendProducts, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendOrders(String jsonResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(jsonResult);
                    remote.transact(Stub.TRANSACTION_sendOrders, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void postString(int event, String string) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Written in the same order the stub reads them: event first, then string.
                    _data.writeInt(event);
                    _data.writeString(string);
                    remote.transact(Stub.TRANSACTION_postString, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void startLogWidget() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Even with no arguments and no result, the call still waits for the reply and
                    // its exception marker.
                    remote.transact(Stub.TRANSACTION_startLogWidget, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isDebugMode() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_isDebugMode, _data, _reply, 0);
                    _reply.readException();
                    return 0 != _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void registerListener(ILoginListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null listener is sent as a null binder instead of failing on asBinder.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_registerListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void unregisterListener(ILoginListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_unregisterListener, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void doAutoLogin(IMainToPluginListener listener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The listener's binder lets the serving side call back into this process,
                    // since the method itself returns nothing.
                    _data.writeStrongBinder(listener != null ? listener.asBinder() : null);
                    remote.transact(Stub.TRANSACTION_doAutoLogin, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public List<String> getCookies() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(Stub.TRANSACTION_getCookies, _data, _reply, 0);
                    _reply.readException();
                    // Returns null when the stub wrote a null list, so callers need to handle null
                    // as well as an empty list.
                    return _reply.createStringArrayList();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendVouchers(String jsonResult) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Like sendProducts and sendOrders, the JSON goes across as one string;
                    // neither the proxy nor the stub parses it.
                    _data.writeString(jsonResult);
                    remote.transact(Stub.TRANSACTION_sendVouchers, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void sendTodoParams(String todoParams) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(todoParams);
                    remote.transact(Stub.TRANSACTION_sendTodoParams, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void uploadTlogFiles(String orderId, String describe) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(orderId);
                    // orderId then describe, the order in which the stub reads them.
                    _data.writeString(describe);
                    remote.transact(Stub.TRANSACTION_uploadTlogFiles, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void updateQAUnreadCount(int count) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The count crosses as a plain int, with no range check in the proxy or the
                    // stub.
                    _data.writeInt(count);
                    remote.transact(Stub.TRANSACTION_updateQAUnreadCount, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
