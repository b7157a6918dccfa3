/*
 * AIDL-style binder interface with one call, getMainBinder, that lets a client fetch a further
 * IBinder from a service that may run in another process. Stub is the service side: it registers
 * under DESCRIPTOR, and onTransact unpacks each call and writes the resulting binder into the
 * reply. Proxy is the client side that asInterface returns for a remote binder; it writes the
 * interface token, makes a blocking call and reads the result back. Both sides must agree on
 * DESCRIPTOR, the transaction code and the order of the reply fields.
 */
package com.global.seller.center.foundation.session;

import android.os.IBinder;
import android.os.RemoteException;

/**
 *  使用Aidl+binderPool技术
 */
public interface IBinderPool extends android.os.IInterface {

    android.os.IBinder getMainBinder() throws android.os.RemoteException;

    abstract class Stub extends android.os.Binder implements IBinderPool {
        /**
         * Must match the token Proxy writes, because enforceInterface in onTransact rejects calls
         * that carry any other descriptor.
         */
        public static final String DESCRIPTOR = "com.global.seller.center.foundation.session.IBinderPool";


        //构造方法中attachInterface，绑定descriptor。
        //以后可以使用queryLocalInterface(DESCRIPTOR)根据descriptor查询这个对象。
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        //queryLocalInterface(DESCRIPTOR)如果返回null，
        //就说明service在远程，从而返回Proxy(obj)。若不为空，就可以直接使用。
        public static IBinderPool asInterface(android.os.IBinder obj) {
            if (obj == null) {
                return null;
            }

            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IBinderPool))) {
                return ((IBinderPool) iin);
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
                case TRANSACTION_getMainBinder: {
                    data.enforceInterface(DESCRIPTOR);
                    android.os.IBinder _result = this.getMainBinder();
                    // The no-exception header has to come before the binder because
                    // Proxy.getMainBinder calls readException before readStrongBinder; a null
                    // result is written and read back as null.
                    reply.writeNoException();
                    reply.writeStrongBinder(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        public static class Proxy implements IBinderPool {
            /**
             * Shared by every Proxy; it is set through Stub.setDefaultImpl and used only when
             * transact reports that the call was not handled.
             */
            public static IBinderPool sDefaultImpl;
            public android.os.IBinder binder;

            public Proxy(android.os.IBinder obj) {
                binder = obj;
            }

            @Override
            public android.os.IBinder asBinder() {
                return binder;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public android.os.IBinder getMainBinder() throws android.os.RemoteException {
                // Both parcels come from the pool and are returned in the finally block on every
                // path, including the default-implementation return and a thrown exception.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                android.os.IBinder _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a blocking two-way call that waits for the service to fill
                    // _reply.
                    boolean _status = binder.transact(Stub.TRANSACTION_getMainBinder, _data, _reply, 0);
                    // A false status means the receiving side did not handle the code, and a
                    // registered default implementation then answers instead.
                    if (!_status && IBinderPool.Stub.getDefaultImpl() != null) {
                        return IBinderPool.Stub.getDefaultImpl().getMainBinder();
                    }
                    // Rethrows an exception written by the service side; it is read first because
                    // onTransact writes it first.
                    _reply.readException();
                    _result = _reply.readStrongBinder();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Used by both onTransact and Proxy.getMainBinder, so client and service must be built
         * with the same value or the call reaches the wrong case.
         */
        static final int TRANSACTION_getMainBinder = IBinder.FIRST_CALL_TRANSACTION;//不能修改值

        /**
         * Sets the default implementation of {@link IBinderPool} to a custom implementation. If the default implementation is already set, the given implementation will not be set.
         *
         */
        @SuppressWarnings("unused")
        public static boolean setDefaultImpl(IBinderPool impl) {
            // Keeps only the first non-null implementation; a second call or a null argument
            // returns false and leaves the field unchanged.
            if (Stub.Proxy.sDefaultImpl == null && impl != null) {
                /*
                 * Stub.Proxy.sDefaultImpl = impl sets the default implementation
                 */
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        /**
         * Returns the default transactional implementation set by {@link Stub#setDefaultImpl(IBinderPool)}, or
         * null if not set.
         *
         */
        @SuppressWarnings("unused")
        public static IBinderPool getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    /**
     * Default implementation for {@link IBinderPool}. Methods do nothing and return the default value for
     * the return type. This implementation is returned by {@link Stub#getDefaultImpl()} until a custom
     * implementation is set by {@link Stub#setDefaultImpl(IBinderPool)}.
     */
    class Default implements IBinderPool {
        @Override
        public IBinder getMainBinder() throws RemoteException {
            return null;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
