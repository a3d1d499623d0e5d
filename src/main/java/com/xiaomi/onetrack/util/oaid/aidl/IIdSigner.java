/*
 * Lets a caller ask a service behind an IBinder to sign data. asInterface hands back the
 * same-process implementation when the binder carries one, and otherwise wraps the binder in
 * Proxy2. Proxy2's signData marshals three strings under transaction code 1 and reads one string
 * back, printing any failure and returning null.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.strings.StringDecoder;

public interface IIdSigner extends IInterface {
    abstract class Stub extends Binder implements IIdSigner {
        /**
         * A null binder gives null. A binder whose queryLocalInterface yields an IIdSigner is used
         * directly, so no parceling happens within the same process.
         */
        public static IIdSigner asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface iInterface = binder.queryLocalInterface(StringDecoder.timer(new byte[0], 135));
            if (iInterface == null || !(iInterface instanceof IIdSigner)) {
                return new Proxy2(binder);
            }
            return (IIdSigner) iInterface;
        }

        public static class Proxy2 implements IIdSigner {
            public IBinder remote;

            public IBinder asBinder() {
                return this.remote;
            }

            public Proxy2(IBinder binder) {
                this.remote = binder;
            }

            public String signData(String oaid, String key, String data) {
                Parcel request = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    request.writeInterfaceToken(StringDecoder.timer(new byte[0], 110));
                    request.writeString(oaid);
                    request.writeString(key);
                    request.writeString(data);
                    this.remote.transact(1, request, reply, 0);
                    // Rethrows an exception the remote side reported in the reply. It then lands
                    // in the catch below, and signData returns null.
                    reply.readException();
                    return reply.readString();
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return null;
                } finally {
                    request.recycle();
                    reply.recycle();
                }
            }
        }
    }
}
