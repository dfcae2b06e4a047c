package com.evvofen.driver;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The location-send interface a bound service offers to MyLocationConn, written by hand in the
 * shape the aidl tool gives an interface (no aidl tool in this build): a service returns a Stub
 * subclass from onBind, and Stub.asInterface gives the caller either that object (same process)
 * or a Proxy that sends the call through the binder.
 */
public interface IMyAidlInterface extends IInterface {

    void locationSend(String vehicleNumber, String driverName, String shippingNoteInfos, long interval) throws RemoteException;

    abstract class Stub extends Binder implements IMyAidlInterface {
        private static final String DESCRIPTOR = "com.evvofen.driver.IMyAidlInterface";
        static final int TRANSACTION_locationSend = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IMyAidlInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IMyAidlInterface) {
                return (IMyAidlInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_locationSend) {
                data.enforceInterface(DESCRIPTOR);
                locationSend(data.readString(), data.readString(), data.readString(), data.readLong());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IMyAidlInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void locationSend(String vehicleNumber, String driverName, String shippingNoteInfos, long interval) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(vehicleNumber);
                    data.writeString(driverName);
                    data.writeString(shippingNoteInfos);
                    data.writeLong(interval);
                    remote.transact(TRANSACTION_locationSend, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
