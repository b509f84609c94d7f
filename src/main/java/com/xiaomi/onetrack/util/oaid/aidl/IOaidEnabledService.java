/*
 * Declares a binder interface that reads an identifier string and an on/off flag from a remote
 * service. Its Proxy sends each call as a Parcel transaction to the IBinder it wraps, writing an
 * interface token first and using transaction code 1, and returns null or false when the
 * transaction throws.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidEnabledService extends IInterface {
    String getOaid();
    boolean isEnabled();
    final class Proxy implements IOaidEnabledService {
        /**
         * The remote binder every call is sent through; asBinder hands back this same object.
         */
        private IBinder mRemote;

        public Proxy(IBinder iBinder) {
            this.mRemote = iBinder;
        }

        @Override
        public IBinder asBinder() {
            return mRemote;
        }

        @Override
        public String getOaid() {
            String result = null;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 171));
                mRemote.transact(1, data, reply, 0);
                // readException rethrows any exception the remote side wrote into the reply, so a
                // remote failure lands in the catch and leaves result null.
                reply.readException();
                result = reply.readString();
            } catch (Throwable t) {
                data.recycle();
                reply.recycle();
                t.printStackTrace();
            }
            data.recycle();
            reply.recycle();
            return result;

        }

        @Override
        public boolean isEnabled() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean result = false;
            try {
                data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 97));
                this.mRemote.transact(1, data, reply, 0);
                reply.readException();
                // A reply int of 0 maps to true; any other value, or a failed call, leaves the
                // result false.
                if (reply.readInt() == 0) {
                    result = true;
                }
            } catch (Throwable t) {
                data.recycle();
                reply.recycle();
            }
            data.recycle();
            reply.recycle();
            return result;
        }
    }
}
