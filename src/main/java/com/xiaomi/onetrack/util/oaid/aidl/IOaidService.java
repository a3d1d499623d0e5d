/*
 * Describes a binder service that hands out identifier strings and a limit flag, with both sides
 * of the call. Proxy2 marshals each method into a transaction numbered 1 to 5 in declaration
 * order, and Stub.onTransact decodes the same numbers and calls the implementing subclass. The two
 * sides must therefore keep codes, argument order and reply layout in step. Booleans cross the
 * wire as an int that is 1 or 0, and each proxy method turns a thrown exception into null or false
 * instead of throwing.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public interface IOaidService extends IInterface {
    String getOaid();

    String getVaid();

    boolean isLimited();

    String getOaidForPackage(String packageName);

    String getAaid(String packageName);

    abstract class Stub extends Binder implements IOaidService {
        /**
         * A null binder yields null. A same-process IOaidService found through queryLocalInterface
         * is returned as is, and anything else is wrapped in Proxy2.
         */
        public static IOaidService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface iInterface = binder.queryLocalInterface(StringDecoder.timer(new byte[0], 13));
            if (iInterface == null || !(iInterface instanceof IOaidService)) {
                return new Proxy2(binder);
            }
            return (IOaidService) iInterface;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Every numbered branch checks the incoming token against this descriptor. The
            // INTERFACE_TRANSACTION branch reports it back to callers that ask which interface
            // this binder serves.
            String descriptor = StringDecoder2.firstClassRef(new byte[0], 244);
            if (code == 1) {
                // enforceInterface reads the token that the proxy wrote first and throws
                // SecurityException on a mismatch, so it must run before any argument is read.
                data.enforceInterface(descriptor);
                String result = getOaid();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            } else if (code == 2) {
                data.enforceInterface(descriptor);
                String result = getVaid();
                reply.writeNoException();
                reply.writeString(result);
                return true;
            } else if (code == 3) {
                data.enforceInterface(descriptor);
                boolean flag = isLimited();
                reply.writeNoException();
                // Encodes the flag as 1 or 0. The proxy's isLimited treats any nonzero int as
                // true.
                reply.writeInt(flag ? 1 : 0);
                return true;
            } else if (code == 4) {
                data.enforceInterface(descriptor);
                // The single string argument is read only after the token, matching the order in
                // which the proxy wrote them.
                String result = getOaidForPackage(data.readString());
                reply.writeNoException();
                reply.writeString(result);
                return true;
            } else if (code == 5) {
                data.enforceInterface(descriptor);
                String result = getAaid(data.readString());
                reply.writeNoException();
                reply.writeString(result);
                return true;
            } else if (code != IBinder.INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(descriptor);
                return true;
            }
        }

        public static class Proxy2 implements IOaidService {
            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return remote;
            }

            public String getOaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.firstClassRef(new byte[0], 155));
                    remote.transact(1, data, reply, 0);
                    // A remote exception is rethrown here and caught below, which gives the caller
                    // null.
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getVaid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.timer(new byte[0], 254));
                    remote.transact(2, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Unlike the other proxy methods, this one recycles the parcels in both the success
             * path and the catch path instead of in a finally block. It reports any Throwable as
             * false without printing it.
             */
            public boolean isLimited() {
                boolean flag = false;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.timer(new byte[0], 230));
                    remote.transact(3, data, reply, 0);
                    reply.readException();
                    // Any nonzero reply counts as limited. For example, 1 from the Stub gives true
                    // and 0 gives false.
                    if (reply.readInt() != 0) {
                        flag = true;
                    }
                    reply.recycle();
                    data.recycle();
                    return flag;
                } catch (Throwable th) {
                    reply.recycle();
                    data.recycle();
                    return false;
                }
            }

            public String getOaidForPackage(String pkgName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.timer(new byte[0], 115));
                    // The package name goes after the interface token, and onTransact reads it
                    // back in that position for code 4.
                    data.writeString(pkgName);
                    remote.transact(4, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            public String getAaid(String pkgName) {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder2.firstClassRef(new byte[0], 227));
                    // Same layout as getOaidForPackage but under code 5, which the Stub routes to
                    // getAaid.
                    data.writeString(pkgName);
                    remote.transact(5, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
