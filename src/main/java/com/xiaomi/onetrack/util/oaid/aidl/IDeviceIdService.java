/*
 * A Binder proxy that asks a remote device-identifier service for its OAID. It sends transaction 3
 * carrying only the interface token and returns the string in the reply.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IDeviceIdService extends IInterface {
    String getOaid();

    final class DeviceIdServiceProxy implements IDeviceIdService {
        private IBinder remote;

        public DeviceIdServiceProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public String getOaid() {
            String result = null;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                String descriptor = HexDecryptUtils.decrypt(new byte[]{}, 65);
                data.writeInterfaceToken(descriptor);
                // Code 3 and the descriptor written above must match the remote service's own
                // numbering, or the call fails and yields null.
                remote.transact(3, data, reply, 0);
                reply.readException();
                result = reply.readString();
                return result;
            } catch (Throwable e) {
                e.printStackTrace();
            } finally {
                data.recycle();
                reply.recycle();
            }
            return result;
        }
    }
}
