/*
 * A Binder proxy for a remote identifier service that offers an enabled check and an OAID lookup.
 * Each call writes an interface token, sends a blocking transaction and reads one value from the
 * reply. Both calls map any failure to a default, false or null, instead of throwing.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IIdentifierService extends IInterface {
    boolean isEnabled();

    String getOaid();

    final class IdentifierServiceProxy implements IIdentifierService {
        private IBinder remote;

        public IdentifierServiceProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return remote;
        }

        @Override
        public boolean isEnabled() {
            // Stays false unless the whole exchange succeeds and the reply carries the enabled
            // value.
            boolean z = false;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                String descriptor = HexDecryptUtils.decrypt(new byte[]{}, 155);
                data.writeInterfaceToken(descriptor);
                remote.transact(1, data, reply, 0);
                reply.readException();
                // the service reports 0 when enabled
                if (reply.readInt() == 0) {
                    z = true;
                }
            } catch (Throwable e) {
                // a failed call is reported as not enabled
            } finally {
                data.recycle();
                reply.recycle();
            }
            return z;
        }

        @Override
        public String getOaid() {
            String result = null;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                String descriptor = Base64DecryptUtils.decrypt(new byte[]{}, 125);
                data.writeInterfaceToken(descriptor);
                remote.transact(1, data, reply, 0);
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
