/*
 * Gives client-side access over Binder to an identifier service, using the usual stub and proxy
 * shape. asInterface returns a same-process implementation when the binder has one, and otherwise
 * wraps the binder in AdIdServiceProxy. That proxy's getIdentifier sends three strings as
 * transaction 1 and reads one string back.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;

public interface IAdIdService extends IInterface {
    abstract class AdIdServiceStub extends Binder implements IAdIdService {

        public static class AdIdServiceProxy implements IAdIdService {
            public IBinder remote;

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            public AdIdServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            /**
             * Returns null on any exception, including a remote exception that readException
             * rethrows. finally recycles both parcels on every path.
             */
            public String getIdentifier(String packageName, String type, String value) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    String descriptor = Base64DecryptUtils.decrypt(new byte[]{}, 236);
                    data.writeInterfaceToken(descriptor);
                    data.writeString(packageName);
                    data.writeString(type);
                    data.writeString(value);
                    // The order of the strings written above must match what the remote side reads
                    // for code 1. Flags 0 make this a blocking call that waits for the reply.
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    data.recycle();
                    reply.recycle();
                }
            }
        }

        public static IAdIdService asInterface(IBinder binder) {
            // A null binder gives null rather than a proxy, so callers must check the result.
            if (binder == null) {
                return null;
            }
            IInterface iIInterface = binder
                    .queryLocalInterface(
                            Base64DecryptUtils.decrypt(new byte[]{}, 15)
                    );
            if (iIInterface == null || !(iIInterface instanceof IAdIdService)) {
                return new AdIdServiceProxy(binder);
            }
            return (IAdIdService) iIInterface;
        }
    }

}
