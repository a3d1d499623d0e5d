/*
 * Client side of a binder call that signs data. asInterface picks a same-process IOaidSigner when
 * the binder has one, or else wraps the binder in Proxy2. signData writes the interface token and
 * then oaid, key and data in that order, makes a blocking transaction with code 1 and returns the
 * single string in the reply. A thrown exception, including one the remote side reported, is
 * printed and yields null.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public interface IOaidSigner extends IInterface {
    abstract class Stub extends Binder implements IOaidSigner {
        /**
         * A null binder yields null rather than a proxy around nothing.
         */
        public static IOaidSigner asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface iInterface = binder.queryLocalInterface(StringDecoder.timer(new byte[0], 241));
            if (iInterface == null || !(iInterface instanceof IOaidSigner)) {
                return new Proxy2(binder);
            }
            return (IOaidSigner) iInterface;
        }

        public static class Proxy2 implements IOaidSigner {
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
                    request.writeInterfaceToken(StringDecoder2.firstClassRef(new byte[0], 252));
                    request.writeString(oaid);
                    request.writeString(key);
                    request.writeString(data);
                    // Flags 0 make this a two-way call that blocks until the reply parcel is
                    // filled.
                    this.remote.transact(1, request, reply, 0);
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
