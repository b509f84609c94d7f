/*
 * Proxy a_3 forwards calls over a raw IBinder as synchronous transactions, each writing an
 * interface token first: b sends code 3 and reads a string, a sends code 2, d sends code 6 and
 * reads nothing back, and c makes no call. Failures become null or false, or are ignored in d.
 */
package com.xiaomi.onetrack.util.oaid.a;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.HexDecryptUtils;

public interface g extends IInterface {
    boolean a();

    String b();

    boolean c();

    void d();

    abstract class a_2 extends Binder implements g {

        public static class a_3 implements g {
            /**
             * The remote binder passed in by the caller; asBinder returns it unchanged.
             */
            private IBinder a;

            public a_3(IBinder binder) {
                a = binder;
            }

            @Override
            public IBinder asBinder() {
                return a;
            }

            @Override
            public String b() {
                String id = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 25));
                    a.transact(3, data, reply, 0);
                    reply.readException();
                    id = reply.readString();

                } catch (Throwable t) {
                    // A thrown or remotely reported exception yields null rather than propagating.
                    id = null;
                }
                reply.recycle();
                data.recycle();
                return id;
            }

            /**
             * Answers false without contacting the service.
             */
            @Override
            public boolean c() {
                return false;
            }

            @Override
            public boolean a() {
                boolean supported = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 96));
                    a.transact(2, data, reply, 0);
                    reply.readException();
                    int result = reply.readInt();
                    // The reply int is read as a status: 0 means true and any other value false; a
                    // failed call also gives false.
                    if (result == 0) {
                        reply.recycle();
                        data.recycle();
                        supported = true;
                    } else {
                        supported = false;
                    }
                } catch (Throwable t) {
                    reply.recycle();
                    data.recycle();
                    supported = false;
                    t.printStackTrace();

                }
                return supported;
            }

            /**
             * Sends code 6 and only checks for a reported exception; any failure is dropped, and
             * the parcels are still recycled.
             */
            @Override
            public void d() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 16));
                    a.transact(6, data, reply, 0);
                    reply.readException();

                } catch (Throwable t) {
                }

                reply.recycle();
                data.recycle();
            }
        }

    }
}
