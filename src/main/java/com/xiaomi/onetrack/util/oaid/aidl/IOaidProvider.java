/*
 * Defines a binder interface with one call, getOaid, which returns a string. Stub registers itself
 * under a decoded descriptor so that same-process lookups find it. asInterface prefers that local
 * object and otherwise builds Proxy2, which sends transaction 1 with no arguments, reads one
 * string and returns null on any failure.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public interface IOaidProvider extends IInterface {
    String getOaid();

    abstract class Stub extends Binder implements IOaidProvider {
        public Stub() {
            // attachInterface is what lets queryLocalInterface on this binder return the Stub
            // itself inside its own process.
            attachInterface(this, StringDecoder2.firstClassRef(new byte[0], 26));
        }

        public IOaidProvider asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            android.os.IInterface iInterface = binder.queryLocalInterface(StringDecoder.timer(new byte[0], 150));
            // instanceof is also false for null, so a binder with no local interface gets a proxy
            // as well.
            if (!(iInterface instanceof IOaidProvider)) {
                return new Proxy2(binder);
            }
            return (IOaidProvider) iInterface;
        }
    }

    class Proxy2 implements IOaidProvider {
        private IBinder remote;

        public Proxy2(IBinder remote) {
            this.remote = remote;
        }

        public IBinder asBinder() {
            return this.remote;
        }

        @Override
        public String getOaid() {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            try {
                data.writeInterfaceToken(StringDecoder.timer(new byte[0], 27));
                this.remote.transact(1, data, reply, 0);
                reply.readException();
                return reply.readString();
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            } finally {
                reply.recycle();
                data.recycle();
            }
        }
    }
}
