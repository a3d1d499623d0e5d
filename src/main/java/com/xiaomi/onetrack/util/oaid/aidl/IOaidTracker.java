/*
 * Proxy2 forwards tracker calls over an IBinder: isSupported uses transaction code 2, getGuid code
 * 3 and reset code 6. Each request starts with a decoded interface token, and none of them sends
 * arguments. Replies are an int read as a boolean, a string, or nothing. A failed call becomes
 * false or null or is dropped, so it surfaces as a default value rather than an exception.
 */
package com.xiaomi.onetrack.util.oaid.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public interface IOaidTracker extends IInterface {
    boolean isSupported();

    String getGuid();

    boolean isLimited();

    void reset();

    abstract class Stub extends Binder implements IOaidTracker {

        public static class Proxy2 implements IOaidTracker {
            /**
             * The binder that every call is sent through, set once in the constructor.
             */
            private IBinder remote;

            public Proxy2(IBinder remote) {
                this.remote = remote;
            }

            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public boolean isSupported() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                boolean supported = false;
                try {
                    data.writeInterfaceToken(StringDecoder2.firstClassRef(new byte[0], 195));
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // Nonzero means supported. For example, a reply of 1 gives true and 0 gives
                    // false.
                    if (reply.readInt() != 0) {
                        supported = true;
                    }
                    return supported;
                } catch (Throwable exception) {
                    exception.printStackTrace();
                    return false;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isLimited() {
                return false;
            }

            @Override
            public String getGuid() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.timer(new byte[0], 132));
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    return reply.readString();
                } catch (Throwable th) {
                    return null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void reset() {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(StringDecoder.timer(new byte[0], 244));
                    // This is still a blocking two-way call, so readException can surface a remote
                    // error, which the empty catch then discards. The caller cannot tell whether
                    // the reset happened.
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                } catch (Throwable th) {
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
