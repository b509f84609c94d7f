/*
 * Declares a Binder interface for reading an identifier from another process, plus a client-side
 * proxy that turns each call into a Parcel transaction on a remote IBinder. Each remote method
 * writes an interface token into a request parcel, calls transact with a fixed code, checks the
 * reply for a remote exception, then reads the result. Errors are caught, so callers get null,
 * false or nothing instead of an exception. isLimited never contacts the remote side.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IdSupplierInterface extends IInterface {
    String getOaid();

    boolean isLimited();

    boolean isSupported();

    void shutdown();

    abstract class IdSupplierStub extends Binder implements IdSupplierInterface {
        public static class IdSupplierProxy implements IdSupplierInterface {
            /**
             * The binder passed in at construction; every transaction goes through it and asBinder
             * returns it.
             */
            private IBinder remote;

            public IdSupplierProxy(IBinder binder) {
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
                    obtain.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 60));
                    // Flag 0 makes this a two-way call that blocks until the reply parcel is
                    // filled.
                    this.remote.transact(3, obtain, obtain2, 0);
                    obtain2.readException();
                    str = obtain2.readString();
                } catch (Throwable th) {
                    // a failed call leaves the result null
                }
                // Recycling after the try hands both parcels back on success and on failure alike.
                obtain2.recycle();
                obtain.recycle();
                return str;
            }

            @Override
            public boolean isLimited() {
                // Answered locally with a constant, so no transaction is sent.
                return false;
            }

            @Override
            public boolean isSupported() {
                // Stays false unless the reply is read and equals 0, so any thrown error also
                // reports unsupported.
                boolean z = false;
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 158));
                    this.remote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    // a reply of 0 means supported
                    if (obtain2.readInt() == 0) {
                        obtain2.recycle();
                        obtain.recycle();
                        z = true;
                    }
                } catch (Throwable th) {
                    obtain2.recycle();
                    obtain.recycle();
                    // Unlike getOaid and shutdown, a failure here is printed before false is
                    // returned.
                    th.printStackTrace();
                }
                return z;

            }

            @Override
            public void shutdown() {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(HexDecryptUtils.decrypt(new byte[]{}, 127));
                    this.remote.transact(6, obtain, obtain2, 0);
                    // readException rethrows an exception that the remote side wrote into the
                    // reply, and the catch below then drops it.
                    obtain2.readException();
                } catch (Throwable th) {
                    // failures are ignored
                }
                obtain2.recycle();
                obtain.recycle();
            }
        }

    }
}
