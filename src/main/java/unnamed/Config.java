/*
 * Binder interface with two transactions. Stub decodes incoming Parcels and calls the
 * implementation, and Proxy encodes calls for a remote binder. Both sides must agree on the
 * descriptor, the transaction codes and the argument order: port, type, code, then the byte array.
 * sendPayload and sendCode are caller-side shortcuts over notifyData and add no transactions.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the mobile process (MobileControlService's MobileController), called by the
 * Wi-Fi process to hand on what the device sent on one of its ports.
 */
public interface Config extends IInterface {

    String getServiceInfo() throws RemoteException;

    /**
     * Data from the device: port it came in on, message type, code and payload (may be null).
     */
    void notifyData(int port, int type, int code, byte[] data) throws RemoteException;

    /**
     * A default method over notifyData, not a transaction of its own.
     */
    default void sendPayload(int port, int type, int code, byte[] data) throws RemoteException {
        notifyData(port, type, code, data);
    }

    default void sendCode(int port, int type, int code) throws RemoteException {
        // The null payload is written by writeByteArray as length -1, and createByteArray rebuilds
        // it as null on the other side.
        notifyData(port, type, code, null);
    }

    abstract class Stub extends Binder implements Config {
        static final String DESCRIPTOR = "unnamed.Config";
        /**
         * Codes are numbered from FIRST_CALL_TRANSACTION in declaration order. Changing them
         * breaks calls between processes built with the old numbering.
         */
        static final int TRANSACTION_getServiceInfo = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_notifyData = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registers this object as the local interface for DESCRIPTOR, so asInterface in the
            // same process returns it directly.
            attachInterface(this, DESCRIPTOR);
        }

        public static Config asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process this is the Stub itself and no marshalling happens; otherwise a
            // Proxy wraps the binder.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof Config) {
                return (Config) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case TRANSACTION_getServiceInfo:
                    // Rejects a parcel whose interface token is not DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    String info = getServiceInfo();
                    reply.writeNoException();
                    reply.writeString(info);
                    return true;
                case TRANSACTION_notifyData:
                    data.enforceInterface(DESCRIPTOR);
                    // Reads in the order Proxy writes, which works because Java evaluates
                    // arguments left to right: port, type, code, then bytes.
                    notifyData(data.readInt(), data.readInt(), data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes, including Binder's own system transactions, go to the base
                    // class.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        static class Proxy implements Config {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public String getServiceInfo() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    remote.transact(TRANSACTION_getServiceInfo, data, reply, 0);
                    // Rethrows on this side any exception the remote side wrote into the reply.
                    reply.readException();
                    return reply.readString();
                } finally {
                    // Both parcels are recycled in finally, even when transact throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void notifyData(int port, int type, int code, byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(port);
                    data.writeInt(type);
                    data.writeInt(code);
                    data.writeByteArray(bytes);
                    // Flags 0 make this a synchronous call: the caller blocks until the remote
                    // notifyData returns.
                    remote.transact(TRANSACTION_notifyData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
