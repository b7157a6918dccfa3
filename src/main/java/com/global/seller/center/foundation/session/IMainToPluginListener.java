/*
 * Carries two callbacks, success or an error code and message, across a Binder boundary.
 * Stub.asInterface hands back the local Stub when the binder lives in this process and otherwise
 * wraps it in a Proxy, which writes the interface token and arguments into a Parcel and calls
 * transact. On the receiving side, Stub.onTransact checks the token, reads the arguments in the
 * order they were written, calls the implementation, and then writes a no-exception marker that
 * the Proxy reads back.
 */
package com.global.seller.center.foundation.session;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface (AIDL) through which the main process answers the plugin process's auto-login.
 */
public interface IMainToPluginListener extends IInterface {
    void onSuccess() throws RemoteException;
    void onError(String errorCode, String errorMsg) throws RemoteException;

    abstract class Stub extends Binder implements IMainToPluginListener {
        public static final String DESCRIPTOR = "com.global.seller.center.foundation.session.IMainToPluginListener";
        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION, and Proxy and onTransact must
         * agree on them, so renumbering breaks any peer built with the other numbering.
         */
        static final int TRANSACTION_onSuccess = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in asInterface
            // finds it for callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IMainToPluginListener asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // A binder from this process returns the Stub itself, so its calls skip parceling; a
            // remote binder returns null here and falls through to a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IMainToPluginListener) {
                return (IMainToPluginListener) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onSuccess: {
                    // enforceInterface rejects a parcel whose interface token is not DESCRIPTOR,
                    // so a caller speaking another interface cannot reach onSuccess.
                    data.enforceInterface(DESCRIPTOR);
                    this.onSuccess();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order Proxy.onError writes them, code first and
                    // then message; swapping either side swaps the two strings.
                    String _errorCode = data.readString();
                    String _errorMsg = data.readString();
                    this.onError(_errorCode, _errorMsg);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes not handled above go to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMainToPluginListener {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags of 0 make a synchronous call that blocks until the remote onTransact
                    // returns, and readException then rethrows any exception the remote side
                    // wrote; the finally block recycles both parcels even when transact throws.
                    remote.transact(Stub.TRANSACTION_onSuccess, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(errorCode);
                    _data.writeString(errorMsg);
                    remote.transact(Stub.TRANSACTION_onError, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
