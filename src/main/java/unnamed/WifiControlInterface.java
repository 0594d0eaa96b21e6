/*
 * AIDL-style binder contract. Callers use Proxy, which writes the interface token and arguments
 * into a Parcel and transacts. The service extends Stub, whose onTransact reads them back in the
 * same order, calls the method, and writes an exception header followed by any result. Reads and
 * writes on both sides must match field for field, and the transaction codes must stay contiguous.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the Wi-Fi process (WifiControlService's Connection), called by the mobile
 * process: messages for one of the device ports and the state of each port.
 */
public interface WifiControlInterface extends IInterface {

    String getServiceInfo() throws RemoteException;

    /** Channels of {@link #sendMessage}: which side of the Wi-Fi process handles the message. */
    int CHANNEL_COMMON = 1;
    int CHANNEL_DVR = 2;
    int CHANNEL_OTA = 3;
    int CHANNEL_CAR_LOG = 4;

    /**
     * A JSON message (CommonProcessMsg, DvrInstruction, OtaInstruction or CarLogInstruction).
     */
    void sendMessage(int channel, String json) throws RemoteException;

    /**
     * Raw bytes to write to the device on the port.
     */
    void sendData(int port, byte[] data) throws RemoteException;

    /**
     * The answer crosses the process boundary as an int.
     */
    boolean isPortConnected(int port) throws RemoteException;

    abstract class Stub extends Binder implements WifiControlInterface {
        /**
         * Written by the proxy before the arguments and checked by onTransact, so both processes
         * must use the same string.
         */
        static final String DESCRIPTOR = "unnamed.WifiControlInterface";
        /**
         * Codes are consecutive from FIRST_CALL_TRANSACTION. onTransact's range test and its
         * default branch assume the last code is isPortConnected, so a new method needs a new
         * highest code and updated checks.
         */
        static final int TRANSACTION_getServiceInfo = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_sendMessage = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_sendData = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_isPortConnected = IBinder.FIRST_CALL_TRANSACTION + 3;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in the same process
            // finds it.
            attachInterface(this, DESCRIPTOR);
        }

        public static WifiControlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // In the same process the stub itself is returned and calls skip parceling; in another
            // process a Proxy wraps the remote binder.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof WifiControlInterface) {
                return (WifiControlInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes outside the range, such as the system's interface query, go to Binder's own
            // handling.
            if (code < TRANSACTION_getServiceInfo || code > TRANSACTION_isPortConnected) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the token differs from DESCRIPTOR, before any argument
            // is read.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_getServiceInfo: {
                    String info = getServiceInfo();
                    // The no-exception header comes before the result, matching the proxy's
                    // readException followed by readString.
                    reply.writeNoException();
                    reply.writeString(info);
                    break;
                }
                case TRANSACTION_sendMessage:
                    sendMessage(data.readInt(), data.readString());
                    reply.writeNoException();
                    break;
                case TRANSACTION_sendData:
                    sendData(data.readInt(), data.createByteArray());
                    reply.writeNoException();
                    break;
                // Only isPortConnected reaches here, because of the range test above.
                default: {
                    boolean connected = isPortConnected(data.readInt());
                    reply.writeNoException();
                    // The boolean travels as an int, 1 or 0; the proxy treats any nonzero value as
                    // true.
                    reply.writeInt(connected ? 1 : 0);
                    break;
                }
            }
            return true;
        }

        static class Proxy implements WifiControlInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * Blocks until the reply arrives, since flags 0 makes a two-way call. data is always
             * recycled. On success the reply belongs to the caller, who must recycle it after
             * reading; on failure it is recycled before the exception is rethrown.
             */
            private Parcel call(int code, Parcel data) throws RemoteException {
                Parcel reply = Parcel.obtain();
                try {
                    remote.transact(code, data, reply, 0);
                    // Rethrows an exception the remote side wrote in place of the no-exception
                    // header.
                    reply.readException();
                    return reply;
                } catch (RuntimeException | RemoteException e) {
                    reply.recycle();
                    throw e;
                } finally {
                    data.recycle();
                }
            }

            /**
             * Every request starts with the token that Stub's enforceInterface checks.
             */
            private Parcel start() {
                Parcel data = Parcel.obtain();
                data.writeInterfaceToken(DESCRIPTOR);
                return data;
            }

            @Override
            public String getServiceInfo() throws RemoteException {
                Parcel reply = call(TRANSACTION_getServiceInfo, start());
                String info = reply.readString();
                reply.recycle();
                return info;
            }

            @Override
            public void sendMessage(int channel, String json) throws RemoteException {
                Parcel data = start();
                data.writeInt(channel);
                data.writeString(json);
                // sendMessage has no result, so the reply is recycled as soon as the call returns.
                call(TRANSACTION_sendMessage, data).recycle();
            }

            @Override
            public void sendData(int port, byte[] bytes) throws RemoteException {
                Parcel data = start();
                data.writeInt(port);
                data.writeByteArray(bytes);
                call(TRANSACTION_sendData, data).recycle();
            }

            @Override
            public boolean isPortConnected(int port) throws RemoteException {
                Parcel data = start();
                data.writeInt(port);
                Parcel reply = call(TRANSACTION_isPortConnected, data);
                boolean connected = reply.readInt() != 0;
                reply.recycle();
                return connected;
            }
        }
    }
}
