/*
 * Binder plumbing for a remote service with one call that returns a string. The abstract stub b
 * registers an interface descriptor on itself. Its a(IBinder) wraps a binder in the proxy a_2 only
 * when queryLocalInterface finds a local object and returns null otherwise.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.HexDecryptUtils;

public interface f extends IInterface {
    abstract class b extends Binder implements f {
        public b() {
            this.attachInterface(this, HexDecryptUtils.decrypt(new byte[]{}, 61));
        }

        public f a(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            } else if (iBinder.queryLocalInterface(HexDecryptUtils.decrypt(new byte[]{}, 164)) == null) {
                return null;
            } else {
                return new a_2(iBinder);
            }
        }
    }

    public String a();

    public class a_2 implements f {
        private IBinder a;

        public a_2(IBinder binder) {
            a = binder;
        }

        @Override
        public IBinder asBinder() {
            return a;
        }

        @Override
        public String a() {
            String oaid = null;
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 49));
                // Code 1 with flags 0 is a synchronous call; readException rethrows any exception
                // the service wrote, which the catch turns into a null result.
                a.transact(1, data, reply, 0);
                reply.readException();
                oaid = reply.readString();

            } catch (Throwable t) {
                oaid = null;
                t.printStackTrace();
            }
            // Both parcels are recycled on success and on failure.
            reply.recycle();
            data.recycle();
            return oaid;
        }
    }
}
