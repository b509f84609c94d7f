/*
 * Gives client-side access over Binder to an identifier provider. asInterface prefers a
 * same-process IIdentifierProvider found through queryLocalInterface and otherwise wraps the
 * binder in IdentifierProviderProxy. That proxy's getIdentifier writes the interface token, a
 * package name and two more strings, then sends them as transaction 1 and returns the single
 * string in the reply.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IIdentifierProvider extends IInterface {

    abstract class IdentifierProviderStub extends Binder implements IIdentifierProvider {


        public static class IdentifierProviderProxy implements IIdentifierProvider {
            public IBinder remote;


            public IdentifierProviderProxy(IBinder remote) {
                this.remote = remote;
            }


            @Override
            public IBinder asBinder() {
                return this.remote;
            }


            /**
             * Returns null when transact or readException throws an Exception. An Error is not
             * caught and propagates, but finally still recycles both parcels first.
             */
            public String getIdentifier(String packageName, String str, String str2) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    String descriptor =
                            HexDecryptUtils.decrypt(new byte[]{}, 165);
                    data.writeInterfaceToken(descriptor);
                    data.writeString(packageName);
                    data.writeString(str);
                    data.writeString(str2);
                    // The three strings must be written in the order the remote side reads them
                    // for code 1.
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    data.recycle();
                    reply.recycle();
                }
                return null;
            }
        }

        public static IIdentifierProvider asInterface(IBinder remote) {
            // A null binder gives null rather than a proxy, so callers must check the result
            // before using it.
            if (remote == null) return null;
            IInterface iinterfaceQueryLocalInterface =
                    remote.queryLocalInterface(
                            HexDecryptUtils.decrypt(new byte[]{}, 172)
                    );
            if ((iinterfaceQueryLocalInterface != null)
                    && (iinterfaceQueryLocalInterface instanceof IIdentifierProvider)) {
                return (IIdentifierProvider) iinterfaceQueryLocalInterface;
            }
            return new IdentifierProviderProxy(remote);
        }
    }
}
