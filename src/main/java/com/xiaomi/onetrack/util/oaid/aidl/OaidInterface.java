/*
 * Declares a one-method Binder interface that returns a string identifier, with a stub base for
 * the serving side and a proxy for callers. The stub registers itself as the local implementation
 * when it is built. asInterface returns that local object when the binder lives in the same
 * process, and otherwise wraps the binder in OaidProxy. The proxy sends transaction code 1 and
 * reads one string from the reply.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface OaidInterface extends IInterface {
    String getOaid();

    abstract class OaidStub extends Binder implements OaidInterface {
        public OaidStub() {
            attachInterface(this, HexDecryptUtils.decrypt(new byte[]{}, 231));
        }

        public OaidInterface asInterface(IBinder iBinder) {
            // A null binder gives null instead of a proxy.
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(Base64DecryptUtils.decrypt(new byte[]{}, 213));
            return queryLocalInterface instanceof OaidInterface ? (OaidInterface) queryLocalInterface : new OaidProxy(iBinder);
        }
    }
    class OaidProxy implements OaidInterface {
        private IBinder remote;

        public OaidProxy(IBinder binder) {
            this.remote = binder;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public String getOaid() {
            Parcel obtain = Parcel.obtain();
            Parcel obtain2 = Parcel.obtain();
            String str = null;
            try {
                obtain.writeInterfaceToken(Base64DecryptUtils.decrypt(new byte[]{}, 78));
                this.remote.transact(1, obtain, obtain2, 0);
                obtain2.readException();
                str = obtain2.readString();
            } catch (Throwable th) {
                // The error is printed, and str stays null, so the method returns null.
                th.printStackTrace();
            }
            obtain2.recycle();
            obtain.recycle();
            return str;
        }
    }

}
