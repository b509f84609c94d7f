/*
 * Declares an OAID service reached over Binder with five operations: OAID and VAID lookups, a
 * support check, and per-package versions of both lookups. OaidServiceStub is the service side:
 * onTransact decodes codes 1 to 5 and calls the matching abstract method. OaidServiceProxy is the
 * client side and sends those same codes. Callers get an instance through asInterface, which
 * returns a same-process implementation when one exists and a proxy otherwise. The proxy methods
 * never pass a failure on; they turn it into null or false.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

public interface IOaidService extends IInterface {
    String getOaid();

    String getVaid();

    boolean isSupported();

    String getOaidByPackage(String str);

    String getVaidByPackage(String str);

    abstract class OaidServiceStub extends Binder implements IOaidService {

        /**
         * Returns null for a null binder. A local object that is not an IOaidService is wrapped in
         * a proxy rather than cast.
         */
        public static IOaidService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iIInterface = obj.queryLocalInterface(
                    HexDecryptUtils.decrypt(new byte[]{}, 166));
            if (iIInterface == null || !(iIInterface instanceof IOaidService)) {
                return new OaidServiceProxy(obj);
            }
            return (IOaidService) iIInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = HexDecryptUtils.decrypt(new byte[]{}, 178);
            switch (code) {
                case 1:
                    data.enforceInterface(descriptor);
                    String _result = getOaid();
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                case 2:
                    data.enforceInterface(descriptor);
                    String _result2 = getVaid();
                    reply.writeNoException();
                    reply.writeString(_result2);
                    return true;
                case 3:
                    data.enforceInterface(descriptor);
                    boolean _result3 = isSupported();
                    reply.writeNoException();
                    // Booleans travel as ints, 1 for true and 0 for false. The proxy's isSupported
                    // reads the value back with a non-zero test.
                    reply.writeInt(_result3 ? 1 : 0);
                    return true;
                case 4:
                    data.enforceInterface(descriptor);
                    // Each per-package call reads exactly one string argument, matching the single
                    // writeString in the proxy.
                    String _result4 = getOaidByPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(_result4);
                    return true;
                case 5:
                    data.enforceInterface(descriptor);
                    String _result5 = getVaidByPackage(data.readString());
                    reply.writeNoException();
                    reply.writeString(_result5);
                    return true;
                // The standard interface-descriptor query is answered with the descriptor alone,
                // with no exception header.
                case INTERFACE_TRANSACTION /* 1598968902 */:
                    reply.writeString(descriptor);
                    return true;
                default:
                    // Any other code goes to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        public static class OaidServiceProxy implements IOaidService {
            /**
             * The binder that every proxy call is sent through. It is set once by the constructor.
             */
            private IBinder remote;

            public OaidServiceProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public String getOaid() {
                // Returns null if sending or reading fails. The return inside try still runs
                // finally, so both parcels are recycled.
                String result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    String descriptor = HexDecryptUtils.decrypt(new byte[]{}, 162);
                    data.writeInterfaceToken(descriptor);
                    remote.transact(1, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                    return result;
                } catch (Exception e) {
                    e.printStackTrace();
                    return result;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getVaid() {
                String result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    String descriptor = Base64DecryptUtils.decrypt(new byte[]{}, 170);
                    data.writeInterfaceToken(descriptor);
                    // Code 2 must match the stub's VAID case. On failure the method returns null.
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return result;
            }

            @Override
            public IBinder asBinder() {
                return null;
            }

            @Override
            public boolean isSupported() {
                boolean result = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    String descriptor = HexDecryptUtils.decrypt(new byte[]{}, 211);
                    data.writeInterfaceToken(descriptor);
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    if (reply.readInt() != 0) {
                        result = true;
                    }
                    return result;
                } catch (Throwable e) {
                    return false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getOaidByPackage(String packageName) {
                String result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    String descriptor = HexDecryptUtils.decrypt(new byte[]{}, 130);
                    data.writeInterfaceToken(descriptor);
                    data.writeString(packageName);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }

            @Override
            public String getVaidByPackage(String packageName) {
                String result = null;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    String descriptor = HexDecryptUtils.decrypt(new byte[]{}, 74);
                    data.writeInterfaceToken(descriptor);
                    data.writeString(packageName);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    result = reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
                return result;
            }
        }
    }
}
