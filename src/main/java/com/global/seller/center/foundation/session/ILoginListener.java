/*
 * Binder interface that pushes login session bytes to a listener, which may live in another
 * process. Stub is the receiving side and passes the unpacked byte array to onUpdateLoginData.
 * Proxy is the sending side that asInterface returns when the listener is remote. The call is
 * one-way, so the sender does not wait and gets no reply or exception back.
 */
package com.global.seller.center.foundation.session;

import android.os.IBinder;
import android.os.RemoteException;

/**
 * IPC login
 */
public interface ILoginListener extends android.os.IInterface {
    void onUpdateLoginData(byte[] sessionData) throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements ILoginListener {
        /**
         * Private here, unlike in IBinderPool, but Proxy and Stub must still agree on it because
         * enforceInterface checks the token that Proxy writes.
         */
        private static final String DESCRIPTOR = "com.global.seller.center.foundation.session.ILoginListener";


        //构造方法中attachInterface，绑定descriptor。
        //以后可以使用queryLocalInterface(DESCRIPTOR)根据descriptor查询这个对象。
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        //queryLocalInterface(DESCRIPTOR)如果返回null，
        //就说明service在远程，从而返回Proxy(obj)。若不为空，就可以直接使用
        public static ILoginListener asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof ILoginListener))) {
                return ((ILoginListener) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_onUpdateLoginData: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the array written by writeByteArray in Proxy.onUpdateLoginData; a null
                    // array sent by the caller arrives as null.
                    byte[] _data = data.createByteArray();
                    this.onUpdateLoginData(_data);
                    // Nothing is written to reply, which matches the one-way call that passes no
                    // reply parcel.
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements ILoginListener {
            /**
             * One default per interface, shared by all proxies of this interface and separate from
             * the one in IBinderPool.
             */
            public static ILoginListener sDefaultImpl;
            public android.os.IBinder binder;

            public Proxy(android.os.IBinder obj) {
                binder = obj;
            }

            public android.os.IBinder asBinder() {
                return binder;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void onUpdateLoginData(byte[] loginData) throws android.os.RemoteException {
                // Only a request parcel is needed because one-way calls get no reply; it is
                // recycled in finally.
                android.os.Parcel _data = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeByteArray(loginData);
                    // FLAG_ONEWAY returns without waiting for the listener to run, so exceptions
                    // thrown on the receiving side never reach the sender.
                    boolean _status = binder.transact(Stub.TRANSACTION_onUpdateLoginData, _data, null, android.os.IBinder.FLAG_ONEWAY);
                    // When transact reports the call as unhandled, the same byte array goes to the
                    // default implementation if one has been set.
                    if (!_status && ILoginListener.Stub.getDefaultImpl() != null) {
                        ILoginListener.Stub.getDefaultImpl().onUpdateLoginData(loginData);
                    }
                } finally {
                    _data.recycle();
                }
            }
        }

        /**
         * Has the same value as IBinderPool's code, and they do not clash because each binder
         * reads codes only for its own interface.
         */
        static final int TRANSACTION_onUpdateLoginData = IBinder.FIRST_CALL_TRANSACTION;//不能修改

        /**
         * Sets the default implementation of {@link ILoginListener} to a custom implementation. If the default implementation is already set, the given implementation will not be set.
         *
         */
        @SuppressWarnings("unused")
        public static boolean setDefaultImpl(ILoginListener impl) {
            // Keeps only the first non-null implementation; later calls and null arguments return
            // false.
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                /*
                 * Stub.Proxy.sDefaultImpl = impl sets the default implementation
                 */
                Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns the default transactional implementation set by {@link Stub#setDefaultImpl(ILoginListener)}, or
         * null if not set.
         *
         */
        @SuppressWarnings("unused")
        public static ILoginListener getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }

    /**
     * Default implementation for {@link ILoginListener}. Methods do nothing and return the default value for
     * the return type. This implementation is returned by {@link Stub#getDefaultImpl()} until a custom
     * implementation is set by {@link Stub#setDefaultImpl(ILoginListener)}.
     */
    class Default implements ILoginListener {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void onUpdateLoginData(byte[] sessionData) throws RemoteException {

        }
    }
}
