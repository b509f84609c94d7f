/*
 * Client side of a binder interface that asks a remote service for an identifier string.
 * Stub.asInterface turns an IBinder into an IOaidProvider, and Proxy.getIdentifier packs three
 * strings into one transaction and reads back a single string.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidProvider extends IInterface {

    abstract class Stub extends Binder implements IOaidProvider {
        /**
         * A null binder gives null. A binder in this process that already implements IOaidProvider
         * is returned as is, with no Parcel round trip. Any other binder is wrapped in a new
         * Proxy.
         */
        public static IOaidProvider asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface iInterface = iBinder
                    .queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 248));
            if (iInterface != null && (iInterface instanceof IOaidProvider)) {
                return (IOaidProvider) iInterface;
            }
            return new Proxy(iBinder);
        }

        public static class Proxy implements IOaidProvider {
            public IBinder mRemote;

            public Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getIdentifier(String first, String second, String third) {
                String result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The arguments follow the token in the order first, second, third, and the
                    // receiving side must read them in that same order.
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 3));
                    data.writeString(first);
                    data.writeString(second);
                    data.writeString(third);
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
                return result;
            }
        }
    }
}
