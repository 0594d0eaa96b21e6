/*
 * Client-side binder glue for a remote open-ID service: asInterface turns an IBinder into an
 * OpenIdInterface, and Proxy turns fetchOpenId into one synchronous binder transaction.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface OpenIdInterface extends IInterface {
    abstract class Stub extends Binder implements OpenIdInterface {
        public static OpenIdInterface asInterface(IBinder localBinder) {
            if (localBinder == null)
                return null;
            // When the binder lives in this process, its local interface is returned directly and
            // no parcels are marshalled.
            IInterface localIInterface = localBinder.queryLocalInterface("com.heytap.openid.IOpenID");
            if ((localIInterface != null) && (localIInterface instanceof OpenIdInterface))
                return (OpenIdInterface) localIInterface;
            return new Proxy(localBinder);
        }

        public static class Proxy implements OpenIdInterface {
            public IBinder remote;

            public Proxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            public String fetchOpenId(String packageName, String joinKey, String key) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String openId;
                try {
                    // The interface token and the three strings must be written in this order,
                    // because the remote side reads them by position.
                    _data.writeInterfaceToken("com.heytap.openid.IOpenID");
                    _data.writeString(packageName);
                    _data.writeString(joinKey);
                    _data.writeString(key);
                    remote.transact(1, _data, _reply, 0);
                    // Rethrows any exception the remote side reported, before the result string is
                    // read.
                    _reply.readException();
                    openId = _reply.readString();
                } finally {
                    // Both parcels are given back in finally, even when transact throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return openId;
            }
        }
    }
}
